/*
 * Upload model carrying a list of string tags.
 */
package app.model3;

import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;

import java.util.List;

public class BleStringListModel extends ICBleUBaseModel {
    public List<String> tags;
}
