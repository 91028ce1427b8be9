/*
 * Describes one BLE operation or result as a type tag, a device identifier, and either a BaseModel
 * detail or an untyped payload. Each factory fills one of the two and leaves the other null, so
 * consumers choose the field by which factory built the event.
 */
package cn.galvilio.icdevicemanager.notify.ble;

import app.eventbus.InstanceCounter;
import app.model2.BaseModel;

public class ICBlePublishEvent extends InstanceCounter {
    public enum ICBlePublishEventType {
        ICBlePublishEventTypeStartScan,
        ICBlePublishEventTypeStopScan,
        ICBlePublishEventTypeSearch,
        ICBlePublishEventTypeStopSearch,
        ICBlePublishEventTypeConnect,
        ICBlePublishEventTypeDisconnect,
        ICBlePublishEventTypeDiscoverService,
        ICBlePublishEventTypeDiscoverCharacteristic,
        ICBlePublishEventTypeReadValue,
        ICBlePublishEventTypeWriteValue,
        ICBlePublishEventTypeSetNotify,
        ICBlePublishEventTypeReadRSSI,
        ICBlePublishEventTypePostAdv,
        ICBlePublishEventTypeRequestMTU,
        /**
         * Its ordinal, 14, equals the number of constants before it.
         */
        ICBlePublishEventTypeCount
    }

    public String deviceId;
    public BaseModel detail;
    /**
     * Untyped, so receivers must cast it according to type.
     */
    public Object payload;
    public ICBlePublishEventType type;

    public static ICBlePublishEvent createWithDetail(ICBlePublishEventType typeVal, String deviceIdVal, BaseModel detailVal) {
        ICBlePublishEvent event = new ICBlePublishEvent();
        event.type = typeVal;
        event.deviceId = deviceIdVal;
        event.detail = detailVal;
        return event;
    }

    public static ICBlePublishEvent createWithPayload(ICBlePublishEventType typeVal, String deviceIdVal, Object payloadVal) {
        ICBlePublishEvent event = new ICBlePublishEvent();
        event.type = typeVal;
        event.deviceId = deviceIdVal;
        event.payload = payloadVal;
        return event;
    }
}
