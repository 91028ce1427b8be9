/*
 * Environment checks for location-dependent work: whether location is switched on, and whether the
 * running OS version and brand call for location permission.
 */
package cn.galvilio.base;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

public class SystemUtils {
    public static boolean isLocationEnabled(Context context) {
        // A non-empty provider list means some provider is allowed, so the method returns true
        // without asking LocationManager.
        String allowedLocationProviders = Settings.System.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (!TextUtils.isEmpty(allowedLocationProviders)) {
            return true;
        }

        // Otherwise only the GPS provider is checked, so network-based location alone gives false
        // here.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        boolean isGpsEnable = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        return isGpsEnable;
    }

    /**
     * Android 10 and later always return true. Android 9 returns true only when Build.BRAND
     * contains one fixed brand substring.
     */
    public static boolean needsLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Build.BRAND.contains("OnePlus")) {
            return true;
        }
        return false;
    }
}
