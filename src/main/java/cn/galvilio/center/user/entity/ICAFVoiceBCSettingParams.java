/*
 * Keeps every coach option as an int and adds boolean views of six switches. Each view returns
 * true only for exactly 1, so 2 or -1 read as off. The views are marked serialize=false, so
 * fastjson writes each switch once, as its int. Nothing checks the ranges of the numeric options.
 */
package cn.galvilio.center.user.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Skip-rope voice coach settings (account setting VoiceSetting). The switches are stored as 0/1;
 * voiceType 0 is the male voice.
 */
public class ICAFVoiceBCSettingParams implements Serializable {
    /**
     * Read by isOpenTotal, whose name does not follow the usual pattern for this field.
     */
    private int totalOpen;
    private int middleOpen;
    private int fullMarksOpen;
    /**
     * Stored as given, with no range check; 0 and negative values pass through.
     */
    private int fullMarkRpm;
    /**
     * Read together with nothing in this class; the switch durationGapOpen is a separate field.
     */
    private int durationGapSecond;
    /**
     * Stored as given; the switch timesGapOpen is a separate field with its own view.
     */
    private int timesGapTimes;
    private int timesGapOpen;
    private int durationGapOpen;
    private int musicOpen;
    private int voiceType;
    private int musicType;
    private String musicFileName;
    /**
     * An int with no boolean view and no range check.
     */
    private int skipStartCountdown;

    /**
     * Leaves every field 0 or null, so every switch reads off and voiceType is 0.
     */
    public ICAFVoiceBCSettingParams() {
    }

    /**
     * Sets twelve fields in declaration order but skips voiceType, so an object built here always
     * starts with voiceType 0.
     */
    public ICAFVoiceBCSettingParams(int totalOpen, int middleOpen, int fullMarksOpen, int fullMarkRpm,
                                    int durationGapSecond, int timesGapTimes, int timesGapOpen,
                                    int durationGapOpen, int musicOpen, int musicType,
                                    String musicFileName, int skipStartCountdown) {
        this.totalOpen = totalOpen;
        this.middleOpen = middleOpen;
        this.fullMarksOpen = fullMarksOpen;
        this.fullMarkRpm = fullMarkRpm;
        this.durationGapSecond = durationGapSecond;
        this.timesGapTimes = timesGapTimes;
        this.timesGapOpen = timesGapOpen;
        this.durationGapOpen = durationGapOpen;
        this.musicOpen = musicOpen;
        this.musicType = musicType;
        this.musicFileName = musicFileName;
        this.skipStartCountdown = skipStartCountdown;
    }

    /**
     * Exact match on 1: totalOpen 1 gives true, and 0 or 2 gives false.
     */
    @JSONField(serialize = false)
    public boolean isOpenTotal() {
        return totalOpen == 1;
    }

    /**
     * Same rule as above: only 1 counts as on.
     */
    @JSONField(serialize = false)
    public boolean isMiddleOpen() {
        return middleOpen == 1;
    }

    /**
     * Only fullMarksOpen 1 counts as on; the fullMarkRpm value is not consulted.
     */
    @JSONField(serialize = false)
    public boolean isFullMarksOpen() {
        return fullMarksOpen == 1;
    }

    /**
     * Only timesGapOpen 1 counts as on; timesGapTimes is not consulted.
     */
    @JSONField(serialize = false)
    public boolean isTimesGapOpen() {
        return timesGapOpen == 1;
    }

    /**
     * Only durationGapOpen 1 counts as on; durationGapSecond is not consulted.
     */
    @JSONField(serialize = false)
    public boolean isDurationGapOpen() {
        return durationGapOpen == 1;
    }

    /**
     * Only musicOpen 1 counts as on; musicType and musicFileName are not consulted.
     */
    @JSONField(serialize = false)
    public boolean isMusicOpen() {
        return musicOpen == 1;
    }

    /**
     * The int getters are what fastjson writes for each switch, which keeps the stored form at 0
     * or 1.
     */
    public int getTotalOpen() {
        return totalOpen;
    }

    public void setTotalOpen(int totalOpen) {
        this.totalOpen = totalOpen;
    }

    public int getMiddleOpen() {
        return middleOpen;
    }

    public void setMiddleOpen(int middleOpen) {
        this.middleOpen = middleOpen;
    }

    public int getFullMarksOpen() {
        return fullMarksOpen;
    }

    public void setFullMarksOpen(int fullMarksOpen) {
        this.fullMarksOpen = fullMarksOpen;
    }

    public int getFullMarkRpm() {
        return fullMarkRpm;
    }

    public void setFullMarkRpm(int fullMarkRpm) {
        this.fullMarkRpm = fullMarkRpm;
    }

    public int getDurationGapSecond() {
        return durationGapSecond;
    }

    public void setDurationGapSecond(int durationGapSecond) {
        this.durationGapSecond = durationGapSecond;
    }

    public int getTimesGapTimes() {
        return timesGapTimes;
    }

    public void setTimesGapTimes(int timesGapTimes) {
        this.timesGapTimes = timesGapTimes;
    }

    public int getTimesGapOpen() {
        return timesGapOpen;
    }

    public void setTimesGapOpen(int timesGapOpen) {
        this.timesGapOpen = timesGapOpen;
    }

    public int getDurationGapOpen() {
        return durationGapOpen;
    }

    public void setDurationGapOpen(int durationGapOpen) {
        this.durationGapOpen = durationGapOpen;
    }

    public int getMusicOpen() {
        return musicOpen;
    }

    public void setMusicOpen(int musicOpen) {
        this.musicOpen = musicOpen;
    }

    /**
     * No constructor sets this, so only this setter changes it from 0.
     */
    public int getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(int voiceType) {
        this.voiceType = voiceType;
    }

    /**
     * 0 for background music, 1 for a metronome.
     */
    public int getMusicType() {
        return musicType;
    }

    public void setMusicType(int musicType) {
        this.musicType = musicType;
    }

    public String getMusicFileName() {
        return musicFileName;
    }

    public void setMusicFileName(String musicFileName) {
        // Stored as given; null is allowed and is not checked against musicType.
        this.musicFileName = musicFileName;
    }

    public int getSkipStartCountdown() {
        return skipStartCountdown;
    }

    public void setSkipStartCountdown(int skipStartCountdown) {
        this.skipStartCountdown = skipStartCountdown;
    }
}
