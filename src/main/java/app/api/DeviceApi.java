/*
 * Builds device-related request objects, posts them on the app's EventBus, and reads MAC addresses
 * back out of bind and unbind responses. Most requests go out under "ICAFApiConfigRequestPrefix_"
 * plus the request's class name, while the local bind delete goes to the single
 * ICAFDBCommandRequest key. No method waits for an answer. toResponseKey gives the key
 * DeviceCenter answers under, so a caller can match a posted request to its reply.
 */
package app.api;

import cn.galvilio.base.DeviceUtils;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.device.db.request.ICAFDBDeviceDeleteRequest;
import cn.galvilio.center.device.db.response.ICAFDBDeviceDeleteResponse;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.device.request.ICAFNetworkDeviceAddUserRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceDeleteUserRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceGetUserRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceInfoGetRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceOwnerTransferRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceResourceRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceUpdateRequest;
import cn.galvilio.center.device.response.ICAFNetworkDeviceBindResponse;
import cn.galvilio.center.device.response.ICAFNetworkDeviceUnBindResponse;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.ui.device.remote_scale.ICARenleToUserAddInfo;
import cn.galvilio.ui.utils.LogUtils;
import app.device2.DeviceCenter;
import app.event.EventBus;
import app.event.EventMessage;
import app.log.LogManager;

import java.util.HashMap;
import java.util.List;

public class DeviceApi {
    public volatile static DeviceApi instance = null;

    /**
     * Double-checked lazy creation. The outer check skips the lock once the object exists. The
     * inner check stops two threads that both saw null from each creating one. volatile lets other
     * threads see the finished object.
     */
    public static DeviceApi getInstance(){
        if(instance == null){
            synchronized (DeviceApi.class){
                if(instance == null){
                    instance = new DeviceApi();
                }
            }
        }
        return instance;
    }

    public String configTag = "ICAFDeviceConfig";

    /**
     * Returns "" unless the message holds a successful ICAFResponse whose payload is an
     * ICAFNetworkDeviceBindResponse with a non-null device; only then is that device's MAC
     * returned.
     */
    public String getBindMac(EventMessage message) {
        String result = "";
        Object data = message.data;
        if(data != null && data instanceof ICAFResponse){
            ICAFResponse response = (ICAFResponse) data;
            if(response.getData() != null && response.isSuccess() && response.getData() instanceof ICAFNetworkDeviceBindResponse){
                ICAFNetworkDeviceBindResponse bindResponse = (ICAFNetworkDeviceBindResponse) response.getData();
                if(bindResponse.getDevices() != null){
                     result = bindResponse.getDevices().getMac();
                }
            }
        }

        return result;
    }


    /**
     * Only the first id in the unbind response is used. The MAC comes from the device cached in
     * ICAFCommonlyCenter's id map, so the result is "" when that device is not cached. The same
     * happens when there are no ids, because the lookup key is then "".
     */
    public String getUnbindMac(EventMessage message) {
        String result = "";
        Object data = message.data;
        if(data != null && data instanceof ICAFResponse){
            ICAFResponse response = (ICAFResponse) data;
            if(response.getData() != null && response.isSuccess() && response.getData() instanceof ICAFNetworkDeviceUnBindResponse){
                ICAFNetworkDeviceUnBindResponse unBindResponse = (ICAFNetworkDeviceUnBindResponse) response.getData();
                List<String> ids = unBindResponse.getIds();
                String deviceId = "";
                if(ids != null && ids.size() > 0){
                    deviceId = ids.get(0);
                }

                ICAFDevice device = ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyID().get(deviceId);
                if(device != null){
                    result = device.getMac();
                }
            }
        }

        return result;
    }

    /**
     * replaceAll treats its pattern as a regex, but these patterns have no special characters, so
     * every literal match is replaced, package segments included. For example,
     * "a.request.FooRequest" becomes "a.response.FooResponse".
     */
    public String toResponseName(String name){
        return name.replaceAll("request","response").replaceAll("Request","Response");
    }

    /**
     * Example: "a.request.FooRequest" gives "DeviceCenter_a.response.FooResponse".
     */
    public String toResponseKey(String name){
        return DeviceCenter.class.getSimpleName() + "_" + toResponseName(name);
    }


