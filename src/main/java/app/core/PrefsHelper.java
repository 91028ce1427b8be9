/*
 * Wraps one private SharedPreferences file, "ICAFCACHE", behind a lazily created shared instance.
 * The file is opened on the first getInstance through AppContext, so AppContext needs its Context
 * before that call. Reads fall back to false, 0 or "" when the store is missing. Each put goes
 * through one shared editor, commits synchronously, and does nothing if there is no editor.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    /**
     * Boxing 1 returns the JVM's cached Integer, the same object as ThreadHelper.lock, so the two
     * getInstance methods synchronise on one monitor.
     */
    public static final Integer lock = 1;
    public static PrefsHelper instance;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public static PrefsHelper getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new PrefsHelper();
                // Runs inside the lock, so the preferences are opened only once, by the thread
                // that creates the instance.
                instance.initPreferences();
            }
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        return getBooleanWithDefault(key, false);
    }

    public boolean getBooleanWithDefault(String key, boolean defaultValue) {
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getBoolean(key, defaultValue);
    }

    public Integer getInt(String key) {
        if (preferences == null) {
            return 0;
        }
        // A missing key and a stored 0 both return 0, so callers cannot tell them apart.
        return preferences.getInt(key, 0);
    }

    public Long getLong(String key) {
        if (preferences == null) {
            return (long) 0;
        }
        return preferences.getLong(key, 0);
    }

    public String getString(String key) {
        if (preferences == null) {
            return "";
        }
        return preferences.getString(key, "");
    }

    public final void initPreferences() {
        preferences = AppContext.getInstance().getContext().getSharedPreferences("ICAFCACHE", Context.MODE_PRIVATE);
        if (preferences != null) {
            editor = preferences.edit();
        }
    }

    public void putBoolean(String key, Boolean value) {
        if (editor == null) {
            return;
        }
        editor.putBoolean(key, value);
        // commit writes to disk on the calling thread and blocks until it finishes; its boolean
        // result is ignored.
        editor.commit();
    }

    public void putInt(String key, Integer value) {
        if (editor == null) {
            return;
        }
        editor.putInt(key, value);
        editor.commit();
    }

    public void putLong(String key, Long value) {
        if (editor == null) {
            return;
        }
        editor.putLong(key, value);
        editor.commit();
    }

    public void putString(String key, String value) {
        if (editor == null) {
            return;
        }
        editor.putString(key, value);
        editor.commit();
    }
}
