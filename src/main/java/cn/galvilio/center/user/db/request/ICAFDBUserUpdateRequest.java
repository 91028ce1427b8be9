/*
 * Database UPDATE command in the user module that carries the users to write, either as a list or
 * as one user.
 */
package cn.galvilio.center.user.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.user.entity.ICAFUser;

import java.util.Collections;
import java.util.List;

public class ICAFDBUserUpdateRequest extends ICAFDBCommandRequest {
    private List<ICAFUser> users;

    public ICAFDBUserUpdateRequest() {
        dbRequestName = "UserUpdate";
        dbMethod = ICAFDBMethod.UPDATE;
        module = "user";
    }

    /**
     * Collections.singletonList is fixed-size and unmodifiable, so adding or removing through
     * getUsers() throws UnsupportedOperationException. setUsers can swap in a mutable list.
     */
    public ICAFDBUserUpdateRequest(ICAFUser user) {
        this();
        users = Collections.singletonList(user);
    }

    public List<ICAFUser> getUsers() {
        return users;
    }

    public void setUsers(List<ICAFUser> users) {
        this.users = users;
    }
}
