/*
 * Response holder whose only addition to the base response is an ICAFAccount, set and read through
 * plain accessors.
 */
package cn.galvilio.center.user.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;
import cn.galvilio.center.user.entity.ICAFAccount;

public class ICAFNetworkAccountBindResponse extends ICAFCenterNetworkResponse {
    private ICAFAccount account;

    public ICAFAccount getAccount() {
        return account;
    }

    public void setAccount(ICAFAccount account) {
        this.account = account;
    }
}
