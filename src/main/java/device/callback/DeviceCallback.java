/*
 * Declares the callbacks a Bluetooth device layer delivers to its listener: scan and adapter
 * state, connection changes, measurement steps and results, unit and mode changes, user lists,
 * upgrade progress and Wi-Fi setup. Every method except onScanStateChanged and onBleStateChanged
 * names the BluetoothDevice2 the event came from. The interface has no default methods, so an
 * implementer must supply every one, even for events it ignores.
 */
package device.callback;

import device.BluetoothDevice2;
import profile.BodyProfile;
import app.device.DeviceInfo;
import app.model.CoordData;
import app.model.KitchenScaleData;
import app.model.RulerData;
import app.model.SkipData;
import app.model.WeightCenterData;
import app.model.WeightData;
import app.model.WeightHistoryData;

import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBleState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICConfigWifiState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBrineFenUnit;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICMeasureStep;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICRulerMeasureMode;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICRulerUnit;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICUpgradeStatus;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICWeightUnit;

import java.util.List;

public interface DeviceCallback {
    void onScanStateChanged(boolean scanning);

    void onDeviceData(BluetoothDevice2 device, Object value);

    /**
     * The payload arrives as a plain Object beside an int id, so the receiver has to check and
     * cast it; onDeviceEvent uses the same shape.
     */
    void onCommandResponse(BluetoothDevice2 device, int messageId, Object object);

    void onWeightUnitChanged(BluetoothDevice2 device, ICWeightUnit icWeightUnit);

    void onSnapshotReceived(BluetoothDevice2 device, SkipData snapshot);

    void onStatusReceived(BluetoothDevice2 device, WeightData status);

    /**
     * Pairs the new ICMeasureStep with an Object value that the listener must cast itself.
     */
    void onMeasureStepChanged(BluetoothDevice2 device, ICMeasureStep icMeasureStep, Object value);

    void onDeviceEvent(BluetoothDevice2 device, int eventId, Object object);

    void onBleStateChanged(ICBleState state);

    void onMeasureResultReceived(BluetoothDevice2 device, RulerData value);

    void onMeasureDataReceived(BluetoothDevice2 device, RulerData value);

    void onRulerUnitChanged(BluetoothDevice2 device, ICRulerUnit icRulerUnit);

    void onRulerMeasureModeChanged(BluetoothDevice2 device, ICRulerMeasureMode icRulerMeasureMode);

    void onDeviceInfoReceived(BluetoothDevice2 device, KitchenScaleData value);

    void onWeightInfoReceived(BluetoothDevice2 device, WeightHistoryData value);

    void onBrineFenUnitChanged(BluetoothDevice2 device, ICBrineFenUnit icBrineFenUnit);

    void onSessionChanged(BluetoothDevice2 device, CoordData session);

    void onPacketReceived(BluetoothDevice2 device, SkipData packet);

    void onStateChanged(BluetoothDevice2 device, DeviceInfo state);

    void onLogReceived(BluetoothDevice2 device, WeightCenterData log);

    void onProgressChanged(BluetoothDevice2 device, int progress);

    /**
     * Carries an int error code beside the connection state, unlike onDeviceConnectStateChanged,
     * which passes the state alone.
     */
    void onConnectStateChangedWithCode(BluetoothDevice2 device, int errorCode, ICDeviceConnectState state);

    void onErrorCode(BluetoothDevice2 device, int code);

    void onGroupListReceived(BluetoothDevice2 device, List<BodyProfile> list);

    void onUserReceived(BluetoothDevice2 device, BodyProfile value);

    /**
     * Status and progress arrive together here, while onProgressChanged reports a progress number
     * with no status.
     */
    void onUpgradeStatusChanged(BluetoothDevice2 device, ICUpgradeStatus status, int progress);

    void onWifiConfigStateChanged(BluetoothDevice2 device, ICConfigWifiState state);

    void onDeviceConnectStateChanged(BluetoothDevice2 device, ICDeviceConnectState state);
}
