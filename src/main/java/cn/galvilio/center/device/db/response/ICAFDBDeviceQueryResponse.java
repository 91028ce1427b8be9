/*
 * Result of a device query; devices holds the rows read and is null until set.
 */
package cn.galvilio.center.device.db.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;
import cn.galvilio.center.device.entity.ICAFDevice;

import java.util.List;

public class ICAFDBDeviceQueryResponse extends ICAFDBResultResponse {
    private List<ICAFDevice> devices;

    public List<ICAFDevice> getDevices() {
        return devices;
    }

    public void setDevices(List<ICAFDevice> devices) {
        this.devices = devices;
    }
}
