package app.coroutine;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import java.util.concurrent.CancellationException;

/**
 * Static forwards to JobKt. What happens on null or an already cancelled job is decided there.
 */
public final class JobHelpers {
    public static final Job getJob(Job handle) {
        return JobKt.getJob(handle);
    }

    public static Job getJob$default(Job handle, int mask, Object marker) {
        return JobKt.getJob(handle);
    }

    public static final void cancelCoroutine(CoroutineContext context, CancellationException cancellationException) {
        JobKt.cancel(context, cancellationException);
    }

    /**
     * Bit 1 of mask drops the exception, as Kotlin's default argument does.
     */
    public static void cancelCoroutine$default(CoroutineContext context, CancellationException cancellationException, int mask, Object marker) {
        JobKt.cancel(context, (mask & 1) != 0 ? null : cancellationException);
    }

    public static final void cancelTask(Job handle) {
        JobKt.cancel(handle, (CancellationException) null);
    }

    public static final void cancelChildren(CoroutineContext context) {
        JobKt.cancelChildren(context, (CancellationException) null);
    }
}
