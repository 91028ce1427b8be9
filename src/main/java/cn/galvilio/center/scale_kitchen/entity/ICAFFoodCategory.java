/*
 * Holds one category as parsed from the server, together with a local icon resource id. The
 * resource id is marked so fastjson leaves it out of any JSON it writes. It has no setter, so only
 * the three-argument constructor gives it a value, and every other instance reports 0.
 */
package cn.galvilio.center.scale_kitchen.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A food category: server fields (cid, name, icon url) and the local icon drawable.
 */
public class ICAFFoodCategory implements Serializable {
    private String cid;
    private String name;
    private String icon;
    private int is_deleted;
    @JSONField(serialize = false)
    private int iconResource;

    public ICAFFoodCategory() {
    }

    /**
     * Fills only cid, name and the local resource id, and leaves icon null and is_deleted at 0.
     */
    public ICAFFoodCategory(String cid, String name, int iconResource) {
        this.cid = cid;
        this.name = name;
        this.iconResource = iconResource;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public int getIconResource() {
        return iconResource;
    }
}
