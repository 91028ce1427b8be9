/*
 * Callback through which EventBus hands each matching event to a subscriber.
 */
package app.event;

public interface EventListener
{
    void onEvent(String eventName, EventMessage data);
}
