/*
 * Summary entry for a comparison of two measurements, filled through setters by
 * ReportManager.compare, which places it at the head of the list. There, firstLabel and deltaValue
 * come from the weight row (index id 1), while secondLabel, deltaRaw, firstValue and secondValue
 * come from index id 4. Both measure times are the two records' measurement times.
 */
package app.report2;

import cn.galvilio.base.ListItem;

public class ComparisonItem extends ListItem {

   public String firstLabel;

   public double deltaRaw;

   public String secondLabel;

   public double firstValue;

   public long firstMeasureTime;

   public double deltaValue;

   public double secondValue;

   public long secondMeasureTime;

   public void setSecondLabel(String secondLabel) {
      this.secondLabel = secondLabel;
   }

   public void setDeltaRaw(double value) {
      this.deltaRaw = value;
   }

   public void setFirstValue(double value) {
      this.firstValue = value;
   }

   public void setFirstMeasureTime(long value) {
      this.firstMeasureTime = value;
   }

   public void setSecondValue(double value) {
      this.secondValue = value;
   }

   public void setSecondMeasureTime(long time) {
      this.secondMeasureTime = time;
   }

   public void setFirstLabel(String s) {
      this.firstLabel = s;
   }

   public void setDeltaValue(double value) {
      this.deltaValue = value;
   }
}
