/*
 * Task2 listener contract with separate hooks for start and stop.
 */
package app.task;

/**
 * 任务状态监听器
 */
public interface TaskStateListener extends Task2 {

    void onStart();

    void onStop();
}
