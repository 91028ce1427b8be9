package device.callback;

import android.os.Handler;
import android.os.Looper;

import app.bridge.ResultConverter;
import profile.BodyProfile;
import app.eventbus.EventBus;
import app.model.WeightData;
import app.model3.BleDeviceInfoModel;
import app.setting.SettingManager;
import app.util.AppConfig;

import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;

import device.BluetoothDevice2;
import device.sim.DeviceSimulator;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry of the device SDK: it scans, keeps the devices the app asked for connected, holds the user
 * the scales measure for, and reports everything the devices send to its delegate on the main
 * thread. The radio work is done by DeviceSimulator, the stand-in for the Bluetooth hardware.
 */
public class DeviceManager {
    public static final Integer lock = 1;
    public static DeviceManager instance;

    public DeviceCallback delegate;
    public BodyProfile userInfo = new BodyProfile();
    public List<BodyProfile> userInfoList = new ArrayList<>();
    public final Settings settings = new Settings();
    public Handler mainHandler;

    public static DeviceManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new DeviceManager();
            }
            return instance;
        }
    }

    public Settings getSettings() {
        return settings;
    }

    public Settings getWeightModule() {
        return settings;
    }

    /**
     * The setting manager and the radio start listening on the SDK bus here, so settings sent
     * afterwards are answered and find their result callbacks.
     */
    public void init(DeviceCallback delegate) {
        this.delegate = delegate;
        SettingManager.getInstance();
        DeviceSimulator.getInstance();
        EventBus.post(ICGPublishEvent.create(ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeSDKInitFinish, null));
        for (String mac : AppConfig.get().getScanDevices()) {
            DeviceSimulator.getInstance().connect(mac);
        }
    }

    public void scanDevice(ScanCallback callback) {
        notifyDelegate(delegate -> delegate.onScanStateChanged(true));
        DeviceSimulator.getInstance().startScan(callback);
    }

    public void stopScan() {
        DeviceSimulator.getInstance().stopScan();
        notifyDelegate(delegate -> delegate.onScanStateChanged(false));
    }

    /**
     * Adding a device already added does nothing. Before init the device is only noted, and init
     * connects it.
     */
    public void addDevice(BluetoothDevice2 device) {
        synchronized (AppConfig.get()) {
            if (AppConfig.get().scanDevices.contains(device.getMacAddr())) {
                return;
            }
            AppConfig.get().scanDevices.add(device.getMacAddr());
        }
        if (delegate != null) {
            DeviceSimulator.getInstance().connect(device.getMacAddr());
        }
    }

    public void removeDevice(BluetoothDevice2 device) {
        synchronized (AppConfig.get()) {
            AppConfig.get().scanDevices.remove(device.getMacAddr());
        }
        DeviceSimulator.getInstance().disconnect(device.getMacAddr());
    }

    /**
     * True while the app has asked for the device: the SDK keeps it connected when it is in reach.
     */
    public boolean isDeviceAdded(String mac) {
        return AppConfig.get().getScanDevices().contains(mac);
    }

    public void updateUserInfo(BodyProfile userInfo) {
        this.userInfo = userInfo.clone();
        EventBus.post(ICGPublishEvent.create(ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeUpdateUserInfo, this.userInfo));
    }

    public void updateUserInfoList(List<BodyProfile> list) {
        this.userInfoList = new ArrayList<>(list);
        EventBus.post(ICGPublishEvent.create(ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeUpdateUserInfoList, this.userInfoList));
    }

    public void upgradeDevice(BluetoothDevice2 device, String filePath) {
        DeviceSimulator.getInstance().upgrade(device.getMacAddr(), filePath);
    }

    /**
     * Runs at once on the main thread, otherwise posted to it. Nothing happens before init.
     */
    public void notifyDelegate(Notification notification) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (delegate != null) {
                notification.send(delegate);
            }
            return;
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(() -> {
            if (delegate != null) {
                notification.send(delegate);
            }
        });
    }

    public interface Notification {
        void send(DeviceCallback delegate);
    }

    public interface ScanCallback {
        void onScanResult(BluetoothDevice2 device, BleDeviceInfoModel info, int rssi);
    }

    /**
     * Body composition from a reading and the profile of the person measured.
     */
    public static class Settings {
        public WeightData calculate(WeightData data, BodyProfile profile) {
            return ResultConverter.getInstance().transform(data, profile);
        }

        public WeightData recalculate(WeightData data, BodyProfile profile) {
            return ResultConverter.getInstance().transform(data, profile);
        }
    }
}
