/*
 * Describes one device scan-bind call. The constructor fixes the inherited API name, path, POST
 * method and module, and the chained setters fill the body values. A caller can build it in one
 * expression, for example new ICAFNetworkDeviceScanBindRequest().setDevice_id(id).setType(t), and
 * toString lists the four body values.
 */
package cn.galvilio.center.device.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

/**
 * 扫描绑定请求参数类
 */
public class ICAFNetworkDeviceScanBindRequest extends ICAFBaseNetworkRequest {
    private int type;
    private int is_reset;

    private double current_weight;
    private String device_id;

    /**
     * Default Constructor
     */
    public ICAFNetworkDeviceScanBindRequest(){
        // These inherited fields are set only here, and nothing else in the class changes them, so
        // every instance targets the same endpoint and module.
        this.apiName = "DeviceBind";
        this.apiUrl = "/api/device/v3/scanBind";
        this.apiMethod = "POST";
        this.module = "Account";
    }

    public double getCurrent_weight() {
        return current_weight;
    }

    public String getDevice_id() {
        return device_id;
    }

    public int getIs_reset() {
        return is_reset;
    }

    public int getType() {
        return type;
    }

    /**
     * Each setter returns this so calls can be chained. Numeric fields that are never set stay 0,
     * and device_id stays null.
     */
    public ICAFNetworkDeviceScanBindRequest setCurrent_weight(double current_weight) {
        this.current_weight = current_weight;
        return this;
    }

    public ICAFNetworkDeviceScanBindRequest setDevice_id(String device_id) {
        this.device_id = device_id;
        return this;
    }

    public ICAFNetworkDeviceScanBindRequest setIs_reset(int is_reset) {
        this.is_reset = is_reset;
        return this;
    }

    public ICAFNetworkDeviceScanBindRequest setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String toString() {
        return "ICAFNetworkDeviceScanBindRequest{" +
                "type=" + type +
                ", is_reset=" + is_reset +
                ", current_weight=" + current_weight +
                ", device_id='" + device_id + '\'' +
                '}';
    }
}
