/*
 * Static helpers that convert and format body-scale, height and kitchen-scale readings for
 * display, and parse text back into numbers. Weight formatters take a kg reading, sometimes with
 * an lb reading that is used when positive, plus an integer unit type: 0 is kg, 1 is double the kg
 * value, 2 is lb and 3 is stones and pounds. Decimals come from a scale division or from a
 * two-entry precisions array. Distances arrive as raw counts in hundredths of a centimetre and go
 * through convertDistance before becoming cm text or feet and inches. Kitchen values come from the
 * KitchenScaleData attached to a WeighRecord; missing unit values are filled from the gram value
 * before the record's index picks the unit.
 */
package app.units;

import android.text.TextUtils;

import app.model.KitchenScaleData;
import cn.ajido.ajidohealth.R;
import cn.galvilio.center.girth.entity.ICAFGirthExt;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.weight.entity.ICAFBalance;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.ui.utils.NumberUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import app.nutrition.KitchenRecordFactory;
import weighing.WeighRecord;

import java.text.NumberFormat;
import java.util.Locale;

public class UnitConverter {

    /**
     * Inches per centimetre, used only by cmToInches.
     */
    final static double UNIT_HEIGHT_cm_INCH = 0.3937d;
    /**
     * Kg-to-lb factor used by kgToPounds and lbRemainderStones; other methods write 2.2046226 or
     * the shorter 2.2046 inline, so their results can differ in the last decimals.
     */
    final static double WEIGHT_TO_lb = 2.2046226d;

    /**
     * Rounds by formatting to one-decimal text and parsing it back, falling back to d if parsing
     * fails; e.g. 12.34 becomes tenths 123, then "12.3", then 12.3.
     */
    public static double roundOneDecimal(double d) {
        return parseDouble(formatOneDecimal((float) d), d);
    }

    public static double roundToPrecision(Double value, int precision) {
        return NumberUtils.toDouble(formatNumber(value, precision, Boolean.FALSE), value);
    }

    public static String formatNumber(Double value, int precision) {
        return formatNumber(value, precision, Boolean.FALSE);
    }

    /**
     * US locale fixes the decimal point as '.', whatever the device locale; when negative is TRUE
     * the value's sign is flipped before formatting.
     */
    public static String formatNumber(Double value, int precision, Boolean negative) {
        Double signed = negative != null && negative.booleanValue() ? Double.valueOf(-value.doubleValue()) : value;
        NumberFormat numberInstance = NumberFormat.getNumberInstance(Locale.US);
        numberInstance.setMaximumFractionDigits(precision);
        // A minimum of 1 also raises the maximum when precision is 0, so at least one decimal is
        // always printed; e.g. 1500 with precision 0 gives "1500.0".
        numberInstance.setMinimumFractionDigits(1);
        // Grouping separators are stripped so the text parses as a number again; e.g. 1234.567 at
        // precision 2 becomes "1,234.57" and then "1234.57".
        return numberInstance.format(signed).replace(",", "");
    }

    public static String formatWeight(long value, int weightUnit, int[] precisions) {
        return formatWeight(false, value, weightUnit, precisions);
    }

    /**
     * Treats value as a raw distance: convertDistance turns it into cm or inches, and getPrecision
     * picks how many decimals formatRounded keeps.
     */
    public static String formatWeight(boolean showZero, long value, int unitType, int[] precisions) {
        // Zero or negative readings show "--" unless showZero is set.
        if (value <= 0L && !showZero) {
            return "--";
        }
        return formatRounded(convertDistance(value, unitType, precisions), getPrecision(unitType, precisions));
    }

    /**
     * Unit 1 prints the whole centimetres with a "cm" suffix; any other unit treats height as
     * centimetres and prints feet and inches.
     */
    public static String formatHeight(int height, int unit)
    {
        if (1 == unit) {
            return height + "cm";
        } else {
            return formatFeetInches(height);
        }
    }

    public static String getHeightUnit(int unitType)
    {
        return TranslatedStrings.getStringById(1 == unitType ? R.string.unit_height_cm : R.string.unit_height_inch);
    }

    public static String formatOneDecimal(double d) {
        return formatOneDecimal((float) d);
    }

    /**
     * Builds the text from the tenths integer by putting a point before its last digit; e.g. 12.34
     * gives tenths 123 and "12.3".
     */
    public static String formatOneDecimal(float f) {
        String s = String.valueOf(toTenths(f));
        if (s.length() >= 2) {
            s = s.substring(0, s.length() - 1) + "." + s.substring(s.length() - 1, s.length());
        } else if (s.length() == 1) {
            // A single digit has no integer part, so 0.5 (tenths 5) becomes "0.5" and zero becomes
            // "0.0".
            s = "0." + s;
        }
        return s;
    }

