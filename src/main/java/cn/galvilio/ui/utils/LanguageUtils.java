/*
 * Maps the app's language codes to Locale objects and applies the chosen one to the JVM default
 * and to a context's resources. initLocale reads the current language through ICAFCommonlyCenter,
 * guesses a code from the system locale when none is set and saves it, then resolves and applies
 * the Locale. setLanguage checks a code against the supported list, saves it under
 * CacheKeys.language and reapplies. getLanguageOptions builds picker entries from the configured
 * codes, their translated names and the saved choice.
 */
package cn.galvilio.ui.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.RequiresApi;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ICAFApplication;
import cn.galvilio.base.common.ICAFCommonlyCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.core.CacheKeys;
import app.core.PrefsHelper;
import app.mine.StringPair;

public class LanguageUtils {

	// Languages:
	public static final Locale LOCALE_US = Locale.US;
    public static final Locale LOCALE_KOREA = Locale.KOREA;
    public static final Locale LOCALE_JAPAN = Locale.JAPAN;
    public static final Locale LOCALE_GERMANY = Locale.GERMANY;
    public static final Locale LOCALE_FRANCE = Locale.FRANCE;
    public static final Locale LOCALE_ITALY = Locale.ITALY;
	public static final Locale LOCALE_TRADITIONAL_CHINESE = Locale.TRADITIONAL_CHINESE;
	public static final Locale LOCALE_SIMPLIFIED_CHINESE = Locale.SIMPLIFIED_CHINESE;
    /**
     * Languages without a built-in Locale constant are built from a language and a country code,
     * such as es with ES.
     */
    public static final Locale LOCALE_SPANISH = new Locale("es", "ES");
    public static final Locale LOCALE_RUSSIAN = new Locale("ru", "RU");
    public static final Locale LOCALE_ARABIC = new Locale("ar", "AE");
    public static final Locale LOCALE_UKRAINIAN = new Locale("uk", "UA");
    public static final Locale LOCALE_VIETNAMESE = new Locale("vi", "VN");
    public static final Locale LOCALE_POLISH = new Locale("pl", "PL");
    public static final Locale LOCALE_THAI = new Locale("th", "TH");
    public static final Locale LOCALE_PORTUGUESE = new Locale("pt", "PT");
    public static final Locale LOCALE_MONGOLIAN = new Locale("mn", "MN");
    public static final Locale LOCALE_DUTCH = new Locale("nl", "NL");
    public static final Locale LOCALE_GREEK = new Locale("el", "GR");
    public static final Locale LOCALE_BULGARIAN = new Locale("bg", "BG");
    public static final Locale LOCALE_ROMANIAN = new Locale("ro", "RO");
    public static final Locale LOCALE_CZECH = new Locale("cs", "CZ");
    public static final Locale LOCALE_SLOVAK = new Locale("sk", "SK");
    public static final Locale LOCALE_INDONESIAN = new Locale("id", "indonesia");


	// Language ID:
	public static String LANG_ENGLISH = "en";
	/**
	 * Codes stored in preferences; the two Chinese entries use zh_hans and zh_hant instead of
	 * plain two-letter codes. The same 23 codes appear in getLocaleMap, getLanguageNames and
	 * getLanguageCodes, so a new language has to be added to all three.
	 */
	public static String LANG_ZH_HANS = "zh_hans";
    public static String LANG_ZH_HANT = "zh_hant";
    public static String LANG_JAPANESE = "ja";
    public static String LANG_KOREAN = "ko";
    public static String LANG_ITALIAN = "it";
	public static String LANG_UKRAINIAN = "uk";
	public static String LANG_VIETNAMESE = "vi";
	public static String LANG_POLISH = "pl";
	public static String LANG_SPANISH = "es";
	public static String LANG_GERMAN = "de";
	public static String LANG_FRENCH = "fr";
	public static String LANG_THAI = "th";
	public static String LANG_PORTUGUESE = "pt";
	public static String LANG_ARABIC = "ar";
	public static String LANG_RUSSIAN = "ru";
	public static String LANG_MONGOLIAN = "mn";
	public static String LANG_DUTCH = "nl";
	public static String LANG_GREEK = "el";
	public static String LANG_BULGARIAN = "bg";
	public static String LANG_ROMANIAN = "ro";
	public static String LANG_CZECH = "cs";
	public static String LANG_SLOVAK = "sk";


	/**
	 * Null until the first getLocaleMap call, then reused.
	 */
	public static HashMap<String, Locale> localeByCode = null;

	/**
	 * Sets the JVM default first, then updates the given context's resources through
	 * updateResourcesLocale.
	 */
	public static void setLocale(Context context, Locale newLocale) {
        Locale.setDefault(newLocale);
        updateResourcesLocale(context, newLocale);
    }

