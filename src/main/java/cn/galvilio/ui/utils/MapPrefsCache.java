/*
 * Stores maps as JSON strings in a static SharedPreferences object that must be assigned before
 * use; while it is null, loadMap returns null and saveMap returns false.
 */
package cn.galvilio.ui.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class MapPrefsCache {

	public static HashMap loadMap(String key) {
		if (preferences == null) return null;
		String txt = preferences.getString(key, "");
		// A missing or empty entry also gives null rather than an empty map.
		if (TextUtils.isEmpty(txt)) return null;
		return JSON.parseObject(txt, HashMap.class);
	}

	public static <K, V> boolean saveMap(String key, Map <K, V> map) {
		if (preferences == null) return false;
		SharedPreferences.Editor editor = preferences.edit();
		boolean ok;
		try {
			editor.putString(key, JSON.toJSONString(map));
			ok = true;
		} catch (Exception x) {
			ok = false;
		}
		// apply still runs when serialization throws, so it writes nothing new and the method
		// returns false.
		editor.apply();
		return ok;
	}

	/**
	 * The preferences object used to read/write the cached maps.
	 */
	public static SharedPreferences preferences;
}
