/*
 * Routes skip-rope record requests and answers over the event bus and keeps local and server
 * records in step. Prefixed requests are cached by name and then forwarded: database commands go
 * to the DB channel, and an upload is saved locally before it is sent. Database answers refresh
 * ICAFCommonlyCenter's lists, upload unsynced records or trigger a fresh full query. Successful
 * server saves and deletes are written back to the database using the request cached for them.
 * subscribeApis decides which names reach onEvent.
 */
package app.skip;

import android.text.TextUtils;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.response.ICAFDBCommandResponse;
import cn.galvilio.center.height.entity.ICAFHeightDeleteReq;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.skip.db.request.ICAFDBSkipDeleteRequest;
import cn.galvilio.center.skip.db.request.ICAFDBSkipQueryAllRequest;
import cn.galvilio.center.skip.db.request.ICAFDBSkipSaveRequest;
import cn.galvilio.center.skip.db.request.ICAFDBSkipUpdateRequest;
import cn.galvilio.center.skip.db.response.ICAFDBSkipDeleteResponse;
import cn.galvilio.center.skip.db.response.ICAFDBSkipQueryAllResponse;
import cn.galvilio.center.skip.db.response.ICAFDBSkipQueryLastResponse;
import cn.galvilio.center.skip.db.response.ICAFDBSkipQueryNoSysResponse;
import cn.galvilio.center.skip.db.response.ICAFDBSkipSaveResponse;
import cn.galvilio.center.skip.db.response.ICAFDBSkipUpdateResponse;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.center.skip.request.ICAFNetworkSkipDeleteRequest;
import cn.galvilio.center.skip.request.ICAFNetworkSkipSaveRequest;
import cn.galvilio.center.skip.response.ICAFNetworkSkipDeleteResponse;
import cn.galvilio.center.skip.response.ICAFNetworkSkipSaveResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.FileUtils;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;

/**
 * Skip-rope records. Requests arrive under the request prefix; database requests go to the DB
 * executor, an upload is first saved locally and then sent. Answers update ICAFCommonlyCenter and
 * are posted again as "SkipDataCenter_" + response name.
 */
public class SkipDataCenter implements EventListener {
    /**
     * Volatile so that the double-checked lock in getInstance hands a fully built object to other
     * threads.
     */
    public static volatile SkipDataCenter instance;
    /**
     * Keeps the last request seen for each prefixed event name. A new request of the same name
     * replaces the old one, so onSaved and onDeleted only match answers against the latest upload
     * or delete. It is a plain, unsynchronized HashMap.
     */
    public final HashMap<String, Object> requestCache = new HashMap<>();

    public static SkipDataCenter getInstance() {
        if (instance == null) {
            synchronized (SkipDataCenter.class) {
                if (instance == null) {
                    instance = new SkipDataCenter();
                }
            }
        }
        return instance;
    }

    /**
     * Callers post requests with the prefix and this class re-posts them under the bare name.
     * Responses are subscribed under their own names.
     */
    public void subscribeApis(List<String> requests, List<String> responses) {
        for (String request : requests) {
            EventBus.getInstance().subscribe("ICAFApiConfigRequestPrefix_" + request, this);
        }
        for (String response : responses) {
            EventBus.getInstance().subscribe(response, this);
        }
    }

