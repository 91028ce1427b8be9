/*
 * Routes event-bus traffic for an account module through one shared instance. subscribeAll
 * registers request names under the "ICAFApiConfigRequestPrefix_" prefix and response names as
 * given. onEvent stores each prefixed request's data in pending and reposts auto-signed insert and
 * query requests under the DB command request name. Other events have their name resolved to a
 * class, and a DB command response payload is reposted through postError under the sender's simple
 * class name joined to the event name.
 */
package account.center;

import cn.galvilio.center.autosign.request.ICAFDBAutoSignedInsertRequest;
import cn.galvilio.center.autosign.request.ICAFDBAutoSignedQueryRequest;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.response.ICAFDBCommandResponse;
import cn.galvilio.center.network.ICAFResponse;

import java.util.HashMap;
import java.util.List;

import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;
import app.core.FileUtils;

public class AccountCenter implements EventListener {
    //单例
    public volatile static AccountCenter instance;
    /**
     * Keyed by the full prefixed event name, so a second request with the same name overwrites the
     * data stored for the first.
     */
    public final HashMap<String, Object> pending;
    public final String accountName;

    public AccountCenter() {
        this.pending = new HashMap<>();
        this.accountName = "ICAFAccountCenter";
    }

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both saw
     * null from each creating an instance, and the volatile field makes the finished object
     * visible to other threads.
     */
    public static AccountCenter getInstance() {
        if (instance == null) {
            synchronized (AccountCenter.class) {
                if (instance == null) {
                    instance = new AccountCenter();
                }
            }
        }
        return instance;
    }

    public void subscribeAll(List<String> dbRequests, List<String> dbResponses) {
        for (String dbRequest : dbRequests) {
            // Requests are subscribed under a prefix so onEvent can tell them from responses,
            // which keep their plain names.
            EventBus.getInstance().subscribe("ICAFApiConfigRequestPrefix_" + dbRequest, this);
        }
        for (String dbResponse : dbResponses) {
            EventBus.getInstance().subscribe(dbResponse, this);
        }
    }


    public final void forwardNetworkResponse(String eventName, Class<?> clazz, EventMessage message) {

    }

    public final void forwardDbResponse(String eventName, Class<?> clazz, EventMessage message) {
        String senderName = getClass().getSimpleName();
        // This cast throws unless the data is an ICAFDBCommandResponse, so onEvent checks the
        // type before calling here.
        Object data = ((ICAFDBCommandResponse) message.data).getData();
        // For an event named X posted from this class the outgoing name is "AccountCenter_X"; a
        // subclass would put its own simple name there instead.
        EventBus.getInstance().postError(senderName + "_" + eventName, data, null);
    }


    @Override
    public void onEvent(String eventName, EventMessage message) {
        if (eventName.startsWith("ICAFApiConfigRequestPrefix_")) {
            pending.put(eventName, message.data);
            String requestName = eventName.replace("ICAFApiConfigRequestPrefix_", "");
            if (ICAFDBAutoSignedInsertRequest.class.getName().equals(requestName) || ICAFDBAutoSignedQueryRequest.class.getName().equals(requestName)) {
                EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), message.data);
                return;
            }
        }
        // A prefixed request other than the two auto-signed ones reaches this lookup with the
        // prefix still in its name.
        Class<?> clazz = FileUtils.classForName(eventName);
        if (clazz != null) {
            Object data = message.data;
            if (data instanceof ICAFResponse) {
                forwardNetworkResponse(eventName, clazz, message);
            } else if (data instanceof ICAFDBCommandResponse) {
                forwardDbResponse(eventName, clazz, message);
            }
        }
    }


}
