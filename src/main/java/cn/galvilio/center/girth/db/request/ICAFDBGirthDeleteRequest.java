/*
 * Local database delete in the girth module that removes the ICAFHeight row whose data_id equals
 * the given id.
 */
package cn.galvilio.center.girth.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.height.entity.ICAFHeight;

public class ICAFDBGirthDeleteRequest extends ICAFDBCommandRequest {

    public ICAFDBGirthDeleteRequest(String dataId) {
        dbRequestName = "GirthDelete";
        dbMethod = ICAFDBMethod.DELETE;
        module = "girth";
        whereOf(ICAFHeight.class, conditions("data_id", dataId));
    }
}
