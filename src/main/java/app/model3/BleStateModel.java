/*
 * Upload model carrying one ICConstant.ICBleState value.
 */
package app.model3;

import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;

public class BleStateModel extends ICBleUBaseModel {
    public ICConstant.ICBleState state;
}
