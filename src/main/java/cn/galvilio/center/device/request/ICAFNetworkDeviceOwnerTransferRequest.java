/*
 * Describes the POST call that transfers a device's ownership, carrying the device id and an m_uid
 * as a long; the constructor fixes the endpoint and the setters chain.
 */
package cn.galvilio.center.device.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkDeviceOwnerTransferRequest extends ICAFBaseNetworkRequest {
    private String device_id;
    /**
     * As a primitive long, m_uid reads as 0 until setM_uid is called.
     */
    private long m_uid;

    public ICAFNetworkDeviceOwnerTransferRequest() {
        apiName = "DeviceOwnerTransfer";
        apiUrl = "/api/device/owner_transfer";
        apiMethod = "POST";
        module = "Account";
    }

    public String getDevice_id() {
        return device_id;
    }

    public ICAFNetworkDeviceOwnerTransferRequest setDevice_id(String device_id) {
        this.device_id = device_id;
        return this;
    }

    public long getM_uid() {
        return m_uid;
    }

    public ICAFNetworkDeviceOwnerTransferRequest setM_uid(long m_uid) {
        this.m_uid = m_uid;
        return this;
    }
}
