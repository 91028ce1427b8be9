/*
 * Routes weight traffic between the event bus, the local database and the network layer, and keeps
 * the cached weight, user and device state in ICAFCommonlyCenter current. Callers post requests on
 * topics with the 'ICAFApiConfigRequestPrefix_' prefix. onEvent stores each request in
 * pendingRequests, does any local work, and forwards it either to the database command topic or to
 * the same topic without the prefix. Responses arrive on unprefixed topics and are split by
 * payload into a database handler and a network handler, which read the stored request to learn
 * which records a response refers to. Handled responses are posted again on a topic made of the
 * simple class name, '_' and the original topic.
 */
package app.weight;

import app.model.WeightData;

import cn.galvilio.ICAFApplication;
import cn.galvilio.base.DeviceBundle;
import cn.galvilio.base.DeviceUtils;
import cn.galvilio.base.WeightDataUnit;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.response.ICAFDBCommandResponse;
import cn.galvilio.center.device.db.request.ICAFDBDeviceUpdateRequest;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.db.request.ICAFDBUserUpdateRequest;
import cn.galvilio.center.user.entity.ICAFAccount;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.user.request.ICAFNetworkUserUpdateRequest;
import cn.galvilio.center.weight.db.request.ICAFDBWeightDataNotClaimRequest;
import cn.galvilio.center.weight.db.request.ICAFDBWeightDeleteRequest;
import cn.galvilio.center.weight.db.request.ICAFDBWeightInsertRequest;
import cn.galvilio.center.weight.db.request.ICAFDBWeightQueryLast30Request;
import cn.galvilio.center.weight.db.request.ICAFDBWeightQueryLast7Request;
import cn.galvilio.center.weight.db.request.ICAFDBWeightQueryLatestRequest;
import cn.galvilio.center.weight.db.request.ICAFDBWeightQueryNoSysRequest;
import cn.galvilio.center.weight.db.request.ICAFDBWeightQueryOneUserLastOneRequest;
import cn.galvilio.center.weight.db.request.ICAFDBWeightQueryUserSmoothDeviceRequest;
import cn.galvilio.center.weight.db.request.ICAFDBWeightUpdateRequest;
import cn.galvilio.center.weight.db.response.ICAFDBWeightDataNotClaimResponse;
import cn.galvilio.center.weight.db.response.ICAFDBWeightDeleteResponse;
import cn.galvilio.center.weight.db.response.ICAFDBWeightInsertResponse;
import cn.galvilio.center.weight.db.response.ICAFDBWeightQueryLast30Response;
import cn.galvilio.center.weight.db.response.ICAFDBWeightQueryLatestResponse;
import cn.galvilio.center.weight.db.response.ICAFDBWeightQueryOneUserLastOneResponse;
import cn.galvilio.center.weight.db.response.ICAFDBWeightQueryUserSmoothDeviceResponse;
import cn.galvilio.center.weight.db.response.ICAFDBWeightUpdateResponse;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.center.weight.entity.ICWeightDelteReq;
import cn.galvilio.center.weight.request.ICAFNetworkWeightDeleteRequest;
import cn.galvilio.center.weight.request.ICAFNetworkWeightNotSyncSaveRequest;
import cn.galvilio.center.weight.request.ICAFNetworkWeightSaveRequest;
import cn.galvilio.center.weight.request.ICAFNetworkWeightUpdateRequest;
import cn.galvilio.center.weight.response.ICAFNetworkWeightDeleteResponse;
import cn.galvilio.center.weight.response.ICAFNetworkWeightIncrementsResponse;
import cn.galvilio.center.weight.response.ICAFNetworkWeightNotSyncSaveResponse;
import cn.galvilio.center.weight.response.ICAFNetworkWeightSaveResponse;
import cn.galvilio.center.weight.response.ICAFNetworkWeightUpdateResponse;
import cn.galvilio.ui.utils.DateUtils2;
import cn.galvilio.ui.utils.GoogleFitHelper;
import cn.galvilio.ui.utils.HealthConnectUtil;
import cn.galvilio.ui.utils.LogUtils;
import cn.galvilio.ui.utils.NumberUtils;
import cn.galvilio.ui.utils.ele_smooth.ICAFSmoothManager;

import app.api.DeviceApi;
import app.core.FileUtils;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;
import app.log.LogManager;
import app.scale.cards.ScaleHistoryManager;
import app.units.UnitConverter;
import healthsync.FitbitManager;
import healthsync.SamsungHealthManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 体重数据中心
 * 获取体重计算、体重身材 数据信息等
 */
public class WeightCenter implements EventListener {

    /**
     * Tag passed to LogUtils for every log line written by this class.
     */
    public final String logTag = "ICAFWeightCenter";

