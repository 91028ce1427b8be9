/*
 * Row model for one index in a comparison, written by ReportManager.compare and its fill helpers
 * and read back through getters.
 */
package app.report2;

import androidx.annotation.StringRes;

import cn.galvilio.base.ListItem;

public class IndexRow extends ListItem {

   /**
    * String resource id of the index title; stays 0 when the config has no title for the id.
    */
   @StringRes
   public int nameRes;

   /**
    * compare sets 111 for every row.
    */
   public int viewType;

   /**
    * Magnitude of the change with the unit; the sign lives only in difference.
    */
   public String differenceText;

   /**
    * Each *Text field carries the unit suffix, while the matching *Plain field holds the bare
    * number, or "- -" when a reading is missing.
    */
   public String firstText;

   /**
    * Second reading minus first, or 0 unless both are positive, e.g. 70.0 then 68.5 gives -1.5.
    */
   public double difference;

   public String secondText;

   public String differencePlain;

   public String unit;

   public String secondPlain;

   public String firstPlain;

   public String getDifferenceText() {
      return this.differenceText;
   }

   public String getDifferencePlain() {
      return this.differencePlain;
   }

   public double getDifference() {
      return this.difference;
   }

   public String getFirstPlain() {
      return this.firstPlain;
   }

   public int getNameRes() {
      return this.nameRes;
   }

   public String getSecondPlain() {
      return this.secondPlain;
   }

   public String getUnit() {
      return this.unit;
   }

   @Override
   public int getViewType() {
      return this.viewType;
   }

   public void setDifferenceText(String text) {
      this.differenceText = text;
   }

   public void setDifferencePlain(String text) {
      this.differencePlain = text;
   }

   public void setDifference(double value) {
      this.difference = value;
   }

   public void setFirstText(String value) {
      this.firstText = value;
   }

   public void setFirstPlain(String value) {
      this.firstPlain = value;
   }

   public void setNameRes(int nameRes) {
      this.nameRes = nameRes;
   }

   public void setSecondText(String text) {
      this.secondText = text;
   }

   public void setSecondPlain(String text) {
      this.secondPlain = text;
   }

   public void setUnit(String text) {
      this.unit = text;
   }

   @Override
   public void setViewType(int viewType) {
      this.viewType = viewType;
   }
}
