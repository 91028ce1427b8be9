/*
 * Builds the POST for account login, holding the account, a type code, a verification code, an
 * access_code and an access_sign. The constructor fixes the endpoint, and chained setters, each
 * returning this, supply whichever credentials the chosen type uses.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkLoginRequest extends ICAFBaseNetworkRequest {
    private String account;
    /**
     * The int type defaults to 0 if never set. Every string field stays null until its setter
     * runs, so unset credentials go out as null rather than empty strings.
     */
    private int type;
    private String vcode;
    private String access_code;
    private String access_sign;

    public ICAFNetworkLoginRequest() {
        apiName = "Login";
        apiUrl = "/api/account/login";
        apiMethod = "POST";
        module = "Account";
    }

    public String getAccount() {
        return account;
    }

    public ICAFNetworkLoginRequest setAccount(String account) {
        this.account = account;
        return this;
    }

    public int getType() {
        return type;
    }

    public ICAFNetworkLoginRequest setType(int type) {
        this.type = type;
        return this;
    }

    public String getVcode() {
        return vcode;
    }

    public ICAFNetworkLoginRequest setVcode(String vcode) {
        this.vcode = vcode;
        return this;
    }

    public String getAccess_code() {
        return access_code;
    }

    public ICAFNetworkLoginRequest setAccess_code(String access_code) {
        this.access_code = access_code;
        return this;
    }

    public String getAccess_sign() {
        return access_sign;
    }

    public ICAFNetworkLoginRequest setAccess_sign(String access_sign) {
        this.access_sign = access_sign;
        return this;
    }
}