    /**
     * Posts one local delete per bind info. Each delete's where clause maps both the ICAFBindInfo
     * and ICAFDevice class names to {"data_id": device_id}, and the two keys share one inner map
     * object. After the loop, one event goes out on the error channel under DeviceCenter's key for
     * ICAFDBDeviceDeleteResponse with null payloads. That event is posted even for an empty list,
     * and a null list throws.
     */
    public void deleteBindInfos(List<ICAFBindInfo> deleteBindInfos) {
        for (ICAFBindInfo bindInfo : deleteBindInfos) {
            HashMap<String, String> stringStringHashMap = new HashMap<>();
            stringStringHashMap.put("data_id", bindInfo.getDevice_id());
            HashMap<String, HashMap<String, String>> stringHashMapHashMap = new HashMap<>();
            stringHashMapHashMap.put(ICAFBindInfo.class.getName(), stringStringHashMap);
            stringHashMapHashMap.put(ICAFDevice.class.getName(), stringStringHashMap);
            ICAFDBDeviceDeleteRequest icafdbDeviceDeleteRequest = new ICAFDBDeviceDeleteRequest();
            icafdbDeviceDeleteRequest.setWhere(stringHashMapHashMap);
            EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), icafdbDeviceDeleteRequest);
        }
        LogManager.error("postBbDeviceBindBothDelete","ICAF","发送ICAFDBDeviceDeleteResponse");
        EventBus.getInstance().postError(DeviceCenter.class.getSimpleName() + "_" + ICAFDBDeviceDeleteResponse.class.getName(), null,null);

    }

    /**
     * A null serial number posts nothing.
     */
    public void requestDeviceInfo(String sn) {
        if(sn == null){
            return;
        }
        ICAFNetworkDeviceInfoGetRequest deviceInfoGetRequest = new ICAFNetworkDeviceInfoGetRequest();
        deviceInfoGetRequest.setSn(sn);
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkDeviceInfoGetRequest.class.getName(), deviceInfoGetRequest);
    }

    /**
     * Posts nothing if device_id is null or the uid is zero or negative, so only a positive uid is
     * sent as the new owner.
     */
    public void transferOwner(String device_id, long accountUid) {
        if(device_id == null){
            return;
        }
        if(accountUid <= 0){
            return;
        }

        ICAFNetworkDeviceOwnerTransferRequest networkDeviceOwnerTransferRequest = new ICAFNetworkDeviceOwnerTransferRequest();
        networkDeviceOwnerTransferRequest.setDevice_id(device_id);
        networkDeviceOwnerTransferRequest.setM_uid(accountUid);
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkDeviceOwnerTransferRequest.class.getName(), networkDeviceOwnerTransferRequest);

    }

    /**
     * Copies the device's id, MAC, model, ext, firmware and hardware versions and name into the
     * request through chained setters. A null device throws.
     */
    public void updateDevice(ICAFDevice device) {
        ICAFNetworkDeviceUpdateRequest icafAppNetworkDeviceUpdateRequest = new ICAFNetworkDeviceUpdateRequest()
                .setDevice_id(device.getDevice_id())
                .setMac(device.getMac())
                .setModel(device.getModel())
                .setExt(device.getExt())
                .setFirmware_ver(device.getFirmware_ver())
                .setHardware_ver(device.getHardware_ver())
                .setName(device.getName());
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + icafAppNetworkDeviceUpdateRequest.getClass().getName(), icafAppNetworkDeviceUpdateRequest);
    }

    /**
     * A null device_id or an empty list posts nothing. A null list throws from size() instead of
     * returning.
     */
    public void addUsers(String device_id, List<ICARenleToUserAddInfo> addUserInfos) {
        if (device_id == null || addUserInfos.size() == 0) {
            return;
        }
        ICAFNetworkDeviceAddUserRequest addUserRequest = new ICAFNetworkDeviceAddUserRequest();
        addUserRequest.setDevice_id(device_id);
        addUserRequest.setDatas(addUserInfos);
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkDeviceAddUserRequest.class.getName(), addUserRequest);
    }

    /**
     * Unlike addUsers, a null id list returns quietly, while an empty list is still posted.
     */
    public void deleteUsers(String device_id, List<String> localIds) {
        if (device_id == null || localIds == null) {
            return;
        }

        ICAFNetworkDeviceDeleteUserRequest networkDeviceDeleteUserRequest = new ICAFNetworkDeviceDeleteUserRequest();
        networkDeviceDeleteUserRequest.setDevice_id(device_id);
        networkDeviceDeleteUserRequest.setDatas(localIds);
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkDeviceDeleteUserRequest.class.getName(), networkDeviceDeleteUserRequest);
    }

    /**
     * Posts the query only when DeviceUtils.isNetworkDevice accepts the device.
     */
    public void getUsers(ICAFDevice device) {
        if (!DeviceUtils.isNetworkDevice(device)) {
            return;
        }
        ICAFNetworkDeviceGetUserRequest getUserRequest = new ICAFNetworkDeviceGetUserRequest();
        getUserRequest.setDevice_id(device.getDevice_id());
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkDeviceGetUserRequest.class.getName(), getUserRequest);
    }

    /**
     * Calls toString for the log before posting, so a null request throws before anything is sent.
     * The key uses the runtime class, so a subclass instance posts under the subclass name.
     */
    public void sendResourceRequest(ICAFNetworkDeviceResourceRequest resourceRequest) {
        LogUtils.logEntry(configTag,"request:" + resourceRequest.toString());
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + resourceRequest.getClass().getName(), resourceRequest);
    }

}
