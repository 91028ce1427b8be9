/*
 * Response holder adding the updated ICAFUser to the base response, null until setUser runs.
 */
package cn.galvilio.center.user.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;
import cn.galvilio.center.user.entity.ICAFUser;

public class ICAFNetworkUserUpdateResponse extends ICAFCenterNetworkResponse {
    private ICAFUser user;

    public ICAFUser getUser() {
        return user;
    }

    public void setUser(ICAFUser user) {
        this.user = user;
    }
}