    /**
     * Volatile, so a thread that reads a non-null instance outside the lock in getInstance sees a
     * fully constructed object.
     */
    public static volatile WeightCenter instance;
    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test inside the lock stops two threads that both saw null from each creating one.
     */
    public static WeightCenter getInstance() {
        if (instance == null) {
            synchronized (WeightCenter.class) {
                if (instance == null) {
                    instance = new WeightCenter();
                }
            }
        }
        return instance;
    }

    /**
     * 注册通道
     */
    public void registerTopics(List<String> eventRequestTopics, List<String> eventResponseTopics) {
        // 注册请求
        for (String topic : eventRequestTopics) {
            // Request topics are subscribed with the prefix. onEvent strips it before dispatch.
            EventBus.getInstance().subscribe("ICAFApiConfigRequestPrefix_" + topic, this);
        }

        // 注册响应
        for (String topic : eventResponseTopics) {
            // Response topics are subscribed as given, without the prefix, so onEvent sends them
            // to its response branch. That branch turns the topic into a class with
            // FileUtils.classForName, so a topic that is not a loadable class name has no effect.
            EventBus.getInstance().subscribe(topic, this);
        }
    }

    /**
     * Holds the latest payload for each prefixed request topic, keyed by the full prefixed topic
     * and written only in onEvent. A newer request of the same type replaces the older one, so
     * handlers always pair a response with the most recent request of that type; with two
     * overlapping requests of one type, both responses read the second request's data. The network
     * handlers do nothing when the entry is missing or of another type.
     */
    public final HashMap<String, Object> pendingRequests = new HashMap<>();

    /**
     * Set in onEvent just before the insert built from a network save request is posted to the
     * database. It is taken and cleared by the next ICAFDBWeightInsertResponse, which uses its
     * first record to update the user's weight. Only one save is held: a second save posted before
     * the first insert answers replaces it, and an insert response caused by any other insert also
     * consumes it.
     */
    private ICAFNetworkWeightSaveRequest saveAwaitingInsert;

