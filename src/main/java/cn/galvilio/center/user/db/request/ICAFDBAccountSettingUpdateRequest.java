/*
 * Database UPDATE command in the user module that carries a list of account settings. The list
 * starts null and is filled only through setSetting, which keeps the caller's reference.
 */
package cn.galvilio.center.user.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.user.entity.ICAFAccountSetting;

import java.util.List;

public class ICAFDBAccountSettingUpdateRequest extends ICAFDBCommandRequest {
    private List<ICAFAccountSetting> setting;

    public ICAFDBAccountSettingUpdateRequest() {
        dbRequestName = "AccountSettingUpdate";
        dbMethod = ICAFDBMethod.UPDATE;
        module = "user";
    }

    public List<ICAFAccountSetting> getSetting() {
        return setting;
    }

    public void setSetting(List<ICAFAccountSetting> setting) {
        this.setting = setting;
    }
}
