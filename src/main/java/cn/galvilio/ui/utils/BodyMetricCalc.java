/*
 * Computes a value from kg, age and impedance by a fixed formula, rounded to one decimal place.
 */
package cn.galvilio.ui.utils;

import app.units.UnitConverter;

// 人体本地数据计算
public class BodyMetricCalc {
    public static double computeBodyMetric(double kg, int age, double impedance) {
        return UnitConverter.roundTo1Decimal(kg * (70.0 / (age * 0.0061 + impedance * 0.0128 - 0.1529)) / 1000.0);
    }
}
