package cn.galvilio.center.bluetooth.request;

/**
 * Upgrades a device with the firmware file at path.
 */
public class ICAFBluetoothDevicesUpgradeRequest extends ICAFBluetoothBaseRequest {
    private String mac;
    private String path;

    public ICAFBluetoothDevicesUpgradeRequest(String mac, String path) {
        this.mac = mac;
        this.path = path;
    }

    public String getMac() {
        return mac;
    }

    public String getPath() {
        return path;
    }
}
