/*
 * Every lookup follows the same order: a non-empty table entry keyed by resource name wins, and a
 * bundled resource with the app-name swap is the fallback. The three lookup methods differ in
 * where the name comes from and in whether stored backslash-n sequences become newlines. The
 * static fields are filled once at class load, so the application context and resources must
 * already be available then.
 */
package cn.galvilio.ui.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ICAFApplication;
import cn.galvilio.base.common.ICAFCommonlyCenter;

import java.util.HashMap;

/**
 * 翻译字符串工具类：优先返回翻译表中的字符串，否则返回资源字符串
 * 特定渠道下会将资源字符串中的默认应用名替换为渠道应用名
 */
public class TranslatedStrings {

    public static final String appNamePro = ResourceUtils.getString(R.string.app_name_pro);
    public static final String appNameBranded = ResourceUtils.getString(R.string.app_name_ajido);
    /**
     * Only replaceAppName reads this flag; the translation table is consulted whatever its value.
     */
    public static final boolean translationEnabled = ChannelChecker.isBrandChannel(ICAFApplication.getAppContext());

    /**
     * 获取翻译 Map
     */
    public static HashMap<String, String> getTranslationMap() {
        return ICAFCommonlyCenter.getInstance().getHashMapTranslation();
    }

    /**
     * 将字符串中的默认应用名替换为渠道应用名（仅在特定渠道）
     */
    public static String replaceAppName(String text) {
        if (!translationEnabled) {
            return text;
        }
        // Replaces every occurrence of appNamePro; null or empty text is returned as given.
        if (!TextUtils.isEmpty(text) && text.contains(appNamePro)) {
            return text.replace(appNamePro, appNameBranded);
        }
        return text;
    }

    /**
     * 根据资源 ID 获取字符串（使用资源名称查找翻译）
     */
    public static String getStringById(int resId) {
        return getStringByIdWithContext(ICAFApplication.getAppContext(), resId);
    }

    /**
     * 根据资源 ID 获取字符串（使用资源名称查找翻译，支持自定义 Context）
     * 翻译表中没有时返回资源字符串，并在特定渠道下替换应用名
     */
    public static String getStringByIdWithContext(android.content.Context context, int resId) {
        // A null context gives an empty string; a resId with no resource entry makes
        // getResourceEntryName throw.
        if (context == null) {
            return "";
        }
        // 获取资源名称
        String resourceName = context.getResources().getResourceEntryName(resId);
        // 从翻译 Map 中获取字符串
        String translated = getTranslationMap().get(resourceName);
        if (!TextUtils.isEmpty(translated)) {
            // A stored two-character backslash-n becomes a real newline, so a\nb written literally
            // in the table displays on two lines.
            if (translated.contains("\\n")) {
                return translated.replace("\\n", "\n");
            }
            return translated;
        }
        // 如果翻译 Map 中没有，返回原字符串并替换应用名（特定渠道）
        String originalString = ResourceUtils.getString(resId);
        return replaceAppName(originalString);
    }

    /**
     * 根据资源名称获取字符串
     * 翻译表中没有时从资源文件获取，并在特定渠道下替换应用名
     */
    public static String getStringByName(String resourceName) {
        if (TextUtils.isEmpty(resourceName)) {
            return "";
        }
        // 从翻译 Map 中获取字符串
        String translated = getTranslationMap().get(resourceName);
        // Unlike the other lookups, a table value is returned here without converting backslash-n
        // sequences.
        if (!TextUtils.isEmpty(translated)) {
            return translated;
        }
        // 如果翻译 Map 中没有，尝试从资源文件获取
        int resId = ResourceUtils.getResources().getIdentifier(
                resourceName, "string", ICAFApplication.getAppContext().getPackageName());
        // getIdentifier returns 0 when no string resource has this name, which leads to an empty
        // string.
        if (resId != 0) {
            // 从原始资源获取并替换应用名（特定渠道）
            String originalString = ResourceUtils.getString(resId);
            return replaceAppName(originalString);
        }
        return "";
    }

    /**
     * 根据资源名称和资源 ID 获取字符串
     * 优先使用资源名称查找翻译，如果没有则使用资源 ID
     */
    public static String getStringOrDefault(String resourceName, int resId) {
        ICAFApplication.getAppContext();
        // 优先从翻译 Map 中获取
        String translated = getTranslationMap().get(resourceName);
        if (!TextUtils.isEmpty(translated)) {
            if (translated.contains("\\n")) {
                return translated.replace("\\n", "\n");
            }
            return translated;
        }
        // 如果翻译 Map 中没有，返回原字符串并替换应用名（特定渠道）
        String originalString = ResourceUtils.getString(resId);
        return replaceAppName(originalString);
    }
}
