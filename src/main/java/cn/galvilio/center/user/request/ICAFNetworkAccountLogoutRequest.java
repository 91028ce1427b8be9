/*
 * Parameterless POST to the account logout endpoint; the constructor only fills the inherited
 * endpoint fields and the subclass carries nothing else.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkAccountLogoutRequest extends ICAFBaseNetworkRequest {

    public ICAFNetworkAccountLogoutRequest() {
        apiName = "AccountLogout";
        apiUrl = "/api/account/logout";
        apiMethod = "POST";
        module = "Account";
    }
}
