/*
 * Lists the permission groups the app requests, each pairing a display name with the system
 * permission strings it covers.
 */
package cn.galvilio.ui.utils.permission;

import android.Manifest;

/**
 * A permission group the app asks for: the system permissions it stands for and the name shown to
 * the user (also the key of its request record).
 */
public enum ICMPermissionType {
    /**
     * The constructor takes a variable number of permission strings, so a group can cover more
     * than one system permission.
     */
    Bluetooth("Bluetooth", Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT),
    Camera("Camera", Manifest.permission.CAMERA),
    Location("Location", Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
    LocationBackground("Background Location", Manifest.permission.ACCESS_BACKGROUND_LOCATION),
    /**
     * WRITE_EXTERNAL_STORAGE also appears in WriteExternalStorage, so the two groups overlap on
     * that permission.
     */
    Storage("Storage", Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
    ReadMediaImage("Photos", Manifest.permission.READ_MEDIA_IMAGES),
    WriteExternalStorage("Files", Manifest.permission.WRITE_EXTERNAL_STORAGE),
    Notification("Notifications", Manifest.permission.POST_NOTIFICATIONS),
    Microphone("Microphone", Manifest.permission.RECORD_AUDIO),
    GoogleFit("Google Fit", Manifest.permission.ACTIVITY_RECOGNITION),
    Phone("Phone", Manifest.permission.READ_PHONE_STATE);

    public final String permissionName;
    public final String[] permission;

    ICMPermissionType(String permissionName, String... permission) {
        this.permissionName = permissionName;
        this.permission = permission;
    }

    public String[] getPermission() {
        return permission;
    }

    public String getPermissionName() {
        return permissionName;
    }
}