    /**
     * Mutates the KitchenScaleData returned by the record: clamps precisions, fills unit values
     * that are not positive from the gram value, then formats the value for the unit chosen by
     * record.getIndex().
     */
    public static String formatKitchenValue(WeighRecord record) {
        KitchenScaleData data = record.getCallback();
        // Without attached data, a fresh object with one decimal for every unit is used.
        if (data == null) {
            data = new KitchenScaleData();
            data.precisionG = 1;
            data.precisionOz = 1;
            data.precisionMl = 1;
            data.precisionLboz = 1;
            data.precisionFlozUs = 1;
            data.precisionFlozUk = 1;
            data.precisionFlozMilkUs = 1;
            data.precisionFlozMilkUk = 1;
        }
        // A zero or negative reading returns early, before any derived value is filled; index 4
        // keeps the pounds:ounces shape.
        if (data.getValue() <= 0.0) {
            if (record.getIndex() == 4) {
                return "0:0.0";
            }
            return "0.0";
        }
        // Each precision below 1 is forced to 1.
        if (data.precisionG <= 0) {
            data.precisionG = 1;
        }
        if (data.precisionOz <= 0) {
            data.precisionOz = 1;
        }
        if (data.precisionMl <= 0) {
            data.precisionMl = 1;
        }
        if (data.precisionLboz <= 0) {
            data.precisionLboz = 1;
        }
        if (data.precisionFlozUs <= 0) {
            data.precisionFlozUs = 1;
        }
        if (data.precisionFlozUk <= 0) {
            data.precisionFlozUk = 1;
        }
        if (data.precisionFlozMilkUs <= 0) {
            data.precisionFlozMilkUs = 1;
        }
        if (data.precisionFlozMilkUk <= 0) {
            data.precisionFlozMilkUk = 1;
        }
        // Millilitres default to the gram value, one to one.
        if (data.valueMl <= 0.0) {
            data.valueMl = data.valueG;
        }
        // Filled only when both pound parts are unset; entries 0 and 1 of the conversion become
        // whole pounds and ounces.
        if (data.valueLb <= 0 && data.valueLbOz <= 0.0) {
            double[] lbOz = KitchenRecordFactory.convertWeightValues(data.valueG, 4);
            data.valueLb = (int) lbOz[0];
            data.valueLbOz = lbOz[1];
        }
        // Milligrams are truncated to an int; e.g. 12.3456 g gives 12345 mg.
        if (data.valueMg <= 0) {
            data.valueMg = (int) (data.valueG * 1000.0);
        }
        if (data.valueOz <= 0.0) {
            data.valueOz = KitchenRecordFactory.convertWeightValues(data.valueG, 3)[0];
        }
        if (data.valueMlMilk <= 0.0) {
            data.valueMlMilk = KitchenRecordFactory.convertWeightValues(data.valueG, 2)[0];
        }
        if (data.valueFlOz <= 0.0) {
            data.valueFlOz = KitchenRecordFactory.convertWeightValues(data.valueG, 5)[0];
        }
        if (data.valueFlOzMilk <= 0.0) {
            data.valueFlOzMilk = KitchenRecordFactory.convertWeightValues(data.valueG, 6)[0];
        }
        // Default so that the unboxing in case 4 and the sign handling in formatNumber see a
        // value.
        if (data.negative == null) {
            data.setNegative(Boolean.FALSE);
        }
        StringBuffer buffer = new StringBuffer();
        // The cases line up with the labels in getKitchenUnit; index 0 and unlisted indexes fall
        // to grams.
        switch (record.getIndex()) {
            case 1:
                return formatNumber(data.valueMl, data.precisionMl, data.negative);
            case 2:
                return formatNumber(data.valueMlMilk, data.precisionMl, data.negative);
            case 3:
                return buffer.append(formatNumber(Double.valueOf(data.valueOz), data.precisionOz, data.negative)).toString();
            // When negative, the pounds are printed with a minus and no colon, and the ounce part
            // carries its own minus; e.g. 1 lb 2.5 oz gives "-1-2.5".
            case 4: {
                StringBuilder builder;
                String separator;
                if (data.negative) {
                    builder = new StringBuilder();
                    builder.append(-data.valueLb);
                    separator = "";
                } else {
                    builder = new StringBuilder();
                    builder.append(data.valueLb);
                    separator = ":";
                }
                return buffer.append(builder.append(separator).toString())
                        .append(formatNumber(Double.valueOf(data.valueLbOz), data.precisionLboz, data.negative))
                        .toString();
            }
            // flOzMode 1 picks the US values; any other mode uses the UK fields, which this method
            // does not fill from grams.
            case 5:
                if (data.flOzMode == 1) {
                    return formatNumber(data.valueFlOz, data.precisionFlozUs, data.negative);
                }
                return formatNumber(data.valueFlOzUk, data.precisionFlozUk, data.negative);
            case 6:
                if (data.flOzMode == 1) {
                    return formatNumber(data.valueFlOzMilk, data.precisionFlozMilkUs, data.negative);
                }
                return formatNumber(data.valueFlOzMilkUk, data.precisionFlozMilkUk, data.negative);
            // Precision 0 is asked for, but formatNumber still prints one decimal.
            case 7:
                return formatNumber(data.valueMg * 1.0, 0, data.negative);
            default:
                return formatNumber(data.valueG, data.precisionG, data.negative);
        }
    }

