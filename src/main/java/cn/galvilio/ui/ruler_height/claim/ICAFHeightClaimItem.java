package cn.galvilio.ui.ruler_height.claim;

import cn.galvilio.center.height.entity.ICAFHeight;

/**
 * One row of the height claim list: the record and its texts as shown.
 */
public class ICAFHeightClaimItem {

    public String time;

    public String height;

    public String heightUnit;

    public ICAFHeight origin;

    public void setTime(String time) {
        this.time = time;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setHeightUnit(String heightUnit) {
        this.heightUnit = heightUnit;
    }

    public void setOrigin(ICAFHeight origin) {
        this.origin = origin;
    }
}
