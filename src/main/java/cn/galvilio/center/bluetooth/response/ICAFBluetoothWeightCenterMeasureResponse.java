/*
 * Carries one centre-of-gravity reading from a Bluetooth device, along with the device that
 * produced it, as a subclass of ICAFBluetoothBaseResponse. Build it with the two-argument
 * constructor, or with the empty constructor followed by both setters; any field not set stays
 * null.
 */
package cn.galvilio.center.bluetooth.response;

import app.model.WeightCenterData;

import device.BluetoothDevice2;

/**
 * 蓝牙测量重心数据回调
 *
 */
public class ICAFBluetoothWeightCenterMeasureResponse extends ICAFBluetoothBaseResponse {
    private BluetoothDevice2 icDevice;
    private WeightCenterData icWeightCenterData;

    public ICAFBluetoothWeightCenterMeasureResponse() {}

    public BluetoothDevice2 getIcDevice() {
        return icDevice;
    }

    public WeightCenterData getIcWeightCenterData() {
        return icWeightCenterData;
    }

    public void setIcDevice(BluetoothDevice2 icDevice) {
        this.icDevice = icDevice;
    }

    public void setIcWeightCenterData(WeightCenterData icWeightCenterData) {
        this.icWeightCenterData = icWeightCenterData;
    }

    /**
     * Stores both references as given, with no null checks, so a receiver must still check each
     * getter's result.
     */
    public ICAFBluetoothWeightCenterMeasureResponse(BluetoothDevice2 device, WeightCenterData data) {
        this.icDevice = device;
        this.icWeightCenterData = data;
    }
}