	/**
	 * 根据语言编码，获取语言信息
	 * 
	 * @param code 语言编码
	 * @return Locale 系统要求使用的语言类型
	 */
	public static Locale getLocaleForCode(String code) {
		// Any code missing from the map, including null or an unknown one, falls back to US
		// English; zh_hans resolves to SIMPLIFIED_CHINESE, while xx gives LOCALE_US.
		Locale locale = getLocaleMap().get(code);
		if (locale != null)
			return locale;
		return LOCALE_US;
	}

	/**
	 * 获取语言编码与语言信息的对应表
	 * 
	 * @return HashMap<String, Locale> 对应表
	 */
	public static HashMap<String, Locale> getLocaleMap() {
		// Filled on the first call without locking; later calls get the same map object, so a
		// caller that changes it changes every later lookup.
		if (localeByCode == null) {
			localeByCode = new HashMap<>();
			localeByCode.put(LANG_ENGLISH, LOCALE_US);
			localeByCode.put(LANG_ZH_HANS, LOCALE_SIMPLIFIED_CHINESE);
			localeByCode.put(LANG_ZH_HANT, LOCALE_TRADITIONAL_CHINESE);
			localeByCode.put(LANG_JAPANESE, LOCALE_JAPAN);
			localeByCode.put(LANG_KOREAN, LOCALE_KOREA);
			localeByCode.put(LANG_ITALIAN, LOCALE_ITALY);
			localeByCode.put(LANG_UKRAINIAN, LOCALE_UKRAINIAN);
			localeByCode.put(LANG_VIETNAMESE, LOCALE_VIETNAMESE);
			localeByCode.put(LANG_POLISH, LOCALE_POLISH);
			localeByCode.put(LANG_SPANISH, LOCALE_SPANISH);
            localeByCode.put(LANG_GERMAN, LOCALE_GERMANY);
            localeByCode.put(LANG_FRENCH, LOCALE_FRANCE);
            localeByCode.put(LANG_THAI, LOCALE_THAI);
            localeByCode.put(LANG_PORTUGUESE, LOCALE_PORTUGUESE);
            localeByCode.put(LANG_ARABIC, LOCALE_ARABIC);
            localeByCode.put(LANG_RUSSIAN, LOCALE_RUSSIAN);
            localeByCode.put(LANG_MONGOLIAN, LOCALE_MONGOLIAN);
            localeByCode.put(LANG_DUTCH, LOCALE_DUTCH);
            localeByCode.put(LANG_GREEK, LOCALE_GREEK);
            localeByCode.put(LANG_BULGARIAN, LOCALE_BULGARIAN);
            localeByCode.put(LANG_ROMANIAN, LOCALE_ROMANIAN);
            localeByCode.put(LANG_CZECH, LOCALE_CZECH);
            localeByCode.put(LANG_SLOVAK, LOCALE_SLOVAK);
        }
		return localeByCode;
	}

	/**
	 * 获取系统语言设置
	 * 
	 * @return Locale 系统语言
	 */
	public static Locale getSystemLocale() {
        // The first entry of the configuration's LocaleList is the user's top preference;
        // getLocales needs API 24.
        Resources resources = ResourceUtils.getResources();
        return resources.getConfiguration().getLocales().get(0);
	}

