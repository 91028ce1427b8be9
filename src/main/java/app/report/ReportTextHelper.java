/*
 * Turns body-composition report data into localized text: label lists, unit names, signs, range
 * descriptions and a composed analysis paragraph. Nearly every string passes through
 * getResourceString, so an entry in the override map replaces the bundled resource everywhere.
 * buildBodyCompositionAnalysis is the main flow. It classifies overall body fat, checks whether
 * the five segment fat and muscle rates sit at one range level through isDistributionBalanced, and
 * names outlying segments through getExtremeLabels and joinLabels. It then joins the fragments
 * with full-width or ASCII punctuation. Placeholders "xxxx" and "yyyy" in resource text are filled
 * by plain string replacement.
 */
package app.report;

import android.content.Context;
import android.text.TextUtils;

import com.galvilio.icerreport.R;
import com.galvilio.icerreport.model.ICERReportInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReportTextHelper {

    /**
     * Used by getResourceString for both the resource entry-name lookup and the bundled-string
     * fallback, so it must be non-null before any text method is called.
     */
    public Context context;
    /**
     * Keyed by resource entry name rather than numeric id; may be null, in which case every lookup
     * falls back to the bundled resources.
     */
    public HashMap<String, String> stringOverrides;

    public ReportTextHelper(Context context, HashMap<String, String> stringOverrides) {
        this.context = context;
        this.stringOverrides = stringOverrides;
    }

    /**
     * Eleven labels in a fixed order; getBodyType indexes into this list, so reordering entries
     * changes which label each body type shows.
     */
    public List<String> getBodyTypeLabels() {
        List<String> labels = new ArrayList<>();
        labels.add(getResourceString(R.string.report_body_type_athlete));
        labels.add(getResourceString(R.string.report_body_type_slightly_obese));
        labels.add(getResourceString(R.string.report_body_type_obesity));
        labels.add(getResourceString(R.string.report_body_type_muscle));
        labels.add(getResourceString(R.string.report_body_type_all_called));
        labels.add(getResourceString(R.string.report_body_type_overweight));
        labels.add(getResourceString(R.string.report_body_type_muscular_slim));
        labels.add(getResourceString(R.string.report_body_type_slim));
        labels.add(getResourceString(R.string.report_body_type_invisible_obesity));
        labels.add(getResourceString(R.string.report_body_type_marasmus));
        labels.add(getResourceString(R.string.report_body_type_thin));
        return labels;
    }

    /**
     * The position returned by ICERReportInfo.getBodyTypePosition is used directly as a list
     * index, so a position outside 0 to 10 throws IndexOutOfBoundsException.
     */
    public String getBodyType(int type) {
        List<String> labels = getBodyTypeLabels();
        return labels.get(ICERReportInfo.getBodyTypePosition(type));
    }

    /**
     * For example 3.0 becomes "3" while 2.5 stays "2.5"; values Java prints in exponent form, such
     * as 1.0E7, do not end in ".0" and are returned unchanged.
     */
    public String formatNumber(double value) {
        String result = String.valueOf(value);
        // Drop a trailing ".0" so whole numbers print without decimals
        if (!TextUtils.isEmpty(result) && result.endsWith(".0")) {
            result = result.substring(0, result.length() - 2);
        }
        return result;
    }

    public List<String> getLowStandardExcellentLabels() {
        List<String> labels = new ArrayList<>();
        labels.add(getResourceString(R.string.report_evaluate_low));
        labels.add(getResourceString(R.string.report_evaluate_standard));
        labels.add(getResourceString(R.string.report_evaluate_excellent));
        return labels;
    }

    public List<String> getLowNormalHighLabels() {
        List<String> labels = new ArrayList<>();
        labels.add(getResourceString(R.string.report_evaluate_low_2));
        labels.add(getResourceString(R.string.report_evaluate_normal));
        labels.add(getResourceString(R.string.report_evaluate_high_2));
        return labels;
    }

    /**
     * Any code other than 23456, including zero or negative values, yields the male label.
     */
    public String getGenderLabel(int gender) {
        // 23456 is the female gender code
        return getResourceString(gender == 23456 ? R.string.report_female : R.string.report_male);
    }

    // Returns the labels whose values equal the maximum (or minimum) of the list
    public final List<String> getExtremeLabels(boolean extremeMax, List<Double> values, List<String> labels) {
        double flag = -1;
        double maxValue = 0;
        for (int i = 0; i < values.size(); i++) {
            double value = values.get(i);
            if (flag == -1) {
                flag = value;
            }
            if (value < flag) {
                flag = value;
            }
            if (value > maxValue) {
                maxValue = value;
            }
        }

        double extremeValue = extremeMax ? maxValue : flag;
        List<String> result = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i) == extremeValue) {
                result.add(labels.get(i));
            }
        }
        return result;
    }

    public List<String> getLowStandardOverHighLabels() {
        List<String> labels = new ArrayList<>();
        labels.add(getResourceString(R.string.report_evaluate_low));
        labels.add(getResourceString(R.string.report_evaluate_standard));
        labels.add(getResourceString(R.string.report_evaluate_over_high));
        labels.add(getResourceString(R.string.report_evaluate_high));
        return labels;
    }

    public List<String> getThinStandardOverweightLabels() {
        List<String> labels = new ArrayList<>();
        labels.add(getResourceString(R.string.report_evaluate_thin));
        labels.add(getResourceString(R.string.report_evaluate_standard));
        labels.add(getResourceString(R.string.report_evaluate_overweight));
        labels.add(getResourceString(R.string.report_evaluate_severely_overweight));
        return labels;
    }

    /**
     * Zero yields an empty string, and so does NaN, because both comparisons are false for it.
     */
    public String getSignSymbol(double value) {
        return value > 0 ? "+" : value < 0 ? "-" : "";
    }

    /**
     * Only the first and last entries of the range are used, each truncated toward zero by the int
     * cast. With range {10.0, 15.0, 20.9} and a "%" unit, "xxxx" becomes "10%-20%". A null or
     * single-entry range leaves the placeholder in the text.
     */
    public String buildSegmentalFatDescription(double[] range) {
        String description = getResourceString(R.string.report_segmental_fat_analysis_description);
        if (range != null && range.length >= 2) {
            String unit = getResourceString(R.string.report_unit_percent);
            String rangeString = ((int) range[0]) + unit + "-" + ((int) range[range.length - 1]) + unit;
            if (description.contains("xxxx")) {
                description = description.replace("xxxx", rangeString);
            }
        }
        return description;
    }

    /**
     * Both ranges must have at least two entries; if either fails the check, neither "xxxx" nor
     * "yyyy" is replaced.
     */
    public String buildMuscleBalanceDescription(double[] armRange, double[] trunkLegRange) {
        String description = getResourceString(R.string.report_muscle_balance_description);
        if (armRange != null && armRange.length >= 2 && trunkLegRange != null && trunkLegRange.length >= 2) {
            String unit = getResourceString(R.string.report_unit_percent);
            String armRangeString = ((int) armRange[0]) + unit + "-" + ((int) armRange[armRange.length - 1]) + unit;
            String trunkLegRangeString = ((int) trunkLegRange[0]) + unit + "-" + ((int) trunkLegRange[trunkLegRange.length - 1]) + unit;
            if (description.contains("xxxx")) {
                description = description.replace("xxxx", armRangeString);
            }
            if (description.contains("yyyy")) {
                description = description.replace("yyyy", trunkLegRangeString);
            }
        }
        return description;
    }

    /**
     * The boolean fat selects punctuation only. When true, fragments are separated by "，" and
     * ended with "。", and segment names are joined with "、". When false, ASCII "," and "." are
     * used.
     */
    public String buildBodyCompositionAnalysis(ICERReportInfo info, boolean fat) {
        List<String> buffer = new ArrayList<>();
        // A level below 1 counts as low fat and exactly 1 as normal; anything higher is reported
        // as high, each with its matching suggestion.
        int fatLevel = ChartCalculator.getIndexInRange(ChartCalculator.getChartRange(info.getUser_gander()), info.getBfr());
        if (fatLevel < 1) {
            buffer.add(getResourceString(R.string.report_body_fat_low));
            buffer.add(getResourceString(R.string.report_body_fat_add_suggest));
        } else if (fatLevel == 1) {
            buffer.add(getResourceString(R.string.report_body_fat_normal));
        } else {
            buffer.add(getResourceString(R.string.report_body_fat_high));
            buffer.add(getResourceString(R.string.report_body_fat_reduce_suggest));
        }
        double leftArmFatRate = info.getLeft_arm_fat_rate();
        double rightArmFatRate = info.getRight_arm_fat_rate();
        double trunkFatRate = info.getTrunk_fat_rate();
        double leftLegFatRate = info.getLeft_leg_fat_rate();
        double rightLegFatRate = info.getRight_leg_fat_rate();
        double leftArmMuscleRate = info.getLeft_arm_muscle_rate();
        double rightArmMuscleRate = info.getRight_arm_muscle_rate();
        double trunkMuscleRate = info.getTrunk_muscle_rate();
        double leftLegMuscleRate = info.getLeft_leg_muscle_rate();
        double rightLegMuscleRate = info.getRight_leg_muscle_rate();
        // The segment order here (left arm, right arm, trunk, left leg, right leg) must match the
        // labels list below and isDistributionBalanced, which treats indices 0 and 1 as arms.
        List<Double> fatRateList = new ArrayList<>();
        fatRateList.add(ChartCalculator.formatValue(leftArmFatRate, 1));
        fatRateList.add(ChartCalculator.formatValue(rightArmFatRate, 1));
        fatRateList.add(ChartCalculator.formatValue(trunkFatRate, 1));
        fatRateList.add(ChartCalculator.formatValue(leftLegFatRate, 1));
        fatRateList.add(ChartCalculator.formatValue(rightLegFatRate, 1));

        List<Double> muscleRateList = new ArrayList<>();
        muscleRateList.add(ChartCalculator.formatValue(leftArmMuscleRate, 1));
        muscleRateList.add(ChartCalculator.formatValue(rightArmMuscleRate, 1));
        muscleRateList.add(ChartCalculator.formatValue(trunkMuscleRate, 1));
        muscleRateList.add(ChartCalculator.formatValue(leftLegMuscleRate, 1));
        muscleRateList.add(ChartCalculator.formatValue(rightLegMuscleRate, 1));

        List<String> labels = new ArrayList<>();
        labels.add(getResourceString(R.string.report_left_arm));
        labels.add(getResourceString(R.string.report_right_arm));
        labels.add(getResourceString(R.string.report_trunk));
        labels.add(getResourceString(R.string.report_left_leg));
        labels.add(getResourceString(R.string.report_right_leg));

        // The same formatted values feed both the balance check and getExtremeLabels, so the
        // segments named as outliers come from the numbers that were judged.
        boolean fatBalance = isDistributionBalanced(true, fatRateList, info);
        if (fatBalance) {
            buffer.add(getResourceString(R.string.report_body_fat_distributed_balance));
        } else {
            buffer.add(getResourceString(R.string.report_body_fat_distributed_balance_no));
            // For fat, the segments with the highest rate are named.
            List<String> fatInvalidParts = getExtremeLabels(true, fatRateList, labels);
            String fatParts = joinLabels(fatInvalidParts, fat);
            buffer.add(getFormattedString(R.string.report_body_fat_some_part_high, fatParts));
            buffer.add(getFormattedString(R.string.report_body_fat_some_part_high_suggest, fatParts));
        }

        boolean muscleBalance = isDistributionBalanced(false, muscleRateList, info);
        if (muscleBalance) {
            buffer.add(getResourceString(R.string.report_muscle_distributed_balance));
        } else {
            buffer.add(getResourceString(R.string.report_muscle_distributed_balance_no));
            // For muscle, extremeMax is false, so the segments with the lowest rate are named.
            List<String> muscleInvalidParts = getExtremeLabels(false, muscleRateList, labels);
            String muscleParts = joinLabels(muscleInvalidParts, fat);
            buffer.add(getFormattedString(R.string.report_muscle_some_part_high, muscleParts));
            buffer.add(getFormattedString(R.string.report_muscle_some_part_high_suggest, muscleParts));
        }

        if (fatBalance && muscleBalance) {
            buffer.add(getResourceString(R.string.report_all_body_very_good));
        }

        String china = fat ? "，" : ",";
        String spot = fat ? "。" : ".";
        StringBuilder builder = new StringBuilder();
        // The fat-level branch always adds at least one fragment, so the buffer is never empty.
        // Three fragments A, B and C with fat false give "A,B,C.".
        for (int i = 0; i < buffer.size(); i++) {
            builder.append(buffer.get(i));
            if (i == buffer.size() - 1) {
                builder.append(spot);
            } else {
                builder.append(china);
            }
        }
        return builder.toString();
    }

    /**
     * Eleven entries, with the "two" and "seven" resources each appearing twice, so callers
     * distinguish entries by position rather than by text.
     */
    public List<String> getSuggestionDescriptions() {
        List<String> list = new ArrayList<>();
        list.add(getResourceString(R.string.report_analysis_suggest_description_nine));
        list.add(getResourceString(R.string.report_analysis_suggest_description_two));
        list.add(getResourceString(R.string.report_analysis_suggest_description_three));
        list.add(getResourceString(R.string.report_analysis_suggest_description_six));
        list.add(getResourceString(R.string.report_analysis_suggest_description_five));
        list.add(getResourceString(R.string.report_analysis_suggest_description_two));
        list.add(getResourceString(R.string.report_analysis_suggest_description_eight));
        list.add(getResourceString(R.string.report_analysis_suggest_description_four));
        list.add(getResourceString(R.string.report_analysis_suggest_description_one));
        list.add(getResourceString(R.string.report_analysis_suggest_description_seven));
        list.add(getResourceString(R.string.report_analysis_suggest_description_seven));
        return list;
    }

    /**
     * The separator goes only between items, so an empty list gives "" and a single item gets no
     * separator.
     */
    public final String joinLabels(List<String> fatParts, boolean fat) {
        String flag = fat ? "、" : ",";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < fatParts.size(); i++) {
            builder.append(fatParts.get(i));
            if (i != fatParts.size() - 1) {
                builder.append(flag);
            }
        }
        return builder.toString();
    }

    // Prefers an override keyed by the resource entry name, falling back to the bundled string
    public String getResourceString(int resId) {
        String result = "";
        String key = this.context.getResources().getResourceEntryName(resId);
        if (!TextUtils.isEmpty(key) && this.stringOverrides != null && this.stringOverrides.containsKey(key)) {
            result = this.stringOverrides.get(key);
        }
        if (!TextUtils.isEmpty(result)) {
            // Override values may hold a literal backslash followed by n, which is turned into a
            // real line break; bundled resources skip this step.
            if (result.contains("\\n")) {
                result = result.replace("\\n", "\n");
            }
        } else {
            result = this.context.getString(resId);
        }
        return result;
    }


    /**
     * String.replace substitutes every "xxxx" in the resource, not just the first; text without
     * the placeholder is returned as is.
     */
    public String getFormattedString(int resId, String value) {
        String resource = getResourceString(resId);
        String target = "xxxx";
        if (!TextUtils.isEmpty(resource) && resource.contains(target)) {
            resource = resource.replace(target, value);
        }
        return resource;
    }

    /**
     * Codes 0 to 3 map to kg, jin, lb and st:lb resources; any other code returns an empty string.
     */
    public String getWeightUnit(int unit) {
        String result = "";
        switch (unit) {
            case 0:
                result = getResourceString(R.string.report_unit_kg);
                break;
            case 1:
                result = getResourceString(R.string.report_unit_jin);
                break;
            case 2:
                result = getResourceString(R.string.report_unit_lb);
                break;
            case 3:
                result = getResourceString(R.string.report_unit_st_lb);
                break;
        }
        return result;
    }

    // Balanced when every segment falls into the same range level; the first two entries are the arms
    public final boolean isDistributionBalanced(boolean isFat, List<Double> values, ICERReportInfo info) {
        List<Integer> indexInRangesList = new ArrayList<>();
        for (int i = 0; i < values.size(); ++i) {
            if (i <= 1) {
                indexInRangesList.add(ChartCalculator.getIndexInRange(isFat ? info.getRange_segmental_fat() : info.getRange_segmental_muscle_arm(), (double) values.get(i)));
            } else {
                indexInRangesList.add(ChartCalculator.getIndexInRange(isFat ? info.getRange_segmental_fat() : info.getRange_segmental_muscle_trunk_leg(), (double) values.get(i)));
            }
        }

        // Each level is compared with the one before it. For levels [1, 1, 1, 2, 1], the check
        // fails at m = 3. An empty or single-value list returns true.
        int n = -1;
        for (int m = 0; m < indexInRangesList.size(); ++m) {
            int current = indexInRangesList.get(m);
            if (m != 0 && n != current) {
                return false;
            }
            n = current;
        }
        return true;
    }

}
