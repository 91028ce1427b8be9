/*
 * Parameterless POST to the third-party list endpoint; only the inherited endpoint fields are set.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkThirdListRequest extends ICAFBaseNetworkRequest {

    public ICAFNetworkThirdListRequest() {
        apiName = "ThirdList";
        apiUrl = "/api/account/third_list";
        apiMethod = "POST";
        module = "Account";
    }
}
