/*
 * Decides whether a reminder should fire now: its time must equal the current hour and minute,
 * today must be in its day list, and it must not have fired within the last minute. A true result
 * also stamps the reminder's last fire time, so repeated checks within that minute return false.
 */
package app.mine;

import cn.galvilio.ui.utils.DateUtils2;

import java.util.Calendar;
import java.util.List;

public class WeightingReminderChecker {
    public static boolean isReminderDue(WeightingReminder reminder){
        if(reminder==null){
            return false;
        }
        List<Integer> dateList = reminder.getDates();
        String timeStr = reminder.getTime();
        long currentTimer = System.currentTimeMillis();
        String formattedTimeStr = DateUtils2.formatDate(currentTimer, "HH:mm");
        // This runs before any day work, so a null time or any other minute returns false at once.
        if(timeStr==null||!timeStr.equals(formattedTimeStr)){
            return false;
        }
        if(dateList== null){
            return false;
        }
        //如果一分钟之内重复调用，则直接跳过
        if(currentTimer - reminder.getLastReminderTime()<=1000*60){
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        // Calendar has Sunday=1, so day runs 0..6. Entry d matches when day == (d+1) % 7, e.g. Monday
        // gives day 1, matching d=0, and Sunday gives day 0, matching d=6.
        int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        duplicateCheck:{
            for(int i=0;i<dateList.size();i++) {
                if (!(day == (dateList.get(i) + 1) % 7)) {
                    continue;
                }
                // The time is recorded only on a match, so calls that fail an earlier check leave
                // the stamp unchanged.
                reminder.setLastReminderTime(System.currentTimeMillis());
                //最长60s，保底防重
                return true;
            }
        }
        return false;
    }

}
