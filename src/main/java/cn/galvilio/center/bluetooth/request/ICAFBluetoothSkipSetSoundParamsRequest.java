/*
 * Pairs one rope's MAC with voice parameters; both are set once in the constructor, only read back
 * through getters, and cannot be reassigned after creation.
 */
package cn.galvilio.center.bluetooth.request;

import cn.galvilio.center.user.entity.ICAFVoiceBCSettingParams;

/**
 * The voice a rope should play while jumping.
 */
public class ICAFBluetoothSkipSetSoundParamsRequest extends ICAFBluetoothBaseRequest {
    private String mac;
    private ICAFVoiceBCSettingParams voiceParams;

    public ICAFBluetoothSkipSetSoundParamsRequest(String mac, ICAFVoiceBCSettingParams voiceParams) {
        this.mac = mac;
        this.voiceParams = voiceParams;
    }

    public String getMac() {
        return mac;
    }

    public ICAFVoiceBCSettingParams getVoiceParams() {
        return voiceParams;
    }
}
