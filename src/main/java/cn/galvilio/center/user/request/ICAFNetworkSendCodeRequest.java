/*
 * Builds the POST that asks the server to send a code. It carries the account and three int
 * fields: type, code_type and is_reg. The constructor fixes the endpoint, and the setters chain.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkSendCodeRequest extends ICAFBaseNetworkRequest {
    private String account;
    private int type;
    /**
     * code_type is kept apart from type, so both must be set.
     */
    private int code_type;
    /**
     * An int flag rather than a boolean, so any int value can be set; it defaults to 0.
     */
    private int is_reg;

    public ICAFNetworkSendCodeRequest() {
        apiName = "SendCode";
        apiUrl = "/api/account/send_code";
        apiMethod = "POST";
        module = "Account";
    }

    public String getAccount() {
        return account;
    }

    public ICAFNetworkSendCodeRequest setAccount(String account) {
        this.account = account;
        return this;
    }

    public int getType() {
        return type;
    }

    public ICAFNetworkSendCodeRequest setType(int type) {
        this.type = type;
        return this;
    }

    public int getCode_type() {
        return code_type;
    }

    public ICAFNetworkSendCodeRequest setCode_type(int code_type) {
        this.code_type = code_type;
        return this;
    }

    public int getIs_reg() {
        return is_reg;
    }

    public ICAFNetworkSendCodeRequest setIs_reg(int is_reg) {
        this.is_reg = is_reg;
        return this;
    }
}
