/*
 * Response holding a BluetoothDevice2 and an ICDeviceConnectState, the same pair as
 * ICAFBluetoothConnectStatusResponse, but filled only through setters.
 */
package cn.galvilio.center.bluetooth.response;

import device.BluetoothDevice2;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * Declares no constructor, so instances start with both fields null until setDevice and setState
 * run.
 */
public class ICAFBluetoothDeviceStateResponse extends ICAFBluetoothBaseResponse {
    public BluetoothDevice2 getDevice() {
        return device;
    }

    public ICConstant.ICDeviceConnectState getState() {
        return state;
    }

    private BluetoothDevice2 device;
    private ICConstant.ICDeviceConnectState state;

    public void setDevice(BluetoothDevice2 device) {
        this.device = device;
    }

    public void setState(ICConstant.ICDeviceConnectState state) {
        this.state = state;
    }


}
