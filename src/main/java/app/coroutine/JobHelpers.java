package app.coroutine;

import app.context.ExecutionContext;

import java.util.concurrent.CancellationException;

/**
 * Static forwards to JobKtImpl. What happens on null or an already cancelled job is decided there.
 */
public final class JobHelpers {
    public static final ChildHandle getJob(TaskHandle handle) {
        return JobKtImpl.getJob(handle);
    }

    public static ChildHandle getJob$default(TaskHandle handle, int mask, Object marker) {
        return JobKtImpl.getJob$default(handle, mask, marker);
    }

    public static final void cancelCoroutine(ExecutionContext context, CancellationException cancellationException) {
        JobKtImpl.cancelCoroutine(context, cancellationException);
    }

    /**
     * Passes mask and marker through untouched, the same way as getJob$default.
     */
    public static void cancelCoroutine$default(ExecutionContext context, CancellationException cancellationException, int mask, Object marker) {
        JobKtImpl.cancelCoroutine$default(context, cancellationException, mask, marker);
    }

    public static final void cancelTask(TaskHandle handle) {
        JobKtImpl.cancelTask(handle);
    }

    public static final void cancelChildren(ExecutionContext context) {
        JobKtImpl.cancelChildren(context);
    }
}
