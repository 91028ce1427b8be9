package device;

/**
 * Model, firmware and hardware version a device reports after connecting.
 */
public class DeviceInfo {
    public String model;
    public String firmwareVersion;
    public String hardwareVersion;

    public String getModel() {
        return model;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }
}
