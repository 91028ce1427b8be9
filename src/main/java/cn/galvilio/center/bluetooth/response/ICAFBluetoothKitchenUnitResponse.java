/*
 * Response pairing a BluetoothDevice2 with an ICBrineFenUnit, the same shape as
 * ICAFBluetoothScaleKitchenUnitResponse under different field names.
 */
package cn.galvilio.center.bluetooth.response;

import device.BluetoothDevice2;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

public class ICAFBluetoothKitchenUnitResponse extends ICAFBluetoothBaseResponse {
    private BluetoothDevice2 icDevice;
    private ICConstant.ICBrineFenUnit brineFenUnit;

    /**
     * The only constructor; values are stored as given, without null checks.
     */
    public ICAFBluetoothKitchenUnitResponse(BluetoothDevice2 icDevice, ICConstant.ICBrineFenUnit brineFenUnit) {
        this.icDevice = icDevice;
        this.brineFenUnit = brineFenUnit;
    }

    public BluetoothDevice2 getIcDevice() {
        return icDevice;
    }

    public ICConstant.ICBrineFenUnit getBrineFenUnit() {
        return brineFenUnit;
    }

    public void setIcDevice(BluetoothDevice2 icDevice) {
        this.icDevice = icDevice;
    }

    public void setBrineFenUnit(ICConstant.ICBrineFenUnit brineFenUnit) {
        this.brineFenUnit = brineFenUnit;
    }

    /**
     * The text form uses the field name brineFenUnit, and a null value prints as "null".
     */
    @Override
    public String toString() {
        return "ICAFBluetoothKitchenUnitResponse{" +
                "icDevice=" + icDevice +
                ", brineFenUnit=" + brineFenUnit +
                '}';
    }
}
