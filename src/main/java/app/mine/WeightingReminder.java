/*
 * Data bean for one weighing reminder: a time, a list of day numbers, a message and an open state,
 * serialized with fastjson.
 */
package app.mine;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class WeightingReminder{

    /**
     * WeightingReminderChecker compares this as an exact "HH:mm" string, so "07:05" can match but
     * "7:05" never does.
     */
    public String time;
    public List<Integer> dates;
    public String reminderMessage;
    public String isOpen;
    /**
     * Left out of JSON output, so a reminder that is written and read back starts again at 0,
     * which passes the checker's one-minute gate.
     */
    @JSONField(serialize = false)
    public long lastReminderTime;//目前只是用于记录本次的提示时间

    public List<Integer> getDates() {
        return dates;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public long getLastReminderTime() {
        return lastReminderTime;
    }

    public String getReminderMessage() {
        return reminderMessage;
    }

    public String getTime() {
        return time;
    }

    public void setDates(List<Integer> dates) {
        this.dates = dates;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public void setLastReminderTime(long lastReminderTime) {
        this.lastReminderTime = lastReminderTime;
    }

    public void setReminderMessage(String reminderMessage) {
        this.reminderMessage = reminderMessage;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "ICAFWeightingReminder{" +
                "time='" + time + '\'' +
                ", date=" + dates +
                ", reminderMessage='" + reminderMessage + '\'' +
                ", isOpen='" + isOpen + '\'' +
                ", lastReminderTimer=" + lastReminderTime +
                '}';
    }
}
