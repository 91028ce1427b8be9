/*
 * Describes the POST call that removes users from a device, carrying the device id and a list of
 * string ids; the constructor fixes the endpoint and the setters chain.
 */
package cn.galvilio.center.device.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

import java.util.List;

public class ICAFNetworkDeviceDeleteUserRequest extends ICAFBaseNetworkRequest {
    private String device_id;
    private List<String> datas;

    public ICAFNetworkDeviceDeleteUserRequest() {
        apiName = "DeviceDeleteUser";
        apiUrl = "/api/device/delete_user";
        apiMethod = "POST";
        module = "Account";
    }

    public String getDevice_id() {
        return device_id;
    }

    public ICAFNetworkDeviceDeleteUserRequest setDevice_id(String device_id) {
        this.device_id = device_id;
        return this;
    }

    public List<String> getDatas() {
        return datas;
    }

    /**
     * The list is kept by reference, not copied.
     */
    public ICAFNetworkDeviceDeleteUserRequest setDatas(List<String> datas) {
        this.datas = datas;
        return this;
    }
}
