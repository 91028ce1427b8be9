/*
 * Bean for a scale's sound settings: two on/off switches, a language code, a volume and the
 * language codes the scale supports, each reached only through its getter and setter.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The sound of a talking scale: effects, spoken results, language and volume.
 */
public class ScaleSoundSettingData {
    private boolean soundEffectsOn;
    private boolean soundBroadcastOn;
    private int soundLanguageCode;
    private int soundVolume;
    /**
     * Starts as an empty list, not null.
     */
    private List<Integer> soundSupportLanguages = new ArrayList<>();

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

    public List<Integer> getSoundSupportLanguages() {
        // Returns the stored list itself, so a caller's edits change this object.
        return soundSupportLanguages;
    }

    public void setSoundSupportLanguages(List<Integer> soundSupportLanguages) {
        // Keeps the caller's list, not a copy; null is stored as given and then returned by the
        // getter.
        this.soundSupportLanguages = soundSupportLanguages;
    }
}
