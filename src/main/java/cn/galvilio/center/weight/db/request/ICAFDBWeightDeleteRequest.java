/*
 * Database command request tagged DELETE in the weight module; the constructor only fixes its
 * name, method and module.
 */
package cn.galvilio.center.weight.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;

public class ICAFDBWeightDeleteRequest extends ICAFDBCommandRequest {

    public ICAFDBWeightDeleteRequest() {
        dbRequestName = "WeightDelete";
        dbMethod = ICAFDBMethod.DELETE;
        module = "weight";
    }
}
