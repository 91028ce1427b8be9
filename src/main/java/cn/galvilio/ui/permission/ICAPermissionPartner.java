/*
 * Maps permission function keys such as FUNCTION_CAMERA to a title string, a list of description
 * strings and an icon resource. One shared instance comes from getInstance. Each getter first
 * calls initRes, which fills any of the three maps that is still empty. Text is resolved through
 * TranslatedStrings on every call rather than stored.
 */
package cn.galvilio.ui.permission;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.TranslatedStrings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ICAPermissionPartner implements Serializable {
    private static final String TAG = ICAPermissionPartner.class.getSimpleName();
    private static ICAPermissionPartner INSTANCE = null;
    /**
     * Monitor for getInstance; it guards only the creation check, and the instance is returned
     * outside the block.
     */
    private static final Integer ___lock = Integer.valueOf(1);
    /**
     * Values in all three maps are resource ids, turned into text only by the getters.
     */
    private HashMap<String, Integer> mapResTitle = new HashMap<>();
    private HashMap<String, Integer[]> mapResDescriptions = new HashMap<>();
    private HashMap<String, Integer> mapResIcon = new HashMap<>();

    public static ICAPermissionPartner getInstance() {
        synchronized (___lock) {
            if (INSTANCE == null) {
                INSTANCE = new ICAPermissionPartner();
            }
        }
        return INSTANCE;

    }

    /**
     * Each map is filled only while it is empty, so later calls cost three size checks. Keys are
     * not shared by every map: FUNCTION_RECORD_AUDIO has an icon but no title or descriptions.
     */
    private void initRes() {
        if (mapResTitle.size() == 0) {
            mapResTitle.put("FUNCTION_CAMERA", R.string.permission_get_camera_title);
            mapResTitle.put("FUNCTION_ALBUM", R.string.permission_get_storage_title);

            mapResTitle.put("FUNCTION_LOCATION", R.string.permission_get_location_title);
            // FUNCTION_LOCATION and FUNCTION_LOCATION_WIFI share the location title and icon but
            // get separate descriptions.
            mapResTitle.put("FUNCTION_LOCATION_WIFI", R.string.permission_get_location_title);
            mapResTitle.put("FUNCTION_NEARBY", R.string.permission_get_nearby_title);
            mapResTitle.put("FUNCTION_NOTIFICATION", R.string.permission_get_notification_title);
        }

        if (mapResDescriptions.size() == 0) {
            mapResDescriptions.put("FUNCTION_CAMERA", new Integer[]{R.string.permission_get_camera_description_1, R.string.permission_get_camera_description_2, R.string.permission_get_camera_description_3});
            mapResDescriptions.put("FUNCTION_LOCATION_WIFI", new Integer[]{R.string.permission_get_location_wifi_description_1});

            mapResDescriptions.put("FUNCTION_ALBUM", new Integer[]{R.string.permission_get_storage_description_1, R.string.permission_get_storage_description_2, R.string.permission_get_storage_description_3, R.string.permission_get_storage_description_4});

            mapResDescriptions.put("FUNCTION_LOCATION", new Integer[]{R.string.permission_get_location_description_1});
            mapResDescriptions.put("FUNCTION_NEARBY", new Integer[]{R.string.permission_get_nearby_description_1});
            mapResDescriptions.put("FUNCTION_NOTIFICATION", new Integer[]{R.string.permission_get_notification_description_1});
        }

        if (mapResIcon.size() == 0) {
            mapResIcon.put("FUNCTION_CAMERA", R.mipmap.icon_permission_camera);
            mapResIcon.put("FUNCTION_ALBUM", R.mipmap.icon_permission_storage);
            mapResIcon.put("FUNCTION_RECORD_AUDIO", R.mipmap.icon_permission_record_audio);

            mapResIcon.put("FUNCTION_LOCATION", R.mipmap.icon_permission_location);
            mapResIcon.put("FUNCTION_LOCATION_WIFI", R.mipmap.icon_permission_location);
            mapResIcon.put("FUNCTION_NEARBY", R.mipmap.icon_permission_nearby);
            mapResIcon.put("FUNCTION_NOTIFICATION", R.mipmap.icon_permission_notification);
        }
    }

    /**
     * Returns a new list on each call. An unknown key yields an empty list, and null ids are
     * skipped; FUNCTION_ALBUM gives four strings in array order.
     */
    public List<String> getListDescription(String strFunction) {
        initRes();
        List<String> listDescriptions = new ArrayList<>();
        Integer[] array = mapResDescriptions.get(strFunction);
        if (array != null) {
            for (Integer integer : array) {
                if (integer != null) {
                    listDescriptions.add(TranslatedStrings.getStringById(integer));
                }
            }
        }
        return listDescriptions;
    }

    public int getResIcon(String strFunction) {
        initRes();
        Integer integer = mapResIcon.get(strFunction);
        // Returns 0 for a key with no icon entry.
        return integer != null ? integer : 0;
    }

    public String getTitle(String strFunction) {
        initRes();
        Integer integer = mapResTitle.get(strFunction);
        // An unknown key, or one with only an icon such as FUNCTION_RECORD_AUDIO, gives an empty
        // string.
        return integer != null ? TranslatedStrings.getStringById(integer) : "";
    }

}
