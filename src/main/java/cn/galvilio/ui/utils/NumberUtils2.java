package cn.galvilio.ui.utils;

/**
 * Numeric rounding helpers.
 */
public class NumberUtils2 {

    /** Round to one decimal place. */
    public static double roundToOneDecimal(double value) {
        // Ties round toward positive infinity: 2.25 becomes 2.3, -2.25 becomes -2.2.
        return Math.round(value * 10) / (double) 10;
    }

    /** Round to two decimal places. */
    public static double roundToTwoDecimals(double value) {
        return Math.round(value * 100) / (double) 100;
    }
}
