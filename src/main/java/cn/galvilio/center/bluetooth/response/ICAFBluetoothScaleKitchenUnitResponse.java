/*
 * Response pairing a BluetoothDevice2 with an ICBrineFenUnit named icKitchenUnit;
 * ICAFBluetoothKitchenUnitResponse carries the same types under other names.
 */
package cn.galvilio.center.bluetooth.response;

import device.BluetoothDevice2;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

public class ICAFBluetoothScaleKitchenUnitResponse extends ICAFBluetoothBaseResponse {
    private BluetoothDevice2 icDevice;
    private ICConstant.ICBrineFenUnit icKitchenUnit;

    /**
     * The only constructor; both values are required here, and the setters may replace them later.
     */
    public ICAFBluetoothScaleKitchenUnitResponse(BluetoothDevice2 icDevice, ICConstant.ICBrineFenUnit icKitchenUnit) {
        this.icDevice = icDevice;
        this.icKitchenUnit = icKitchenUnit;
    }

    public BluetoothDevice2 getIcDevice() {
        return icDevice;
    }

    public ICConstant.ICBrineFenUnit getIcKitchenUnit() {
        return icKitchenUnit;
    }

    public void setIcDevice(BluetoothDevice2 icDevice) {
        this.icDevice = icDevice;
    }

    public void setIcKitchenUnit(ICConstant.ICBrineFenUnit icKitchenUnit) {
        this.icKitchenUnit = icKitchenUnit;
    }

    /**
     * Builds its text from both fields, printing "null" for any field that is unset.
     */
    @Override
    public String toString() {
        return "ICAFBluetoothScaleKitchenUnitResponse{" +
                "icDevice=" + icDevice +
                ", icKitchenUnit=" + icKitchenUnit +
                '}';
    }
}
