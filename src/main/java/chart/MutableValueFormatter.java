/*
 * Like DecimalValueFormatter, but setDigits can rebuild the fixed-decimal DecimalFormat later, so
 * one instance can change precision between draws.
 */
package chart;

import java.text.DecimalFormat;

public class MutableValueFormatter extends ValueFormatter {

  /**
   * 保留小数位数的格式
   */
  public DecimalFormat format;
  public int digits;

  public MutableValueFormatter(int digits) {
    setDigits(digits);
  }

  @Override
  public String formatValue(float value) {
    return format.format(value);
  }

  /**
   * Replaces both the digits field and the format together, so the two always agree. For example,
   * 1 builds "###,###,###,##0.0".
   */
  public void setDigits(int digits) {
    this.digits = digits;
    StringBuffer b = new StringBuffer();
    for (int i = 0; i < digits; i++) {
      if (i == 0) {
        b.append(".");
      }
      b.append("0");
    }
    format = new DecimalFormat("###,###,###,##0" + b.toString());
  }
}
