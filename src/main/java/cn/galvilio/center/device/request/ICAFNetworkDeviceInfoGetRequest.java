/*
 * Describes the POST call that fetches device info by its sn, with the endpoint fixed in the
 * constructor and sn set through a chained setter.
 */
package cn.galvilio.center.device.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkDeviceInfoGetRequest extends ICAFBaseNetworkRequest {
    private String sn;

    public ICAFNetworkDeviceInfoGetRequest() {
        apiName = "DeviceInfoGet";
        apiUrl = "/api/device/info";
        apiMethod = "POST";
        module = "Account";
    }

    public String getSn() {
        return sn;
    }

    public ICAFNetworkDeviceInfoGetRequest setSn(String sn) {
        this.sn = sn;
        return this;
    }
}
