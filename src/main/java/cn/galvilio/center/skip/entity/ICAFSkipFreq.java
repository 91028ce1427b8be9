/*
 * Plain pair of counts for one run. A session stores a list of these inside its ext JSON under the
 * key freqs, and parsing maps them back through these property names.
 */
package cn.galvilio.center.skip.entity;

import java.io.Serializable;

/**
 * One uninterrupted run of a skip session: jumps and seconds.
 */
public class ICAFSkipFreq implements Serializable {
    private int skip_count;
    private int duration;

    public int getSkip_count() {
        return skip_count;
    }

    public void setSkip_count(int skip_count) {
        this.skip_count = skip_count;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
