/*
 * Response pairing a BluetoothDevice2 with a RulerData value;
 * ICAFBluetoothRulerHistoryDataResponse holds the identical pair, so only the class tells them
 * apart.
 */
package cn.galvilio.center.bluetooth.response;

import app.model.RulerData;

import device.BluetoothDevice2;

public class ICAFBluetoothRulerDataResponse extends ICAFBluetoothBaseResponse {
    private BluetoothDevice2 icDevice;
    private RulerData icRulerData;

    /**
     * Leaves both fields null, for filling through the setters.
     */
    public ICAFBluetoothRulerDataResponse() {
    }

    public BluetoothDevice2 getIcDevice() {
        return icDevice;
    }

    public RulerData getIcRulerData() {
        return icRulerData;
    }

    public void setIcDevice(BluetoothDevice2 icDevice) {
        this.icDevice = icDevice;
    }

    public void setIcRulerData(RulerData icRulerData) {
        this.icRulerData = icRulerData;
    }

    /**
     * Sets the device and the data together.
     */
    public ICAFBluetoothRulerDataResponse(BluetoothDevice2 icDevice, RulerData icRulerData) {
        this.icDevice = icDevice;
        this.icRulerData = icRulerData;
    }
}
