/*
 * Carries a scan request's map from string keys to string lists, plus a scanType saying whether
 * the request is for a device scan, service discovery or characteristic discovery. addKeys and
 * putDevice recreate the map if it was set to null, while getKeys and copyDevices read it as it
 * is.
 */
package cn.galvilio.icdevicemanager.notify.ble.model.publish;

import app.model2.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ICBlePScanModel extends BaseModel {
    public enum ICBlePScanType {
        // 扫描
        ICBlePScanTypeScanDevice,
        //发现服务
        ICBlePScanTypeDiscoverService,
        //发现特征
        ICBlePScanTypeDiscoverCharacteristic
    }

    /**
     * 设备数据
     */
    public HashMap<String, List<String>> devices = new HashMap<>();

    /**
     * 扫描类型
     */
    public ICBlePScanType scanType;

    /**
     * Null or empty input is ignored, and every key, including one already present, is mapped to a
     * fresh empty list, so existing entries are reset.
     */
    public void addKeys(List<String> keys) {
        if ((keys == null) || (keys.size() == 0)) return;
        if (devices == null) {
            devices = new HashMap<>();
        }
        for(String key: keys) {
            devices.put(key, new ArrayList<>());
        }
    }

    public Map<String, List<String>> copyDevices(){
        // HashMap.clone is shallow: the returned map is new but its lists are shared with devices,
        // so changing a list through the copy changes this model too.
        return (Map<String, List<String>>) devices.clone();
    }

    /**
     * The keys come back in HashMap iteration order, not in the order they were added.
     */
    public List<String> getKeys() {
        Set<String> keySet = devices.keySet();
        List<String> keys = new ArrayList<>();
        for (String key : keySet) {
            keys.add(key);
        }
        return keys;
    }

    public void putDevice(String aKey, List<String> aList) {
        if ((aKey == null) || (aKey.length() == 0)) return;
        if (devices == null) {
            devices = new HashMap<>();
        }
        // A null list is replaced by an empty one, so values stored through this method are never
        // null.
        devices.put(aKey, (aList == null) ? new ArrayList<>() : aList);
    }
}
