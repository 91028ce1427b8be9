package cn.galvilio.center.bluetooth.response;

/**
 * Base of the answers and device events the Bluetooth center posts to pages.
 */
public class ICAFBluetoothBaseResponse {
}
