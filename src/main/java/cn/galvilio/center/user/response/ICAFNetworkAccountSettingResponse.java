/*
 * Response holder adding one ICAFAccountSetting to the base response; the setter stores the given
 * reference as is, and it stays null until set.
 */
package cn.galvilio.center.user.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;
import cn.galvilio.center.user.entity.ICAFAccountSetting;

public class ICAFNetworkAccountSettingResponse extends ICAFCenterNetworkResponse {
    private ICAFAccountSetting setting;

    public ICAFAccountSetting getSetting() {
        return setting;
    }

    public void setSetting(ICAFAccountSetting setting) {
        this.setting = setting;
    }
}
