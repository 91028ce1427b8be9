/*
 * Keeps one shared, in-memory store of the signed-in account's users, devices, bindings,
 * measurements, settings, messages and lookup tables, with some values written straight to
 * PrefsHelper and others loaded from it lazily on first read. Setters usually clear and refill an
 * owned collection, and getters return those live collections, so callers see later updates. The
 * list of bound MACs is derived from listBind and hashMapDeviceKeyID and is rebuilt by every
 * method that changes either one, so bindings and devices can arrive in any order. The active and
 * main users are looked up lazily from the account's auid and muid in listUser, so setListUser and
 * setAccount must run before those getters can resolve them. Several caches (badges, device icons,
 * sound languages, smooth models, customer maps) are rebuilt from prefs after a setter or reset
 * method clears them.
 */
package cn.galvilio.base.common;

import android.text.TextUtils;
import android.text.format.DateUtils;

import app.scale.cards.ScaleCardItems;
import cn.galvilio.base.DeviceUtils;
import cn.galvilio.base.ICAFJson;
import cn.galvilio.center.common.entity.ICAFDeviceSkipIcon;
import cn.galvilio.center.common.entity.ICAFScaleSoundLanguageInfo;
import cn.galvilio.center.common.entity.badge.ICAFBadge;
import cn.galvilio.center.common.entity.badge.ICAFBadgeItem;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.girth.entity.ICAFGirthSetting;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.height_standard.entity.ICAFLorriLix;
import cn.galvilio.center.message.entity.ICAFMessage;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodCategory;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodTranslation;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;
import cn.galvilio.center.scale_kitchen.entity.ICAFRecentFood;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.center.skip.entity.ICAFSkipGoal;
import cn.galvilio.center.skip.entity.ICAFSkipStatistics;
import cn.galvilio.center.translation.entity.ICAFTranslate;
import cn.galvilio.center.user.entity.ICAFAccount;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.user.entity.ICAFThirdPart;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.model.CustomerPics;
import cn.galvilio.model.ICMDeviceCache;
import cn.galvilio.ui.device.remote_scale.ICARenleToResult;
import cn.galvilio.ui.utils.DateUtils2;
import cn.galvilio.ui.utils.LanguageUtils;
import cn.galvilio.ui.utils.Md5Utils;
import cn.galvilio.ui.utils.NumberUtils;
import cn.galvilio.ui.utils.TranslatedStrings;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.bugly.crashreport.CrashReport;

import app.core.CacheKeys;
import app.core.FileUtils;
import app.core.PrefsHelper;
import app.core.ThreadHelper;
import app.measure.BodyIndexConfig;
import message.MessageTypes;
import app.skip2.SkipSettingsRepository;
import app.skip2.SkipStatisticsManager;
import app.skip2.SkipValueHelper;
import app.units.UnitConverter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Shared state holder reached through getInstance(). It implements Serializable, but the static
 * instance field is not part of any serialized form, so deserializing creates a separate object
 * outside the singleton.
 */
public class ICAFCommonlyCenter implements Serializable {
    private static final String CATEGORY = "ICAFCommonlyCenter";
    private static final String TAG = "ICAFCommonlyCenter";
    /**
     * volatile makes the double-checked locking in getInstance work: a thread that sees a non-null
     * reference also sees a fully constructed object.
     */
    private static volatile ICAFCommonlyCenter instance = null;
    /**
     * Badge groups keyed by the Integer keys stored under CacheKeys.badgeDefault; null means
     * rebuild from prefs on the next read.
     */
    private HashMap<Integer, ICAFBadgeItem> hashMapBadgeDefault;
    /**
     * Device cache entries persisted under CacheKeys.deviceCacheMap; loaded lazily by
     * getHashMapCacheDevice.
     */
    private HashMap<String, ICMDeviceCache> hashMapCacheDevice;
    /**
     * The four customer maps act as read caches of their prefs entries, and each put method sets
     * its field to null so the next read parses the new JSON.
     */
    private HashMap<String, String> hashMapCustomerCode;
    private HashMap<String, String> hashMapCustomerColor;
    private HashMap<String, String> hashMapCustomerIcon;
    private HashMap<String, CustomerPics> hashMapCustomerImage;
    /**
     * Maps each icon code_key to its icon_path; null until getHashMapAllDeviceIcon first runs or
     * after resetHashMapDeviceIcon.
     */
    private HashMap<String, String> hashMapDeviceIcon;
    /**
     * Keyed by device_id and written through to CacheKeys.scaleUserList on every change; stays
     * null until the first putDeviceUserMap.
     */
    private HashMap<String, ICARenleToResult> hashMapDeviceUser;
    /**
     * This field and lastHeightDataMainUser are only refreshed from the full lists while the
     * active user is the main user, so they can hold the main user's values while another user's
     * data is loaded.
     */
    private ICAFHeight lastGirthDataMainUser;
    private ICAFHeight lastHeightDataMainUser;
    private ICAFNutritionRecord lastNutritionRecord;
    private ICAFSkip lastSkipData;
    private ICAFFood latestFoodSelect;
    private ICAFModuleThemeParams moduleThemeParams;
    private ICAFSkipGoal skipActivityGoal;
    private ICAFSkipStatistics skipStatistics;
    private ICAFNutritionRecord todayNutritionRecord;
    /**
     * userActive and userMain are resolved lazily from the account's auid and muid; a null value
     * triggers another lookup on the next get.
     */
    private ICAFUser userActive;
    private ICAFUser userMain;
    private List<ICAFThirdPart> listThirdPart = new ArrayList<>();
    private List<ICAFUser> listUser = new ArrayList<>();
    private List<ICAFBindInfo> listBind = new ArrayList<>();
    private List<ICAFDevice> listDevice = new ArrayList<>();
    /**
     * Derived from listBind and hashMapDeviceKeyID by setListBindMac; never filled directly.
     */
    private List<String> listBindMac = new ArrayList<>();
    /**
     * The two device lookup maps are filled together, one keyed by device_id and one by MAC, and
     * are separate from listDevice.
     */
    private HashMap<String, ICAFDevice> hashMapDeviceKeyID = new HashMap<>();
    private HashMap<String, ICAFDevice> hashMapDeviceKeyMac = new HashMap<>();
    private boolean isInitSdk = false;
    private HashMap<String, String> hashMapDeviceName = new HashMap<>();
    private final HashMap<String, ICAFWeight> mapSmoothLastWeight = new HashMap<>();
    /**
     * Latest weight per user, keyed by the uid converted to a String, so lookups must use
     * String.valueOf(uid) rather than the long.
     */
    private final HashMap<String, ICAFWeight> mapUserLastWeight = new HashMap<>();
    /**
     * The weight, skip, height and girth lists are read as oldest to newest: their last element is
     * treated as the latest record.
     */
    private final List<ICAFWeight> listAllWeightData = new ArrayList();
    private final List<ICAFWeight> listNotClaimWeightData = new ArrayList();
    private final List<ICAFSkip> listAllSkipData = new ArrayList();
    private final List<ICAFHeight> listAllHeight = new ArrayList();
    private final List<ICAFHeight> listAllGirth = new ArrayList();
    private List<ICAFFoodCategory> listFoodCategory = new ArrayList<>();
    private List<ICAFNutritionRecord> listAllKitchenData = new ArrayList<>();
    private List<ICAFFood> foodSearchResult = new ArrayList<>();
    private List<ICAFRecentFood> foodRecentUse = new ArrayList<>();
    private List<ICAFFoodTranslation> foodTranslationSearchResult = new ArrayList<>();
    /**
     * Account settings keyed by cls_name; many getters read fixed keys from here and fall back to
     * defaults when an entry is missing.
     */
    private HashMap<String, ICAFAccountSetting> hashMapSetting = new HashMap<>();
    private HashMap<String, String> hashMapTranslation = new HashMap<>();
    /**
     * Flattened list of every model in the stored smooth-config map; filled lazily and cleared by
     * setListDeviceSmoothModel.
     */
    private List<String> listDeviceSmoothModel = new ArrayList<>();
    /**
     * Two-way sound language tables (code to language and language to code), built together by
     * initScaleSoundLanguageMaps and cleared together.
     */
    private HashMap<Integer, String> mapScaleSoundCodeLanguage = new HashMap<>();
    private HashMap<String, Integer> mapScaleSoundLanguageCode = new HashMap<>();
    /**
     * Latest message per message_type; when two messages share a type, the later one in the list
     * wins.
     */
    private HashMap<Integer, ICAFMessage> hashMapMessage = new HashMap<>();
    private List<ICAFMessage> listMessage = new ArrayList<>();
    private HashMap<Integer, ICAFLorriLix> hashMapMaleStandard = new HashMap<>();
    private HashMap<Integer, ICAFLorriLix> hashMapFemaleStandard = new HashMap<>();

    /**
     * Called on the main thread by calculateSkipEveryStatisticalData once the new skip statistics
     * and goal are stored.
     */
    public interface FinishCallback {
        void onFinish();
    }

    public List<ICAFDevice> getListDevice() {
        return this.listDevice;
    }

    /**
     * Appends without checking for an existing entry, so adding the same device twice lists it
     * twice and writes its name twice to the persisted name list. The device lookup maps are not
     * updated here.
     */
    public void addListDevice(ICAFDevice iCAFDevice) {
        if (iCAFDevice != null) {
            this.listDevice.add(iCAFDevice);
            List<String> listNameBindScale = getListNameBindScale();
            listNameBindScale.add(iCAFDevice.getName());
            PrefsHelper.getInstance().putString(CacheKeys.bindDeviceName, ICAFJson.beanToJson(listNameBindScale));
        }
    }

