/*
 * Result of the combined query, with one list for each entity key in the request's where: devices
 * for the device rows and bindInfos for the bind rows, both null until set.
 */
package cn.galvilio.center.device.db.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;

import java.util.List;

public class ICAFDeviceBindBothQueryResponse extends ICAFDBResultResponse {
    private List<ICAFDevice> devices;
    private List<ICAFBindInfo> bindInfos;

    public List<ICAFDevice> getDevices() {
        return devices;
    }

    public void setDevices(List<ICAFDevice> devices) {
        this.devices = devices;
    }

    public List<ICAFBindInfo> getBindInfos() {
        return bindInfos;
    }

    public void setBindInfos(List<ICAFBindInfo> bindInfos) {
        this.bindInfos = bindInfos;
    }
}
