/*
 * Reads and writes per-account skip-rope settings: light effects, earned badges, the active
 * device, the skip goal and voice broadcast options. Each one is stored as a JSON string in an
 * ICAFAccountSetting, looked up by a fixed key in ICAFCommonlyCenter. Readers use getSetting and
 * return null or a default when the key is absent. Savers use getSettingWithInit, write the
 * serialized value into the setting and return it. Only the two active-device sync methods post
 * the returned setting on EventBus as an ICAFNetworkAccountSettingRequest.
 */
package app.skip2;

import android.text.TextUtils;

import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.common.entity.badge.ICAFBadge;
import cn.galvilio.center.common.entity.badge.ICAFBadgeSettingItem;
import cn.galvilio.center.common.entity.badge.ICAFBadgeSettingResult;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.device.entity.ICAFDeviceLightSettingItem;
import cn.galvilio.center.device.entity.ICAFDeviceLightSettingResult;
import cn.galvilio.center.skip.entity.ICAFSkipGoal;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.user.entity.ICAFVoiceBCSettingParams;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import app.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SkipSettingsRepository {

    // ========== 灯效 ==========

    /** 默认灯效预设值 */
    public static ICAFDeviceLightSettingResult createDefaultLightEffect(String deviceId) {
        // Builds a new list and new items on every call, so callers can edit the result without
        // affecting later defaults.
        List<ICAFDeviceLightSettingItem> items = new ArrayList<>();
        items.add(new ICAFDeviceLightSettingItem(3, 100));
        items.add(new ICAFDeviceLightSettingItem(2, 160));
        items.add(new ICAFDeviceLightSettingItem(1, 200));
        return new ICAFDeviceLightSettingResult(deviceId, items, 1);
    }

    /** 获取灯效数据（不自动创建） */
    public static ICAFDeviceLightSettingResult getLightEffect(String deviceId) {
        // A null or empty id returns null before the store is read.
        if (TextUtils.isEmpty(deviceId)) return null;
        HashMap<String, String> hashMap = getLightEffectMap();
        String content = hashMap.get(deviceId);
        return (ICAFDeviceLightSettingResult) ICAFJson.toJavaObject(content, ICAFDeviceLightSettingResult.class);
    }

    /** 获取灯效缓存Map */
    public static HashMap<String, String> getLightEffectMap() {
        // A missing "LightEffect" setting yields a new empty map. Otherwise the map of device id
        // to serialized ICAFDeviceLightSettingResult is parsed from the setting content.
        ICAFAccountSetting setting = ICAFCommonlyCenter.getInstance().getSetting("LightEffect");
        if (setting == null) {
            return new HashMap<>();
        }
        return ICAFJson.toJavaMap(setting.getCls_content());
    }

    /** 保存灯效，只保留已绑定设备的条目 */
    public static ICAFAccountSetting saveLightEffect(String deviceId, ICAFDeviceLightSettingResult info) {
        if (info != null) {
            // The JSON that gets stored is built from a clone, not from the caller's instance.
            info = info.clone();
        }

        HashMap<String, String> hashMap = getLightEffectMap();
        // A non-null info replaces the entry for deviceId. A null info removes it, and nothing
        // changes if no entry exists.
        if (info != null) {
            hashMap.put(deviceId, ICAFJson.beanToJson(info));
        } else if (hashMap.containsKey(deviceId)) {
            hashMap.remove(deviceId);
        }

        // Writing goes through getSettingWithInit, while the readers use getSetting and treat null
        // as absent.
        ICAFAccountSetting setting = ICAFCommonlyCenter.getInstance().getSettingWithInit("LightEffect");
        setting.setCls_content(ICAFJson.beanToJson(hashMap));

        // Only entries whose key appears in the bound MAC list survive. For example, a map with
        // keys A and B and a bound list [B, C] is saved with only B. deviceId must therefore be a
        // bound MAC to persist, and a null or empty bound list saves an empty map.
        List<String> listMac = ICAFCommonlyCenter.getInstance().getListBindMac();
        HashMap<String, String> boundMap = new HashMap<>();
        if (listMac != null && listMac.size() > 0) {
            for (String s : listMac) {
                if (hashMap.containsKey(s)) {
                    boundMap.put(s, hashMap.get(s));
                }
            }
        }
        setting.setCls_content(ICAFJson.beanToJson(boundMap));

        return setting;
    }

    // ========== 勋章 ==========

    /** 获取已展示的勋章Map(如果可用) */
    public static HashMap<String, ICAFBadge> getShownBadgeMap() {
        // Keys each badge from the show list built by getBadgeSettingResult by its id. A later
        // badge with a duplicate id replaces the earlier one. With no setting or no shown badges,
        // the map is empty.
        HashMap<String, ICAFBadge> hashMap = new HashMap<>();
        ICAFBadgeSettingResult setting = getBadgeSettingResult();
        if (setting != null && setting.getListBadgeGotShow() != null && setting.getListBadgeGotShow().size() > 0) {
            for (ICAFBadge badge : setting.getListBadgeGotShow()) {
                hashMap.put(badge.getId(), badge);
            }
        }
        return hashMap;
    }

    // ========== 激活设备 ==========

    public static ICAFBindInfo getActiveDeviceInfo() {
        // The active device is a serialized ICAFBindInfo under "SkipActiveDevice". Null is
        // returned when the key is absent.
        ICAFAccountSetting setting = ICAFCommonlyCenter.getInstance().getSetting("SkipActiveDevice");
        if (setting != null) {
            return (ICAFBindInfo) ICAFJson.toJavaObject(setting.getCls_content(), ICAFBindInfo.class);
        }
        return null;
    }

    // ========== 跳绳 ==========

    public static ICAFDevice getActiveDevice() {
        // Resolves the stored device id through the center's id-keyed device map. Null is returned
        // when there is no active info, the id is empty, or the id is not in that map.
        ICAFBindInfo info = getActiveDeviceInfo();
        if (info != null && !TextUtils.isEmpty(info.getDevice_id())) {
            HashMap<String, ICAFDevice> deviceHashMap = ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyID();
            return deviceHashMap.get(info.getDevice_id());
        }
        return null;
    }

    /** 获取激活设备 ID，未设置时返回空字符串 */
    public static String getActiveDeviceId() {
        ICAFBindInfo info = getActiveDeviceInfo();
        // No stored info gives "". A stored info whose device id is null returns that null.
        return info == null ? "" : info.getDevice_id();
    }

    /** 获取勋章设置，并填充点亮时间与展示列表 */
    public static ICAFBadgeSettingResult getBadgeSettingResult() {
        // The stored content holds only the ids and times of earned badges. The displayable list
        // is rebuilt below on every call.
        ICAFAccountSetting setting = ICAFCommonlyCenter.getInstance().getSetting("SkipBadgeGot");
        ICAFBadgeSettingResult badgeSettingResult = null;
        if (setting != null) {
            badgeSettingResult = (ICAFBadgeSettingResult) ICAFJson.toJavaObject(
                    setting.getCls_content(), ICAFBadgeSettingResult.class);
        }
        if (badgeSettingResult != null
                && badgeSettingResult.getListBadgeGot() != null
                && badgeSettingResult.getListBadgeGot().size() > 0) {
            // Each earned id is looked up among the default badges. The matching ICAFBadge
            // instance gets the earned time and is appended to the show list. Ids with no default
            // badge are skipped.
            HashMap<String, ICAFBadge> badgeList =
                    ICAFCommonlyCenter.getInstance().getHashMapAllBadgeDefault();
            for (ICAFBadgeSettingItem item : badgeSettingResult.getListBadgeGot()) {
                ICAFBadge b = badgeList.get(item.getId());
                if (b != null) {
                    b.setGot_badge_time(item.getGot_badge_time());
                    badgeSettingResult.getListBadgeGotShow().add(b);
                }
            }
            // Newest earned badges come first in the show list.
            SkipValueHelper.sortBadgesByTimeDesc(badgeSettingResult.getListBadgeGotShow());
        }
        return badgeSettingResult;
    }

    public static ICAFAccountSetting saveBadgeSetting(ICAFBadgeSettingResult settingResult) {
        // Replaces the whole "SkipBadgeGot" content with the serialized result passed in.
        ICAFAccountSetting setting = ICAFCommonlyCenter.getInstance().getSettingWithInit("SkipBadgeGot");
        setting.setCls_content(ICAFJson.beanToJson(settingResult));
        return setting;
    }

    public static ICAFSkipGoal getSkipGoal() {
        // An absent setting, or content that parses to null, falls back to createDefaultSkipGoal.
        ICAFAccountSetting setting = ICAFCommonlyCenter.getInstance().getSetting("SkipGoal");
        ICAFSkipGoal result = null;
        if (setting != null) {
            result = (ICAFSkipGoal) ICAFJson.toJavaObject(setting.getCls_content(), ICAFSkipGoal.class);
        }
        // 数据不存在，使用默认值
        if (result == null) {
            result = createDefaultSkipGoal();
        }
        return result;
    }

    /** 默认目标值 */
    public static ICAFSkipGoal createDefaultSkipGoal() {
        // Returns a new object each call, so editing the default does not affect later callers.
        return new ICAFSkipGoal(7, 1);
    }

    /** 保存跳绳目标 */
    public static ICAFAccountSetting saveSkipGoal(ICAFSkipGoal goal) {
        ICAFAccountSetting setting = ICAFCommonlyCenter.getInstance().getSettingWithInit("SkipGoal");
        setting.setCls_content(ICAFJson.beanToJson(goal));
        return setting;
    }

    // ========== 语音 ==========

    public static ICAFVoiceBCSettingParams getVoiceSetting() {
        // Uses the same fallback rule as getSkipGoal: a missing or unparsable "VoiceSetting"
        // yields a fresh default.
        ICAFAccountSetting setting = ICAFCommonlyCenter.getInstance().getSetting("VoiceSetting");
        ICAFVoiceBCSettingParams result = null;
        if (setting != null) {
            result = (ICAFVoiceBCSettingParams) ICAFJson.toJavaObject(setting.getCls_content(), ICAFVoiceBCSettingParams.class);
        }
        if (result == null) {
            result = createDefaultVoiceSetting();
        }
        return result;
    }

    /** 默认语音播报参数 */
    public static ICAFVoiceBCSettingParams createDefaultVoiceSetting() {
        return new ICAFVoiceBCSettingParams(1, 1, 1, 120, 20, 50, 1, 0, 1, 0, "125 BPM Dynamic music.mp3", 3);
    }

    /** 保存语音播报设置 */
    public static ICAFAccountSetting saveVoiceSetting(ICAFVoiceBCSettingParams params) {
        ICAFAccountSetting setting = ICAFCommonlyCenter.getInstance().getSettingWithInit("VoiceSetting");
        setting.setCls_content(ICAFJson.beanToJson(params));
        return setting;
    }

    // ========== 激活设备同步 ==========

    /** 检查某设备当前跳绳激活状态 */
    public static boolean isActiveDevice(String deviceID) {
        // Returns false for an empty id or when no active device is stored. Otherwise the ids are
        // compared with equals.
        if (TextUtils.isEmpty(deviceID)) return false;
        ICAFBindInfo activeDeviceInfo = getActiveDeviceInfo();
        if (activeDeviceInfo == null) return false;
        return deviceID.equals(activeDeviceInfo.getDevice_id());
    }

    /**
     * Acts only when no active device is stored. The first bound skip device is saved as active
     * and the setting is posted for upload. With no bound skip devices, nothing is saved or
     * posted.
     */
    public static void ensureActiveDeviceSynced() {
        if (getActiveDeviceInfo() == null) {
            List<ICAFBindInfo> devices = ICAFCommonlyCenter.getInstance().getListBindSkip();
            if (devices != null && devices.size() > 0) {
                ICAFAccountSetting setting = saveActiveDevice(devices.get(0));
                // The EventBus topic is the prefix plus the fully qualified request class name.
                // Subscribers must listen on exactly this key.
                EventBus.getInstance().post("ICAFApiConfigRequestPrefix_"
                        + ICAFNetworkAccountSettingRequest.class.getName(),
                        new ICAFNetworkAccountSettingRequest(setting));
            }
        }
    }

    /** 仅在 deviceID 为当前激活跳绳时同步激活状态到服务端 */
    public static void syncActiveDeviceIfCurrent(String deviceID) {
        // Does nothing unless deviceID is the stored active device. Otherwise the active device is
        // replaced by the first entry of the bound skip list. For example, active A and bound list
        // [B, A] make B active. With a null or empty list, latestInfo stays null and that null is
        // saved. The request is posted in either case.
        if (!SkipSettingsRepository.isActiveDevice(deviceID)) return;
        List<ICAFBindInfo> listSkip = ICAFCommonlyCenter.getInstance().getListBindSkip();
        ICAFBindInfo latestInfo = null;
        if (listSkip != null && listSkip.size() > 0) {
            latestInfo = listSkip.get(0);
        }
        ICAFAccountSetting setting = SkipSettingsRepository.saveActiveDevice(latestInfo);
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_"
                + ICAFNetworkAccountSettingRequest.class.getName(),
                new ICAFNetworkAccountSettingRequest(setting));
    }

    /** 保存激活设备 */
    public static ICAFAccountSetting saveActiveDevice(ICAFBindInfo info) {
        // Overwrites "SkipActiveDevice" with the serialized info; callers decide whether to post
        // it.
        ICAFAccountSetting setting = ICAFCommonlyCenter.getInstance().getSettingWithInit("SkipActiveDevice");
        setting.setCls_content(ICAFJson.beanToJson(info));
        return setting;
    }
}
