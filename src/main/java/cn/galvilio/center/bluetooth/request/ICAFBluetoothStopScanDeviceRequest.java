/*
 * Carries no data; its type alone identifies the request.
 */
package cn.galvilio.center.bluetooth.request;

public class ICAFBluetoothStopScanDeviceRequest extends ICAFBluetoothBaseRequest {
}
