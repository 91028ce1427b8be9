/*
 * Upload model carrying a name, a BleItemModel and raw bytes.
 */
package app.model3;

import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;

public class BleDataModel extends ICBleUBaseModel {

    public String name;

    public BleItemModel info;

    public byte[] bytes;

}
