/*
 * Packages raw bytes with a service UUID, a characteristic UUID and a write type into a
 * write-value model, then publishes it as a write-value event through the inherited publish.
 * writeData always uses a timeout of 100 and does not log, while writeValueWithTimeout logs the
 * payload and takes the timeout from the caller.
 */
package app.ble;

import cn.galvilio.icdevicemanager.notify.ble.ICBlePublishEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;

import app.util.ByteOrderConverter;
import app.util.AppLog;
import app.core.AppContext;

/**
 * 处理BLE的发送数据
 */
public class BleDataWriter extends BleWorker {

    /**
     * 发送数据
     */
    @Override
    public void writeData(byte[] data, String serviceUUID, String characteristicUUID, ICBlePWriteDataModel.ICBlePWriteDataType dataType) {
        ICBlePWriteDataModel model = new ICBlePWriteDataModel();
        model.serviceUuid = serviceUUID;
        model.characteristicUuid = characteristicUUID;
        model.data = data;
        model.writeType = dataType;
        // This timeout is fixed, so callers that need a different value must use
        // writeValueWithTimeout.
        model.timeout = 100;
        publish(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeWriteValue, model);
    }

    /**
     * 发送数据
     *
     * @param data               数据
     * @param serviceUUID        serviceUUID
     * @param characteristicUUID characteristicUUID
     * @param dataType           写入类型
     * @param timeout            超時時間
     */
    public void writeValueWithTimeout(byte[] data,
                                      String serviceUUID,
                                      String characteristicUUID,
                                      ICBlePWriteDataModel.ICBlePWriteDataType dataType,
                                      int timeout) {

        // The payload is logged before the model is built, which makes every write sent through
        // this method visible in the log.
        AppLog.log(AppContext.getInstance().getContext(), "write data:%s", ByteOrderConverter.bytesToString(data));
        ICBlePWriteDataModel model = new ICBlePWriteDataModel();
        model.serviceUuid = serviceUUID;
        model.characteristicUuid = characteristicUUID;
        model.data = data;
        model.writeType = dataType;
        model.timeout = timeout;
        publish(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeWriteValue, model);
    }

}
