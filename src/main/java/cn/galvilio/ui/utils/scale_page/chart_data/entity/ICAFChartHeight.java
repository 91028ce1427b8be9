/*
 * Holds one point of a height chart. setIcafHeight copies the record's time and height into
 * measured_time and fValueCm, and setIcafLorriLix turns the standard's Double values into
 * listStandard, so those fields follow whatever was set last. The period fields and keys are plain
 * values that callers set themselves.
 */
package cn.galvilio.ui.utils.scale_page.chart_data.entity;

import java.util.ArrayList;
import java.util.List;

import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.height_standard.entity.ICAFLorriLix;

/**
 * One point of a height chart: a day, month or year, its height record (height in cm) and the
 * seven growth-standard curve values at that age.
 */
public class ICAFChartHeight {
    /** Seconds since 1970. */
    public long measured_time;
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
    public ICAFHeight icafHeight;
    /**
     * Only setIcafHeight fills this; it is the record's distance_cm narrowed to float, so 172.35
     * becomes the nearest float to it.
     */
    public float fValueCm;
    public ICAFLorriLix icafLorriLix;
    /**
     * A new list built from the standard on each setIcafLorriLix call, so it does not share
     * storage with the standard's own list.
     */
    public List<Float> listStandard;

    public ICAFHeight getIcafHeight() {
        return icafHeight;
    }

    /**
     * Takes the record's time and its height in cm; null leaves both as they are.
     */
    public void setIcafHeight(ICAFHeight icafHeight) {
        this.icafHeight = icafHeight;
        if (icafHeight != null) {
            // This overwrites any measured_time set earlier, so a caller that wants its own time
            // must set it after the record.
            this.measured_time = icafHeight.getMeasure_time();
            this.fValueCm = (float) icafHeight.getDistance_cm();
        }
    }

    public float getfValueCm() {
        return fValueCm;
    }

    public ICAFLorriLix getIcafLorriLix() {
        return icafLorriLix;
    }

    /**
     * The standard's values become the curve values; null clears them.
     */
    public void setIcafLorriLix(ICAFLorriLix icafLorriLix) {
        this.icafLorriLix = icafLorriLix;
        // Cleared first so that a standard with no list leaves no curve values from an earlier
        // standard behind.
        this.listStandard = null;
        if (icafLorriLix != null && icafLorriLix.getList() != null) {
            listStandard = new ArrayList<>();
            for (Double value : icafLorriLix.getList()) {
                // Null entries become 0 rather than being skipped, so positions stay aligned with
                // the standard's list: [100.0, null, 110.5] gives [100.0f, 0f, 110.5f].
                listStandard.add(value == null ? 0f : value.floatValue());
            }
        }
    }

    public List<Float> getListStandard() {
        return listStandard;
    }
}
