/*
 * Connects an event bus to the Bluetooth device SDK in both directions. onEvent receives request
 * objects published under the names given to registerMacs and sends each one, by its type, to
 * DeviceManager or SettingManager. The DeviceCallback methods turn device reports into response
 * objects and publish them through post on the main thread. The SDK init request hands this object
 * to DeviceManager.init. connectedDevices, kept up to date by onDeviceConnectStateChanged, decides
 * which devices receive unit and user-list settings. Device info, battery and sound reports are
 * also written into ICAFCommonlyCenter's device cache.
 */
package bridge;

import android.os.Handler;
import android.os.Looper;

import app.core.UnitUtils;
import profile.BodyProfile;
import app.device.DeviceInfo;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;
import app.log.LogManager;
import app.model.CoordData;
import app.model.KitchenScaleData;
import app.model.RulerData;
import app.model.ScaleSoundSettingData;
import app.model.SkipData;
import app.model.SkipLightSettingData;
import app.model.WeightCenterData;
import app.model.WeightData;
import app.model.WeightHistoryData;
import app.model3.BleDeviceInfoModel;
import app.setting.SettingManager;

import cn.galvilio.base.common.ICAFCommonlyCenter;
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
import cn.galvilio.center.bluetooth.response.ICAFBluetoothConfigWifiResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothConnectStatusResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothDeviceInfoResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothDeviceStateResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothDevicesUpgradeResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothKitchenDataResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothKitchenUnitResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothRulerDataResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothRulerHistoryDataResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothRulerModeChangeResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothRulerUnitResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothScaleBatteryResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothScaleKitchenUnitResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothScaleUnitResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothScanDeviceResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothSdkInitResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothSkipDataResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothSkipHistoryDataResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothStateResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightCenterMeasureResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightDataMeasureResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightHistoryDataResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightStepDataResponse;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.model.ICMDeviceCache;

import device.BluetoothDevice2;
import device.callback.DeviceCallback;
import device.callback.DeviceManager;
import device.callback.DeviceOperationCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Carries the pages' Bluetooth requests to the device SDK and posts what the devices report back
 * on the bus, each answer under its response class name.
 */
public class BluetoothCenter implements EventListener, DeviceCallback {
    /**
     * Monitor that guards the lazy creation of instance in getInstance.
     */
    public static final Integer lock = 1;
    public static BluetoothCenter instance;

    /**
     * Tag used in every verbose log line this class writes.
     */
    public final String tag = "ICAFBluetoothCenter";
    /**
     * Connected devices by upper-case MAC.
     */
    public final Map<String, BluetoothDevice2> connectedDevices = new LinkedHashMap<>();
    /**
     * Created the first time post runs off the main thread, and reused after that.
     */
    public Handler mainHandler;

