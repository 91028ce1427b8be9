/*
 * The radio here works without timing or loss: connect marks a device in reach connected at once
 * and never fails or times out, and leaving reach ends the link at once, where a real Bluetooth
 * link takes time to set up, can fail, and is only seen as lost after the two sides stop hearing
 * each other.
 */
package device.sim;

import profile.BodyProfile;
import app.eventbus.EventBus;
import app.eventbus.InstanceCounter;
import app.model.KitchenScaleData;
import app.model.RulerData;
import app.model.ScaleSoundSettingData;
import app.model.SkipData;
import app.model.WeightCenterData;
import app.model.WeightData;
import app.model.WeightHistoryData;
import app.model3.BleDeviceInfoModel;

import calculator.BmiCalculator;

import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;

import device.BluetoothDevice2;
import device.DeviceInfo;
import device.callback.DeviceManager;

import settings.SettingInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Bluetooth hardware: the radio and the devices in reach. A run or a test adds
 * devices and feeds them readings; the SDK (DeviceManager) scans and connects them, and their
 * readings and answers reach the app through the SDK's delegate, as real devices' would.
 * The device answers the SDK's setting commands (SettingManager, on the SDK bus): units, Wi-Fi,
 * sound, light, skip start and stop, users and raw commands; firmware upgrades report their
 * progress. Values a device works out itself:
 * - weight units: 1 lb = 0.45359237 kg, 1 st = 14 lb;
 * - kitchen units: 1 oz = 28.349523 g, 1 lb = 16 oz, water 1 g = 1 ml, milk 1.03 g/ml,
 *   1 US fl oz = 29.5735 ml, 1 UK fl oz = 28.4131 ml;
 * - ruler: 1 in = 2.54 cm;
 * - skip rope calories = MET 11.8 x kg x hours (rope jumping, Compendium of Physical Activities
 *   2011), with the weight of the user the SDK holds (60 kg when it holds none).
 * Body composition comes from the SDK's calculation (calculator.BmiCalculator).
 */
public class DeviceSimulator implements EventBus.Listener {
    public static final Integer lock = 1;
    public static DeviceSimulator instance;

    public final Map<String, Device> devices = new LinkedHashMap<>();
    public DeviceManager.ScanCallback scanCallback;

