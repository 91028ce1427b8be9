package cn.galvilio.ui.ruler_height.claim;

import java.util.List;

/**
 * The rows of the height claim list that share one date.
 */
public class ICAFHeightClaimGroupItem {

    public String date;

    public List<ICAFHeightClaimItem> items;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
