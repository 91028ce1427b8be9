/*
 * Holds one bar of a skip chart. addSkip is the only path that grows listSkip and the four totals,
 * so they stay in step as long as records are added only through it. The shown value, its text and
 * its unit are set by callers and are not derived here.
 */
package cn.galvilio.ui.utils.scale_page.chart_data.entity;

import java.util.ArrayList;
import java.util.List;

import cn.galvilio.center.skip.entity.ICAFSkip;

/**
 * One bar of a skip chart: a day, month or year with its skip records and their totals (jumps,
 * seconds, kcal, workouts), the value shown for the chosen total and its unit.
 */
public class ICAFChartSkip {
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
    public ICAFSkip icafSkip;
    /**
     * Created with the object, so addSkip can be called on a new bar with no setup.
     */
    public List<ICAFSkip> listSkip = new ArrayList<>();
    /**
     * The totals start at 0 and only grow through addSkip; nothing resets them, so adding the same
     * records to a reused bar counts them twice.
     */
    public int nTotalSkipCount;
    public int nTotalDuration;
    public int nTotalBurned;
    public int nTotalWorkOut;
    /**
     * nValue, strShowValue and strUnit are set from outside; no code here links them to the
     * totals.
     */
    public int nValue;
    public String strShowValue;
    public String strUnit;

    public ICAFSkip getIcafSkip() {
        return icafSkip;
    }

    /**
     * Sets the single record field only; it neither adds to listSkip nor changes the totals.
     */
    public void setIcafSkip(ICAFSkip icafSkip) {
        this.icafSkip = icafSkip;
    }

    public List<ICAFSkip> getListSkip() {
        return listSkip;
    }

    /**
     * Adds a record to this period and to its totals.
     */
    public void addSkip(ICAFSkip skip) {
        // A null record is ignored and is not counted as a workout.
        if (skip == null) {
            return;
        }
        listSkip.add(skip);
        nTotalSkipCount += skip.getSkip_count();
        nTotalDuration += skip.getTime();
        // Calories are rounded per record before summing, so two records of 2.5 kcal each give 3 +
        // 3 = 6, not a rounded 5.
        nTotalBurned += (int) Math.round(skip.getCalories_burned());
        // Counts one workout per record added, so it equals the size of listSkip.
        nTotalWorkOut++;
    }

    public int getnTotalSkipCount() {
        return nTotalSkipCount;
    }

    public int getnTotalDuration() {
        return nTotalDuration;
    }

    public int getnTotalBurned() {
        return nTotalBurned;
    }

    public int getnTotalWorkOut() {
        return nTotalWorkOut;
    }

    public int getnValue() {
        return nValue;
    }

    public void setnValue(int nValue) {
        this.nValue = nValue;
    }

    public String getStrShowValue() {
        return strShowValue;
    }

    public void setStrShowValue(String strShowValue) {
        this.strShowValue = strShowValue;
    }

    public String getStrUnit() {
        return strUnit;
    }

    public void setStrUnit(String strUnit) {
        this.strUnit = strUnit;
    }
}
