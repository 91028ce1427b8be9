package app.setting;

import app.model.LightSetting;
import model.ScaleLightSettingData;
import app.model.ScaleSoundSettingData;
import app.model.SkipLightSettingData;
import app.model.SkipSoundSettingData;

import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;

import app.eventbus.EventBus;
import app.eventbus.InstanceCounter;

import device.BluetoothDevice2;
import profile.BodyProfile;

import app.core.ThreadHelper;
import app.util.AppLog;

import settings.SettingInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import device.callback.DeviceOperationCallback;

public class SettingManager implements DeviceOperationCallback, EventBus.Listener {
    public static final Integer lock = Integer.valueOf(1);
    public static SettingManager instance = null;
    public boolean sdkReady = false;

    public HashMap<String, SettingCallback> callbacks;

    @Override
    public void onIntResult(BluetoothDevice2 device,  int value, Object setting, SettingCallback callback) {
        AppLog.log("SettingMgr", "set command, %d, mac=%s", value, device.macAddr);
        HashMap<String, Object> setting_map = new HashMap<>();
        setting_map.put("cmd", value);
        // A null setting is sent as an empty string.
        setting_map.put("param", ((setting != null) ? setting : ""));

        this.publish(device, ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeCommand, setting_map, callback);
    }

    @Override
    public void onCancelResult(BluetoothDevice2 device, SettingCallback callback) {
        AppLog.log("SettingMgr", "stop skip , mac=%s", device.getMacAddr());
        HashMap<String, Object> setting_map = new HashMap<>();
        setting_map.put("type", 1);
        this.publish(device, ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipStop, setting_map, callback);
    }

    @Override
    public void onSkipModeResult(BluetoothDevice2 device, ICConstant.ICSkipMode mode, Integer setting, SettingCallback callback) {
        AppLog.log("SettingMgr", "start skip mode=%s, param=%d, mac=%s", mode, setting, device.getMacAddr());
        HashMap<String, Object> setting_map = new HashMap<>();
        setting_map.put("mode", mode);
        setting_map.put("setting", setting);
        setting_map.put("type", 0);
        this.publish(device, ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipMode, setting_map, callback);
    }

    @Override
    public void onWeightUnitResult(BluetoothDevice2 device, ICConstant.ICWeightUnit unit, SettingCallback callback) {
        AppLog.log("SettingMgr", "set scale unit=%s, mac=%s", unit, device.getMacAddr());
        this.publish(device, ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit, unit, callback);
    }

    @Override
    public void onUserResult(BluetoothDevice2 device, BodyProfile user, SettingCallback callback) {
        AppLog.log("SettingMgr", "set user info = %s, mac=%s", user, device.macAddr);
        HashMap<String, Object> setting_map = new HashMap<>();
        this.publish(device, ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetUserInfo, user, callback);
    }

    @Override
    public void onUserListResult(BluetoothDevice2 device, List<BodyProfile> list, SettingCallback callback) {
        AppLog.log("SettingMgr", "set user list = %d, mac=%s", list.size(), device.macAddr);
        HashMap<String, Object> setting_map = new HashMap<>();
        List<BodyProfile> clList = new ArrayList<>();
        // Each profile is cloned into a new list before publishing, so the caller's list is not
        // the one handed on. list must be non-null or size() throws.
        for (BodyProfile item : list) {
            clList.add((BodyProfile)item.clone());
        }
        this.publish(device, ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetUserList, clList, callback);
    }

    @Override
    public void onInfoResult(BluetoothDevice2 device, ScaleSoundSettingData setting, SettingCallback callback) {
        AppLog.log("SettingMgr", "set scale sound mac=%s", device.macAddr);
        this.publish(device, ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleSoundSetting, setting, callback);
    }

    @Override
    public void onRulerUnitResult(BluetoothDevice2 device, ICConstant.ICRulerUnit unit, SettingCallback callback) {
        AppLog.log("SettingMgr", "set ruler unit=%s, mac=%s", unit, device.getMacAddr());
        this.publish(device, ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetRulerUnit, unit, callback);
    }

    @Override
    public void onKitchenUnitResult(BluetoothDevice2 device, ICConstant.ICBrineFenUnit unit, SettingCallback callback) {
        AppLog.log("SettingMgr", "set kitchen unit=%s, mac=%s", unit, device.getMacAddr());
        this.publish(device, ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetBrineFenUnit, unit, callback);
    }

    @Override
    public void onModelResult(BluetoothDevice2 device, SkipSoundSettingData bgmSetting, SettingCallback callback) {
        AppLog.log("SettingMgr", "set sound mac=%s", device.macAddr);
        this.publish(device, ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipSoundSetting, bgmSetting, callback);
    }


