/*
 * Holds one skip rope's light-effect setting: the device id, a list of colour-by-rpm items and an
 * int isOpen flag, plus a clone that copies the object but not the list it points to.
 */
package cn.galvilio.center.device.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Light-effect setting of one skip rope, stored as an account setting.
 */
public class ICAFDeviceLightSettingResult implements Serializable, Cloneable {
    private String device_id;
    private List<ICAFDeviceLightSettingItem> datas;
    private int isOpen;

    /**
     * A shallow copy.
     */
    @Override
    @JSONField(serialize = false)
    public ICAFDeviceLightSettingResult clone() {
        // Object.clone copies the three fields as they are, so the copy and this object share the
        // same datas list and the same items; changing an item through one shows through the
        // other.
        try {
            return (ICAFDeviceLightSettingResult) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this branch cannot be reached; the checked
            // exception is turned into an error only because clone declares it.
            throw new AssertionError(e);
        }
    }

    public ICAFDeviceLightSettingResult() {
    }

    /**
     * The list passed in is stored as is, not copied.
     */
    public ICAFDeviceLightSettingResult(String device_id, List<ICAFDeviceLightSettingItem> datas, int isOpen) {
        this.device_id = device_id;
        this.datas = datas;
        this.isOpen = isOpen;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public List<ICAFDeviceLightSettingItem> getDatas() {
        return datas;
    }

    public void setDatas(List<ICAFDeviceLightSettingItem> datas) {
        this.datas = datas;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }
}
