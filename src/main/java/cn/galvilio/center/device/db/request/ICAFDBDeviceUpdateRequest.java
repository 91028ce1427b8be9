/*
 * Updates device rows in the device module; the rows go in the device list, null until setDevice
 * is called, and where stays null.
 */
package cn.galvilio.center.device.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.device.entity.ICAFDevice;

import java.util.List;

public class ICAFDBDeviceUpdateRequest extends ICAFDBCommandRequest {
    private List<ICAFDevice> device;

    public ICAFDBDeviceUpdateRequest() {
        dbRequestName = "DeviceUpdate";
        dbMethod = ICAFDBMethod.UPDATE;
        module = "device";
    }

    public List<ICAFDevice> getDevice() {
        return device;
    }

    public void setDevice(List<ICAFDevice> device) {
        this.device = device;
    }
}
