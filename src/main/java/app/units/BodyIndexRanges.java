/*
 * Turns body-composition measurements into report data: reference bounds for each index, a low,
 * standard or high status with its color and text, a body-type code and its localized label, and
 * filled-in description templates. findRangeIndex is the shared step. getStatusColor and
 * getStatusText use its result to pick from the three-entry lists built by getStatusColors and
 * getStatusTexts, so a value is judged against a bounds array from getStandardRange or from the
 * fixed range getters. rebuildIfNeeded sends older-algorithm data through rebuildWeightData. That
 * method builds a profile from the user, has the scale SDK recalculate, and stamps a body type
 * from classifyBodyType.
 */
package app.units;

import android.content.Context;
import android.text.TextUtils;

import app.core.UnitUtils;
import app.log.LogManager;
import app.model.WeightData;
import app.report.ReportTextHelper;

import profile.BodyProfile;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.weight.entity.ICAFComposition;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;

import java.util.ArrayList;
import java.util.List;

import sdk.manager.ScaleSdkManager;

/**
 * Reference ranges, status colors and status texts for body composition indices.
 */
public class BodyIndexRanges {

    /**
     * Looks up the label for the composition's body-type code through ReportTextHelper with the
     * shared translation map, then drops line breaks so the label fits on one line. Returns an
     * empty string when either argument is null.
     */
    public static String getBodyTypeText( Context context , ICAFComposition composition ){
        if( context == null || composition == null){
            return "";
        }
        int bodyType = composition.getBodyType();
        ReportTextHelper reportTextHelper = new ReportTextHelper(context , ICAFCommonlyCenter.getInstance().getHashMapTranslation());
        String body = reportTextHelper.getBodyType(bodyType);
        return body.replace("\n", "");
    }

    /**
     * Classifies the body type (0-10) from sex, BMI and body fat percentage.
     */
    public static int classifyBodyType(int sex, double bmi, double fatRate){
        // Sex 1 uses the first threshold set and every other value the second. Within each set the
        // rules are tried in order, and their BMI and fat bands do not overlap. Example: sex 1,
        // BMI 23 and fat 12 skip the bmi < 18.5 and 18.5 to 22 rules, then match bmi 22 to 25 with
        // fat below 15, giving 4.
        if (sex == 1) {
            if ((bmi < 18.5) && (fatRate < 10)) {
                return 0;
            }
            if ((bmi < 18.5) && (fatRate >= 10) && (fatRate < 20)) {
                return 1;
            }
            if ((bmi >= 18.5) && (bmi < 22) && (fatRate < 10)) {//                    3.bmi18.5~22&&fatRate<10
                return 2;
            }
            if ((bmi >= 18.5) && (bmi < 22) && (fatRate >= 10) && (fatRate < 15)) {
                return 3;
            }
            if ((bmi >= 22) && (bmi < 25) && (fatRate < 15)) {//                    5.bmi22~25&&fatRate<15
                return 4;
            }
            if ((bmi >= 18.5) && (bmi < 25) && (fatRate >= 15) && (fatRate < 20)) { //bmi18.5~25&&15<=fatRate<20
                return 5;
            }
            if ((bmi >= 25) && (fatRate < 15)) {//                    7.bmi>=25&&fatRate<15;
                return 6;
            }
            if ((bmi >= 25) && (fatRate >= 15) && (fatRate < 20)) {
                return 7;
            }
            if ((bmi >= 25) && (fatRate >= 20)) {//                    9.bmi>=25&&fatRate>=20
                return 8;
            }
            if ((bmi >= 22) && (bmi < 25) && (fatRate >= 20)) {//                    10.22<=bmi<25&&fatRate>=20
                return 9;
            }
            if ((bmi < 22) && (fatRate >= 20)) {//                    11.bmi<22&&fatRate>=20
                return 10;
            }
            // Every non-NaN BMI and fat pair matches one rule above, so this fallback is reached
            // only when every comparison fails, as with NaN input.
            return 0;
        }else{
            // The rules have the same layout as the branch above, but the fat bands are higher:
            // 18, 23 and 28 take the place of 10, 15 and 20.
            if ((bmi < 18.5) && (fatRate < 18)) {
                return 0;
            }
            if ((bmi < 18.5) && (fatRate >= 18) && (fatRate < 28)) {
                return 1;
            }
            if ((bmi >= 18.5) && (bmi < 22) && (fatRate < 18)) {
                return 2;
            }
            if ((bmi >= 18.5) && (bmi < 22) && (fatRate >= 18) && (fatRate < 23)) {
                return 3;
            }
            if ((bmi >= 22) && (bmi < 25) && (fatRate < 23)) {
                return 4;
            }
            if ((bmi >= 18.5) && (bmi < 25) && (fatRate >= 23) && (fatRate < 28)) {
                return 5;
            }
            if ((bmi >= 25) && (fatRate < 23)) {
                return 6;
            }
            if ((bmi >= 25) && (fatRate >= 23) && (fatRate < 28)) {
                return 7;
            }
            if ((bmi >= 25) && (fatRate >= 28)) {
                return 8;
            }
            if ((bmi >= 22) && (bmi < 25) && (fatRate >= 28)) {
                return 9;
            }
            if ((bmi < 22) && (fatRate >= 28)) {
                return 10;
            }
            return 0;
        }
    }

