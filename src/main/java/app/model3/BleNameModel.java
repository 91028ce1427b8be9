/*
 * Upload model pairing a name with a BleItemModel.
 */
package app.model3;

import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;

public class BleNameModel extends ICBleUBaseModel {

    public String name;

    public BleItemModel info;

}