    /**
     * Appends to the existing listDevice without clearing it first. Device_id is de-duplicated
     * only within the given list: for [A(id1), B(id1)] only A is added. The persisted name list is
     * replaced with every element's name, including duplicates, so it becomes [A.name, B.name]. A
     * null list stores an empty name list.
     */
    public void setListDevice(List<ICAFDevice> list) {
        ArrayList names = new ArrayList();
        ArrayList deviceIds = new ArrayList();
        if (list != null) {
            for (ICAFDevice iCAFDevice : list) {
                if (!deviceIds.contains(iCAFDevice.getDevice_id())) {
                    deviceIds.add(iCAFDevice.getDevice_id());
                    this.listDevice.add(iCAFDevice);
                }
                names.add(iCAFDevice.getName());
            }
        }
        PrefsHelper.getInstance().putString(CacheKeys.bindDeviceName, ICAFJson.beanToJson(names));
    }

    /**
     * Parses prefs on each call and returns a new list, so a caller that changes it must write it
     * back, as addListDevice and removeListBindAndHashMapDeviceByDataID do.
     */
    public List<String> getListNameBindScale() {
        List<String> list = ICAFJson.toJavaList(PrefsHelper.getInstance().getString(CacheKeys.bindDeviceName), String.class);
        if (list == null) {
            return new ArrayList();
        }
        return list;
    }

    /**
     * Removes the first binding and the first held device with this id, plus one occurrence of
     * that device's name from the persisted names. The break after each remove stops the for-each
     * before its iterator can throw ConcurrentModificationException. The device lookup maps are
     * left unchanged; the MAC list is rebuilt from the remaining bindings. An empty id does
     * nothing.
     */
    public void removeListBindAndHashMapDeviceByDataID(String deviceId) {
        if (!TextUtils.isEmpty(deviceId)) {
            for (ICAFBindInfo iCAFBindInfo : this.listBind) {
                if (deviceId.equals(iCAFBindInfo.getDevice_id())) {
                    this.listBind.remove(iCAFBindInfo);
                    break;
                }
            }
            for (ICAFDevice iCAFDevice : this.listDevice) {
                if (deviceId.equals(iCAFDevice.getDevice_id())) {
                    this.listDevice.remove(iCAFDevice);
                    List<String> listNameBindScale = getListNameBindScale();
                    listNameBindScale.remove(iCAFDevice.getName());
                    PrefsHelper.getInstance().putString(CacheKeys.bindDeviceName, ICAFJson.beanToJson(listNameBindScale));
                    break;
                }
            }
            setListBindMac();
        }
    }

    public HashMap<String, ICAFDevice> getHashMapDeviceKeyID() {
        return this.hashMapDeviceKeyID;
    }

    public HashMap<String, ICAFDevice> getHashMapDeviceKeyMac() {
        return this.hashMapDeviceKeyMac;
    }

    public String getLanguage() {
        return PrefsHelper.getInstance().getString(CacheKeys.language);
    }

    /**
     * Written with fastjson and read back through ICAFJson.toJavaList; the two sides need to agree
     * on plain JSON arrays of strings.
     */
    public void setLanguageConfigList(List<String> list) {
        PrefsHelper.getInstance().putString(CacheKeys.languageConfigList, JSON.toJSONString(list));
    }

    public List<String> getLanguageConfigList() {
        List<String> list = ICAFJson.toJavaList(PrefsHelper.getInstance().getString(CacheKeys.languageConfigList), String.class);
        return list == null ? new ArrayList() : list;
    }

    public void setLanguageVersion(int version) {
        PrefsHelper.getInstance().putInt(CacheKeys.languageVersion, version);
    }

    public int getLanguageVersion() {
        return PrefsHelper.getInstance().getInt(CacheKeys.languageVersion);
    }

    /**
     * On the first call with no stored id, generates the MD5 of a random UUID and persists it, so
     * later calls return the same id until prefs are cleared.
     */
    public String getClientID() {
        String clientId = PrefsHelper.getInstance().getString(CacheKeys.clientId);
        if (TextUtils.isEmpty(clientId)) {
            clientId = FileUtils.md5(UUID.randomUUID().toString());
            PrefsHelper.getInstance().putString(CacheKeys.clientId, clientId);
        }
        return clientId;
    }

    public String getToken() {
        return PrefsHelper.getInstance().getString(CacheKeys.token);
    }

    public void setToken(String token) {
        PrefsHelper.getInstance().putString(CacheKeys.token, token);
    }

    /**
     * Takes the last element as the latest record; a null or empty list clears it. getSkipLast
     * reads listAllSkipData instead, so the two can differ.
     */
    public synchronized void setLastSkipData(List<ICAFSkip> list) {
        if (list == null || list.size() <= 0) {
            this.lastSkipData = null;
        } else {
            this.lastSkipData = list.get(list.size() - 1);
        }
    }

    public ICAFSkip getLastSkipData() {
        return this.lastSkipData;
    }

    /**
     * Only clears the stored token and account JSON; in-memory users, devices and measurements are
     * not touched here.
     */
    public void clearAccount() {
        setToken("");
        PrefsHelper.getInstance().putString(CacheKeys.account, "");
    }

    /**
     * A null account is ignored, so the previously stored account remains.
     */
    public void setAccount(ICAFAccount iCAFAccount) {
        if (iCAFAccount != null) {
            PrefsHelper.getInstance().putString(CacheKeys.account, JSON.toJSONString(iCAFAccount));
        }
    }

    /**
     * Parses prefs on every call and returns a new object, so changing the result does not persist
     * anything; when parsing yields null an empty ICAFAccount is returned, so callers never
     * receive null.
     */
    public ICAFAccount getAccount() {
        ICAFAccount iCAFAccount = ICAFJson.toJavaObject(PrefsHelper.getInstance().getString(CacheKeys.account), ICAFAccount.class);
        return iCAFAccount == null ? new ICAFAccount() : iCAFAccount;
    }

    public void setAccountType(String accountType) {
        PrefsHelper.getInstance().putString(CacheKeys.accountType, accountType);
    }

    public String getAccountType() {
        return PrefsHelper.getInstance().getString(CacheKeys.accountType);
    }

    public String getEmail() {
        return PrefsHelper.getInstance().getString(CacheKeys.email);
    }

    public void setEmail(String email) {
        PrefsHelper.getInstance().putString(CacheKeys.email, email);
    }

    public String getCountry() {
        return PrefsHelper.getInstance().getString(CacheKeys.country);
    }

    public long getLongAccountID() {
        return getAccount().getAccount_id();
    }

    public String getAccountID() {
        return String.valueOf(getAccount().getAccount_id());
    }

    /**
     * Double-checked locking: the unsynchronized check keeps the common path lock-free, and the
     * second check inside the lock stops two threads from each creating an instance.
     */
    public static ICAFCommonlyCenter getInstance() {
        ICAFCommonlyCenter iCAFCommonlyCenter;
        if (instance == null) {
            synchronized (ICAFCommonlyCenter.class) {
                if (instance == null) {
                    instance = new ICAFCommonlyCenter();
                }
                iCAFCommonlyCenter = instance;
            }
            return iCAFCommonlyCenter;
        }
        return instance;
    }

    /**
     * True when a token is stored but no users are loaded. Before the singleton exists only the
     * token is checked. Example: token present and listUser empty gives true; the same token with
     * one user loaded gives false.
     */
    public static boolean isLoginAndEmpty() {
        if (instance == null) {
            return !TextUtils.isEmpty(PrefsHelper.getInstance().getString(CacheKeys.token));
        }
        ICAFCommonlyCenter iCAFCommonlyCenter = instance;
        return !(iCAFCommonlyCenter.listUser != null && iCAFCommonlyCenter.listUser.size() > 0) && !TextUtils.isEmpty(PrefsHelper.getInstance().getString(CacheKeys.token));
    }

    public boolean isChinese() {
        return LanguageUtils.LANG_ZH_HANS.equals(getLanguage());
    }

    /**
     * Compares uids, so two different objects for the same user still count as equal; false when
     * either user cannot be resolved.
     */
    public boolean isActiveIsMain() {
        return getUserActive() != null && getUserMain() != null && getUserActive().getUid() == getUserMain().getUid();
    }

    /**
     * Uses contains rather than equality, so any stored language code that includes one of these
     * fragments counts as matched.
     */
    public static boolean isAsiaCountry() {
        String language = getInstance().getLanguage();
        return language.contains("zh_hans") || language.contains("zh_hant") || language.contains("ja") || language.contains("th") || language.contains("vi") || language.contains("ko");
    }

    public List<Integer> getScaleBodyIndexSort() {
        return BodyIndexConfig.getScaleBodyIndexSort();
    }

    /**
     * Returns the saved card order when the AccountScaleCardSort setting parses to a list;
     * otherwise returns ScaleCardItems' default order.
     */
    public List<Integer> getScaleHomeSort() {
        ICAFAccountSetting iCAFAccountSetting = this.hashMapSetting.get("AccountScaleCardSort");
        List<Integer> list = null;
        if (!(iCAFAccountSetting == null || TextUtils.isEmpty(iCAFAccountSetting.getCls_content()))) {
            list = ICAFJson.toJavaList(iCAFAccountSetting.getCls_content(), Integer.class);
        }
        return list == null ? ScaleCardItems.defaultSortIds() : list;
    }

