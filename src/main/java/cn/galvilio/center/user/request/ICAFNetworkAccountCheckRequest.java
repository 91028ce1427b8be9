/*
 * Describes a POST request to the check_account endpoint in the Account module, carrying an
 * account string, an int type and an access_code. The setters return this for chaining, and unset
 * fields stay 0 or null.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkAccountCheckRequest extends ICAFBaseNetworkRequest {
    private String account;
    private int type;
    private String access_code;

    /**
     * Fills in the inherited route fields only. The payload fields are left at their defaults.
     */
    public ICAFNetworkAccountCheckRequest() {
        apiName = "AccountCheck";
        apiUrl = "/api/account/check_account";
        apiMethod = "POST";
        module = "Account";
    }

    public String getAccount() {
        return account;
    }

    public ICAFNetworkAccountCheckRequest setAccount(String account) {
        this.account = account;
        return this;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns this, so the type can be set in the same expression as the account, as in new
     * ICAFNetworkAccountCheckRequest().setAccount(a).setType(1).
     */
    public ICAFNetworkAccountCheckRequest setType(int type) {
        this.type = type;
        return this;
    }

    public String getAccess_code() {
        return access_code;
    }

    public ICAFNetworkAccountCheckRequest setAccess_code(String access_code) {
        this.access_code = access_code;
        return this;
    }
}
