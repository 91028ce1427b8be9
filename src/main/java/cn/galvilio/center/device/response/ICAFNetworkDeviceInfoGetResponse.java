/*
 * Holds the device info reply, a single ICAFDevice in device_info added to the base response
 * fields.
 */
package cn.galvilio.center.device.response;

import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.network.ICAFCenterNetworkResponse;

public class ICAFNetworkDeviceInfoGetResponse extends ICAFCenterNetworkResponse {
    private ICAFDevice device_info;

    public ICAFDevice getDevice_info() {
        return device_info;
    }

    public void setDevice_info(ICAFDevice device_info) {
        this.device_info = device_info;
    }
}
