/*
 * Has no fields, so its type is the event's only content.
 */
package cn.galvilio.center.bluetooth.response;

public class ICAFBluetoothStateResponse extends ICAFBluetoothBaseResponse {
}
