package cn.galvilio.model;

/**
 * The time, in seconds, from which the 90-day password expiry is counted.
 */
public class ICMPasswordExpiredTimeData {
    public long time;

    public ICMPasswordExpiredTimeData() {
    }

    public ICMPasswordExpiredTimeData(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
