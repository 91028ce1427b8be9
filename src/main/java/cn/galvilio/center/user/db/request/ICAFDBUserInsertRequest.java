/*
 * Database INSERT command in the user module that carries a list of users. The list is null until
 * setUsers stores the caller's reference.
 */
package cn.galvilio.center.user.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.user.entity.ICAFUser;

import java.util.List;

public class ICAFDBUserInsertRequest extends ICAFDBCommandRequest {
    private List<ICAFUser> users;

    public ICAFDBUserInsertRequest() {
        dbRequestName = "UserInsert";
        dbMethod = ICAFDBMethod.INSERT;
        module = "user";
    }

    public List<ICAFUser> getUsers() {
        return users;
    }

    public void setUsers(List<ICAFUser> users) {
        this.users = users;
    }
}