    /**
     * Maps a kitchen unit index to its translated label; 0 and any unlisted index get grams.
     */
    public static String getKitchenUnit(int unitType)
    {
        switch (unitType)
        {
            case 5:
                return TranslatedStrings.getStringById(R.string.unit_kitchen_fl_oz);
            case 6:
                return TranslatedStrings.getStringById(R.string.unit_kitchen_fl_oz_milk);
            case 7:
                return TranslatedStrings.getStringById(R.string.unit_kitchen_mg);
            case 1:
                return TranslatedStrings.getStringById(R.string.unit_kitchen_ml);
            case 2:
                return TranslatedStrings.getStringById(R.string.unit_kitchen_milk);
            case 3:
                return TranslatedStrings.getStringById(R.string.unit_kitchen_oz);
            case 4:
                return TranslatedStrings.getStringById(R.string.unit_kitchen_lb_oz);

        }
        return TranslatedStrings.getStringById(R.string.unit_kitchen_g);
    }

    /**
     * A null balance gives an empty string; decimals follow the balance's kg or lb scale division.
     */
    public static String formatLeftWeight(ICAFBalance balance, int unitType) {
        if (balance == null) {
            return "";
        }
        return formatWeightWithType(balance.getLeft_weight_kg(), balance.getLeft_weight_lb(), unitType,
                getBalanceDivision(balance, unitType));
    }

    /**
     * Units 0 and 1 use the kg division; every other unit uses the lb division.
     */
    public static int getBalanceDivision(ICAFBalance balance, int unitType) {
        if (unitType != 0 && unitType != 1) {
            return getDecimalPlaces(balance.getLb_scale_division());
        }
        return getDecimalPlaces(balance.getKg_scale_division());
    }

    // A scale division of 3 or more is shown with one decimal, otherwise with two
    public static int getDecimalPlaces(int division) {
        if (division >= 3) {
            return 1;
        }
        return 2;
    }

    /**
     * Same choice as getBalanceDivision, read from a weight entity.
     */
    public static int getWeightDivision(ICAFWeight weight, int unitType) {
        if (unitType != 0 && unitType != 1) {
            return getDecimalPlaces(weight.getLb_div());
        }
        return getDecimalPlaces(weight.getKg_div());
    }

    /**
     * Unit 1 reads precisions[0] and unit 2 reads precisions[1], each only when the array has
     * exactly two entries.
     */
    public static int getPrecision(int unitType, int[] precisions) {
        int precision = 2;
        if (unitType == 1) {
            if (precisions != null && precisions.length == 2) {
                precision = precisions[0];
                if (precision > 0) {
                    return precision;
                }
            }
        } else if (unitType == 2) {
            if (precisions != null && precisions.length == 2) {
                int inchPrecision = precisions[1];
                if (inchPrecision > 0) {
                    return inchPrecision;
                }
            }
            return precision;
        }
        // Reached for every other unit, and for unit 1 when its precision is missing or not
        // positive, so those cases get one decimal, while unit 2 falls back to two.
        return 1;
    }

    /**
     * Converts kg to the unit and rounds to one decimal when precision is 1, otherwise to two.
     */
    public static String formatWeightValue(double kg, int precision, int unitType) {
        if (unitType == 2) {
            return formatDecimal(kg * 2.2046226, precision, false);
        }
        if (unitType == 1) {
            return formatDecimal(kg * 2.0, precision, false);
        }
        // Stones and pounds use the factor 2.2046; e.g. 70 kg gives 154.322 lb, 11 stones and a
        // remainder of 0.322, shown as "11:0.3" at precision 1.
        if (unitType == 3) {
            double lb = kg * 2.2046;
            int st = getStones(lb);
            double lbRemainder = getPoundsRemainder(lb);
            return String.valueOf(st).concat(":").concat(formatDecimal(lbRemainder, precision, false));
        }
        return formatDecimal(kg, precision, false);
    }

