/*
 * Formats values with thousands grouping and exactly `digits` fixed decimal places, built into a
 * DecimalFormat once at construction.
 */
package chart;

import java.text.DecimalFormat;

public class DecimalValueFormatter extends ValueFormatter {

  /**
   * 保留小数位数的格式
   */
  public DecimalFormat format;

  public int digits;

  public DecimalValueFormatter(int digits) {
    this.digits = digits;
    // digits 2 builds ".00", so the pattern becomes "###,###,###,##0.00" and 1234.5 prints as
    // "1,234.50" in an English locale. A digits value of zero or less adds no decimal part.
    StringBuffer b = new StringBuffer();
    for (int i = 0; i < digits; i++) {
      if (i == 0) {
        b.append(".");
      }
      b.append("0");
    }
    format = new DecimalFormat("###,###,###,##0" + b.toString());
  }

  @Override
  public String formatValue(float value) {
    return format.format(value);
  }

  public int getDigits() {
    return digits;
  }
}
