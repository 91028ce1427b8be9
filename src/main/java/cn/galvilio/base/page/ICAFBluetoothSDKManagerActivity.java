package cn.galvilio.base.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.event.EventBus;
import app.event.EventMessage;
import app.log.LogManager;
import app.skip2.SkipSettingsRepository;

import bridge.BluetoothCenter;

import cn.galvilio.base.DeviceUtils;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothAddDevicesRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothConfigWifiRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothDevicesUpgradeRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothKitchenUnitRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothRemoveDevicesRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothRulerUnitRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothScaleSoundSettingRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothScaleUnitRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothSkipSetLightEffectRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothSkipSetSoundParamsRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothSyncUserInfoRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothSyncUserListRequest;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothConfigWifiResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothDeviceInfoResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothDeviceStateResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothDevicesUpgradeResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothKitchenDataResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothRulerDataResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothRulerHistoryDataResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothRulerUnitResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothScaleKitchenUnitResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothSkipDataResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothSkipHistoryDataResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothStateResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightCenterMeasureResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightDataMeasureResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightHistoryDataResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightStepDataResponse;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.device.request.ICAFNetworkDeviceResourceRequest;
import cn.galvilio.center.page.response.ICAFPageUserSetScaleSoundSettingResponse;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.model.ICAFScaleDeviceSoundSetting;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Activity基类，处理和 Bluetooth SDK 深度耦合的内容
 */
public abstract class ICAFBluetoothSDKManagerActivity extends ICMRequestPermissionActivity {
    /**
     * The MACs of the devices this page measures with, in the order added.
     */
    public final List<String> bluetoothMacs = new ArrayList<>();
    public String lastConnectedMac;
    /**
     * The status last passed to onConnectStatusChanged: 1001 to 1004 a missing permission or
     * service (as CommonUtil.getBleStatusText names them), 1005 no device connected, 1006 one is.
     */
    public int connectStatus = 1005;

