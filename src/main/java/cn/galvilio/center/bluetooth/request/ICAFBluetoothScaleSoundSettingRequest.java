/*
 * Pairs one scale's MAC with the sound setting to apply; both are set once in the constructor,
 * read through getters, and not checked for null.
 */
package cn.galvilio.center.bluetooth.request;

import cn.galvilio.model.ICAFScaleDeviceSoundSetting;

/**
 * The sound a talking scale should use.
 */
public class ICAFBluetoothScaleSoundSettingRequest extends ICAFBluetoothBaseRequest {
    private String mac;
    private ICAFScaleDeviceSoundSetting soundSetting;

    public ICAFBluetoothScaleSoundSettingRequest(String mac, ICAFScaleDeviceSoundSetting soundSetting) {
        this.mac = mac;
        this.soundSetting = soundSetting;
    }

    public String getMac() {
        return mac;
    }

    public ICAFScaleDeviceSoundSetting getSoundSetting() {
        return soundSetting;
    }
}
