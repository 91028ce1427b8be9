/*
 * Runner contract: start, stop, and execute a task with a callback.
 */
package app.task;

/**
 * 任务执行器
 */
public interface TaskRunner extends Task2 {

    void start();

    void stop();

    void execute(Runnable task, Runnable callback);
}
