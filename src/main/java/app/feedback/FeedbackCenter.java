package app.feedback;

import cn.galvilio.center.common.response.ICAFNetworkFileUploadResponse;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.response.ICAFDBCommandResponse;
import cn.galvilio.center.feedback.db.request.ICAFDBFeedbackDeleteRequest;
import cn.galvilio.center.feedback.db.request.ICAFDBFeedbackInsertOrUpdateRequest;
import cn.galvilio.center.feedback.db.request.ICAFDBFeedbackListQueryRequest;
import cn.galvilio.center.feedback.db.response.ICAFDBFeedbackListQueryResponse;
import cn.galvilio.center.feedback.entity.ICAFFeedback;
import cn.galvilio.center.feedback.response.ICAFNetworkFeedbackCreateResponse;
import cn.galvilio.center.feedback.response.ICAFNetworkFeedbackDeleteResponse;
import cn.galvilio.center.feedback.response.ICAFNetworkFeedbackListResponse;
import cn.galvilio.center.feedback.response.ICAFNetworkFeedbackReplayResponse;
import cn.galvilio.center.feedback.response.ICAFNetworkFeedbackUpdateResponse;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.ui.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.FileUtils;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;

/**
 * ICAFFeedbackCenter
 */
public class FeedbackCenter implements EventListener {
    /**
     * Used only as the log tag; outgoing event names are built from className instead.
     */
    public final String centerName = "ICAFFeedbackCenter";

    /**
     * Returns the live list, which handleQueryResponse clears and refills.
     */
    public List<ICAFFeedback> getFeedbackList() {
        return feedbackList;
    }

    public List<ICAFFeedback> feedbackList = new ArrayList<>();

    public final String className = getClass().getSimpleName();

    /**
     * volatile lets the unlocked check in getInstance see a fully built instance.
     */
    public static volatile FeedbackCenter instance;

    public static FeedbackCenter getInstance() {
        if (instance == null) {
            synchronized (FeedbackCenter.class) {
                if (instance == null) {
                    instance = new FeedbackCenter();
                }
            }
        }
        return instance;
    }

    public final HashMap<String, Object> configs = new HashMap<>();

    public void registerEvents(List<String> configRequests, List<String> eventNames) {
        for (String configRequest : configRequests) {
            // Config requests are registered with the prefix, so "Y" is heard as
            // "ICAFApiConfigRequestPrefix_Y".
            EventBus.getInstance().subscribe("ICAFApiConfigRequestPrefix_" + configRequest, this);
        }
        for (String eventName : eventNames) {
            EventBus.getInstance().subscribe(eventName, this);
        }
    }

    public final void handleQueryResponse(String eventName, Class<?> aClass, EventMessage message) {
        ICAFDBCommandResponse dbCommandResponse = (ICAFDBCommandResponse) message.data;
        if (dbCommandResponse.getData() instanceof ICAFDBFeedbackListQueryResponse) {
            ICAFDBFeedbackListQueryResponse response = (ICAFDBFeedbackListQueryResponse) dbCommandResponse.getData();
            // The list is cleared even when the query returns a null list, which leaves it empty.
            feedbackList.clear();
            if (response.getList() != null) {
                feedbackList.addAll(response.getList());
            }
        }
        // This runs for every DB command response, not only list queries. The data is forwarded
        // under className + "_" + eventName with a null error, after feedbackList has been
        // refreshed.
        EventBus.getInstance().postError(className + "_" + eventName, message.data, null);
    }

