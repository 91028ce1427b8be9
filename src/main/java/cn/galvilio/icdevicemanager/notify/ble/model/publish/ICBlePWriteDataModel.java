/*
 * Holds the parameters for one characteristic write: the service and characteristic UUID strings
 * that locate it, the raw bytes, whether the write expects a response, and a timeout that defaults
 * to 100 when not set.
 */
package cn.galvilio.icdevicemanager.notify.ble.model.publish;

import app.model2.BaseModel;

/**
 * 写数据
 */
public class ICBlePWriteDataModel extends BaseModel {
    public enum ICBlePWriteDataType {
        // 有响应
        ICBlePWriteDataTypeWriteWithResponse,
        // 无响应
        ICBlePWriteDataTypeWriteWithoutResponse
    }

    /**
     * 服务UUID
     */
    public String serviceUuid;

    /**
     * 特征UUID
     */
    public String characteristicUuid;

    /**
     * 要写的数据
     */
    public byte[] data;

    /**
     * 类型
     */
    public ICBlePWriteDataType writeType;


    /**
     * 超时时间
     */
    public int timeout = 100;
}
