/*
 * Request carrying an ICAFUser, and optionally an ICAFDevice, as an ICAFBluetoothBaseRequest
 * subtype.
 */
package cn.galvilio.center.bluetooth.request;

import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.user.entity.ICAFUser;

public class ICAFBluetoothSyncUserInfoRequest extends ICAFBluetoothBaseRequest {
    private ICAFUser icafUser;
    private ICAFDevice icafDevice;

    /**
     * Leaves both fields null, for filling through the setters.
     */
    public ICAFBluetoothSyncUserInfoRequest() {
    }

    public ICAFDevice getIcafDevice() {
        return icafDevice;
    }

    public ICAFUser getIcafUser() {
        return icafUser;
    }

    public void setIcafDevice(ICAFDevice icafDevice) {
        this.icafDevice = icafDevice;
    }

    public void setIcafUser(ICAFUser icafUser) {
        this.icafUser = icafUser;
    }

    public ICAFBluetoothSyncUserInfoRequest(ICAFUser icafUser, ICAFDevice icafDevice) {
        this.icafUser = icafUser;
        this.icafDevice = icafDevice;
    }

    /**
     * Sets only the user, leaving the device null.
     */
    public ICAFBluetoothSyncUserInfoRequest(ICAFUser icafUser) {
        this.icafUser = icafUser;
    }
}
