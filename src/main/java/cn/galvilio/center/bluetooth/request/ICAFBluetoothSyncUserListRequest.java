/*
 * Request holding a list of ICAFUser objects and an ICAFDevice, as an ICAFBluetoothBaseRequest
 * subtype.
 */
package cn.galvilio.center.bluetooth.request;

import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.user.entity.ICAFUser;

import java.util.List;

public class ICAFBluetoothSyncUserListRequest extends ICAFBluetoothBaseRequest {
    /**
     * The list reference is stored as given by the constructor or setList, so later changes made
     * by the caller show through.
     */
    private List<ICAFUser> list;
    private ICAFDevice device;

    public ICAFBluetoothSyncUserListRequest() {
    }

    public ICAFDevice getDevice() {
        return device;
    }

    public List<ICAFUser> getList() {
        return list;
    }

    public void setDevice(ICAFDevice device) {
        this.device = device;
    }

    public void setList(List<ICAFUser> list) {
        this.list = list;
    }

    /**
     * Sets only the list; the device stays null until setDevice.
     */
    public ICAFBluetoothSyncUserListRequest(List<ICAFUser> list) {
        this.list = list;
    }
}
