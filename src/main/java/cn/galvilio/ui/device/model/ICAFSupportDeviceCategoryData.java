package cn.galvilio.ui.device.model;

import java.io.Serializable;

/**
 * One device category that can be added: device type and sub-type, name and icon. Pages pass it
 * on as a Serializable extra.
 */
public class ICAFSupportDeviceCategoryData implements Serializable {
    private int type;
    private int typeSub;
    private String name;
    private int iconResources;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTypeSub() {
        return typeSub;
    }

    public void setTypeSub(int typeSub) {
        this.typeSub = typeSub;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconResources() {
        return iconResources;
    }

    public void setIconResources(int iconResources) {
        this.iconResources = iconResources;
    }
}
