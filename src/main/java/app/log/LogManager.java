/*
 * Static helpers write tagged debug, error and verbose lines through the xlog Log facade, joining
 * tag and module as "tag-module". configure should run first: it installs Xlog as the backend,
 * sets the level to verbose and opens the file appender. It uses the given LogConfig, or a default
 * one when given null.
 */
package app.log;

import cn.galvilio.libs.log.ICAFLogLevel;

import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

public class LogManager {
    static {
        // The native library loads when the class initialises, before any Xlog call here.
        System.loadLibrary("marsxlog");
    }

    public ICAFLogLevel level;
    public boolean enabled;
    public static LogManager instance;

    public static boolean isEmpty(Object... args) {
        return args == null || args.length <= 0;
    }

    public static void debug(String tag, String module, String format, Object... args) {
        // Without arguments the text is logged raw, so a message such as "50%" is not parsed as a
        // format.
        if (isEmpty(args)) {
            Log.d(tag + "-" + module, format);
        } else {
            Log.d(tag + "-" + module, String.format(format, args));
        }
    }

    public static void error(String tag, String module, String format, Object... args) {
        if (isEmpty(args)) {
            Log.e(tag + "-" + module, format);
        } else {
            Log.e(tag + "-" + module, String.format(format, args));
        }
    }

    public static void verbose(String tag, String module, String format, Object... args) {
        if (isEmpty(args)) {
            Log.v(tag + "-" + module, format);
        } else {
            Log.v(tag + "-" + module, String.format(format, args));
        }
    }

    public static LogManager getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new LogManager();
            }
        }
        return instance;
    }

    public void configure(LogConfig config) {
        if (config == null) {
            config = new LogConfig();
        }

        // The level is always verbose; the config has no say in it.
        this.level = ICAFLogLevel.ICAFLogLevelVerbose;
        this.enabled = config.logEnabled;
        Log.setLogImp(new Xlog());
        Log.setLevel(level.ordinal(), true);
        Xlog.setConsoleLogOpen(enabled);
        Xlog.setMaxFileSize(config.maxFileSize);
        // Uses the same level ordinal as setLevel above, along with the config's directory and
        // prefix.
        Xlog.appenderOpen(level.ordinal(), 0, "", config.path, config.fileNamePrefix, 0, config.encodedKey);
    }

    public static final Integer LOCK = 1;
}
