/*
 * Network response holding the badge kinds in a map; the setter keeps the given map itself.
 */
package cn.galvilio.center.common.response;

import cn.galvilio.center.common.entity.badge.ICAFBadgeItem;
import cn.galvilio.center.network.ICAFCenterNetworkResponse;

import java.util.HashMap;

/**
 * The badge kinds keyed by kind (1 workouts, 2 jumps, 3 streak).
 */
public class ICAFNetworkGetBadgeResponse extends ICAFCenterNetworkResponse {
    /**
     * Null until set, so callers must check it before any lookup.
     */
    private HashMap<Integer, ICAFBadgeItem> badges;

    public HashMap<Integer, ICAFBadgeItem> getBadges() {
        return badges;
    }

    public void setBadges(HashMap<Integer, ICAFBadgeItem> badges) {
        this.badges = badges;
    }
}
