/*
 * Maps function-name constants to the Android runtime permissions each function needs, and checks
 * whether all of them are granted. checkPermission looks up the array through
 * getPermissionsByFunction, which dispatches to one getter per function. Album permissions depend
 * on the SDK level. Names with no case, including FUNCTION_CONNECT, map to an empty array and so
 * count as granted.
 */
package cn.galvilio.ui.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.io.Serializable;

/**
 * 权限管理类
 */
public class ICAPermissionControl implements Serializable {

    // Function Name
    public static final String FUNCTION_CONNECT = "FUNCTION_CONNECT";
    /**
     * These strings are the keys that PermissionRequester, ICAPermissionPartner and the activities
     * pass around; getPermissionsByFunction uses them as case labels.
     */
    public static final String FUNCTION_LOCATION = "FUNCTION_LOCATION";
    public static final String FUNCTION_ALBUM = "FUNCTION_ALBUM";
    public static final String FUNCTION_CAMERA = "FUNCTION_CAMERA";
    public static final String FUNCTION_NEARBY = "FUNCTION_NEARBY";
    public static final String FUNCTION_NOTIFICATION = "FUNCTION_NOTIFICATION";
    public static final String FUNCTION_RECORD_AUDIO = "FUNCTION_RECORD_AUDIO";
    public static final String FUNCTION_LOCATION_WIFI = "FUNCTION_LOCATION_WIFI";

    /**
     * Returns false at the first permission that is not granted, so every listed permission must
     * be granted. For example, FUNCTION_LOCATION with coarse granted but fine denied returns
     * false, while an empty array returns true.
     */
    public static boolean checkPermission(Context context, String actionName) {
        String[] permissions = getPermissionsByFunction(actionName);
        if (null != permissions) {
            for (String per : permissions) {
                if (ContextCompat.checkSelfPermission(context, per) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 选择功能时，根据不同的功能获取不同的权限
     */
    public static String[] getPermissionsByFunction(String functionName) {
        // Starts as an empty array, so any unmatched name yields no permissions. A null
        // functionName makes the String switch throw NullPointerException.
        String[] permissions = {};
        switch (functionName) {
            case ICAPermissionControl.FUNCTION_LOCATION:
                permissions = getPermissionLocation();
                break;
            case ICAPermissionControl.FUNCTION_ALBUM:
                permissions = getPermissionAlbum();
                break;
            case ICAPermissionControl.FUNCTION_CAMERA:
                permissions = getPermissionCamera();
                break;
            case ICAPermissionControl.FUNCTION_NEARBY:
                permissions = getPermissionNearby();
                break;
            case ICAPermissionControl.FUNCTION_NOTIFICATION:
                permissions = getPermissionNotification();
                break;
            case ICAPermissionControl.FUNCTION_RECORD_AUDIO:
                permissions = getPermissionRecordAudio();
                break;
            case ICAPermissionControl.FUNCTION_LOCATION_WIFI:
                // Wi-Fi location reuses the plain location permissions, so both functions are
                // granted or denied together.
                permissions = getPermissionLocation();
                break;
        }
        return permissions;
    }

    /**
     * 相册权限
     */
    public static String[] getPermissionAlbum() {
        // TIRAMISU is API 33; from then on only READ_MEDIA_IMAGES is requested, and earlier
        // versions need both storage permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
            };
        } else {
            return new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
        }
    }

    /**
     * 相机权限
     */
    public static String[] getPermissionCamera() {
        return new String[]{
                Manifest.permission.CAMERA,
        };
    }

    /**
     * 音频权限
     */
    public static String[] getPermissionRecordAudio() {
        return new String[]{
                Manifest.permission.RECORD_AUDIO,
        };
    }

    /**
     * 位置权限
     */
    public static String[] getPermissionLocation() {
        // Both fine and coarse location are listed, and checkPermission requires both.
        return new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
    }

    /**
     * 附近设备的权限
     */
    public static String[] getPermissionNearby() {
        return new String[]{
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN
        };
    }

    /**
     * 通知权限
     */
    public static String[] getPermissionNotification() {
        return new String[]{
                Manifest.permission.POST_NOTIFICATIONS,
        };
    }
}
