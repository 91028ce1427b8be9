/*
 * Routes height-record requests and replies between the event bus, the local database and the
 * network, as a single shared listener. `register` subscribes to prefixed request names and to
 * plain response names. In `onEvent`, a prefixed request is cached under its full name and
 * re-posted either to the database command channel or, without the prefix, toward the network. A
 * network save is also stored locally first. Replies go to `handleDbResponse` or
 * `handleNetworkResponse` by payload type. Those handlers read back the cached request to update
 * local records, and on success they re-post under "<simple class name>_<event name>".
 */
package app.height;

import android.text.TextUtils;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.response.ICAFDBCommandResponse;
import cn.galvilio.center.height.db.request.ICAFDBHeightDeleteRequest;
import cn.galvilio.center.height.db.request.ICAFDBHeightQueryAllRequest;
import cn.galvilio.center.height.db.request.ICAFDBHeightQueryLastRequest;
import cn.galvilio.center.height.db.request.ICAFDBHeightQueryNoSysRequest;
import cn.galvilio.center.height.db.request.ICAFDBHeightSaveRequest;
import cn.galvilio.center.height.db.response.ICAFDBHeightDeleteResponse;
import cn.galvilio.center.height.db.response.ICAFDBHeightQueryAllResponse;
import cn.galvilio.center.height.db.response.ICAFDBHeightQueryLastResponse;
import cn.galvilio.center.height.db.response.ICAFDBHeightQueryNoSysResponse;
import cn.galvilio.center.height.db.response.ICAFDBHeightSaveResponse;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.height.entity.ICAFHeightDeleteReq;
import cn.galvilio.center.height.request.ICAFNetworkHeightDeleteRequest;
import cn.galvilio.center.height.request.ICAFNetworkHeightSaveRequest;
import cn.galvilio.center.height.request.ICAFNetworkHeightUpdateRequest;
import cn.galvilio.center.height.response.ICAFNetworkHeightDeleteResponse;
import cn.galvilio.center.height.response.ICAFNetworkHeightSaveResponse;
import cn.galvilio.center.height.response.ICAFNetworkHeightUpdateResponse;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.ui.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.api.HeightApi;
import app.core.FileUtils;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;

public class HeightDataCenter implements EventListener {
    /**
     * `getInstance` creates the object lazily under the class lock, and volatile makes the created
     * instance visible to other threads.
     */
    public static volatile HeightDataCenter instance;
    public final String name = "ICAFHeightDataCenter";

    /**
     * Holds the latest request of each kind, keyed by prefix plus request class name; a newer
     * request of the same kind replaces the older one, and the response handlers read this slot to
     * learn which records a reply covers.
     */
    public final HashMap<String, Object> requestCache = new HashMap<>();

    public static HeightDataCenter getInstance() {
        if (instance == null) {
            synchronized (HeightDataCenter.class) {
                if (instance == null) {
                    instance = new HeightDataCenter();
                }
            }
        }
        return instance;
    }

    public HeightDataCenter() {
    }

    /**
     * Every entry in dns is subscribed with the request prefix. Response names are subscribed as
     * they are and must resolve as class names, because `onEvent` looks them up with
     * `FileUtils.classForName`.
     */
    public void register(List<String> dns, List<String> networkResponses) {
        for (String dn : dns) {
            EventBus.getInstance().subscribe("ICAFApiConfigRequestPrefix_" + dn, this);
        }
        for (String responseName : networkResponses) {
            EventBus.getInstance().subscribe(responseName, this);
        }
    }

