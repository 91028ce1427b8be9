/*
 * Response pairing a BluetoothDevice2 with an ICRulerUnit, as an ICAFBluetoothBaseResponse
 * subtype.
 */
package cn.galvilio.center.bluetooth.response;

import device.BluetoothDevice2;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

public class ICAFBluetoothRulerUnitResponse extends ICAFBluetoothBaseResponse {
    private BluetoothDevice2 icDevice;
    private ICConstant.ICRulerUnit icRulerUnit;

    /**
     * Starts with both fields null; the setters or the two-argument constructor assign them.
     */
    public ICAFBluetoothRulerUnitResponse() {
    }

    public BluetoothDevice2 getIcDevice() {
        return icDevice;
    }

    public ICConstant.ICRulerUnit getIcRulerUnit() {
        return icRulerUnit;
    }

    public void setIcDevice(BluetoothDevice2 icDevice) {
        this.icDevice = icDevice;
    }

    public void setIcRulerUnit(ICConstant.ICRulerUnit icRulerUnit) {
        this.icRulerUnit = icRulerUnit;
    }

    /**
     * Stores both values as given, without null checks.
     */
    public ICAFBluetoothRulerUnitResponse(BluetoothDevice2 icDevice, ICConstant.ICRulerUnit icRulerUnit) {
        this.icDevice = icDevice;
        this.icRulerUnit = icRulerUnit;
    }
}
