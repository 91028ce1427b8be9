package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the Tencent Mars xlog writer (native, not served by any registry). Lines go to
 * logcat when the console is open and are appended as plain text to "<dir>/<prefix>.xlog"; a file
 * that grows past the size limit is started again. No encryption: the key is not used.
 */
public class Xlog implements Log.LogImp {

    private static final String[] LEVELS = {"V", "D", "I", "W", "E"};
    private static boolean consoleOpen = true;
    private static long maxFileSize = 0;
    private static File logFile;

    public static void setConsoleLogOpen(boolean open) {
        consoleOpen = open;
    }

    public static void setMaxFileSize(long size) {
        maxFileSize = size;
    }

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix,
                                    int cacheDays, String pubKey) {
        File dir = new File(logDir);
        if (dir.isDirectory() || dir.mkdirs()) {
            logFile = new File(dir, namePrefix + ".xlog");
        }
    }

    @Override
    public void write(int level, String tag, String msg) {
        int index = Math.max(0, Math.min(level, LEVELS.length - 1));
        if (consoleOpen) {
            android.util.Log.println(android.util.Log.VERBOSE + index, tag, String.valueOf(msg));
        }
        File file = logFile;
        if (file == null) {
            return;
        }
        synchronized (Xlog.class) {
            boolean append = maxFileSize <= 0 || file.length() < maxFileSize;
            try (FileWriter writer = new FileWriter(file, append)) {
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
                writer.write(time + " " + LEVELS[index] + "/" + tag + ": " + msg + "\n");
            } catch (IOException e) {
                logFile = null;
            }
        }
    }
}
