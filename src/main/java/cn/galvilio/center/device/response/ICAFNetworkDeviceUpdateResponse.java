/*
 * Holds a device update reply, a list of ICAFDevice objects added to the base response fields;
 * null until set.
 */
package cn.galvilio.center.device.response;

import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.network.ICAFCenterNetworkResponse;

import java.util.List;

public class ICAFNetworkDeviceUpdateResponse extends ICAFCenterNetworkResponse {
    private List<ICAFDevice> devices;

    public List<ICAFDevice> getDevices() {
        return devices;
    }

    public void setDevices(List<ICAFDevice> devices) {
        this.devices = devices;
    }
}
