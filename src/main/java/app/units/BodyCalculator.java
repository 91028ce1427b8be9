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
     * 心脏指数
     * k = 70/(0.0061*身高+0.0128*体重-0.1529)
     * 心脏指数 = 心率 * k / 1000
     */
    public static double estimateHeartIndex(double weightKg, int heightCm, int heartRate) {
        // The denominator is the body surface area in m². For example, 170 cm and 60 kg give about
        // 1.65, k ≈ 42.37, and a heart rate of 70 gives 3.0.
        double k = 70 / (0.0061 * heightCm + 0.0128 * weightKg - 0.1529);
        return UnitConverter.roundTo1Decimal(heartRate * k / 1000);
    }

}
