package cn.galvilio.center.user.db.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;

import java.util.ArrayList;

/**
 * Names of the settings that changed.
 */
public class ICAFDBAccountSettingUpdateResponse extends ICAFDBResultResponse {
    private ArrayList<String> settingName;

    public ArrayList<String> getSettingName() {
        return settingName;
    }

    public void setSettingName(ArrayList<String> settingName) {
        this.settingName = settingName;
    }
}
