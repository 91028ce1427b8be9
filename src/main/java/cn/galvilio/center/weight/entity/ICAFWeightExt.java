/*
 * Serializable holder for the extra data of one weight reading: calculation type, device model and
 * sub-type, raw impedance text, and three nested objects for segmental electrode, balance and body
 * composition data. The nested objects start as fresh empty instances, so their getters return an
 * object, not null, unless a setter has been given null. The plain fields keep Java defaults (0 or
 * null) until set.
 */
package cn.galvilio.center.weight.entity;

import java.io.Serializable;

/**
 * 体脂秤称重扩展数据实体
 */
public class ICAFWeightExt implements Serializable {
    private int data_calc_type;//数据计算类型

    private String device_model;//设备型号

    /**
     * Set to 0 explicitly, which matches the int default, so a freshly built instance and one that
     * never had this set read the same.
     */
    private int device_sub_scale_type = 0;//秤子类型

    /**
     * Kept as a String as received; nothing here parses or checks its format.
     */
    private String imps_original;//阻抗原始值

    /**
     * Setters replace the whole nested object rather than copying into it, so a caller that keeps
     * the old reference keeps editing an object no longer attached here.
     */
    private ICAFElectrode segmental_data = new ICAFElectrode();//分段电极数据

    private ICAFBalance balance = new ICAFBalance();//平衡数据

    private ICAFComposition body_composition = new ICAFComposition();//人体成分

    public ICAFBalance getBalance() {
        return balance;
    }

    public ICAFComposition getBody_composition() {
        return body_composition;
    }

    public int getData_calc_type() {
        return data_calc_type;
    }

    public String getDevice_model() {
        return device_model;
    }

    public int getDevice_sub_scale_type() {
        return device_sub_scale_type;
    }

    public String getImps_original() {
        return imps_original;
    }

    public ICAFElectrode getSegmental_data() {
        return segmental_data;
    }

    public void setBalance(ICAFBalance balance) {
        this.balance = balance;
    }

    public void setBody_composition(ICAFComposition body_composition) {
        this.body_composition = body_composition;
    }

    public void setData_calc_type(int data_calc_type) {
        this.data_calc_type = data_calc_type;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setDevice_sub_scale_type(int device_sub_scale_type) {
        this.device_sub_scale_type = device_sub_scale_type;
    }

    public void setImps_original(String imps_original) {
        this.imps_original = imps_original;
    }

    public void setSegmental_data(ICAFElectrode segmental_data) {
        this.segmental_data = segmental_data;
    }
}
