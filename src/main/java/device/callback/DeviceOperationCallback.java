/*
 * Declares the hooks a device settings layer calls when an operation is requested for a
 * BluetoothDevice2, such as Wi-Fi credentials, skip mode, units, users or sound settings. Every
 * method of the outer interface takes a SettingCallback as its last argument, through which the
 * implementer reports the outcome as an ICSettingCallBackCode.
 */
package device.callback;

import device.BluetoothDevice2;
import profile.BodyProfile;
import app.model.ScaleSoundSettingData;
import app.model.SkipSoundSettingData;

import cn.galvilio.icdevicemanager.model.other.ICConstant.ICConfigWifiMode;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBrineFenUnit;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICRulerUnit;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSettingCallBackCode;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSkipMode;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICWeightUnit;

import java.util.List;

public interface DeviceOperationCallback {
    void onWifiModeResult(BluetoothDevice2 device, ICConfigWifiMode mode, String ssid, String pwd, SettingCallback callback);

    void onModelResult(BluetoothDevice2 device, SkipSoundSettingData value, SettingCallback callback);

    /**
     * The mode travels with a boxed Integer, so the implementer must allow for it being null.
     */
    void onSkipModeResult(BluetoothDevice2 device, ICSkipMode mode, Integer single, SettingCallback callback);

    void onWeightUnitResult(BluetoothDevice2 device, ICWeightUnit unit, SettingCallback callback);

    void onKitchenUnitResult(BluetoothDevice2 device, ICBrineFenUnit unit, SettingCallback callback);

    void onRulerUnitResult(BluetoothDevice2 device, ICRulerUnit unit, SettingCallback callback);

    void onUserResult(BluetoothDevice2 device, BodyProfile user, SettingCallback callback);

    void onCancelResult(BluetoothDevice2 device, SettingCallback callback);

    /**
     * As with onCustomResult, the value is an untyped Object the implementer must cast, here keyed
     * by an int code.
     */
    void onIntResult(BluetoothDevice2 device, int code, Object value, SettingCallback callback);

    void onInfoResult(BluetoothDevice2 device, ScaleSoundSettingData value, SettingCallback callback);

    void onUserListResult(BluetoothDevice2 device, List<BodyProfile> list, SettingCallback callback);

    void onCustomResult(BluetoothDevice2 device, Object result, SettingCallback callback);

    /**
     * Has a single method, so a lambda can be passed wherever a SettingCallback is expected.
     */
    public interface SettingCallback {
        void onSettingResult(ICSettingCallBackCode code);
    }


}
