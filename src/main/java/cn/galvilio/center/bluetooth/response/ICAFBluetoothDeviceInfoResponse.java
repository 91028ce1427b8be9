/*
 * Response pairing a BluetoothDevice2 with its DeviceInfo, as an ICAFBluetoothBaseResponse
 * subtype.
 */
package cn.galvilio.center.bluetooth.response;

import device.BluetoothDevice2;
import device.DeviceInfo;

public class ICAFBluetoothDeviceInfoResponse extends ICAFBluetoothBaseResponse {
    private DeviceInfo icDeviceInfo;
    private BluetoothDevice2 icDevice;

    /**
     * The only constructor; its argument order is device then info, the reverse of the field
     * declaration order.
     */
    public ICAFBluetoothDeviceInfoResponse(BluetoothDevice2 icDevice, DeviceInfo icDeviceInfo) {
        this.icDevice = icDevice;
        this.icDeviceInfo = icDeviceInfo;
    }

    public BluetoothDevice2 getIcDevice() {
        return icDevice;
    }

    public DeviceInfo getIcDeviceInfo() {
        return icDeviceInfo;
    }

    public void setIcDevice(BluetoothDevice2 icDevice) {
        this.icDevice = icDevice;
    }

    public void setIcDeviceInfo(DeviceInfo icDeviceInfo) {
        this.icDeviceInfo = icDeviceInfo;
    }
}