    /**
     * 处理增量响应数据
     */
    public final void handleIncrementsResponse(ICAFNetworkWeightIncrementsResponse data) {
        // The sync time is stored before any record is processed, so it is kept even when the
        // weights list is null or empty.
        List<ICAFWeight> weights = data.getWeights();
        ICAFCommonlyCenter.getInstance().setWeightSyncTime(data.getSync_time());
        // Records are split three ways. noUidList gets records without an extension or with a
        // data_calc_type other than 4. exitList gets type-4 records whose user was found and
        // recalculated. nosysList gets type-4 records with no matching user.
        List noUidList = new ArrayList<>();
        List exitList = new ArrayList<>();
        List nosysList = new ArrayList<>();
        if (null != weights && weights.size() > 0) {
            for (ICAFWeight w :
                    weights) {
                //初始化体成分pojo
                w.initWeightExt();
                // Only records marked with data_calc_type 4 are recalculated here. Both type-4
                // branches then set the extension's type to 3, so the record no longer passes this
                // test.
                if (w.getIcafWeightExt() != null && w.getIcafWeightExt().getData_calc_type() == 4) {

                    // The user is looked up by uid in the cached user map first;
                    // DeviceUtils.findUserOfWeight is tried only when the map has no entry.
                    ICAFUser u = ICAFCommonlyCenter.getInstance().getHashMapUser().get(w.getUid());
                    // 通过HashMapUser中根据UID取值
                    if (u == null) {
                        // HashMapUser中没有则根据体重数据查找用户
                        u = DeviceUtils.findUserOfWeight(w);
                    }
                    if (null !=
                            u) {
                        // 找到用户 重新计算体重数据
                        WeightData metrics = WeightDataUnit.calculateMetrics(w,u);
                        // Recalculation runs in this order: metrics are computed from the weight
                        // and the user, details are filled from the account and user with those
                        // metrics wrapped in a DeviceBundle, smoothing is applied, and the
                        // extension is written back into the record.
                        WeightDataUnit.fillWeightDetails(w,ICAFCommonlyCenter.getInstance().getAccount(), u,new DeviceBundle().setStatus(metrics));
                        ICAFSmoothManager.getInstance().smoothImp(w,u);
                        w.setExtByWeightExt();
                        w.getIcafWeightExt().setData_calc_type(3);
                        // The account id comes from the matched user, with 0L passed to
                        // NumberUtils.toLong as the fallback.
                        w.setAccount_id(NumberUtils.toLong(u.getAccount_id(), 0L));
                        // ScaleHistoryManager receives the record only after recalculation and the
                        // account id are set.
                        ScaleHistoryManager.getInstance().handleOwnWeight(w,u);
                        exitList.add(w);
                    } else {
                        // 没有找到用户
                        w.setAccount_id(ICAFCommonlyCenter.getInstance().getLongAccountID());
                        w.getIcafWeightExt().setData_calc_type(3);
                        nosysList.add(w);
                    }
                } else {
                    noUidList.add(w);
                }
            }
            // 更新到主表
            if (exitList.size() > 0) {
                // The database update carries the whole incoming weights list, not just exitList.
                // Records in nosysList and noUidList are therefore sent as updates as well as
                // being inserted below.
                ICAFDBWeightUpdateRequest request = new ICAFDBWeightUpdateRequest();
                request.setWeight(weights);
                EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), request);
                ICAFNetworkWeightUpdateRequest requestNet = new ICAFNetworkWeightUpdateRequest();
                requestNet.setDatas(exitList);
                // Posted with the prefix so onEvent stores requestNet in pendingRequests.
                // handleUpdateResponse later reads exitList back from there to mark those records
                // as synced.
                EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkWeightUpdateRequest.class.getName(), requestNet);

            }
            // 更新到体重表
            if (nosysList.size() > 0) {
                // Type-4 records with no matching user are posted with the request prefix, so
                // onEvent records them and forwards them to the database. Only these records
                // trigger a pending upload.
                EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFDBWeightInsertRequest.class.getName(),
                        new ICAFDBWeightInsertRequest(nosysList));
                // 体重存本地后，触发上传
                ScaleHistoryManager.getInstance().setPendingUpload(true);
                // The pending flag is set before the upload is scheduled, so the schedule call
                // runs with the flag already true.
                ScaleHistoryManager.getInstance().scheduleUpload();
            }
            // 更新到体重表
            if (noUidList.size() > 0) {
                // Records that were not recalculated are inserted unchanged, also through onEvent,
                // so this insert request is recorded in pendingRequests. No upload is scheduled
                // for them.
                EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFDBWeightInsertRequest.class.getName(),
                        new ICAFDBWeightInsertRequest(noUidList));
            }
        }

        // The server's bind list is the reference: local bind infos and devices whose device_id is
        // absent from it are dropped below.
        List<ICAFBindInfo> bind_device = data.getBind_device();


        // 删除不在绑定关系列表中的本地BindInfo 和设备
        List<String> device_ids = new ArrayList<>();
        // A null bind list leaves device_ids empty, which makes every local bind info and every
        // local device count as stale.
        if (null != bind_device) {
            for (ICAFBindInfo info :
                    bind_device) {
                device_ids.add(info.getDevice_id());
            }
        }
        List<ICAFBindInfo> bindInfoList = ICAFCommonlyCenter.getInstance().getListBind();
        // Stale entries are collected first and removed after the loop, because removing from a
        // java.util list while iterating it with for-each throws ConcurrentModificationException.
        if (bindInfoList.size() > 0) {
            List<ICAFBindInfo> staleBindInfos = new ArrayList<>();
            for (ICAFBindInfo info :
                    bindInfoList) {

                if (!device_ids.contains(info.getDevice_id())) {
                    // 需要删除的
                    LogUtils.logEntry(logTag, "需要删除的bindInfo List：" + device_ids);
                    LogUtils.logEntry(logTag, "需要删除的bindInfo：" + info.getDevice_id());
                    staleBindInfos.add(info);
                }
            }
            if (staleBindInfos.size() > 0) {
                // 处理要删除的bindInfoList
                ICAFCommonlyCenter.getInstance().getListBind().removeAll(staleBindInfos);
                // setListBindMac is called after the removal so it works on the trimmed bind list;
                // the removed entries are then passed to DeviceApi.
                ICAFCommonlyCenter.getInstance().setListBindMac();
                DeviceApi.getInstance().deleteBindInfos(staleBindInfos);
            }
        }

        // 不在bindInfos中的设备信息
        List<ICAFDevice> devices = ICAFCommonlyCenter.getInstance().getListDevice();
        // Devices are pruned against the same server id list. Only the in-memory device list
        // changes here; no database request is posted for the removed devices.
        if (devices.size() > 0) {
            List<ICAFDevice> staleDevices = new ArrayList<>();
            for (ICAFDevice d : devices) {
                if (!device_ids.contains(d.getDevice_id())) {
                    staleDevices.add(d);
                }
            }
            if (staleDevices.size() > 0) {
                // 处理要删除的device
                ICAFCommonlyCenter.getInstance().getListDevice().removeAll(staleDevices);
            }
        }
        // 更新设备数据
        List<ICAFDevice> deviceLists = data.getDevices();
        if (null != deviceLists && deviceLists.size() > 0) {
            List<ICAFDevice> deviceListsSync = new ArrayList<>();
            for (ICAFDevice dt :
                    deviceLists) {
                // The local copy is looked up by device id and can be null for a device that is
                // not cached. Both the local and server copies go to
                // DeviceUtils.syncOnlyMeasureWeight, and only its non-null results are collected.
                ICAFDevice d = ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyID().get(dt.getDevice_id());
                ICAFDevice dNew = DeviceUtils.syncOnlyMeasureWeight(d, dt);
                if (dNew != null) {
                    deviceListsSync.add(dNew);
                }
            }
            // All collected devices go to the database in one update request; nothing is posted
            // when the list is empty.
            if (deviceListsSync.size() > 0) {
                ICAFDBDeviceUpdateRequest requestDevice = new ICAFDBDeviceUpdateRequest();
                requestDevice.setDevice(deviceListsSync);
                EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), requestDevice);
            }
        }
    }

    /**
     * 处理数据库响应消息
     */
    public final void handleDbResponse(String topic, Class<?> type, EventMessage event) {
        // The response topic is built as the simple class name, '_' and the incoming topic, the
        // same form handleNetworkResponse uses.
        String className = this.getClass().getSimpleName();

        // 处理数据库响应
        ICAFDBCommandResponse msg = (ICAFDBCommandResponse) event.data;

        // Dispatch depends on the runtime type of the payload inside the command response, not on
        // the topic.
        Object object = msg.getData();
        if (object instanceof ICAFDBWeightQueryLast30Response) {
            ICAFDBWeightQueryLast30Response response = (ICAFDBWeightQueryLast30Response) object;

            // 更新体重概览
            ICAFCommonlyCenter.getInstance().updateLatestWeightMapByQueryLast(response.getWeights());
            ICAFCommonlyCenter.getInstance().setAllWeightList(response.getWeights());
        } else if (object instanceof ICAFDBWeightInsertResponse) {
            // 更新用户体重
            ICAFNetworkWeightSaveRequest saved = saveAwaitingInsert;
            // The held save is read and cleared together, so a later insert response finds null
            // and skips the user update.
            saveAwaitingInsert = null;
            // Only the first record of the save is used, and its weight is applied to each cached
            // user with the same uid.
            if (saved != null && !saved.getDatas().isEmpty()) {
                ICAFWeight wr = saved.getDatas().get(0);
                for (ICAFUser ut :
                        ICAFCommonlyCenter.getInstance().getListUser()) {
                    if (ut.getUid() == wr.getUid()) {
                        // Formatted with '#.##' and US symbols, so the string always uses a dot
                        // and at most two decimals. For example, 70.456 becomes "70.46" and 70.0
                        // becomes "70".
                        ut.setWeight(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(wr.getWeight_kg()));
                        ICAFNetworkUserUpdateRequest req = new ICAFNetworkUserUpdateRequest(ut);
                        // Posted with the prefix so onEvent records it and posts it again on the
                        // plain topic.
                        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkUserUpdateRequest.class.getName(),
                                req);
                    }
                }
            }


            // 保存体重数据成功 刷新体重界面
            ICAFUser u = ICAFCommonlyCenter.getInstance().getUserActive();
            // After any insert, the active user's last-30 query runs again, and its response
            // refreshes the cached overview and list in the branch above.
            if (null != u) {
                // 查询30天最新纪录
                ICAFDBWeightQueryLast30Request request = new ICAFDBWeightQueryLast30Request(u.getUid());
                EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), request);
            }
        } else if (object instanceof ICAFDBWeightDeleteResponse) {
            // 删除成功 无需处理
        } else if (object instanceof ICAFDBWeightDataNotClaimResponse) {
            ICAFDBWeightDataNotClaimResponse response = (ICAFDBWeightDataNotClaimResponse) object;
            // The unclaimed list is replaced with the query result.
            ICAFCommonlyCenter.getInstance().setNotClaimWeightList(response.getWeights());
        } else if (object instanceof ICAFDBWeightQueryLatestResponse) {

            // The response does not carry the uid. It is read from the where clause of the latest
            // query request stored in pendingRequests, so that request must have been posted with
            // the prefix, and a newer query of this type changes which uid is used.
            ICAFDBWeightQueryLatestRequest req = (ICAFDBWeightQueryLatestRequest) pendingRequests.get("ICAFApiConfigRequestPrefix_" +
                    ICAFDBWeightQueryLatestRequest.class.getName());
            HashMap<String,HashMap<String,String>>  lockReq = req.getWhere();
            if (null != lockReq) {
                // The where map is keyed by the ICAFWeight class name and holds column-to-value
                // pairs; only the 'uid' entry is read here.
                HashMap<String,String> map = lockReq.get(ICAFWeight.class.getName());
                if (null != map) {
                    String uid = map.get("uid");
                    LogUtils.logMessage(logTag, "ICAFDBWeightQueryLatestResponse " + uid);
                    ICAFDBWeightQueryLatestResponse response = (ICAFDBWeightQueryLatestResponse) msg.getData();
                    // The first returned record becomes the user's last weight. An empty result
                    // removes the user from the map, so stale values do not remain after deletes.
                    if (null != response.getWeights() && response.getWeights().size() > 0) {
                        ICAFWeight w = response.getWeights().get(0);
                        ICAFCommonlyCenter.getInstance().getMapUserLastWeight().put(uid,w);
                    } else {
                        // 本地的测量记录没值了 从map中删除
                        ICAFCommonlyCenter.getInstance().getMapUserLastWeight().remove(uid);
                    }
                }
            }

        } else if (object instanceof ICAFDBWeightQueryOneUserLastOneResponse) {
            ICAFDBWeightQueryOneUserLastOneResponse response = (ICAFDBWeightQueryOneUserLastOneResponse) object;
            List<ICAFWeight> weights = response.getWeights();
            ICAFWeight w = null;
            if (null != weights && weights.size() > 0) {
                w = weights.get(0);
            }
            if (null != w) {
                // Keyed by the uid as a string, the same key form the latest-query branch reads
                // from the where clause.
                ICAFCommonlyCenter.getInstance().getMapUserLastWeight().put(String.valueOf(w.getUid()), w);
                LogManager.verbose("SCALE", "ICAFWeightCenter", "queryAllUserLastWeight() ICAFDBWeightQueryOneUserLastOneResponse uid:" + w.getUid() + " weight:" + w.getWeight_kg());
            }
        } else if (object instanceof ICAFDBWeightQueryUserSmoothDeviceResponse) {
            ICAFDBWeightQueryUserSmoothDeviceResponse res = (ICAFDBWeightQueryUserSmoothDeviceResponse) object;
            // The smoothing manager receives the raw list for the user and device query.
            ICAFSmoothManager.getInstance().handlerQueryResponse(res.getWeights());

        } else if (object instanceof ICAFDBWeightUpdateResponse) {
            // 更新成功 刷新数据

            ICAFUser u = ICAFCommonlyCenter.getInstance().getUserActive();
            if (null != u) {
                // 查询30天最新纪录
                ICAFDBWeightQueryLast30Request request = new ICAFDBWeightQueryLast30Request(u.getUid());
                // An update triggers the same last-30 query as an insert, so cached views reflect
                // changed records.
                EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), request);
            }
        }

        // 发送响应事件
        String responseTopic = className + "_" + topic;
        // Every database response, whatever its payload type, ends with this post through
        // postError with a null error argument.
        EventBus.getInstance().postError(responseTopic, event.data, null);
    }

    /**
     * 处理网络响应消息
     */
    public final void handleNetworkResponse(String topic, Class<?> type, EventMessage event) {
        String className = this.getClass().getSimpleName();
        // 处理网络响应
        ICAFResponse msg;

        // A transport error is passed on with the raw data and error, and no handler runs.
        if (event.error != null) {
            // 网络消息存在错误 直接发送响应事件
            String responseTopic = className + "_" + topic;
            EventBus.getInstance().postError(responseTopic, event.data, event.error);
            return;
        }

        // 错误处理
        ICAFResponse checkMsg = (ICAFResponse) event.data;

        // A result code other than "0" is passed on through postError with the response and a null
        // error. A null code also ends here, since "0".equals(null) is false.
        if (!"0".equals(checkMsg.getCode())) {
            String responseTopic = className + "_" + topic;
            EventBus.getInstance().postError(responseTopic, checkMsg, null);
            return;
        }


        // msg stays null unless the type matches a branch below, so an unmatched type produces no
        // response post.
        msg = null;

        // Each branch calls its handler only when the wrapped data is non-null, but msg is set
        // either way, so the response is still posted again.
        if (type == ICAFNetworkWeightDeleteResponse.class) {
            msg = (ICAFResponse) event.data;
            ICAFNetworkWeightDeleteResponse response = (ICAFNetworkWeightDeleteResponse) msg.getData();
            if (null != response) {
                handleDeleteResponse(response);
            }
        }
        else if (type == ICAFNetworkWeightSaveResponse.class) {
            msg = (ICAFResponse) event.data;
            ICAFNetworkWeightSaveResponse response = (ICAFNetworkWeightSaveResponse) msg.getData();
            if (null != response) {
                handleSaveResponse(response);
            }
        }
        else if (type == ICAFNetworkWeightNotSyncSaveResponse.class) {
            msg = (ICAFResponse) event.data;
            ICAFNetworkWeightNotSyncSaveResponse response = (ICAFNetworkWeightNotSyncSaveResponse) msg.getData();
            if (null != response) {
                handleNotSyncSaveResponse(response);

            }
        }
        else if (type == ICAFNetworkWeightUpdateResponse.class) {
            msg = (ICAFResponse) event.data;
            ICAFNetworkWeightUpdateResponse response = (ICAFNetworkWeightUpdateResponse) msg.getData();
            if (null != response) {
                // 数据成功更新 返回关联数据
                handleUpdateResponse(response);
            }
        }
        else if (type == ICAFNetworkWeightIncrementsResponse.class) {
            msg = (ICAFResponse) event.data;
            ICAFNetworkWeightIncrementsResponse data = (ICAFNetworkWeightIncrementsResponse) msg.getData();
            if (data != null) {
                handleIncrementsResponse(data);
            }
        }

        if (msg != null) {
            // 发送响应事件
            String responseTopic = className + "_" + topic;

            LogUtils.logEvent(logTag, " 通知name: " + responseTopic);
            // Successful responses are posted through post, while errors above go through
            // postError on the same topic.
            EventBus.getInstance().post(responseTopic, msg);
        }
    }

    /**
     * 处理删除 体重响应
     */
    public final void handleDeleteResponse(ICAFNetworkWeightDeleteResponse response) {
        // The records to delete come from the stored delete request, not from the response. One
        // database delete is posted per data_id, each with a where clause keyed by the ICAFWeight
        // class name.
        Object reqO = pendingRequests.get("ICAFApiConfigRequestPrefix_" + ICAFNetworkWeightDeleteRequest.class.getName());
        if (reqO != null && reqO instanceof ICAFNetworkWeightDeleteRequest) {
            List<ICWeightDelteReq> wrs = ((ICAFNetworkWeightDeleteRequest) reqO).getDatas();
            if (null != wrs && wrs.size() > 0) {

                for (ICWeightDelteReq wr : wrs) {
                    HashMap validator = new HashMap<>();
                    validator.put("data_id", wr.getData_id());

                    ICAFDBCommandRequest req = new ICAFDBWeightDeleteRequest();
                    HashMap<String,HashMap<String,String>> where = new HashMap<>();
                    where.put(ICAFWeight.class.getName(), validator);
                    req.setWhere(where);
                    EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), req);
                }

                // After the deletes are posted, the active user's last weight is refreshed and the
                // smoothing query runs again, whichever users the deleted records belonged to.
                ICAFUser u = ICAFCommonlyCenter.getInstance().getUserActive();
                if (null != u) {
                    WeightDataUnit.refreshUserLastWeight(u.getUid());
                    // 更新缓存体重
                    ICAFSmoothManager.getInstance().postQueryOneUserSmoothDeviceOut(u);
                }
            }
        }

    }

    /**
     * 处理未同步体重保存响应
     */
    public final void handleNotSyncSaveResponse(ICAFNetworkWeightNotSyncSaveResponse response) {
        // The records of the stored request are changed in place: sync state is set to 0 and
        // data_flag is copied from the response, then all of them go to the database in one
        // update.
        Object reqO = pendingRequests.get("ICAFApiConfigRequestPrefix_" + ICAFNetworkWeightNotSyncSaveRequest.class.getName());
        if (reqO != null && reqO instanceof ICAFNetworkWeightNotSyncSaveRequest) {
            List<ICAFWeight> wrs = ((ICAFNetworkWeightNotSyncSaveRequest) reqO).getDatas();
            if (null != wrs && wrs.size() > 0) {
                List<ICAFWeight> weights = new ArrayList<>();
                for (ICAFWeight wr : wrs) {
                    // 批量标记成已同步
                    wr.setSyncState(0);
                    wr.setData_flag(response.getData_flag());
                    weights.add(wr);
                }
                // 更新的本地数据库
                ICAFDBWeightUpdateRequest req = new ICAFDBWeightUpdateRequest();
                req.setWeight(weights);
                EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), req);
            }
        }

    }

    /**
     * 处理体重保存响应
     */
    public final void handleSaveResponse(ICAFNetworkWeightSaveResponse response) {
        // Same steps as handleNotSyncSaveResponse on the stored save request: each record is
        // marked synced with state 0 and given the response's data_flag before one database
        // update.
        Object reqO = pendingRequests.get("ICAFApiConfigRequestPrefix_" + ICAFNetworkWeightSaveRequest.class.getName());
        if (reqO != null && reqO instanceof ICAFNetworkWeightSaveRequest) {
            List<ICAFWeight> wrs = ((ICAFNetworkWeightSaveRequest) reqO).getDatas();
            if (null != wrs && wrs.size() > 0) {
                List<ICAFWeight> weights = new ArrayList<>();
                for (ICAFWeight wr : wrs) {
                    // 批量标记成已同步
                    wr.setSyncState(0);
                    wr.setData_flag(response.getData_flag());
                    weights.add(wr);
                }
                // 更新的本地数据库
                ICAFDBWeightUpdateRequest req = new ICAFDBWeightUpdateRequest();
                req.setWeight(weights);
                EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), req);
            }
        }

    }

    /**
     * 处理体重更新响应
     */
    public final void handleUpdateResponse(ICAFNetworkWeightUpdateResponse response) {
        // Marks the stored update request's records as synced without touching data_flag. It
        // refreshes the cached latest weights from them before posting the database update.
        Object reqO = pendingRequests.get("ICAFApiConfigRequestPrefix_" + ICAFNetworkWeightUpdateRequest.class.getName());
        if (reqO != null && reqO instanceof ICAFNetworkWeightUpdateRequest) {
            List<ICAFWeight> wrs = ((ICAFNetworkWeightUpdateRequest) reqO).getDatas();
            if (null != wrs && wrs.size() > 0) {
                List<ICAFWeight> weights = new ArrayList<>();
                for (ICAFWeight wr : wrs) {
                    // 批量标记成已同步
                    wr.setSyncState(0);
                    weights.add(wr);
                }

                ICAFCommonlyCenter.getInstance().updateLatestWeightMapByClaim(wrs);
                // 更新的本地数据库
                ICAFDBWeightUpdateRequest req = new ICAFDBWeightUpdateRequest();
                req.setWeight(weights);
                EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), req);
            }
        }

    }

    /**
     * Prefixed topics are requests: they are stored, handled and, except for database requests,
     * posted again without the prefix. Any other topic is handled as a response.
     */
    @Override
    public void onEvent(String topic, EventMessage event) {
        if (topic.startsWith("ICAFApiConfigRequestPrefix_")) {
            // Stored under the full prefixed topic before any branch runs, so response handlers
            // can find it later.
            pendingRequests.put(topic, event.data);
            // 处理请求
            String unprefixedTopic = topic.replace("ICAFApiConfigRequestPrefix_", "");
            // Database requests are forwarded to the database command topic and return early, so,
            // unlike other requests, they are not posted again on the plain topic.
            if (ICAFDBWeightQueryLast30Request.class.getName().equals(unprefixedTopic) ||
                ICAFDBWeightQueryLast7Request.class.getName().equals(unprefixedTopic) ||
                ICAFDBWeightUpdateRequest.class.getName().equals(unprefixedTopic) ||
                    ICAFDBWeightInsertRequest.class.getName().equals(unprefixedTopic) ||
                    ICAFDBWeightDataNotClaimRequest.class.getName().equals(unprefixedTopic) ||
                    ICAFDBWeightQueryLatestRequest.class.getName().equals(unprefixedTopic) ||
                    ICAFDBWeightQueryNoSysRequest.class.getName().equals(unprefixedTopic) ||
                    ICAFDBWeightQueryOneUserLastOneRequest.class.getName().equals(unprefixedTopic) ||
                    ICAFDBWeightQueryUserSmoothDeviceRequest.class.getName().equals(unprefixedTopic)) {

                // 处理数据库请求
                EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), event.data);
                return;
            }
            else if (ICAFNetworkWeightSaveRequest.class.getName().equals(unprefixedTopic)) {
                ICAFNetworkWeightSaveRequest req = (ICAFNetworkWeightSaveRequest) event.data;
                ICAFDBWeightInsertRequest db = new ICAFDBWeightInsertRequest();
                db.setWeight(req.getDatas());
                ICAFAccount account = ICAFCommonlyCenter.getInstance().getAccount();
                // TODO 保存记录 更新用户体重
                List<ICAFWeight> weights = db.getWeight();
                // With a null weights list nothing in this block runs: no user update, no insert,
                // and saveAwaitingInsert keeps its old value. The request is still posted again
                // below.
                if (weights != null) {

                    // The loop works on a copy of the cached user list.
                    ArrayList<ICAFUser> icafUsers = new ArrayList<>(ICAFCommonlyCenter.getInstance().getListUser());
                    for (ICAFWeight w :
                            weights) {
                        // Only records of the account's main user are sent to Fitbit, Google Fit,
                        // Health Connect and Samsung Health.
                        if(w.getUid() == account.getMuid()){
                            saveWeightRecords(w);
                            SamsungHealthManager.getInstance().saveWeight(w, ICAFCommonlyCenter.getInstance().getUserMain());
                        }
                        for (ICAFUser u :
                                icafUsers) {
                            // A user is updated only for a record with a later measure_time than
                            // the stored last measure time; an older or equal record leaves the
                            // user unchanged.
                            if (w.getUid() == u.getUid() && w.getMeasure_time() > u.getLastMeasureTime()) {
                                u.setWeight(String.valueOf(w.getWeight_kg()));
                                // 保存最后测量时间
                                u.setLastMeasureTime(w.getMeasure_time());
                                // 更新用户体重方向
                                double lastWeight = NumberUtils.toDouble(u.getWeight(), 0.0);
                                // The weight was set just above, so lastWeight is the new
                                // measurement. The direction becomes "1" when the target is above
                                // it and "0" when below, but only if the weight is positive and
                                // they differ by more than 0.1. For example, weight 72.0 and
                                // target 68.0 give "0", while weight 68.05 and target 68.0 differ
                                // by 0.05 and leave the direction as it was.
                                double sportType = NumberUtils.toDouble(u.getTarget_weight(), 0.0);
                                if (lastWeight > 0 && Math.abs(sportType - lastWeight) > 0.1) {
                                    u.setUserWeightDirection(sportType > lastWeight ? "1" : "0");
                                }
                                ICAFDBUserUpdateRequest request = new ICAFDBUserUpdateRequest(u);
                                EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), request);
                                ICAFNetworkUserUpdateRequest requestNet = new ICAFNetworkUserUpdateRequest(u);
                                // This is posted without the request prefix, so it does not pass
                                // through the request branch of onEvent and is not stored in
                                // pendingRequests.
                                EventBus.getInstance().post(ICAFNetworkUserUpdateRequest.class.getName(), requestNet);
                            }
                        }

                    }
                    // Set before the insert is posted, so it is already held if the bus delivers
                    // the insert response during the post call.
                    saveAwaitingInsert = req;
                    EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), db);

                }
            }
            else if (ICAFNetworkWeightNotSyncSaveRequest.class.getName().equals(unprefixedTopic)) {
                // Applies the same newer-measurement user update as a save, but without
                // health-platform sync, direction update or a database insert.
                ICAFNetworkWeightNotSyncSaveRequest req = (ICAFNetworkWeightNotSyncSaveRequest) event.data;
                List<ICAFWeight> weights = req.getDatas();
                if (weights != null) {
                    // 更行用户最新体重
                    ArrayList<ICAFUser> icafUsers = new ArrayList<>(ICAFCommonlyCenter.getInstance().getListUser());
                    for (ICAFWeight w :
                            weights) {
                        for (ICAFUser u :
                                icafUsers) {
                            if (w.getUid() == u.getUid() && w.getMeasure_time() > u.getLastMeasureTime()) {
                                u.setWeight(String.valueOf(w.getWeight_kg()));
                                u.setLastMeasureTime(w.getMeasure_time());
                                ICAFDBUserUpdateRequest request = new ICAFDBUserUpdateRequest(u);
                                EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), request);
                                ICAFNetworkUserUpdateRequest requestNet = new ICAFNetworkUserUpdateRequest(u);
                                // Also posted without the prefix, so this request is not kept in
                                // pendingRequests.
                                EventBus.getInstance().post(ICAFNetworkUserUpdateRequest.class.getName(), requestNet);
                            }
                        }

                    }
                }

            }
            // Save, not-synced save and any other prefixed request that did not return above are
            // posted again on the plain topic with the original payload.
            EventBus.getInstance().post(unprefixedTopic, event.data);
        }
        else {
            // 处理响应
            Class<?> type = FileUtils.classForName(topic);
            if (type != null) {
                // Payloads that are neither network nor database responses are ignored.
                if (event.data instanceof  ICAFResponse) {
                    // 处理网络响应
                    handleNetworkResponse(topic, type, event);
                } else if (event.data instanceof ICAFDBCommandResponse) {
                    // 处理数据库响应
                    handleDbResponse(topic, type, event);
                }
            }
        }
    }

    /**
     * Sends one measurement to external health services. Fitbit receives the weight and, when
     * present, body fat as strings with a separate date and time, while Google Fit and Health
     * Connect receive the whole record.
     */
    public final void saveWeightRecords(ICAFWeight item) {
        double weKgRounded = UnitConverter.roundTo2Decimals(item.getWeight_kg());
        // measure_time is multiplied by 1000 for the formatter, and the 1000L literal makes the
        // multiplication use long arithmetic.
        String date = DateUtils2.formatDate(item.getMeasure_time() * 1000L,"yyyy-MM-dd");
        String time = DateUtils2.formatDate(item.getMeasure_time() * 1000L,"HH:mm:ss");
        FitbitManager.getInstance().syncWeight(String.valueOf(weKgRounded),date,time);
        double pbf = NumberUtils.toDouble(item.getPbf(),0.0);
        // Body fat is sent only when pbf parses to a positive number; a missing or zero value
        // skips the Fitbit fat call.
        if (pbf > 0){
            double pbfRounded = UnitConverter.roundTo1Decimal(pbf);
            FitbitManager.getInstance().syncFat(String.valueOf(pbfRounded),date,time);
        }
        GoogleFitHelper.getInstance().syncWeight(ICAFApplication.getAppContext(),item);
        HealthConnectUtil.Companion.getInstance().syncWeightData(item);
    }
}
