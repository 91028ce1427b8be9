/*
 * Inserts one device and one bind together in the device module; both entities are fixed at
 * construction, have no getters, and are not checked for null.
 */
package cn.galvilio.center.device.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;

public class ICAFDBBothSaveRequest extends ICAFDBCommandRequest {
    private ICAFDevice device;
    private ICAFBindInfo bindInfo;

    public ICAFDBBothSaveRequest(ICAFDevice device, ICAFBindInfo bindInfo) {
        dbRequestName = "BothSave";
        dbMethod = ICAFDBMethod.INSERT;
        module = "device";
        this.device = device;
        this.bindInfo = bindInfo;
    }
}
