/*
 * Response pairing a BluetoothDevice2 with an ICRulerMeasureMode value, as an
 * ICAFBluetoothBaseResponse subtype.
 */
package cn.galvilio.center.bluetooth.response;

import device.BluetoothDevice2;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

public class ICAFBluetoothRulerModeChangeResponse extends ICAFBluetoothBaseResponse {
    private BluetoothDevice2 icDevice;
    private ICConstant.ICRulerMeasureMode icRulerMeasureMode;

    /**
     * Both fields start null here and are set through setIcDevice and setIcRulerMeasureMode.
     */
    public ICAFBluetoothRulerModeChangeResponse() {
    }

    public BluetoothDevice2 getIcDevice() {
        return icDevice;
    }

    public ICConstant.ICRulerMeasureMode getIcRulerMeasureMode() {
        return icRulerMeasureMode;
    }

    public void setIcDevice(BluetoothDevice2 icDevice) {
        this.icDevice = icDevice;
    }

    public void setIcRulerMeasureMode(ICConstant.ICRulerMeasureMode icRulerMeasureMode) {
        this.icRulerMeasureMode = icRulerMeasureMode;
    }

    /**
     * Fills both fields at once, storing the references as given.
     */
    public ICAFBluetoothRulerModeChangeResponse(BluetoothDevice2 icDevice, ICConstant.ICRulerMeasureMode icRulerMeasureMode) {
        this.icDevice = icDevice;
        this.icRulerMeasureMode = icRulerMeasureMode;
    }
}
