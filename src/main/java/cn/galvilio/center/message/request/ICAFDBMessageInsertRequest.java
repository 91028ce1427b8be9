/*
 * Database command that inserts one message: the constructor sets the request name, the insert
 * method and the message module, and keeps the message as the row to write.
 */
package cn.galvilio.center.message.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.message.entity.ICAFMessage;

public class ICAFDBMessageInsertRequest extends ICAFDBCommandRequest {
    private ICAFMessage message;

    public ICAFDBMessageInsertRequest(ICAFMessage message) {
        dbRequestName = "MessageInsert";
        dbMethod = ICAFDBMethod.INSERT;
        module = "message";
        this.message = message;
    }
}
