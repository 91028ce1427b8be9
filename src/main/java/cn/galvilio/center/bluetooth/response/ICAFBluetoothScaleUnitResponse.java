/*
 * Response pairing a BluetoothDevice2 with an ICWeightUnit; it has getters but no setters, so the
 * values are fixed at construction.
 */
package cn.galvilio.center.bluetooth.response;

import device.BluetoothDevice2;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

public class ICAFBluetoothScaleUnitResponse extends ICAFBluetoothBaseResponse {
    private ICConstant.ICWeightUnit icWeightUnit;

    /**
     * Leaves both fields null, and with no setters they stay null.
     */
    public ICAFBluetoothScaleUnitResponse() {
    }

    public BluetoothDevice2 getIcDevice() {
        return icDevice;
    }

    public ICConstant.ICWeightUnit getIcWeightUnit() {
        return icWeightUnit;
    }

    private BluetoothDevice2 icDevice;


    /**
     * The only way to set the fields.
     */
    public ICAFBluetoothScaleUnitResponse(BluetoothDevice2 icDevice, ICConstant.ICWeightUnit icWeightUnit) {
        this.icWeightUnit = icWeightUnit;
        this.icDevice = icDevice;
    }


}