    /**
     * Dispatches on the type of the wrapped database result. A save or delete triggers a full
     * local query, whose result in turn refreshes the shared height list. Unsynced records are
     * pushed to the network, and the query-last result sets the main user's latest height.
     */
    public final void handleDbResponse(String responseName, Class<?> respClz, EventMessage message) {
        String simpleName = getClass().getSimpleName();
        ICAFDBCommandResponse dbResponse = (ICAFDBCommandResponse) message.data;
        Object data = dbResponse.getData();

        if (data instanceof ICAFDBHeightQueryAllResponse) {
            ICAFDBHeightQueryAllResponse response = (ICAFDBHeightQueryAllResponse) data;
            ICAFCommonlyCenter.getInstance().setAllHeightList(response.getListHeight());
        } else if (data instanceof ICAFDBHeightSaveResponse) {
            HeightApi.getInstance().queryAllHeightLocal();
        } else if (data instanceof ICAFDBHeightDeleteResponse) {
            HeightApi.getInstance().queryAllHeightLocal();
        } else if (data instanceof ICAFDBHeightQueryNoSysResponse) {
            ICAFDBHeightQueryNoSysResponse response = (ICAFDBHeightQueryNoSysResponse) data;
            // Nothing is uploaded when there are no unsynced records, so an empty query ends
            // quietly.
            if (response.getListHeight() != null && response.getListHeight().size() > 0) {
                ICAFNetworkHeightSaveRequest networkRequest = new ICAFNetworkHeightSaveRequest(response.getListHeight());
                // The request is cached before posting so handleSaveResponse can find the uploaded
                // records. It is posted straight to the unprefixed name, so onEvent does not save
                // it locally again.
                requestCache.put("ICAFApiConfigRequestPrefix_" + ICAFNetworkHeightSaveRequest.class.getName(), networkRequest);
                EventBus.getInstance().post(ICAFNetworkHeightSaveRequest.class.getName(), networkRequest);
            }
        } else if (data instanceof ICAFDBHeightQueryLastResponse) {
            ICAFDBHeightQueryLastResponse response = (ICAFDBHeightQueryLastResponse) data;

            // The first element is taken as the latest record; a null or empty list stores null.
            ICAFHeight lastHeightData = response.getHeights() != null && response.getHeights().size() > 0 ? response.getHeights().get(0) : null;
            ICAFCommonlyCenter.getInstance().setMainUserLastHeightData(lastHeightData);
        }
        // Every database result, whatever its type, is re-published through `postError` with a
        // null error under "HeightDataCenter_" plus the event name.
        EventBus.getInstance().postError(simpleName + "_" + responseName, message.data, null);
    }

    /**
     * The reply's content is not read; the ids come from the cached delete request, and each is
     * removed locally. With no cached delete request nothing happens.
     */
    public final void handleDeleteResponse(ICAFNetworkHeightDeleteResponse data) {
        Object requestCache = this.requestCache.get("ICAFApiConfigRequestPrefix_" + ICAFNetworkHeightDeleteRequest.class.getName());
        if (!(requestCache instanceof ICAFNetworkHeightDeleteRequest)) {
            return;
        }
        ICAFNetworkHeightDeleteRequest request = (ICAFNetworkHeightDeleteRequest) requestCache;
        List<ICAFHeightDeleteReq> datas = request.getDatas();
        if (datas != null && datas.size() > 0) {
            for (ICAFHeightDeleteReq delete : datas) {
                HeightApi.getInstance().deleteHeightLocal(delete.getData_id());
            }
        }
    }

    /**
     * Only cached records whose non-empty id appears in the server's success list are marked
     * synced (state 0), given the reply's data flag and written back. For example, cached ids a,
     * b, c with successes a, c update a and c and leave b unsynced. An empty success list updates
     * nothing.
     */
    public final void handleSaveResponse(ICAFNetworkHeightSaveResponse data) {
        Object requestCache = this.requestCache.get("ICAFApiConfigRequestPrefix_" + ICAFNetworkHeightSaveRequest.class.getName());
        if (!(requestCache instanceof ICAFNetworkHeightSaveRequest)) {
            return;
        }
        ICAFNetworkHeightSaveRequest request = (ICAFNetworkHeightSaveRequest) requestCache;
        List<ICAFHeight> datas = request.getDatas();

        List<String> successIds = data.getData_id();
        List<ICAFHeight> heightList = new ArrayList<>();
        if (successIds != null && successIds.size() > 0) {
            for (ICAFHeight data_item : datas) {
                if (!TextUtils.isEmpty(data_item.getData_id()) && successIds.contains(data_item.getData_id())) {
                    data_item.setSyncState(0);
                    data_item.setData_flag(data.getData_flag());
                    heightList.add(data_item);
                }
            }
            HeightApi.getInstance().updateHeightsLocal(heightList);
        }
    }

