package app.task;

/**
 * Common type of the task interfaces (runner, state listener, submitter).
 */
public interface Task2 {
}
