/*
 * Response holder for user creation, adding the ICAFAccount, the created ICAFUser and a long auid
 * to the base response. Each has a plain getter and setter. The objects stay null and auid stays 0
 * until set.
 */
package cn.galvilio.center.user.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;
import cn.galvilio.center.user.entity.ICAFAccount;
import cn.galvilio.center.user.entity.ICAFUser;

public class ICAFNetworkUserCreateResponse extends ICAFCenterNetworkResponse {
    private ICAFAccount account;
    private ICAFUser user;
    private long auid;

    public ICAFAccount getAccount() {
        return account;
    }

    public void setAccount(ICAFAccount account) {
        this.account = account;
    }

    public ICAFUser getUser() {
        return user;
    }

    public void setUser(ICAFUser user) {
        this.user = user;
    }

    public long getAuid() {
        return auid;
    }

    public void setAuid(long auid) {
        this.auid = auid;
    }
}
