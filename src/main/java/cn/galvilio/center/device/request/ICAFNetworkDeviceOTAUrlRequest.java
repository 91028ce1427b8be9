/*
 * Describes the POST call to the OTA update path, carrying the device's firmware and hardware
 * versions, model, mac and name; the constructor fixes the endpoint and each setter returns this
 * for chaining.
 */
package cn.galvilio.center.device.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkDeviceOTAUrlRequest extends ICAFBaseNetworkRequest {
    /**
     * Versions are kept as strings, so no numeric comparison happens in this class.
     */
    private String firmware_ver;
    private String hardware_ver;
    private String model;
    private String mac;
    private String name;

    /**
     * All five payload fields stay null until their setters run.
     */
    public ICAFNetworkDeviceOTAUrlRequest() {
        apiName = "DeviceOTAUrl";
        apiUrl = "api/ota/update";
        apiMethod = "POST";
        module = "Account";
    }

    public String getFirmware_ver() {
        return firmware_ver;
    }

    public ICAFNetworkDeviceOTAUrlRequest setFirmware_ver(String firmware_ver) {
        this.firmware_ver = firmware_ver;
        return this;
    }

    public String getHardware_ver() {
        return hardware_ver;
    }

    public ICAFNetworkDeviceOTAUrlRequest setHardware_ver(String hardware_ver) {
        this.hardware_ver = hardware_ver;
        return this;
    }

    public String getModel() {
        return model;
    }

    public ICAFNetworkDeviceOTAUrlRequest setModel(String model) {
        this.model = model;
        return this;
    }

    public String getMac() {
        return mac;
    }

    public ICAFNetworkDeviceOTAUrlRequest setMac(String mac) {
        this.mac = mac;
        return this;
    }

    public String getName() {
        return name;
    }

    public ICAFNetworkDeviceOTAUrlRequest setName(String name) {
        this.name = name;
        return this;
    }
}
