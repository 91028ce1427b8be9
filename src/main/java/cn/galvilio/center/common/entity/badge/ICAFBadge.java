/*
 * Serializable badge record holding an id, a kind key, a sort order, two image addresses, the
 * condition that earns it and the earn time, each with a plain getter and setter.
 */
package cn.galvilio.center.common.entity.badge;

import java.io.Serializable;

/**
 * One skip badge (medal) and when it was earned.
 */
public class ICAFBadge implements Serializable {
    private String id;
    private String code_key;
    /**
     * Ordering value for listing badges; this class itself never sorts by it.
     */
    private int sort;
    private String highlighturl;
    private String url;
    /**
     * The setter keeps the given condition by reference, so later changes to that object show
     * here.
     */
    private ICAFBadgeCondition itemCondition;
    /**
     * Stays 0, the long default, until set.
     */
    private long got_badge_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode_key() {
        return code_key;
    }

    public void setCode_key(String code_key) {
        this.code_key = code_key;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getHighlighturl() {
        return highlighturl;
    }

    public void setHighlighturl(String highlighturl) {
        this.highlighturl = highlighturl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ICAFBadgeCondition getItemCondition() {
        return itemCondition;
    }

    public void setItemCondition(ICAFBadgeCondition itemCondition) {
        this.itemCondition = itemCondition;
    }

    public long getGot_badge_time() {
        return got_badge_time;
    }

    public void setGot_badge_time(long got_badge_time) {
        this.got_badge_time = got_badge_time;
    }
}
