/*
 * Holds an event name with an optional payload and error, all as public mutable fields; create is
 * a static shorthand for the constructor.
 */
package app.event;

import androidx.annotation.NonNull;

import cn.galvilio.libs.common.ICAFError;

public class EventMessage {

    @NonNull
    public String name;

    public Object data;

    public ICAFError error;

    public EventMessage(String name, Object data, ICAFError error) {
        this.name = name;
        this.data = data;
        this.error = error;
    }

    public static EventMessage create(String name, Object data, ICAFError error) {
        return new EventMessage(name, data, error);
    }
}
