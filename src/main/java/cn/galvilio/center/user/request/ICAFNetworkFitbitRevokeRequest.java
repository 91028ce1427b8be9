/*
 * Describes the token revoke call, sent as FORM to an absolute external OAuth2 URL rather than a
 * relative path.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkFitbitRevokeRequest extends ICAFBaseNetworkRequest {

    public ICAFNetworkFitbitRevokeRequest() {
        apiName = "FitbitRevoke";
        apiUrl = "https://api.fitbit.com/oauth2/revoke";
        apiMethod = "FORM";
        module = "Account";
    }
}
