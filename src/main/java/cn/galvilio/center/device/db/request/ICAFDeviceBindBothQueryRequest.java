/*
 * Builds one query whose where holds two entity keys, device and bind, each filtered by the same
 * account_id.
 */
package cn.galvilio.center.device.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;

/**
 * Reads the devices and the binds of one account together.
 */
public class ICAFDeviceBindBothQueryRequest extends ICAFDBCommandRequest {

    public ICAFDeviceBindBothQueryRequest(String accountId) {
        dbRequestName = "DeviceBindBothQuery";
        dbMethod = ICAFDBMethod.QUERY;
        module = "device";
        // whereOf must run first because it replaces where with a new map; called after the put,
        // it would drop the bind entry.
        whereOf(ICAFDevice.class, conditions("account_id", accountId));
        where.put(ICAFBindInfo.class.getName(), conditions("account_id", accountId));
    }
}
