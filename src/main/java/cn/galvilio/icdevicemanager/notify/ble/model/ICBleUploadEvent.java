/*
 * Builds the event that reports a low-level Bluetooth outcome to listeners on the event bus, such
 * as a state change, scan result, connection change, service or characteristic discovery, notify
 * setup, read, write, RSSI or MTU update. The factory fills all four public fields in one call.
 * The type tells a listener how to read model, which holds the payload, and error, which is set
 * when the operation failed.
 */
package cn.galvilio.icdevicemanager.notify.ble.model;

import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;

import app.eventbus.InstanceCounter;

public class ICBleUploadEvent extends InstanceCounter {
    /**
     * 类型
     */
    public enum ICBleUploadEventType {
        /**
         *  蓝牙状态变化
         */
        ICBleUploadEventTypeStateChanged,

        /**
         *  扫描到新设备
         */
        ICBleUploadEventTypeScanDevice,

        /**
         *  扫描到回调
         */
        ICBleUploadEventTypeSearch,

        /**
         *  连接状态变化
         */
        ICBleUploadEventTypeConnectChanged,

        /**
         *  发现服务
         */
        ICBleUploadEventTypeDiscoverService,

        /**
         *  发现特征
         */
        ICBleUploadEventTypeDiscoverCharacteristic,

        /**
         *  设置notify回调
         */
        ICBleUploadEventTypeSetNotify,

        /**
         * 读特征数据
         */
        ICBleUploadEventTypeReadData,

        /**
         * 写特征数据
         */
        ICBleUploadEventTypeWriteData,

        /**
         *  读rssi回调
         */
        ICBleUploadEventTypeReadRSSI,

        /**
         * 更新mtu
         */
        ICBleUploadEventTypeMTUChanged
    }

    /**
     * 回调数据
     */
    public ICBleUBaseModel model;

    /**
     * 错误信息
     */
    public Exception error;

    /**
     * 消息
     */
    public String message;

    /**
     * 回调类型
     */
    public ICBleUploadEventType type;
    /**
     * 创建
     * @param aType 回调类型
     * @param aDeviceMac 设备mac
     * @param aModel 回调数据
     * @param aException 错误信息
     * @return 返回对象
     */
    public static ICBleUploadEvent create(ICBleUploadEventType aType, String aDeviceMac, ICBleUBaseModel aModel, Exception aException) {
        // Each field is copied straight from one argument with no null checks, so a missing model
        // or exception stays null.
        ICBleUploadEvent anEvent = new ICBleUploadEvent();
        anEvent.error = aException;
        anEvent.type = aType;
        anEvent.model = aModel;
        // The device MAC is stored in message because the event has no separate address field, so
        // listeners read the address from message.
        anEvent.message = aDeviceMac;
        return anEvent;
    }
}
