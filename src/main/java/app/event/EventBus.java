/*
 * Keeps a map from event name to listener lists and delivers each event synchronously, on the
 * posting thread, to the listeners under that name in the order they subscribed. Callers subscribe
 * under a name, then use post, postError or dispatch, and all three read the same map. One lazily
 * created instance shares the map. Only instance creation is guarded by lock, not the map or its
 * lists.
 */
package app.event;

import cn.galvilio.libs.common.ICAFError;
import cn.galvilio.ui.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventBus {

    public static EventBus instance;

    public static final Integer lock = 1;

    public String tag = EventBus.class.getSimpleName();

    /**
     * A name that no listener has subscribed to has no entry, so posting it delivers nothing.
     */
    public HashMap<String, List<EventListener>> listeners = new HashMap<>();

    public static EventBus getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new EventBus();
            }
            return instance;
        }
    }

    /**
     * Swaps in a new map rather than emptying the old one, so a loop already running over an old
     * list still reaches that list's listeners.
     */
    public void clearListeners() {
        this.listeners = new HashMap<>();
    }

    public void post(String eventName, Object data) {
        LogUtils.logEvent(tag, "post :->>>>" + eventName);
        if (this.listeners.containsKey(eventName)) {
            List<EventListener> listenersList = this.listeners.get(eventName);
            if (listenersList == null) {
                return;
            }
            LogUtils.logEvent(tag, eventName);
            // The message always carries a null error; postError is the variant that attaches one.
            EventMessage eventMessage = EventMessage.create(eventName, data, null);
            // Listeners must not subscribe or unsubscribe this same name from inside onEvent,
            // because this list is being iterated directly.
            for (EventListener eventListener : listenersList) {
                eventListener.onEvent(eventName, eventMessage);
            }
        }
    }

    public void postError(String eventName, Object data, ICAFError error) {
        if (this.listeners.containsKey(eventName)) {
            List<EventListener> listenersList = this.listeners.get(eventName);
            if (listenersList == null) {
                return;
            }
            EventMessage eventMessage = EventMessage.create(eventName, data, error);
            for (EventListener eventListener : listenersList) {
                eventListener.onEvent(eventName, eventMessage);
            }
        }
    }

    /**
     * Delivers a prebuilt message under its own name field, so that field must be set before
     * calling.
     */
    public void dispatch(EventMessage eventMessage) {
        if (this.listeners.containsKey(eventMessage.name)) {
            List<EventListener> listenersList = this.listeners.get(eventMessage.name);
            if (listenersList == null) {
                return;
            }
            for (EventListener eventListener : listenersList) {
                eventListener.onEvent(eventMessage.name, eventMessage);
            }
        }
    }

    public void subscribe(String eventName, EventListener listener) {
        // A fresh list is used only for a new name; otherwise the existing list is appended to.
        // Subscribing the same listener twice therefore delivers each event to it twice.
        List<EventListener> listenersList = new ArrayList<>();
        if (this.listeners.containsKey(eventName)) {
            listenersList = this.listeners.get(eventName);
        }
        if (listenersList != null) {
            listenersList.add(listener);
        }
        this.listeners.put(eventName, listenersList);
    }

    public void unsubscribe(String eventName, EventListener listener) {
        if (this.listeners.containsKey(eventName)) {
            List<EventListener> listenersList = this.listeners.get(eventName);
            if (listenersList == null) {
                return;
            }
            // Matches by equals and removes only the first match, so a listener subscribed twice
            // stays subscribed once. An emptied list stays in the map.
            for (int i = 0; i < listenersList.size(); i++) {
                if (listenersList.get(i).equals(listener)) {
                    listenersList.remove(listener);
                    return;
                }
            }
        }
    }
}
