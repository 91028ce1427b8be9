package app.model;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * One skip-rope report: live while jumping (stabilized false), final when the session ends.
 */
public class SkipData {
    public boolean stabilized;
    /**
     * Seconds since 1970 when the session started.
     */
    public long time;
    public ICConstant.ICSkipMode mode = ICConstant.ICSkipMode.ICSkipModeFreedom;
    /**
     * Target of the mode: seconds for timing, jumps for count.
     */
    public int setting;
    public int skipCount;
    public int elapsedTime;
    public int actualTime;
    public int avgFreq;
    public int fastestFreq;
    public int freqCount;
    public int mostJump;
    public double caloriesBurned;
    public double fatBurnEfficiency;
    /**
     * One entry per unbroken run of jumps.
     */
    public List<Freq> freqs = new ArrayList<>();

    public int getSkipCount() {
        return skipCount;
    }

    public static class Freq {
        public int duration;
        public int skipCount;

        public Freq(int duration, int skipCount) {
            this.duration = duration;
            this.skipCount = skipCount;
        }
    }
}
