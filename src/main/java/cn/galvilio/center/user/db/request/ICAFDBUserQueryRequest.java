/*
 * Database QUERY command for users. The no-argument form has no condition, while the string form
 * adds an account_id condition on the user entity.
 */
package cn.galvilio.center.user.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.user.entity.ICAFUser;

public class ICAFDBUserQueryRequest extends ICAFDBCommandRequest {

    public ICAFDBUserQueryRequest() {
        dbRequestName = "UserQuery";
        dbMethod = ICAFDBMethod.QUERY;
        module = "user";
    }

    public ICAFDBUserQueryRequest(String accountId) {
        this();
        whereOf(ICAFUser.class, conditions("account_id", accountId));
    }
}
