/*
 * Holds a Bluetooth device, an integer setting value and a setting callback code as public fields.
 */
package settings;

import device.BluetoothDevice2;
import app.eventbus.InstanceCounter;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSettingCallBackCode;

public class SettingInfo extends InstanceCounter {
    public BluetoothDevice2 device;
    public Integer value;
    public ICSettingCallBackCode callBackCode;
}
