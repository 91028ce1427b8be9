/*
 * Parameterless POST to the setting list endpoint; only the inherited endpoint fields are set.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkGetAccountSettingRequest extends ICAFBaseNetworkRequest {

    public ICAFNetworkGetAccountSettingRequest() {
        apiName = "GetAccountSetting";
        apiUrl = "/api/setting/list";
        apiMethod = "POST";
        module = "Account";
    }
}
