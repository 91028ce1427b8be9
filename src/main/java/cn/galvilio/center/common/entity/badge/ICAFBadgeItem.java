/*
 * Groups one badge kind's key with its list of badges; the list is null until set.
 */
package cn.galvilio.center.common.entity.badge;

import java.io.Serializable;
import java.util.List;

/**
 * One badge kind (1 workouts, 2 jumps, 3 streak) with its medals.
 */
public class ICAFBadgeItem implements Serializable {
    private String code_key;
    /**
     * The setter stores the caller's list itself, so later changes to it show here.
     */
    private List<ICAFBadge> medals;

    public String getCode_key() {
        return code_key;
    }

    public void setCode_key(String code_key) {
        this.code_key = code_key;
    }

    public List<ICAFBadge> getMedals() {
        return medals;
    }

    public void setMedals(List<ICAFBadge> medals) {
        this.medals = medals;
    }
}
