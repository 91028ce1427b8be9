/*
 * Builds a database request that deletes the height rows whose data_id equals the given id.
 */
package cn.galvilio.center.height.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.height.entity.ICAFHeight;

public class ICAFDBHeightDeleteRequest extends ICAFDBCommandRequest {

    public ICAFDBHeightDeleteRequest(String dataId) {
        dbRequestName = "HeightDelete";
        dbMethod = ICAFDBMethod.DELETE;
        module = "height";
        // Unlike the height queries, this request has no type condition, so a matching row of any
        // type is deleted.
        whereOf(ICAFHeight.class, conditions("data_id", dataId));
    }
}
