package device.config;

/**
 * Told when a device has been removed from the SDK.
 */
public interface RemoveDeviceCallBack {
}
