/*
 * Turns weights, heights and decimals into display strings. One-decimal rounding goes
 * roundFloatToTenth → toTenthInt → formatFloatString, working on the absolute value and putting a
 * point before the last digit. formatDigits keeps a fixed number of digits and rounds up only when
 * the dropped part is at least 0.9. formatByUnit and formatUnit convert a kilogram weight by unit
 * code: 0x01 doubles it, 0x02 gives pounds and 0x03 gives stone:pounds, unless a positive pound
 * weight is passed in.
 */
package app.report;

public class ReportFormatter {
    public static String formatDecimal(double value) {
        float floatValue = (float) value;
        return formatFloatString( floatValue);
    }

    /**
     * For example, 12.34 gives 123 and then "12.3", 0.04 gives 0 and then "0.0", and −3.2 gives
     * "3.2" because the sign is dropped.
     */
    public static String formatFloatString(float value) {
        String decimalValueString;
        int number = toTenthInt(Math.abs(value));
        String valueString = String.valueOf(number);

        if (valueString.length() >= 2) {
            String start = valueString.substring(0, valueString.length() - 1);
            String end = valueString.substring(valueString.length() - 1, valueString.length());
            decimalValueString = start + "." + end;
        } else if (valueString.length() == 1) {
            decimalValueString = "0." + valueString;
        } else {
            decimalValueString = valueString;
        }

        return decimalValueString;
    }

    public static String formatNumber(double value) {
        float floatValue = (float) value;
        return formatFloatString( floatValue);
    }

    /**
     * Negative input gives "0.0". For two digits, 1.237 scales to 123.7 and is cut to "1.23",
     * while 1.2395 gives 123.95 and rounds up to "1.24". Short results are left-padded, so 0.05
     * gives "0.05". With zero digits no point is written, so 7.4 gives "7".
     */
    public static String formatDigits(double value, int digits) {
        if (value < 0 || digits < 0) {
            return "0.0";
        }
        int digitsNumber = (int) (value * Math.pow(10, digits));
        double number = value * Math.pow(10, digits);
        double decimalNumber = number - digitsNumber;
        String decimalNumbers;
        if (decimalNumber >= 0.9f) {
            decimalNumbers = String.valueOf(digitsNumber + 1);
        } else {
            decimalNumbers = String.valueOf(digitsNumber);
        }
        int zeroDigit = digits - decimalNumbers.length();
        if (zeroDigit >= 0) {
            StringBuilder formatDigits = new StringBuilder();
            formatDigits.append("0.");
            if (zeroDigit > 0) {
                for (int k = 0; k < zeroDigit; k++) {
                    formatDigits.append("0");
                }
            }
            formatDigits.append(decimalNumbers);
            return formatDigits.toString();
        } else {
            String integers = decimalNumbers.substring(0, decimalNumbers.length() - digits);
            String decimals = decimalNumbers.substring(decimalNumbers.length() - digits);
            StringBuilder formatDigits = new StringBuilder();
            formatDigits.append(integers);
            if (digits > 0) {
                formatDigits.append(".");
                formatDigits.append(decimals);
            }
            return formatDigits.toString();
        }
    }

    public static String formatWithUnit(double value, int weightUnit) {
        return formatByUnit(value, 0, weightUnit);
    }

    /**
     * A positive bfWeightKg is taken as the pound value for 0x02 and 0x03 and skips conversion.
     * For 0x03, 70 kg becomes 154.3 lb, then 11 stone with 0.3 over, giving "11:0.3". Any other
     * code formats the absolute weight to one decimal.
     */
    public static String formatByUnit(double weight, double bfWeightKg, int unit) {
        double w = Math.abs(weight);
        if (unit == 0x02) {
            return formatNumber(bfWeightKg <= 0 ? parseRounded(w) * 2.2046 : bfWeightKg);
        }
        if (unit == 0x01) {
            return formatNumber(parseRounded(w) * 2.0);
        }
        if (unit == 0x03) {
            double lb = parseRounded(bfWeightKg <= 0 ? parseRounded(w) * 2.2046 : bfWeightKg);
            int st = ReportFormatter.toStones(lb);
            double rest = ReportFormatter.poundsPart(lb);
            return String.valueOf(st).concat(":").concat(ReportFormatter.formatDigits(rest, 1));
        }
        return formatNumber(w);
    }

