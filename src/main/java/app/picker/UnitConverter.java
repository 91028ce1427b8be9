/*
 * Static helpers for heights: feetInchesToCm uses 30.48 cm per foot and 2.54 cm per inch,
 * scaleFeetInches multiplies by 0.0328 feet per centimetre, and roundToFloat rounds half-up using
 * BigDecimal.
 */
package app.picker;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class UnitConverter {
    public static double scaleFeetInches(int cm, int inches) {
        String text = cm + "." + inches;
        return (float) (Float.parseFloat(text) * 0.0328);
    }

    public static float feetInchesToCm(int ft, int inch) {
        return (float) new BigDecimal(ft * 30.48 + inch * 2.54).setScale(1, RoundingMode.HALF_UP).doubleValue();
    }

    public static float roundToFloat(double number, int decimalPlaces) {
        BigDecimal bigDecimal = new BigDecimal(number);
        return bigDecimal.setScale(decimalPlaces, RoundingMode.HALF_UP).floatValue();
    }
}
