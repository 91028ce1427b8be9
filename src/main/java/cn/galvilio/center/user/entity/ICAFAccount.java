/*
 * Plain serializable holder for an account: a long account id, a token string and the two long ids
 * auid and muid. Numbers default to 0 and the token to null, and nothing checks or derives them.
 */
package cn.galvilio.center.user.entity;

import java.io.Serializable;

public class ICAFAccount implements Serializable {
    private long account_id;
    private String token;
    private long auid;
    private long muid;

    public long getAccount_id() {
        return account_id;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getAuid() {
        return auid;
    }

    public void setAuid(long auid) {
        this.auid = auid;
    }

    public long getMuid() {
        return muid;
    }

    public void setMuid(long muid) {
        this.muid = muid;
    }
}
