package cn.galvilio.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The sound of a talking scale as the app keeps it: effects, spoken results, their language and
 * volume, and the languages the scale can speak.
 */
public class ICAFScaleDeviceSoundSetting implements Serializable, Cloneable {
    private boolean soundEffectsOn;
    private boolean soundBroadcastOn;
    private int soundLanguageCode;
    private int soundVolume;
    private List<Integer> listSoundSupportLanguage = new ArrayList<>();

    public boolean isSoundEffectsOn() {
        return soundEffectsOn;
    }

    public void setSoundEffectsOn(boolean soundEffectsOn) {
        this.soundEffectsOn = soundEffectsOn;
    }

    public boolean isSoundBroadcastOn() {
        return soundBroadcastOn;
    }

    public void setSoundBroadcastOn(boolean soundBroadcastOn) {
        this.soundBroadcastOn = soundBroadcastOn;
    }

    public int getSoundLanguageCode() {
        return soundLanguageCode;
    }

    public void setSoundLanguageCode(int soundLanguageCode) {
        this.soundLanguageCode = soundLanguageCode;
    }

    public int getSoundVolume() {
        return soundVolume;
    }

    public void setSoundVolume(int soundVolume) {
        this.soundVolume = soundVolume;
    }

    public List<Integer> getListSoundSupportLanguage() {
        return listSoundSupportLanguage;
    }

    public void setListSoundSupportLanguage(List<Integer> listSoundSupportLanguage) {
        this.listSoundSupportLanguage = listSoundSupportLanguage;
    }

    /**
     * The language list is copied, so the clone can change apart from the original.
     */
    @Override
    public ICAFScaleDeviceSoundSetting clone() {
        try {
            ICAFScaleDeviceSoundSetting copy = (ICAFScaleDeviceSoundSetting) super.clone();
            copy.listSoundSupportLanguage = listSoundSupportLanguage == null ? null : new ArrayList<>(listSoundSupportLanguage);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