    public static String formatRightWeight(ICAFBalance balance, int unitType) {
        if (balance == null) {
            return "";
        }
        return formatWeightWithType(balance.getRight_weight_kg(), balance.getRight_weight_lb(), unitType,
                getBalanceDivision(balance, unitType));
    }

    /**
     * Inverse of convertDistance, truncating to an int; e.g. 170 cm gives 17000 and 10 inches
     * gives 2540.
     */
    public static int toRawDistance(double value, int unitType) {
        double factor;
        if (unitType == 1) {
            factor = 100.0;
        } else {
            // Dividing by 3937 and scaling by a million turns inches back into hundredths of a
            // centimetre.
            value /= 3937.0;
            factor = 1E06;
        }
        return (int) (value * factor);
    }

    public static String getLengthUnit(int unitType) {
        if (1 == unitType) {
            return TranslatedStrings.getStringById(R.string.unit_height_cm);
        }
        return "";
    }

    /**
     * Uses default precisions of one cm decimal and two inch decimals; unit 1 prints the double as
     * is, other units print feet and inches with tenths.
     */
    public static String formatDistance(long value, int type) {
        double distance = convertDistance(value, type, precisions(1, 2));
        if (1 == type) {
            return  String.valueOf( distance);
        } else {
            return  formatFeetInchesTenths(distance);
        }
    }

    /**
     * A null entity is shown as a zero distance with default precisions.
     */
    public static String formatHeightEntity(ICAFHeight icafHeightObj, int unitType) {
        long distance;
        int precision_cm;
        int precision_in;
        if (icafHeightObj != null) {
            distance = icafHeightObj.getDistance();
            precision_cm = icafHeightObj.getPrecision_cm();
            precision_in = icafHeightObj.getPrecision_in();
        } else {
            distance = 0;
            precision_cm = 1;
            precision_in = 2;
        }

        int[] newPrecision = precisions(precision_cm,precision_in);

        double rr = convertDistance(distance, unitType, newPrecision);
        if (1 == unitType) {
            return String.valueOf(rr);
        } else {
            return formatFeetInchesTenths(rr);
        }
    }

    /**
     * Builds a {cm, inch} precision pair, keeping the defaults 1 and 2 for any entry that is not
     * positive; each call returns a new array.
     */
    public static int[] precisions(int height, int weight) {
        int[] result = {1, 2};
        if (height > 0) {
            result[0] = height;
        }
        if (weight > 0) {
            result[1] = weight;
        }
        return result;
    }

    /**
     * Reads cm and inch precisions from the girth extension, keeping the defaults 1 and 2 when the
     * entity, its extension or an entry is missing or not positive.
     */
    public static int[] getGirthPrecisions(ICAFHeight icafHeightObj) {
        int[] height = {1, 2};
        if (icafHeightObj == null) {
            return height;
        } else {
            ICAFGirthExt icafGirthExtObj = icafHeightObj.getGirthExt();
            if (icafGirthExtObj == null) {
                return height;
            } else {
                int cmPrecision = icafGirthExtObj.getPrecision_cm();
                int inPrecision = icafGirthExtObj.getPrecision_in();
                if (cmPrecision > 0) {
                    height[0] = cmPrecision;
                }

                if (inPrecision > 0) {
                    height[1] = inPrecision;
                }

                return height;
            }
        }
    }

    // Raw distance is in hundredths of a cm; unit 1 gives cm, otherwise inches
    public static double convertDistance(long distance, int unitType, int[] precisions) {
        int defaultPrecision = 1;
        double value;
        if (unitType == 1) {
            // Unit 1 reads only precisions[0]; other units read only precisions[1]; an entry that
            // is not positive means one decimal.
            int precision = precisions[0];
            value = roundDoubleWithPrecision(distance / 100.0F, precision > 0 ? precision : defaultPrecision);
        } else {
            int precision = precisions[1];
            // E.g. 17000 becomes 17000 × 3937 / 1e6 = 66.929 inches, rounded to 66.93 at precision
            // 2.
            value = roundDoubleWithPrecision(distance * 3937L / 1E06F, precision > 0 ? precision : defaultPrecision);
        }
        return value;
    }

