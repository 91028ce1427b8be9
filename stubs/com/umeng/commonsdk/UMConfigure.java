package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the UMeng analytics SDK's configuration entry point: the registry's AAR does not pass the JVM's
 * bytecode verifier, so analytics can't run here. It records that it was set up and sends nothing.
 */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean preInitialized;

    public static void setLogEnabled(boolean enabled) {
    }

    public static void preInit(Context context, String appKey, String channel) {
        preInitialized = true;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        if (!preInitialized) {
            Log.w("UMConfigure", "init before preInit");
        }
    }
}
