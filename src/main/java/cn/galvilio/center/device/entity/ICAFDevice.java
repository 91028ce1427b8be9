/*
 * Describes one stored device: account link, MAC addresses, type codes, versions and so on. The
 * JSON text in ext is also cached as a parsed ICAFDeviceExt. The property list, function list and
 * measure flag are read and edited through that cached object, not through ext directly.
 * listProperty and listFunction are the same list objects that ICAFDeviceExt returns, so edits to
 * them change the cached object in place. Changes reach ext only when setExtByDeviceExt serializes
 * the cache back. After replacing ext with setExt, call resetDeviceExt so the cache and lists
 * reflect the new text.
 */
package cn.galvilio.center.device.entity;

import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.ListItem;

import java.util.List;

import annotation.marker.FieldAlias;
import annotation.marker.FieldIgnore;
import annotation.marker.EntityName;
import annotation.marker.FieldFlag;
import annotation.marker.FieldOption;

@EntityName(value = "ICAFDevice")
public class ICAFDevice extends ListItem implements java.io.Serializable {

    /**
     * Storage row key, aliased to "_id" and marked FieldIgnore. Boxed so it can be null before the
     * device is stored.
     */
    @FieldAlias(value = "_id")
    @FieldIgnore()
    private Long dbId;

    private long account_id; //关联用户ID
    private String mac;// 蓝牙MAC
    private String name;// 设备名称
    private String mac_wifi;// WiFi MAC
    private int bfa_type; // 体脂秤类型
    private int rssi;
    private int source; // 数据来源
    private int device_type; //设备类型
    private String created_at;// 创建时间
    private String updated_at;// 更新时间
    private int device_sub_type; //子设备类型
    private int communication; //设备通讯
    private int communication_sub; //设备通讯子类型
    private long uid;
    private String mode;
    /**
     * Source of truth for the extension values when the object is loaded. Parsed lazily into
     * icafDeviceExt, and overwritten only by setExtByDeviceExt or setExt.
     */
    private String ext; //扩展信息，JSON 形式的 ICAFDeviceExt

    /**
     * Parsed cache of ext. It is null until initDeviceExt or resetDeviceExt runs, and toString
     * prints it as null until then.
     */
    @FieldFlag()
    private ICAFDeviceExt icafDeviceExt;

    private String firmware_ver; //固件版本
    private String hardware_ver; //硬件版本
    private String model; //型号
    /**
     * Aliased to "data_id" and marked FieldOption for storage.
     */
    @FieldAlias(value = "data_id")
    @FieldOption()
    private String device_id; //设备ID
    private int device_tag;
    private String sn;

    public long getAccount_id() {
        return account_id;
    }

    public int getBfa_type() {
        return bfa_type;
    }

    public int getCommunication() {
        return communication;
    }

    public int getCommunication_sub() {
        return communication_sub;
    }

    public String getCreated_at() {
        return created_at;
    }

    public Long getDbId() {
        return dbId;
    }

    public String getDevice_id() {
        return device_id;
    }

    public int getDevice_sub_type() {
        return device_sub_type;
    }

    public int getDevice_tag() {
        return device_tag;
    }

    public int getDevice_type() {
        return device_type;
    }

    public String getExt() {
        return ext;
    }

    public String getFirmware_ver() {
        return firmware_ver;
    }

    public String getHardware_ver() {
        return hardware_ver;
    }

    /**
     * Holds a reference to the cached extension's property list, not a copy. It stays null until
     * something triggers parsing.
     */
    @FieldFlag()
    private List<Integer> listProperty; // 设备属性枚举
    @FieldFlag()
    private List<Integer> listFunction; //设备功能枚举

    /**
     * Triggers parsing only while the list is still null, then returns the live list. Changing the
     * returned list therefore changes the cached extension.
     */
    public List<Integer> getListFunction() {
        if (listFunction == null) {
            initDeviceExt();
        }
        return listFunction;
    }

    /**
     * Same lazy path as getListFunction. For example, if ext parses to property [2,3], the first
     * call parses ext and returns [2,3]. Later calls skip parsing.
     */
    public List<Integer> getListProperty() {
        if (listProperty == null) {
            initDeviceExt();
        }
        return listProperty;
    }

    public String getMac() {
        return mac;
    }

    public String getMac_wifi() {
        return mac_wifi;
    }

    /**
     * Calls initDeviceExt on every read. After the first call this costs only two list
     * reassignments, because the parse is guarded. It then returns the cached onlyMeasureWeight,
     * which is 0 when ext could not be parsed.
     */
    public int getMeasureImp() {
        initDeviceExt();
        return icafDeviceExt.getOnlyMeasureWeight();
    }