    @Override
    public void onCustomResult(BluetoothDevice2 device, Object setting,  SettingCallback callback) {
        AppLog.log("SettingMgr", "set light setting mac=%s", device.getMacAddr());
        if (setting instanceof SkipLightSettingData) {
            SkipLightSettingData lightSettingData = (SkipLightSettingData)setting;
            List<HashMap<String, Object>> list = new ArrayList<>();
            // A null list is replaced on the caller's object, and the sort reorders the caller's
            // list in place. Colors are sent in sorted order, and an empty list sends no colors.
            if (lightSettingData.list == null) {
                lightSettingData.list = new ArrayList<>();
            }
            if (lightSettingData.list.size() > 0) {
                Collections.sort(lightSettingData.list);
            }
            for (LightSetting item : lightSettingData.list) {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("r", item.r);
                hashMap.put("g", item.g);
                hashMap.put("b", item.b);
                hashMap.put("rpm", item.rpm);
                list.add(hashMap);
            }

            HashMap<String, Object> param = new HashMap<>();
            param.put("colors", list);
            param.put("mode", (lightSettingData.getMode()));
            this.publish(device, ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipLightSetting, param, callback);
        } else if (setting instanceof ScaleLightSettingData) {
            this.publish(device, ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleLightSetting, setting, callback);
        }
    }


    @Override
    public void onWifiModeResult(BluetoothDevice2 device, ICConstant.ICConfigWifiMode mode, String ssid, String password, SettingCallback callback) {
        // ssid and password are logged only by length, so their text does not appear in the log.
        // Both must be non-null or length() throws.
        AppLog.log("SettingMgr", "config wifi ssid len = %d, password len=%d, %d, mac=%s", (ssid.length()), password.length(), mode.ordinal(), device.macAddr);
        HashMap<String, Object> param = new HashMap<>();
        param.put("ssid", ssid);
        param.put("password", password);
        param.put("mode", mode);
        this.publish(device, ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleConfigWifi, param, callback);
    }

    /**
     * Only SDK events and setting results are handled; any other event is ignored.
     */
    @Override
    public void onEvent(InstanceCounter event) {
        if (event instanceof ICGPublishEvent) {
            this.handleSdkEvent((ICGPublishEvent) event);
        } else if (event instanceof SettingInfo) {
            this.handleSettingResult((SettingInfo) event);
        }
    }

    public void init() {
        // callbacks is null until init runs, and both publish and handleSettingResult depend on
        // it.
        this.callbacks = new HashMap<>();

        EventBus.register(SettingInfo.class, this);
        EventBus.register(ICGPublishEvent.class, this);
    }

    public final void handleSettingResult(SettingInfo event) {
        AppLog.log("SettingMgr", "setting result, mac=%s, code=%s", event.device.getMacAddr(), event.callBackCode);

        // This key must be formatted the same way as the key publish builds from event.id, or the
        // callback is never found.
        String key = String.format("%d", event.value);
        SettingCallback callback = this.callbacks.get(key);
        final ICConstant.ICSettingCallBackCode code = event.callBackCode;
        // The entry is removed whether or not a callback was stored, so each callback fires at
        // most once. A later result with the same key finds nothing.
        this.callbacks.remove(key);
        if (callback != null) {
            // The callback runs on the work thread, not on the thread that delivered the result.
            ThreadHelper.getInstance().postToWork(new ThreadHelper.Callback() {
                @Override
                public void execute() {
                    callback.onSettingResult(code);
                }
            });
        }
    }

    public final void handleSdkEvent(ICGPublishEvent event) {
        switch (event.type) {
            case ICGPublishEventTypeSDKInitFinish:
                // Set once when the SDK reports that init has finished; nothing here resets it.
                this.sdkReady = true;
                break;
            default:
                break;
        }
    }

    public final void publish(final BluetoothDevice2 device, ICSettingPublishEvent.ICSettingPublishCode code, Object object, final SettingCallback callback) {
        final ICSettingPublishEvent event = new ICSettingPublishEvent();
        event.device = device;
        event.code = code;
        event.data = object;
        // the event id is the key under which the result callback is found again
        final String key = String.format("%d", event.id);
        // The callback is stored and the event posted in one main-thread task, so the entry exists
        // before the event goes out. For example, event id 42 is stored under "42", the same text
        // handleSettingResult builds from event.value.
        ThreadHelper.getInstance().postToMain(new ThreadHelper.Callback() {
            @Override
            public void execute() {
                callbacks.put(key, callback);
                EventBus.post(event);
        }});
    }

    public static SettingManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                // init runs inside the lock, so the callbacks map exists and both listeners are
                // registered before any caller gets the instance.
                instance = new SettingManager();
                instance.init();
            }
            return instance;
        }
    }
}
