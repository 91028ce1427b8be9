/*
 * Gives the app one main-thread Handler and one Handler on a background HandlerThread for posting
 * Callbacks. init must run before postToMain or postToWork; until then both handlers are null and
 * posting throws NullPointerException.
 */
package app.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;

public class ThreadHelper {
    /**
     * This is the same cached boxed Integer as PrefsHelper.lock, and lockAlias refers to it too.
     */
    public static final Integer lock = 1;
    public static final Integer lockAlias = lock;
    public static ThreadHelper instance;
    public HashMap<String, Handler> handlers;
    public HashMap<String, HandlerThread> workThreads;
    public HandlerThread workThread;
    public Handler mainHandler;
    public Handler workHandler;

    public static ThreadHelper getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new ThreadHelper();
            }
        }
        return instance;
    }

    /**
     * Each call starts a new worker thread and replaces the maps and both handlers.
     */
    public void init() {
        handlers = new HashMap<>();
        workThreads = new HashMap<>();
        workThread = new HandlerThread("ICAFWorkThread");
        workThread.start();
        mainHandler = new Handler(Looper.getMainLooper());
        // getLooper waits until the started thread has prepared its looper, so this line depends
        // on the start() call above.
        workHandler = new Handler(workThread.getLooper());
    }

    public void postToMain(Callback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.execute();
            }
        });
    }

    public void postToWork(Callback callback) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                // All work callbacks run one at a time, in the order they were posted, on the
                // single worker thread.
                callback.execute();
            }
        });
    }

    public interface Callback {
        void execute();
    }
}