    /**
     * Fallback order for getColorScaleBodyIndexSortSetting; it returns a new list on each call, so
     * callers can change it freely.
     */
    public List<Integer> getColorScaleBodyIndexSortDefault() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(2);
        arrayList.add(4);
        arrayList.add(11);
        arrayList.add(18);
        arrayList.add(5);
        arrayList.add(13);
        return arrayList;
    }

    /**
     * Falls back to the default order when the AccountColorScaleBodyIndexSort setting is missing
     * or has empty content; otherwise returns the parsed content.
     */
    public List<Integer> getColorScaleBodyIndexSortSetting() {
        List<Integer> list = new ArrayList<>();
        ICAFAccountSetting iCAFAccountSetting = this.hashMapSetting.get("AccountColorScaleBodyIndexSort");
        return (iCAFAccountSetting == null || TextUtils.isEmpty(iCAFAccountSetting.getCls_content())) ? getColorScaleBodyIndexSortDefault() : ICAFJson.toJavaList(iCAFAccountSetting.getCls_content(), Integer.class);
    }

    /**
     * Voice stays enabled unless the DisableScaleMeasureVoice setting's content is exactly "1"; a
     * missing setting means enabled.
     */
    public boolean hasScaleMeasureVoice() {
        ICAFAccountSetting setting = getSetting("DisableScaleMeasureVoice");
        return setting == null || !"1".equals(setting.getCls_content());
    }

    /**
     * Keeps the caller's list object itself, unlike most setters here, which copy into an owned
     * collection.
     */
    public void setListThirdPart(List<ICAFThirdPart> list) {
        this.listThirdPart = list;
    }

    public List<ICAFThirdPart> getListThirdPart() {
        return this.listThirdPart;
    }

    public List<ICAFUser> getListUser() {
        if (this.listUser == null) {
            this.listUser = new ArrayList();
        }
        return this.listUser;
    }

    /**
     * Sorts the caller's list in place by created_at, ascending, then copies it into the held
     * list, so listUser is in creation order. A null list leaves listUser empty.
     */
    public void setListUser(List<ICAFUser> list) {
        this.listUser.clear();
        if (list != null) {
            Collections.sort(list, new Comparator<ICAFUser>() {
                @Override
                public int compare(ICAFUser iCAFUser, ICAFUser iCAFUser2) {
                    return iCAFUser.getCreated_at().compareTo(iCAFUser2.getCreated_at());
                }
            });
            this.listUser.addAll(list);
        }
    }

    /**
     * Builds a new map on each call; if two users share a uid, the later one in listUser wins.
     */
    public HashMap<Long, ICAFUser> getHashMapUser() {
        HashMap<Long, ICAFUser> hashMap = new HashMap<>();
        for (ICAFUser iCAFUser : getListUser()) {
            hashMap.put(iCAFUser.getUid(), iCAFUser);
        }
        return hashMap;
    }

    /**
     * A uid of zero or less returns null without scanning, which covers an account whose auid or
     * muid is unset.
     */
    private ICAFUser findUserByID(long uid) {
        if (uid <= 0) {
            return null;
        }
        List<ICAFUser> users = getListUser();
        if (users == null || users.size() <= 0) {
            return null;
        }
        for (ICAFUser iCAFUser : users) {
            if (iCAFUser.getUid() == uid) {
                return iCAFUser;
            }
        }
        return null;
    }

    public String getUserActiveID() {
        if (getUserActive() != null) {
            return String.valueOf(getUserActive().getUid());
        }
        return "";
    }

    public long getLongUserActiveID() {
        if (getUserActive() != null) {
            return getUserActive().getUid();
        }
        return 0;
    }

    /**
     * Caches the first successful lookup; it is not refreshed when the account changes later, only
     * when setUserActive replaces or clears it. When no user matches, the field stays null and the
     * lookup runs again on the next call.
     */
    public ICAFUser getUserActive() {
        if (this.userActive == null) {
            this.userActive = findUserByID(getAccount().getAuid());
        }
        return this.userActive;
    }

    /**
     * The crash report identity is updated only when the uid actually changes; passing null clears
     * the field, so the next getUserActive resolves from the account again.
     */
    public void setUserActive(ICAFUser iCAFUser) {
        if (iCAFUser != null) {
            ICAFUser currentActive = this.userActive;
            if (currentActive == null || currentActive.getUid() != iCAFUser.getUid()) {
                uploadUseIDsToBugly(iCAFUser);
            }
        }
        this.userActive = iCAFUser;
    }

    /**
     * Tags crash reports with the id "accountId--muid--activeUid", for example "12--34--56", and
     * sets the report database name from the stored email.
     */
    private void uploadUseIDsToBugly(ICAFUser iCAFUser) {
        if (iCAFUser != null) {
            ICAFAccount account = getAccount();
            CrashReport.setUserId(account.getAccount_id() + "--" + account.getMuid() + "--" + iCAFUser.getUid());
            CrashReport.setBuglyDbName("Account info:" + getEmail());
        }
    }

    /**
     * Passing null makes the next getUserMain look the user up again from the account's muid.
     */
    public void setUserMain(ICAFUser iCAFUser) {
        this.userMain = iCAFUser;
    }

    public ICAFUser getUserMain() {
        if (this.userMain == null) {
            this.userMain = findUserByID(getAccount().getMuid());
        }
        return this.userMain;
    }

    public long getLongUserMainID() {
        if (getUserMain() != null) {
            return getUserMain().getUid();
        }
        return 0;
    }

    /**
     * Copies the list so the caller's list is not kept, then rebuilds the bound MAC list; null
     * leaves no bindings.
     */
    public void setListBind(List<ICAFBindInfo> list) {
        this.listBind.clear();
        if (list != null) {
            this.listBind.addAll(list);
        }
        setListBindMac();
    }

    /**
     * Replaces the first binding with the same device_id, then appends the new one at the end, so
     * the newest binding sorts last. Null or an empty device_id is ignored.
     */
    public void addListBind(ICAFBindInfo iCAFBindInfo) {
        if (iCAFBindInfo != null && !TextUtils.isEmpty(iCAFBindInfo.getDevice_id())) {
            for (ICAFBindInfo existingBind : this.listBind) {
                if (iCAFBindInfo.getDevice_id().equals(existingBind.getDevice_id())) {
                    this.listBind.remove(existingBind);
                    break;
                }
            }
            this.listBind.add(iCAFBindInfo);
            setListBindMac();
        }
    }

    /**
     * An empty list is rebuilt on every call, so while no bound device has a known MAC each read
     * repeats the full scan.
     */
    public List<String> getListBindMac() {
        if (this.listBindMac == null || this.listBindMac.size() <= 0) {
            setListBindMac();
        }
        return this.listBindMac;
    }

    /**
     * Needs both bindings and devices; if either is empty the list stays empty. It keeps binding
     * order and skips bindings whose device is unknown or has no MAC. Every method that changes
     * bindings or devices calls it, so the list stays current whichever data arrives first.
     */
    public void setListBindMac() {
        this.listBindMac.clear();
        if (getListBind().size() > 0 && getHashMapDeviceKeyID().size() > 0) {
            for (ICAFBindInfo iCAFBindInfo : getListBind()) {
                ICAFDevice iCAFDevice = getHashMapDeviceKeyID().get(iCAFBindInfo.getDevice_id());
                if (!(iCAFDevice == null || TextUtils.isEmpty(iCAFDevice.getMac()))) {
                    this.listBindMac.add(iCAFDevice.getMac());
                }
            }
        }
    }

    /**
     * Returns the binding records, not MACs, for bound devices with a MAC that
     * DeviceUtils.isTypeThreeDevice accepts; the result is a new list.
     */
    public List<ICAFBindInfo> getListBindSkip() {
        ArrayList arrayList = new ArrayList();
        if (getListBind().size() > 0 && getHashMapDeviceKeyID().size() > 0) {
            for (ICAFBindInfo iCAFBindInfo : getListBind()) {
                ICAFDevice iCAFDevice = getHashMapDeviceKeyID().get(iCAFBindInfo.getDevice_id());
                if (!(iCAFDevice == null || TextUtils.isEmpty(iCAFDevice.getMac()) || !DeviceUtils.isTypeThreeDevice(iCAFDevice))) {
                    arrayList.add(iCAFBindInfo);
                }
            }
        }
        return arrayList;
    }

    /**
     * Same filter as getListBindSkip, but returns the matching devices' MACs in binding order.
     */
    public List<String> getListMacBindSkip() {
        ArrayList arrayList = new ArrayList();
        if (getListBind().size() > 0 && getHashMapDeviceKeyID().size() > 0) {
            for (ICAFBindInfo iCAFBindInfo : getListBind()) {
                ICAFDevice iCAFDevice = getHashMapDeviceKeyID().get(iCAFBindInfo.getDevice_id());
                if (!(iCAFDevice == null || TextUtils.isEmpty(iCAFDevice.getMac()) || !DeviceUtils.isTypeThreeDevice(iCAFDevice))) {
                    arrayList.add(iCAFDevice.getMac());
                }
            }
        }
        return arrayList;
    }

    /**
     * MACs of bound devices accepted by DeviceUtils.isType1SubOneOrTwo; getScaleLastBindMac uses
     * the same filter.
     */
    public List<String> getListMacBindScale() {
        ArrayList arrayList = new ArrayList();
        if (getListBind().size() > 0 && getHashMapDeviceKeyID().size() > 0) {
            for (ICAFBindInfo iCAFBindInfo : getListBind()) {
                ICAFDevice iCAFDevice = getHashMapDeviceKeyID().get(iCAFBindInfo.getDevice_id());
                if (!(iCAFDevice == null || TextUtils.isEmpty(iCAFDevice.getMac()) || !DeviceUtils.isType1SubOneOrTwo(iCAFDevice))) {
                    arrayList.add(iCAFDevice.getMac());
                }
            }
        }
        return arrayList;
    }

    /**
     * MACs of bound devices accepted by DeviceUtils.isType1SubThree.
     */
    public List<String> getListMacBindScaleKitchen() {
        ArrayList arrayList = new ArrayList();
        if (getListBind().size() > 0 && getHashMapDeviceKeyID().size() > 0) {
            for (ICAFBindInfo iCAFBindInfo : getListBind()) {
                ICAFDevice iCAFDevice = getHashMapDeviceKeyID().get(iCAFBindInfo.getDevice_id());
                if (!(iCAFDevice == null || TextUtils.isEmpty(iCAFDevice.getMac()) || !DeviceUtils.isType1SubThree(iCAFDevice))) {
                    arrayList.add(iCAFDevice.getMac());
                }
            }
        }
        return arrayList;
    }

    /**
     * MACs of bound devices accepted by DeviceUtils.isType2SubTwo.
     */
    public List<String> getListMacBindRulerHeight() {
        ArrayList arrayList = new ArrayList();
        if (getListBind().size() > 0 && getHashMapDeviceKeyID().size() > 0) {
            for (ICAFBindInfo iCAFBindInfo : getListBind()) {
                ICAFDevice iCAFDevice = getHashMapDeviceKeyID().get(iCAFBindInfo.getDevice_id());
                if (!(iCAFDevice == null || TextUtils.isEmpty(iCAFDevice.getMac()) || !DeviceUtils.isType2SubTwo(iCAFDevice))) {
                    arrayList.add(iCAFDevice.getMac());
                }
            }
        }
        return arrayList;
    }

    /**
     * MACs of bound devices accepted by DeviceUtils.isType2SubOne.
     */
    public List<String> getListMacBindRulerGirth() {
        ArrayList arrayList = new ArrayList();
        if (getListBind().size() > 0 && getHashMapDeviceKeyID().size() > 0) {
            for (ICAFBindInfo iCAFBindInfo : getListBind()) {
                ICAFDevice iCAFDevice = getHashMapDeviceKeyID().get(iCAFBindInfo.getDevice_id());
                if (!(iCAFDevice == null || TextUtils.isEmpty(iCAFDevice.getMac()) || !DeviceUtils.isType2SubOne(iCAFDevice))) {
                    arrayList.add(iCAFDevice.getMac());
                }
            }
        }
        return arrayList;
    }

    /**
     * Returns the device, not its MAC, for the most recently created binding that passes the
     * isType1SubOneOrTwo filter. Because getListBind returns the live list, the sort reorders
     * listBind itself, and later MAC rebuilds follow the new order.
     */
    public ICAFDevice getScaleLastBindMac() {
        if (getListBind().size() > 0 && getHashMapDeviceKeyID().size() > 0) {
            List<ICAFBindInfo> binds = getListBind();
            // newest binding first
            Collections.sort(binds, new Comparator<ICAFBindInfo>() {
                @Override
                public int compare(ICAFBindInfo iCAFBindInfo, ICAFBindInfo iCAFBindInfo2) {
                    // The second timestamp minus the first sorts newest first. Example: timestamps
                    // 1000 and 2000 give compare = 2000 - 1000 = 1000, which is positive, so the
                    // 2000 binding comes first.
                    return (int) (DateUtils2.parseTimestamp(iCAFBindInfo2.getCreated_at(), "yyyy-MM-dd HH:mm:ss") - DateUtils2.parseTimestamp(iCAFBindInfo.getCreated_at(), "yyyy-MM-dd HH:mm:ss"));
                }
            });
            for (ICAFBindInfo iCAFBindInfo : binds) {
                ICAFDevice iCAFDevice = getHashMapDeviceKeyID().get(iCAFBindInfo.getDevice_id());
                if (!(iCAFDevice == null || TextUtils.isEmpty(iCAFDevice.getMac()) || !DeviceUtils.isType1SubOneOrTwo(iCAFDevice))) {
                    return iCAFDevice;
                }
            }
            return null;
        }
        return null;
    }

    public List<ICAFBindInfo> getListBind() {
        return this.listBind;
    }

    /**
     * An empty or null id returns null, because the check fails for every binding.
     */
    public ICAFBindInfo findBindByDeviceId(String deviceId) {
        for (ICAFBindInfo iCAFBindInfo : getListBind()) {
            if (!TextUtils.isEmpty(deviceId) && deviceId.equals(iCAFBindInfo.getDevice_id())) {
                return iCAFBindInfo;
            }
        }
        return null;
    }

    /**
     * Overwrites any entry with the same id or MAC in the lookup maps; listDevice is not changed.
     */
    public void addHashMapDevice(ICAFDevice iCAFDevice) {
        if (iCAFDevice != null) {
            this.hashMapDeviceKeyID.put(iCAFDevice.getDevice_id(), iCAFDevice);
            this.hashMapDeviceKeyMac.put(iCAFDevice.getMac(), iCAFDevice);
            setListBindMac();
        }
    }

    /**
     * Clears both lookup maps before refilling them. Devices with an empty device_id are skipped
     * in both maps; the MAC list is rebuilt only when a list is given.
     */
    public void setHashMapDevice(List<ICAFDevice> list) {
        this.hashMapDeviceKeyID.clear();
        this.hashMapDeviceKeyMac.clear();
        if (list != null) {
            for (ICAFDevice iCAFDevice : list) {
                if (!TextUtils.isEmpty(iCAFDevice.getDevice_id())) {
                    this.hashMapDeviceKeyID.put(iCAFDevice.getDevice_id(), iCAFDevice);
                    this.hashMapDeviceKeyMac.put(iCAFDevice.getMac(), iCAFDevice);
                }
            }
            setListBindMac();
        }
    }

    /**
     * One entry per cls_name; a later put replaces the earlier setting.
     */
    public void addHashMapSetting(String clsName, ICAFAccountSetting iCAFAccountSetting) {
        this.hashMapSetting.put(clsName, iCAFAccountSetting);
    }

    public ICAFAccountSetting getSetting(String clsName) {
        return this.hashMapSetting.get(clsName);
    }

    /**
     * A missing setting, or content that UnitConverter.parseIntOrNegative turns into -1, keeps the
     * default; content that parses to -1 therefore also falls back. Example: content "2" returns
     * 2, while a missing setting returns defaultValue.
     */
    private int getSettingIntContent(String clsName, int defaultValue) {
        int parseIntOrMinusOne;
        ICAFAccountSetting iCAFAccountSetting = this.hashMapSetting.get(clsName);
        if (!(iCAFAccountSetting == null || (parseIntOrMinusOne = UnitConverter.parseIntOrNegative(iCAFAccountSetting.getCls_content())) == -1)) {
            defaultValue = parseIntOrMinusOne;
        }
        return defaultValue;
    }

    /**
     * Defaults to 0 when the AccountWeightUnit setting is missing or unparsable; the height
     * default is 1 and the kitchen default is 0.
     */
    public int getUnitWeight() {
        return getSettingIntContent("AccountWeightUnit", 0);
    }

    public int getUnitHeight() {
        return getSettingIntContent("AccountHeightUnit", 1);
    }

    public int getUnitKitchen() {
        return getSettingIntContent("AccountScaleKitchenUnit", 0);
    }

    /**
     * Static, and reads prefs directly under a literal key, so it does not go through
     * hashMapSetting like the other sort settings.
     */
    public static List<Integer> getListNutritionSetting() {
        return ICAFJson.toJavaList(PrefsHelper.getInstance().getString("AccountNutritionIdsIndexSort"), Integer.class);
    }

    public static void setListNutritionSetting(List<Integer> list) {
        PrefsHelper.getInstance().putString("AccountNutritionIdsIndexSort", ICAFJson.beanToJson(list));
    }

    public boolean hasNotClaimData() {
        return !this.listNotClaimWeightData.isEmpty();
    }

    /**
     * synchronized on the instance, like the other bulk list setters, so two replacements cannot
     * interleave their clear and addAll.
     */
    public synchronized void setNotClaimWeightList(List<ICAFWeight> list) {
        this.listNotClaimWeightData.clear();
        if (list != null) {
            this.listNotClaimWeightData.addAll(list);
        }
    }

    /**
     * Changes the map only when the active user already has an entry: an empty result removes it,
     * and a non-empty one stores its last element. Example: entry for "7" and an empty list
     * removes "7"; no entry for "7" means nothing is stored.
     */
    public void updateLatestWeightMapByQueryLast(List<ICAFWeight> list) {
        String userActiveID = getUserActiveID();
        if (this.mapUserLastWeight.containsKey(userActiveID)) {
            if (list == null || list.size() <= 0) {
                this.mapUserLastWeight.remove(userActiveID);
            } else {
                this.mapUserLastWeight.put(userActiveID, list.get(list.size() - 1));
            }
        }
    }

    /**
     * Keeps the newer record per uid. When measure_time is equal, the existing entry stays,
     * because the comparison is a strict greater-than.
     */
    public void updateLatestWeightMapByClaim(List<ICAFWeight> list) {
        for (ICAFWeight iCAFWeight : list) {
            String uid = String.valueOf(iCAFWeight.getUid());
            ICAFWeight latestWeight = this.mapUserLastWeight.get(uid);
            if (latestWeight == null || iCAFWeight.getMeasure_time() > latestWeight.getMeasure_time()) {
                this.mapUserLastWeight.put(uid, iCAFWeight);
            }
        }
    }

    public HashMap<String, ICAFWeight> getMapSmoothLastWeight() {
        return this.mapSmoothLastWeight;
    }

    public HashMap<String, ICAFWeight> getMapUserLastWeight() {
        return this.mapUserLastWeight;
    }

    /**
     * The weight list is cleared even when null is passed, leaving it empty.
     */
    public synchronized void setAllWeightList(List<ICAFWeight> list) {
        this.listAllWeightData.clear();
        if (list != null) {
            this.listAllWeightData.addAll(list);
        }
    }

    public List<ICAFWeight> getListAllWeightData() {
        return this.listAllWeightData;
    }

    /**
     * Same rule as updateLatestWeightMapByClaim for one record: store it when the user has no
     * entry, or when it is strictly newer.
     */
    public void updateLatestWeightMapByHistory(ICAFWeight iCAFWeight, ICAFUser iCAFUser) {
        ICAFWeight latestWeight = this.mapUserLastWeight.get(String.valueOf(iCAFUser.getUid()));
        if (latestWeight == null) {
            this.mapUserLastWeight.put(String.valueOf(iCAFUser.getUid()), iCAFWeight);
        } else if (iCAFWeight.getMeasure_time() > latestWeight.getMeasure_time()) {
            this.mapUserLastWeight.put(String.valueOf(iCAFUser.getUid()), iCAFWeight);
        }
    }

    public ICAFWeight findLatestWeightByUserId(String userId) {
        return this.mapUserLastWeight.get(userId);
    }

    /**
     * Refreshes the main user's cached height only when the active user is the main user, so the
     * active user must be set before calling for that cache to update.
     */
    public synchronized void setAllHeightList(List<ICAFHeight> list) {
        this.listAllHeight.clear();
        if (list != null && list.size() > 0) {
            this.listAllHeight.addAll(list);
        }
        setMainUserLastHeightDataByAllList();
    }

    public List<ICAFHeight> getListAllHeightData() {
        return this.listAllHeight;
    }

    /**
     * Does nothing unless the active and main users share a uid; otherwise it stores the last
     * loaded height, or null when the list is empty.
     */
    public void setMainUserLastHeightDataByAllList() {
        if (!isActiveIsMain()) {
            return;
        }
        if (this.listAllHeight == null || getListAllHeightData().size() <= 0) {
            setMainUserLastHeightData(null);
        } else {
            setMainUserLastHeightData(getListAllHeightData().get(getListAllHeightData().size() - 1));
        }
    }

    public void setMainUserLastHeightData(ICAFHeight iCAFHeight) {
        this.lastHeightDataMainUser = iCAFHeight;
    }

    public ICAFHeight getMainUserHeightLast() {
        return this.lastHeightDataMainUser;
    }

    /**
     * Returns the last element of whatever height list is loaded, without checking which user it
     * belongs to.
     */
    public ICAFHeight getActiveUserHeightLast() {
        if (this.listAllHeight == null || getListAllHeightData().size() <= 0) {
            return null;
        }
        return getListAllHeightData().get(getListAllHeightData().size() - 1);
    }

    /**
     * Mirrors setAllHeightList for girth records, which use the same ICAFHeight type.
     */
    public synchronized void setAllGirthList(List<ICAFHeight> list) {
        this.listAllGirth.clear();
        if (list != null && list.size() > 0) {
            this.listAllGirth.addAll(list);
        }
        setMainUserLastGirthDataByAllList();
    }

    public List<ICAFHeight> getListAllGirthData() {
        return this.listAllGirth;
    }

    /**
     * Does nothing unless the active user is the main user; otherwise it stores the last loaded
     * girth, or null when the list is empty.
     */
    public void setMainUserLastGirthDataByAllList() {
        if (!isActiveIsMain()) {
            return;
        }
        if (this.listAllGirth == null || getListAllGirthData().size() <= 0) {
            setMainUserLastGirthData(null);
        } else {
            setMainUserLastGirthData(getListAllGirthData().get(getListAllGirthData().size() - 1));
        }
    }

    public void setMainUserLastGirthData(ICAFHeight iCAFHeight) {
        this.lastGirthDataMainUser = iCAFHeight;
    }

    public ICAFHeight getMainUserGirthLast() {
        return this.lastGirthDataMainUser;
    }

    /**
     * Returns the last element of whatever girth list is loaded, without checking which user it
     * belongs to.
     */
    public ICAFHeight getActiveUserGirthLast() {
        if (this.listAllGirth == null || getListAllGirthData().size() <= 0) {
            return null;
        }
        return getListAllGirthData().get(getListAllGirthData().size() - 1);
    }

    /**
     * The skip list is cleared even when null is passed, leaving it empty.
     */
    public synchronized void setAllSkipList(List<ICAFSkip> list) {
        this.listAllSkipData.clear();
        if (list != null) {
            this.listAllSkipData.addAll(list);
        }
    }

    public List<ICAFSkip> getListAllSkipData() {
        return this.listAllSkipData;
    }

    public synchronized void setModuleThemeParams(ICAFModuleThemeParams iCAFModuleThemeParams) {
        this.moduleThemeParams = iCAFModuleThemeParams;
    }

    /**
     * When nothing has been set, creates the scale module parameters lazily; the setter and getter
     * share the instance lock.
     */
    public synchronized ICAFModuleThemeParams getModuleThemeParams() {
        if (this.moduleThemeParams == null) {
            this.moduleThemeParams = ICAFModuleThemeParams.createModuleScale();
        }
        return this.moduleThemeParams;
    }

    // Computes on a worker thread; the callback runs on the main thread.
    public synchronized void calculateSkipEveryStatisticalData(final boolean calculateGoal, final boolean calculateStatistics, final FinishCallback finishCallback) {
        ThreadHelper.getInstance().postToWork(new ThreadHelper.Callback() {
            public void execute() {
                List<ICAFSkip> skips;
                synchronized (ICAFCommonlyCenter.this) {
                    // Copies the list under the instance lock, the same lock setAllSkipList holds,
                    // so a replacement on another thread cannot change the list while
                    // SkipStatisticsManager reads it.
                    skips = new ArrayList<>(ICAFCommonlyCenter.this.listAllSkipData);
                }
                SkipStatisticsManager skipStatisticsManager = new SkipStatisticsManager(skips);
                skipStatisticsManager.updateStatistics(calculateGoal, calculateStatistics);
                // Only the parts that were requested are replaced; the other field keeps its
                // previous value.
                if (calculateStatistics) {
                    ICAFCommonlyCenter.this.skipStatistics = skipStatisticsManager.getStatistics();
                }
                if (calculateGoal) {
                    ICAFCommonlyCenter.this.skipActivityGoal = skipStatisticsManager.getSkipGoal();
                }
                // The callback is posted to the main thread only after both fields are assigned,
                // so it sees the new results.
                if (finishCallback != null) {
                    ThreadHelper.getInstance().postToMain(new ThreadHelper.Callback() {
                        public void execute() {
                            finishCallback.onFinish();
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns an empty statistics object until a calculation has stored one, so callers never get
     * null.
     */
    public ICAFSkipStatistics getSkipStatistics() {
        if (this.skipStatistics == null) {
            this.skipStatistics = new ICAFSkipStatistics();
        }
        return this.skipStatistics;
    }

    /**
     * Reads the full skip list rather than lastSkipData, so it reflects whatever setAllSkipList
     * last stored.
     */
    public ICAFSkip getSkipLast() {
        if (this.listAllSkipData.size() <= 0) {
            return null;
        }
        List<ICAFSkip> list = this.listAllSkipData;
        return list.get(list.size() - 1);
    }

    /**
     * Falls back to the goal from SkipSettingsRepository when no calculation has produced one, and
     * caches it afterwards.
     */
    public ICAFSkipGoal getSkipActivityGoal() {
        if (this.skipActivityGoal == null) {
            this.skipActivityGoal = SkipSettingsRepository.getSkipGoal();
        }
        return this.skipActivityGoal;
    }

    /**
     * Copies ext onto every held device with the same device_id and then calls resetDeviceExt on
     * it; the lookup maps hold their own references and are not updated here.
     */
    public void updateDeviceList(ICAFDevice iCAFDevice) {
        for (ICAFDevice heldDevice : getInstance().getListDevice()) {
            if (iCAFDevice.getDevice_id().equals(heldDevice.getDevice_id())) {
                heldDevice.setExt(iCAFDevice.getExt());
                heldDevice.resetDeviceExt();
            }
        }
    }

    /**
     * Only the male table is checked; the female table is assumed to be loaded along with it.
     */
    public boolean isLorriLixEmpty() {
        HashMap<Integer, ICAFLorriLix> hashMap = this.hashMapMaleStandard;
        return hashMap == null || hashMap.size() <= 0;
    }

    public void setHashMapMaleStandard(HashMap<Integer, ICAFLorriLix> hashMap) {
        this.hashMapMaleStandard.clear();
        if (hashMap != null) {
            this.hashMapMaleStandard.putAll(hashMap);
        }
    }

    public void setHashMapFemaleStandard(HashMap<Integer, ICAFLorriLix> hashMap) {
        this.hashMapFemaleStandard.clear();
        if (hashMap != null) {
            this.hashMapFemaleStandard.putAll(hashMap);
        }
    }

    /**
     * A sex of 2 selects the female table; any other value, including 0, selects the male table.
     */
    public HashMap<Integer, ICAFLorriLix> getHashMapLorriLixBySex(int sex) {
        return sex == 2 ? getHashMapFemaleStandard() : getHashMapMaleStandard();
    }

    public HashMap<Integer, ICAFLorriLix> getHashMapMaleStandard() {
        return this.hashMapMaleStandard;
    }

    public HashMap<Integer, ICAFLorriLix> getHashMapFemaleStandard() {
        return this.hashMapFemaleStandard;
    }

    /**
     * Returns a new list of the table's values sorted by age_month ascending; the map keys are
     * ignored.
     */
    public List<ICAFLorriLix> getLorriLixBySex(int sex) {
        HashMap<Integer, ICAFLorriLix> hashMapLorriLixBySex = getHashMapLorriLixBySex(sex);
        ArrayList arrayList = new ArrayList();
        for (Map.Entry<Integer, ICAFLorriLix> entry : hashMapLorriLixBySex.entrySet()) {
            arrayList.add(entry.getValue());
        }
        Collections.sort(arrayList, new Comparator<ICAFLorriLix>() {
            @Override
            public int compare(ICAFLorriLix iCAFLorriLix, ICAFLorriLix iCAFLorriLix2) {
                return iCAFLorriLix.getAge_month() - iCAFLorriLix2.getAge_month();
            }
        });
        return arrayList;
    }

    /**
     * While the map is empty it reloads from prefs on each call, so an empty stored map repeats
     * the parse every time.
     */
    public HashMap<String, String> getHashMapDeviceName() {
        if (this.hashMapDeviceName == null) {
            this.hashMapDeviceName = new HashMap<>();
        }
        if (this.hashMapDeviceName.size() <= 0) {
            this.hashMapDeviceName.putAll(ICAFJson.toJavaMap(PrefsHelper.getInstance().getString(CacheKeys.deviceNameMap)));
        }
        return this.hashMapDeviceName;
    }

    /**
     * A null map is ignored; otherwise the held map is replaced in memory and persisted.
     */
    public void setHashMapDeviceName(HashMap<String, String> hashMap) {
        if (hashMap != null) {
            if (this.hashMapDeviceName == null) {
                this.hashMapDeviceName = new HashMap<>();
            }
            this.hashMapDeviceName.clear();
            this.hashMapDeviceName.putAll(hashMap);
            PrefsHelper.getInstance().putString(CacheKeys.deviceNameMap, ICAFJson.beanToJson(hashMap));
        }
    }

    /**
     * Fallback used when no language list is stored: code 0 for simplified Chinese and code 1 for
     * English.
     */
    private List<ICAFScaleSoundLanguageInfo> getListDefaultScaleSoundLanguageInfo() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new ICAFScaleSoundLanguageInfo(0, LanguageUtils.LANG_ZH_HANS));
        arrayList.add(new ICAFScaleSoundLanguageInfo(1, LanguageUtils.LANG_ENGLISH));
        return arrayList;
    }

    /**
     * Builds both directions only when both maps are empty, which is the state after construction
     * or setListScaleSoundsLanguageInfo. If the same code or language appears twice, the later
     * entry wins.
     */
    private void initScaleSoundLanguageMaps() {
        if (this.mapScaleSoundCodeLanguage.size() <= 0 && this.mapScaleSoundLanguageCode.size() <= 0) {
            this.mapScaleSoundLanguageCode.clear();
            this.mapScaleSoundCodeLanguage.clear();
            List<ICAFScaleSoundLanguageInfo> listScaleSoundLanguageInfo = ICAFJson.toListScaleSoundLanguageInfo(PrefsHelper.getInstance().getString(CacheKeys.scaleSoundLanguageInfo));
            if (listScaleSoundLanguageInfo.size() <= 0) {
                listScaleSoundLanguageInfo.addAll(getListDefaultScaleSoundLanguageInfo());
            }
            for (ICAFScaleSoundLanguageInfo iCAFScaleSoundLanguageInfo : listScaleSoundLanguageInfo) {
                this.mapScaleSoundCodeLanguage.put(Integer.valueOf(iCAFScaleSoundLanguageInfo.getCode()), iCAFScaleSoundLanguageInfo.getLanguage());
                this.mapScaleSoundLanguageCode.put(iCAFScaleSoundLanguageInfo.getLanguage(), Integer.valueOf(iCAFScaleSoundLanguageInfo.getCode()));
            }
        }
    }

    /**
     * Persists the list (an empty string for null) and clears both maps, so the next getter
     * rebuilds them from the new data.
     */
    public void setListScaleSoundsLanguageInfo(List<ICAFScaleSoundLanguageInfo> list) {
        String json = "";
        if (list != null) {
            json = ICAFJson.beanToJson(list);
        }
        PrefsHelper.getInstance().putString(CacheKeys.scaleSoundLanguageInfo, json);
        this.mapScaleSoundCodeLanguage.clear();
        this.mapScaleSoundLanguageCode.clear();
    }

    public HashMap<Integer, String> getMapScaleSoundCodeLanguage() {
        initScaleSoundLanguageMaps();
        return this.mapScaleSoundCodeLanguage;
    }

    public HashMap<String, Integer> getMapScaleSoundLanguageCode() {
        initScaleSoundLanguageMaps();
        return this.mapScaleSoundLanguageCode;
    }

    /**
     * Keeps the caller's map object and persists it; getHashMapCacheDevice may later add stored
     * entries into that same object when it is empty.
     */
    public void setHashMapCacheDevice(HashMap<String, ICMDeviceCache> hashMap) {
        this.hashMapCacheDevice = hashMap;
        PrefsHelper.getInstance().putString(CacheKeys.deviceCacheMap, ICAFJson.beanToJson(this.hashMapCacheDevice));
    }

    /**
     * While the map is empty it loads the stored entries into it on each call; a non-empty map is
     * returned as is.
     */
    public HashMap<String, ICMDeviceCache> getHashMapCacheDevice() {
        if (this.hashMapCacheDevice == null) {
            this.hashMapCacheDevice = new HashMap<>();
        }
        if (this.hashMapCacheDevice.size() <= 0) {
            this.hashMapCacheDevice.putAll(ICAFJson.toJavaMapICMDeviceCache(PrefsHelper.getInstance().getString(CacheKeys.deviceCacheMap)));
        }
        return this.hashMapCacheDevice;
    }

    public void setLatestFoodSelect(ICAFFood iCAFFood) {
        this.latestFoodSelect = iCAFFood;
    }

    public ICAFFood getLatestFoodSelect() {
        return this.latestFoodSelect;
    }

    /**
     * Returns null when no nutrition record has been set; otherwise returns the latest food of the
     * last record.
     */
    public ICAFFood getLatestFoodRecord() {
        ICAFNutritionRecord lastRecord = getLastNutritionRecord();
        if (lastRecord != null) {
            return lastRecord.getLatestFood();
        }
        return null;
    }

    public HashMap<Integer, ICAFMessage> getHashMapMessage() {
        return this.hashMapMessage;
    }

    /**
     * Returns a new list of messages accepted by MessageTypes.isTypeThree, in stored order.
     */
    public List<ICAFMessage> getListHeightMessage() {
        ArrayList arrayList = new ArrayList();
        if (this.listMessage != null && this.listMessage.size() > 0) {
            for (ICAFMessage iCAFMessage : this.listMessage) {
                if (MessageTypes.isTypeThree(iCAFMessage)) {
                    arrayList.add(iCAFMessage);
                }
            }
        }
        return arrayList;
    }

    /**
     * Returns a new list of messages accepted by MessageTypes.isTypeOneOrTwo, in stored order.
     */
    public List<ICAFMessage> getListScaleMessage() {
        ArrayList arrayList = new ArrayList();
        if (this.listMessage != null && this.listMessage.size() > 0) {
            for (ICAFMessage iCAFMessage : this.listMessage) {
                if (MessageTypes.isTypeOneOrTwo(iCAFMessage)) {
                    arrayList.add(iCAFMessage);
                }
            }
        }
        return arrayList;
    }

    /**
     * Keeps the list in the given order; the map keeps only the last message of each type.
     */
    public void setMessageData(List<ICAFMessage> list) {
        this.listMessage.clear();
        this.hashMapMessage.clear();
        if (list == null || list.size() <= 0) {
            this.listMessage.clear();
            return;
        }
        this.listMessage.addAll(list);
        for (ICAFMessage iCAFMessage : list) {
            this.hashMapMessage.put(Integer.valueOf(iCAFMessage.getMessage_type()), iCAFMessage);
        }
    }

    /**
     * A missing type yields a new message that is not stored: an MD5 of a random UUID as id, the
     * account id, the current time in seconds and the requested type. Repeated calls therefore
     * return different ids until setMessageData stores one.
     */
    public ICAFMessage getMessageWithInit(int messageType) {
        ICAFMessage iCAFMessage = this.hashMapMessage.get(Integer.valueOf(messageType));
        return iCAFMessage == null ? new ICAFMessage(Md5Utils.md5Hex(UUID.randomUUID().toString()), getLongAccountID(), System.currentTimeMillis() / 1000, messageType) : iCAFMessage;
    }

    /**
     * Reads "weightDirection" from the user's ext JSON and casts it to String, so it must be
     * stored as text. Example: ext {"weightDirection":"1"} returns 1; empty ext or a missing key
     * returns 0.
     */
    public int getUserWeightDirection(ICAFUser iCAFUser) {
        String ext = iCAFUser.getExt();
        if (TextUtils.isEmpty(ext)) {
            return 0;
        }
        Object weightDirection = ICAFJson.toJavaMap(ext).get("weightDirection");
        if (weightDirection != null) {
            return NumberUtils.toInt((String) weightDirection, 0);
        }
        return 0;
    }

    /**
     * When the MainModuleCardSetting entry exists, its live object is changed in place, so
     * hashMapSetting shows the new content at once; otherwise a new, unregistered setting is
     * returned.
     */
    public static ICAFAccountSetting getHomeCarsShowListUpload(List<Integer> list) {
        ICAFAccountSetting settingWithInit = getInstance().getSettingWithInit("MainModuleCardSetting");
        settingWithInit.setCls_content(ICAFJson.beanToJson(list));
        return settingWithInit;
    }

    /**
     * Same in-place rule as getHomeCarsShowListUpload, with the girth settings object serialized
     * as the content.
     */
    public static ICAFAccountSetting getGirthCustomObjectUpload(ICAFGirthSetting iCAFGirthSetting) {
        ICAFAccountSetting settingWithInit = getInstance().getSettingWithInit("GirthCustomObject");
        settingWithInit.setCls_content(ICAFJson.beanToJson(iCAFGirthSetting));
        return settingWithInit;
    }

    /**
     * Falls back to a new ICAFGirthSetting when the setting is missing, empty or does not parse.
     */
    public ICAFGirthSetting getGirthCustomObject() {
        ICAFAccountSetting iCAFAccountSetting = this.hashMapSetting.get("GirthCustomObject");
        ICAFGirthSetting iCAFGirthSetting = (iCAFAccountSetting == null || TextUtils.isEmpty(iCAFAccountSetting.getCls_content())) ? null : ICAFJson.toJavaObject(iCAFAccountSetting.getCls_content(), ICAFGirthSetting.class);
        return iCAFGirthSetting == null ? new ICAFGirthSetting() : iCAFGirthSetting;
    }

    /**
     * Returns the live setting when present. Otherwise it builds a new one for this account with
     * syncState 1 and does not put it into hashMapSetting.
     */
    public ICAFAccountSetting getSettingWithInit(String clsName) {
        ICAFAccountSetting iCAFAccountSetting = this.hashMapSetting.get(clsName);
        if (iCAFAccountSetting != null) {
            return iCAFAccountSetting;
        }
        ICAFAccountSetting newSetting = new ICAFAccountSetting();
        newSetting.setAccount_id(getAccount().getAccount_id());
        newSetting.setCls_name(clsName);
        newSetting.setSyncState(1);
        return newSetting;
    }

    /**
     * Returns an empty list when the MainModuleCardSetting is missing, empty or does not parse.
     */
    public List<Integer> getHomeCarsShowList() {
        ICAFAccountSetting iCAFAccountSetting = this.hashMapSetting.get("MainModuleCardSetting");
        List<Integer> list = null;
        if (!(iCAFAccountSetting == null || TextUtils.isEmpty(iCAFAccountSetting.getCls_content()))) {
            list = ICAFJson.toJavaList(iCAFAccountSetting.getCls_content(), Integer.class);
        }
        return list == null ? new ArrayList() : list;
    }

    /**
     * Drops the cached badge groups and rebuilds them right away from the current prefs.
     */
    public void resetHashMapBadge() {
        this.hashMapBadgeDefault = null;
        getHashMapBadgeDefault();
    }

    /**
     * Merges the medals of groups 1, 2 and 3 into one map keyed by badge id; when ids collide, a
     * later group overwrites an earlier one.
     */
    public HashMap<String, ICAFBadge> getHashMapAllBadgeDefault() {
        HashMap<Integer, ICAFBadgeItem> badgeGroups = getHashMapBadgeDefault();
        HashMap<String, ICAFBadge> hashMap = new HashMap<>();
        ArrayList<ICAFBadge> arrayList = new ArrayList<>();
        if (badgeGroups.get(1) != null) {
            arrayList.addAll(badgeGroups.get(1).getMedals());
        }
        if (badgeGroups.get(2) != null) {
            arrayList.addAll(badgeGroups.get(2).getMedals());
        }
        if (badgeGroups.get(3) != null) {
            arrayList.addAll(badgeGroups.get(3).getMedals());
        }
        for (ICAFBadge iCAFBadge : arrayList) {
            hashMap.put(iCAFBadge.getId(), iCAFBadge);
        }
        return hashMap;
    }

    /**
     * Each stored value is itself JSON for one group. Values that do not parse are skipped, and
     * medals are sorted by SkipValueHelper before the group is cached.
     */
    public HashMap<Integer, ICAFBadgeItem> getHashMapBadgeDefault() {
        if (this.hashMapBadgeDefault == null) {
            this.hashMapBadgeDefault = new HashMap<>();
            for (Map.Entry<Integer, String> entry : ICAFJson.<String>toJavaMapInteger(PrefsHelper.getInstance().getString(CacheKeys.badgeDefault)).entrySet()) {
                ICAFBadgeItem iCAFBadgeItem = ICAFJson.toJavaObject(entry.getValue(), ICAFBadgeItem.class);
                if (iCAFBadgeItem != null) {
                    if (iCAFBadgeItem.getMedals() != null && iCAFBadgeItem.getMedals().size() > 0) {
                        SkipValueHelper.sortBadgesBySort(iCAFBadgeItem.getMedals());
                    }
                    this.hashMapBadgeDefault.put(entry.getKey(), iCAFBadgeItem);
                }
            }
        }
        return this.hashMapBadgeDefault;
    }

    /**
     * Built once from prefs; when the stored list is empty, the cached map stays empty until
     * resetHashMapDeviceIcon.
     */
    public HashMap<String, String> getHashMapAllDeviceIcon() {
        if (this.hashMapDeviceIcon == null) {
            this.hashMapDeviceIcon = new HashMap<>();
            List<ICAFDeviceSkipIcon> skipIcons = ICAFJson.toJavaList(PrefsHelper.getInstance().getString(CacheKeys.deviceIconUrlDefault), ICAFDeviceSkipIcon.class);
            if (skipIcons != null && skipIcons.size() > 0) {
                for (ICAFDeviceSkipIcon iCAFDeviceSkipIcon : skipIcons) {
                    this.hashMapDeviceIcon.put(iCAFDeviceSkipIcon.getCode_key(), iCAFDeviceSkipIcon.getIcon_path());
                }
            }
        }
        return this.hashMapDeviceIcon;
    }

    public void resetHashMapDeviceIcon() {
        this.hashMapDeviceIcon = null;
        getHashMapAllDeviceIcon();
    }

    public int getWeightSyncTime() {
        return PrefsHelper.getInstance().getInt(CacheKeys.weightSyncTime);
    }

    public void setWeightSyncTime(int syncTime) {
        PrefsHelper.getInstance().putInt(CacheKeys.weightSyncTime, syncTime);
    }

    public boolean isInitSdk() {
        return this.isInitSdk;
    }

    public void setInitSdk(boolean isInitSdk) {
        this.isInitSdk = isInitSdk;
    }

    public List<ICAFFoodCategory> getListFoodCategory() {
        return this.listFoodCategory;
    }

    public void setListFoodCategory(List<ICAFFoodCategory> list) {
        if (list != null) {
            this.listFoodCategory.clear();
            this.listFoodCategory.addAll(list);
        }
    }

    public List<ICAFNutritionRecord> getListAllKitchenData() {
        return this.listAllKitchenData;
    }

    /**
     * With fewer than seven records it returns the live list in oldest-first order; otherwise a
     * new list of the last seven, newest first. Example: ten records at indices 0 to 9 give 9, 8,
     * 7, 6, 5, 4, 3.
     */
    public List<ICAFNutritionRecord> getLast7KitchenData() {
        ArrayList arrayList = new ArrayList();
        if (this.listAllKitchenData.size() < 7) {
            return this.listAllKitchenData;
        }
        for (int size = this.listAllKitchenData.size() - 1; size >= 0; size--) {
            arrayList.add(this.listAllKitchenData.get(size));
            if (arrayList.size() >= 7) {
                return arrayList;
            }
        }
        return this.listAllKitchenData;
    }

    /**
     * Copies the records into the owned list; the null check applies to the field, which is always
     * set, not to the argument.
     */
    public void setListAllKitchenData(List<ICAFNutritionRecord> list) {
        this.listAllKitchenData.clear();
        List<ICAFNutritionRecord> allKitchenData = this.listAllKitchenData;
        if (allKitchenData != null) {
            allKitchenData.addAll(list);
        }
    }

    /**
     * The last record becomes the latest. It also becomes today's record only if its measure_time,
     * in seconds and multiplied by 1000 for milliseconds, falls on the current day per
     * DateUtils.isToday.
     */
    public void setLastNutritionRecord(List<ICAFNutritionRecord> list) {
        if (list == null || list.size() <= 0) {
            this.lastNutritionRecord = null;
            this.todayNutritionRecord = null;
            return;
        }
        this.lastNutritionRecord = list.get(list.size() - 1);
        if (DateUtils.isToday(this.lastNutritionRecord.getMeasure_time() * 1000)) {
            this.todayNutritionRecord = list.get(list.size() - 1);
        } else {
            this.todayNutritionRecord = null;
        }
    }

    public ICAFNutritionRecord getLastNutritionRecord() {
        return this.lastNutritionRecord;
    }

    public ICAFNutritionRecord getTodayNutritionRecord() {
        return this.todayNutritionRecord;
    }

    public HashMap<String, String> getHashMapTranslation() {
        if (this.hashMapTranslation == null) {
            this.hashMapTranslation = new HashMap<>();
        }
        return this.hashMapTranslation;
    }

    /**
     * Each value passes through TranslatedStrings.replaceAppName before it is stored; for
     * duplicate keys the later translation wins.
     */
    public void setHashMapTranslation(List<ICAFTranslate> list) {
        if (this.hashMapTranslation == null) {
            this.hashMapTranslation = new HashMap<>();
        }
        this.hashMapTranslation.clear();
        if (list != null && list.size() > 0) {
            for (ICAFTranslate iCAFTranslate : list) {
                this.hashMapTranslation.put(iCAFTranslate.getKey(), TranslatedStrings.replaceAppName(iCAFTranslate.getValue()));
            }
        }
    }

    public List<ICAFFood> getFoodSearchResult() {
        return this.foodSearchResult;
    }

    /**
     * Clears and refills the owned list, so references to it that callers already hold see the new
     * results.
     */
    public void setFoodSearchResult(List<ICAFFood> list) {
        List<ICAFFood> searchResult = this.foodSearchResult;
        if (searchResult != null) {
            searchResult.clear();
            this.foodSearchResult.addAll(list);
        }
    }

    public List<ICAFRecentFood> getFoodRecentUse() {
        return this.foodRecentUse;
    }

    /**
     * Clears and refills the owned list in place, so callers that already hold it see the new
     * entries.
     */
    public void setFoodRecentUse(List<ICAFRecentFood> list) {
        List<ICAFRecentFood> recentFoods = this.foodRecentUse;
        if (recentFoods != null) {
            recentFoods.clear();
            this.foodRecentUse.addAll(list);
        }
    }

    /**
     * A null list is ignored and leaves the previous results in place.
     */
    public void setFoodTranslationSearchResult(List<ICAFFoodTranslation> list) {
        if (list != null) {
            this.foodTranslationSearchResult.clear();
            this.foodTranslationSearchResult.addAll(list);
        }
    }

    public List<ICAFFoodTranslation> getFoodTranslationSearchResult() {
        return this.foodTranslationSearchResult;
    }

    public void setHashMapSetting(List<ICAFAccountSetting> list) {
        // the weighing reminder setting survives a reload of all settings
        ICAFAccountSetting iCAFAccountSetting = this.hashMapSetting.get("WeighingReminder");
        this.hashMapSetting.clear();
        if (iCAFAccountSetting != null) {
            this.hashMapSetting.put("WeighingReminder", iCAFAccountSetting);
        }
        if (list != null && list.size() > 0) {
            for (ICAFAccountSetting setting : list) {
                // Settings are stored after the preserved entry, so a WeighingReminder setting in
                // the incoming list replaces the preserved one.
                this.hashMapSetting.put(setting.getCls_name(), setting);
            }
        }
    }

    /**
     * Persists the map and drops the cached copy, so the next getCustomerImageMap parses the new
     * JSON.
     */
    public void putCustomerImage(HashMap<String, CustomerPics> hashMap) {
        if (hashMap != null) {
            PrefsHelper.getInstance().putString(CacheKeys.customerImageMaps, ICAFJson.beanToJson(hashMap));
            this.hashMapCustomerImage = null;
        }
    }

    /**
     * Caches the parsed map on first read. With no stored JSON it returns a new empty map that is
     * not cached, so later calls check prefs again.
     */
    public HashMap<String, CustomerPics> getCustomerImageMap() {
        if (this.hashMapCustomerImage != null) {
            return this.hashMapCustomerImage;
        }
        Gson gson = new Gson();
        String json = PrefsHelper.getInstance().getString(CacheKeys.customerImageMaps);
        if (TextUtils.isEmpty(json)) {
            return new HashMap<>();
        }
        HashMap<String, CustomerPics> hashMap = gson.fromJson(json, new TypeToken<HashMap<String, CustomerPics>>() {
        }.getType());
        this.hashMapCustomerImage = hashMap;
        return hashMap == null ? new HashMap() : hashMap;
    }

    public void putCustomerIcon(HashMap<String, String> hashMap) {
        if (hashMap != null) {
            PrefsHelper.getInstance().putString(CacheKeys.customerIconMaps, ICAFJson.beanToJson(hashMap));
            this.hashMapCustomerIcon = null;
        }
    }

    /**
     * Returns the given map when it is non-null; otherwise it parses the prefs entry on each call
     * and returns an empty map when nothing is stored or parsing gives null.
     */
    private HashMap<String, String> getCommonHasMap(HashMap<String, String> hashMap, String prefsKey) {
        if (hashMap != null) {
            return hashMap;
        }
        Gson gson = new Gson();
        String json = PrefsHelper.getInstance().getString(prefsKey);
        if (TextUtils.isEmpty(json)) {
            return new HashMap<>();
        }
        HashMap<String, String> parsedMap = gson.fromJson(json, new TypeToken<HashMap<String, String>>() {
        }.getType());
        return parsedMap == null ? new HashMap<>() : parsedMap;
    }

    public HashMap<String, String> getCustomerIconMap() {
        return getCommonHasMap(this.hashMapCustomerIcon, CacheKeys.customerIconMaps);
    }

    public void putCustomerColor(HashMap<String, String> hashMap) {
        if (hashMap != null) {
            PrefsHelper.getInstance().putString(CacheKeys.customerColorMaps, ICAFJson.beanToJson(hashMap));
            this.hashMapCustomerColor = null;
        }
    }

    public HashMap<String, String> getCustomerColorMap() {
        return getCommonHasMap(this.hashMapCustomerColor, CacheKeys.customerColorMaps);
    }

    public void putCustomerCode(HashMap<String, String> hashMap) {
        if (hashMap != null) {
            PrefsHelper.getInstance().putString(CacheKeys.customerCodeMaps, ICAFJson.beanToJson(hashMap));
            this.hashMapCustomerCode = null;
        }
    }

    public HashMap<String, String> getCustomerCodeMap() {
        return getCommonHasMap(this.hashMapCustomerCode, CacheKeys.customerCodeMaps);
    }

    /**
     * The pref key is the hasSetUnit prefix followed by accountId.
     */
    public boolean hasSetWeightUnit(String accountId) {
        return PrefsHelper.getInstance().getBoolean(CacheKeys.hasSetUnit + accountId);
    }

    /**
     * Loads the stored map on first use, then adds or replaces the entry for this device_id and
     * writes the whole map back to prefs.
     */
    public void putDeviceUserMap(ICARenleToResult iCARenleToResult) {
        if (iCARenleToResult != null) {
            if (this.hashMapDeviceUser == null) {
                this.hashMapDeviceUser = ICAFJson.toJavaMap(PrefsHelper.getInstance().getString(CacheKeys.scaleUserList));
            }
            this.hashMapDeviceUser.put(iCARenleToResult.getDevice_id(), iCARenleToResult);
            PrefsHelper.getInstance().putString(CacheKeys.scaleUserList, ICAFJson.beanToJson(this.hashMapDeviceUser));
        }
    }

    /**
     * Acts only when the in-memory map is loaded and has the id; otherwise prefs are left
     * unchanged, even if the stored map contains the device.
     */
    public void removeDeviceUserMap(String deviceId) {
        HashMap<String, ICARenleToResult> hashMap;
        if (deviceId != null && (hashMap = this.hashMapDeviceUser) != null && hashMap.containsKey(deviceId)) {
            this.hashMapDeviceUser.remove(deviceId);
            PrefsHelper.getInstance().putString(CacheKeys.scaleUserList, ICAFJson.beanToJson(this.hashMapDeviceUser));
        }
    }

    /**
     * Stores a clone of the weight under the active user's id, so later changes to the caller's
     * record do not affect the saved JSON; null removes that user's entry. When users are loaded,
     * the content is rebuilt with only current users' entries. Example: entries for "5" and "9"
     * with only user 5 loaded keep just "5".
     */
    public ICAFAccountSetting getSettingUserSelectCompareUpload(ICAFWeight iCAFWeight) {
        ICAFWeight weightCopy;
        if (iCAFWeight != null) {
            weightCopy = iCAFWeight.clone();
        } else {
            weightCopy = null;
        }
        String userActiveID = getUserActiveID();
        HashMap<String, String> settingUserSelectCompareMap = getSettingUserSelectCompareMap();
        if (weightCopy != null) {
            settingUserSelectCompareMap.put(userActiveID, ICAFJson.beanToJson(weightCopy));
        } else if (settingUserSelectCompareMap.containsKey(userActiveID)) {
            settingUserSelectCompareMap.remove(userActiveID);
        }
        ICAFAccountSetting settingWithInit = getSettingWithInit("UserSelectCompareWeight");
        settingWithInit.setCls_content(ICAFJson.beanToJson(settingUserSelectCompareMap));
        List<ICAFUser> users = getListUser();
        if (users != null && users.size() > 0) {
            // keep only entries of users that still exist
            HashMap hashMap = new HashMap();
            for (ICAFUser iCAFUser : users) {
                String uid = String.valueOf(iCAFUser.getUid());
                if (settingUserSelectCompareMap.containsKey(uid)) {
                    hashMap.put(uid, settingUserSelectCompareMap.get(uid));
                }
            }
            settingWithInit.setCls_content(ICAFJson.beanToJson(hashMap));
        }
        return settingWithInit;
    }

    private HashMap<String, String> getSettingUserSelectCompareMap() {
        ICAFAccountSetting iCAFAccountSetting = this.hashMapSetting.get("UserSelectCompareWeight");
        return iCAFAccountSetting == null ? new HashMap<>() : ICAFJson.toJavaMap(iCAFAccountSetting.getCls_content());
    }

    /**
     * Returns null when there is no active user; otherwise it parses that user's stored comparison
     * weight.
     */
    public ICAFWeight getSettingUserSelectCompareWeight() {
        String userActiveID = getUserActiveID();
        if (TextUtils.isEmpty(userActiveID)) {
            return null;
        }
        return ICAFJson.toJavaObject(getSettingUserSelectCompareMap().get(userActiveID), ICAFWeight.class);
    }

    /**
     * A user-selected comparison weight takes priority; otherwise it returns the second-to-last
     * loaded weight. Example: one record gives null, and three records give the middle one.
     */
    public ICAFWeight getWeightLastTwo() {
        ICAFWeight settingUserSelectCompareWeight = getSettingUserSelectCompareWeight();
        if (settingUserSelectCompareWeight != null) {
            return settingUserSelectCompareWeight;
        }
        if (this.listAllWeightData.size() <= 1) {
            return null;
        }
        List<ICAFWeight> list = this.listAllWeightData;
        return list.get(list.size() - 2);
    }

    /**
     * Never returns null: an empty list yields a blank ICAFWeight, which callers such as
     * getMainUserLastWeightKg check by weight_kg.
     */
    public ICAFWeight getWeightLast() {
        if (this.listAllWeightData.size() <= 0) {
            return new ICAFWeight();
        }
        List<ICAFWeight> list = this.listAllWeightData;
        return list.get(list.size() - 1);
    }

    /**
     * Uses the last loaded weight when weight_kg is above zero; otherwise it parses the main
     * user's profile weight, which gives 0.0 when unparsable.
     */
    public double getMainUserLastWeightKg() {
        ICAFWeight weightLast = getWeightLast();
        if (weightLast.getWeight_kg() > 0.0d) {
            return weightLast.getWeight_kg();
        }
        return NumberUtils.toDouble(getUserMain().getWeight(), 0.0d);
    }

    /**
     * Flattens every model list from the stored config into one list, skipping null or empty
     * lists; while the result is empty it reloads on each call.
     */
    public List<String> getListDeviceSmoothModel() {
        if (this.listDeviceSmoothModel.size() <= 0) {
            for (Map.Entry<String, List<String>> entry : ICAFJson.toJavaMapSmoothConfig(PrefsHelper.getInstance().getString(CacheKeys.smoothImpModelList)).entrySet()) {
                List<String> value = entry.getValue();
                if (value != null && value.size() != 0) {
                    for (String model : value) {
                        this.listDeviceSmoothModel.add(model);
                    }
                }
            }
        }
        return this.listDeviceSmoothModel;
    }

    /**
     * Persists the new config and clears the flattened list, so the next getListDeviceSmoothModel
     * rebuilds it from prefs.
     */
    public void setListDeviceSmoothModel(HashMap<String, List<String>> hashMap) {
        PrefsHelper.getInstance().putString(CacheKeys.smoothImpModelList, ICAFJson.beanToJson(hashMap));
        this.listDeviceSmoothModel.clear();
    }
}
