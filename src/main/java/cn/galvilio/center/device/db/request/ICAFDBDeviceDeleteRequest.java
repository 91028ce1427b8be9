/*
 * Deletes in the device module with no where set, so the conditions stay null from the base class.
 */
package cn.galvilio.center.device.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;

public class ICAFDBDeviceDeleteRequest extends ICAFDBCommandRequest {

    public ICAFDBDeviceDeleteRequest() {
        dbRequestName = "DeviceDelete";
        dbMethod = ICAFDBMethod.DELETE;
        module = "device";
    }
}
