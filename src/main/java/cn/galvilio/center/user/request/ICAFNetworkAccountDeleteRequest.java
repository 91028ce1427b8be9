/*
 * Builds the request for the account delete endpoint. The constructor fills the inherited endpoint
 * fields, and the caller adds a type code, password and access_sign through setters that each
 * return this for chaining.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkAccountDeleteRequest extends ICAFBaseNetworkRequest {
    /**
     * An int that defaults to 0 when never set, so an unset type looks the same as an explicit 0.
     */
    private int type;
    private String password;
    private String access_sign;

    public ICAFNetworkAccountDeleteRequest() {
        apiName = "AccountDelete";
        apiUrl = "/api/account/delete";
        apiMethod = "POST";
        module = "Account";
    }

    public int getType() {
        return type;
    }

    public ICAFNetworkAccountDeleteRequest setType(int type) {
        this.type = type;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public ICAFNetworkAccountDeleteRequest setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getAccess_sign() {
        return access_sign;
    }

    public ICAFNetworkAccountDeleteRequest setAccess_sign(String access_sign) {
        this.access_sign = access_sign;
        return this;
    }
}
