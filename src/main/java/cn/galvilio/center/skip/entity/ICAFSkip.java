/*
 * Stores a session's totals as flat fields and keeps its run list as JSON text in ext. getFreqs
 * parses ext once and caches the runs, and setExtBySkipExt writes the cached runs back into ext.
 * Because freqs is marked not to serialize, the runs reach any fastjson output only inside ext.
 * After setFreqs, or after editing the cached list, call setExtBySkipExt before the session is
 * saved or sent.
 */
package cn.galvilio.center.skip.entity;

import annotation.marker.EntityName;
import annotation.marker.FieldAlias;
import annotation.marker.FieldFlag;
import annotation.marker.FieldIgnore;
import annotation.marker.FieldOption;
import cn.galvilio.base.ICAFJson;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * One skip-rope session. The per-run list (freqs) is kept in ext.
 */
@EntityName("ICAFSkip")
public class ICAFSkip implements Serializable {
    /**
     * Aliased to _id and marked FieldIgnore, with no accessor in this class.
     */
    @FieldAlias("_id")
    @FieldIgnore
    private Long dbId;

    @FieldAlias("data_id")
    @FieldOption
    private String data_id;
    private long account_id;
    private long uid;
    private String device_id;
    private long measure_time;
    private int mode;
    private int setting;
    private int skip_count;
    private int time;
    private double calories_burned;
    private int avg_freq;
    private int fastest_freq;
    private int most_jump;
    private int tripCount;
    private double fat_burn_efficiency;
    /**
     * JSON text holding the run list under the key freqs; freqs is derived from it.
     */
    private String ext;
    private String app_ver;
    private String data_flag;
    private int syncState;
    /**
     * Cache of the runs parsed from ext; fastjson leaves it out when writing, so ext is the only
     * place the runs are carried.
     */
    @FieldFlag
    @JSONField(serialize = false)
    private List<ICAFSkipFreq> freqs;

    public List<ICAFSkipFreq> getFreqs() {
        // Parses only while nothing is cached and ext has text, so a later setExt does not replace
        // runs that are already cached.
        if (freqs == null && ext != null && !ext.isEmpty()) {
            // Parses ext as a throwaway ICAFSkip, so the freqs key fills it through setFreqs; for
            // example, {"freqs":[{"skip_count":30,"duration":15}]} yields one run of 30 jumps with
            // duration 15. Any other matching keys in ext land on the throwaway object and are
            // discarded.
            ICAFSkip extSkip = ICAFJson.toJavaObject(ext, ICAFSkip.class);
            // The cache stays null when parsing gives null or ext has no freqs key, so the next
            // call parses again.
            freqs = extSkip == null ? null : extSkip.freqs;
        }
        return freqs;
    }

    /**
     * Writes the run list into ext as {"freqs": [...]}.
     */
    public void setExtBySkipExt() {
        HashMap<String, Object> skipExt = new HashMap<>();
        // Calling getFreqs loads the runs from ext first, so calling this on a freshly read
        // session rewrites the same runs instead of dropping them.
        skipExt.put("freqs", getFreqs());
        ext = ICAFJson.beanToJson(skipExt);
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

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getSetting() {
        return setting;
    }

    public void setSetting(int setting) {
        this.setting = setting;
    }

    public int getSkip_count() {
        return skip_count;
    }

    public void setSkip_count(int skip_count) {
        this.skip_count = skip_count;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public double getCalories_burned() {
        return calories_burned;
    }

    public void setCalories_burned(double calories_burned) {
        this.calories_burned = calories_burned;
    }

    public int getAvg_freq() {
        return avg_freq;
    }

    public void setAvg_freq(int avg_freq) {
        this.avg_freq = avg_freq;
    }

    public int getFastest_freq() {
        return fastest_freq;
    }

    public void setFastest_freq(int fastest_freq) {
        this.fastest_freq = fastest_freq;
    }

    public int getMost_jump() {
        return most_jump;
    }

    public void setMost_jump(int most_jump) {
        this.most_jump = most_jump;
    }

    public int getTripCount() {
        return tripCount;
    }

    public void setTripCount(int tripCount) {
        this.tripCount = tripCount;
    }

    public double getFat_burn_efficiency() {
        return fat_burn_efficiency;
    }

    public void setFat_burn_efficiency(double fat_burn_efficiency) {
        this.fat_burn_efficiency = fat_burn_efficiency;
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
     * Replaces the cache without touching ext; call setExtBySkipExt afterwards to bring ext in
     * line.
     */
    public void setFreqs(List<ICAFSkipFreq> freqs) {
        this.freqs = freqs;
    }
}
