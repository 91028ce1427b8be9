/*
 * Response pairing a BluetoothDevice2 with a SkipData value; ICAFBluetoothSkipHistoryDataResponse
 * holds the same pair.
 */
package cn.galvilio.center.bluetooth.response;

import app.model.SkipData;

import device.BluetoothDevice2;

public class ICAFBluetoothSkipDataResponse extends ICAFBluetoothBaseResponse {
    private BluetoothDevice2 icDevice;
    private SkipData icSkipData;

    /**
     * Leaves both fields null, for filling through the setters.
     */
    public ICAFBluetoothSkipDataResponse() {
    }

    public BluetoothDevice2 getIcDevice() {
        return icDevice;
    }

    public SkipData getIcSkipData() {
        return icSkipData;
    }

    public void setIcDevice(BluetoothDevice2 icDevice) {
        this.icDevice = icDevice;
    }

    public void setIcSkipData(SkipData icSkipData) {
        this.icSkipData = icSkipData;
    }

    /**
     * Sets the device and the data in one step.
     */
    public ICAFBluetoothSkipDataResponse(BluetoothDevice2 icDevice, SkipData icSkipData) {
        this.icDevice = icDevice;
        this.icSkipData = icSkipData;
    }
}
