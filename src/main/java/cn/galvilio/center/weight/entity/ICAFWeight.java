/*
 * Holds one weight measurement. Flat values such as ids, user data, time and weight in several
 * units sit beside body composition, electrode and balance parts and device details, which are all
 * stored as JSON in ext. Part getters and device accessors call initWeightExt. It parses ext once
 * into the cached icafWeightExt and fills any parts that are still null. setExtByWeightExt works
 * the other way and writes the parts and device fields back into ext. Changes reach ext only after
 * that call.
 */
package cn.galvilio.center.weight.entity;

import cn.galvilio.base.ICAFJson;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import annotation.marker.EntityName;
import annotation.marker.FieldAlias;
import annotation.marker.FieldFlag;
import annotation.marker.FieldIgnore;
import annotation.marker.FieldOption;
import app.units.UnitConverter;

@EntityName("ICAFWeight")
public class ICAFWeight implements Serializable, Cloneable {

    /**
     * Object.clone makes a shallow copy, so the clone shares its composition, electrode, balance
     * and icafWeightExt objects with the original. Changing one of these in either object changes
     * both. The null return can't be reached, because the class implements Cloneable.
     */
    @Override
    @JSONField(serialize = false)
    public ICAFWeight clone() {
        try {
            return (ICAFWeight) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Long getDbId() {
        return dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    /**
     * Boxed Long, so unlike the primitive ids below it can hold null.
     */
    @FieldAlias(value = "_id")
    @FieldIgnore
    private Long dbId;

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

    private long account_id;
    private long uid;
    private int sex;
    private int age;
    private int height;
    private int people_type;
    private long measure_time;
    private String device_id; // 设备mac
    @FieldAlias(value = "data_id")
    @FieldOption
    private String data_id;
    private int weight_g;

    public int getWeight_st() {
        return weight_st;
    }

    public void setWeight_st(int weight_st) {
        this.weight_st = weight_st;
    }

    public double getWeight_st_lb() {
        return weight_st_lb;
    }

    public void setWeight_st_lb(double weight_st_lb) {
        this.weight_st_lb = weight_st_lb;
    }

    private double weight_kg;

    private double weight_lb;

    private int weight_st;//斯通
    private double weight_st_lb;//斯通
    private int kg_div;
    private int lb_div;
    private String bmi;
    private String pbf;
    private String imps;

    public void setIcafComposition(ICAFComposition icafComposition) {
        this.icafComposition = icafComposition;
    }

    /**
     * Left out of this object's JSON; its contents are stored only through ext.
     */
    @FieldFlag
    @JSONField(serialize = false)
    private ICAFComposition icafComposition;

    public void setIcafElectrode(ICAFElectrode icafElectrode) {
        this.icafElectrode = icafElectrode;
    }

    @FieldFlag
    @JSONField(serialize = false)
    private ICAFElectrode icafElectrode;

    public int getBfa_type() {
        return bfa_type;
    }

    public void setBfa_type(int bfa_type) {
        this.bfa_type = bfa_type;
    }

    public int getElectrode() {
        return electrode;
    }

    public void setElectrode(int electrode) {
        this.electrode = electrode;
    }

    private int bfa_type;
    private int electrode;
    private String ext;

    /**
     * set icafBalance data
     */
    public void setIcafBalance(ICAFBalance icafBalance) {
        this.icafBalance = icafBalance;
    }
    @FieldFlag
    @JSONField(serialize = false)
    private ICAFBalance icafBalance;

    private String app_ver;// app版本号
    private String data_flag;// 数据标识做区分

    /**
     * Left out of JSON, so the sync state is never sent along with the measurement.
     */
    @JSONField(serialize = false)
    private int syncState;

    public double getWeight_kg() {
        return weight_kg;
    }

    public void setWeight_kg(double weight_kg) {
        this.weight_kg = weight_kg;
    }

    public double getWeight_lb() {
        return weight_lb;
    }

    public void setWeight_lb(double weight_lb) {
        this.weight_lb = weight_lb;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getPeople_type() {
        return people_type;
    }

    public void setPeople_type(int people_type) {
        this.people_type = people_type;
    }

    public long getMeasure_time() {
        return measure_time;
    }

    public void setMeasure_time(long measure_time) {
        this.measure_time = measure_time;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public int getWeight_g() {
        return weight_g;
    }

    public void setWeight_g(int weight_g) {
        this.weight_g = weight_g;
    }


    public int getKg_div() {
        return kg_div;
    }

    public void setKg_div(int kg_div) {
        this.kg_div = kg_div;
    }

    public int getLb_div() {
        return lb_div;
    }

    public void setLb_div(int lb_div) {
        this.lb_div = lb_div;
    }

    public String getBmi() {
        return bmi;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public String getPbf() {
        return pbf;
    }

    public String getImps() {
        return imps;
    }

    public void setImps(String imps) {
        this.imps = imps;
    }

    public ICAFComposition getIcafComposition() {
        if(icafComposition==null){
            // Loading from ext also fills icafElectrode and icafBalance where they are still
            // null. A part set through its setter keeps its value.
            initWeightExt();
        }
        return icafComposition;
    }

    /**
     * Loads the electrode part the same lazy way. ext is parsed only once, because initWeightExt
     * reuses icafWeightExt after the first call.
     */
    public ICAFElectrode getIcafElectrode() {
         if(icafElectrode==null){
            initWeightExt();
        }
        return icafElectrode;
    }

    public ICAFBalance getIcafBalance() {
        if(icafBalance==null){
            initWeightExt();
        }
        return icafBalance;
    }
    /**
     * pbf parsed as a double
     * @return pbf
     */
    @JSONField(serialize = false)
    public double getDoublePbf() {
        // Marked serialize=false so the parsed value doesn't show up as an extra JSON key next to
        // the pbf string.
        return UnitConverter.parseDouble(pbf);
    }

    public void setPbf(String pbf) {
        this.pbf = pbf;
    }




    public String getExt() {
        return ext;
    }

    /**
     * Setting a new ext after icafWeightExt has been parsed does not parse it again. initWeightExt
     * parses only while icafWeightExt is null, and parts that are already loaded stay as they are.
     */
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
     * Rebuilds ext from scratch. A part is written only when it reports having values. For
     * composition that means subcutaneousFatPercent and boneMass are both above 0, so 12.5 and 2.8
     * keep it, while a boneMass of 0 writes it as null.
     */
    @JSONField(serialize = false)
    public void setExtByWeightExt() {

        ICAFWeightExt ext = new ICAFWeightExt();
        // The getter call comes first so the lazy load has filled icafComposition before the field
        // itself is read in the ternary.
        ext.setBody_composition(getIcafComposition().isHadValue() ? icafComposition : null);
        ext.setSegmental_data(getIcafElectrode().isHadValues() ? icafElectrode : null);
        ext.setBalance(getIcafBalance().isHadValues()?icafBalance:null);
        // icafWeightExt is null only when all three parts were set through setters and nothing has
        // loaded it yet. In that case the device fields are not written to the new ext.
        if (icafWeightExt != null){
            ext.setDevice_sub_scale_type(icafWeightExt.getDevice_sub_scale_type());
            ext.setDevice_model(icafWeightExt.getDevice_model());
            ext.setImps_original(icafWeightExt.getImps_original());
        }
        // The new JSON replaces the previous ext string entirely.
        String json = ICAFJson.beanToJson(ext);
        this.ext = json;
    }



    /** 解析扩展字段 */
    public void initWeightExt() {
        /** 数据解析 */
        if (icafWeightExt == null) {
            // Parses ext only while the cache is empty. After a later change to ext,
            // setIcafWeightExt(null) makes the next access parse again.
            icafWeightExt = ICAFJson.toJavaObject(this.ext, ICAFWeightExt.class);
            // An empty ICAFWeightExt stands in when parsing yields null. This keeps the cache
            // non-null for the getters below and for the device accessors.
            if (icafWeightExt == null) {
                icafWeightExt =  new ICAFWeightExt();
            }
        }
        // Only parts that are still null are taken from ext, keeping values set through their
        // setters.
        if (icafComposition == null) icafComposition = icafWeightExt.getBody_composition();
        if (icafElectrode == null) icafElectrode = icafWeightExt.getSegmental_data();
        if (icafBalance == null) icafBalance = icafWeightExt.getBalance();
    }

    /**
     * Device fields exist only inside icafWeightExt, not as fields of their own. serialize=false
     * keeps them from becoming JSON keys of this object.
     */
    @JSONField(serialize = false)
    public String getDeviceModel() {
        if (icafWeightExt == null) {
            initWeightExt();
        }
        return icafWeightExt.getDevice_model();
    }

    @JSONField(serialize = false)
    public void setDeviceModel(String device_model) {
        // Loading first keeps everything already parsed from ext. The change stays in the cache
        // until setExtByWeightExt writes it out.
        if (icafWeightExt == null) {
            initWeightExt();
        }
        icafWeightExt.setDevice_model(device_model);
    }

    @JSONField(serialize = false)
    public String getImpsOriginal() {
        if (icafWeightExt == null) {
            initWeightExt();
        }
        return icafWeightExt.getImps_original();
    }

    @JSONField(serialize = false)
    public void setImpsOriginal(String imps_original) {
        if (icafWeightExt == null) {
            initWeightExt();
        }
        icafWeightExt.setImps_original(imps_original);
    }
    @JSONField(serialize = false)
    public int getDeviceSubType() {
        if (icafWeightExt == null) {
            initWeightExt();
        }
        return icafWeightExt.getDevice_sub_scale_type();
    }

    @JSONField(serialize = false)
    public void setDeviceSubType(int device_sub_scale_type) {
        if (icafWeightExt == null) {
            initWeightExt();
        }
        icafWeightExt.setDevice_sub_scale_type(device_sub_scale_type);
    }




    /**
     * Cached parse of ext. It is the only place the device model, original imps and sub scale type
     * are held between calls.
     */
    @FieldFlag
    @JSONField(serialize = false)
    private ICAFWeightExt icafWeightExt;


    /**
     * Unlike the part getters, this does not load lazily. It returns null until something parses
     * ext or sets the cache.
     */
    @JSONField(serialize = false)
    public ICAFWeightExt getIcafWeightExt() {
        return icafWeightExt;
    }

    /**
     * Replacing the cache changes where the device accessors and initWeightExt read from. Parts
     * that are already non-null are not filled again from it.
     */
    public void setIcafWeightExt(ICAFWeightExt icafWeightExt) {
        this.icafWeightExt = icafWeightExt;
    }

    /**
     * Reads the fields directly, so printing never triggers a parse of ext.
     */
    @Override
    public String toString() {
        return "ICAFWeight{" +
                "dbId=" + dbId +
                ", account_id=" + account_id +
                ", uid=" + uid +
                ", sex=" + sex +
                ", age=" + age +
                ", height=" + height +
                ", people_type=" + people_type +
                ", measure_time=" + measure_time +
                ", device_id='" + device_id + '\'' +
                ", data_id='" + data_id + '\'' +
                ", weight_g=" + weight_g +
                ", weight_kg=" + weight_kg +
                ", weight_lb=" + weight_lb +
                ", weight_st=" + weight_st +
                ", weight_st_lb=" + weight_st_lb +
                ", kg_div=" + kg_div +
                ", lb_div=" + lb_div +
                ", bmi='" + bmi + '\'' +
                ", pbf='" + pbf + '\'' +
                ", imps='" + imps + '\'' +
                ", bfa_type=" + bfa_type +
                ", electrode=" + electrode +
                ", ext='" + ext + '\'' +
                ", app_ver='" + app_ver + '\'' +
                ", data_flag='" + data_flag + '\'' +
                ", syncState=" + syncState +
                ", icafWeightExt=" + icafWeightExt +
                ", icafElectrode=" + icafElectrode +
                ", icafBalance=" + icafBalance +
                ", icafComposition=" + icafComposition +
                '}';
    }
}
