/*
 * Converts between epoch seconds, milliseconds, calendar fields and display text, all in the
 * device's default time zone through Calendar and SimpleDateFormat. The display formatters read
 * the app language from ICAFCommonlyCenter and choose a pattern from it. That language also
 * decides whether month names are English or the default locale's. The fill* methods break a
 * record's measured_time (in seconds) into day, month and year numbers and zero-padded string keys
 * at three granularities. parseDate feeds monthsSinceDate, and startOfDayMillis feeds daysBetween.
 */
package app.units;

import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartGirth;
import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartHeight;
import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartSkip;
import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartWeight;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils2 {
    /**
     * Counts whole calendar months between two epoch-second times by subtracting year*12+month
     * indices, then dropping one month if the end day-of-month has not yet reached the start day.
     * Example: start in month index 2 on day 20 and end in month index 4 of the same year on day
     * 10 gives 2, minus 1, so 1.
     */
    public static int monthsBetween(long startSeconds, long endSeconds) {
        long endMilliseconds = endSeconds * 1000;
        long startMilliseconds = startSeconds * 1000;

        // A start at or before the epoch yields -1. This includes the 0 that parseDate returns on
        // failure. An end earlier than the start also yields -1, so callers can tell an invalid
        // range from zero months.
        if (startMilliseconds <= 0 || endMilliseconds < startMilliseconds) {
            return -1;
        }

        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(startMilliseconds);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(endMilliseconds);
        int startYear = startCalendar.get(Calendar.YEAR);
        int startMonth = startCalendar.get(Calendar.MONTH);
        int startDay = startCalendar.get(Calendar.DAY_OF_MONTH);
        int endYear = endCalendar.get(Calendar.YEAR);
        int endMonth = endCalendar.get(Calendar.MONTH);
        int endDay = endCalendar.get(Calendar.DAY_OF_MONTH);
        int endTotal = endYear * 12 + endMonth;
        // The last month is not complete until the end day reaches the start day, so a partial
        // month is not counted.
        if (startDay > endDay) {
            endTotal -= 1;
        }
        return endTotal - (startYear * 12 + startMonth);
    }

    /**
     * The date string is parsed at local midnight and converted to seconds. An unparseable string
     * becomes 0, which monthsBetween reports as -1.
     */
    public static int monthsSinceDate(String yyyyMMdd, long endSeconds) {
        return monthsBetween(parseDate(yyyyMMdd) / 1000, endSeconds);
    }

    public static int currentTimeSeconds() {
        // Whole seconds since the epoch, truncated and narrowed to int.
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * Keeps the date of the given instant and zeroes the time of day in the default time zone,
     * giving local midnight in milliseconds.
     */
    public static long startOfDayMillis(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static String formatHourMinute(int hour, int minute) {
        return padTwoDigits(hour) + ":" + padTwoDigits(minute);
    }

    public static int daysBetween(long olderSeconds, long newerSeconds) {
        long aStart = startOfDayMillis(olderSeconds * 1000);
        long bStart = startOfDayMillis(newerSeconds * 1000);
        // Both instants are snapped to local midnight first, so only calendar days count. Math.abs
        // makes the argument order irrelevant. Rounding absorbs 23- or 25-hour days around
        // daylight-saving shifts: 23 hours / 24 = 0.958 rounds to 1.
        return Math.abs((int) Math.round((aStart - bStart) / 86400000.0));
    }

    /**
     * Splits a minute count into hours and minutes, each padded to two digits; 75 gives "01:15".
     * Hours do not wrap at 24, so 1500 gives "25:00".
     */
    public static String formatMinutesAsClock(int minutes) {
        int hour = minutes / 60;
        int minute = minutes % 60;
        String h = hour < 10 ? "0" + hour : String.valueOf(hour);
        String m = minute < 10 ? "0" + minute : String.valueOf(minute);
        return h + ":" + m;
    }

    public static String formatTimeHourMinute(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());

        return format.format(new Date(seconds * 1000));
    }

    public static String padTwoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * Korean, simplified Chinese and Japanese get a month-first numeric pattern. Any language
     * string containing "en" gets an abbreviated English month name, forced through
     * Locale.ENGLISH. Every other language gets day-first numbers. formatMonthYear, formatDate and
     * formatDateTime below use the same three-way choice.
     */
    public static String formatDateTimeShort(long seconds) {
        SimpleDateFormat format;
        String language = ICAFCommonlyCenter.getInstance().getLanguage();

        if (language.equals("ko") || "zh_hans".equals(language) || language.equals("ja")) {
            format = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());
        } else if (language.contains("en")) {
            format = new SimpleDateFormat("MMM.d HH:mm", Locale.ENGLISH);
        } else {
            format = new SimpleDateFormat("dd/MM HH:mm", Locale.getDefault());
        }

        return format.format(new Date(seconds * 1000));
    }

    /**
     * Parses "yyyy-MM-dd" as local midnight and returns epoch milliseconds. On a ParseException it
     * prints the stack trace and returns 0 rather than throwing.
     */
    public static long parseDate(String yyyyMMdd) {
        long result = 0;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            result = simpleDateFormat.parse(yyyyMMdd).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String formatYear(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy", Locale.getDefault());
        return format.format(new Date(seconds * 1000));
    }

    public static String formatMonthYear(long seconds) {
        SimpleDateFormat format;
        String language = ICAFCommonlyCenter.getInstance().getLanguage();

        if (language.equals("ko") || "zh_hans".equals(language) || language.equals("ja")) {
            format = new SimpleDateFormat("yyyy/MM", Locale.getDefault());
        } else if (language.contains("en")) {
            format = new SimpleDateFormat("MMM,yyyy", Locale.ENGLISH);
        } else {
            format = new SimpleDateFormat("MM/yyyy", Locale.getDefault());
        }

        return format.format(new Date(seconds * 1000));
    }

    /**
     * m is Calendar's zero-based month (0 is January), unlike the 1-based months the fill* methods
     * store. The hour, minute and second fields keep the current time of day, because only the
     * date fields are set.
     */
    public static String formatDateFromFields(int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, y);
        c.set(Calendar.MONTH, m);
        c.set(Calendar.DAY_OF_MONTH, d);
        return formatDate(c.getTimeInMillis() / 1000);
    }

    public static String formatDate(long seconds) {
        SimpleDateFormat format;
        String language = ICAFCommonlyCenter.getInstance().getLanguage();

        if (language.equals("ko") || "zh_hans".equals(language) || language.equals("ja")) {
            format = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        } else if (language.contains("en")) {
            format = new SimpleDateFormat("MMM.d,yyyy", Locale.ENGLISH);
        } else {
            format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        }

        return format.format(new Date(seconds * 1000));
    }

    public static String formatDateTime(long seconds) {
        SimpleDateFormat format;
        String language = ICAFCommonlyCenter.getInstance().getLanguage();

        if (language.equals("ko") || "zh_hans".equals(language) || language.equals("ja")) {
            format = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        } else if (language.contains("en")) {
            format = new SimpleDateFormat("MMM.d,yyyy HH:mm", Locale.ENGLISH);
        } else {
            format = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
        }

        return format.format(new Date(seconds * 1000));
    }

    public static void fillBodyIndexDate(ICAFBodyIndexInfo b) {
        Calendar c = Calendar.getInstance();
        // measured_time is in seconds. The 1000L literal keeps the multiplication in long
        // arithmetic.
        c.setTimeInMillis(b.getMeasured_time() * 1000L);
        int d = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so adding 1 stores months as 1–12.
        int m = c.get(Calendar.MONTH) + 1;
        int y = c.get(Calendar.YEAR);

        String day = d < 10 ? "0" + d : String.valueOf(d);
        String month = m < 10 ? "0" + m : String.valueOf(m);
        String year = String.valueOf(y);

        b.setDay(d);
        b.setMonth(m);
        b.setYear(y);
        // Zero-padded keys such as "yyyy-MM-dd", "yyyy-MM" and "yyyy" sort in time order as plain
        // text for four-digit years. They also let records that fall on the same day, month or
        // year compare equal as strings.
        b.setStrKeyDay(year + "-" + month + "-" + day);
        b.setStrKeyMonth(year + "-" + month);
        b.setStrKeyYear(year);
    }

    /**
     * Same derivation as fillBodyIndexDate, applied to a weight chart record.
     */
    public static void fillWeightDate(ICAFChartWeight b) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(b.getMeasured_time() * 1000L);
        int d = c.get(Calendar.DAY_OF_MONTH);
        int m = c.get(Calendar.MONTH) + 1;
        int y = c.get(Calendar.YEAR);
        String day = d < 10 ? "0" + d : String.valueOf(d);
        String month = m < 10 ? "0" + m : String.valueOf(m);
        String year = String.valueOf(y);

        b.setDay(d);
        b.setMonth(m);
        b.setYear(y);
        b.setStrKeyDay(year + "-" + month + "-" + day);
        b.setStrKeyMonth(year + "-" + month);
        b.setStrKeyYear(year);
    }

    /**
     * Same derivation as fillBodyIndexDate, applied to a height chart record.
     */
    public static void fillHeightDate(ICAFChartHeight b) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(b.getMeasured_time() * 1000L);
        int d = c.get(Calendar.DAY_OF_MONTH);
        int m = c.get(Calendar.MONTH) + 1;
        int y = c.get(Calendar.YEAR);

        String day = d < 10 ? "0" + d : String.valueOf(d);
        String month = m < 10 ? "0" + m : String.valueOf(m);
        String year = String.valueOf(y);

        b.setDay(d);
        b.setMonth(m);
        b.setYear(y);
        b.setStrKeyDay(year + "-" + month + "-" + day);
        b.setStrKeyMonth(year + "-" + month);
        b.setStrKeyYear(year);
    }

    /**
     * Same derivation as fillBodyIndexDate, applied to a skip chart record.
     */
    public static void fillSkipDate(ICAFChartSkip b) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(b.getMeasured_time() * 1000L);
        int d = c.get(Calendar.DAY_OF_MONTH);
        int m = c.get(Calendar.MONTH) + 1;
        int y = c.get(Calendar.YEAR);

        String day = d < 10 ? "0" + d : String.valueOf(d);
        String month = m < 10 ? "0" + m : String.valueOf(m);
        String year = String.valueOf(y);

        b.setDay(d);
        b.setMonth(m);
        b.setYear(y);
        b.setStrKeyDay(year + "-" + month + "-" + day);
        b.setStrKeyMonth(year + "-" + month);
        b.setStrKeyYear(year);
    }

    /**
     * Same derivation as fillBodyIndexDate, applied to a girth chart record.
     */
    public static void fillGirthDate(ICAFChartGirth b) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(b.getMeasured_time() * 1000L);
        int d = c.get(Calendar.DAY_OF_MONTH);
        int m = c.get(Calendar.MONTH) + 1;
        int y = c.get(Calendar.YEAR);

        String day = d < 10 ? "0" + d : String.valueOf(d);
        String month = m < 10 ? "0" + m : String.valueOf(m);
        String year = String.valueOf(y);

        b.setDay(d);
        b.setMonth(m);
        b.setYear(y);
        b.setStrKeyDay(year + "-" + month + "-" + day);
        b.setStrKeyMonth(year + "-" + month);
        b.setStrKeyYear(year);
    }
}
