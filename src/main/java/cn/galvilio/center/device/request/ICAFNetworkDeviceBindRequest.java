/*
 * Describes the POST bind call for a device: the constructor fixes the endpoint fields and each
 * setter stores one field and returns this, so the whole request is built in one chained
 * expression. The int fields start at zero and the strings stay null until set.
 */
package cn.galvilio.center.device.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkDeviceBindRequest extends ICAFBaseNetworkRequest {
    private String name;
    /**
     * The mac is stored exactly as passed; no format check happens here.
     */
    private String mac;
    /**
     * The type, sub-type, communication and tag values are plain int codes; this class gives them
     * no range check.
     */
    private int device_type;
    private int device_sub_type;
    private int communication;
    private int communication_sub;
    private int device_tag;
    private String ext;

    /**
     * Only the endpoint description is set here; every payload field keeps its default until its
     * setter runs.
     */
    public ICAFNetworkDeviceBindRequest() {
        apiName = "DeviceBind";
        apiUrl = "/api/device/bind";
        apiMethod = "POST";
        module = "Account";
    }

    public String getName() {
        return name;
    }

    public ICAFNetworkDeviceBindRequest setName(String name) {
        this.name = name;
        return this;
    }

    public String getMac() {
        return mac;
    }

    public ICAFNetworkDeviceBindRequest setMac(String mac) {
        this.mac = mac;
        return this;
    }

    public int getDevice_type() {
        return device_type;
    }

    public ICAFNetworkDeviceBindRequest setDevice_type(int device_type) {
        this.device_type = device_type;
        return this;
    }

    public int getDevice_sub_type() {
        return device_sub_type;
    }

    public ICAFNetworkDeviceBindRequest setDevice_sub_type(int device_sub_type) {
        this.device_sub_type = device_sub_type;
        return this;
    }

    public int getCommunication() {
        return communication;
    }

    public ICAFNetworkDeviceBindRequest setCommunication(int communication) {
        this.communication = communication;
        return this;
    }

    public int getCommunication_sub() {
        return communication_sub;
    }

    public ICAFNetworkDeviceBindRequest setCommunication_sub(int communication_sub) {
        this.communication_sub = communication_sub;
        return this;
    }

    public int getDevice_tag() {
        return device_tag;
    }

    public ICAFNetworkDeviceBindRequest setDevice_tag(int device_tag) {
        this.device_tag = device_tag;
        return this;
    }

    public String getExt() {
        return ext;
    }

    public ICAFNetworkDeviceBindRequest setExt(String ext) {
        this.ext = ext;
        return this;
    }
}
