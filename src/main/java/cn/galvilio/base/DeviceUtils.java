/*
 * Static helpers that classify device and weight entities by their numeric type, sub type,
 * communication and property codes, and that reconcile stored device records with fresh data.
 * Several read the shared device list and maps held by the ICAFCommonlyCenter singleton.
 * findUserOfWeight also points the RenleToUserManager singleton at a device before reading its
 * user list. The update helpers return the modified device, or null when nothing changed, so
 * callers can skip saving.
 */
package cn.galvilio.base;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.device.entity.ICAFDeviceExt;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceFunction;

import device.DeviceInfo;
import renleto.RenleToUserManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DeviceUtils {
    /**
     * True only for device type 1 with sub type 1; a null device gives false.
     */
    public static boolean isPlainScale(ICAFDevice device) {
        if (device != null && device.getDevice_type() == 1 && device.getDevice_sub_type() == 1) {
            return true;
        }
        return false;
    }

    /**
     * Reads the sub type stored on the weight record itself, not on its device.
     */
    public static boolean isSubTypeOneWeight(ICAFWeight weight) {
        if (weight == null) {
            return false;
        }
        return weight.getDeviceSubType() == 1;
    }

    public static boolean isTypeThreeDevice(ICAFDevice device) {
        return device != null && device.getDevice_type() == 3;
    }

    /**
     * Sub type 4 passes both this check and the next one.
     */
    public static boolean isTypeThreeSubTwoOrFour(ICAFDevice device) {
        return device != null && device.getDevice_type() == 3 && (device.getDevice_sub_type() == 2 || device.getDevice_sub_type() == 4);
    }

    public static boolean isTypeThreeSubThreeOrFour(ICAFDevice device) {
        return device != null && device.getDevice_type() == 3 && (device.getDevice_sub_type() == 3 || device.getDevice_sub_type() == 4);
    }

    /**
     * Overwrites the model, firmware and hardware versions in place and returns the same device;
     * neither argument may be null.
     */
    public static ICAFDevice applyVersionInfo(ICAFDevice device, DeviceInfo deviceInfo) {
        device.setModel(deviceInfo.getModel());
        device.setFirmware_ver(deviceInfo.getFirmwareVersion());
        device.setHardware_ver(deviceInfo.getHardwareVersion());
        return device;
    }

    /**
     * Null-aware inequality where two nulls count as unchanged. Examples: ("1.0", null) is true by
     * the first test, (null, "1.0") is true by the second, and ("1.0", "1.0") is false.
     */
    public static boolean isValueChanged(String oldValue, String newValue) {
        if (oldValue != null && !oldValue.equals(newValue)) {
            return true;
        }
        return newValue != null && !newValue.equals(oldValue);
    }

    /**
     * Compares firmware, then hardware, then model. The first difference copies all three fields
     * at once, so the remaining checks are not needed. Returns null when all three match, which
     * tells the caller no update is needed.
     */
    public static ICAFDevice updateVersionIfChanged(ICAFDevice device, DeviceInfo deviceInfo) {
        if (isValueChanged(device.getFirmware_ver(), deviceInfo.getFirmwareVersion())) {
            return applyVersionInfo(device, deviceInfo);
        }
        if (isValueChanged(device.getHardware_ver(), deviceInfo.getHardwareVersion())) {
            return applyVersionInfo(device, deviceInfo);
        }
        if (isValueChanged(device.getModel(), deviceInfo.getModel())) {
            return applyVersionInfo(device, deviceInfo);
        }
        return null;
    }

    /**
     * Copies only the onlyMeasureWeight flag from newDevice's JSON ext into oldDevice's ext and
     * keeps the other old ext fields.
     */
    public static ICAFDevice syncOnlyMeasureWeight(ICAFDevice oldDevice, ICAFDevice newDevice) {
        if (oldDevice == null || newDevice == null) {
            return null;
        }
        ICAFDeviceExt newExt = ICAFJson.toJavaObject(newDevice.getExt(), ICAFDeviceExt.class);
        ICAFDeviceExt oldExt = ICAFJson.toJavaObject(oldDevice.getExt(), ICAFDeviceExt.class);
        // Without a parsed new ext there is no flag to copy.
        if (newExt == null) {
            return null;
        }
        // A missing old ext starts from defaults, so the new flag is still compared against the
        // default value.
        if (oldExt == null) {
            oldExt = new ICAFDeviceExt();
        }
        if (newExt.getOnlyMeasureWeight() == oldExt.getOnlyMeasureWeight()) {
            return null;
        }
        oldExt.setOnlyMeasureWeight(newExt.getOnlyMeasureWeight());
        // ext is kept as JSON text, so the updated object must be serialized back.
        oldDevice.setExt(ICAFJson.beanToJson(oldExt));
        return oldDevice;
    }

    /**
     * Returns null unless the weight has a device id and a positive uid, that device is in the
     * shared id map and counts as networked, and the uid matches one of the added users.
     */
    public static ICAFUser findUserOfWeight(ICAFWeight weight) {
        if (weight != null && weight.getDevice_id() != null && weight.getUid() > 0) {
            ICAFDevice device = ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyID().get(weight.getDevice_id());
            if (!isNetworkDevice(device)) {
                return null;
            }
            // This must run before getAddedAfUsers so that the list belongs to this device; it
            // changes shared manager state.
            RenleToUserManager.getInstance().setDevice(device);
            for (ICAFUser user : RenleToUserManager.getInstance().getAddedAfUsers()) {
                if (weight.getUid() == user.getUid()) {
                    return user;
                }
            }
        }
        return null;
    }

    /**
     * The device-id check runs first, so a weight with that id gets 2 even when its sub type is 1.
     * Sub type 1 gives 1, and anything else, including null, gives 0.
     */
    public static int weightSourceType(ICAFWeight weight) {
        if (isSpecialDeviceWeight(weight)) {
            return 2;
        }
        if (isSubTypeOneWeight(weight)) {
            return 1;
        }
        return 0;
    }

    /**
     * Function codes read from the SDK enum; wifi and rev are not in the supported list below.
     */
    public static final int wifiFunction = ICDeviceFunction.ICDeviceFunctionWiFi.getValue();
    public static final int voiceAssistantFunction = ICDeviceFunction.ICDeviceFunctionVoiceAssistant.getValue();
    public static final int soundEffectFunction = ICDeviceFunction.ICDeviceFunctionSoundEffect.getValue();
    public static final int volumeFunction = ICDeviceFunction.ICDeviceFunctionVolume.getValue();
    public static final int voiceLanguageFunction = ICDeviceFunction.ICDeviceFunctionVoiceLanguage.getValue();
    public static final int revFunction = ICDeviceFunction.ICDeviceFunctionRev.getValue();

    /**
     * Builds a new fixed-size list on every call.
     */
    public static List<Integer> getSupportedFunctions() {
        return Arrays.asList(voiceAssistantFunction, soundEffectFunction, volumeFunction, voiceLanguageFunction);
    }

    /**
     * A null or empty list gives false.
     */
    public static boolean containsWifiFunction(List<Integer> functions) {
        if (functions != null && functions.size() > 0) {
            return functions.contains(wifiFunction);
        }
        return false;
    }

    // Picks a value by type and sub type, falling back to origin
    public static <T> T selectByTypeAndSub(int scaleSourceType, int deviceSubType, T origin, T v1, T v2, T v3, T v4) {
        // Source 1 with sub type 3 yields v4, and other sub types fall through to origin. Source 2
        // yields v2 for sub type 2 and v3 otherwise, never origin. Source 3 yields v1. For
        // example, (2, 5, ...) returns v3 and (1, 1, ...) returns origin.
        switch (scaleSourceType) {
            case 1:
                if (deviceSubType == 3) {
                    return v4;
                }
                break;
            case 2:
                if (deviceSubType == 2) return v2;
                else return v3;
            case 3:
                return v1;
        }
        return origin;
    }

    /**
     * If exactly one distinct MAC belongs to a networked type 1 device with sub type 1 or 2, that
     * device is returned whatever originDevMac is. Otherwise originDevMac is looked up in the
     * shared MAC map, and null is returned when it is null.
     */
    public static ICAFDevice findUniqueDeviceByMac(String originDevMac) {
        List<ICAFDevice> allDevices = ICAFCommonlyCenter.getInstance().getListDevice();
        if (allDevices == null || allDevices.size() == 0) {
            return null;
        }
        // Keyed by MAC, so several records with the same MAC count once and the last one wins.
        HashMap<String, ICAFDevice> targetDevices = new HashMap<>();
        for (ICAFDevice device: allDevices) {
            if (isType1SubOneOrTwo(device) && isNetworkDevice(device) && device.getMac() != null) {
                targetDevices.put(device.getMac(), device);
            }
        }
        if (targetDevices.size() == 1) {
            return targetDevices.entrySet().iterator().next().getValue();
        } else if (originDevMac != null) {
            return ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyMac().get(originDevMac);
        }
        return null;
    }

    /**
     * Maps 2 to 1 and 3 to 2; 0 and any other value give 0.
     */
    public static int mapTypeToIndex(int type) {
        int ret = 0;
        if (type != 0) {
            if (type == 2) {
                ret = 1;
            } else if (type == 3) {
                ret = 2;
            } else if (type == 3) {
                ret = 3;
            }
        }
        return ret;
    }

    /**
     * A device counts as networked if either communication field equals 3 or its property list
     * contains 4.
     */
    public static boolean isNetworkDevice(ICAFDevice device) {
        if (device == null) {
            return false;
        }
        return 3 == device.getCommunication_sub() ||
               3 == device.getCommunication() ||
               (device.getListProperty() != null && device.getListProperty().contains(4));
    }

    /**
     * Returns true at the first entry found in the supported list; a null or empty list gives
     * false.
     */
    public static boolean containsSupportedFunction(List<Integer> functions) {
        List<Integer> supportedFunctions = getSupportedFunctions();
        if (functions != null && functions.size() > 0) {
            for (Integer function : functions) {
                if (supportedFunctions.contains(function)) {
                   return true;
                }
            }
        }
        return false;
    }

    /**
     * Case-insensitive match against one fixed model name; a null model gives false.
     */
    public static boolean isFi2019LbModel(ICAFDevice device) {
        if (device == null) {
            return false;
        }
        return "FI2019LB-G".equalsIgnoreCase(device.getModel());
    }

    public static boolean isCommunicationTypeTwo(ICAFDevice device) {
        return device != null && device.getCommunication() == 2;
    }

    /**
     * Exact negation of the previous check, so a null device returns true.
     */
    public static boolean isNotCommunicationTypeTwo(ICAFDevice device) {
        return device == null || device.getCommunication() != 2;
    }

    /**
     * Calling equals on the literal makes a null device id give false.
     */
    public static boolean isSpecialDeviceWeight(ICAFWeight weight) {
        return weight != null && "00000000000d9038".equals(weight.getDevice_id());
    }

    public static boolean isType2SubOne(ICAFDevice device) {
        return device != null && device.getDevice_type() == 2 && device.getDevice_sub_type() == 1;
    }

    public static boolean isType2SubTwo(ICAFDevice device) {
        return device != null && device.getDevice_type() == 2 && device.getDevice_sub_type() == 2;
    }

    /**
     * A null device or any type other than 1 gives false.
     */
    public static boolean isType1SubOneOrTwo(ICAFDevice device) {
        if (device != null && device.getDevice_type() == 1) {
            return device.getDevice_sub_type() == 2 || device.getDevice_sub_type() == 1;
        }
        return false;
    }

    public static boolean isCommunicationThree(ICAFDevice device) {
        return device != null && device.getCommunication() == 3;
    }

    public static boolean isType1CommSubThree(ICAFDevice device) {
        return device != null && device.getDevice_type() == 1 && device.getCommunication_sub() == 3;
    }

    public static boolean isType1SubTwo(ICAFDevice device) {
        return device != null && device.getDevice_type() == 1 && device.getDevice_sub_type() == 2;
    }

    /**
     * Requires the property list to be non-null and to contain 3; the next method follows the same
     * pattern with 2.
     */
    public static boolean isType1SubTwoWithProperty3(ICAFDevice device) {
        return device != null && device.getDevice_type() == 1 && device.getDevice_sub_type() == 2 &&
               device.getListProperty() != null && device.getListProperty().contains(3);
    }

    public static boolean isType1SubTwoWithProperty2(ICAFDevice device) {
        return device != null && device.getDevice_type() == 1 && device.getDevice_sub_type() == 2 &&
                device.getListProperty() != null && device.getListProperty().contains(2);
    }

    public static boolean isType1SubThree(ICAFDevice device) {
        return device != null && device.getDevice_type() == 1 && device.getDevice_sub_type() == 3;
    }
}
