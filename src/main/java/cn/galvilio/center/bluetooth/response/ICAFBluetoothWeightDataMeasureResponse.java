/*
 * Pairs one weight measurement with the Bluetooth device that reported it, as a subclass of
 * ICAFBluetoothBaseResponse. Either constructor path works: the two-argument form sets both fields
 * at once, and the empty form leaves them null until the setters run.
 */
package cn.galvilio.center.bluetooth.response;

import app.model.WeightData;

import device.BluetoothDevice2;

/**
 * 蓝牙测量数据回调
 *
 */
public class ICAFBluetoothWeightDataMeasureResponse extends ICAFBluetoothBaseResponse {
    private BluetoothDevice2 icDevice;
    private WeightData icWeightData;

    public ICAFBluetoothWeightDataMeasureResponse() {}

    public BluetoothDevice2 getIcDevice() {
        return icDevice;
    }

    public WeightData getIcWeightData() {
        return icWeightData;
    }

    public void setIcDevice(BluetoothDevice2 icDevice) {
        this.icDevice = icDevice;
    }

    public void setIcWeightData(WeightData icWeightData) {
        this.icWeightData = icWeightData;
    }

    public ICAFBluetoothWeightDataMeasureResponse(BluetoothDevice2 device, WeightData data) {
        this.icDevice = device;
        this.icWeightData = data;
    }
}
