/*
 * Queries the device module's device rows.
 */
package cn.galvilio.center.device.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.device.entity.ICAFDevice;

import java.util.HashMap;

public class ICAFDBDeviceQueryRequest extends ICAFDBCommandRequest {

    public ICAFDBDeviceQueryRequest() {
        dbRequestName = "DeviceQuery";
        dbMethod = ICAFDBMethod.QUERY;
        module = "device";
        // Puts an empty condition map under the device entity, so where has one key and no column
        // filter.
        whereOf(ICAFDevice.class, new HashMap<>());
    }
}
