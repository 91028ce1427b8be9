/*
 * Response pairing a BluetoothDevice2 with the ICConfigWifiState reported for it, as an
 * ICAFBluetoothBaseResponse subtype.
 */
package cn.galvilio.center.bluetooth.response;

import device.BluetoothDevice2;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

public class ICAFBluetoothConfigWifiResponse extends ICAFBluetoothBaseResponse {
    private BluetoothDevice2 icDevice;
    private ICConstant.ICConfigWifiState icConfigWifiStat;

    /**
     * The only constructor requires both values; the setters can replace them afterwards, and
     * neither is checked for null.
     */
    public ICAFBluetoothConfigWifiResponse(BluetoothDevice2 icDevice, ICConstant.ICConfigWifiState icConfigWifiStat) {
        this.icDevice = icDevice;
        this.icConfigWifiStat = icConfigWifiStat;
    }

    public ICConstant.ICConfigWifiState getIcConfigWifiStat() {
        return icConfigWifiStat;
    }

    public BluetoothDevice2 getIcDevice() {
        return icDevice;
    }

    public void setIcConfigWifiStat(ICConstant.ICConfigWifiState icConfigWifiStat) {
        this.icConfigWifiStat = icConfigWifiStat;
    }

    public void setIcDevice(BluetoothDevice2 icDevice) {
        this.icDevice = icDevice;
    }
}
