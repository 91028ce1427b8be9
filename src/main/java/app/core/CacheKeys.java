/*
 * Defines named string values that serve as lookup keys. Each is a public static, non-final field,
 * so any assignment to one changes the key that every later reader sees. Keys are matched by
 * exact, case-sensitive string value, so two fields never share a value here.
 */
package app.core;

public class CacheKeys {
    /**
     * These four values are lower snake case while most others are upper or camel case; the casing
     * is part of the key, so it must be copied exactly.
     */
    public static String customerIconMaps = "customer_icon_maps";
    public static String customerCodeMaps = "customer_code_maps";
    public static String customerColorMaps = "customer_color_maps";
    public static String customerImageMaps = "customer_image_maps";
    /** 绑定设备的设备名称 */
    public static String bindDeviceName = "BIND_DEVICE_NAME";
    public static String deviceCacheMap = "DeviceCacheMap";
    /** 是否显示绑定设备帮助 */
    public static String flagShowDeviceBindHelp = "FlagShowDeviceBindHelp";
    /** 体重同步时间 */
    public static String weightSyncTime = "SP_WEIGHT_SYNC_TIME";
    public static String samsungHealthFlag = "SP_SAMSUNG_HEALTH_FLAG";

    public static String token = "CacheToken";
    public static String accountType = "CacheAccountType";
    public static String clientId = "CacheClientId";
    public static String account = "CacheAccount";
    public static String language = "CacheLanguage";
    public static String country = "CacheCountry";
    public static String languageConfigList = "LanguageConfigList";
    public static String languageVersion = "LanguageVersion";
    /**
     * md5Password and encodedPassword hold different strings, so they name two separate entries
     * even though both concern a password.
     */
    public static String md5Password = "CacheMD5Password";
    public static String encodedPassword = "MD5EnCodePassword";
    public static String email = "CacheEmail";
    /** 是否已经设置了单位 */
    public static String hasSetUnit = "CacheHasSetUnit";
    /** 宝宝模式说明对话框是否不再显示 */
    public static String babyModeDialogNoShow = "SCALE_BABY_MODE_DIALOG_DESCRIPTION_NO_SHOW";
    /** 记录设备名称映射 */
    public static String deviceNameMap = "DeviceNameMap";
    public static String apiUrl = "CacheApiUrl";
    public static String soundLocalVersion = "SOUND_LOCAL_VERSION";
    public static String soundRemoteVersion = "SOUND_REMOTE_VERSION";
    public static String foodFileLocalVersion = "FOOD_FILE_LOCAL_VERSION";
    public static String badgeDefault = "BADGE_DEFAULT";
    public static String deviceIconUrlDefault = "DEVICE_ICON_URL_DEFAULT";
    public static String smoothImpModelList = "DEVICE_SMOOTH_IMP_MODEL_LIST";
    public static String scaleSoundLanguageInfo = "DEVICE_SCALE_SOUND_LANGUAGE_INFO";
    public static String scaleUserList = "DEVICE_SCALE_USER_LIST";
    public static String apServiceUrl = "DEVICE_AP_SERVICE_URL";
    /**
     * The field name and its string value differ; anything that looks up stored data by the
     * literal must use the string shown here, not the field name.
     */
    public static String lorriLixLocalVersion = "HEIGHT_STANDARD_LOCAL_VERSION";
    public static String agreementChineseSign = "AGREEMENT_CHINESE_SIGN";
}
