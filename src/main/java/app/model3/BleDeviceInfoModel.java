/*
 * Upload model describing one device: its identity (name, address, model, codes, version),
 * readings (battery, weight, minimum and maximum), raw bytes, status, index, device and
 * communication types, service UUID strings and supported functions. groupId is an Integer, so it
 * can stay null, while the int fields default to zero.
 */
package app.model3;

import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;

import java.util.List;

public class BleDeviceInfoModel extends ICBleUBaseModel {

    public String name;

    public String address;

    public int battery;

    public int weight;

    public int minValue;

    public int maxValue;

    public ICConstant.ICDeviceType type;

    public String model;

    public int version;

    public byte[] rawData;

    public int status;

    public int index;

    public int modelCode;

    public int productId;

    public ICConstant.ICDeviceCommunicationType communicationType;

    public List<String> serviceUuids;

    public List<ICConstant.ICDeviceFunction> functions;

    public Integer groupId;

}
