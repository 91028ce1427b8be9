/*
 * Holds one measurement row that is stored in the local database and sent to the server. Most
 * fields are plain values, while ext is a JSON string whose content depends on type. For type 1,
 * getGirthExt parses ext into an ICAFGirthExt once and caches it. Callers then change that object,
 * either directly or through the girth precision setters, and setExtByGirthExt serialises it back
 * into ext. For other records, setExtByHeightExt writes the record's own two precision values into
 * ext.
 */
package cn.galvilio.center.height.entity;

import annotation.marker.EntityName;
import annotation.marker.FieldAlias;
import annotation.marker.FieldFlag;
import annotation.marker.FieldIgnore;
import annotation.marker.FieldOption;
import cn.galvilio.base.ICAFJson;
import cn.galvilio.center.girth.entity.ICAFGirthExt;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One ruler record: a height (type 2) or a girth measurement (type 1, the parts are in ext).
 */
@EntityName("ICAFHeight")
public class ICAFHeight implements Serializable, Cloneable {
    /**
     * Named _id through FieldAlias and marked FieldIgnore.
     */
    @FieldAlias("_id")
    @FieldIgnore
    private Long dbId;

    /**
     * This is the value matched by the single-row delete request and by the delete-by-data-id list
     * request.
     */
    @FieldAlias("data_id")
    @FieldOption
    private String data_id;
    private long account_id;
    private long uid;
    private String device_id;
    private long measure_time;
    /**
     * The height queries filter on type 2, and getGirthExt parses ext only when type is 1.
     */
    private int type;
    private int mode;
    private long distance;
    private double distance_cm;
    private double distance_in;
    private int precision_cm;
    private int precision_in;
    private int sex;
    private int height;
    private String weight;
    private String birthday;
    private int people_type;
    private String ext;
    private String app_ver;
    private String data_flag;
    /**
     * The not-synced query selects rows whose syncState is 1.
     */
    private int syncState;
    /**
     * The cached girth parts are marked FieldFlag and left out of fastjson output, so JSON output
     * sees the parts only through ext, after setExtByGirthExt has run.
     */
    @FieldFlag
    @JSONField(serialize = false)
    private ICAFGirthExt girthExt;

    /**
     * A shallow copy.
     */
    @Override
    @JSONField(serialize = false)
    public ICAFHeight clone() {
        // super.clone copies field by field, so the copy shares girthExt and other referenced
        // objects with the original, and a change to the copy's girth parts also shows in the
        // original.
        try {
            return (ICAFHeight) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen because the class implements Cloneable, so the checked exception
            // is turned into an error.
            throw new AssertionError(e);
        }
    }

    /**
     * The girth parts, read from ext once and then kept, so changes made to it are written back by
     * setExtByGirthExt.
     */
    @JSONField(serialize = false)
    public ICAFGirthExt getGirthExt() {
        // The cache is checked first, so a later change to ext or type does not refresh girthExt.
        // Calling setGirthExt(null) clears it.
        if (girthExt == null) {
            // Example: type 2, or an ext that is null or empty, skips parsing and falls through to
            // a new, empty ICAFGirthExt.
            if (type == 1 && ext != null && !ext.isEmpty()) {
                girthExt = ICAFJson.toJavaObject(ext, ICAFGirthExt.class);
            }
            // This also covers a parse that yields null, so the getter never returns null.
            if (girthExt == null) {
                girthExt = new ICAFGirthExt();
            }
        }
        return girthExt;
    }

    @JSONField(serialize = false)
    public int getGirthPrecision_cm() {
        return getGirthExt().getPrecision_cm();
    }

    /**
     * Setting a precision creates the girth object if needed, but ext does not change until
     * setExtByGirthExt runs.
     */
    public void setGirthPrecision_cm(int precision) {
        getGirthExt().setPrecision_cm(precision);
    }

    @JSONField(serialize = false)
    public int getGirthPrecision_in() {
        return getGirthExt().getPrecision_in();
    }

    public void setGirthPrecision_in(int precision) {
        getGirthExt().setPrecision_in(precision);
    }

    /**
     * Replaces whatever ext held with the cached girth object. If nothing was cached, it writes a
     * fresh one whose values are all 0.
     */
    public void setExtByGirthExt() {
        ext = ICAFJson.beanToJson(getGirthExt());
    }

    public void setExtByHeightExt() {
        // Example: precision_cm 1 and precision_in 2 give a map with just those two keys, which is
        // written as JSON into ext. girthExt is left unchanged.
        HashMap<String, Integer> heightExt = new HashMap<>();
        heightExt.put("precision_cm", precision_cm);
        heightExt.put("precision_in", precision_in);
        ext = ICAFJson.beanToJson(heightExt);
    }

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public long getAccount_id() {
        return account_id;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public long getMeasure_time() {
        return measure_time;
    }

    public void setMeasure_time(long measure_time) {
        this.measure_time = measure_time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public double getDistance_cm() {
        return distance_cm;
    }

    public void setDistance_cm(double distance_cm) {
        this.distance_cm = distance_cm;
    }

    public double getDistance_in() {
        return distance_in;
    }

    public void setDistance_in(double distance_in) {
        this.distance_in = distance_in;
    }

    public int getPrecision_cm() {
        return precision_cm;
    }

    public void setPrecision_cm(int precision_cm) {
        this.precision_cm = precision_cm;
    }

    public int getPrecision_in() {
        return precision_in;
    }

    public void setPrecision_in(int precision_in) {
        this.precision_in = precision_in;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getPeople_type() {
        return people_type;
    }

    public void setPeople_type(int people_type) {
        this.people_type = people_type;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getApp_ver() {
        return app_ver;
    }

    public void setApp_ver(String app_ver) {
        this.app_ver = app_ver;
    }

    public String getData_flag() {
        return data_flag;
    }

    public void setData_flag(String data_flag) {
        this.data_flag = data_flag;
    }

    public int getSyncState() {
        return syncState;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    /**
     * Replaces the cache without touching ext. Passing null makes the next getGirthExt parse ext
     * again.
     */
    public void setGirthExt(ICAFGirthExt girthExt) {
        this.girthExt = girthExt;
    }
}
