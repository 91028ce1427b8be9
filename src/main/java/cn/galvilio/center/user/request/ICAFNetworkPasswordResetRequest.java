/*
 * Builds the POST for password reset. It holds a type code, the account, a verification code, the
 * new password and an access_sign. The endpoint comes from the constructor, and the parameters
 * come from setters that return this so calls chain.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkPasswordResetRequest extends ICAFBaseNetworkRequest {
    /**
     * Defaults to 0 when setType is never called. The following strings start as null.
     */
    private int type;
    private String account;
    private String vcode;
    private String password;
    private String access_sign;

    public ICAFNetworkPasswordResetRequest() {
        apiName = "PasswordReset";
        apiUrl = "/api/account/password_reset";
        apiMethod = "POST";
        module = "Account";
    }

    public int getType() {
        return type;
    }

    public ICAFNetworkPasswordResetRequest setType(int type) {
        this.type = type;
        return this;
    }

    public String getAccount() {
        return account;
    }

    public ICAFNetworkPasswordResetRequest setAccount(String account) {
        this.account = account;
        return this;
    }

    public String getVcode() {
        return vcode;
    }

    public ICAFNetworkPasswordResetRequest setVcode(String vcode) {
        this.vcode = vcode;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public ICAFNetworkPasswordResetRequest setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getAccess_sign() {
        return access_sign;
    }

    public ICAFNetworkPasswordResetRequest setAccess_sign(String access_sign) {
        this.access_sign = access_sign;
        return this;
    }
}
