package com.tencent.bugly.crashreport;

import android.content.Context;

/**
 * Stand-in for the Bugly crash-report SDK: the service can't be reached from here, and the real SDK would contact
 * its server on each launch and install its own crash handler. It takes the settings it is given and sends nothing.
 */
public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
    }

    public static void setUserId(String id) {
    }

    public static void setBuglyDbName(String name) {
    }

    public static class UserStrategy {

        public UserStrategy(Context context) {
        }

        public void setUploadProcess(boolean upload) {
        }
    }
}
