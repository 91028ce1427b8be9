/*
 * Stands in for CameraX's executors (androidx.camera:camera-core, see UseCase).
 */
package androidx.camera.core.impl.utils.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class CameraXExecutors {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private CameraXExecutors() {
    }

    public static Executor mainThreadExecutor() {
        // The false result of Handler.post is dropped here, while CameraX's executor throws
        // RejectedExecutionException in that case.
        return MAIN::post;
    }
}
