/*
 * Formats epoch-millisecond timestamps as text, parses date strings into epoch seconds, and
 * derives an age in years from a "yyyy-MM-dd" birthday. The public formats are shared static
 * instances, while every method builds its own SimpleDateFormat per call. parseDateParts reuses
 * parseTimestamp and scales its seconds back to milliseconds, so an unparseable string reaches it
 * as 0.
 */
package cn.galvilio.ui.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class DateUtils2 {
    /**
     * Shared formatters; each reads and prints in the device's default time zone and locale, fixed
     * when the class loads.
     */
    public static final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    public static final SimpleDateFormat shortTimeFormat = new SimpleDateFormat("HH:mm");

    /**
     * Boxing to Long lets DateFormat.format(Object) treat the value as epoch milliseconds, so this
     * gives the same text as formatDate.
     */
    public static String formatTime(long timestamp, String pattern) {
        return new SimpleDateFormat(pattern).format(Long.valueOf(timestamp));
    }

    /**
     * Formats a duration rather than an instant: UTC removes the local offset, so 3,725,000 ms
     * prints 01:02:05. HH wraps at 24 hours, so 90,000,000 ms prints 01:00:00.
     */
    public static String formatElapsed(long elapsedMillis) {
        SimpleDateFormat gmtFormat = new SimpleDateFormat("HH:mm:ss");
        gmtFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return gmtFormat.format(Long.valueOf(elapsedMillis));
    }

    /**
     * Age in years from a "yyyy-MM-dd" birthday. Falls back to 24 for a missing or unreadable
     * date, 18 for a date in the future and 5 for a negative result.
     */
    public static int calculateAge(String dateStr) {
        // Preset so that the catch block returns the 24 fallback when parsing throws.
        int age = 24;
        if (dateStr == null) {
            return 24;
        }
        try {
            Date birthDate = new SimpleDateFormat("yyyy-MM-dd").parse(dateStr);
            Calendar birthCal = Calendar.getInstance();
            birthCal.setTime(birthDate);
            Calendar nowCal = Calendar.getInstance();
            nowCal.setTime(new Date());
            // A future birthday returns 18 before any year arithmetic runs.
            if (birthCal.after(nowCal)) {
                return 18;
            }
            age = nowCal.get(Calendar.YEAR) - birthCal.get(Calendar.YEAR);
            // Month times 100 plus day gives one comparable number per date. Calendar months start
            // at 0, so July 19 is 619 and May 30 is 430.
            int nowDayOfYear = nowCal.get(Calendar.MONTH) * 100 + nowCal.get(Calendar.DAY_OF_MONTH);
            int birthDayOfYear = birthCal.get(Calendar.MONTH) * 100 + birthCal.get(Calendar.DAY_OF_MONTH);
            // Birthday not yet reached this year: born on July 19, today May 30 twenty years
            // later gives 19.
            if (nowDayOfYear < birthDayOfYear) {
                age--;
            }
            if (age < 0) {
                return 5;
            }
            return age;
        } catch (Exception e) {
            e.printStackTrace();
            return age;
        }
    }

    /**
     * Returns {year, month 1 to 12, day} in the default time zone. When parsing fails, the 0 from
     * parseTimestamp yields the calendar date of the epoch instant.
     */
    public static int[] parseDateParts(String dateStr, String pattern) {
        int[] parts = new int[3];
        long millis = parseTimestamp(dateStr, pattern) * 1000;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        parts[0] = cal.get(Calendar.YEAR);
        parts[1] = cal.get(Calendar.MONTH) + 1;
        parts[2] = cal.get(Calendar.DAY_OF_MONTH);
        return parts;
    }

    public static String formatDate(long timestamp, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(timestamp));
    }

    /** Parses the date and returns it in seconds, or 0 when it cannot be parsed. */
    public static long parseTimestamp(String dateStr, String pattern) {
        // An invalid pattern throws here, outside the try, so it reaches the caller, while an
        // unmatched date string lands in the catch and yields 0.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        long seconds = 0;
        try {
            Date date = sdf.parse(dateStr);
            if (date != null) {
                seconds = date.getTime() / 1000;
            }
            return seconds;
        } catch (Exception e) {
            return 0;
        }
    }
}
