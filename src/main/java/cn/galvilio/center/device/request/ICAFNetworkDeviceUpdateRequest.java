/*
 * Describes an update-device call. The constructor fixes the inherited API name, path, POST method
 * and module, and seven String fields hold the device's id, extra data, firmware and hardware
 * versions, MAC, model and name. Setters return this, so a caller can fill the request in one
 * chained expression. No field is checked, and any field that is never set stays null.
 */
package cn.galvilio.center.device.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

/**
 * 更新设备信息请求参数类
 */
public class ICAFNetworkDeviceUpdateRequest extends ICAFBaseNetworkRequest {
    private String device_id;
    private String ext;
    private String firmware_ver;
    private String hardware_ver;
    private String mac;
    private String model;
    private String name;

    /**
     * Default Constructor
     */
    public ICAFNetworkDeviceUpdateRequest(){
        // Unlike the scan-bind request, this path has no version segment, but it shares the
        // Account module and the POST method.
        this.apiName = "updateDevice";
        this.apiUrl = "/api/device/updateDevice";
        this.apiMethod = "POST";
        this.module = "Account";
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getExt() {
        return ext;
    }

    public String getFirmware_ver() {
        return firmware_ver;
    }

    public String getHardware_ver() {
        return hardware_ver;
    }

    public String getMac() {
        return mac;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    /**
     * Returning this lets calls chain, for example new
     * ICAFNetworkDeviceUpdateRequest().setDevice_id(id).setName(n). Setters may run in any order,
     * and a second call on the same field overwrites the earlier value.
     */
    public ICAFNetworkDeviceUpdateRequest setDevice_id(String device_id) {
        this.device_id = device_id;
        return this;
    }

    public ICAFNetworkDeviceUpdateRequest setExt(String ext) {
        this.ext = ext;
        return this;
    }

    public ICAFNetworkDeviceUpdateRequest setFirmware_ver(String firmware_ver) {
        this.firmware_ver = firmware_ver;
        return this;
    }

    public ICAFNetworkDeviceUpdateRequest setHardware_ver(String hardware_ver) {
        this.hardware_ver = hardware_ver;
        return this;
    }

    public ICAFNetworkDeviceUpdateRequest setMac(String mac) {
        this.mac = mac;
        return this;
    }

    public ICAFNetworkDeviceUpdateRequest setModel(String model) {
        this.model = model;
        return this;
    }

    public ICAFNetworkDeviceUpdateRequest setName(String name) {
        this.name = name;
        return this;
    }
}
