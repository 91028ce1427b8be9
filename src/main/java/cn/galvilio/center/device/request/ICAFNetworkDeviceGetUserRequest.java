/*
 * Describes the POST call that fetches a device's users; the device id is the only payload.
 */
package cn.galvilio.center.device.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkDeviceGetUserRequest extends ICAFBaseNetworkRequest {
    private String device_id;

    public ICAFNetworkDeviceGetUserRequest() {
        apiName = "DeviceGetUser";
        apiUrl = "/api/device/get_user";
        apiMethod = "POST";
        module = "Account";
    }

    public ICAFNetworkDeviceGetUserRequest(String device_id) {
        // this() runs first so the endpoint fields are set before the id is stored.
        this();
        this.device_id = device_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public ICAFNetworkDeviceGetUserRequest setDevice_id(String device_id) {
        this.device_id = device_id;
        return this;
    }
}
