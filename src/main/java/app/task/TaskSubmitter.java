/*
 * Task2 contract for submitting a runnable together with its TaskEntity.
 */
package app.task;

import app.entity.TaskEntity;

/**
 * 任务提交器
 */
public interface TaskSubmitter extends Task2 {

    void submit(TaskEntity entity, Runnable task);
}