    /**
     * Keeps the integer part and rounds the fraction to tenths, going up only when what is left
     * past the tenth is above 0.5; e.g. 2.46 gives 2.5 and 12.34 gives 12.3.
     */
    public static float roundFloatOneDecimal(float value) {
        float scale = (int) Math.pow(10.0, 1);
        float scaled = value % 1.0F * scale;
        return (int) value + (int) (scaled % 1.0F > 0.5F ? scaled + 1.0F : scaled) / scale;
    }

    /**
     * Returns 0.0 for a null entity, otherwise the distance in cm or inches using the entity's own
     * precisions.
     */
    public static double heightValue(ICAFHeight icafHeightObj, int unitType) {
        return icafHeightObj != null
                ? convertDistance(icafHeightObj.getDistance(), unitType,
                        precisions(icafHeightObj.getPrecision_cm(), icafHeightObj.getPrecision_in()))
                : 0.0d;
    }

    /**
     * Rounds to one decimal and returns the value in tenths as an int.
     */
    public static int toTenths(float value) {
        float scaled = (float) (roundFloatOneDecimal(value) * Math.pow(10.0, 1.0));
        int i = (int) scaled;
        // A float product such as 122.99999 is counted as 123 rather than truncated to 122.
        return scaled - i >= 0.99F ? i + 1 : i;
    }

    /**
     * Short unit labels by unit type; unit 4 is a percentage and unknown types give an empty
     * string.
     */
    public static String getWeightUnit(int unitType)
    {
        switch (unitType)
        {
            case 0:
                return "kg";
            case 1:
                return "\u65a4";
            case 2:
                return "lb";
            case 3:
                return "st:lb";
            case 4:
                return "%";
        }
        return "";
    }

    /**
     * Whole feet come from truncating cm / 30.48 and the leftover is rounded to inches; e.g. 180
     * cm gives 5 feet and 10.87 inches, shown as 5'11" ft.
     */
    public static String formatFeetInches(double cm) {
        int feet = (int) (cm / 30.479999542236328d);
        int inches = (int) Math.round((cm - feet * 30.48f) / 2.5399999618530273d);
        // Rounding can give 12 inches, e.g. 182.6 cm gives 5 feet 11.89 inches, so this becomes
        // 6'0".
        if (inches >= 12) {
            feet++;
            inches = 0;
        }
        return feet + "'" + inches + "\" ft";
    }

    /**
     * A null entity gives an empty string; decimals come from the entity's kg or lb division.
     */
    public static String formatWeightEntity(ICAFWeight icafWeightObj, int unitType) {
        if (icafWeightObj == null) {
            return "";
        } else {
            double kg = icafWeightObj.getWeight_kg();
            double lb = icafWeightObj.getWeight_lb();
            return formatWeightWithType(kg, lb, unitType, getWeightDivision(icafWeightObj, unitType));
        }
    }

    /**
     * Same feet and inches split as formatFeetInches, returned as two strings without the "ft"
     * suffix.
     */
    public static String[] splitFeetInches(double cm) {
        String[] parts = new String[2];
        int feet = (int) (cm / 30.479999542236328d);
        int inches = (int) Math.round((cm - feet * 30.48f) / 2.5399999618530273d);
        if (inches >= 12) {
            feet++;
            inches = 0;
        }
        parts[0] = feet + "'";
        parts[1] = inches + "\"";
        return parts;
    }

    /**
     * Same branches as formatWeightWithType, with the unit label appended, including to the "0.0"
     * results.
     */
    public static String formatWeightWithUnit(double kg, double lb, int unitType, int decimals) {
        String unit = getWeightUnit(unitType);
        String result;
        if (unitType != 0) {
            if (unitType != 1) {
                if (unitType != 2) {
                    // Stones get no zero check; an unknown unit returns an empty string with no
                    // label.
                    result = unitType != 3 ? "" : formatStonesPounds(lb <= 0.0 ? kg * 2.2046226 : lb, decimals) + unit;
                } else {
                    if (lb <= 0.0) {
                        lb = kg * 2.2046226;
                    }
                    // The negated test also catches NaN, giving "0.0".
                    if (!(lb > 0.0)) {
                        return "0.0" + unit;
                    }
                    result = formatFixed(lb, decimals) + unit;
                }
            } else {
                if (!(kg > 0.0)) {
                    return "0.0" + unit;
                }
                result = formatFixed(kg * 2.0, decimals) + unit;
            }
        } else {
            if (!(kg > 0.0)) {
                return "0.0" + unit;
            }
            result = formatFixed(kg, decimals) + unit;
        }
        return result;
    }

    public static double cmToInches(double cm) {
        return cm * UNIT_HEIGHT_cm_INCH;
    }

