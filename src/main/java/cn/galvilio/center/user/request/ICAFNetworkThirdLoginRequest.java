/*
 * Builds the POST for third-party login, with an account, a type code and an access_code set
 * through chained setters after the constructor fixes the endpoint.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkThirdLoginRequest extends ICAFBaseNetworkRequest {
    private String account;
    private int type;
    private String access_code;

    public ICAFNetworkThirdLoginRequest() {
        apiName = "ThirdLogin";
        apiUrl = "/api/account/third_login";
        apiMethod = "POST";
        module = "Account";
    }

    public String getAccount() {
        return account;
    }

    public ICAFNetworkThirdLoginRequest setAccount(String account) {
        this.account = account;
        return this;
    }

    public int getType() {
        return type;
    }

    public ICAFNetworkThirdLoginRequest setType(int type) {
        this.type = type;
        return this;
    }

    public String getAccess_code() {
        return access_code;
    }

    public ICAFNetworkThirdLoginRequest setAccess_code(String access_code) {
        this.access_code = access_code;
        return this;
    }
}
