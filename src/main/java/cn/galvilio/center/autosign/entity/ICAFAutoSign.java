/*
 * Record holding account and user ids, measure and signed times, display name and avatar, plus a
 * weight kept as a JSON string. The constructor serializes an ICAFWeight into strWeightJson, and
 * getIcafWeight parses it back lazily and caches the object, so the string is what is held until
 * the first read.
 */
package cn.galvilio.center.autosign.entity;

import android.text.TextUtils;

import annotation.marker.EntityName;
import annotation.marker.FieldAlias;
import annotation.marker.FieldFlag;
import annotation.marker.FieldIgnore;
import annotation.marker.FieldOption;
import cn.galvilio.base.ICAFJson;
import cn.galvilio.center.weight.entity.ICAFWeight;

import java.io.Serializable;

@EntityName("ICAFAutoSign")
public class ICAFAutoSign implements Serializable {
    /**
     * Boxed Long, so it can be null before a value is assigned.
     */
    @FieldAlias("_id")
    @FieldIgnore
    private Long dbId;

    @FieldAlias("data_id")
    @FieldOption
    private String data_id;

    private long account_id;
    private long uid;
    private long measure_time;
    private long signed_time;
    /**
     * Serialized form of the weight; setting it after getIcafWeight has cached an object does not
     * replace that object.
     */
    private String strWeightJson;

    private String nickName;
    private String avatarUrl;

    /**
     * Filled only by getIcafWeight; no constructor sets it, so toString shows null until the
     * getter has run.
     */
    @FieldFlag
    private ICAFWeight icafWeight;

    public long getAccount_id() {
        return account_id;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public Long getDbId() {
        return dbId;
    }

    /**
     * Parses strWeightJson only when nothing is cached and the string is non-empty, and keeps the
     * result for later calls.
     */
    public ICAFWeight getIcafWeight() {
        if (null == icafWeight && !TextUtils.isEmpty(strWeightJson)) {
            icafWeight = ICAFJson.toJavaObject(strWeightJson, ICAFWeight.class);
        }
        // With no JSON, or a parse that yields null, a new empty ICAFWeight is returned on every
        // call and not stored, so edits to it are lost.
        return null == icafWeight ? new ICAFWeight() : icafWeight;
    }

    public long getMeasure_time() {
        return measure_time;
    }

    public String getNickName() {
        return nickName;
    }

    public long getSigned_time() {
        return signed_time;
    }

    public String getStrWeightJson() {
        return strWeightJson;
    }

    public long getUid() {
        return uid;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public void setMeasure_time(long measure_time) {
        this.measure_time = measure_time;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSigned_time(long signed_time) {
        this.signed_time = signed_time;
    }

    public void setStrWeightJson(String strWeightJson) {
        this.strWeightJson = strWeightJson;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "ICAFAutoSign{" +
                "dbId=" + dbId +
                ", data_id='" + data_id + '\'' +
                ", account_id=" + account_id +
                ", uid=" + uid +
                ", measure_time=" + measure_time +
                ", signed_time=" + signed_time +
                ", strWeightJson='" + strWeightJson + '\'' +
                ", nickName='" + nickName + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", icafWeight=" + icafWeight +
                '}';
    }

    /**
     * The weight object itself is not kept; only its JSON from ICAFJson.beanToJson is stored, and
     * it is parsed again on first read.
     */
    public ICAFAutoSign(String data_id, long account_id, long uid, long measure_time, long signed_time, ICAFWeight icafWeight) {
        this.data_id = data_id;
        this.account_id = account_id;
        this.uid = uid;
        this.measure_time = measure_time;
        this.signed_time = signed_time;
        this.strWeightJson = ICAFJson.beanToJson(icafWeight);
    }

    /**
     * Leaves every field at its default, for callers that fill the record through the setters.
     */
    public ICAFAutoSign() {
    }
}
