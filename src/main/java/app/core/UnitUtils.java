/*
 * Converts the device library's unit and mode enums to and from integer codes, and derives an age
 * in whole years from a "yyyy-MM-dd" birthday. Most FromCode methods fall back to a default value
 * for unknown codes. The code tables must stay in step with their inverses.
 */
package app.core;

import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceCommunicationType;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBrineFenUnit;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICRulerUnit;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICWeightUnit;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UnitUtils {
    public static int ageFromBirthday(String birthday) {
        if (birthday == null) {
            // A null birthday gives 24. An unparsable one also gives 24, because the exception is
            // caught and age keeps its starting value.
            return 24;
        }
        int age = 24;
        final String formatString = "yyyy-MM-dd";
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over
            // into the next period instead of failing.
            Date birthdayDate = new SimpleDateFormat(formatString).parse(birthday);
            final Calendar birthCal = Calendar.getInstance();
            birthCal.setTime(birthdayDate);
            final Calendar nowCal = Calendar.getInstance();
            nowCal.setTime(new Date());
            // A birthday in the future gives a fixed 18.
            if (birthCal.after(nowCal)) {
                return 18;
            }
            age = nowCal.get(Calendar.YEAR) - birthCal.get(Calendar.YEAR);

            // Packs the zero-based month and the day into one comparable number. For example, a
            // birth on April 10 gives 310; if today is March 5, that gives 205, and since 205 <
            // 310 the birthday has not yet come this year, so one year comes off the difference.
            final int nowDay = nowCal.get(Calendar.MONTH) * 100 + nowCal.get(Calendar.DAY_OF_MONTH);
            final int birthDay = birthCal.get(Calendar.MONTH) * 100 + birthCal.get(Calendar.DAY_OF_MONTH);
            if (nowDay < birthDay) {
                age--;
            }
            if (age < 0) {
                return 5;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return age;
    }

    public static int communicationTypeCode(ICConstant.ICDeviceCommunicationType type) {
        // Calling equals on the constant means a null type returns 0 instead of throwing.
        if (ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast.equals(type)) {
            return 2;
        }
        if (ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect.equals(type)) {
            return 1;
        }
        return 0;
    }

    /**
     * Codes 0 to 7 must stay in step with brineFenUnitFromCode. A null unit throws
     * NullPointerException at the switch.
     */
    public static int brineFenUnitCode(ICBrineFenUnit unit) {
        switch (unit) {
            case ICBrineFenUnitG:
                return 0;
            case ICBrineFenUnitMl:
                return 1;
            case ICBrineFenUnitMlMilk:
                return 2;
            case ICBrineFenUnitOz:
                return 3;
            case ICBrineFenUnitLb:
                return 4;
            case ICBrineFenUnitFlOzWater:
                return 5;
            case ICBrineFenUnitFlOzMilk:
                return 6;
            case ICBrineFenUnitMg:
                return 7;
        }
        // Reached only by enum values not listed above, which get the same code as grams.
        return 0;
    }

    public static int rulerUnitCode(ICRulerUnit unit) {
        // CM gives 1; FtInch or Inch gives 2; any other value, including null, gives 1.
        return unit != ICRulerUnit.ICRulerUnitCM
                && (unit == ICRulerUnit.ICRulerUnitFtInch || unit == ICRulerUnit.ICRulerUnitInch)
                ? 2 : 1;
    }

    public static ICConstant.ICConfigWifiMode wifiModeFromCode(int type) {
        // 1 maps to Enter and 2 maps to Exit; every other code gives Default.
        switch (type) {
            case 1:
                return ICConstant.ICConfigWifiMode.ICConfigWifiModeEnter;
            case 2:
                return ICConstant.ICConfigWifiMode.ICConfigWifiModeExit;
        }
        return ICConstant.ICConfigWifiMode.ICConfigWifiModeDefault;
    }

    /**
     * Reverse of brineFenUnitCode. Unknown codes fall back to grams.
     */
    public static ICBrineFenUnit brineFenUnitFromCode(int code) {
        switch (code) {
            case 0:
                return ICBrineFenUnit.ICBrineFenUnitG;
            case 1:
                return ICBrineFenUnit.ICBrineFenUnitMl;
            case 2:
                return ICBrineFenUnit.ICBrineFenUnitMlMilk;
            case 3:
                return ICBrineFenUnit.ICBrineFenUnitOz;
            case 4:
                return ICBrineFenUnit.ICBrineFenUnitLb;
            case 5:
                return ICBrineFenUnit.ICBrineFenUnitFlOzWater;
            case 6:
                return ICBrineFenUnit.ICBrineFenUnitFlOzMilk;
            case 7:
                return ICBrineFenUnit.ICBrineFenUnitMg;
        }
        return ICBrineFenUnit.ICBrineFenUnitG;
    }

    public static ICRulerUnit rulerUnitFromCode(int code, boolean unitCm) {
        switch (code) {
            case 1:
                return ICRulerUnit.ICRulerUnitCM;
            case 2:
                // Both branches return FtInch, so code 2 always maps back to FtInch whatever
                // unitCm is. As a result, Inch encodes as 2 and decodes as FtInch.
                return (unitCm) ? ICRulerUnit.ICRulerUnitFtInch : ICRulerUnit.ICRulerUnitFtInch;
        }
        return ICRulerUnit.ICRulerUnitCM;
    }

    public static ICWeightUnit weightUnitFromCode(int unit) {
        // The codes are 0 for Kg, 1 for Jin, 2 for Lb and 3 for St. An unknown code also gives Kg,
        // so it cannot be told apart from 0.
        switch (unit) {
            case 0:
                return ICWeightUnit.ICWeightUnitKg;
            case 1:
                return ICWeightUnit.ICWeightUnitJin;
            case 2:
                return ICWeightUnit.ICWeightUnitLb;
            case 3:
                return ICWeightUnit.ICWeightUnitSt;
        }
        return ICWeightUnit.ICWeightUnitKg;
    }
}
