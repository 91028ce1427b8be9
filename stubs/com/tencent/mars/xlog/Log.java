package com.tencent.mars.xlog;

/**
 * Stand-in for the Tencent Mars xlog front end (a native library that no registry serves). It
 * keeps the level and hands each line to the installed LogImp (Xlog below), or to logcat when none
 * is installed.
 */
public class Log {

    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;

    public interface LogImp {
        void write(int level, String tag, String msg);
    }

    private static LogImp logImp;
    private static int level = LEVEL_VERBOSE;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static void setLevel(int newLevel, boolean jni) {
        level = newLevel;
    }

    public static void v(String tag, String msg) {
        write(LEVEL_VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        write(LEVEL_DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        write(LEVEL_INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        write(LEVEL_WARNING, tag, msg);
    }

    public static void e(String tag, String msg) {
        write(LEVEL_ERROR, tag, msg);
    }

    private static void write(int lineLevel, String tag, String msg) {
        if (lineLevel < level) {
            return;
        }
        if (logImp != null) {
            logImp.write(lineLevel, tag, msg);
        } else {
            android.util.Log.println(android.util.Log.VERBOSE + lineLevel, tag, String.valueOf(msg));
        }
    }
}