    /**
     * Recalculates the weight data with the WLA25 algorithm when it holds 10 measured values.
     */
    public static WeightData rebuildWeightData(WeightData weightData, ICAFUser t) {
        // Null input, or any impedance count other than exactly ten, yields a new empty
        // WeightData, and the input is left unchanged.
        if ((null == weightData) || (null == t)) {
            return new WeightData();
        }
        if ((null == weightData.impedances) || (10 != weightData.impedances.size())) {
            return new WeightData();
        }
        // Marks the caller's own object as WLA25, not a copy, before recalculating.
        weightData.bfaType = ICConstant.ICBFAType.ICBFATypeWLA25;
        BodyProfile weightBuildInfo = new BodyProfile();

        // Target weight and height are copied only when positive, so a missing or zero value
        // leaves the BodyProfile default in place.
        double weight_kg = UnitConverter.parseDouble(t.getTarget_weight());
        if (weight_kg > 0) {
            weightBuildInfo.targetWeight = weight_kg;
        }
        int height = t.getHeight();
        if (height > 0) {
            weightBuildInfo.height = height;
        }
        weightBuildInfo.age = UnitUtils.ageFromBirthday(t.getBirthday());
        // People type 1 selects the sportsman profile and any other value the normal one. Sex 1
        // maps to male and every other value to female.
        weightBuildInfo.peopleType = ICConstant.ICPeopleType.ICPeopleTypeNormal;
        if (t.getPeople_type() == 1) {
            weightBuildInfo.peopleType = ICConstant.ICPeopleType.ICPeopleTypeSportman;
        }
        weightBuildInfo.sex = ICConstant.ICSexType.ICSexTypeFemal;
        if (t.getSex() == 1) {
            weightBuildInfo.sex = ICConstant.ICSexType.ICSexTypeMale;
        }

        // The BMI standard is set only for eight-electrode data, chosen by the Chinese flag first
        // and then the Asia-region flag. For any other electrode count the profile keeps its
        // default.
        if (weightData.getElectrodeCount() == 8) {
            if (ICAFCommonlyCenter.getInstance().isChinese()) {
                weightBuildInfo.bmiStandard = ICConstant.ICBMIStandard.ICBMIStandardCN;
            } else if (ICAFCommonlyCenter.getInstance().isAsiaCountry()) {
                weightBuildInfo.bmiStandard = ICConstant.ICBMIStandard.ICBMIStandardASIA;
            } else {
                weightBuildInfo.bmiStandard = ICConstant.ICBMIStandard.ICBMIStandardWHO;
            }
        }

        LogManager.verbose("ReportRangeUtil","ReportRangeUtil" , "getICWeightDataByRebuild25() 25\u7b97\u6cd5\u91cd\u7b97");
        // A null result from the SDK is replaced by an empty WeightData, so the body type can
        // still be stored on it.
        WeightData retData = ScaleSdkManager.getInstance().getSdk().getWeightModule().recalculate(weightData, weightBuildInfo);
        if (null == retData) {
            retData = new WeightData();
        }
        // The body type is computed from the BMI and fat percentage of the input data, not of the
        // recalculated result.
        int bodyType = classifyBodyType(t.getSex() , weightData.getBmi() , weightData.getBodyFatPercent());
        retData.setBodyType(bodyType);
        return retData;
    }

