package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

/**
 * Builds the POST for account registration, with the account, a type code, a verification code and
 * an access_code. The constructor sets the endpoint, and chained setters return this.
 */
public class ICAFNetworkRegisterRequest extends ICAFBaseNetworkRequest {
    private String account;
    /**
     * The type defaults to 0 and the three strings to null until their setters run.
     */
    private int type;
    private String vcode;
    private String access_code;

    public ICAFNetworkRegisterRequest() {
        apiName = "Register";
        apiUrl = "/api/account/register";
        apiMethod = "POST";
        module = "Account";
    }

    public String getAccount() {
        return account;
    }

    public ICAFNetworkRegisterRequest setAccount(String account) {
        this.account = account;
        return this;
    }

    public int getType() {
        return type;
    }

    public ICAFNetworkRegisterRequest setType(int type) {
        this.type = type;
        return this;
    }

    public String getVcode() {
        return vcode;
    }

    public ICAFNetworkRegisterRequest setVcode(String vcode) {
        this.vcode = vcode;
        return this;
    }

    public String getAccess_code() {
        return access_code;
    }

    public ICAFNetworkRegisterRequest setAccess_code(String access_code) {
        this.access_code = access_code;
        return this;
    }
}
