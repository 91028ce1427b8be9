/*
 * Response pairing a BluetoothDevice2 with a battery value held as an int.
 */
package cn.galvilio.center.bluetooth.response;

import device.BluetoothDevice2;

public class ICAFBluetoothScaleBatteryResponse extends ICAFBluetoothBaseResponse {
    private BluetoothDevice2 device;
    /**
     * No range is enforced here; the value is 0 after the no-argument constructor.
     */
    private int nBattery;

    public ICAFBluetoothScaleBatteryResponse() {
    }

    public BluetoothDevice2 getDevice() {
        return device;
    }

    public int getnBattery() {
        return nBattery;
    }

    public void setDevice(BluetoothDevice2 device) {
        this.device = device;
    }

    public void setnBattery(int nBattery) {
        this.nBattery = nBattery;
    }

    /**
     * Sets the device and the battery value together.
     */
    public ICAFBluetoothScaleBatteryResponse(BluetoothDevice2 device, int nBattery) {
        this.device = device;
        this.nBattery = nBattery;
    }
}