    /**
     * The lb reading is used when positive, otherwise lb is derived from kg; results below or at
     * zero print "0.0", and digits are truncated by formatFixed.
     */
    public static String formatWeightWithType(double kg, double lb, int unitType, int decimals) {
        String result;
        if (unitType != 0) {
            if (unitType != 1) {
                if (unitType != 2) {
                    result = unitType != 3 ? "" : formatStonesPounds(lb <= 0.0 ? kg * 2.2046226 : lb, decimals);
                } else {
                    if (lb <= 0.0) {
                        lb = kg * 2.2046226;
                    }
                    if (!(lb > 0.0)) {
                        return "0.0";
                    }
                    result = formatFixed(lb, decimals);
                }
            } else {
                if (!(kg > 0.0)) {
                    return "0.0";
                }
                result = formatFixed(kg * 2.0, decimals);
            }
        } else {
            if (!(kg > 0.0)) {
                return "0.0";
            }
            result = formatFixed(kg, decimals);
        }
        return result;
    }

    /**
     * Precisions 1 to 3 round half up; any other precision leaves the value unrounded.
     */
    public static String formatRounded(double value, int precision) {
        if (precision == 1) {
            value = roundTo1Decimal(value);
        } else if (precision == 2) {
            value = roundTo2Decimals(value);
        } else if (precision == 3) {
            value = roundTo3Decimals(value);
        }
        return String.valueOf(value);
    }

    /**
     * Takes inches and shows whole feet plus inches to a tenth; e.g. 66.93 gives 5 and 669 % 120 =
     * 69 tenths, so 5'6.9".
     */
    public static String formatFeetInchesTenths(double a) {
        return (int) (a / 12.0) + "'" + (int) (a * 10.0) % 120 / 10.0 + "\"";
    }

    public static double flOzToMl(double flOz) {
        return flOz * 29.5735494d;
    }

    /**
     * Same split but drops the inch decimals; 66.93 gives 5'6".
     */
    public static String formatFeetWholeInches(double inches) {
        return (int) (inches / 12.0) + "'" + (int) (inches * 10.0 % 120.0 / 10.0) + "\"";
    }

    public static double milkFlOzToMl(double flOz) {
        return flOz * 30.4567965d;
    }

    /**
     * Multiplies by the kg-to-lb factor, so the argument is taken as kilograms; returns pounds
     * left over after whole stones, e.g. 70 gives 154.32 lb and 0.32.
     */
    public static double lbRemainderStones (double lb) {
        double stAll = lb * WEIGHT_TO_lb;
        return stAll - (((int)(stAll / 14)) * 14);
    }

    /**
     * Rounds kg to one decimal before converting; unit 2 uses the lb reading when positive, and
     * unknown units print kg to one decimal.
     */
    public static String formatWeightWithSuffix(double kg, double lb, String suffix, int unitType) {
        if (unitType == 2) {
            return formatOneDecimal(lb <= 0.0 ? roundOneDecimal(kg) * 2.2046 : lb).concat(suffix);
        }
        if (unitType == 1) {
            return formatOneDecimal(roundOneDecimal(kg) * 2.0).concat(suffix);
        }
        if (unitType == 3) {
            // Total pounds are rounded to one decimal before splitting; e.g. 70 kg gives 154.3,
            // then "11:0.3".
            double totalLb = roundOneDecimal(lb <= 0.0 ? roundOneDecimal(kg) * 2.2046 : lb);
            int st = getStones(totalLb);
            double lbRemainder = getPoundsRemainder(totalLb);
            return String.valueOf(st).concat(":").concat(formatFixed(lbRemainder, 1)).concat(suffix);
        }
        return formatOneDecimal(kg).concat(suffix);
    }

    /**
     * defaultUnit 1 keeps one decimal; any other value keeps two.
     */
    public static double kgToPounds(double v,int defaultUnit) {
        if (defaultUnit == 1) {
            return roundTo1Decimal(v * WEIGHT_TO_lb);
        }
        return roundTo2Decimals(v * WEIGHT_TO_lb);

    }

    public static String formatWeightWithSuffix(double kg, String suffix, int unitType) {
        return formatWeightWithSuffix(kg, 0.0, suffix, unitType);
    }

    public static String formatKgAsStones(double kg, int precision) {
        return formatStonesPounds(kg * 2.2046226, precision);
    }