    /**
     * The response names this page listens to; the same list is unsubscribed on destroy.
     */
    public final String[] bluetoothResponseNames = {
            ICAFBluetoothWeightDataMeasureResponse.class.getName(),
            ICAFBluetoothWeightStepDataResponse.class.getName(),
            ICAFBluetoothWeightCenterMeasureResponse.class.getName(),
            ICAFBluetoothWeightHistoryDataResponse.class.getName(),
            ICAFBluetoothKitchenDataResponse.class.getName(),
            ICAFBluetoothScaleKitchenUnitResponse.class.getName(),
            ICAFBluetoothRulerDataResponse.class.getName(),
            ICAFBluetoothRulerHistoryDataResponse.class.getName(),
            ICAFBluetoothRulerUnitResponse.class.getName(),
            ICAFBluetoothSkipDataResponse.class.getName(),
            ICAFBluetoothSkipHistoryDataResponse.class.getName(),
            ICAFBluetoothDeviceInfoResponse.class.getName(),
            ICAFBluetoothDevicesUpgradeResponse.class.getName(),
            ICAFBluetoothConfigWifiResponse.class.getName(),
            ICAFBluetoothDeviceStateResponse.class.getName(),
            ICAFBluetoothStateResponse.class.getName(),
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page's parts listen for its status once their views are made, after the page has
        // worked it out; each is handed the current status then.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle state) {
                updateConnectStatus(checkPermissionStatus());
            }
        }, true);
    }

    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();
        for (String name : bluetoothResponseNames) {
            EventBus.getInstance().subscribe(name, this);
        }
    }

    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();
        for (String name : bluetoothResponseNames) {
            EventBus.getInstance().unsubscribe(name, this);
        }
    }

    @Override
    public void onEvent(String eventName, EventMessage data) {
        super.onEvent(eventName, data);
        Object response = data.data;
        if (response instanceof ICAFBluetoothWeightDataMeasureResponse) {
            onWeightDataMeasure((ICAFBluetoothWeightDataMeasureResponse) response);
        } else if (response instanceof ICAFBluetoothWeightStepDataResponse) {
            onWeightStepData((ICAFBluetoothWeightStepDataResponse) response);
        } else if (response instanceof ICAFBluetoothWeightCenterMeasureResponse) {
            onWeightCenterMeasure((ICAFBluetoothWeightCenterMeasureResponse) response);
        } else if (response instanceof ICAFBluetoothWeightHistoryDataResponse) {
            onWeightHistoryData((ICAFBluetoothWeightHistoryDataResponse) response);
        } else if (response instanceof ICAFBluetoothKitchenDataResponse) {
            onKitchenData((ICAFBluetoothKitchenDataResponse) response);
        } else if (response instanceof ICAFBluetoothScaleKitchenUnitResponse) {
            onScaleKitchenUnit((ICAFBluetoothScaleKitchenUnitResponse) response);
        } else if (response instanceof ICAFBluetoothRulerDataResponse) {
            onRulerData((ICAFBluetoothRulerDataResponse) response);
        } else if (response instanceof ICAFBluetoothRulerHistoryDataResponse) {
            onRulerHistoryData((ICAFBluetoothRulerHistoryDataResponse) response);
        } else if (response instanceof ICAFBluetoothRulerUnitResponse) {
            onRulerUnit((ICAFBluetoothRulerUnitResponse) response);
        } else if (response instanceof ICAFBluetoothSkipDataResponse) {
            onSkipData((ICAFBluetoothSkipDataResponse) response);
        } else if (response instanceof ICAFBluetoothSkipHistoryDataResponse) {
            onSkipHistoryData((ICAFBluetoothSkipHistoryDataResponse) response);
        } else if (response instanceof ICAFBluetoothDeviceInfoResponse) {
            onDeviceInfoResponse((ICAFBluetoothDeviceInfoResponse) response);
        } else if (response instanceof ICAFBluetoothDevicesUpgradeResponse) {
            onDevicesUpgradeResponse((ICAFBluetoothDevicesUpgradeResponse) response);
        } else if (response instanceof ICAFBluetoothConfigWifiResponse) {
            onConfigWifiResponse((ICAFBluetoothConfigWifiResponse) response);
        } else if (response instanceof ICAFBluetoothDeviceStateResponse) {
            onDeviceState((ICAFBluetoothDeviceStateResponse) response);
        } else if (response instanceof ICAFBluetoothStateResponse) {
            updateConnectStatus(checkPermissionStatus());
        }
    }

    /**
     * Only this page's devices change its status.
     */
    public final void onDeviceState(ICAFBluetoothDeviceStateResponse response) {
        if (response.getDevice() == null || indexOfMac(response.getDevice().getMacAddr()) < 0) {
            return;
        }
        boolean connected = response.getState() == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected;
        if (connected) {
            lastConnectedMac = bluetoothMacs.get(indexOfMac(response.getDevice().getMacAddr()));
        }
        onDeviceConnectStateChanged(connected ? 1006 : 1005);
        updateConnectStatus(checkPermissionStatus());
    }

    public void onWeightDataMeasure(@Nullable ICAFBluetoothWeightDataMeasureResponse response) {
    }

    public void onWeightStepData(@Nullable ICAFBluetoothWeightStepDataResponse response) {
    }

    public void onWeightCenterMeasure(@Nullable ICAFBluetoothWeightCenterMeasureResponse response) {
    }

    public void onWeightHistoryData(ICAFBluetoothWeightHistoryDataResponse response) {
    }

    public void onKitchenData(ICAFBluetoothKitchenDataResponse response) {
    }

    public void onScaleKitchenUnit(ICAFBluetoothScaleKitchenUnitResponse response) {
    }

    public void onRulerData(ICAFBluetoothRulerDataResponse response) {
    }

    public void onRulerHistoryData(ICAFBluetoothRulerHistoryDataResponse response) {
    }

    public void onRulerUnit(ICAFBluetoothRulerUnitResponse response) {
    }

    public void onSkipData(ICAFBluetoothSkipDataResponse response) {
    }

    public void onSkipHistoryData(ICAFBluetoothSkipHistoryDataResponse response) {
    }

    public void onDeviceInfoResponse(ICAFBluetoothDeviceInfoResponse response) {
    }

    public void onDevicesUpgradeResponse(ICAFBluetoothDevicesUpgradeResponse response) {
    }

    public void onConfigWifiResponse(ICAFBluetoothConfigWifiResponse response) {
    }

    /**
     * The page's status changed; see connectStatus.
     */
    public void onConnectStatusChanged(int connectStatus) {
    }

    /**
     * One of the page's devices connected (1006) or disconnected (1005).
     */
    public void onDeviceConnectStateChanged(int status) {
    }

    // ---- devices ----

    /**
     * The page measures with these devices from now on; the ones it had before and no longer
     * lists are let go. Adding one hands the SDK the members, so it measures for the active one.
     */
    public void setDevices(List<String> macs) {
        List<String> removed = new ArrayList<>();
        for (String mac : bluetoothMacs) {
            if (!containsMac(macs, mac)) {
                removed.add(mac);
            }
        }
        bluetoothMacs.removeAll(removed);
        if (!removed.isEmpty()) {
            EventBus.getInstance().post(ICAFBluetoothRemoveDevicesRequest.class.getName(), new ICAFBluetoothRemoveDevicesRequest(removed));
        }
        List<String> added = new ArrayList<>();
        for (String mac : macs) {
            if (!TextUtils.isEmpty(mac) && indexOfMac(mac) < 0) {
                bluetoothMacs.add(mac);
                added.add(mac);
            }
        }
        if (!added.isEmpty()) {
            EventBus.getInstance().post(ICAFBluetoothAddDevicesRequest.class.getName(), new ICAFBluetoothAddDevicesRequest(added));
            syncUserList();
            syncUserInfo();
        }
        updateConnectStatus(checkPermissionStatus());
    }

    public void addDevice(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        List<String> macs = new ArrayList<>(bluetoothMacs);
        macs.add(mac);
        setDevices(macs);
    }

    public void connectDevice(String mac) {
        addDevice(mac);
    }

    /**
     * The page measures with this device only.
     */
    public void setDeviceMac(String mac) {
        setDevices(TextUtils.isEmpty(mac) ? new ArrayList<>() : Collections.singletonList(mac));
    }

    public void removeDevice(String mac) {
        if (TextUtils.isEmpty(mac) || indexOfMac(mac) < 0) {
            return;
        }
        List<String> macs = new ArrayList<>(bluetoothMacs);
        macs.remove(indexOfMac(mac));
        setDevices(macs);
    }

    public void removeDevice2(String mac) {
        removeDevice(mac);
    }

    public void removeAllDevices() {
        setDevices(new ArrayList<>());
    }

    public void releaseDevices() {
        removeAllDevices();
        lastConnectedMac = null;
    }

    public boolean isDeviceConnected(String mac) {
        return BluetoothCenter.getInstance().isDeviceConnected(mac);
    }

    /**
     * The page's device that connected last, or else the first of its devices still connected.
     */
    public String getLastConnectedMac() {
        if (lastConnectedMac != null && isDeviceConnected(lastConnectedMac)) {
            return lastConnectedMac;
        }
        for (String mac : bluetoothMacs) {
            if (isDeviceConnected(mac)) {
                return mac;
            }
        }
        return null;
    }

    /**
     * Worked out now: a missing permission or service first, then whether any of the page's
     * devices is connected.
     */
    public int getConnectStatus() {
        return toConnectStatus(checkPermissionStatus());
    }

    /**
     * Takes a status of checkPermissionStatus (-2, -3, -4, -5, 200) or a connect status (1001 to
     * 1006) and tells the page.
     */
    public void updateConnectStatus(int status) {
        connectStatus = toConnectStatus(status);
        onConnectStatusChanged(connectStatus);
    }

    public final int toConnectStatus(int status) {
        switch (status) {
            case -2:
                return 1001;
            case -4:
                return 1002;
            case -5:
                return 1003;
            case -3:
                return 1004;
            case 1001:
            case 1002:
            case 1003:
            case 1004:
                return status;
            default:
                return getLastConnectedMac() != null ? 1006 : 1005;
        }
    }

    // ---- settings sent to the devices ----

    public void requestDevicesUpgrade(String mac, String path) {
        EventBus.getInstance().post(ICAFBluetoothDevicesUpgradeRequest.class.getName(), new ICAFBluetoothDevicesUpgradeRequest(mac, path));
    }

    /**
     * Mode 0 joins the network, 1 and 2 enter and leave the scale's pairing state.
     */
    public void configWifi(String mac, String ssid, String password, int mode) {
        EventBus.getInstance().post(ICAFBluetoothConfigWifiRequest.class.getName(), new ICAFBluetoothConfigWifiRequest(mac, ssid, password, mode));
    }

    public void updateDeviceStatus(String mac, String ssid, String password, int mode) {
        configWifi(mac, ssid, password, mode);
    }

    /**
     * Sends the new sound setting unless it equals the old one.
     */
    public void applySoundSetting(String mac, ICAFScaleDeviceSoundSetting oldSetting, ICAFScaleDeviceSoundSetting newSetting) {
        if (newSetting == null) {
            return;
        }
        if (oldSetting != null && oldSetting.isSoundEffectsOn() == newSetting.isSoundEffectsOn()
                && oldSetting.isSoundBroadcastOn() == newSetting.isSoundBroadcastOn()
                && oldSetting.getSoundLanguageCode() == newSetting.getSoundLanguageCode()
                && oldSetting.getSoundVolume() == newSetting.getSoundVolume()) {
            return;
        }
        EventBus.getInstance().post(ICAFBluetoothScaleSoundSettingRequest.class.getName(), new ICAFBluetoothScaleSoundSettingRequest(mac, newSetting));
        EventBus.getInstance().post(ICAFPageUserSetScaleSoundSettingResponse.class.getName(), new ICAFPageUserSetScaleSoundSettingResponse());
    }

    public void syncScaleUnit() {
        EventBus.getInstance().post(ICAFBluetoothScaleUnitRequest.class.getName(), new ICAFBluetoothScaleUnitRequest(ICAFCommonlyCenter.getInstance().getUnitWeight()));
    }

    public void syncKitchenUnit() {
        EventBus.getInstance().post(ICAFBluetoothKitchenUnitRequest.class.getName(), new ICAFBluetoothKitchenUnitRequest(ICAFCommonlyCenter.getInstance().getUnitKitchen()));
    }

    public void syncRulerUnit() {
        EventBus.getInstance().post(ICAFBluetoothRulerUnitRequest.class.getName(), new ICAFBluetoothRulerUnitRequest(ICAFCommonlyCenter.getInstance().getUnitHeight()));
    }

    public void syncUserInfo() {
        EventBus.getInstance().post(ICAFBluetoothSyncUserInfoRequest.class.getName(), new ICAFBluetoothSyncUserInfoRequest(ICAFCommonlyCenter.getInstance().getUserActive()));
    }

    public void syncUserList() {
        EventBus.getInstance().post(ICAFBluetoothSyncUserListRequest.class.getName(), new ICAFBluetoothSyncUserListRequest(ICAFCommonlyCenter.getInstance().getListUser()));
    }

    /**
     * Each of the page's ropes gets the light effect stored for it.
     */
    public void syncLightEffect() {
        for (String mac : bluetoothMacs) {
            ICAFDevice device = ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyMac().get(mac);
            if (device != null) {
                EventBus.getInstance().post(ICAFBluetoothSkipSetLightEffectRequest.class.getName(),
                        new ICAFBluetoothSkipSetLightEffectRequest(mac, SkipSettingsRepository.getLightEffect(device.getMac())));
            }
        }
    }

    public void syncSoundParams() {
        for (String mac : bluetoothMacs) {
            EventBus.getInstance().post(ICAFBluetoothSkipSetSoundParamsRequest.class.getName(),
                    new ICAFBluetoothSkipSetSoundParamsRequest(mac, SkipSettingsRepository.getVoiceSetting()));
        }
    }

    /**
     * The server request that hands a Wi-Fi scale its resources: the account's weight unit and
     * the time zone (raw offset in seconds).
     */
    public ICAFNetworkDeviceResourceRequest buildNetworkDeviceRequest(ICAFDevice device, int actType) {
        ICAFNetworkDeviceResourceRequest request = new ICAFNetworkDeviceResourceRequest();
        request.setMac_list(Collections.singletonList(device.getMac()));
        request.setAct_type(actType);
        request.setWeight_unit(DeviceUtils.mapTypeToIndex(ICAFCommonlyCenter.getInstance().getUnitWeight()));
        request.setUtc_offset(Calendar.getInstance().getTimeZone().getRawOffset() / 1000);
        return request;
    }

    // ---- permissions ----

    /**
     * Runs onGranted at once when Bluetooth can be used; otherwise asks for what is missing and
     * runs it once granted. target is the simple class name of the asking page.
     */
    public void checkPermissions(String target, Runnable onGranted) {
        if (checkPermissionStatus() == 200) {
            onGranted.run();
            return;
        }
        LogManager.verbose(getPageTag(), TAG, "checkPermissions() status:" + checkPermissionStatus());
        requestPermission(target, onGranted::run);
    }

    public void checkAndRequestPermissions(String target, Runnable onGranted) {
        checkPermissions(target, onGranted);
    }

    public final int indexOfMac(String mac) {
        for (int i = 0; i < bluetoothMacs.size(); i++) {
            if (bluetoothMacs.get(i).equalsIgnoreCase(mac)) {
                return i;
            }
        }
        return -1;
    }

    public static boolean containsMac(List<String> macs, String mac) {
        for (String item : macs) {
            if (item != null && item.equalsIgnoreCase(mac)) {
                return true;
            }
        }
        return false;
    }
}
