package app.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A timer of the device SDK that fires every interval until cancelled, on a timer thread of its
 * own.
 */
public class ScheduledTask {
    public static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "ICScheduledTask");
        thread.setDaemon(true);
        return thread;
    });

    public final int interval;
    public final Callback callback;
    public ScheduledFuture<?> future;

    public ScheduledTask(int interval, Callback callback) {
        this.interval = interval;
        this.callback = callback;
    }

    public static ScheduledTask create(int interval, Callback callback) {
        return new ScheduledTask(interval, callback);
    }

    /**
     * Creates the task and starts it.
     */
    public static ScheduledTask schedule(int interval, Callback callback) {
        ScheduledTask task = create(interval, callback);
        task.start();
        return task;
    }

    /**
     * The first firing comes one interval after the start. Starting again restarts the count.
     */
    public synchronized void start() {
        cancel();
        future = executor.scheduleAtFixedRate(this::fire, interval, interval, TimeUnit.MILLISECONDS);
    }

    public synchronized void cancel() {
        if (future != null) {
            future.cancel(false);
            future = null;
        }
    }

    public void fire() {
        callback.onTick();
        callback.onTimeout();
        callback.run();
    }

    /**
     * Each firing calls onTick, onTimeout and run in that order; a callback overrides the one it
     * needs.
     */
    public interface Callback {
        default void onTick() {
        }

        default void onTimeout() {
        }

        default void run() {
        }
    }
}