    /**
     * Converts first, then rounds half up to one decimal; unit 3 splits 2.2046 × kg into stones
     * and a remainder rounded to one decimal.
     */
    public static String formatRoundedWeight(double kg, String suffix, int unitType) {
        if (unitType == 2) {
            return String.valueOf(roundTo1Decimal(kg * 2.2046)).concat(suffix);
        }
        if (unitType == 1) {
            return String.valueOf(roundTo1Decimal(kg * 2.0)).concat(suffix);
        }
        if (unitType == 3) {
            double lb = kg * 2.2046;
            int st = getStones(lb);
            double lbRemainder = getPoundsRemainder(lb);
            return String.valueOf(st).concat(":").concat(formatDecimal(lbRemainder, 1, false)).concat(suffix);
        }
        return formatOneDecimal(kg).concat(suffix);
    }

    /**
     * Unit 3 returns total pounds, not stones; unknown units pass kg through unchanged.
     */
    public static double convertToUnit(double kg, int unitType) {
        double factor;
        if (unitType == 1) {
            factor = 2.0;
        } else {
            if (unitType != 2 && unitType != 3) {
                return kg;
            }
            factor = 2.2046;
        }
        return kg * factor;
    }

    /**
     * Mode 1 formats with unitType and no suffix; mode 0 rounds to tenths; any other mode
     * truncates to two decimals.
     */
    public static String formatByMode(double value, int mode, int unitType) {
        return mode == 1 ? formatWeightWithSuffix(value, "", unitType)
                : mode == 0 ? String.valueOf(toTenths((float) value) / 10.0) : formatFixed(value, 2);
    }

    public static double lbToGrams(double pounds) {
        return pounds * 453.592370d;
    }

    public static double parseByMode(double value, int mode) {
        double result = 0.0;
        try {
            // Mode 1 passes unit -1, which falls to the kg branch of formatWeightWithSuffix;
            // negative input in the last mode gives formatFixed's "0.0".
            result = mode == 1 ? Double.parseDouble(formatWeightWithSuffix(value, "", -1))
                    : mode == 0 ? toTenths((float) value) / 10.0 : Double.parseDouble(formatFixed(value, 2));
        } catch (Exception e) {
            // keep 0.0 when the text cannot be parsed
        }
        return result;
    }

    /**
     * Whole stones in a pound value, truncated toward zero; e.g. 154.32 gives 11.
     */
    public static int getStones (double st)
    {
        return (int) (st / 14.0d);

    }

    public static double roundTo1Decimal(double value) {
        return Math.round(value * 10.0) / 10.0;
    }

    /**
     * e.g. 154.32 lb leaves 154.32 − 154 = 0.32 lb.
     */
    public static double getPoundsRemainder (double lb) {
        double stones = (double) getStones(lb);
        return  lb - (stones * 14.0d);
    }

    public static double roundTo2Decimals(double value) {
        return Math.round(value * 100.0) / 100.0;
    }

    /**
     * e.g. 154.32 lb gives "11:0.3" at precision 1 and "11:0.32" at any other precision.
     */
    public static String formatStonesPounds(double lb, int precision) {
        int st = (int) (lb / 14.0);
        return String.valueOf(st).concat(":").concat(formatPounds(precision, lb - st * 14.0F));
    }

    public static double roundTo3Decimals(double value) {
        return Math.round(value * 1000.0) / 1000.0;
    }

    public static double milkMlToGrams(double ml) {
        return ml * 1.02986612;
    }

    /**
     * Precision 1 rounds to one decimal; every other value rounds to two.
     */
    public static String formatPounds(int precision, double lb) {
        if (precision == 1) {
            return String.valueOf(roundTo1Decimal(lb));
        }
        return String.valueOf(Math.round(lb * 100.0) / 100.0);
    }