    public final void onFeedbackList(ICAFNetworkFeedbackListResponse response) {
        List<ICAFFeedback> list = response.getFeedback_list();
        // A null or empty list sends nothing to the DB. feedbackList is not touched here; it
        // changes only when a later list query response arrives.
        if (list != null && list.size() > 0) {
            ICAFDBFeedbackInsertOrUpdateRequest request = new ICAFDBFeedbackInsertOrUpdateRequest(list);
            EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), request);
        }
    }

    public final void onCreateFeedback(ICAFNetworkFeedbackCreateResponse response) {

    }


    public final void handleNetworkResponse(String eventName, Class<?> aClass, EventMessage message) {
        if (message.error != null) {
            EventBus.getInstance().postError(className + "_" + eventName, message.data, message.error);
        } else {
            ICAFResponse response = (ICAFResponse) message.data;
            // Only a code of exactly "0" counts as success. Any other code, including null, is
            // forwarded through postError with a null error.
            if ("0".equals(response.getCode())) {
                ICAFResponse notifyResponse = null;


                // Classes are matched with ==, so a subclass of a response type matches no branch
                // and nothing is posted.
                if (aClass == ICAFNetworkFeedbackCreateResponse.class) {
                    notifyResponse = (ICAFResponse) message.data;
                    ICAFNetworkFeedbackCreateResponse res = (ICAFNetworkFeedbackCreateResponse) (notifyResponse.getData());
                    onCreateFeedback(res);
                } else if (aClass == ICAFNetworkFeedbackDeleteResponse.class) {
                    notifyResponse = (ICAFResponse) message.data;
                } else if (aClass == ICAFNetworkFeedbackListResponse.class) {
                    notifyResponse = (ICAFResponse) message.data;
                    onFeedbackList((ICAFNetworkFeedbackListResponse) (notifyResponse.getData()));
                } else if (aClass == ICAFNetworkFeedbackReplayResponse.class) {
                    // replies are not forwarded
                } else if (aClass == ICAFNetworkFeedbackUpdateResponse.class) {
                    // updates are not forwarded
                } else if (aClass == ICAFNetworkFileUploadResponse.class) {
                    notifyResponse = (ICAFResponse) message.data;
                }

                // Only create, delete, list and file upload results get here. For example, event
                // "X" is re-posted as "FeedbackCenter_X".
                if (notifyResponse != null) {
                    LogUtils.logEvent(centerName, " 通知name: " + className + "_" + eventName);
                    EventBus.getInstance().post(className + "_" + eventName, notifyResponse);
                }
            } else {
                EventBus.getInstance().postError(className + "_" + eventName, response, null);
            }
        }
    }

    @Override
    public void onEvent(String eventName, EventMessage message) {
        if (eventName.startsWith("ICAFApiConfigRequestPrefix_")) {
            // Keeps the latest payload per prefixed name; a repeated event overwrites the earlier
            // payload.
            configs.put(eventName, message.data);

            // replace removes every occurrence of the prefix, not only the leading one, leaving
            // the bare request name that was given to registerEvents.
            String configRequest = eventName.replace("ICAFApiConfigRequestPrefix_", "");
            // The three feedback DB requests are rerouted to the shared DB command channel. Any
            // other config request is re-posted under its bare name.
            if (ICAFDBFeedbackDeleteRequest.class.getName().equals(configRequest)) {
                EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), message.data);
            } else if (ICAFDBFeedbackInsertOrUpdateRequest.class.getName().equals(configRequest)) {
                EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), message.data);
            } else if (ICAFDBFeedbackListQueryRequest.class.getName().equals(configRequest)) {
                EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), message.data);
            } else {
                EventBus.getInstance().post(configRequest, message.data);
            }

            // Config events stop here so they never reach the response handlers.
            return;
        }

        // Only event names that resolve to a class reach the handlers. Data that is neither an
        // ICAFResponse nor an ICAFDBCommandResponse is dropped.
        Class<?> eventClass = FileUtils.classForName(eventName);
        if (eventClass != null && message.data instanceof ICAFResponse) {
            handleNetworkResponse(eventName, eventClass, message);
        } else if (eventClass != null && message.data instanceof ICAFDBCommandResponse) {
            handleQueryResponse(eventName, eventClass, message);
        }
    }
}
