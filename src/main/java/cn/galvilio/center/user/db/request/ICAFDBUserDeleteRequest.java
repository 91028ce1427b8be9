/*
 * Database DELETE command in the user module. It sets only the name, method and module, and adds
 * no where clause.
 */
package cn.galvilio.center.user.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;

public class ICAFDBUserDeleteRequest extends ICAFDBCommandRequest {

    public ICAFDBUserDeleteRequest() {
        dbRequestName = "UserDelete";
        dbMethod = ICAFDBMethod.DELETE;
        module = "user";
    }
}