    /**
     * Null, empty or non-numeric text gives 0.0.
     */
    public static double parseDouble(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                return Double.valueOf(text);
            } catch (NumberFormatException e) {
                // fall through to the default
            }
        }
        return 0.0;
    }

    /**
     * truncate uses formatFixed; otherwise precision 1 rounds to one decimal and every other value
     * to two.
     */
    public static String formatDecimal(double value, int precision, boolean truncate) {
        if (truncate) {
            return formatFixed(value, precision);
        }
        if (precision == 1) {
            return String.valueOf(roundTo1Decimal(value));
        }
        return String.valueOf(roundTo2Decimals(value));
    }

    /**
     * Any parse failure, or null or empty text, returns the given fallback.
     */
    public static double parseDouble(String text, double fallback) {
        if (text != null && !text.isEmpty()) {
            try {
                fallback = Double.parseDouble(text);
            } catch (Exception e) {
                // keep the fallback value
            }
        }
        return fallback;
    }

    public static double mlToFlOz(double ml) {
        return ml * 0.03381400001989616d;
    }

    public static int parseInt(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                return Integer.valueOf(text);
            } catch (NumberFormatException e) {
                // fall through to the default
            }
        }
        return 0;
    }

    public static double milkMlToFlOz(double ml) {
        return ml * 0.032833394017653825d;
    }

    /**
     * Returns -1 instead of 0 on empty or non-numeric text, so a valid "0" stays distinct from a
     * failure.
     */
    public static int parseIntOrNegative(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                return Integer.valueOf(text);
            } catch (NumberFormatException e) {
                // fall through to the default
            }
        }
        return -1;
    }

    public static double gramsToPounds(double g) {
        return g / 453.59237d;
    }

    public static double ouncesToGrams(double oz) {
        return oz * 28.349814d;
    }

    public static double milkGramsToMl(double grams) {
        return grams * 0.9709999975530799d;
    }

    // Rounds half up (threshold 0.4999) to the given number of decimals
    public static double roundDoubleWithPrecision(double value, int precision) {
        double fraction = value % 1.0;
        if (precision == 0) {
            // Precision 0 adds one when the fraction passes the threshold and truncates; e.g. 2.6
            // gives 3 and 2.4 gives 2.
            return (int) (fraction > 0.4999000132083893 ? value + 1.0 : value);
        }
        double pow = Math.pow(10.0, precision);
        double scaled = fraction * pow;
        // Rounds only the fraction and adds it back to the integer part; e.g. 1.235 at precision 2
        // gives a scaled 23.5, rounded up to 24, so 1.24.
        return (int) value + (int) (scaled % 1.0 > 0.4999000132083893 ? scaled + 1.0 : scaled) / pow;
    }

    /**
     * Splits grams into whole pounds and the ounces left over.
     */
    public static double[] splitPoundsOunces(double grams) {
        double[] result = new double[2];
        int lb = (int) gramsToPounds(grams);
        // result[0] is assigned inside the expression before it is multiplied; e.g. 1000 g gives 2
        // lb and 35.27 − 32 = 3.27 oz.
        result[1] = gramsToOunces(grams) - (result[0] = lb) * 16.0;
        return result;
    }

    /**
     * Computes in double but returns a float; e.g. 11 st 0.3 lb is 154.3 lb, about 69.99 kg.
     */
    public static float stonesToKg(int stones, double lb) {
        return (float) ((stones * 14 + lb) / 2.2046226);
    }

    public static double gramsToOunces(double g) {
        return g * 0.035273600031379394d;
    }

    /**
     * Widens the float result, so it keeps float precision.
     */
    public static double stonesToKgValue(int stones, double lb) {
        return stonesToKg(stones, lb);
    }

    /**
     * Returns a new array on each call, so callers may change it.
     */
    public static int[] defaultPrecisions() {
        return new int[]{1, 2};
    }

    /**
     * Inverse of convertToUnit: unit 1 halves, units 2 and 3 divide by 2.2046, others pass
     * through.
     */
    public static double convertFromUnit(double value, int unitType) {
        if (unitType == 0) {
            return value;
        }
        double factor;
        if (unitType == 1) {
            factor = 2.0;
        } else {
            if (unitType != 2 && unitType != 3) {
                return value;
            }
            factor = 2.2046;
        }
        return value / factor;
    }

    // Truncates to the given number of decimals, rounding up when the remainder is at least 0.9
    public static String formatFixed(double d, int width) {
        // Negative values or a negative width give "0.0".
        if (!(d < 0.0) && width >= 0) {
            double r = d * Math.pow(10.0, width);
            int i = (int) r;
            // e.g. 2.345 at width 2 gives 234.5, whose remainder 0.5 is below 0.9, so "234"; 7.95
            // at width 0 rounds up to "8".
            String str = String.valueOf(r - i >= 0.8999999761581421 ? i + 1 : i);
            int w = width - str.length();
            int l = 0;
            // Fewer digits than width means the value is below 1, so it is left-padded with zeros;
            // e.g. 0.05 at width 2 gives "5" and then "0.05".
            if (w >= 0) {
                StringBuilder v = new StringBuilder();
                v.append("0.");
                if (w > 0) {
                    for (; l < w; l++) {
                        v.append("0");
                    }
                }
                return v.append(str).toString();
            }
            // Otherwise the point goes before the last width digits, "234" becoming "2.34"; width
            // 0 prints no point.
            String left = str.substring(0, str.length() - width);
            String right = str.substring(str.length() - width);
            StringBuilder v = new StringBuilder();
            v.append(left);
            if (width > 0) {
                v.append(".");
                v.append(right);
            }
            return v.toString();
        }
        return "0.0";
    }
}