	/**
	 * 获取语言列表
	 * 
	 * @return HashMap<String, String> 语言列表
	 */
	public static HashMap<String, String> getLanguageNames() {
        // A fresh map is built on each call, with every name looked up through TranslatedStrings
        // by string resource id.
        HashMap<String, String> languageMap = new HashMap<>();
		languageMap.put(LANG_ENGLISH, TranslatedStrings.getStringById(R.string.frame_language_en));
		languageMap.put(LANG_ZH_HANS, TranslatedStrings.getStringById(R.string.frame_language_zh_hans));
        languageMap.put(LANG_ZH_HANT, TranslatedStrings.getStringById(R.string.frame_language_zh_hant));
        languageMap.put(LANG_JAPANESE,TranslatedStrings.getStringById(R.string.frame_language_japanese));
        languageMap.put(LANG_KOREAN, TranslatedStrings.getStringById(R.string.frame_language_korean));
        languageMap.put(LANG_ITALIAN, TranslatedStrings.getStringById(R.string.frame_language_italian));
        languageMap.put(LANG_UKRAINIAN, TranslatedStrings.getStringById(R.string.frame_language_ukraine));
        languageMap.put(LANG_VIETNAMESE, TranslatedStrings.getStringById(R.string.frame_language_vietnamese));
        languageMap.put(LANG_POLISH, TranslatedStrings.getStringById(R.string.frame_language_polish));
        languageMap.put(LANG_SPANISH, TranslatedStrings.getStringById(R.string.frame_language_spanish));
        languageMap.put(LANG_GERMAN, TranslatedStrings.getStringById(R.string.frame_language_german));
        languageMap.put(LANG_FRENCH, TranslatedStrings.getStringById(R.string.frame_language_french));
		languageMap.put(LANG_THAI, TranslatedStrings.getStringById(R.string.frame_language_thai));
		languageMap.put(LANG_PORTUGUESE, TranslatedStrings.getStringById(R.string.frame_language_portuguese));
		languageMap.put(LANG_ARABIC, TranslatedStrings.getStringById(R.string.frame_language_arabic));
		languageMap.put(LANG_RUSSIAN, TranslatedStrings.getStringById(R.string.frame_language_russian));
		languageMap.put(LANG_MONGOLIAN, TranslatedStrings.getStringById(R.string.frame_language_mongolia));
		languageMap.put(LANG_DUTCH, TranslatedStrings.getStringById(R.string.frame_language_dutch));
		languageMap.put(LANG_GREEK, TranslatedStrings.getStringById(R.string.frame_language_greek));
		languageMap.put(LANG_BULGARIAN, TranslatedStrings.getStringById(R.string.frame_language_bulgarian));
		languageMap.put(LANG_ROMANIAN, TranslatedStrings.getStringById(R.string.frame_language_romania));
		languageMap.put(LANG_CZECH, TranslatedStrings.getStringById(R.string.frame_language_czech));
		languageMap.put(LANG_SLOVAK, TranslatedStrings.getStringById(R.string.frame_language_slovakia));
		return languageMap;
	}

	/**
	 * 获取语言类型
	 * 
	 * @return String 语言类型编码
	 */
	public static String detectLanguageCode() {
		Locale systemLocale = getSystemLocale();
		// Locale gives a lowercase language and an uppercase country, so the lowercase codes below
		// can only match inside the language part of text like de-AT.
		String systemCode = "" + systemLocale.getLanguage() + "-" + systemLocale.getCountry();
		String userLanguageCode = LANG_ENGLISH;

		// Branches are tried in order and the first substring hit wins. de-AT fails ko through es
		// and stops at de, giving German. The Chinese branches need an exact country, so zh-SG
		// matches nothing and ends as en, like any unlisted language.
		if (systemCode.contains("zh-CN")) {
			// Simplified Chinese
			userLanguageCode = LANG_ZH_HANS;
		} else if (systemCode.contains("zh-HK") || systemCode.contains("zh-MO") || systemCode.contains("zh-TW")) {
			// Traditional Chinese
            userLanguageCode = LANG_ZH_HANT;
        } else if (systemCode.contains("ja-JP")) {
            // Japanese
            userLanguageCode = LANG_JAPANESE;
        } else if (systemCode.contains("ko")) {
            // Korean
            userLanguageCode = LANG_KOREAN;
        } else if (systemCode.contains("it")) {
            // Italian
            userLanguageCode = LANG_ITALIAN;
        }else if (systemCode.contains("uk")) {
            // Ukrainian
            userLanguageCode = LANG_UKRAINIAN;
        }else if (systemCode.contains("vi")) {
            // Vietnamese
            userLanguageCode = LANG_VIETNAMESE;
        }else if (systemCode.contains("pl")) {
            // Polish
            userLanguageCode = LANG_POLISH;
        }else if (systemCode.contains("es")) {
            // Spanish
            userLanguageCode = LANG_SPANISH;
        }else if (systemCode.contains("de")) {
            // German
            userLanguageCode = LANG_GERMAN;
        }else if (systemCode.contains("fr")) {
            // French
            userLanguageCode = LANG_FRENCH;
        }else if (systemCode.contains("th")) {
        	// Thai
			userLanguageCode = LANG_THAI;
		}else if (systemCode.contains("pt")) {
			// Portuguese
			userLanguageCode = LANG_PORTUGUESE;
		}else if (systemCode.contains("ar")) {
			// Arabic
			userLanguageCode = LANG_ARABIC;
		}else if (systemCode.contains("ru")) {
			// Russian
			userLanguageCode = LANG_RUSSIAN;
		}else if (systemCode.contains("mn")) {
			// Mongolian
			userLanguageCode = LANG_MONGOLIAN;
		}else if (systemCode.contains("nl")) {
			// Dutch
			userLanguageCode = LANG_DUTCH;
		}else if (systemCode.contains("el")) {
			// Greek
			userLanguageCode = LANG_GREEK;
		}else if (systemCode.contains("bg")) {
			// Bulgarian
			userLanguageCode = LANG_BULGARIAN;
		}else if (systemCode.contains("ro")) {
			// Romanian
			userLanguageCode = LANG_ROMANIAN;
		}else if (systemCode.contains("cs")) {
			// Czech
			userLanguageCode = LANG_CZECH;
		}else if (systemCode.contains("sk")) {
			// Slovak
			userLanguageCode = LANG_SLOVAK;
		}
		return userLanguageCode;
	}

