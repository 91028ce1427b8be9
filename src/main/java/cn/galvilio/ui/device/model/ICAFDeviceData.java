/*
 * Holds the data for one row of a device list: the device itself, its battery level, battery image
 * and battery sync time, optional OTA, sound-setting and bind data, and display fields (icon
 * resource, id, name, value, and flags for an Sb button, an arrow and a hidden value). Values come
 * in through the constructors or setters and are read back unchanged by the getters. Nothing is
 * validated or derived.
 */
package cn.galvilio.ui.device.model;

import cn.galvilio.base.ListItem;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.model.ICAFScaleDeviceSoundSetting;
import cn.galvilio.model.ICMOTAData;

import java.io.Serializable;

/**
 * Extends ListItem for its viewType field, which the int-only constructor sets. Serializable with
 * default serialization, so any object stored in device, icmotaData, icafScaleDeviceSoundSetting
 * or bindInfo is written along with the row.
 */
public class ICAFDeviceData extends ListItem implements Serializable {
    private ICAFDevice device;
    private int battery;
    private int batteryImg;

    private int iconRezId;
    private int id;
    private String name;
    private String value;
    private boolean hasSbButton;
    private boolean hasArrow;
    private boolean hideValue;

    private int batterySyncTime;
    private ICMOTAData icmotaData;
    private ICAFScaleDeviceSoundSetting icafScaleDeviceSoundSetting;
    private ICAFBindInfo bindInfo;


    /**
     * Leaves every field at its Java default: ints 0, references null, flags false.
     */
    public ICAFDeviceData() {
    }




    public int getBattery() {
        return battery;
    }

    public int getBatteryImg() {
        return batteryImg;
    }

    public int getBatterySyncTime() {
        return batterySyncTime;
    }

    public ICAFBindInfo getBindInfo() {
        return bindInfo;
    }

    public ICAFDevice getDevice() {
        return device;
    }

    public ICAFScaleDeviceSoundSetting getIcafScaleDeviceSoundSetting() {
        return icafScaleDeviceSoundSetting;
    }

    public ICMOTAData getIcmotaData() {
        return icmotaData;
    }

    public int getIconRezId() {
        return iconRezId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isHasArrow() {
        return hasArrow;
    }

    public boolean isHasSbButton() {
        return hasSbButton;
    }

    public boolean isHideValue() {
        return hideValue;
    }


    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setBatteryImg(int batteryImg) {
        this.batteryImg = batteryImg;
    }

    public void setBatterySyncTime(int batterySyncTime) {
        this.batterySyncTime = batterySyncTime;
    }

    public void setBindInfo(ICAFBindInfo bindInfo) {
        this.bindInfo = bindInfo;
    }

    public void setDevice(ICAFDevice device) {
        this.device = device;
    }

    public void setHasArrow(boolean hasArrow) {
        this.hasArrow = hasArrow;
    }

    public void setHasSbButton(boolean hasSbButton) {
        this.hasSbButton = hasSbButton;
    }

    public void setHideValue(boolean hideValue) {
        this.hideValue = hideValue;
    }

    public void setIcafScaleDeviceSoundSetting(ICAFScaleDeviceSoundSetting icafScaleDeviceSoundSetting) {
        this.icafScaleDeviceSoundSetting = icafScaleDeviceSoundSetting;
    }

    public void setIcmotaData(ICMOTAData icmotaData) {
        this.icmotaData = icmotaData;
    }

    public void setIconRezId(int iconRezId) {
        this.iconRezId = iconRezId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Sets only the inherited viewType. Name, value and the flags stay null or false, so this form
     * suits rows that are identified by their type alone.
     */
    public ICAFDeviceData(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Constructors that take no id leave id at 0, and those that take no value leave value null.
     */
    public ICAFDeviceData(String name, boolean hasArrow) {
        this.name = name;
        this.hasArrow = hasArrow;
    }

    public ICAFDeviceData(String name, String value, boolean hasArrow) {
        this.name = name;
        this.value = value;
        this.hasArrow = hasArrow;
    }

    public ICAFDeviceData(String name, String value, boolean hasArrow, boolean hasSbButton) {
        this.name = name;
        this.value = value;
        this.hasArrow = hasArrow;
        this.hasSbButton = hasSbButton;
    }

    /**
     * Differs from the (String, boolean) form only by the trailing hasSbButton flag. The
     * single-flag form leaves hasSbButton false.
     */
    public ICAFDeviceData(String name, boolean hasArrow, boolean hasSbButton) {
        this.name = name;
        this.hasArrow = hasArrow;
        this.hasSbButton = hasSbButton;
    }

    public ICAFDeviceData(int id, String name, boolean hasArrow) {
        this.id = id;
        this.name = name;
        this.hasArrow = hasArrow;
    }

    /**
     * The type of the third argument picks the overload. For example, new ICAFDeviceData(3,
     * "Unit", true, true) sets hasArrow and hideValue and leaves value null, while new
     * ICAFDeviceData(3, "Unit", "kg", true) sets value to "kg" and leaves hideValue false.
     */
    public ICAFDeviceData(int id, String name, boolean hasArrow, boolean hideValue) {
        this.id = id;
        this.name = name;
        this.hasArrow = hasArrow;
        this.hideValue = hideValue;
    }

    public ICAFDeviceData(int id, String name, String value, boolean hasArrow) {
        this.id = id;
        this.name = name;
        this.value = value;
        this.hasArrow = hasArrow;
    }

    /**
     * The fullest constructor sets every display field except hideValue and iconRezId, which only
     * their setters can change.
     */
    public ICAFDeviceData(int id, String name, String value, boolean hasArrow, boolean hasSbButton) {
        this.id = id;
        this.name = name;
        this.value = value;
        this.hasArrow = hasArrow;
        this.hasSbButton = hasSbButton;
    }
}
