/*
 * Plain holder whose four totals, streak figures and four session references are filled through
 * setters. The only computed value is the maximum of the streak list. The int fields start at 0
 * and the references at null, so an unfilled holder reports zeros and no sessions.
 */
package cn.galvilio.center.skip.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Totals and records over all skip sessions.
 */
public class ICAFSkipStatistics implements Serializable {
    private int nTotalJumps;
    private int nTotalDuration;
    private int nTotalBurn;
    private int nTotalWorkout;
    private int continuousDay;
    /**
     * The list that getMaxContinuous scans; it may hold null entries, which the scan skips.
     */
    private List<Integer> listContinuous;
    private ICAFSkip skipBestJump;
    private ICAFSkip skipBestDuration;
    private ICAFSkip skipBestBurn;
    private ICAFSkip skipLast;

    /**
     * The longest streak of consecutive days in listContinuous.
     */
    public int getMaxContinuous() {
        // Starting at 0 means a null list, an empty list or a list with no positive entry returns
        // 0.
        int max = 0;
        if (listContinuous != null) {
            for (Integer days : listContinuous) {
                // The null check comes before the comparison because unboxing a null Integer would
                // throw; for example, [3, null, 7, 2] returns 7.
                if (days != null && days > max) {
                    max = days;
                }
            }
        }
        return max;
    }

    public int getnTotalJumps() {
        return nTotalJumps;
    }

    public void setnTotalJumps(int nTotalJumps) {
        this.nTotalJumps = nTotalJumps;
    }

    public int getnTotalDuration() {
        return nTotalDuration;
    }

    public void setnTotalDuration(int nTotalDuration) {
        this.nTotalDuration = nTotalDuration;
    }

    public int getnTotalBurn() {
        return nTotalBurn;
    }

    public void setnTotalBurn(int nTotalBurn) {
        this.nTotalBurn = nTotalBurn;
    }

    public int getnTotalWorkout() {
        return nTotalWorkout;
    }

    public void setnTotalWorkout(int nTotalWorkout) {
        this.nTotalWorkout = nTotalWorkout;
    }

    public int getContinuousDay() {
        return continuousDay;
    }

    public void setContinuousDay(int continuousDay) {
        this.continuousDay = continuousDay;
    }

    public List<Integer> getListContinuous() {
        return listContinuous;
    }

    public void setListContinuous(List<Integer> listContinuous) {
        this.listContinuous = listContinuous;
    }

    public ICAFSkip getSkipBestJump() {
        return skipBestJump;
    }

    public void setSkipBestJump(ICAFSkip skipBestJump) {
        this.skipBestJump = skipBestJump;
    }

    public ICAFSkip getSkipBestDuration() {
        return skipBestDuration;
    }

    public void setSkipBestDuration(ICAFSkip skipBestDuration) {
        this.skipBestDuration = skipBestDuration;
    }

    public ICAFSkip getSkipBestBurn() {
        return skipBestBurn;
    }

    public void setSkipBestBurn(ICAFSkip skipBestBurn) {
        this.skipBestBurn = skipBestBurn;
    }

    public ICAFSkip getSkipLast() {
        return skipLast;
    }

    public void setSkipLast(ICAFSkip skipLast) {
        this.skipLast = skipLast;
    }
}
