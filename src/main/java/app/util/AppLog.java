package app.util;

import android.util.Log;

import java.util.Locale;

/**
 * Log of the device SDK. The tag is usually the MAC of the device a message is about; a message
 * is a format string with its arguments.
 */
public class AppLog {

    public static void log(Object tag, String format, Object... args) {
        Log.i(tagOf(tag), format(format, args));
    }

    public static void info(Object tag, String format, Object... args) {
        Log.i(tagOf(tag), format(format, args));
    }

    public static void debug(Object tag, String format, Object... args) {
        Log.d(tagOf(tag), format(format, args));
    }

    public static void error(Object tag, String format, Object... args) {
        Log.e(tagOf(tag), format(format, args));
    }

    public static String tagOf(Object tag) {
        return tag instanceof CharSequence ? tag.toString() : "GALVILIO_SDK";
    }

    /**
     * A format that does not fit its arguments is logged as it is, followed by the arguments.
     */
    public static String format(String format, Object... args) {
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(Locale.US, format, args);
        } catch (RuntimeException e) {
            StringBuilder builder = new StringBuilder(String.valueOf(format));
            for (Object arg : args) {
                builder.append(' ').append(arg);
            }
            return builder.toString();
        }
    }
}
