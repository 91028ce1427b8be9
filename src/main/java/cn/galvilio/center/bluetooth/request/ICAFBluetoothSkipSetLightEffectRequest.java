/*
 * Pairs one rope's MAC with the light setting to apply; the setting type is the device result
 * entity, used here as input, and neither value is checked for null.
 */
package cn.galvilio.center.bluetooth.request;

import cn.galvilio.center.device.entity.ICAFDeviceLightSettingResult;

/**
 * The light effect a rope should show.
 */
public class ICAFBluetoothSkipSetLightEffectRequest extends ICAFBluetoothBaseRequest {
    private String mac;
    private ICAFDeviceLightSettingResult lightSetting;

    public ICAFBluetoothSkipSetLightEffectRequest(String mac, ICAFDeviceLightSettingResult lightSetting) {
        this.mac = mac;
        this.lightSetting = lightSetting;
    }

    public String getMac() {
        return mac;
    }

    public ICAFDeviceLightSettingResult getLightSetting() {
        return lightSetting;
    }
}