    public static DeviceSimulator getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new DeviceSimulator();
                EventBus.register(ICSettingPublishEvent.class, instance);
            }
            return instance;
        }
    }

    /**
     * One simulated device. Its fields are what it advertises and what it has been set to.
     */
    public static class Device {
        public final BluetoothDevice2 handle;
        public final int type;
        public final int subType;
        public String name;
        /**
         * The signal strength is fixed and changes only when a run sets this field; a real radio's
         * reading moves with distance and surroundings from one advertisement to the next.
         */
        public int rssi = -55;
        public int electrode;
        public ICConstant.ICDeviceCommunicationType communicationType = ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
        public final List<ICConstant.ICDeviceFunction> functions = new ArrayList<>();
        public String model;
        public String firmwareVersion = "1.0.0";
        public String hardwareVersion = "1.0";
        public boolean connected;
        public ICConstant.ICWeightUnit weightUnit = ICConstant.ICWeightUnit.ICWeightUnitKg;
        public ICConstant.ICRulerUnit rulerUnit = ICConstant.ICRulerUnit.ICRulerUnitCM;
        public ICConstant.ICBrineFenUnit kitchenUnit = ICConstant.ICBrineFenUnit.ICBrineFenUnitG;
        public String wifiSsid;
        public String serverUrl;
        public ScaleSoundSettingData soundSetting;
        public Object skipSoundSetting;
        public Object lightSetting;
        public BodyProfile user;
        public List<BodyProfile> users = new ArrayList<>();
        public ICConstant.ICSkipMode skipMode = ICConstant.ICSkipMode.ICSkipModeFreedom;
        public int skipSetting;
        public long skipStart;
        public WeightData lastWeight;

        public Device(String mac, int type, int subType) {
            this.handle = new BluetoothDevice2(mac);
            this.type = type;
            this.subType = subType;
        }

        public boolean isScale() {
            return type == 1 && subType != 3;
        }

        public boolean isKitchen() {
            return type == 1 && subType == 3;
        }

        public boolean isRuler() {
            return type == 2;
        }

        public boolean isSkip() {
            return type == 3;
        }

        public ICConstant.ICDeviceType deviceType() {
            if (isKitchen()) {
                return ICConstant.ICDeviceType.ICDeviceTypeKitchenScale;
            }
            if (isScale()) {
                return subType == 1 ? ICConstant.ICDeviceType.ICDeviceTypeWeightScale : ICConstant.ICDeviceType.ICDeviceTypeFatScale;
            }
            if (isRuler()) {
                return ICConstant.ICDeviceType.ICDeviceTypeRuler;
            }
            return isSkip() ? ICConstant.ICDeviceType.ICDeviceTypeSkip : ICConstant.ICDeviceType.ICDeviceTypeUnknown;
        }
    }

    // ---- what a run or a test does ----

    /**
     * Puts a device in reach. Type and sub-type are the app's codes: 1/1 scale, 1/2 body-fat
     * scale, 1/3 kitchen scale, 2/2 height ruler, 2/1 girth ruler, 3/n skip rope. A device the
     * app has already asked for connects at once.
     */
    public Device addDevice(String mac, int type, int subType) {
        Device device = new Device(mac, type, subType);
        device.name = device.isKitchen() ? "Kitchen Scale" : device.isScale() ? "Body Scale"
                : device.isRuler() ? (subType == 1 ? "Girth Ruler" : "Height Ruler") : "Skip Rope";
        device.model = device.name.replace(" ", "-") + "-" + type + subType;
        device.electrode = type == 1 && subType == 2 ? 4 : 0;
        if (device.isScale()) {
            device.soundSetting = new ScaleSoundSettingData();
            device.soundSetting.setSoundEffectsOn(true);
            device.soundSetting.setSoundVolume(50);
        }
        synchronized (devices) {
            devices.put(key(mac), device);
        }
        if (scanCallback != null) {
            advertise(device);
        }
        if (DeviceManager.getInstance().delegate != null && DeviceManager.getInstance().isDeviceAdded(mac)) {
            connect(mac);
        }
        return device;
    }

    /**
     * Takes a device out of reach; a connected one disconnects.
     */
    public void removeDevice(String mac) {
        Device device;
        synchronized (devices) {
            device = devices.remove(key(mac));
        }
        // Out of reach means disconnected at once, with no link-loss delay as on a real radio.
        if (device != null && device.connected) {
            device.connected = false;
            DeviceManager.getInstance().notifyDelegate(d -> d.onDeviceConnectStateChanged(device.handle, ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected));
        }
    }

    /**
     * Takes every device out of reach and stops scanning, as between two runs.
     */
    public void reset() {
        for (Device device : snapshot()) {
            removeDevice(device.handle.getMacAddr());
        }
        scanCallback = null;
    }

    public Device getDevice(String mac) {
        synchronized (devices) {
            return devices.get(key(mac));
        }
    }

    /**
     * A body-scale reading. A stable reading carries the body composition the SDK works out for
     * its user: all of it with an impedance, the BMI alone without. False when the device is not
     * connected, so nothing reaches the app.
     */
    public boolean feedWeight(String mac, double kg, boolean stable, double... impedances) {
        Device device = connectedDevice(mac);
        if (device == null) {
            return false;
        }
        WeightData data = new WeightData();
        fillWeight(data, kg);
        data.electrode = impedances.length > 0 ? (impedances.length >= 10 ? 8 : Math.max(4, device.electrode)) : device.electrode;
        for (double impedance : impedances) {
            data.impedances.add(impedance);
        }
        data.measureTime = System.currentTimeMillis() / 1000;
        data.isStabilized = stable;
        if (stable) {
            BodyProfile user = DeviceManager.getInstance().userInfo;
            if (impedances.length > 0) {
                DeviceManager.getInstance().getSettings().calculate(data, user);
            } else {
                data.bmi = BmiCalculator.calculate((float) kg, user.height);
            }
        }
        device.lastWeight = data;
        DeviceManager.getInstance().notifyDelegate(d -> d.onStatusReceived(device.handle, data));
        return true;
    }

    /**
     * A measuring step of a body scale, carrying its last reading.
     */
    public boolean feedStep(String mac, ICConstant.ICMeasureStep step) {
        Device device = connectedDevice(mac);
        if (device == null) {
            return false;
        }
        Object value = device.lastWeight;
        DeviceManager.getInstance().notifyDelegate(d -> d.onMeasureStepChanged(device.handle, step, value));
        return true;
    }

    /**
     * A balance reading: the weight on the left and on the right foot.
     */
    public boolean feedBalance(String mac, double leftKg, double rightKg, boolean stable) {
        Device device = connectedDevice(mac);
        if (device == null) {
            return false;
        }
        WeightCenterData data = new WeightCenterData();
        double total = leftKg + rightKg;
        data.isStabilized = stable;
        data.time = System.currentTimeMillis() / 1000;
        data.leftPercent = total > 0 ? round(leftKg / total * 100, 1) : 0;
        data.rightPercent = total > 0 ? round(100 - data.leftPercent, 1) : 0;
        data.kgScaleDivision = 3;
        data.lbScaleDivision = 3;
        data.leftWeightKg = round(leftKg, 2);
        data.rightWeightKg = round(rightKg, 2);
        data.leftWeightG = (int) Math.round(leftKg * 1000);
        data.rightWeightG = (int) Math.round(rightKg * 1000);
        data.leftWeightLb = round(leftKg / 0.45359237, 1);
        data.rightWeightLb = round(rightKg / 0.45359237, 1);
        data.leftWeightSt = (int) (data.leftWeightLb / 14);
        data.leftWeightStLb = round(data.leftWeightLb - data.leftWeightSt * 14, 1);
        data.rightWeightSt = (int) (data.rightWeightLb / 14);
        data.rightWeightStLb = round(data.rightWeightLb - data.rightWeightSt * 14, 1);
        DeviceManager.getInstance().notifyDelegate(d -> d.onLogReceived(device.handle, data));
        return true;
    }

    /**
     * A weight the scale stored while offline, handed over now.
     */
    public boolean feedHistory(String mac, double kg, long measureTime, double... impedances) {
        Device device = connectedDevice(mac);
        if (device == null) {
            return false;
        }
        WeightHistoryData data = new WeightHistoryData();
        WeightData weight = new WeightData();
        fillWeight(weight, kg);
        data.weightKg = weight.weightKg;
        data.weightG = weight.weightG;
        data.weightLb = weight.weightLb;
        data.weightSt = weight.weightSt;
        data.weightStLb = weight.weightStLb;
        data.kgDiv = weight.kgDiv;
        data.lbDiv = weight.lbDiv;
        data.electrode = impedances.length >= 10 ? 8 : impedances.length > 0 ? 4 : device.electrode;
        for (double impedance : impedances) {
            data.imps.add(impedance);
        }
        data.measureTime = measureTime;
        DeviceManager.getInstance().notifyDelegate(d -> d.onWeightInfoReceived(device.handle, data));
        return true;
    }

    /**
     * A kitchen-scale reading in grams, shown by the scale in the given unit.
     */
    public boolean feedKitchen(String mac, double grams, ICConstant.ICBrineFenUnit unit, boolean stable) {
        Device device = connectedDevice(mac);
        if (device == null) {
            return false;
        }
        device.kitchenUnit = unit;
        KitchenScaleData data = new KitchenScaleData();
        double ounces = grams / 28.349523;
        data.stabilized = stable;
        data.time = System.currentTimeMillis() / 1000;
        data.unit = unit;
        data.negative = grams < 0;
        data.valueG = round(Math.abs(grams), 1);
        data.valueMg = (int) Math.round(Math.abs(grams) * 1000);
        data.valueOz = round(Math.abs(ounces), 2);
        data.valueLb = (int) (Math.abs(ounces) / 16);
        data.valueLbOz = round(Math.abs(ounces) - data.valueLb * 16, 1);
        data.valueMl = data.valueG;
        data.valueMlMilk = round(Math.abs(grams) / 1.03, 1);
        data.valueFlOz = round(data.valueMl / 29.5735, 2);
        data.valueFlOzUk = round(data.valueMl / 28.4131, 2);
        data.valueFlOzMilk = round(data.valueMlMilk / 29.5735, 2);
        data.valueFlOzMilkUk = round(data.valueMlMilk / 28.4131, 2);
        data.precisionG = 1;
        data.precisionMl = 1;
        data.precisionMlMilk = 1;
        data.precisionLboz = 1;
        data.precisionOz = 2;
        data.precisionFlozUs = 2;
        data.precisionFlozUk = 2;
        data.precisionFlozMilkUs = 2;
        data.precisionFlozMilkUk = 2;
        data.precision = unit == ICConstant.ICBrineFenUnit.ICBrineFenUnitOz ? 2 : 1;
        DeviceManager.getInstance().notifyDelegate(d -> d.onDeviceInfoReceived(device.handle, data));
        return true;
    }

    /**
     * A ruler reading in centimetres, of a body part (girth) or a length (height).
     */
    public boolean feedRuler(String mac, double cm, ICConstant.ICRulerBodyPartsType part,
                             ICConstant.ICRulerMeasureMode mode, boolean stable) {
        Device device = connectedDevice(mac);
        if (device == null) {
            return false;
        }
        RulerData data = new RulerData();
        data.setStabilized(stable);
        data.setTime(System.currentTimeMillis() / 1000);
        data.distance = (int) Math.round(cm * 100);
        data.distanceCm = round(cm, 1);
        data.distanceIn = round(cm / 2.54, 1);
        data.distanceFt = (int) (data.distanceIn / 12);
        data.distanceFtIn = round(data.distanceIn - data.distanceFt * 12, 1);
        data.precisionCm = 1;
        data.precisionIn = 1;
        data.unit = device.rulerUnit;
        data.mode = mode;
        data.setPartsType(part);
        DeviceManager.getInstance().notifyDelegate(d -> d.onMeasureResultReceived(device.handle, data));
        return true;
    }

    /**
     * A skip-rope report: the jumps so far and the seconds since the session started. A finished
     * report ends the session.
     */
    public boolean feedSkip(String mac, int count, int seconds, boolean finished) {
        Device device = connectedDevice(mac);
        if (device == null) {
            return false;
        }
        if (device.skipStart == 0) {
            device.skipStart = System.currentTimeMillis() / 1000 - seconds;
        }
        SkipData data = new SkipData();
        data.stabilized = finished;
        data.time = device.skipStart;
        data.mode = device.skipMode;
        data.setting = device.skipSetting;
        data.skipCount = count;
        data.elapsedTime = seconds;
        data.actualTime = seconds;
        data.avgFreq = seconds > 0 ? count * 60 / seconds : 0;
        data.fastestFreq = data.avgFreq;
        data.freqCount = count > 0 ? 1 : 0;
        data.mostJump = count;
        if (count > 0) {
            data.freqs.add(new SkipData.Freq(seconds, count));
        }
        BodyProfile user = DeviceManager.getInstance().userInfo;
        double kg = user.weightKg > 0 ? user.weightKg : user.weight > 0 ? user.weight : 60;
        data.caloriesBurned = round(11.8 * kg * seconds / 3600.0, 1);
        if (finished) {
            device.skipStart = 0;
        }
        DeviceManager.getInstance().notifyDelegate(d -> d.onSnapshotReceived(device.handle, data));
        return true;
    }

    // ---- what the SDK does with the radio ----

    /**
     * Reports every device in reach, and any added while scanning.
     */
    public void startScan(DeviceManager.ScanCallback callback) {
        scanCallback = callback;
        for (Device device : snapshot()) {
            advertise(device);
        }
    }

    public void stopScan() {
        scanCallback = null;
    }

    /**
     * A device out of reach stays unconnected until it is added.
     */
    public void connect(String mac) {
        Device device = getDevice(mac);
        if (device == null || device.connected) {
            return;
        }
        // No handshake can fail here: the device is connected before the delegate hears of it, and
        // a repeated connect to a connected device sends nothing.
        device.connected = true;
        DeviceInfo info = new DeviceInfo();
        info.model = device.model;
        info.firmwareVersion = device.firmwareVersion;
        info.hardwareVersion = device.hardwareVersion;
        ScaleSoundSettingData sound = device.functions.contains(ICConstant.ICDeviceFunction.ICDeviceFunctionVoiceLanguage)
                || device.functions.contains(ICConstant.ICDeviceFunction.ICDeviceFunctionSoundEffect) ? device.soundSetting : null;
        DeviceManager.getInstance().notifyDelegate(d -> {
            d.onDeviceConnectStateChanged(device.handle, ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected);
            if (sound != null) {
                d.onDeviceData(device.handle, sound);
            }
            d.onDeviceData(device.handle, info);
        });
    }

    public void disconnect(String mac) {
        Device device = getDevice(mac);
        if (device == null || !device.connected) {
            return;
        }
        device.connected = false;
        DeviceManager.getInstance().notifyDelegate(d -> d.onDeviceConnectStateChanged(device.handle, ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected));
    }

    /**
     * Writes the firmware file in quarters, reporting each, then restarts on the new version. A
     * missing or empty file fails at once.
     */
    public void upgrade(String mac, String filePath) {
        Device device = connectedDevice(mac);
        BluetoothDevice2 handle = device != null ? device.handle : new BluetoothDevice2(mac);
        File file = filePath == null ? null : new File(filePath);
        if (device == null) {
            DeviceManager.getInstance().notifyDelegate(d -> d.onUpgradeStatusChanged(handle, ICConstant.ICUpgradeStatus.ICUpgradeStatusFail, 0));
            return;
        }
        // The file is checked only for being a non-empty regular file; its contents are never
        // read, so any such file upgrades.
        if (file == null || !file.isFile() || file.length() == 0) {
            DeviceManager.getInstance().notifyDelegate(d -> d.onUpgradeStatusChanged(handle, ICConstant.ICUpgradeStatus.ICUpgradeStatusFailFileInvalid, 0));
            return;
        }
        // No bytes are sent: the reports for 25, 50 and 75 percent are all posted in this one
        // loop, then success at 100, with none of the waiting or partial failure of a real
        // transfer.
        for (int percent = 25; percent < 100; percent += 25) {
            int progress = percent;
            DeviceManager.getInstance().notifyDelegate(d -> d.onUpgradeStatusChanged(handle, ICConstant.ICUpgradeStatus.ICUpgradeStatusUpgrading, progress));
        }
        // The new version is the file's name, not a version read from the firmware; after
        // upgrading with fw-2.0.bin, the next connect reports firmwareVersion fw-2.0.bin.
        device.firmwareVersion = file.getName();
        DeviceManager.getInstance().notifyDelegate(d -> d.onUpgradeStatusChanged(handle, ICConstant.ICUpgradeStatus.ICUpgradeStatusSuccess, 100));
    }

    /**
     * A setting command from the SDK, answered by the device it names.
     */
    @Override
    public void onEvent(InstanceCounter event) {
        if (!(event instanceof ICSettingPublishEvent)) {
            return;
        }
        ICSettingPublishEvent setting = (ICSettingPublishEvent) event;
        Device device = setting.device == null ? null : connectedDevice(setting.device.getMacAddr());
        ICConstant.ICSettingCallBackCode code = device == null
                ? ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed
                : apply(device, setting.code, setting.data);
        SettingInfo result = new SettingInfo();
        result.device = setting.device;
        result.value = setting.id;
        result.callBackCode = code;
        EventBus.post(result);
    }

    @SuppressWarnings("unchecked")
    public ICConstant.ICSettingCallBackCode apply(Device device, ICSettingPublishEvent.ICSettingPublishCode code, Object data) {
        ICConstant.ICSettingCallBackCode success = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
        ICConstant.ICSettingCallBackCode unsupported = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport;
        switch (code) {
            case ICSettingPublishCodeSetScaleUnit:
                if (!device.isScale()) {
                    return unsupported;
                }
                device.weightUnit = (ICConstant.ICWeightUnit) data;
                return success;
            case ICSettingPublishCodeSetRulerUnit:
                if (!device.isRuler()) {
                    return unsupported;
                }
                device.rulerUnit = (ICConstant.ICRulerUnit) data;
                return success;
            case ICSettingPublishCodeSetBrineFenUnit:
                if (!device.isKitchen()) {
                    return unsupported;
                }
                device.kitchenUnit = (ICConstant.ICBrineFenUnit) data;
                return success;
            case ICSettingPublishCodeSetScaleConfigWifi: {
                if (!device.functions.contains(ICConstant.ICDeviceFunction.ICDeviceFunctionWiFi)) {
                    return unsupported;
                }
                Map<String, Object> param = (Map<String, Object>) data;
                String ssid = (String) param.get("ssid");
                // Only the default mode is acted on, and the scale joins no network: success or
                // failure rests only on whether the SSID is empty, and nothing else in the map is
                // read.
                if (param.get("mode") == ICConstant.ICConfigWifiMode.ICConfigWifiModeDefault) {
                    device.wifiSsid = ssid;
                    ICConstant.ICConfigWifiState state = ssid == null || ssid.isEmpty()
                            ? ICConstant.ICConfigWifiState.ICConfigWifiStateWifiConnectFail
                            : ICConstant.ICConfigWifiState.ICConfigWifiStateSuccess;
                    DeviceManager.getInstance().notifyDelegate(d -> d.onWifiConfigStateChanged(device.handle, state));
                }
                return success;
            }
            case ICSettingPublishCodeCommand: {
                Map<String, Object> param = (Map<String, Object>) data;
                if (!Integer.valueOf(7).equals(param.get("cmd"))
                        || !device.functions.contains(ICConstant.ICDeviceFunction.ICDeviceFunctionWiFi)) {
                    return unsupported;
                }
                device.serverUrl = String.valueOf(param.get("param"));
                return success;
            }
            case ICSettingPublishCodeSetScaleSoundSetting:
                if (!device.functions.contains(ICConstant.ICDeviceFunction.ICDeviceFunctionVoiceLanguage)
                        && !device.functions.contains(ICConstant.ICDeviceFunction.ICDeviceFunctionSoundEffect)) {
                    return unsupported;
                }
                device.soundSetting = (ScaleSoundSettingData) data;
                ScaleSoundSettingData sound = device.soundSetting;
                DeviceManager.getInstance().notifyDelegate(d -> d.onDeviceData(device.handle, sound));
                return success;
            case ICSettingPublishCodeSetScaleLightSetting:
                if (!device.isScale()) {
                    return unsupported;
                }
                device.lightSetting = data;
                return success;
            case ICSettingPublishCodeSetUserInfo:
                if (!device.isScale()) {
                    return unsupported;
                }
                device.user = (BodyProfile) data;
                return success;
            case ICSettingPublishCodeSetUserList:
                if (!device.isScale()) {
                    return unsupported;
                }
                device.users = new ArrayList<>((List<BodyProfile>) data);
                return success;
            case ICSettingPublishCodeSetSkipMode: {
                if (!device.isSkip()) {
                    return unsupported;
                }
                Map<String, Object> param = (Map<String, Object>) data;
                device.skipMode = (ICConstant.ICSkipMode) param.get("mode");
                Object target = param.get("setting");
                device.skipSetting = target == null ? 0 : (Integer) target;
                device.skipStart = System.currentTimeMillis() / 1000;
                return success;
            }
            case ICSettingPublishCodeSetSkipStop:
                if (!device.isSkip()) {
                    return unsupported;
                }
                device.skipStart = 0;
                return success;
            case ICSettingPublishCodeSetSkipLightSetting:
                if (!device.isSkip()) {
                    return unsupported;
                }
                device.lightSetting = data;
                return success;
            case ICSettingPublishCodeSetSkipSoundSetting:
                if (!device.isSkip()) {
                    return unsupported;
                }
                device.skipSoundSetting = data;
                return success;
            default:
                return unsupported;
        }
    }

    public void advertise(Device device) {
        DeviceManager.ScanCallback callback = scanCallback;
        if (callback == null) {
            return;
        }
        BleDeviceInfoModel info = new BleDeviceInfoModel();
        info.name = device.name;
        info.address = device.handle.getMacAddr();
        info.type = device.deviceType();
        info.modelCode = device.subType;
        info.model = device.model;
        info.communicationType = device.communicationType;
        info.functions = new ArrayList<>(device.functions);
        // Each device is reported once per startScan, or once when added while scanning, always
        // with the same signal strength; a real scan keeps hearing a device's advertisements for
        // as long as it stays in reach.
        DeviceManager.getInstance().notifyDelegate(d -> callback.onScanResult(device.handle, info, device.rssi));
    }

    public Device connectedDevice(String mac) {
        Device device = getDevice(mac);
        return device != null && device.connected ? device : null;
    }

    public List<Device> snapshot() {
        synchronized (devices) {
            return new ArrayList<>(devices.values());
        }
    }

    public static void fillWeight(WeightData data, double kg) {
        data.weightKg = round(kg, 2);
        data.weightG = (int) Math.round(kg * 1000);
        data.weightLb = round(kg / 0.45359237, 1);
        data.weightSt = (int) (data.weightLb / 14);
        data.weightStLb = round(data.weightLb - data.weightSt * 14, 1);
        data.kgDiv = 3;
        data.lbDiv = 3;
        data.kgDivision = 3;
        data.lbDivision = 3;
    }

    public static String key(String mac) {
        return mac == null ? "" : mac.toUpperCase();
    }

    public static double round(double value, int decimals) {
        double factor = Math.pow(10, decimals);
        return Math.round(value * factor) / factor;
    }
}
