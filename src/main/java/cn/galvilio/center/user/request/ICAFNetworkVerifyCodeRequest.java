/*
 * Builds the POST that checks a code, carrying the account, type, code_type and the vcode itself.
 * The constructor fixes the endpoint, and each setter returns this for chaining.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkVerifyCodeRequest extends ICAFBaseNetworkRequest {
    private String account;
    private int type;
    /**
     * Kept separate from type, and defaults to 0 like it; vcode and account stay null until set.
     */
    private int code_type;
    private String vcode;

    public ICAFNetworkVerifyCodeRequest() {
        apiName = "VerifyCode";
        apiUrl = "/api/account/verify_code";
        apiMethod = "POST";
        module = "Account";
    }

    public String getAccount() {
        return account;
    }

    public ICAFNetworkVerifyCodeRequest setAccount(String account) {
        this.account = account;
        return this;
    }

    public int getType() {
        return type;
    }

    public ICAFNetworkVerifyCodeRequest setType(int type) {
        this.type = type;
        return this;
    }

    public int getCode_type() {
        return code_type;
    }

    public ICAFNetworkVerifyCodeRequest setCode_type(int code_type) {
        this.code_type = code_type;
        return this;
    }

    public String getVcode() {
        return vcode;
    }

    public ICAFNetworkVerifyCodeRequest setVcode(String vcode) {
        this.vcode = vcode;
        return this;
    }
}
