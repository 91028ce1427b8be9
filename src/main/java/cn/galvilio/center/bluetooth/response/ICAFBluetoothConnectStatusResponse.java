/*
 * Response carrying a BluetoothDevice2 and its ICDeviceConnectState, as an
 * ICAFBluetoothBaseResponse subtype.
 */
package cn.galvilio.center.bluetooth.response;

import device.BluetoothDevice2;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

public class ICAFBluetoothConnectStatusResponse extends ICAFBluetoothBaseResponse {
    private BluetoothDevice2 icDevice;
    private ICConstant.ICDeviceConnectState icDeviceConnectState;

    /**
     * Leaves device and state null, for filling through the setters.
     */
    public ICAFBluetoothConnectStatusResponse() {
    }

    public BluetoothDevice2 getIcDevice() {
        return icDevice;
    }

    public ICConstant.ICDeviceConnectState getIcDeviceConnectState() {
        return icDeviceConnectState;
    }

    public void setIcDevice(BluetoothDevice2 icDevice) {
        this.icDevice = icDevice;
    }

    public void setIcDeviceConnectState(ICConstant.ICDeviceConnectState icDeviceConnectState) {
        this.icDeviceConnectState = icDeviceConnectState;
    }

    /**
     * Sets both values at once; they are stored as given, without null checks.
     */
    public ICAFBluetoothConnectStatusResponse(BluetoothDevice2 icDevice, ICConstant.ICDeviceConnectState icDeviceConnectState) {
        this.icDevice = icDevice;
        this.icDeviceConnectState = icDeviceConnectState;
    }
}
