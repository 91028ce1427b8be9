package cn.galvilio.center.common.entity.badge;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The earned badges (account setting SkipBadgeGot) and those to show. The show list is built on
 * read from the earned ones and is not stored with the setting.
 */
public class ICAFBadgeSettingResult implements Serializable {
    private List<ICAFBadgeSettingItem> listBadgeGot = new ArrayList<>();
    @JSONField(serialize = false, deserialize = false)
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
