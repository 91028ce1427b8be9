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
        ICBlePublishEventTypeCount
    }

    public String deviceId;
    public BaseModel detail;
    public Object payload;
    public ICBlePublishEventType type;

    public static ICBlePublishEvent createWithDetail(ICBlePublishEventType typeVal, String deviceIdVal, BaseModel detailVal) {
        ICBlePublishEvent e = new ICBlePublishEvent();
        e.type = typeVal;
        e.deviceId = deviceIdVal;
        e.detail = detailVal;
        return e;
    }

    public static ICBlePublishEvent createWithPayload(ICBlePublishEventType typeVal, String deviceIdVal, Object payloadVal) {
        ICBlePublishEvent e = new ICBlePublishEvent();
        e.type = typeVal;
        e.deviceId = deviceIdVal;
        e.payload = payloadVal;
        return e;
    }
}
