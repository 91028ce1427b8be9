package app.coroutine;

import app.context.ExecutionContext;
import app.context.ResumeCallback;
import app.functions.BlockFunction;
import app.lang.NoResult;

import kotlinx.coroutines.CoroutineStart;

/**
 * Static entry points that hand every argument unchanged to CoroutineBuildersImpl.
 */
public final class CoroutineBuildersKt {
    public static final TaskHandle launch(TaskScope scope, ExecutionContext context, CoroutineStart start, BlockFunction<? super TaskScope, ? super ResumeCallback<? super NoResult>, ? extends Object> block) {
        return CoroutineBuildersImpl.launch(scope, context, start, block);
    }

    /**
     * Passes mask and marker through as given, so which arguments are defaulted is decided by the
     * implementation.
     */
    public static TaskHandle launch$default(TaskScope scope, ExecutionContext context, CoroutineStart start, BlockFunction function, int mask, Object marker) {
        return CoroutineBuildersImpl.launch$default(scope, context, start, function, mask, marker);
    }

    public static final <T> Object withContext(ExecutionContext context, BlockFunction<? super TaskScope, ? super ResumeCallback<? super T>, ? extends Object> block, ResumeCallback<? super T> callback) {
        return CoroutineBuildersImpl.withContext(context, block, callback);
    }
}
