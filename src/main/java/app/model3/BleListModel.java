/*
 * Upload model with a name, a BleItemModel list and a separate count.
 */
package app.model3;

import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;

import java.util.List;

public class BleListModel extends ICBleUBaseModel {

    public String name;

    public List<BleItemModel> items;

    public int count;

}
