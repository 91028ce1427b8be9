package cn.galvilio.model;

/**
 * One row of the device selection list: a device or a group (type 1), its name and logo, and
 * whether it is selected. The first row also carries whether "select all" is offered.
 */
public class ICMDeviceSelectData {
    public String name;
    public String logoUrl;
    public int type;
    public boolean select;
    public boolean selectAll;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }
}
