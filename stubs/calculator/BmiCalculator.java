package calculator;

import profile.BodyProfile;
import app.model.WeightData;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * Stand-in for the body-composition calculation of the scale vendor's SDK (not in any registry).
 * The vendor's own algorithms are not known here; these plain published formulas take their place
 * (W weight in kg, H height in cm, A age in years, R whole-body impedance in ohm, male 1 / female 0):
 * - BMI = W / (H/100)^2 (WHO); healthy range 18.5-24.9 (WHO), 18.5-22.9 (Asia), 18.5-23.9 (China).
 * - With an impedance, fat-free mass after Sun et al. 2003 (Am J Clin Nutr 77:331):
 *   men FFM = -10.68 + 0.65 H^2/R + 0.26 W + 0.02 R, women FFM = -9.53 + 0.69 H^2/R + 0.17 W + 0.02 R;
 *   body fat % = (W - FFM) / W * 100.
 * - Without an impedance, body fat % after Deurenberg et al. 1991: 1.2 BMI + 0.23 A - 10.8 male - 5.4.
 * - Skeletal muscle mass after Janssen et al. 2000: 0.401 H^2/R + 3.825 male - 0.071 A + 5.102.
 * - Total body water after Watson et al. 1980: men 2.447 - 0.09516 A + 0.1074 H + 0.3362 W,
 *   women -2.097 + 0.1069 H + 0.2466 W.
 * - Basal metabolic rate after Mifflin-St Jeor 1990: 10 W + 6.25 H - 5 A + 5 (men) / - 161 (women).
 * - Standard weight at BMI 22.
 */
public class BmiCalculator {

    /**
     * BMI to one decimal; 0 without a height.
     */
    public static double calculate(float weightKg, int heightCm) {
        if (heightCm <= 0 || weightKg <= 0) {
            return 0;
        }
        double meters = heightCm / 100.0;
        return round(weightKg / (meters * meters));
    }

    /**
     * Fills the body composition of the reading from its weight, its first impedance and the
     * profile, and returns the same reading.
     */
    public static WeightData calculate(BodyProfile profile, WeightData data) {
        double w = data.weightKg;
        int h = profile.height;
        if (w <= 0 || h <= 0) {
            return data;
        }
        int age = profile.age;
        int male = profile.sex == ICConstant.ICSexType.ICSexTypeMale ? 1 : 0;
        double r = data.impedances != null && !data.impedances.isEmpty() ? data.impedances.get(0) : 0;
        double meters = h / 100.0;
        double bmi = w / (meters * meters);
        double[] range = bmiRange(profile.bmiStandard);

        data.bmi = round(bmi);
        data.bmiMin = range[0];
        data.bmiMax = range[1];
        data.bmiStandard = 22;
        data.weightStandard = round(22 * meters * meters);
        data.weightMin = round(range[0] * meters * meters);
        data.weightMax = round(range[1] * meters * meters);
        data.weightControl = round(data.weightStandard - w);
        data.targetWeight = profile.targetWeight > 0 ? profile.targetWeight : profile.targetWeightKg;
        data.bmr = Math.round(10 * w + 6.25 * h - 5 * age + (male == 1 ? 5 : -161));

        double fatPercent;
        if (r > 0) {
            double ffm = male == 1
                    ? -10.68 + 0.65 * h * h / r + 0.26 * w + 0.02 * r
                    : -9.53 + 0.69 * h * h / r + 0.17 * w + 0.02 * r;
            fatPercent = (w - ffm) / w * 100;
            double muscle = 0.401 * h * h / r + 3.825 * male - 0.071 * age + 5.102;
            data.musclePercent = round(clamp(muscle / w * 100, 0, 100));
            data.smPercent = data.musclePercent;
            double water = male == 1 ? 2.447 - 0.09516 * age + 0.1074 * h + 0.3362 * w
                    : -2.097 + 0.1069 * h + 0.2466 * w;
            data.moisturePercent = round(clamp(water / w * 100, 0, 100));
        } else {
            fatPercent = 1.2 * bmi + 0.23 * age - 10.8 * male - 5.4;
        }
        data.bodyFatPercent = round(clamp(fatPercent, 5, 75));
        return data;
    }

    public static double[] bmiRange(ICConstant.ICBMIStandard standard) {
        if (standard == ICConstant.ICBMIStandard.ICBMIStandardASIA) {
            return new double[]{18.5, 22.9};
        }
        if (standard == ICConstant.ICBMIStandard.ICBMIStandardCN) {
            return new double[]{18.5, 23.9};
        }
        return new double[]{18.5, 24.9};
    }

    public static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    public static double round(double value) {
        return Math.round(value * 10) / 10.0;
    }
}
