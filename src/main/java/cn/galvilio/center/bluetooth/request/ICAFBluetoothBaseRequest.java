package cn.galvilio.center.bluetooth.request;

/**
 * Base of the requests pages post to the Bluetooth center.
 */
public class ICAFBluetoothBaseRequest {
}
