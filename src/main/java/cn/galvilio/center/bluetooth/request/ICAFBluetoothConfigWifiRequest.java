/*
 * Carries a scale MAC, network name, password and pairing mode to the Bluetooth center; all four
 * are fixed at construction and only read back.
 */
package cn.galvilio.center.bluetooth.request;

/**
 * The Wi-Fi network a scale should join; mode 0 default, 1 enter, 2 leave pairing.
 */
public class ICAFBluetoothConfigWifiRequest extends ICAFBluetoothBaseRequest {
    private String mac;
    private String ssid;
    private String password;
    /**
     * Only 0, 1 and 2 are described; the constructor passes any other value through unchecked.
     */
    private int mode;

    public ICAFBluetoothConfigWifiRequest(String mac, String ssid, String password, int mode) {
        this.mac = mac;
        this.ssid = ssid;
        this.password = password;
        this.mode = mode;
    }

    public String getMac() {
        return mac;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }

    public int getMode() {
        return mode;
    }
}
