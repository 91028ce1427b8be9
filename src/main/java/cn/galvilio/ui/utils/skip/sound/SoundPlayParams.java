package cn.galvilio.ui.utils.skip.sound;

import java.io.Serializable;

/**
 * What a voice announcement says: the mode (0 free, 1 timing, 2 count), jumps and seconds so far,
 * and what is left of a count or timing target.
 */
public class SoundPlayParams implements Serializable {
    public int nSkipMode;
    public int nSkipCount;
    public int nSkipTime;
    public int nRemainCount;
    public int nRemainTime;

    public SoundPlayParams(int nSkipMode, int nSkipCount, int nSkipTime, int nRemainCount, int nRemainTime) {
        this.nSkipMode = nSkipMode;
        this.nSkipCount = nSkipCount;
        this.nSkipTime = nSkipTime;
        this.nRemainCount = nRemainCount;
        this.nRemainTime = nRemainTime;
    }

    @Override
    public String toString() {
        return "SoundPlayParams{nSkipMode=" + nSkipMode + ", nSkipCount=" + nSkipCount + ", nSkipTime=" + nSkipTime
                + ", nRemainCount=" + nRemainCount + ", nRemainTime=" + nRemainTime + "}";
    }
}
