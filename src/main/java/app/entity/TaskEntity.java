package app.entity;

/**
 * A task handed to a TaskSubmitter.
 */
public class TaskEntity {
}
