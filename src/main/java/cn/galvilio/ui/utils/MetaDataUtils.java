/*
 * Reads values declared as application meta-data in the manifest; getChannel applies it to a fixed
 * channel key. An empty key name, a missing key or a failed lookup all come back as null.
 */
package cn.galvilio.ui.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class MetaDataUtils {
    /**
     * 根据ApplicationInfo获取meta data中声明的值
     */
    public static String getMetaData(Context context, String keyName) {
        if (TextUtils.isEmpty(keyName)) {
            return null;
        }
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package does not resolve, the trace is printed and the method falls
            // through to null.
            e.printStackTrace();
        }
        if(appInfo!=null){
            if (appInfo.metaData != null && appInfo.metaData.containsKey(keyName)) {
                // String.valueOf turns non-string meta-data, such as an integer value, into its
                // text form.
                return String.valueOf(appInfo.metaData.get(keyName));
            }else{
                return null;
            }
        }
        return null;
    }

    public static String getChannel(Context context) {
        if (context == null) {
            // A null context gives an empty string, whereas a missing key gives null; callers
            // comparing with equals treat both as no channel.
            return "";
        }
        return getMetaData(context, "UMENG_CHANNEL_VALUE");
    }


}
