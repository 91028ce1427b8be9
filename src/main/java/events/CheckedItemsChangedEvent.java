package events;

/**
 * Posted on the greenrobot bus when the checked records of a history list change.
 */
public class CheckedItemsChangedEvent {
}
