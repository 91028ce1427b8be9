/*
 * Holds the scan-bind reply: one ICAFDevice in devices, its ICAFBindInfo and an m_uid as a long,
 * added to the base response fields.
 */
package cn.galvilio.center.device.response;

import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.network.ICAFCenterNetworkResponse;

public class ICAFNetworkDeviceScanBindResponse extends ICAFCenterNetworkResponse {
    private ICAFDevice devices;
    private ICAFBindInfo bind_device;
    /**
     * As a primitive long, m_uid reads as 0 until setM_uid is called.
     */
    private long m_uid;

    public ICAFDevice getDevices() {
        return devices;
    }

    public void setDevices(ICAFDevice devices) {
        this.devices = devices;
    }

    public ICAFBindInfo getBind_device() {
        return bind_device;
    }

    public void setBind_device(ICAFBindInfo bind_device) {
        this.bind_device = bind_device;
    }

    public long getM_uid() {
        return m_uid;
    }

    public void setM_uid(long m_uid) {
        this.m_uid = m_uid;
    }
}
