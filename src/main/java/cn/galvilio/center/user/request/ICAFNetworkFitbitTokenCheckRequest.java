/*
 * Describes the token introspection check, sent as FORM to an absolute external OAuth2 URL instead
 * of a relative API path.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkFitbitTokenCheckRequest extends ICAFBaseNetworkRequest {

    public ICAFNetworkFitbitTokenCheckRequest() {
        apiName = "FitbitTokenCheck";
        apiUrl = "https://api.fitbit.com/1.1/oauth2/introspect";
        apiMethod = "FORM";
        module = "Account";
    }
}
