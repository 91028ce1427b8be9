/*
 * Describes a POST request to the bind_account endpoint in the Account module. It carries a type,
 * account and access_code, a second set of bind fields, and a password and verification code. The
 * constructor sets only the route, and ints default to 0 and strings to null until set. Each
 * setter returns this, so a request is built in one chained expression.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkAccountBindRequest extends ICAFBaseNetworkRequest {
    private int type;
    private String account;
    private String access_code;
    private int type_bind;
    private String account_bind;
    private String account_id_bind;
    private String password;
    private String vcode;

    /**
     * Fills in the inherited route fields only. Every payload field is left at its default until a
     * setter is called.
     */
    public ICAFNetworkAccountBindRequest() {
        apiName = "AccountBind";
        apiUrl = "/api/account/bind_account";
        apiMethod = "POST";
        module = "Account";
    }

    public int getType() {
        return type;
    }

    /**
     * Returns this for chaining, as in new
     * ICAFNetworkAccountBindRequest().setType(1).setAccount(a).setVcode(c).
     */
    public ICAFNetworkAccountBindRequest setType(int type) {
        this.type = type;
        return this;
    }

    public String getAccount() {
        return account;
    }

    public ICAFNetworkAccountBindRequest setAccount(String account) {
        this.account = account;
        return this;
    }

    public String getAccess_code() {
        return access_code;
    }

    public ICAFNetworkAccountBindRequest setAccess_code(String access_code) {
        this.access_code = access_code;
        return this;
    }

    public int getType_bind() {
        return type_bind;
    }

    /**
     * Its own field, separate from type. Leaving it unset sends 0.
     */
    public ICAFNetworkAccountBindRequest setType_bind(int type_bind) {
        this.type_bind = type_bind;
        return this;
    }

    public String getAccount_bind() {
        return account_bind;
    }

    public ICAFNetworkAccountBindRequest setAccount_bind(String account_bind) {
        this.account_bind = account_bind;
        return this;
    }

    public String getAccount_id_bind() {
        return account_id_bind;
    }

    /**
     * Kept as a string, alongside account_bind. Nothing here requires either one to be set.
     */
    public ICAFNetworkAccountBindRequest setAccount_id_bind(String account_id_bind) {
        this.account_id_bind = account_id_bind;
        return this;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Stored as given with no check, and like the other fields it is null until set.
     */
    public ICAFNetworkAccountBindRequest setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getVcode() {
        return vcode;
    }

    public ICAFNetworkAccountBindRequest setVcode(String vcode) {
        this.vcode = vcode;
        return this;
    }
}
