/*
 * Builds the rows for the system-permission screen, and a short list naming the next permission or
 * setting the user still has to enable. The title and content resource maps are created once and
 * cached in fields of the shared instance. Grant states are read from the system again on every
 * call, so each buildItems call shows the current grants. buildItems joins the three maps by the
 * ids from permissionIds. buildRequestItems checks the nearby or location permission, then
 * Bluetooth, then the location service, and stops at the first one that is missing.
 */
package app.mine;

import android.os.Build;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ICAFApplication;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.SystemUtils;
import cn.galvilio.center.message.entity.ICAFMessage;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.NotificationUtils;
import cn.galvilio.ui.utils.permission.ICMPermissionType;
import cn.galvilio.ui.utils.permission.PermissionRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PermissionItemsProvider {

    /**
     * Being volatile lets the double-checked locking in getInstance hand a fully constructed
     * object to other threads.
     */
    public static volatile PermissionItemsProvider instance = null;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static PermissionItemsProvider getInstance() {
        if (instance == null) {
            synchronized (PermissionItemsProvider.class) {
                if (instance == null) {
                    instance = new PermissionItemsProvider();
                }
            }
        }
        return instance;
    }

    /**
     * These fields start null and are filled by the methods of the same name, so read them through
     * those methods rather than directly.
     */
    public HashMap<Integer, Integer> contentResIds;
    public HashMap<Integer, Integer> titleResIds;
    public HashMap<Integer, Boolean> grantStates;

    // 延迟初始化方法
    public final HashMap<Integer, Integer> contentResIds() {
        if (contentResIds == null) {
            contentResIds = new HashMap<>();
            contentResIds.put(2, R.string.frame_system_permission_camera_content);
            contentResIds.put(3, R.string.frame_system_permission_storage_content);
            contentResIds.put(1, R.string.frame_system_permission_blueTooth_content);
            contentResIds.put(4, R.string.frame_system_permission_location_content);
            contentResIds.put(5, R.string.frame_system_permission_blueTooth_content);
            contentResIds.put(6, R.string.frame_system_permission_notification_content);
        }
        return contentResIds;
    }

    /**
     * Titles are keyed by the same ids as contentResIds and grantStates, and buildItems matches
     * the three maps by id.
     */
    public final HashMap<Integer, Integer> titleResIds() {
        if (titleResIds == null) {
            titleResIds = new HashMap<>();
            titleResIds.put(1, R.string.frame_system_permission_nearby);
            titleResIds.put(2, R.string.frame_system_permission_camera);
            titleResIds.put(3, R.string.frame_system_permission_storage);
            titleResIds.put(4, R.string.frame_system_permission_location);
            titleResIds.put(5, R.string.frame_system_permission_blueTooth);
            titleResIds.put(6, R.string.frame_system_permission_notification);
        }
        return titleResIds;
    }

    /**
     * The ids returned here are the rows that buildItems produces, in this order.
     */
    public static int[] permissionIds() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            return new int[]{1, 2, 3, 4, 6};
        }else {
            return new int[]{1, 2, 3, 4, 6};
        }
    }

    /**
     * Unlike the two resource maps, this map is replaced on every call, so the states reflect the
     * moment of the call.
     */
    public final HashMap<Integer, Boolean> grantStates() {
        grantStates = new HashMap<>();

        grantStates.put(2, NotificationUtils.hasCameraPermission(ICAFApplication.getAppContext()));
        // From API 33 (Tiramisu), storage access is checked as the media-images permission; older
        // versions use the storage check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            grantStates.put(3, PermissionRequester.isGranted(ICAFApplication.getAppContext(), ICMPermissionType.ReadMediaImage));
        } else {
            grantStates.put(3, NotificationUtils.hasStoragePermission(ICAFApplication.getAppContext()));
        }
        grantStates.put(1, NotificationUtils.hasNearbyPermission(ICAFApplication.getAppContext()));
        grantStates.put(4, NotificationUtils.hasLocationPermission(ICAFApplication.getAppContext()));
        // Id 5 is filled from the Bluetooth-enabled check, not from a permission check like the
        // other ids.
        grantStates.put(5, NotificationUtils.isBluetoothEnabled());
        grantStates.put(6, NotificationUtils.hasNotificationPermission(ICAFApplication.getAppContext()));

        return grantStates;
    }

    /**
     * Each id is looked up in all three maps; for example, id 2 yields the camera title, the
     * camera content text and the current camera grant state.
     */
    public List<ICAFRvCommonInfo> buildItems() {
        int[] ids = permissionIds();
        HashMap<Integer, Integer> titles = titleResIds();
        HashMap<Integer, Integer> contents = contentResIds();
        HashMap<Integer, Boolean> states = grantStates();
        
        ArrayList<ICAFRvCommonInfo> result = new ArrayList<>();
        
        for (int itemId : ids) {
            Boolean state = states.get(itemId);
            Integer titleResId = titles.get(itemId);
            Integer contentResId = contents.get(itemId);
            ICAFRvCommonInfo info = new ICAFRvCommonInfo(
                itemId,
                state,
                TranslatedStrings.getStringById(titleResId),
                TranslatedStrings.getStringById(contentResId)
            );
            result.add(info);
        }
        
        return result;
    }

    /**
     * All four candidate rows are built first, but at most one is returned; an empty list means
     * there is nothing left to enable.
     */
    public List<ICAFRvCommonInfo> buildRequestItems() {
        ArrayList<ICAFRvCommonInfo> requests = new ArrayList<>();
        
        ICAFRvCommonInfo gpsRequest = new ICAFRvCommonInfo(
            TranslatedStrings.getStringById(R.string.frame_system_permission_open_gps), 
            7,
            R.drawable.ic_icm_svg_permission_nearby,
            7
        );
        ICAFRvCommonInfo bluetoothRequest = new ICAFRvCommonInfo(
            TranslatedStrings.getStringById(R.string.frame_system_permission_open_bluetooth), 
            5,
            R.drawable.ic_icm_svg_permission_bluetooth,
            7
        );        
        ICAFRvCommonInfo nearbyRequest = new ICAFRvCommonInfo(
            TranslatedStrings.getStringById(R.string.frame_system_permission_grant_bluetooth_nearby_devices), 
            1,
            R.drawable.ic_icm_svg_permission_nearby,
            7
        );              
        ICAFRvCommonInfo locationRequest = new ICAFRvCommonInfo(
            TranslatedStrings.getStringById(R.string.frame_system_permission_grant_localation),
            4,
            R.drawable.ic_icm_svg_permission_location,
            7
        );       
        
        // Each row carries a message holding its text and a string tag, so whatever handles the
        // row can tell the requests apart.
        gpsRequest.setData(new ICAFMessage(
            (TranslatedStrings.getStringById(R.string.frame_system_permission_open_gps)), 
            "GPSPermissionRequest", 
            4
        ));        
        bluetoothRequest.setData(new ICAFMessage(
            (TranslatedStrings.getStringById(R.string.frame_system_permission_open_bluetooth)), 
            "BlueToothPermissionRequest", 
            4
        ));        
        nearbyRequest.setData(new ICAFMessage(
            (TranslatedStrings.getStringById(R.string.frame_system_permission_grant_bluetooth_nearby_devices)), 
            "NearbyPermissionRequest", 
            4
        ));        
        locationRequest.setData(new ICAFMessage(
            (TranslatedStrings.getStringById(R.string.frame_system_permission_grant_localation)), 
            "LocationPermissionRequest", 
            4
        ));
        
        // On API 31 (S) and later the nearby-devices permission is asked for first; before S,
        // location permission takes its place. For example, on S with nearby missing, only
        // nearbyRequest is returned, even if Bluetooth is also off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            if(!NotificationUtils.hasNearbyPermission(ICAFApplication.getAppContext())){
                requests.add(nearbyRequest);
                return requests;
            }
        }else{
            if(!NotificationUtils.hasLocationPermission(ICAFApplication.getAppContext())){
                requests.add(locationRequest);
                return requests;
            }
        }
        
        // This point is reached only once the permission above is granted, so Bluetooth is asked
        // for second.
        if(!NotificationUtils.isBluetoothEnabled()){
            requests.add(bluetoothRequest);
            return requests;
        }
        
        // The GPS row is added only when this system needs location and the location service is
        // off; otherwise the list stays empty.
        if(SystemUtils.needsLocationPermission()) {
            if (!SystemUtils.isLocationEnabled(ICAFApplication.getAppContext())) {
                requests.add(gpsRequest);
            }
        }
        
        return requests;
    }
}
