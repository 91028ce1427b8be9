/*
 * Serializable record of one earned badge id and its time; the no-argument constructor leaves id
 * null and time 0, and the other sets both.
 */
package cn.galvilio.center.common.entity.badge;

import java.io.Serializable;

/**
 * A badge the account earned: badge id and time.
 */
public class ICAFBadgeSettingItem implements Serializable {
    private String id;
    private long got_badge_time;

    public ICAFBadgeSettingItem() {
    }

    public ICAFBadgeSettingItem(String id, long got_badge_time) {
        this.id = id;
        this.got_badge_time = got_badge_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getGot_badge_time() {
        return got_badge_time;
    }

    public void setGot_badge_time(long got_badge_time) {
        this.got_badge_time = got_badge_time;
    }
}
