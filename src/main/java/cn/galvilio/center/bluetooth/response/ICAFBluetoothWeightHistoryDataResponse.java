/*
 * Wraps one history weight record and its source device for delivery as an
 * ICAFBluetoothWeightHistoryDataResponse.
 */
package cn.galvilio.center.bluetooth.response;

import app.model.WeightHistoryData;

import device.BluetoothDevice2;

public class ICAFBluetoothWeightHistoryDataResponse extends ICAFBluetoothBaseResponse {

    private WeightHistoryData data;

    private BluetoothDevice2 icDevice;

    public WeightHistoryData getData() {
        return data;
    }

    public BluetoothDevice2 getIcDevice() {
        return icDevice;
    }

    /**
     * This is the only writer for either field, so the device and the record are always replaced
     * together and cannot drift apart.
     */
    public void setData(BluetoothDevice2 device,WeightHistoryData data) {
        this.data = data;
        this.icDevice = device;
    }
}
