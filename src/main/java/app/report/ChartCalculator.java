/*
 * Supplies the scales, bounds and position lookups for report charts and rulers. Fixed tick lists
 * come from the get*Values methods, some picked by an integer unit code. getValueBounds pads the
 * observed values by 10%, and getRatioInRange maps a value to an offset along a width.
 * getIndexInRangeByType and getRulerPositionInRange find the segment a value falls in.
 * adjustRulerEdges moves a ruler's end marks through getRulerLimitScale so that an outlying value
 * still lands on the ruler. Every list method builds a new ArrayList, so callers can change it in
 * place, as adjustRulerEdges does.
 */
package app.report;

import android.util.Log;

import com.galvilio.icerreport.model.ICERReportChartParamsInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChartCalculator {

    public static double[] getChartRange(int weightUnit) {
        if (weightUnit == 23456) {
            return new double[]{18, 28};
        }
        return new double[]{10, 20};
    }

    public static double[] getDefaultRange() {
        return new double[]{18.5, 25};
    }

    public static List<Double> getRangeValues(int weightUnit) {
        List<Double> values = new ArrayList<>();
        if (weightUnit == 23456) {
            values.add(18d);
            values.add(28d);
        } else {
            values.add((double) 10);
            values.add((double) 20);
        }
        return values;
    }

    public static List<Double> getDefaultValues(boolean needParseRange) {
        List<Double> values = new ArrayList<>();
        values.add(18.5d);
        values.add(25d);
        return values;
    }

    /**
     * Non-positive values are skipped and -1 means nothing has been seen yet. For values 50 and 80
     * the result is {45, 88}. If there is no positive value, the result is {0, 0}.
     */
    public static double[] getValueBounds(List<ICERReportChartParamsInfo> chartParams) {
        double minValue = -1;
        double maxValue = -1;
        double[] range = {0, 0};
        for (ICERReportChartParamsInfo info : chartParams) {
            if (info.getValue() <= 0) continue;
            if (maxValue == -1) maxValue = info.getValue();
            if (minValue == -1) minValue = info.getValue();
            if (maxValue < info.getValue()) maxValue = info.getValue();
            if (minValue > info.getValue()) minValue = info.getValue();
        }
        if (maxValue != -1 && minValue != -1) {
            minValue -= minValue * 0.1;
            if (minValue < 0) {
                minValue = 0;
            }
            maxValue += maxValue * 0.1;
            range = new double[]{minValue, maxValue};
        }
        return range;
    }

    /**
     * The offset is linear and not clamped. With range {10, 20} and width 200, the value 15 gives
     * 100, and 25 gives 300. A range that is not two long, or has zero span, yields 0.
     */
    public static float getRatioInRange(double value, double[] range, double totalWidth) {
        if (range.length != 2) return 0;
        float step = (float) (range[1] - range[0]);
        if (step == 0) return 0;
        return (float) ((value - range[0]) / step * totalWidth);
    }

    /**
     * Code 1 rounds to one decimal and codes other than 0 and 1 keep two decimals through
     * formatDigits. If a formatted string fails to parse, the value comes back unchanged.
     */
    public static double formatValue(double value, int weightUnit) {
        try {
            if (weightUnit == 1) {
                value = Double.parseDouble(ReportFormatter.formatNumber(value));
            } else if (weightUnit == 0){
                value = ReportFormatter.toTenthInt((float) value) / 10;
            } else {
                value = Double.parseDouble(ReportFormatter.formatDigits(value, 2));
            }
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * dateTime is in seconds, hence the ×1000 for Date. The ko, zh_hans and ja codes give
     * month/day, en gives an abbreviated English month, a dot and an unpadded day, and anything
     * else gives day/month.
     */
    public static String formatDate(String language, long dateTime) {
        SimpleDateFormat simpleDateFormat;
        if ("ko".equals(language) || "zh_hans".equals(language) || "ja".equals(language)) {
            simpleDateFormat = new SimpleDateFormat("MM/dd", Locale.getDefault());
        } else if ("en".equals(language)) {
            simpleDateFormat = new SimpleDateFormat("MMM.d", Locale.ENGLISH);
        } else {
            simpleDateFormat = new SimpleDateFormat("dd/MM", Locale.getDefault());
        }
        return simpleDateFormat.format(new Date(dateTime * 1000));
    }

    /**
     * Uses code 1, so the value is rounded to one decimal before lookup.
     */
    public static int getIndexInRange(double[] list, double curValue) {
        return getIndexInRangeByType(list, curValue, 1);
    }

    /**
     * Returns how many band edges lie at or below the rounded value: below the first edge gives 0,
     * at or above the last gives list.length, and otherwise i+1 for list[i] ≤ v < list[i+1]. With
     * {18.5, 25}, the value 22 gives 1. The value 24.96 rounds to 25.0 under code 1 and so gives
     * 2.
     */
    public static int getIndexInRangeByType(double[] list, double curValue, int type) {
        if (list == null || list.length <= 0) {
            return 0;
        }
        double valueFormat = formatValue(curValue, type);
        Log.v("CalculateUtil", "getPositionInRange() value:" + curValue +
                "  valueFormat:" + valueFormat);

        if (valueFormat < list[0]) {
            return 0;
        }
        if (valueFormat >= list[list.length - 1]) {
            return list.length;
        }

        for (int i = 0; i < list.length; ++i) {
            if (i + 1 >= list.length) {
                break;
            }

            if (list[i] <= valueFormat && valueFormat < list[i + 1]) {
                return i + 1;
            }
        }

        return 0;
    }

    public static List<Double> getScaleValues(int weightUnit) {
        List<Double> values = new ArrayList<>();
        if (weightUnit == 23456) {
            values.add((double) 8);
            values.add((double) 13);
            values.add((double) 18);
            values.add((double) 23);
            values.add((double) 28);
            values.add((double) 33);
            values.add((double) 38);
            values.add((double) 43);
            values.add((double) 48);
            values.add((double) 53);
            values.add((double) 58);
        } else {
            values.add((double) 0);
            values.add((double) 5);
            values.add((double) 10);
            values.add((double) 15);
            values.add((double) 20);
            values.add((double) 25);
            values.add((double) 30);
            values.add((double) 35);
            values.add((double) 40);
            values.add((double) 45);
            values.add((double) 50);
        }
        return values;
    }

    public static List<Double> getShortScaleValues(int weightUnit) {
        List<Double> values = new ArrayList<>();
        if (weightUnit == 23456) {
            values.add((double) 8);
            values.add((double) 18);
            values.add((double) 23);
            values.add((double) 28);
            values.add((double) 38);
        } else {
            values.add((double) 0);
            values.add((double) 10);
            values.add((double) 15);
            values.add((double) 20);
            values.add((double) 30);
        }
        return values;
    }

    public static List<Double> getFullRulerValues(boolean needParseRange, int weightUnit) {
        List<Double> values = new ArrayList<>();
        values.add(10d);
        values.add(15d);
        values.add(18.5d);
        // The fourth mark is 22 only for code 123456, and the fifth is 24 when needParseRange is
        // set.
        values.add(weightUnit == 123456 ? 22d : 21d);
        values.add(needParseRange ? 24d : 25d);
        values.add(30d);
        values.add(35d);
        values.add(40d);
        values.add(45d);
        values.add(50d);
        values.add(55d);
        return values;
    }

    public static List<Double> getSimpleRulerValues(boolean needParseRange, int weightUnit) {
        List<Double> values = new ArrayList<>();
        values.add(10d);
        values.add(18.5d);
        values.add(weightUnit == 123456 ? 22d : 21d);
        values.add(needParseRange ? 24d : 25d);
        values.add(35d);
        return values;
    }

    public static List<Double> getWeightValues() {
        List<Double> values = new ArrayList<>();
        values.add(40d);
        values.add(60d);
        values.add(80d);
        values.add(100d);
        values.add(160d);
        values.add(220d);
        values.add(280d);
        values.add(340d);
        values.add(400d);
        values.add(460d);
        values.add(520d);
        return values;
    }

    public static List<Double> getShortWeightValues() {
        List<Double> values = new ArrayList<>();
        values.add(40d);
        values.add(80d);
        values.add(100d);
        values.add(160d);
        values.add(280d);
        return values;
    }

    /**
     * Ascending, it scans up from (int)item0 for the first integer whose distance from befer is a
     * multiple of inteval. With inteval 5, befer 45 and item0 52, that is 55. Descending, it scans
     * down from (int)item0 for the first multiple of inteval and ignores befer: with inteval 5 and
     * item0 7, that is 5. The result is 0 when inteval ≤ 0 or when nothing matches, for example
     * descending from 3 with a step of 5.
     */
    public static double getRulerLimitScale(boolean asc, double inteval, double befer, double item0) {
        int scale = 0;
        if (inteval > 0) {
            if (asc) {
                for (int i = 0; i < ((int) item0) + 10000; i++) {
                    if (((i + (int) item0) - befer) % inteval == 0) {
                        scale = i + (int) item0;
                        break;
                    }
                }
            } else {
                for (int i = 0; i < ((int) item0); i++) {
                    if ((((int) item0) - i) % inteval == 0) {
                        scale = ((int) item0) - i;
                        break;
                    }
                }
            }
        }
        Log.v("CalculateUtil", "getRulerLimitScale() scale:" + scale);
        return scale;
    }

    /**
     * Returns the index i with list[i] ≤ weight < list[i+1]. With the weight marks, 90 gives 2 (80
     * ≤ 90 < 100). A weight below the first mark, at or above the last, or a list shorter than two
     * all give 0.
     */
    public static int getRulerPositionInRange(List<Double> list, double weight) {
        int nPosition = 0;
        for (int i = 0; i < list.size() - 1; i++) {
            if (list.get(i) <= weight && weight < list.get(i + 1)) {
                nPosition = i;
                break;
            }
        }
        Log.v("CalculateUtil", "getRulerPositionInRange() nPosition:" + nPosition);
        return nPosition;
    }

    public static List<Double> getHeightValues() {
        List<Double> values = new ArrayList<>();
        // Eleven marks from 70 to 170, ten apart.
        for (int i = 70; i <= 170; i = i + 10) {
            values.add((double) i);
        }
        return values;
    }

    public static List<Double> getShortHeightValues() {
        List<Double> values = new ArrayList<>();
        values.add(70.5);
        values.add(90d);
        values.add(110d);
        values.add(130d);
        return values;
    }

    /**
     * Only lists of more than five marks change, so the five-mark short lists come back as they
     * are, and so do negative weights. The list is changed in place and returned. With the height
     * marks and weight 63, the first mark becomes 60. With the weight marks and weight 500, the
     * last two marks, 460 and 520, become 520 and 580.
     */
    public static List<Double> adjustRulerEdges(List<Double> list, double weight) {
        if (list != null && list.size() > 5) {
            if (weight < 0) return list;
            if (weight < list.get(0)) {
                list.set(0, getRulerLimitScale(false, list.get(1) - list.get(0), list.get(0), weight));
            } else if (weight >= list.get(list.size() - 2)) {
                int size = list.size();
                double differ = list.get(size - 1) - list.get(size - 2);
                list.set(size - 2, getRulerLimitScale(true, differ, list.get(size - 2), weight));
                // The last mark stays one original step above the moved mark.
                list.set(size - 1, list.get(size - 2) + differ);
            }
        }
        return list;
    }

    public static List<Double> getStepHeightValues() {
        List<Double> values = new ArrayList<>();
        // Eleven marks from 55 to 205, fifteen apart.
        for (int i = 55; i <= 205; i = i + 15) {
            values.add((double) i);
        }
        return values;
    }

    public static List<Double> getShortStepHeightValues() {
        List<Double> values = new ArrayList<>();
        values.add(55d);
        values.add(85d);
        values.add(115d);
        values.add(145d);
        return values;
    }
}
