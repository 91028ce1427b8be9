package app.units;

public class BodyCalculator {

    /**
     * Gender 1 uses factor 22 and any other value uses 20.6, applied to height in cm squared over
     * 10000. For example, 170 cm male gives 2.89 × 22 = 63.58.
     */
    public static double idealWeight(int gender, int userHeight) {
        float weight;
        if (gender == 1) {
            // 正常身高的男性，标准体重=身高的平方*22
            weight = (userHeight * userHeight / 10000f) * 22.0f;
        } else {
            // 正常身高的女性，标准体重=身高的平方*20.6
            weight = (userHeight * userHeight / 10000f) * 20.6f;
        }
        return UnitConverter.roundTo2Decimals(weight);
    }

    /**
     * 脂肪量
     * k = 70/(0.0061*年龄+0.0128*阻抗-0.1529)
     * 体脂量 KG= 体重（KG）* k / 1000
     */
    public static double estimateFatMass(double twoHandImpedance, int age, int weight) {
        // The result depends on the denominator. For example, age 30 and impedance 500 give about
        // 6.43, k ≈ 10.89, and 60 kg gives 0.7.
        double k = 70 / (0.0061 * age + 0.0128 * twoHandImpedance - 0.1529);
        return UnitConverter.roundTo1Decimal(weight * k / 1000);
    }

}
