/*
 * Static publish–subscribe registry keyed by event class. register appends a listener to the list
 * for a class, post hands an event to each listener of its exact runtime class, and unregister
 * drops a listener from every list. All state sits in the one shared static map, so every caller
 * sees the same listeners.
 */
package app.eventbus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventBus {

    public static HashMap<Class,List<Listener>> listenersByType = new HashMap<>();

    public static void ensureMap() {
        if (listenersByType == null) {
            listenersByType = new HashMap<>();
        }
    }

    public static void post(InstanceCounter event) {
        if (listenersByType == null) {
            return;
        }
        try {
            // Lookup uses the exact runtime class, so a listener registered for InstanceCounter
            // does not receive events of a subclass.
            Class eventClass = event.getClass();
            if (listenersByType.containsKey(eventClass)) {
                List<Listener> list = listenersByType.get(eventClass);
                // Iterating over a copy lets listeners register or unregister during dispatch
                // without disturbing this loop.
                List<Listener> copyList = new ArrayList<>(list);

                for (int i = 0; i < copyList.size(); i++) {
                    copyList.get(i).onEvent(event);
                }
            }
        } catch (Exception e) {
            // An exception from one listener ends delivery to the listeners after it in the list.
            e.printStackTrace();
        }
    }

    public static void register(Class eventClass, Listener listener) {
        if (listenersByType == null){
            return;
        }
        List<Listener> listeners = listenersByType.containsKey(eventClass) ?
                listenersByType.get(eventClass) :
                new ArrayList<Listener>();

        // There is no duplicate check, so a listener registered twice for a class gets each event
        // twice.
        listeners.add(listener);
        if (!listenersByType.containsKey(eventClass)) {
            listenersByType.put(eventClass, listeners);
        }

    }

    public static void unregister(Listener listener) {
        if (listenersByType == null){
            return;
        }
        if (listenersByType.size() > 0) {
            for (List<Listener> listeners : listenersByType.values()) {
                for (int i = 0; i < listeners.size(); i++) {
                    if (listeners.get(i).equals(listener)) {
                        // remove(Object) drops the first equal entry, and the break then moves on
                        // to the next class. Lists that become empty stay in the map.
                        listeners.remove(listener);
                        break;
                    }
                }
            }
        }
    }

    public interface Listener {
        void onEvent(InstanceCounter event);
    }
}