    public String getMode() {
        return mode;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    public String getSn() {
        return sn;
    }

    public int getSource() {
        return source;
    }

    public long getUid() {
        return uid;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    /**
     * Parses ext at most once, while the cache is null. When the parse gives null, an empty
     * ICAFDeviceExt is used instead, with empty lists and 0 for onlyMeasureWeight. The list fields
     * are re-pointed on every call, so they keep matching the cache after setProperty or
     * setFunctions on it.
     */
    public void initDeviceExt() {
        //初始化
        if (icafDeviceExt == null) {
            icafDeviceExt = ICAFJson.toJavaObject(ext, ICAFDeviceExt.class);
            if (icafDeviceExt == null) {
                icafDeviceExt = new ICAFDeviceExt();
            }
        }
        listProperty = icafDeviceExt.getProperty();
        listFunction = icafDeviceExt.getFunctions();
    }

    /**
     * Re-parses ext unconditionally. Any cached edits not yet written by setExtByDeviceExt are
     * discarded. Use it after setExt, because initDeviceExt would keep the stale cache.
     */
    public void resetDeviceExt() {
        icafDeviceExt = ICAFJson.toJavaObject(ext, ICAFDeviceExt.class);
        if (icafDeviceExt == null) {
            icafDeviceExt = new ICAFDeviceExt();
        }
        listProperty = icafDeviceExt.getProperty();
        listFunction = icafDeviceExt.getFunctions();
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public void setBfa_type(int bfa_type) {
        this.bfa_type = bfa_type;
    }

    public void setCommunication(int communication) {
        this.communication = communication;
    }

    public void setCommunication_sub(int communication_sub) {
        this.communication_sub = communication_sub;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDbId(Long id) {
        this.dbId = id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_sub_type(int device_sub_type) {
        this.device_sub_type = device_sub_type;
    }

    public void setDevice_tag(int device_tag) {
        this.device_tag = device_tag;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    /**
     * Replaces only the text. The cache and both lists keep their old contents until
     * resetDeviceExt is called.
     */
    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * Serializes the current cache into ext. Call it only after the cache exists, and after list
     * or measure edits, or those edits stay out of ext and out of anything stored from it.
     */
    public void setExtByDeviceExt() {
        this.ext = ICAFJson.beanToJson(icafDeviceExt);
    }

    public void setFirmware_ver(String firmware_ver) {
        this.firmware_ver = firmware_ver;
    }

    public void setHardware_ver(String hardware_ver) {
        this.hardware_ver = hardware_ver;
    }

    /**
     * Edits the cached list in place: it clears the list and copies the argument in. Null leaves
     * the list empty. The caller's list is not retained, so later changes to it have no effect
     * here.
     */
    public void setListFunction(List<Integer> functions) {
        if (listFunction == null) {
            initDeviceExt();
        }
        listFunction.clear();
        if (functions != null) {
            listFunction.addAll(functions);
        }
    }

    /**
     * Clears and refills the cached list in argument order. Calling it with no arguments leaves
     * the list empty. For example, with the list at [2,3], setListProperty(5) makes it [5], while
     * ext still holds [2,3] until setExtByDeviceExt runs.
     */
    public void setListProperty(int... propertys) {
        if (listProperty == null) {
            initDeviceExt();
        }
        listProperty.clear();
        for (int p : propertys) {
            listProperty.add(p);
        }

    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMac_wifi(String mac_wifi) {
        this.mac_wifi = mac_wifi;
    }

    /**
     * Writes to the cache only, so getMeasureImp sees the new value at once. ext changes only
     * after setExtByDeviceExt.
     */
    public void setMeasureImp(int measureImp) {
        initDeviceExt();
        icafDeviceExt.setOnlyMeasureWeight(measureImp);
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Includes the cached extension and both lists. They show as null when nothing has triggered
     * parsing, even if ext holds values.
     */
    @Override
    public String toString() {
        return "ICAFDevice{" +
                "dbId=" + dbId +
                ", account_id=" + account_id +
                ", mac='" + mac + '\'' +
                ", name='" + name + '\'' +
                ", mac_wifi='" + mac_wifi + '\'' +
                ", bfa_type=" + bfa_type +
                ", rssi=" + rssi +
                ", source=" + source +
                ", device_type=" + device_type +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", device_sub_type=" + device_sub_type +
                ", communication=" + communication +
                ", communication_sub=" + communication_sub +
                ", uid=" + uid +
                ", mode='" + mode + '\'' +
                ", ext='" + ext + '\'' +
                ", firmware_ver='" + firmware_ver + '\'' +
                ", hardware_ver='" + hardware_ver + '\'' +
                ", model='" + model + '\'' +
                ", device_id='" + device_id + '\'' +
                ", device_tag=" + device_tag +
                ", sn='" + sn + '\'' +
                ", listProperty=" + listProperty +
                ", listFunction=" + listFunction +
                ", icafDeviceExt=" + icafDeviceExt +
                '}';
    }
}
