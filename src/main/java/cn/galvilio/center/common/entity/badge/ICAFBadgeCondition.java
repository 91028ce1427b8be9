package cn.galvilio.center.common.entity.badge;

import java.io.Serializable;

/**
 * What earns a badge: a count (workouts, jumps) or a time (streak seconds).
 */
public class ICAFBadgeCondition implements Serializable {
    private long limit_count;
    private long limit_time;

    public long getLimit_count() {
        return limit_count;
    }

    public void setLimit_count(long limit_count) {
        this.limit_count = limit_count;
    }

    public long getLimit_time() {
        return limit_time;
    }

    public void setLimit_time(long limit_time) {
        this.limit_time = limit_time;
    }
}