	/**
	 * 获取语言类型列表列表
	 * 
	 * @return List<String> 语言类型编码列表
	 */
	public static List<String> getLanguageCodes() {
		// Supported codes in display order; setLanguage rejects anything not in this list.
		List<String> langList = new ArrayList<>();
		langList.add(LANG_ENGLISH);
		langList.add(LANG_ZH_HANS);
        langList.add(LANG_ZH_HANT);
        langList.add(LANG_JAPANESE);
        langList.add(LANG_KOREAN);
        langList.add(LANG_ITALIAN);
		langList.add(LANG_UKRAINIAN);
		langList.add(LANG_VIETNAMESE);
		langList.add(LANG_POLISH);
		langList.add(LANG_SPANISH);
        langList.add(LANG_GERMAN);
        langList.add(LANG_FRENCH);
		langList.add(LANG_THAI);
		langList.add(LANG_PORTUGUESE);
		langList.add(LANG_ARABIC);
		langList.add(LANG_RUSSIAN);
		langList.add(LANG_MONGOLIAN);
		langList.add(LANG_DUTCH);
		langList.add(LANG_GREEK);
		langList.add(LANG_BULGARIAN);
		langList.add(LANG_ROMANIAN);
		langList.add(LANG_CZECH);
		langList.add(LANG_SLOVAK);
		return langList;
	}

	/**
	 * 获取语言列表
	 * 
	 * @return List<StringPair> 语言列表
	 */
	public static List<StringPair> getLanguageOptions() {
		// Options follow the configured code list, not getLanguageCodes; a configured code with no
		// translated name gets a null display string.
		List<String> languageCodes = ICAFCommonlyCenter.getInstance().getLanguageConfigList();
		HashMap<String, String> languageNames = getLanguageNames();
		// Only options equal to the saved code are flagged; if nothing is saved, none is.
		String currentCode = PrefsHelper.getInstance().getString(CacheKeys.language);
		List<StringPair> options = new ArrayList<>();
		for (String languageCode : languageCodes) {
			StringPair option = new StringPair(languageCode, languageNames.get(languageCode));
			option.setFlag(option.getFirst().equals(currentCode));
			options.add(option);
		}
		return options;
	}

	/**
	 * 应用语言设置
	 */
	public static void applyCurrentLocale() {
		// Apply the current Preferences Language to all user localized strings...
		Context context = ICAFApplication.getAppContext();
		// With a null application context, initLocale skips only the resource update; on first run
		// the detected code is still saved.
		initLocale(context);
	}

	/**
	 * 设置语言
	 */
	public static void setLanguage(String languageCode) {
		// Empty and unsupported codes return before anything is saved, so the stored language
		// stays as it was.
		if (TextUtils.isEmpty(languageCode))
			return;
		// Check is supported language...
		List<String> languageList = getLanguageCodes();
		if (!languageList.contains(languageCode))
			return;
		// Saving comes first because initLocale takes no code and reads the current language
		// through ICAFCommonlyCenter.
		PrefsHelper.getInstance().putString(CacheKeys.language, languageCode);
		applyCurrentLocale();
	}

    /**
     * Requires API 24 because LocaleList does. Both the single locale and a one-entry LocaleList
     * are set, then updateConfiguration applies them with the unchanged display metrics.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static void updateResourcesLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        resources.updateConfiguration(configuration, displayMetrics);
    }

	/**
	 * 设置系统语言
	 * 
	 * @param context 上下文
	 */
	public static void initLocale(Context context) {
		// True only when no language was stored, marking a first run whose detected choice must be
		// saved.
		Boolean done = false;
		String languageCode = ICAFCommonlyCenter.getInstance().getLanguage();
		if (TextUtils.isEmpty(languageCode)) {
			// No prior setting of preferred language, so attempt to detect system setting...
			// Infer language & country from current device language setting:
			languageCode = detectLanguageCode();
			done = true;
		}
		// Resolution runs in both cases, so an unknown stored code still yields US English.
		Locale deviceLocale = getLocaleForCode(languageCode);

		// First-run example: nothing stored and a de-AT system give de, which maps to
		// Locale.GERMANY, so de and its country DE are saved.
		if (done) {
			// In this case we need to save the detected code now to the application
			// preferences for the first run case.
			PrefsHelper.getInstance().putString(CacheKeys.language, languageCode);
			PrefsHelper.getInstance().putString(CacheKeys.country, deviceLocale.getCountry());
		}

		if (context != null) {
			setLocale(context, deviceLocale);
		}
	}

}
