/*
 * Update result that carries the changed setting names as a list but exposes only one name.
 */
package cn.galvilio.center.user.db.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;

import java.util.ArrayList;

/**
 * Names of the settings that changed; callers read the first.
 */
public class ICAFDBAccountSettingUpdateResponse extends ICAFDBResultResponse {
    private ArrayList<String> settingName;

    /**
     * Returns null both when no list was set and when the list is empty. Otherwise it returns the
     * first entry, so ["A","B"] gives "A".
     */
    public String getSettingName() {
        return settingName == null || settingName.isEmpty() ? null : settingName.get(0);
    }

    public void setSettingName(ArrayList<String> settingName) {
        this.settingName = settingName;
    }
}
