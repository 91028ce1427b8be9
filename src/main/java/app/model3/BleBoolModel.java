/*
 * Upload model pairing a name and BleItemModel with an on/off flag.
 */
package app.model3;

import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;

public class BleBoolModel extends ICBleUBaseModel {

    public String name;

    public BleItemModel info;

    public boolean enabled;

}
