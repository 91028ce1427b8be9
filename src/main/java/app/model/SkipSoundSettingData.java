/*
 * Public fields for a skip rope's voice settings; by default the voice is female and the sound
 * mode is none.
 */
package app.model;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * The voice a skip rope plays while jumping.
 */
public class SkipSoundSettingData {
    public boolean soundOn;
    public ICConstant.ICSkipSoundType soundType = ICConstant.ICSkipSoundType.ICSkipSoundTypeFemale;
    public int soundVolume;
    public boolean fullScoreOn;
    public int fullScoreBpm;
    public boolean autoStop;
    public ICConstant.ICSkipSoundMode soundMode = ICConstant.ICSkipSoundMode.ICSkipSoundModeNone;
    public int modeParam;
}
