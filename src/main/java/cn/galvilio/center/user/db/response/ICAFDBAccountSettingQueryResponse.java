/*
 * Query result that holds the account settings read back. The list is null until setSettings is
 * called, so check it before iterating.
 */
package cn.galvilio.center.user.db.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;
import cn.galvilio.center.user.entity.ICAFAccountSetting;

import java.util.List;

public class ICAFDBAccountSettingQueryResponse extends ICAFDBResultResponse {
    private List<ICAFAccountSetting> settings;

    public List<ICAFAccountSetting> getSettings() {
        return settings;
    }

    public void setSettings(List<ICAFAccountSetting> settings) {
        this.settings = settings;
    }
}
