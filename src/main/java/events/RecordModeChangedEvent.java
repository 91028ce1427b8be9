package events;

/**
 * Posted on the greenrobot bus when a history list switches mode (normal, delete, export ...).
 */
public class RecordModeChangedEvent {
}
