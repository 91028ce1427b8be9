/*
 * Carries no data; its type alone identifies the request to the Bluetooth center.
 */
package cn.galvilio.center.bluetooth.request;

public class ICAFBluetoothScanDeviceRequest extends ICAFBluetoothBaseRequest {
}
