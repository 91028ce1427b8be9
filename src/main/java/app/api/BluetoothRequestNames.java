/*
 * Holds fixed identifiers for Bluetooth operations: a set of public static name strings, and a
 * method that lists the fully qualified class names of sixteen Bluetooth request types. The name
 * strings are plain mutable statics rather than constants, so any code can reassign them and every
 * later reader sees the new value. getRequestClassNames builds a new list on each call, so a
 * caller can change the list it gets without affecting other callers.
 */
package app.api;

import cn.galvilio.center.bluetooth.request.ICAFBluetoothAddDevicesRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothConfigWifiRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothDevicesUpgradeRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothInitSDKRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothKitchenUnitRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothRemoveDevicesRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothRulerUnitRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothScaleSoundSettingRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothScaleUnitRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothScanDeviceRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothSkipSetLightEffectRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothSkipSetSoundParamsRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothSkipStartOrStopRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothStopScanDeviceRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothSyncUserInfoRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothSyncUserListRequest;

import java.util.ArrayList;
import java.util.List;

public class BluetoothRequestNames {

    /**
     * These strings are not used anywhere in this class. They do not match the request classes one
     * to one: skipStartName and skipStopName are two names, while the list below has one class,
     * ICAFBluetoothSkipStartOrStopRequest, for both start and stop.
     */
    public static String scaleUnitName = "BluetoothScaleUnit";
    public static String rulerUnitName = "BluetoothRulerUnit";
    public static String kitchenUnitName = "BluetoothKitchenUnit";
    public static String configWifiName = "BluetoothConfigWifi";
    public static String skipStartName = "BluetoothSkipStart";
    public static String skipStopName = "BluetoothSkipStop";
    public static String skipSetLightEffectName = "BluetoothSkipSetLightEffect";
    public static String skipSetSoundParamsName = "BluetoothSkipSetSoundParams";
    public static String scaleSetSoundParamsName = "BluetoothScaleSetSoundParams";

    /**
     * The entries come from Class.getName, so each one is the full package-qualified name, such as
     * cn.galvilio.center.bluetooth.request.ICAFBluetoothScanDeviceRequest. They come in a fixed
     * order with no duplicates, so comparing them against simple class names finds no match.
     */
    public static List<String> getRequestClassNames() {
        List<String> result = new ArrayList<>();

        result.add(ICAFBluetoothAddDevicesRequest.class.getName());
        result.add(ICAFBluetoothRemoveDevicesRequest.class.getName());
        result.add(ICAFBluetoothConfigWifiRequest.class.getName());
        result.add(ICAFBluetoothKitchenUnitRequest.class.getName());
        result.add(ICAFBluetoothInitSDKRequest.class.getName());
        result.add(ICAFBluetoothRulerUnitRequest.class.getName());
        result.add(ICAFBluetoothScaleUnitRequest.class.getName());
        result.add(ICAFBluetoothScanDeviceRequest.class.getName());
        result.add(ICAFBluetoothStopScanDeviceRequest.class.getName());
        result.add(ICAFBluetoothSyncUserInfoRequest.class.getName());
        result.add(ICAFBluetoothSyncUserListRequest.class.getName());
        result.add(ICAFBluetoothSkipStartOrStopRequest.class.getName());
        result.add(ICAFBluetoothSkipSetLightEffectRequest.class.getName());
        result.add(ICAFBluetoothSkipSetSoundParamsRequest.class.getName());
        result.add(ICAFBluetoothDevicesUpgradeRequest.class.getName());
        result.add(ICAFBluetoothScaleSoundSettingRequest.class.getName());
        return result;
    }
}