    public static double roundToHundredth(double value) {
        return Math.round(value * 100) / 100d;
    }

    public static double roundToOneDecimal(double value) {
        return Math.round(value * 10) / 10d;
    }

    /**
     * It rounds up only when the part past the tenth is strictly over half. For 2.37, tenths is
     * 3.7, its fraction .7 > .5, so 4 tenths and 2.4. For 2.32 the result is 2.3.
     */
    public static float roundFloatToTenth(float value) {
        float number = (float) Math.pow(10, 1);
        float tenths = value % 1 * number;
        return (int) value + (int) (tenths % 1 > 0.5f ? (tenths + 1) : tenths) / number;
    }

    /**
     * The ≥0.99 nudge repairs float products that land just under a whole number. For example,
     * 2.3f × 10 is 22.9999995, which would otherwise truncate to 22 instead of 23.
     */
    public static int toTenthInt(float f) {
        f = (float) (roundFloatToTenth(f) * Math.pow(10, 1));
        int intPart = (int) f;
        float lastNumber = f - intPart;
        if (lastNumber >= 0.99f) {
            intPart += 1;
        }
        return intPart;
    }

    /**
     * Any exception, including from null input, falls back to defaultValue.
     */
    public static double parseOr(String s, double defaultValue) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    /**
     * The value goes through a one-decimal string, so any sign is lost, and the original value is
     * returned if parsing fails.
     */
    public static double parseRounded(double value) {
        String roundedValueText = ReportFormatter.formatNumber(value);
        return parseOr(roundedValueText, value);
    }

    public static String formatHeight(double height, int measureUnit, String cmUnit) {
        if (measureUnit == 1) {
            return toFeetInches(height);
        } else {
            // The centimetre branch truncates toward zero, so 172.9 shows as 172 plus cmUnit.
            return (int) height + cmUnit;
        }
    }

    public static String toFeetInches(double height) {
        double heightableInches = height / 2.54;
        // Because inches are rounded before the split, the remainder always stays between 0 and
        // 11.
        int feet = (int) (Math.round(heightableInches) / 12);
        // Inches are rounded, then taken as the remainder after whole feet: 180 cm → 70.87 in → 5'11".
        long inches = Math.round(heightableInches) % 12;
        return feet + "'" + inches + "\"";
    }

    public static int toStones(double pounds) {
        return (int) (pounds / 14d);
    }

    public static double poundsPart(double pounds) {
        // Gives the pounds left after whole stones: 160 lb is 11 stone with 6 lb over.
        return pounds - ((int) (pounds / 14d) * 14);
    }

    public static int stonesPart(double weightLb) {
        return (int) (weightLb / 14d);
    }

    /**
     * Unlike formatByUnit, this uses the factor 2.2046226, lets the caller choose the digits, and
     * uses formatDigits' truncation. For unit 0x03 with one digit, 70 kg is 154.32 lb and gives
     * "11:0.3".
     */
    public static String formatUnit(double weightKg, double bfWeightLb, int decimalDigits, int unit) {
        if (bfWeightLb <= 0) {
            bfWeightLb = weightKg * 2.2046226;
        }
        String weightString;
        if (unit == 0x01) {
            weightString = "" + formatDigits(weightKg * 2, decimalDigits);
        } else if (unit == 0x02) {
            weightString = "" + formatDigits(bfWeightLb, decimalDigits);
        } else if (unit == 0x03) {
            int st = stonesPart(bfWeightLb);
            bfWeightLb = poundsPart(bfWeightLb);
            return "" + String.valueOf(st) + ":" + formatDigits(bfWeightLb, decimalDigits);
        } else {
            weightString = "" + formatDigits(weightKg, decimalDigits);
        }
        return weightString;
    }
}