    /**
     * Each range getter builds a new array on every call, so a caller may change the returned
     * bounds without affecting later calls.
     */
    public static double[] getDefaultRangeA() {
        return new double[] { 90, 110 };
    }

    public static double[] getDefaultRangeB() {
        return new double[] { 80, 160 };
    }

    // Range for sex 1, another range for every other value
    public static double[] getRangeBySex(int sex) {
        double[] range;
        if (sex == 1) {
            range = new double[] { 80, 115 };
        } else {
            range = new double[] { 80, 120 };
        }
        return range;
    }


    public static double[] getDefaultRangeC() {
        return new double[] { 90, 110 };
    }

    /**
     * Returns the interval of ranges that holds the value:
     * 0 below the first bound, i + 1 between ranges[i] and ranges[i + 1],
     * ranges.length at or above the last bound.
     */
    public static int findRangeIndex(double[] ranges, double index) {
        // Example with ranges {90, 110}: 85 returns 0. 100 matches 90 <= 100 < 110 at i = 0 and
        // returns 1. 110 or more returns 2, the array length. Null or empty ranges also return 0.
        int rangeIndex = 0;
        if ((null == ranges) || (0 >= ranges.length) || (index < ranges[0]) || (index >= ranges[ranges.length - 1])) {
            if (null == ranges || 0 >= ranges.length){
                return 0;
            }
            if (index < ranges[0]) {
                return rangeIndex;
            }
            if (index >= ranges[ranges.length - 1]) {
                return ranges.length ;
            }
            return rangeIndex;
        }

        // The scan is reached only when the value lies in [ranges[0], last bound). The bounds must
        // be ascending for the scan to find the interval; otherwise it can end without a match and
        // return 0.
        for (int i = 0; i < ranges.length; ++i) {
            int index_next = i + 1;
            if (index_next >= ranges.length) {
                return rangeIndex;
            }
            if ((ranges[i] <= index) && (index < ranges[index_next])) {
                return index_next;
            }
        }
        return rangeIndex;
    }

    public static Integer getStatusColor(double value, double[] ranges) {
        // The index picks from the three-entry list from getStatusColors. With two bounds such as
        // {90, 110}, a value of 120 gives index 2 and the red color.
        int rangeIndex = findRangeIndex(ranges, value);
        return getStatusColors().get(rangeIndex);
    }

    public static String getStatusText(double value, double[] ranges) {
        // Uses the same index as getStatusColor, so for a given value and range the text and color
        // stay in step: 0 is low, 1 standard and 2 high.
        int rangeIndex = findRangeIndex(ranges, value);
        return getStatusTexts().get(rangeIndex);
    }

    // Colors for low, standard and high
    public static List<Integer> getStatusColors() {
        // A new list is built and each color is resolved on every call. Its order is what
        // findRangeIndex results index into.
        List<Integer> result = new ArrayList<Integer>();
        result.add(ResourceUtils.getColor(R.color.wl_body_index_status_blue_light));
        result.add(ResourceUtils.getColor(R.color.wl_body_index_status_green));
        result.add(ResourceUtils.getColor(R.color.wl_body_index_status_red));
        return result;
    }

    // Texts for low, standard and high
    public static List<String> getStatusTexts() {
        // The texts are looked up on each call and kept in the same order as the colors, so one
        // index serves both lists.
        List<String> result = new ArrayList<String>();

        result.add(TranslatedStrings.getStringById(R.string.scale_body_index_status_low));

        result.add(TranslatedStrings.getStringById(R.string.scale_body_index_status_standard));

        result.add(TranslatedStrings.getStringById(R.string.scale_body_index_status_high));
        return result;
    }

