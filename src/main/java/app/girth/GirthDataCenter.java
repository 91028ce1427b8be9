/*
 * Routes girth requests and responses over the EventBus. Request events arrive under a prefixed
 * name and are cached in requestCache under that name. Database requests are reposted under the
 * single database command name, and other requests under their own class name; a network save is
 * stored locally first. Response names are resolved to classes. Network responses must carry code
 * "0", and their cached request is then used to reconcile local records before a notification is
 * posted. Database responses refresh shared caches, requery the local list or start a network
 * sync. registerConfigs must run before any event can reach onEvent.
 */
package app.girth;

import android.text.TextUtils;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.response.ICAFDBCommandResponse;
import cn.galvilio.center.girth.db.request.ICAFDBGirthDeleteRequest;
import cn.galvilio.center.girth.db.request.ICAFDBGirthQueryAllRequest;
import cn.galvilio.center.girth.db.request.ICAFDBGirthQueryLastRequest;
import cn.galvilio.center.girth.db.request.ICAFDBGirthQueryNoSysRequest;
import cn.galvilio.center.girth.db.request.ICAFDBGirthSaveRequest;
import cn.galvilio.center.girth.db.response.ICAFDBGirthDeleteResponse;
import cn.galvilio.center.girth.db.response.ICAFDBGirthQueryAllResponse;
import cn.galvilio.center.girth.db.response.ICAFDBGirthQueryLastResponse;
import cn.galvilio.center.girth.db.response.ICAFDBGirthQueryNoSysResponse;
import cn.galvilio.center.girth.db.response.ICAFDBGirthSaveResponse;
import cn.galvilio.center.girth.request.ICAFNetworkGirthDeleteRequest;
import cn.galvilio.center.girth.request.ICAFNetworkGirthSaveRequest;
import cn.galvilio.center.girth.response.ICAFNetworkGirthDeleteResponse;
import cn.galvilio.center.girth.response.ICAFNetworkGirthSaveResponse;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.height.entity.ICAFHeightDeleteReq;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.ui.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.api.GirthApi;

import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;

import app.core.FileUtils;

/**
 * 腰围数据管理
 */
public class GirthDataCenter implements EventListener {

    /**
     * This is the lazily created singleton; it is volatile so the double-checked locking in
     * getInstance sees a fully built instance.
     */
    public volatile static GirthDataCenter manager;
    public final String centerName = "ICAFGirthDataCenter";

    /**
     * The constructor is public, so an instance made here gets its own requestCache, separate from
     * the singleton's.
     */
    public GirthDataCenter() {
    }


    /**
     * The outer check avoids locking once the instance exists, and the inner check stops two
     * racing threads from both creating it.
     */
    public static GirthDataCenter getInstance() {
        if (manager == null) {
            synchronized (GirthDataCenter.class) {
                if (manager == null) {
                    manager = new GirthDataCenter();
                }
            }
        }

        return manager;
    }

    /**
     * 注册的属性
     */
    public final HashMap<String,Object> requestCache =new HashMap<>();


    /**
     * Both lists must be non-null, because iterating a null list throws a NullPointerException.
     */
    public void registerConfigs(List<String> request, List<String> response) {

        //request
        for (String api : request) {
            // Requests are subscribed under a prefixed name so onEvent can tell them apart from
            // responses.
            EventBus.getInstance().subscribe("ICAFApiConfigRequestPrefix_" + api, this);
        }

        //response
        for (String config : response) {
            // Response names are subscribed as they are, so onEvent treats any name without the
            // prefix as a response.
            EventBus.getInstance().subscribe(config, this);
        }

    }


