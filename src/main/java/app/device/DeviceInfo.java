/*
 * Carries a titled list of BluetoothDevice2 items together with add and remove callbacks and an
 * OTA mode, as public fields on top of BaseInfo.
 */
package app.device;

import device.BluetoothDevice2;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import device.config.AddDeviceCallBack;
import device.config.RemoveDeviceCallBack;

import java.util.List;

public class DeviceInfo extends BaseInfo {
    public String title;
    public List<BluetoothDevice2> items;
    public AddDeviceCallBack config;
    public ICConstant.ICOTAMode otaMode;
    public RemoveDeviceCallBack status;
}
