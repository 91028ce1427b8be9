/*
 * Describes the POST scan-unbind call on the v3 path, whose only payload is the device id set
 * through a chained setter; the constructor fixes the endpoint.
 */
package cn.galvilio.center.device.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkDeviceScanUnBindRequest extends ICAFBaseNetworkRequest {
    private String device_id;

    public ICAFNetworkDeviceScanUnBindRequest() {
        apiName = "DeviceScanUnBind";
        apiUrl = "/api/device/v3/scanUnBind";
        apiMethod = "POST";
        module = "Account";
    }

    public String getDevice_id() {
        return device_id;
    }

    public ICAFNetworkDeviceScanUnBindRequest setDevice_id(String device_id) {
        this.device_id = device_id;
        return this;
    }
}
