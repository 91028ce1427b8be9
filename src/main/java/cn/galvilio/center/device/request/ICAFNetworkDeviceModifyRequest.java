/*
 * Describes the POST call that modifies a device, carrying its id and a name; the constructor
 * fixes the endpoint and both setters return this.
 */
package cn.galvilio.center.device.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkDeviceModifyRequest extends ICAFBaseNetworkRequest {
    private String device_id;
    private String name;

    public ICAFNetworkDeviceModifyRequest() {
        apiName = "DeviceModify";
        apiUrl = "/api/device/modify";
        apiMethod = "POST";
        module = "Account";
    }

    public String getDevice_id() {
        return device_id;
    }

    public ICAFNetworkDeviceModifyRequest setDevice_id(String device_id) {
        this.device_id = device_id;
        return this;
    }

    public String getName() {
        return name;
    }

    /**
     * A null name is stored as is; no check is made here.
     */
    public ICAFNetworkDeviceModifyRequest setName(String name) {
        this.name = name;
        return this;
    }
}
