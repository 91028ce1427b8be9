/*
 * Holds one point of a girth chart, the period it covers and the record and part values picked for
 * it, as plain fields with getters and setters. Nothing here derives one field from another, so
 * callers must fill the period fields, the record and the map together for the point to agree with
 * itself.
 */
package cn.galvilio.ui.utils.scale_page.chart_data.entity;

import java.util.HashMap;

import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.center.height.entity.ICAFHeight;

/**
 * One point of a girth chart: a day, month or year, the last girth record in it and its part
 * values by part key.
 */
public class ICAFChartGirth {
    /** Seconds since 1970. */
    public long measured_time;
    /**
     * The day, month and year fields and the three key strings are stored exactly as given; no
     * setter checks them against measured_time or against each other.
     */
    public int day;
    public int month;
    public int year;
    public String strKeyDay;
    public String strKeyMonth;
    public String strKeyYear;

    public long getMeasured_time() {
        return measured_time;
    }

    public void setMeasured_time(long measured_time) {
        this.measured_time = measured_time;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getStrKeyDay() {
        return strKeyDay;
    }

    public void setStrKeyDay(String strKeyDay) {
        this.strKeyDay = strKeyDay;
    }

    public String getStrKeyMonth() {
        return strKeyMonth;
    }

    public void setStrKeyMonth(String strKeyMonth) {
        this.strKeyMonth = strKeyMonth;
    }

    public String getStrKeyYear() {
        return strKeyYear;
    }

    public void setStrKeyYear(String strKeyYear) {
        this.strKeyYear = strKeyYear;
    }
    /**
     * The record chosen for this period is stored as an ICAFHeight; setting it does not change
     * measured_time or the part map.
     */
    public ICAFHeight icafHeight;
    /**
     * Part values keyed by string, unlike the weight point, which keys its map by Integer.
     */
    public HashMap<String, ICAFBodyIndexInfo> hashMapLastBodyIndex;

    public ICAFHeight getIcafHeight() {
        return icafHeight;
    }

    public void setIcafHeight(ICAFHeight icafHeight) {
        this.icafHeight = icafHeight;
    }

    /**
     * Returns the stored map itself, so changes made by the caller are seen by every later reader
     * of this point.
     */
    public HashMap<String, ICAFBodyIndexInfo> getHashMapLastBodyIndex() {
        return hashMapLastBodyIndex;
    }

    public void setHashMapLastBodyIndex(HashMap<String, ICAFBodyIndexInfo> hashMapLastBodyIndex) {
        this.hashMapLastBodyIndex = hashMapLastBodyIndex;
    }
}
