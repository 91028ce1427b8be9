/*
 * Builds the POST for the account unbind endpoint. It names the binding by an int kind and an
 * account string, given either to the two-argument constructor or through chained setters.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkAccountUnBindRequest extends ICAFBaseNetworkRequest {
    private int type_bind;
    private String account_bind;

    public ICAFNetworkAccountUnBindRequest() {
        apiName = "AccountUnBind";
        apiUrl = "/api/account/unbind_account";
        apiMethod = "POST";
        module = "Account";
    }

    /**
     * Runs this() before storing the pair, so the endpoint fields are set exactly as in the
     * no-argument form.
     */
    public ICAFNetworkAccountUnBindRequest(int type_bind, String account_bind) {
        this();
        this.type_bind = type_bind;
        this.account_bind = account_bind;
    }

    public int getType_bind() {
        return type_bind;
    }

    public ICAFNetworkAccountUnBindRequest setType_bind(int type_bind) {
        this.type_bind = type_bind;
        return this;
    }

    public String getAccount_bind() {
        return account_bind;
    }

    public ICAFNetworkAccountUnBindRequest setAccount_bind(String account_bind) {
        this.account_bind = account_bind;
        return this;
    }
}
