package cn.galvilio.ui.utils;

import android.text.TextUtils;

import java.util.List;

/**
 * Lenient number parsing: null, blank or malformed input gives the default. Numeric rounding helpers.
 */
public class NumberUtils {

    public static double toDouble(Object value, double defaultValue) {
        // Number instances are converted directly, without any text parsing.
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value == null) {
            return defaultValue;
        }
        try {
            // A decimal comma is accepted: "3,5" gives 3.5.
            return Double.parseDouble(value.toString().trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double parseDouble(Object value, double defaultValue) {
        return toDouble(value, defaultValue);
    }

    public static double parseDoubleOrDefault(Object value, double defaultValue) {
        return toDouble(value, defaultValue);
    }

    public static double getDoubleOrDefault(Object value, double defaultValue) {
        return toDouble(value, defaultValue);
    }

    public static float toFloat(Object value, float defaultValue) {
        // Narrowed from the double result, so the float default passes through double and back
        // without changing.
        return (float) toDouble(value, defaultValue);
    }

    public static float parseFloat(Object value, float defaultValue) {
        return toFloat(value, defaultValue);
    }

    public static long toLong(Object value, long defaultValue) {
        if (value instanceof Number) {
            // A non-integer Number is truncated, so 3.9 gives 3.
            return ((Number) value).longValue();
        }
        if (value == null) {
            return defaultValue;
        }
        try {
            // Text is parsed strictly as an integer, so "3.5" gives the default instead of 3.
            return Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLong(Object value, long defaultValue) {
        return toLong(value, defaultValue);
    }

    public static int toInt(Object value, int defaultValue) {
        if (value instanceof Number) {
            // Uses Number.intValue, so a Double of 3.9 becomes 3, while the text "3.9" falls back
            // to the default.
            return ((Number) value).intValue();
        }
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseInt(Object value, int defaultValue) {
        return toInt(value, defaultValue);
    }

    /**
     * Joins the items with ", ", e.g. [Mon, Tue] gives "Mon, Tue".
     */
    public static String join(List<String> items) {
        if (items == null) {
            return "";
        }
        // An empty list gives "".
        return TextUtils.join(", ", items);
    }

    /** Round to one decimal place. */
    public static double roundToOneDecimal(double value) {
        // Ties round toward positive infinity: 2.25 becomes 2.3, -2.25 becomes -2.2.
        return Math.round(value * 10) / (double) 10;
    }

    /** Round to two decimal places. */
    public static double roundToTwoDecimals(double value) {
        // Scales by 100, rounds to a long and scales back: 1.237 gives 123.7, then 124, then 1.24.
        return Math.round(value * 100) / (double) 100;
    }
}