    public static double[] getStandardRange(String country , int bodyView, ICAFWeight now){
        // Starts as two zero bounds, so codes without a case return {0, 0}. Cases 2 and 4 return
        // three bounds and case 22 a single bound. now must not be null, and the cases that read
        // the composition also need it to be non-null.
        double[] standardRange = new double[2];
        ICAFComposition composition = now.getIcafComposition();
        int height = now.getHeight();
        int sex = now.getSex();
        int age = now.getAge();
        double weight_kg = now.getWeight_kg();

        switch (bodyView) {
            case 1: // weight
                standardRange[0] = composition.getWeightMin();
                standardRange[1] = composition.getWeightMax();
                break;
            case 2: // BMI
                standardRange = new double[3];
                // A country string containing "zh" uses 24 as the upper standard bound instead of
                // 25. The bounds 18.5 and 27 are the same for both.
                if(!TextUtils.isEmpty(country) && country.contains("zh")){
                    standardRange[0] = UnitConverter.roundTo1Decimal(18.5);
                    standardRange[1] = UnitConverter.roundTo1Decimal(24);
                    standardRange[2] = UnitConverter.roundTo1Decimal(27);
                }else {
                    standardRange[0] = UnitConverter.roundTo1Decimal(18.5);
                    standardRange[1] = UnitConverter.roundTo1Decimal(25);
                    standardRange[2] = UnitConverter.roundTo1Decimal(27);
                }
                break;

            case 3: // body fat mass
                // Example: a body fat mass standard of 15 gives bounds of 12 and 24.
                standardRange[0] = composition.getBfmStandard() * 0.8;
                standardRange[1] = composition.getBfmStandard() * 1.6;
                break;

            case 4: // body fat percentage
                standardRange = new double[3];
                // Here sex 2 selects the higher set and every other value the lower one, unlike
                // classifyBodyType, which tests for sex 1.
                if (sex == 2) {
                    standardRange[0] = 18;
                    standardRange[1] = 28;
                    standardRange[2] = 33;
                } else {
                    standardRange[0] = 10;
                    standardRange[1] = 20;
                    standardRange[2] = 25;
                }
                break;

            case 5: // bone mass
                standardRange[0] = UnitConverter.roundTo1Decimal(composition.getBoneMin());
                standardRange[1] = UnitConverter.roundTo1Decimal(composition.getBoneMax());
                break;

            case 6: // basal metabolic rate
                // Both bounds hold the same estimate, chosen by sex 1 or other and by age band.
                // The cast truncates. Example: sex 1, age 25 and 70 kg give 15.3 * 70 + 679 =
                // 1750.
                int bmr;
                if (sex == 1) {
                    if (age >= 30) {
                        bmr = (int) (11.6 * weight_kg + 879);
                    } else if (age >= 18) {
                        bmr = (int) (15.3 * weight_kg + 679);
                    } else if (age >= 10) {
                        bmr = (int) (17.5 * weight_kg + 651);
                    } else if (age >= 3) {
                        bmr = (int) (22.7 * weight_kg + 495);
                    } else {
                        bmr = (int) (60.9 * weight_kg - 54);
                    }
                } else {
                    if (age >= 30) {
                        bmr = (int) (8.7 * weight_kg + 820);
                    } else if (age >= 18) {
                        bmr = (int) (14.7 * weight_kg + 496);
                    } else if (age >= 10) {
                        bmr = (int) (12.2 * weight_kg + 746);
                    } else if (age >= 3) {
                        bmr = (int) (22.5 * weight_kg + 499);
                    } else {
                        bmr = (int) (61 * weight_kg - 51);
                    }
                }
                standardRange[0] = bmr;
                standardRange[1] = bmr;
                break;

            case 7: // age
                // Both bounds equal the person's age, so the range is a single point.
                int metabolicAge = age;
                standardRange[0] = metabolicAge;
                standardRange[1] = metabolicAge;
                break;

            case 10: // body water mass
                standardRange[0] = UnitConverter.roundTo1Decimal(composition.getWaterMassMin());
                standardRange[1] = UnitConverter.roundTo1Decimal(composition.getWaterMassMax());
                break;

            case 11: // body water percentage
                // The rounded water-mass bounds become percentages of the composition's standard
                // weight, not of the measured weight. Example: 30 kg over a standard weight of 60
                // gives 50.
                standardRange[0] = UnitConverter.roundTo1Decimal(composition.getWaterMassMin());
                standardRange[1] = UnitConverter.roundTo1Decimal(composition.getWaterMassMax());
                standardRange[0] = standardRange[0]/composition.getWeightStandard()*100.0;
                standardRange[1] = standardRange[1]/composition.getWeightStandard()*100.0;
                break;

            case 12:
                // The bounds are linear in height, with separate coefficients for sex 2 and for
                // every other value. Example: sex 1 and height 170 give 48.686 and 59.473 before
                // rounding.
                if (sex == 2) {
                    double min = 0.467 * height - 37.426;
                    double max = 0.568 * height - 45.356;
                    standardRange[0] = UnitConverter.roundTo1Decimal(min);
                    standardRange[1] = UnitConverter.roundTo1Decimal(max);
                } else {
                    double min = 0.584 * height - 50.594;
                    double max = 0.714 * height - 61.907;
                    standardRange[0] = UnitConverter.roundTo1Decimal(min);
                    standardRange[1] = UnitConverter.roundTo1Decimal(max);
                }
                break;

            case 16: // protein mass
                standardRange[0] = UnitConverter.roundTo1Decimal(composition.getProteinMassMin());
                standardRange[1] = UnitConverter.roundTo1Decimal(composition.getProteinMassMax());
                break;

            case 17: // protein percentage
                // Unlike the water and muscle percentages, these bounds are divided by the
                // measured weight_kg.
                standardRange[0] = UnitConverter.roundTo1Decimal(composition.getProteinMassMin());
                standardRange[1] = UnitConverter.roundTo1Decimal(composition.getProteinMassMax());
                standardRange[0] = standardRange[0]/weight_kg*100.0;
                standardRange[1] = standardRange[1]/weight_kg*100.0;
                break;

            case 18: // muscle mass
                standardRange[0] = UnitConverter.roundTo1Decimal(composition.getMuscleMassMin());
                standardRange[1] = UnitConverter.roundTo1Decimal(composition.getMuscleMassMax());
                break;

            case 19: // muscle percentage
                standardRange[0] = UnitConverter.roundTo1Decimal(composition.getMuscleMassMin());
                standardRange[1] = UnitConverter.roundTo1Decimal(composition.getMuscleMassMax());
                standardRange[0] = standardRange[0]/composition.getWeightStandard()*100.0;
                standardRange[1] = standardRange[1]/composition.getWeightStandard()*100.0;
                break;

            case 20: // skeletal muscle percentage
                // Ten percent either side of the skeletal muscle standard, taken as a percentage
                // of the measured weight. Example: a standard of 30 at 60 kg gives 45 and 55
                // before rounding.
                double min = UnitConverter.roundTo1Decimal(composition.getSmmStandard() * 0.9/weight_kg*100.0);
                double max = UnitConverter.roundTo1Decimal(composition.getSmmStandard() * 1.1/weight_kg*100.0);
                standardRange[0] = min;
                standardRange[1] = max;
                break;

            case 21:
                // Fixed bounds, chosen by sex 1 or any other value.
                if (sex == 1) {
                    standardRange[0] = 8.6;
                    standardRange[1] = 16.7;
                } else {
                    standardRange[0] = 18.5;
                    standardRange[1] = 26.7;
                }
                break;
            case 22:
                // A one-element array: findRangeIndex then returns 0 below 10 and 1 at or above
                // it.
                standardRange = new double[] { 10 };
                break;
            case 25:
                // Fixed bounds picked by height band. The band edges are 150 and 160 for sex 2,
                // and 160 and 170 for every other value.
                if (sex == 2) {
                    if (height < 150) {
                        standardRange[0] = UnitConverter.roundTo1Decimal(14.64);
                        standardRange[1] = UnitConverter.roundTo1Decimal(21.96);
                    } else if (height < 160) {
                        standardRange[0] = UnitConverter.roundTo1Decimal(17.040000000000003);
                        standardRange[1] = UnitConverter.roundTo1Decimal(25.56);
                    } else {
                        standardRange[0] = UnitConverter.roundTo1Decimal(20.96);
                        standardRange[1] = UnitConverter.roundTo1Decimal(31.439999999999998);
                    }
                } else {
                    if (height < 160) {
                        standardRange[0] = UnitConverter.roundTo1Decimal(19.12);
                        standardRange[1] = UnitConverter.roundTo1Decimal(28.679999999999996);
                    } else if (height < 170) {
                        standardRange[0] = UnitConverter.roundTo1Decimal(23.76);
                        standardRange[1] = UnitConverter.roundTo1Decimal(35.64);
                    } else {
                        standardRange[0] = UnitConverter.roundTo1Decimal(29.12);
                        standardRange[1] = UnitConverter.roundTo1Decimal(43.68);
                    }
                }
                break;

            default:
                break;
        }
        return standardRange;
    }

