/*
 * Builds a database request that deletes the message rows whose data_id equals the given id.
 */
package cn.galvilio.center.message.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.message.entity.ICAFMessage;

public class ICAFDBMessageDeleteRequest extends ICAFDBCommandRequest {

    public ICAFDBMessageDeleteRequest(String dataId) {
        dbRequestName = "MessageDelete";
        dbMethod = ICAFDBMethod.DELETE;
        module = "message";
        whereOf(ICAFMessage.class, conditions("data_id", dataId));
    }
}
