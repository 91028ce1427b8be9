package device.config;

/**
 * Told when a device has been added to the SDK.
 */
public interface AddDeviceCallBack {
}
