/*
 * Response pairing a BluetoothDevice2 with one KitchenScaleData value, as an
 * ICAFBluetoothBaseResponse subtype.
 */
package cn.galvilio.center.bluetooth.response;

import app.model.KitchenScaleData;

import device.BluetoothDevice2;

public class ICAFBluetoothKitchenDataResponse extends ICAFBluetoothBaseResponse {
    private BluetoothDevice2 icDevice;
    private KitchenScaleData icKitchenData;

    /**
     * The only constructor; both values are required here but may be replaced later through the
     * setters.
     */
    public ICAFBluetoothKitchenDataResponse(BluetoothDevice2 icDevice, KitchenScaleData icKitchenData) {
        this.icDevice = icDevice;
        this.icKitchenData = icKitchenData;
    }

    public BluetoothDevice2 getIcDevice() {
        return icDevice;
    }

    public KitchenScaleData getIcKitchenData() {
        return icKitchenData;
    }

    public void setIcDevice(BluetoothDevice2 icDevice) {
        this.icDevice = icDevice;
    }

    public void setIcKitchenData(KitchenScaleData icKitchenData) {
        this.icKitchenData = icKitchenData;
    }

    /**
     * Builds its text from each field's own toString, printing "null" for a missing field.
     */
    @Override
    public String toString() {
        return "ICAFBluetoothKitchenDataResponse{" +
                "icDevice=" + icDevice +
                ", icKitchenData=" + icKitchenData +
                '}';
    }
}
