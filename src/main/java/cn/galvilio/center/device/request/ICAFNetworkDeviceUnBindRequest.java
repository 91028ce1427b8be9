/*
 * Describes the POST unbind call, whose only payload is the device id; the constructor fixes the
 * endpoint and the setter returns this for chaining.
 */
package cn.galvilio.center.device.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkDeviceUnBindRequest extends ICAFBaseNetworkRequest {
    private String device_id;

    public ICAFNetworkDeviceUnBindRequest() {
        apiName = "DeviceUnBind";
        apiUrl = "/api/device/unbind";
        apiMethod = "POST";
        module = "Account";
    }

    public String getDevice_id() {
        return device_id;
    }

    public ICAFNetworkDeviceUnBindRequest setDevice_id(String device_id) {
        this.device_id = device_id;
        return this;
    }
}
