/*
 * Reports what happened to a device under a worker: connect, disconnect, reconnect, the worker
 * finishing, live or history data, device info such as battery or version, an operation state
 * change, or an RSSI update. The factory sets every field at once, and type tells listeners how to
 * read message, data and error.
 */
package cn.galvilio.icdevicemanager.notify.worker;

import app.eventbus.InstanceCounter;
import device.BluetoothDevice2;

public class ICWUploadEvent  extends InstanceCounter {
    public enum ICWUploadEventType {
        // 设备连接成功
        ICWUploadEventTypeConnected,
        // 蓝牙断开连接
        ICWUploadEventTypeDisConnected,
        /**
         * 设备重连
         */
        ICWUploadEventTypeReConnect,

        /**
         * worker 结束
         */
        ICWUploadEventTypeWorkerOver,

        /**
         * 回调数据
         */
        ICWUploadEventTypeUploadData,
        /**
         * 设备状态变化
         */
        ICWUploadEventTypeDeviceOperate,

        /**
         * 数据回调
         */
        ICWUploadEventTypeUploadDataEx,

        /**
         * 上传历史数据
         */
        ICWUploadEventTypeUploadHistoryData,

        /**
         * 设备信息回调 如 电池量 版本号等
         */
        ICWUploadEventTypeUploadDeviceInfo,

        /**
         * 更新信号
         */
        ICWUploadEventTypeUploadRSSI
    }

    public ICWUploadEventType type;
    public BluetoothDevice2 device;
    public String message;
    public Object data;
    public Exception error;

    public static ICWUploadEvent create(ICWUploadEventType type,
                                        BluetoothDevice2 aDevice,
                                        String aMessage,
                                        Object aTarget,
                                        Exception aException) {
        ICWUploadEvent event = new ICWUploadEvent();
        event.type = type;
        event.device = aDevice;
        event.message = aMessage;
        // The argument named aTarget is stored in data, so listeners take the payload from data
        // and must cast it according to type.
        event.data = aTarget;
        event.error = aException;
        return event;
    }
}