    @Override
    public void onEvent(String name, EventMessage message) {

        if (name.startsWith("ICAFApiConfigRequestPrefix_")) {

            // 请求 应用层接口请求、和数据库操作接口
            requestCache.put(name, message.data);
            // replace strips every occurrence of the prefix, not only the leading one.
            name = name.replace("ICAFApiConfigRequestPrefix_", "");

            //需要判断接口是否是 数据库、或者 api网络接口.
            if (ICAFDBGirthDeleteRequest.class.getName().equals(name) ||
                    ICAFDBGirthQueryNoSysRequest.class.getName().equals(name) ||
                    ICAFDBGirthSaveRequest.class.getName().equals(name) ||
                    ICAFDBGirthQueryLastRequest.class.getName().equals(name) ||
                    ICAFDBGirthQueryAllRequest.class.getName().equals(name)) {
                // All five database request types share one command channel, and the payload tells
                // them apart.
                EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), message.data);
            } else {
                if (ICAFNetworkGirthSaveRequest.class.getName().equals(name)) {
                    //做一次本地存储！！
                    ICAFNetworkGirthSaveRequest saveRequest = (ICAFNetworkGirthSaveRequest)message.data;
                    // The records are saved locally before the network request is posted, so they
                    // are stored whatever the network result.
                    GirthApi.getInstance().saveGirthLocal(saveRequest.getDatas());
                }
                // Network save and delete requests, and any other request, are reposted under the
                // plain class name.
                EventBus.getInstance().post(name, message.data);
            }
        } else {

            // If a response name does not resolve to a class, the event is dropped with no
            // notification.
            Class<?> clazz = FileUtils.classForName(name);
            if (clazz == null) {
                return;
            }


            // Data that is neither a network response nor a database command response is ignored.
            if (message.data instanceof ICAFResponse) {
                handleNetworkResponse(name, clazz, message);
                return;
            }

            if (message.data instanceof ICAFDBCommandResponse) {
                handleDbResponse(name, clazz, message);
                return;
            }

        }
    }

    public final void handleNetworkResponse(String name, Class<?> clazz, EventMessage message) {
        // Notification names are this class's simple name, then "_", then the response name, for
        // example "GirthDataCenter_" followed by the class name.
        final String api_technology_prefix = this.getClass().getSimpleName();

        Object info = null;

        //接口处理失败 数据库不处理。 执行通知
        if (message.error != null) {
            // On a transport error the local data is left as it is and only the error is reported.
            EventBus.getInstance().postError(api_technology_prefix + "_" + name, message.data, message.error);
            return;
        }

        ICAFResponse response = (ICAFResponse) message.data;



        // Only code "0" counts as success; any other code, null included, is posted as an error
        // that carries the response.
        if (!"0".equals(response.getCode())) {
            EventBus.getInstance().postError(api_technology_prefix + "_" + name, response, null);
            return;
        }

        if (clazz == ICAFNetworkGirthDeleteResponse.class) {
            info = response;

            // If the payload is null, local reconciliation is skipped, but the success
            // notification is still posted.
            ICAFNetworkGirthDeleteResponse responseData = (ICAFNetworkGirthDeleteResponse) ((ICAFResponse) message.data).getData();
            if (responseData != null) {
                handleDeleteResponse(responseData);
            }

        } else if ((clazz == ICAFNetworkGirthSaveResponse.class)) {

            info = response;

            ICAFNetworkGirthSaveResponse responseData = (ICAFNetworkGirthSaveResponse) ((ICAFResponse) message.data).getData();
            if (responseData != null) {
                handleSaveResponse(responseData);
            }

        }

        // Only delete and save responses set info, so other successful network responses post
        // nothing.
        if (info != null) {
            LogUtils.logEvent(centerName, " 通知name: " + api_technology_prefix + "_" + name);
            EventBus.getInstance().post(api_technology_prefix + "_" + name, info);
        }
    }

    public final void handleDbResponse(String name, Class<?> clazz, EventMessage message) {
        final String api_technology_prefix = this.getClass().getSimpleName();

        Object data = ((ICAFDBCommandResponse) message.data).getData();
        // After a save or a delete, all local records are queried again, and the query-all branch
        // then refreshes the shared list.
        if (data instanceof ICAFDBGirthQueryAllResponse) {
            final ICAFDBGirthQueryAllResponse result = (ICAFDBGirthQueryAllResponse) data;

            ICAFCommonlyCenter.getInstance().setAllGirthList(result.getListHeight());

        } else if (data instanceof ICAFDBGirthSaveResponse) {
            //保存成功后 更新数据。 发送通知

            GirthApi.getInstance().queryAllGirthLocal();

        } else if (data instanceof ICAFDBGirthDeleteResponse) {
            //删除成功之后 查询最新的数据。 发送通知

            GirthApi.getInstance().queryAllGirthLocal();

        } else if (data instanceof ICAFDBGirthQueryNoSysResponse) {
            //未同步数据查询


            ICAFDBGirthQueryNoSysResponse responseData = (ICAFDBGirthQueryNoSysResponse) data;


            // Only a non-empty list of unsynced records starts a sync; an empty or null list does
            // nothing.
            if (responseData.getListHeight() != null && responseData.getListHeight().size() > 0) {

                // 发送网络同步接口
                ICAFNetworkGirthSaveRequest request = new ICAFNetworkGirthSaveRequest(responseData.getListHeight());


                // The request is cached under the same key as an app-made save, so
                // handleSaveResponse can match the returned ids against it; any pending save
                // request is overwritten.
                requestCache.put("ICAFApiConfigRequestPrefix_" +
                        ICAFNetworkGirthSaveRequest.class.getName(), request);


                // The request is posted under the plain name, which skips the prefixed branch of
                // onEvent and so does not repeat the local save.
                EventBus.getInstance().post(ICAFNetworkGirthSaveRequest.class.getName(), request);
            }
        } else if (data instanceof ICAFDBGirthQueryLastResponse) {
            ICAFDBGirthQueryLastResponse result = (ICAFDBGirthQueryLastResponse) data;

            ICAFHeight lastGirth = null;
            if (result.getHeights() != null && result.getHeights().size() > 0) {
                // The first element is taken as the last record, which relies on the query's
                // ordering.
                lastGirth = result.getHeights().get(0);
            }

            //结果收到后 放入缓存
            ICAFCommonlyCenter.getInstance().setMainUserLastGirthData(lastGirth);
        }


        // Every database response, whatever its type, is posted through postError with a null
        // error and carries the whole command response.
        EventBus.getInstance().postError(api_technology_prefix + "_" + name, message.data, null);

    }



    //收到网络同步结果

    /**
     * 同步成功后 更新本地数据
     */
    public final void handleSaveResponse(ICAFNetworkGirthSaveResponse response) {
        //request
        Object request = requestCache.get("ICAFApiConfigRequestPrefix_"
                + ICAFNetworkGirthSaveRequest.class.getName());
        // If no save request is cached, local records are not updated.
        if (!(request instanceof ICAFNetworkGirthSaveRequest)) {
            return;
        }

        ICAFNetworkGirthSaveRequest requestData = (ICAFNetworkGirthSaveRequest) request;


        List<ICAFHeight> datas = requestData.getDatas();
        List<String> data_id = response.getData_id();

        List<ICAFHeight> list = new ArrayList<>();

        //更新本地数据  更新 数据表示
        if (data_id != null && data_id.size() > 0) {

            // Example: cached records have ids a, b and c, and the server returns [a, c]. Then a
            // and c get syncState 0 and the server's data_flag, while b stays unsynced; records
            // with an empty id are skipped.
            for (ICAFHeight data : datas) {
                if (!TextUtils.isEmpty(data.getData_id()) && data_id.contains(data.getData_id())) {
                    data.setSyncState(0);
                    data.setData_flag(response.getData_flag());
                    list.add(data);
                }
            }

            // 更新数据库
            GirthApi.getInstance().updateHeightLocal(list);

        }


    }

    public final void handleDeleteResponse(ICAFNetworkGirthDeleteResponse response) {
        //request
        Object request = requestCache.get("ICAFApiConfigRequestPrefix_" + ICAFNetworkGirthDeleteRequest.class.getName());
        if (!(request instanceof ICAFNetworkGirthDeleteRequest)) {
            return;
        }

        ICAFNetworkGirthDeleteRequest requestData = (ICAFNetworkGirthDeleteRequest) request;

        List<ICAFHeightDeleteReq> datas = requestData.getDatas();
        // Local records are deleted one id at a time, and only after the server reports success.
        if (datas != null && datas.size() > 0) {
            for (ICAFHeightDeleteReq data : datas) {
                GirthApi.getInstance().deleteGirthLocal(data.getData_id());
            }
        }
    }
}