    @Override
    public void onEvent(String eventName, EventMessage message) {
        if (eventName.startsWith("ICAFApiConfigRequestPrefix_")) {
            // Cached before forwarding, so that the answer handlers can find the request behind an
            // answer.
            requestCache.put(eventName, message.data);
            String requestName = eventName.replace("ICAFApiConfigRequestPrefix_", "");
            // Every database command goes to the single DB command channel instead of its own
            // name, and is not posted a second time.
            if (message.data instanceof ICAFDBCommandRequest) {
                EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), message.data);
                return;
            }
            // The upload's records are sent to the database before the network request is posted,
            // whatever the upload's outcome.
            if (ICAFNetworkSkipSaveRequest.class.getName().equals(requestName)) {
                saveLocal(((ICAFNetworkSkipSaveRequest) message.data).getDatas());
            }
            EventBus.getInstance().post(requestName, message.data);
            return;
        }
        // Answers whose name FileUtils.classForName cannot resolve are dropped.
        if (FileUtils.classForName(eventName) == null) {
            return;
        }
        // Network answers and database answers take separate paths; any other data is ignored.
        if (message.data instanceof ICAFResponse) {
            handleNetworkResponse(eventName, message);
        } else if (message.data instanceof ICAFDBCommandResponse) {
            handleDbResponse(eventName, message);
        }
    }

    public final void handleDbResponse(String eventName, EventMessage message) {
        Object data = ((ICAFDBCommandResponse) message.data).getData();
        String accountId = ICAFCommonlyCenter.getInstance().getAccountID();
        if (data instanceof ICAFDBSkipQueryAllResponse) {
            List<ICAFSkip> skips = ((ICAFDBSkipQueryAllResponse) data).getSkips();
            ICAFCommonlyCenter.getInstance().setAllSkipList(skips);
            ICAFCommonlyCenter.getInstance().setLastSkipData(skips);
        } else if (data instanceof ICAFDBSkipQueryLastResponse) {
            ICAFCommonlyCenter.getInstance().setLastSkipData(((ICAFDBSkipQueryLastResponse) data).getSkips());
        } else if (data instanceof ICAFDBSkipQueryNoSysResponse) {
            List<ICAFSkip> skips = ((ICAFDBSkipQueryNoSysResponse) data).getSkips();
            if (skips != null && skips.size() > 0) {
                ICAFNetworkSkipSaveRequest request = new ICAFNetworkSkipSaveRequest(skips);
                // posted without the prefix, so the records are not saved locally again
                requestCache.put("ICAFApiConfigRequestPrefix_" + ICAFNetworkSkipSaveRequest.class.getName(), request);
                EventBus.getInstance().post(ICAFNetworkSkipSaveRequest.class.getName(), request);
            }
        } else if (data instanceof ICAFDBSkipSaveResponse || data instanceof ICAFDBSkipUpdateResponse
                || data instanceof ICAFDBSkipDeleteResponse) {
            // Any save, update or delete triggers a full re-query for the current account, so that
            // ICAFCommonlyCenter's lists follow the database.
            EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), new ICAFDBSkipQueryAllRequest(accountId));
        }
        // Every database answer, including those handled above, is re-posted under
        // "SkipDataCenter_" + event name through postError. It carries the wrapper and its error,
        // which may be null.
        EventBus.getInstance().postError(getClass().getSimpleName() + "_" + eventName, message.data, message.error);
    }

    public final void handleNetworkResponse(String eventName, EventMessage message) {
        String key = getClass().getSimpleName() + "_" + eventName;
        if (message.error != null) {
            EventBus.getInstance().postError(key, message.data, message.error);
            return;
        }
        ICAFResponse response = (ICAFResponse) message.data;
        // Only code "0" counts as success. Any other code is posted as an error with no exception.
        if (!"0".equals(response.getCode())) {
            EventBus.getInstance().postError(key, response, null);
            return;
        }
        // The database write-back is requested before the success post goes out.
        if (response.getData() instanceof ICAFNetworkSkipSaveResponse) {
            onSaved((ICAFNetworkSkipSaveResponse) response.getData());
        } else if (response.getData() instanceof ICAFNetworkSkipDeleteResponse) {
            onDeleted();
        }
        EventBus.getInstance().post(key, response);
    }

    public final void saveLocal(List<ICAFSkip> skips) {
        if (skips != null && skips.size() > 0) {
            EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), new ICAFDBSkipSaveRequest(skips));
        }
    }

    /**
     * The uploaded records the server accepted are marked synced with its data flag.
     */
    public final void onSaved(ICAFNetworkSkipSaveResponse response) {
        // If no upload is cached or the server returned no ids, nothing is marked.
        Object cached = requestCache.get("ICAFApiConfigRequestPrefix_" + ICAFNetworkSkipSaveRequest.class.getName());
        if (!(cached instanceof ICAFNetworkSkipSaveRequest) || response.getData_id() == null) {
            return;
        }
        List<ICAFSkip> synced = new ArrayList<>();
        for (ICAFSkip skip : ((ICAFNetworkSkipSaveRequest) cached).getDatas()) {
            // A record counts as accepted when its non-empty data id is contained in the server's
            // ids, so a record with an empty id is never marked. Sync state 0 replaces the 1 that
            // new records get.
            if (!TextUtils.isEmpty(skip.getData_id()) && response.getData_id().contains(skip.getData_id())) {
                skip.setSyncState(0);
                skip.setData_flag(response.getData_flag());
                synced.add(skip);
            }
        }
        // The records are changed in place inside the cached request. Only the accepted ones are
        // written back, all in one update request.
        if (synced.size() > 0) {
            EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), new ICAFDBSkipUpdateRequest(synced));
        }
    }

    /**
     * Records deleted on the server are deleted locally.
     */
    public final void onDeleted() {
        Object cached = requestCache.get("ICAFApiConfigRequestPrefix_" + ICAFNetworkSkipDeleteRequest.class.getName());
        // With no cached delete request, or one without entries, nothing is deleted locally.
        if (!(cached instanceof ICAFNetworkSkipDeleteRequest) || ((ICAFNetworkSkipDeleteRequest) cached).getDatas() == null) {
            return;
        }
        for (ICAFHeightDeleteReq delete : ((ICAFNetworkSkipDeleteRequest) cached).getDatas()) {
            // Posts one local delete request for each entry, keyed by that entry's data id.
            EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), new ICAFDBSkipDeleteRequest(delete.getData_id()));
        }
    }
}
