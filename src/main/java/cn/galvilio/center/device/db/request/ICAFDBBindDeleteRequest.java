/*
 * Deletes in the device module with no where set, so the conditions stay null from the base class.
 */
package cn.galvilio.center.device.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;

public class ICAFDBBindDeleteRequest extends ICAFDBCommandRequest {

    public ICAFDBBindDeleteRequest() {
        dbRequestName = "BindDelete";
        dbMethod = ICAFDBMethod.DELETE;
        module = "device";
    }
}
