/*
 * Holds one process-wide Android Context behind a lazily created shared instance. setContext must
 * run before getFilesDirPath or PrefsHelper's first getInstance, because both read getContext,
 * which returns null until then.
 */
package app.core;

import android.content.Context;

public class AppContext {
    public static final Integer lock = 0;
    public static AppContext instance;
    public Context context;

    public static AppContext getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new AppContext();
            }
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
