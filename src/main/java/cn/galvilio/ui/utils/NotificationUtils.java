/*
 * Reports whether runtime permissions are granted and whether Bluetooth and notifications are
 * switched on. Each check picks the permissions that apply to the running Android version and
 * passes them to isGranted.
 */
package cn.galvilio.ui.utils;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks of the permissions and system switches the permission pages show.
 */
public class NotificationUtils {

    /**
     * Every listed permission must be granted; an empty list gives true.
     */
    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasCameraPermission(Context context) {
        return isGranted(context, Manifest.permission.CAMERA);
    }

    public static boolean hasStoragePermission(Context context) {
        // From Android 13 on, only the image-reading permission is checked; earlier versions need
        // both read and write storage permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return isGranted(context, Manifest.permission.READ_MEDIA_IMAGES);
        }
        return isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Nearby devices (Bluetooth scan and connect) is a permission of its own from Android 12 on.
     */
    public static boolean hasNearbyPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return isGranted(context, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        }
        // Before Android 12 there is no separate runtime permission to check, so this reports
        // true.
        return true;
    }

    public static boolean hasLocationPermission(Context context) {
        // Either precise or approximate location is enough.
        return isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device without a Bluetooth adapter reports false.
        return adapter != null && adapter.isEnabled();
    }

    public static boolean hasNotificationPermission(Context context) {
        // On Android 13 and later, both the runtime permission and the app's notification switch
        // must be on; earlier versions check only the switch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !isGranted(context, Manifest.permission.POST_NOTIFICATIONS)) {
            return false;
        }
        return areNotificationsEnabled(context);
    }

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isNotificationEnabled(Context context) {
        return areNotificationsEnabled(context);
    }
}