    // Recalculates WLA24 and WLA17 data with the WLA25 algorithm and returns the result, which
    // the caller uses in place of data. Other data is returned as it is.
    public static WeightData rebuildIfNeeded(WeightData data,ICAFUser user ){
        // data must not be null. rebuildWeightData marks data WLA25 only when it recalculates, so
        // its empty result for a missing user or impedances is not returned.
        if( data.getBfaType() == ICConstant.ICBFAType.ICBFATypeWLA24
                || data.getBfaType() == ICConstant.ICBFAType.ICBFATypeWLA17 ){
            WeightData rebuilt = rebuildWeightData(data,user);
            if (data.getBfaType() == ICConstant.ICBFAType.ICBFATypeWLA25) {
                return rebuilt;
            }
        }
        // WLA25 data, any other type, and rebuilds that stopped early all come back as the same
        // object.
        return data;
    }

    public static String getSegmentalFatDescription(double[] segmentalFat){
        String description = TranslatedStrings.getStringById(R.string.scale_weight_ele_segmental_fat_analysis_description);
        // The template is returned unchanged unless there are at least two bounds and it contains
        // "xxxx". The first and last bounds are cut to whole numbers: {10.5, 20, 30.9} gives
        // "10%-30%".
        if(segmentalFat != null && segmentalFat.length >= 2){
            String range = (int)segmentalFat[0]+"%-"+(int)segmentalFat[segmentalFat.length-1]+"%";
            if(description.contains("xxxx")){
                description = description.replace("xxxx",range);
            }
        }
        return description;
    }

    public static String getMuscleBalanceDescription(double[] upperLimbRange , double[] lowerLimbRage){
        String description = TranslatedStrings.getStringById(R.string.scale_weight_ele_muscle_balance_description);
        // Both arrays need at least two bounds, or nothing is filled in. The upper-limb range
        // replaces "xxxx" and the lower-limb range replaces "yyyy", each formatted like the
        // segmental fat range.
        if(upperLimbRange != null && upperLimbRange.length >= 2 && lowerLimbRage != null && lowerLimbRage.length >= 2){
            String rangeUpper = (int)upperLimbRange[0]+"%-"+(int)upperLimbRange[upperLimbRange.length-1]+"%";
            String rangeLower = (int)lowerLimbRage[0]+"%-"+(int)lowerLimbRage[lowerLimbRage.length-1]+"%";
            if(description.contains("xxxx")){
                description = description.replace("xxxx",rangeUpper);
            }
            if(description.contains("yyyy")){
                description = description.replace("yyyy",rangeLower);
            }
        }
        return description;
    }
}
