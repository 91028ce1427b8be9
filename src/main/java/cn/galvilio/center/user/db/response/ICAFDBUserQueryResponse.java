/*
 * Query result that holds the users read back. The list is null until setUsers is called.
 */
package cn.galvilio.center.user.db.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;
import cn.galvilio.center.user.entity.ICAFUser;

import java.util.List;

public class ICAFDBUserQueryResponse extends ICAFDBResultResponse {
    private List<ICAFUser> users;

    public List<ICAFUser> getUsers() {
        return users;
    }

    public void setUsers(List<ICAFUser> users) {
        this.users = users;
    }
}
