package cn.galvilio.center.common.entity.badge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The earned badges (account setting SkipBadgeGot) and those to show.
 */
public class ICAFBadgeSettingResult implements Serializable {
    private List<ICAFBadgeSettingItem> listBadgeGot = new ArrayList<>();
    private List<ICAFBadge> listBadgeGotShow = new ArrayList<>();

    public List<ICAFBadgeSettingItem> getListBadgeGot() {
        return listBadgeGot;
    }

    public void setListBadgeGot(List<ICAFBadgeSettingItem> listBadgeGot) {
        this.listBadgeGot = listBadgeGot;
    }

    public List<ICAFBadge> getListBadgeGotShow() {
        return listBadgeGotShow;
    }

    public void setListBadgeGotShow(List<ICAFBadge> listBadgeGotShow) {
        this.listBadgeGotShow = listBadgeGotShow;
    }
}
