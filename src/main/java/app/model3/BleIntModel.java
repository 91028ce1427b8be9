/*
 * Upload model carrying a single Integer value that can be null.
 */
package app.model3;

import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;

public class BleIntModel extends ICBleUBaseModel {
    public Integer value;
}
