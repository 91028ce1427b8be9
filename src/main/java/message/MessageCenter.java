/*
 * A singleton event listener that bridges message database requests and responses over the app's
 * EventBus. subscribeConfigs registers it on prefixed request topics and on plain response topics.
 * onEvent forwards prefixed insert, query and delete requests to the database command topic and
 * routes responses by payload type. An insert or delete result triggers a fresh query for the
 * current account, and a query result replaces the stored message data, so each change leads to a
 * reload.
 */
package message;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.response.ICAFDBCommandResponse;
import cn.galvilio.center.message.request.ICAFDBMessageDeleteRequest;
import cn.galvilio.center.message.request.ICAFDBMessageInsertRequest;
import cn.galvilio.center.message.request.ICAFDBMessageQueryRequest;
import cn.galvilio.center.message.response.ICAFDBMessageDeleteResponse;
import cn.galvilio.center.message.response.ICAFDBMessageInsertResponse;
import cn.galvilio.center.message.response.ICAFDBMessageQueryResponse;
import cn.galvilio.center.network.ICAFResponse;

import java.util.HashMap;
import java.util.List;

import app.core.FileUtils;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;

public class MessageCenter implements EventListener {

    public final String centerName;

    /**
     * volatile, so the double-checked lock in getInstance publishes a fully constructed object to
     * other threads.
     */
    public static volatile MessageCenter instance;

    /**
     * Keyed by the full prefixed event type, so a repeated request of the same type overwrites the
     * earlier payload.
     */
    public final HashMap<String, Object> pendingConfigs = new HashMap<>();

    public static MessageCenter getInstance() {
        // The first check avoids locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (MessageCenter.class) {
                if (instance == null) {
                    instance = new MessageCenter();
                }
            }
        }
        return instance;
    }

    public MessageCenter() {
        this.centerName = "ICAFAccountCenter";
    }

    public void subscribeConfigs(List<String> configs, List<String> responses) {
        for (String config : configs) {
            // The prefix lets onEvent tell request topics apart from the response topics
            // subscribed in the loop below.
            EventBus.getInstance().subscribe("ICAFApiConfigRequestPrefix_" + config, this);

        }
        for (String config : responses) {
            EventBus.getInstance().subscribe(config, this);
        }
    }

    public final void handleDbResponse(String requestClazzName, Class<?> responseClazz, EventMessage event) {
        String clazzName = this.getClass().getSimpleName();

        // The cast relies on onEvent calling this method only after its instanceof
        // ICAFDBCommandResponse check.
        ICAFDBCommandResponse dbCommond = (ICAFDBCommandResponse) event.data;
        Object response = dbCommond.getData();

        if (response instanceof ICAFDBMessageInsertResponse || response instanceof ICAFDBMessageDeleteResponse) {
            // 消息变更后重新查询消息列表
            EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(),
                    new ICAFDBMessageQueryRequest(ICAFCommonlyCenter.getInstance().getLongAccountID()));
        } else if (response instanceof ICAFDBMessageQueryResponse) {
            ICAFDBMessageQueryResponse queryResponse = (ICAFDBMessageQueryResponse) response;
            ICAFCommonlyCenter.getInstance().setMessageData(queryResponse.getListMessage());
        }

        // Posted for every response type, on a topic made from this class's simple name, an
        // underscore and the incoming event type, with the inner response as payload.
        EventBus.getInstance().postError(clazzName + "_" + requestClazzName, response, null);
    }

    public final void handleResponse(String requestClazzName, Class<?> responseClazz, EventMessage event) {

    }

    @Override
    public void onEvent(String eventType, EventMessage event) {

        if (eventType.startsWith("ICAFApiConfigRequestPrefix_")) {
            // Recorded before the command match, so every prefixed request is stored even when it
            // is not one of the three message commands.
            this.pendingConfigs.put(eventType, event.data);
            String command = eventType.replace("ICAFApiConfigRequestPrefix_", "");
            if (ICAFDBMessageInsertRequest.class.getName().equals(command) ||
                    ICAFDBMessageQueryRequest.class.getName().equals(command) ||
                    ICAFDBMessageDeleteRequest.class.getName().equals(command)) {
                // The request payload is reposted unchanged, and the return skips response
                // handling.
                EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), event.data);
                return;
            }
        }

        // The event type is looked up as a class name and ignored if the lookup gives null.
        // Prefixed requests that matched none of the three commands also reach this point with
        // their prefixed name.
        Class<?> responseClazz = FileUtils.classForName(eventType);
        if (responseClazz == null) {
            return;
        }

        if (event.data instanceof ICAFResponse) {
            this.handleResponse(eventType, responseClazz, event);
        } else if (event.data instanceof ICAFDBCommandResponse) {
            this.handleDbResponse(eventType, responseClazz, event);
        }
    }
}