    /**
     * Only a non-null reply reaches here; the cached records are written back as they are, then a
     * full local query refreshes the shared list.
     */
    public final void handleUpdateResponse() {
        Object requestCache = this.requestCache.get("ICAFApiConfigRequestPrefix_" + ICAFNetworkHeightUpdateRequest.class.getName());
        if (requestCache == null) {
            return;
        }
        if (requestCache instanceof ICAFNetworkHeightUpdateRequest) {
            ICAFNetworkHeightUpdateRequest request = (ICAFNetworkHeightUpdateRequest) requestCache;
            List<ICAFHeight> datas = request.getDatas();

            if (datas != null && datas.size() > 0) {
                List<ICAFHeight> dataList = new ArrayList<>();
                for (ICAFHeight data_item : datas) {
                    dataList.add(data_item);
                }
                HeightApi.getInstance().updateHeightsLocal(dataList);
                HeightApi.getInstance().queryAllHeightLocal();
            }
        }
    }

    /**
     * A transport error and a code other than "0" are both reported through `postError` under the
     * prefixed name. Only the three known reply classes set `rep`, so any other class produces no
     * success post.
     */
    public final void handleNetworkResponse(String responseName, Class<?> respClz, EventMessage message) {
        String simpleName = getClass().getSimpleName();
        if (message.error != null) {
            EventBus.getInstance().postError(simpleName + "_" + responseName, message.data, message.error);
            return;
        }
        ICAFResponse response = (ICAFResponse) message.data;

        if (!"0".equals(response.getCode())) {
            EventBus.getInstance().postError(simpleName + "_" + responseName, response, null);
            return;
        }
        ICAFResponse rep = null;
        if (respClz == ICAFNetworkHeightDeleteResponse.class) {
            rep = (ICAFResponse) message.data;
            ICAFNetworkHeightDeleteResponse data = (ICAFNetworkHeightDeleteResponse) rep.getData();
            if (data != null) {
                handleDeleteResponse(data);
            }
        } else if (respClz == ICAFNetworkHeightSaveResponse.class) {
            rep = (ICAFResponse) message.data;
            ICAFNetworkHeightSaveResponse data = (ICAFNetworkHeightSaveResponse) rep.getData();
            if (data != null) {
                handleSaveResponse(data);
            }
        } else if (respClz == ICAFNetworkHeightUpdateResponse.class) {
            rep = (ICAFResponse) message.data;
            ICAFNetworkHeightUpdateResponse data = (ICAFNetworkHeightUpdateResponse) rep.getData();
            if (data != null) {
                handleUpdateResponse();
            }
        }
        if (rep != null) {
            LogUtils.logEvent(name, " 通知name: " + simpleName + "_" + responseName);
            EventBus.getInstance().post(simpleName + "_" + responseName, rep);
        }
    }

    @Override
    public void onEvent(String eventName, EventMessage message) {
        // Prefixed names are requests; each is cached before forwarding so a later reply can be
        // paired with it.
        if (eventName.startsWith("ICAFApiConfigRequestPrefix_")) {
            requestCache.put(eventName, message.data);
            String newName = eventName.replace("ICAFApiConfigRequestPrefix_", "");
            // Database request kinds are sent on the shared database command channel with the
            // payload unchanged.
            if (ICAFDBHeightDeleteRequest.class.getName().equals(newName)
                    || ICAFDBHeightQueryNoSysRequest.class.getName().equals(newName)
                    || ICAFDBHeightSaveRequest.class.getName().equals(newName)
                    || ICAFDBHeightQueryLastRequest.class.getName().equals(newName)
                    || ICAFDBHeightQueryAllRequest.class.getName().equals(newName)) {
                // 转发给DB
                EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), message.data);
            } else {
                // A network save is written locally first, so the records exist even before the
                // server answers.
                if (ICAFNetworkHeightSaveRequest.class.getName().equals(newName)) {
                    ICAFNetworkHeightSaveRequest requestModel = (ICAFNetworkHeightSaveRequest) message.data;
                    List<ICAFHeight> datas = requestModel.getDatas();
                    // 保存
                    HeightApi.getInstance().saveHeightsLocal(datas);
                }
                // 转发给api
                EventBus.getInstance().post(newName, message.data);
            }
            return;
        }
        // Any other name is treated as a reply type; a name that does not resolve to a class is
        // dropped.
        Class<?> respClz = FileUtils.classForName(eventName);
        if (respClz == null) {
            return;
        }
        // The payload's type picks the handler; payloads of any other type are ignored.
        if (message.data instanceof ICAFResponse) {
            handleNetworkResponse(eventName, respClz, message);
        } else if (message.data instanceof ICAFDBCommandResponse) {
            handleDbResponse(eventName, respClz, message);
        }
    }
}
