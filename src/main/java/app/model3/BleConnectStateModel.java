/*
 * Upload model carrying one device connection state from ICConstant.
 */
package app.model3;

import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;

public class BleConnectStateModel extends ICBleUBaseModel {

    public ICConstant.ICDeviceConnectState state;

}
