/*
 * Carries no data; its type alone signals the event.
 */
package cn.galvilio.center.bluetooth.response;

public class ICAFBluetoothSdkInitResponse extends ICAFBluetoothBaseResponse {
}
