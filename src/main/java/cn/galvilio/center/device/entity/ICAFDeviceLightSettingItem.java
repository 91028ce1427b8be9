package cn.galvilio.center.device.entity;

import java.io.Serializable;

/**
 * One light effect of a skip rope: the colour shown from the given jump speed (rpm).
 */
public class ICAFDeviceLightSettingItem implements Serializable {
    private int color;
    private int rpm;

    public ICAFDeviceLightSettingItem() {
    }

    public ICAFDeviceLightSettingItem(int color, int rpm) {
        this.color = color;
        this.rpm = rpm;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getRpm() {
        return rpm;
    }

    public void setRpm(int rpm) {
        this.rpm = rpm;
    }
}