    /**
     * Lazy singleton: the check and the creation both happen under lock, so two threads calling at
     * once still share one object and one connectedDevices map.
     */
    public static BluetoothCenter getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new BluetoothCenter();
            }
            return instance;
        }
    }

    /**
     * Subscribes to each request name; the keys are the request class names.
     */
    public void registerMacs(List<String> requestNames) {
        // Every name gets this same listener. onEvent chooses its work by the type of the message
        // data, not by the name it arrived under.
        for (String name : requestNames) {
            EventBus.getInstance().subscribe(name, this);
        }
    }

    public boolean isDeviceConnected(String mac) {
        // A null MAC counts as not connected. Otherwise the lookup upper-cases it to match the
        // stored keys, so "aa:bb" finds a device stored as "AA:BB".
        if (mac == null) {
            return false;
        }
        synchronized (connectedDevices) {
            return connectedDevices.containsKey(mac.toUpperCase());
        }
    }

    public List<BluetoothDevice2> getConnectedDevices() {
        // Returns a copy taken under the map's lock, so callers can loop over it while connect
        // callbacks keep changing the map.
        synchronized (connectedDevices) {
            return new ArrayList<>(connectedDevices.values());
        }
    }

    /**
     * Only the first matching type is handled. Data of any other type is only logged by name and
     * otherwise ignored.
     */
    @Override
    public void onEvent(String name, EventMessage message) {
        Object request = message.data;
        LogManager.verbose("GALVILIO_SDK", tag, "onEvent() " + name);
        if (request instanceof ICAFBluetoothInitSDKRequest) {
            // The SDK is set up first, then the shared flag is set, and only then are pages told,
            // so a page reacting to the init response sees the flag already true.
            DeviceManager.getInstance().init(this);
            ICAFCommonlyCenter.getInstance().setInitSdk(true);
            post(new ICAFBluetoothSdkInitResponse());
        } else if (request instanceof ICAFBluetoothScanDeviceRequest) {
            // Each device found is delivered to onScanResult, which posts it as a scan response.
            DeviceManager.getInstance().scanDevice(this::onScanResult);
        } else if (request instanceof ICAFBluetoothStopScanDeviceRequest) {
            DeviceManager.getInstance().stopScan();
        } else if (request instanceof ICAFBluetoothAddDevicesRequest) {
            for (String mac : ((ICAFBluetoothAddDevicesRequest) request).getMacs()) {
                // Null or empty MACs in the list are skipped; each remaining MAC is wrapped in a
                // new BluetoothDevice2 before it goes to DeviceManager.
                if (mac != null && !mac.isEmpty()) {
                    DeviceManager.getInstance().addDevice(new BluetoothDevice2(mac));
                }
            }
        } else if (request instanceof ICAFBluetoothRemoveDevicesRequest) {
            for (String mac : ((ICAFBluetoothRemoveDevicesRequest) request).getMacs()) {
                if (mac != null && !mac.isEmpty()) {
                    DeviceManager.getInstance().removeDevice(new BluetoothDevice2(mac));
                }
            }
        } else if (request instanceof ICAFBluetoothScaleUnitRequest) {
            // The unit code is converted once and sent to each device connected at this moment;
            // devices that connect later do not get it. The setting result is only logged here.
            ICConstant.ICWeightUnit unit = UnitUtils.weightUnitFromCode(((ICAFBluetoothScaleUnitRequest) request).getUnit());
            for (BluetoothDevice2 device : getConnectedDevices()) {
                SettingManager.getInstance().onWeightUnitResult(device, unit, code -> log("scale unit", device, code));
            }
        } else if (request instanceof ICAFBluetoothRulerUnitRequest) {
            // The extra true argument is passed to the converter as it stands.
            ICConstant.ICRulerUnit unit = UnitUtils.rulerUnitFromCode(((ICAFBluetoothRulerUnitRequest) request).getUnit(), true);
            for (BluetoothDevice2 device : getConnectedDevices()) {
                SettingManager.getInstance().onRulerUnitResult(device, unit, code -> log("ruler unit", device, code));
            }
        } else if (request instanceof ICAFBluetoothKitchenUnitRequest) {
            ICConstant.ICBrineFenUnit unit = UnitUtils.brineFenUnitFromCode(((ICAFBluetoothKitchenUnitRequest) request).getUnit());
            for (BluetoothDevice2 device : getConnectedDevices()) {
                // Unlike the scale and ruler units, a successful kitchen unit setting is answered
                // right away with a response for that device; a failure is only logged.
                SettingManager.getInstance().onKitchenUnitResult(device, unit, code -> {
                    log("kitchen unit", device, code);
                    if (code == ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess) {
                        post(new ICAFBluetoothKitchenUnitResponse(device, unit));
                    }
                });
            }
        } else if (request instanceof ICAFBluetoothConfigWifiRequest) {
            configWifi((ICAFBluetoothConfigWifiRequest) request);
        } else if (request instanceof ICAFBluetoothSyncUserInfoRequest) {
            syncUserInfo((ICAFBluetoothSyncUserInfoRequest) request);
        } else if (request instanceof ICAFBluetoothSyncUserListRequest) {
            syncUserList(((ICAFBluetoothSyncUserListRequest) request).getList());
        } else if (request instanceof ICAFBluetoothSkipStartOrStopRequest) {
            startOrStopSkip((ICAFBluetoothSkipStartOrStopRequest) request);
        } else if (request instanceof ICAFBluetoothSkipSetLightEffectRequest) {
            ICAFBluetoothSkipSetLightEffectRequest lightRequest = (ICAFBluetoothSkipSetLightEffectRequest) request;
            SkipLightSettingData setting = new SkipLightSettingData();
            // A null light setting gives mode 0, and the list comes from SdkConverter. The setting
            // goes to the request's MAC without checking that the device is connected.
            setting.list = SdkConverter.toLightSettings(lightRequest.getLightSetting());
            setting.mode = lightRequest.getLightSetting() == null ? 0 : lightRequest.getLightSetting().getIsOpen();
            BluetoothDevice2 device = new BluetoothDevice2(lightRequest.getMac());
            SettingManager.getInstance().onCustomResult(device, setting, code -> log("skip light", device, code));
        } else if (request instanceof ICAFBluetoothSkipSetSoundParamsRequest) {
            ICAFBluetoothSkipSetSoundParamsRequest soundRequest = (ICAFBluetoothSkipSetSoundParamsRequest) request;
            BluetoothDevice2 device = new BluetoothDevice2(soundRequest.getMac());
            // The sound parameters are converted by SdkConverter and the result is only logged; no
            // response is posted.
            SettingManager.getInstance().onModelResult(device, SdkConverter.toSkipSoundSetting(soundRequest.getVoiceParams()),
                    code -> log("skip sound", device, code));
        } else if (request instanceof ICAFBluetoothScaleSoundSettingRequest) {
            ICAFBluetoothScaleSoundSettingRequest soundRequest = (ICAFBluetoothScaleSoundSettingRequest) request;
            BluetoothDevice2 device = new BluetoothDevice2(soundRequest.getMac());
            SettingManager.getInstance().onInfoResult(device, SdkConverter.fromScaleSoundSetting(soundRequest.getSoundSetting()),
                    code -> log("scale sound", device, code));
        } else if (request instanceof ICAFBluetoothDevicesUpgradeRequest) {
            ICAFBluetoothDevicesUpgradeRequest upgradeRequest = (ICAFBluetoothDevicesUpgradeRequest) request;
            // Upgrade progress and status come back later through onUpgradeStatusChanged.
            DeviceManager.getInstance().upgradeDevice(new BluetoothDevice2(upgradeRequest.getMac()), upgradeRequest.getPath());
        }
    }

    /**
     * A failed setting is answered at once; a sent one waits for the scale's own report.
     */
    public final void configWifi(ICAFBluetoothConfigWifiRequest request) {
        BluetoothDevice2 device = new BluetoothDevice2(request.getMac());
        // A null SSID or password is sent as an empty string rather than as null.
        String ssid = request.getSsid() == null ? "" : request.getSsid();
        String password = request.getPassword() == null ? "" : request.getPassword();
        SettingManager.getInstance().onWifiModeResult(device, UnitUtils.wifiModeFromCode(request.getMode()), ssid, password, code -> {
            log("config wifi", device, code);
            if (code != ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess) {
                post(new ICAFBluetoothConfigWifiResponse(device, ICConstant.ICConfigWifiState.ICConfigWifiStateFail));
            }
        });
    }

    /**
     * The user becomes the one the scales measure for; a given device also stores it.
     */
    public final void syncUserInfo(ICAFBluetoothSyncUserInfoRequest request) {
        ICAFUser user = request.getIcafUser();
        // With no user there is nothing to build a profile from, so nothing is sent anywhere.
        if (user == null) {
            return;
        }
        BodyProfile profile = toProfile(request.getIcafDevice(), user);
        // DeviceManager always receives the profile; the per-device write only happens when a
        // device is given and its MAC is in connectedDevices.
        DeviceManager.getInstance().updateUserInfo(profile);
        if (request.getIcafDevice() != null && isDeviceConnected(request.getIcafDevice().getMac())) {
            BluetoothDevice2 device = new BluetoothDevice2(request.getIcafDevice().getMac());
            SettingManager.getInstance().onUserResult(device, profile, code -> log("user", device, code));
        }
    }

    /**
     * Every connected device gets the users; the active one becomes the one measured for.
     */
    public final void syncUserList(List<ICAFUser> users) {
        if (users == null) {
            return;
        }
        List<BodyProfile> profiles = new ArrayList<>();
        ICAFUser active = ICAFCommonlyCenter.getInstance().getUserActive();
        // Each user becomes a profile with no device. The one whose uid matches the active user
        // also becomes DeviceManager's current user; if the active user is not in the list, that
        // stays unchanged. An empty list still sends an empty profile list to every connected
        // device.
        for (ICAFUser user : users) {
            BodyProfile profile = toProfile(null, user);
            profiles.add(profile);
            if (active != null && active.getUid() == user.getUid()) {
                DeviceManager.getInstance().updateUserInfo(profile);
            }
        }
        DeviceManager.getInstance().updateUserInfoList(profiles);
        for (BluetoothDevice2 device : getConnectedDevices()) {
            SettingManager.getInstance().onUserListResult(device, profiles, code -> log("user list", device, code));
        }
    }

    public final void startOrStopSkip(ICAFBluetoothSkipStartOrStopRequest request) {
        BluetoothDevice2 device = new BluetoothDevice2(request.getMac());
        if (request.isStart()) {
            // The request's mode is used as an index into the SDK's skip modes. Example: with N
            // modes, 0 to N-1 pick a mode, while -1 or N fall back to ICSkipModeFreedom.
            ICConstant.ICSkipMode[] modes = ICConstant.ICSkipMode.values();
            ICConstant.ICSkipMode mode = request.getMode() >= 0 && request.getMode() < modes.length
                    ? modes[request.getMode()] : ICConstant.ICSkipMode.ICSkipModeFreedom;
            SettingManager.getInstance().onSkipModeResult(device, mode, request.getSetting(), code -> log("skip start", device, code));
        } else {
            SettingManager.getInstance().onCancelResult(device, code -> log("skip stop", device, code));
        }
    }

    /**
     * index is the position of the user's uid in the center's user list, and the last match wins.
     * Example: uids [7, 9, 12] and user 9 give 1. A null list or a missing uid gives 0. The
     * weight, height and kitchen units come from the shared center.
     */
    public final BodyProfile toProfile(ICAFDevice device, ICAFUser user) {
        ICAFCommonlyCenter center = ICAFCommonlyCenter.getInstance();
        int index = 0;
        List<ICAFUser> users = center.getListUser();
        for (int i = 0; users != null && i < users.size(); i++) {
            if (users.get(i).getUid() == user.getUid()) {
                index = i;
            }
        }
        return SdkConverter.toUserInfo(device, user, center.getUnitWeight(), center.getUnitHeight(), center.getUnitKitchen(), index, null);
    }

    /**
     * A scanned device as the app's device entity: type 1 scales, 2 rulers, 3 skip ropes, with
     * the sub-type the device advertises.
     */
    public final void onScanResult(BluetoothDevice2 device, BleDeviceInfoModel info, int rssi) {
        // Device types other than the five listed keep type 0. A null functions list is sent as an
        // empty list, and each function is stored by its SDK value.
        ICAFDevice icafDevice = new ICAFDevice();
        icafDevice.setMac(device.getMacAddr());
        icafDevice.setName(info.name);
        icafDevice.setModel(info.model);
        int type = 0;
        if (info.type == ICConstant.ICDeviceType.ICDeviceTypeWeightScale || info.type == ICConstant.ICDeviceType.ICDeviceTypeFatScale
                || info.type == ICConstant.ICDeviceType.ICDeviceTypeKitchenScale) {
            type = 1;
        } else if (info.type == ICConstant.ICDeviceType.ICDeviceTypeRuler) {
            type = 2;
        } else if (info.type == ICConstant.ICDeviceType.ICDeviceTypeSkip) {
            type = 3;
        }
        icafDevice.setDevice_type(type);
        icafDevice.setDevice_sub_type(info.modelCode);
        icafDevice.setCommunication(UnitUtils.communicationTypeCode(info.communicationType));
        icafDevice.setRssi(rssi);
        List<Integer> functions = new ArrayList<>();
        if (info.functions != null) {
            for (ICConstant.ICDeviceFunction function : info.functions) {
                functions.add(function.getValue());
            }
        }
        icafDevice.setListFunction(functions);
        post(new ICAFBluetoothScanDeviceResponse(icafDevice));
    }

    /**
     * Posts on the main thread, under the response's class name.
     */
    public final void post(Object response) {
        // On the main thread the post goes straight to the bus; from any other thread it is queued
        // on the main looper. Either way subscribers run on the main thread. The topic is the
        // fully qualified class name, such as
        // cn.galvilio.center.bluetooth.response.ICAFBluetoothScaleUnitResponse.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            EventBus.getInstance().post(response.getClass().getName(), response);
            return;
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(() -> EventBus.getInstance().post(response.getClass().getName(), response));
    }

    public final void log(String setting, BluetoothDevice2 device, ICConstant.ICSettingCallBackCode code) {
        LogManager.verbose("GALVILIO_SDK", tag, "setting " + setting + " mac=" + device.getMacAddr() + " result=" + code);
    }

    /**
     * Scan state changes are not forwarded.
     */
    @Override
    public void onScanStateChanged(boolean scanning) {
    }

    /**
     * What a device reports about itself goes into the app's device cache before the pages hear
     * of it: versions and model, battery level, and a scale's sound setting.
     */
    @Override
    public void onDeviceData(BluetoothDevice2 device, Object value) {
        // The cache is looked up by the MAC exactly as reported, not upper-cased. It is saved only
        // in the three branches below; for any other value a fresh empty cache is simply dropped.
        ICMDeviceCache cache = getDeviceCache(device.getMacAddr());
        if (value instanceof device.DeviceInfo) {
            device.DeviceInfo info = (device.DeviceInfo) value;
            cache.setFirmware_ver(info.getFirmwareVersion());
            cache.setHardware_ver(info.getHardwareVersion());
            cache.setModel(info.getModel());
            saveDeviceCache(device.getMacAddr(), cache);
            post(new ICAFBluetoothDeviceInfoResponse(device, info));
        } else if (value instanceof Integer) {
            cache.setBattery((Integer) value);
            // The battery level is stored together with the time it was read, in milliseconds
            // since the epoch.
            cache.setBatterySyncTime(System.currentTimeMillis());
            saveDeviceCache(device.getMacAddr(), cache);
            post(new ICAFBluetoothScaleBatteryResponse(device, (Integer) value));
        } else if (value instanceof ScaleSoundSettingData) {
            cache.setScale_device_sound_setting(SdkConverter.toScaleSoundSetting((ScaleSoundSettingData) value));
            // The sound setting is cached only; no response is posted for it.
            saveDeviceCache(device.getMacAddr(), cache);
        }
    }

    public final ICMDeviceCache getDeviceCache(String mac) {
        // A missing entry gives a new empty cache, which is not stored until saveDeviceCache is
        // called.
        ICMDeviceCache cache = ICAFCommonlyCenter.getInstance().getHashMapCacheDevice().get(mac);
        return cache != null ? cache : new ICMDeviceCache();
    }

    public final void saveDeviceCache(String mac, ICMDeviceCache cache) {
        HashMap<String, ICMDeviceCache> caches = ICAFCommonlyCenter.getInstance().getHashMapCacheDevice();
        // The entry is put into the center's map, and the map is then handed back through the
        // setter so the center takes in the change.
        caches.put(mac, cache);
        ICAFCommonlyCenter.getInstance().setHashMapCacheDevice(caches);
    }

    /**
     * Command responses, device events, sessions, state info, progress, error codes, group lists
     * and user reports are received but not forwarded.
     */
    @Override
    public void onCommandResponse(BluetoothDevice2 device, int messageId, Object object) {
    }

    @Override
    public void onWeightUnitChanged(BluetoothDevice2 device, ICConstant.ICWeightUnit icWeightUnit) {
        post(new ICAFBluetoothScaleUnitResponse(device, icWeightUnit));
    }

    @Override
    public void onSnapshotReceived(BluetoothDevice2 device, SkipData snapshot) {
        // Skip snapshots are logged as text before they are posted.
        LogManager.verbose("GALVILIO_SDK", tag, SdkConverter.skipDataToString(snapshot));
        post(new ICAFBluetoothSkipDataResponse(device, snapshot));
    }

    @Override
    public void onStatusReceived(BluetoothDevice2 device, WeightData status) {
        post(new ICAFBluetoothWeightDataMeasureResponse(device, status));
    }

    @Override
    public void onMeasureStepChanged(BluetoothDevice2 device, ICConstant.ICMeasureStep icMeasureStep, Object value) {
        post(new ICAFBluetoothWeightStepDataResponse(device, icMeasureStep, value));
    }

    @Override
    public void onDeviceEvent(BluetoothDevice2 device, int eventId, Object object) {
    }

    @Override
    public void onBleStateChanged(ICConstant.ICBleState state) {
        // The response is built empty; the new state itself is not put into it.
        post(new ICAFBluetoothStateResponse());
    }

    @Override
    public void onMeasureResultReceived(BluetoothDevice2 device, RulerData value) {
        // A live ruler result is posted as ruler data, while onMeasureDataReceived below posts the
        // same data type as history.
        post(new ICAFBluetoothRulerDataResponse(device, value));
    }

    @Override
    public void onMeasureDataReceived(BluetoothDevice2 device, RulerData value) {
        post(new ICAFBluetoothRulerHistoryDataResponse(device, value));
    }

    @Override
    public void onRulerUnitChanged(BluetoothDevice2 device, ICConstant.ICRulerUnit icRulerUnit) {
        post(new ICAFBluetoothRulerUnitResponse(device, icRulerUnit));
    }

    @Override
    public void onRulerMeasureModeChanged(BluetoothDevice2 device, ICConstant.ICRulerMeasureMode icRulerMeasureMode) {
        post(new ICAFBluetoothRulerModeChangeResponse(device, icRulerMeasureMode));
    }

    @Override
    public void onDeviceInfoReceived(BluetoothDevice2 device, KitchenScaleData value) {
        post(new ICAFBluetoothKitchenDataResponse(device, value));
    }

    @Override
    public void onWeightInfoReceived(BluetoothDevice2 device, WeightHistoryData value) {
        // This response is filled through setData rather than through a constructor.
        ICAFBluetoothWeightHistoryDataResponse response = new ICAFBluetoothWeightHistoryDataResponse();
        response.setData(device, value);
        post(response);
    }

    @Override
    public void onBrineFenUnitChanged(BluetoothDevice2 device, ICConstant.ICBrineFenUnit icBrineFenUnit) {
        post(new ICAFBluetoothScaleKitchenUnitResponse(device, icBrineFenUnit));
    }

    @Override
    public void onSessionChanged(BluetoothDevice2 device, CoordData session) {
    }

    @Override
    public void onPacketReceived(BluetoothDevice2 device, SkipData packet) {
        post(new ICAFBluetoothSkipHistoryDataResponse(device, packet));
    }

    @Override
    public void onStateChanged(BluetoothDevice2 device, DeviceInfo state) {
    }

    @Override
    public void onLogReceived(BluetoothDevice2 device, WeightCenterData log) {
        post(new ICAFBluetoothWeightCenterMeasureResponse(device, log));
    }

    @Override
    public void onProgressChanged(BluetoothDevice2 device, int progress) {
    }

    @Override
    public void onConnectStateChangedWithCode(BluetoothDevice2 device, int errorCode, ICConstant.ICDeviceConnectState state) {
        // The error code is dropped, and the change is handled exactly like a plain connect state
        // change.
        onDeviceConnectStateChanged(device, state);
    }

    @Override
    public void onErrorCode(BluetoothDevice2 device, int code) {
    }

    @Override
    public void onGroupListReceived(BluetoothDevice2 device, List<BodyProfile> list) {
    }

    @Override
    public void onUserReceived(BluetoothDevice2 device, BodyProfile value) {
    }

    @Override
    public void onUpgradeStatusChanged(BluetoothDevice2 device, ICConstant.ICUpgradeStatus status, int progress) {
        // This response carries the MAC as a string together with the progress and status, not the
        // device object.
        post(new ICAFBluetoothDevicesUpgradeResponse(device.getMacAddr(), progress, status));
    }

    @Override
    public void onWifiConfigStateChanged(BluetoothDevice2 device, ICConstant.ICConfigWifiState state) {
        // Every Wi-Fi state is forwarded here, including the success that configWifi leaves to the
        // scale's own report.
        post(new ICAFBluetoothConfigWifiResponse(device, state));
    }

    /**
     * The connected set changes before the answer goes out, so pages asking
     * isDeviceConnected from their handlers see the new state.
     */
    @Override
    public void onDeviceConnectStateChanged(BluetoothDevice2 device, ICConstant.ICDeviceConnectState state) {
        synchronized (connectedDevices) {
            // Only the connected state adds the device under its upper-cased MAC; every other
            // state removes it, so a device counts as connected only after the SDK reports it so.
            if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
                connectedDevices.put(device.getMacAddr().toUpperCase(), device);
            } else {
                connectedDevices.remove(device.getMacAddr().toUpperCase());
            }
        }
        // Each change is posted twice, as a connect status response and as a device state
        // response, for pages listening on either topic.
        post(new ICAFBluetoothConnectStatusResponse(device, state));
        ICAFBluetoothDeviceStateResponse response = new ICAFBluetoothDeviceStateResponse();
        response.setDevice(device);
        response.setState(state);
        post(response);
    }
}
