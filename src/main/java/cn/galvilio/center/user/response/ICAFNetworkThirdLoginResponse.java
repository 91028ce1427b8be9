/*
 * Response holder for third-party login with the same shape as the login response: an ICAFAccount,
 * a list of ICAFUser and an is_del flag. The setters store references as given. The boolean getter
 * is isIs_del because the field name already begins with "is".
 */
package cn.galvilio.center.user.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;
import cn.galvilio.center.user.entity.ICAFAccount;
import cn.galvilio.center.user.entity.ICAFUser;

import java.util.List;

public class ICAFNetworkThirdLoginResponse extends ICAFCenterNetworkResponse {
    private ICAFAccount account;
    private List<ICAFUser> users;
    /**
     * Defaults to false when never set.
     */
    private boolean is_del;

    public ICAFAccount getAccount() {
        return account;
    }

    public void setAccount(ICAFAccount account) {
        this.account = account;
    }

    public List<ICAFUser> getUsers() {
        return users;
    }

    public void setUsers(List<ICAFUser> users) {
        this.users = users;
    }

    public boolean isIs_del() {
        return is_del;
    }

    public void setIs_del(boolean is_del) {
        this.is_del = is_del;
    }
}
