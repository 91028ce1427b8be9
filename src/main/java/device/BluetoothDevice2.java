/*
 * Device identity keyed on its MAC address; several getters return the same field, and equality
 * ignores the letter case of the address.
 */
package device;

/**
 * The SDK's handle of one device, known by its MAC address.
 */
public class BluetoothDevice2 {
    public String macAddr;

    public BluetoothDevice2() {
    }

    public BluetoothDevice2(String macAddr) {
        this.macAddr = macAddr;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public String getMac() {
        return macAddr;
    }

    public String getMacAddress() {
        return macAddr;
    }

    public String a() {
        return macAddr;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BluetoothDevice2)) {
            return false;
        }
        String other = ((BluetoothDevice2) o).macAddr;
        return macAddr == null ? other == null : macAddr.equalsIgnoreCase(other);
    }

    @Override
    public int hashCode() {
        // Upper-casing keeps the hash consistent with the case-insensitive equals, so "aa:bb" and
        // "AA:BB" get the same hash.
        return macAddr == null ? 0 : macAddr.toUpperCase().hashCode();
    }

    @Override
    public String toString() {
        return "BluetoothDevice2{macAddr=" + macAddr + "}";
    }
}
