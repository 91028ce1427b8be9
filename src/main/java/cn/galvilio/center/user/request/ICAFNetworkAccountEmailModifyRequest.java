/*
 * Builds the POST for the account email modify endpoint, holding a type code, the account, a
 * verification code, a password and an access_sign. Either constructor gives the same endpoint
 * settings. Setters return this so values can be chained after construction.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkAccountEmailModifyRequest extends ICAFBaseNetworkRequest {
    /**
     * Defaults to 0 unless set by the one-argument constructor or setType. The string fields below
     * stay null until set.
     */
    private int type;
    private String account;
    private String vcode;
    private String password;
    private String access_sign;

    public ICAFNetworkAccountEmailModifyRequest() {
        apiName = "AccountEmailModify";
        apiUrl = "/api/account/email_modify";
        apiMethod = "POST";
        module = "Account";
    }

    /**
     * Calls this() first so this form gets the same apiName, apiUrl, apiMethod and module as the
     * no-argument form, and only then stores the type.
     */
    public ICAFNetworkAccountEmailModifyRequest(int type) {
        this();
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public ICAFNetworkAccountEmailModifyRequest setType(int type) {
        this.type = type;
        return this;
    }

    public String getAccount() {
        return account;
    }

    public ICAFNetworkAccountEmailModifyRequest setAccount(String account) {
        this.account = account;
        return this;
    }

    public String getVcode() {
        return vcode;
    }

    public ICAFNetworkAccountEmailModifyRequest setVcode(String vcode) {
        this.vcode = vcode;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public ICAFNetworkAccountEmailModifyRequest setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getAccess_sign() {
        return access_sign;
    }

    public ICAFNetworkAccountEmailModifyRequest setAccess_sign(String access_sign) {
        this.access_sign = access_sign;
        return this;
    }
}
