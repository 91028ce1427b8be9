/*
 * Builds displayable report data from body-composition measurements, either as a detail list for
 * one record or as a side-by-side comparison of two. For each record, prepare picks the range
 * provider from the user's sex, creates the index config, data source and controller when unitType
 * is 7, and applies the unit settings. computeComposition derives masses from percentages, and
 * fillValueMaps copies each index into the record's oldValues (kg or primary) and values (pound
 * side) maps, keyed by integer index id. buildDetail and compare turn those maps into ListItem
 * rows using the config's title, unit, decimal, color and label tables. The singleton keeps cache,
 * rangeProvider and lastInput between calls, so a record must be prepared before anything reads
 * them.
 */
package app.report2;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.ListItem;
import cn.galvilio.base.WeightDataUnit;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.weight.entity.ICAFComposition;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.ui.utils.TranslatedStrings;

import app.units.BodyCalculator;
import app.units.BodyIndexRanges;
import app.units.UnitConverter;

import app.bodyindex.BodyIndexConfig;
import app.bodyindex.Controller;
import app.bodyindex.DataSource;
import app.bodyindex.ImperialRangeProvider;
import app.bodyindex.MetricRangeProvider;
import app.bodyindex.RangeProvider;

import app.measure.BodyCompositionRanges;
import measure.CompositionIndexConfig;
import app.measure.ReportController;

import app.weight2.ReportData;
import app.weight2.WeightRecord2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ReportManager {

   public final String tag = this.getClass().getSimpleName();

   /**
    * Copy made with clone() of the last buildDetail result, a separate instance from the one
    * returned.
    */
   public ReportData detailResult;

   /**
    * Last result of compare.
    */
   public ReportData comparisonResult;

   /**
    * Record last passed to prepare, or the first record after compare; getLocalizedName takes its
    * context and putDefaultFlag its precision.
    */
   public WeightRecord2 lastInput;

   public DataSource dataSource;

   /**
    * Chosen per record by prepare from the user's sex; supplies range boundaries and values per
    * index id.
    */
   public RangeProvider rangeProvider;

   public Controller controller;

   /**
    * Index config giving titles, icons, units, unit types, decimals, colors and level labels per
    * index id; replaced only when a prepared record has unitType 7.
    */
   public BodyIndexConfig cache;

   /**
    * Created lazily by getInstance; volatile so the double-checked lock there publishes a fully
    * built instance.
    */
   public static volatile ReportManager instance = null;

   /**
    * Formats one field for display. kgValue is the kg/primary value and lbValue the pound-side
    * value. A non-positive kgValue gives "--", except for field 23, which may be negative and is
    * shown without sign; callers add the sign.
    */
   public static String formatValue(int fieldKey, int unitType, String suffix, int decimalStep, double kgValue, double lbValue) {
      // Field 23 skips the "--" rule and uses magnitudes: a negative lbValue replaces kgValue with
      // its magnitude, e.g. kg 1.2 with lb -2.6 leaves kgValue at 2.6.
      if (fieldKey != 23) {
         if (kgValue <= 0.0) {
            return "--";
         }
      } else {
         if (kgValue < 0.0) {
            kgValue = Math.abs(kgValue);
         }
         if (lbValue < 0.0) {
            kgValue = Math.abs(lbValue);
         }
      }

      // Field 24 is always shown with two decimals, whatever the unit.
      if (fieldKey == 24) {
         return UnitConverter.formatFixed(kgValue, 2) + suffix;
      } else if (unitType != 0) {
         // Unit 2 prefers lbValue and converts kgValue only when lbValue is not positive, e.g. 70 kg
         // becomes about 154.3 lb.
         if (unitType != 1) {
            if (unitType != 2) {
               // Unit 3 is stones and pounds, and field 1 goes through formatStonesPounds on the
               // pound figure. Any other unitType, including the -1 default, shows decimal step 0
               // as a whole number by dividing the toTenths result by 10 with integer division,
               // e.g. 637 becomes 63.
               return unitType != 3 ? (decimalStep == 0 ? UnitConverter.toTenths((float) kgValue) / 10 + suffix : UnitConverter.formatWeightWithSuffix(kgValue, suffix, -1)) : (fieldKey == 1 ? UnitConverter.formatStonesPounds(lbValue <= 0.0 ? kgValue * 2.2046226D : lbValue, decimalStep) : UnitConverter.formatWeightWithSuffix(kgValue, lbValue, suffix, unitType));
            } else {
               return fieldKey == 1 ? UnitConverter.formatFixed(lbValue <= 0.0 ? kgValue * 2.2046226D : lbValue, decimalStep) + suffix : UnitConverter.formatWeightWithSuffix(kgValue, lbValue, suffix, unitType);
            }
         } else {
            // Unit 1 shows field 1 as twice the kg value, matching the 斤 unit set by
            // applyUnitSettings, e.g. 70 kg gives 140.
            return fieldKey == 1 ? UnitConverter.formatFixed(kgValue * 2.0D, decimalStep) + suffix : UnitConverter.formatWeightWithSuffix(kgValue, lbValue, suffix, unitType);
         }
      } else {
         // Unit 0 shows field 1 straight from kgValue.
         return fieldKey == 1 ? UnitConverter.formatFixed(kgValue, decimalStep) + suffix : UnitConverter.formatWeightWithSuffix(kgValue, lbValue, suffix, unitType);
      }
   }

   /**
    * Both records are prepared and filled in turn, so cache and rangeProvider end up belonging to
    * the second record, and the titles and decimals below come from its config. computeComposition
    * is not run here, so kg-derived entries hold whatever the compositions already carry.
    */
   public ReportData compare(WeightRecord2 first, WeightRecord2 second) {
      ICAFWeight firstWeight = first.getWeight();
      ICAFWeight secondWeight = second.getWeight();
      this.prepare(first);
      this.fillValueMaps(first);
      this.prepare(second);
      this.fillValueMaps(second);
      ComparisonItem comparisonItem = new ComparisonItem();
      ArrayList<ListItem> items = new ArrayList<>();
      // Row order follows listIndexIds; records without body fat give only weight and BMI.
      ArrayList<Integer> indexIds = this.listIndexIds(firstWeight, secondWeight);
      HashMap<Integer, Integer> titleIds = this.cache.getTitleIds();
      HashMap<Integer, Integer> flagValues = this.cache.getFlagValues();

      for (Integer indexId : indexIds) {
         HashMap<Integer, Double> firstValues = first.getOldValues();
         HashMap<Integer, Double> secondValues = second.getOldValues();
         // A missing reading counts as 0, which later zeroes the difference and, outside index 1,
         // gives "- -" plain texts.
         Double firstBoxed = firstValues.get(indexId);
         Double secondBoxed = secondValues.get(indexId);
         double firstValue;
         if (firstBoxed != null) {
            firstValue = firstBoxed.doubleValue();
         } else {
            firstValue = 0.0D;
         }

         double secondValue;
         if (secondBoxed != null) {
            secondValue = secondBoxed.doubleValue();
         } else {
            secondValue = 0.0D;
         }

         IndexRow indexRow = new IndexRow();
         // Measure times are rewritten on each pass with the same values; listIndexIds always
         // returns ids 1 and 2, so they are always set.
         comparisonItem.setFirstMeasureTime(first.weight.getMeasure_time());
         long secondMeasureTime = second.weight.getMeasure_time();
         comparisonItem.setSecondMeasureTime(secondMeasureTime);
         indexRow.setViewType(111);
         Integer nameRes = titleIds.get(indexId);
         double difference;
         // The difference is second minus first and needs both readings positive, e.g. 70.0 then
         // 68.5 gives -1.5; a single zero reading gives 0.
         if (secondValue > 0.0D && firstValue > 0.0D) {
            difference = secondValue - firstValue;
         } else {
            difference = 0.0D;
         }

         indexRow.setDifference(difference);
         if (nameRes != null) {
            indexRow.setNameRes(nameRes.intValue());
         }

         // Missing config entries fall back to unit type -1, an empty unit and 1 decimal.
         Integer nDefaultUnit = this.cache.getDefaultValues().get(indexId);
         if (nDefaultUnit == null) {
            nDefaultUnit = Integer.valueOf(-1);
         }

         String unit = this.cache.getUnits().get(indexId);
         if (unit == null) {
            unit = "";
         }

         Integer decimalsValue = flagValues.get(indexId);
         int decimals;
         if (decimalsValue != null) {
            decimals = decimalsValue.intValue();
         } else {
            decimals = 1;
         }

         // Weight picks its source by unit type: 2 uses the stored pound readings, 1 doubles kg, 3
         // formats stones and pounds from kg, and anything else formats kg.
         if (indexId.intValue() == 1) {
            if (nDefaultUnit.intValue() == 2) {
               this.fillDisplayValues(firstWeight.getWeight_lb(), secondWeight.getWeight_lb(), decimals, unit, indexRow);
            } else if (nDefaultUnit.intValue() == 1) {
               this.fillDisplayValues(firstWeight.getWeight_kg() * 2.0D, secondWeight.getWeight_kg() * 2.0D, decimals, unit, indexRow);
            } else if (nDefaultUnit.intValue() == 3) {
               indexRow.setUnit("st:lb");
               indexRow.setFirstText(UnitConverter.formatKgAsStones(firstValue, decimals));
               indexRow.setFirstPlain(UnitConverter.formatKgAsStones(firstValue, decimals));
               indexRow.setSecondText(UnitConverter.formatKgAsStones(secondValue, decimals));
               indexRow.setSecondPlain(UnitConverter.formatKgAsStones(secondValue, decimals));
               // Only the magnitude is shown; the row's signed difference keeps the value computed
               // above.
               double delta = secondValue - firstValue;
               indexRow.setDifferenceText(UnitConverter.formatKgAsStones(Math.abs(delta), decimals));
               indexRow.setDifferencePlain(UnitConverter.formatKgAsStones(Math.abs(delta), decimals));
            } else {
               this.fillDisplayValues(firstValue, secondValue, decimals, unit, indexRow);
            }

            // The summary's first label and delta come from the weight row.
            comparisonItem.setDeltaValue(indexRow.getDifference());
            comparisonItem.setFirstLabel(indexRow.getDifferenceText());
         } else {
            // Every other id passes its unit type, unit and decimals to fillCompareTexts.
            this.fillCompareTexts(nDefaultUnit, unit, decimals, firstValue, secondValue, indexRow);
         }

         // Body fat (id 4), listed only when both records have it, fills the summary's second
         // label, raw delta and the two raw values.
         if (indexId.intValue() == 4) {
            comparisonItem.setSecondLabel(indexRow.getDifferenceText());
            comparisonItem.setDeltaRaw(indexRow.getDifference());
            comparisonItem.setFirstValue(firstValue);
            comparisonItem.setSecondValue(secondValue);
         }

         items.add(indexRow);
      }

      // The summary item is inserted at position 0 so it comes before every index row.
      items.add(0, comparisonItem);
      ReportData reportData = new ReportData();
      reportData.setItems(items);
      this.comparisonResult = reportData;
      // lastInput ends as the first record, although prepare last set it to the second;
      // getLocalizedName and putDefaultFlag read it afterwards.
      this.lastInput = first;
      return reportData;
   }

   /**
    * Double-checked locking: the outer check skips the lock once the instance exists, and the
    * inner check stops two threads that both saw null from each creating one.
    */
   public static ReportManager getInstance() {
      if (instance == null) {
         synchronized (ReportManager.class) {
            if (instance == null) {
               instance = new ReportManager();
            }
         }
      }

      return instance;
   }

   /**
    * Dispatches on the record's sample count. 1 builds the full detail; 2 to 6 store one result
    * under the record's tag (range color, level label, ranges, values, level colors); 9 builds an
    * empty result; any other count returns an empty ReportData.
    */
   public ReportData buildItem(WeightRecord2 weightRecord2) {
      ReportData reportData = new ReportData();

      switch (weightRecord2.getSampleCount()) {
         case 1:
            return this.buildDetail(weightRecord2);

         case 2:
            int evaluateIntValue = this.evaluateIntValue(weightRecord2);
            reportData.getIntValues().put(weightRecord2.getTag(), evaluateIntValue);
            return reportData;

         case 3:
            String evaluateStringValue = this.evaluateStringValue(weightRecord2);
            reportData.getStringValues().put(weightRecord2.getTag(), evaluateStringValue);
            return reportData;

         case 4:
            double[] ranges = this.rangeProvider.getRanges(weightRecord2.tag);
            reportData.getDoubleArrays().put(weightRecord2.getTag(), ranges);
            return reportData;

         case 5:
            double[] values = this.rangeProvider.getValues(weightRecord2.tag);
            reportData.getDoubleValues().put(weightRecord2.getTag(), values);
            return reportData;

         case 6:
            int[] levelColors = this.cache.getLevelColors(weightRecord2);
            reportData.getIntArrays().put(weightRecord2.getTag(), levelColors);
            return reportData;

         case 9:
            return this.buildEmpty(weightRecord2);
      }

      return reportData;
   }

   /**
    * Index ids for a comparison, in display order. Weight (1) and BMI (2) always appear. The
    * composition ids need a positive body-fat value in both weights, and ids 13 and 14 also need a
    * positive heart rate in both compositions, e.g. one record with body fat 0 gives [1, 2].
    */
   public ArrayList<Integer> listIndexIds(ICAFWeight first, ICAFWeight second) {
      ArrayList<Integer> list = new ArrayList<>();
      list.add(1);
      list.add(2);
      if (!(first.getDoublePbf() <= 0.0) && !(second.getDoublePbf() <= 0.0)) {
         list.add(4);
         list.add(19);
         list.add(20);
         list.add(12);
         if (first.getIcafComposition().getHr() > 0 && second.getIcafComposition().getHr() > 0) {
            list.add(13);
            list.add(14);
         }
         list.add(21);
         list.add(22);
         list.add(18);
         list.add(5);
         list.add(11);
         list.add(17);
         list.add(6);
         list.add(7);
         list.add(3);
         list.add(10);
         list.add(16);
      }

      return list;
   }

   /**
    * Derives the composition, fills the value maps, then walks the config's index list and builds
    * one ICAFBodyIndexInfo row per id, plus object entries for ids 28 to 30. Colors and labels
    * come from locating each reading among its range boundaries. prepare is not called here, so
    * the config and ranges are those left by the last prepare, and the result of isReady is not
    * used.
    */
   public final ReportData buildDetail(WeightRecord2 weightRecord2) {
      this.computeComposition(weightRecord2);
      this.fillValueMaps(weightRecord2);
      this.isReady(weightRecord2);
      ReportData reportData = new ReportData();
      List<Integer> computeIndexList = this.cache.computeIndexList(weightRecord2);
      // Selected index 2 puts weight (id 1) at the front of the list.
      if ((weightRecord2.selectedIndex == 2) && (computeIndexList != null)) {
         computeIndexList.add(0, 1);
      }

      HashMap<Integer, Integer> intValues = new HashMap<>();
      HashMap<Integer, String> stringValues = new HashMap<>();
      ArrayList<ListItem> items = new ArrayList<>();
      HashMap<Integer, Integer> titleIds = this.cache.getTitleIds();
      HashMap<Integer, Integer> iconIds = this.cache.getIconIds();
      HashMap<Integer, Integer> explanationIds = this.cache.getExplanationIds();
      reportData.setStringOptions(this.cache.getUnits());
      reportData.setIntegerFlags(this.cache.getDefaultValues());
      reportData.setIntegerOptions(this.cache.getFlagValues());
      HashMap<Integer, Object> objectValues = reportData.getObjectValues();
      Iterator<Integer> iterator = computeIndexList.iterator();
      while (iterator.hasNext()) {
         int fieldKey = iterator.next();
         // Per-id unit type, unit and decimal step, with the defaults -1, "" and 1.
         Integer storedUnitType = this.cache.getDefaultValues().get(fieldKey);
         int unitType = storedUnitType != null ? storedUnitType : -1;
         String storedUnit = this.cache.getUnits().get(fieldKey);
         String unit = storedUnit != null ? storedUnit : "";
         Integer storedDecimalStep = this.cache.getFlagValues().get(fieldKey);
         int decimalStep = (storedDecimalStep != null ? storedDecimalStep.intValue() : 1);
         // Ids 28 to 30 carry balance and electrode objects rather than readings; they go into
         // objectValues under view types 108, 109 and 110 and add no row.
         if (fieldKey == 28) {
            ICAFBodyIndexInfo icoiBalance = new ICAFBodyIndexInfo();
            icoiBalance.setObj(weightRecord2.getWeight().getIcafBalance());
            icoiBalance.setViewType(108);
            objectValues.put(108, icoiBalance);
         } else if (fieldKey == 29) {
            ICAFBodyIndexInfo icoiLeftArrow = new ICAFBodyIndexInfo();
            icoiLeftArrow.setViewType(109);
            icoiLeftArrow.setObj(weightRecord2.getWeight().getElectrode());
            objectValues.put(109, icoiLeftArrow);
         } else if (fieldKey == 30) {
            ICAFBodyIndexInfo icoiRightArrow = new ICAFBodyIndexInfo();
            icoiRightArrow.setViewType(110);
            icoiRightArrow.setObj(weightRecord2.getWeight().getElectrode());
            objectValues.put(110, icoiRightArrow);
         } else if (fieldKey != 30) {
            double[] d = this.rangeProvider.getRanges(fieldKey);
            HashMap<Integer, Double> oldValues = weightRecord2.getOldValues();
            HashMap<Integer, Double> values = weightRecord2.getValues();
            Double oldValue = oldValues.get(fieldKey);
            Double value = values.get(fieldKey);
            double newValue = value != null ? value : 0.0;
            ICAFBodyIndexInfo info = new ICAFBodyIndexInfo();
            info.setDecimal(decimalStep);
            // The pound value, color and label are set only when the id has a reading in
            // oldValues.
            if (oldValue != null) {
               // For id 1, values holds weight_lb (see fillValueMaps), so the next line stores the
               // same figure; ids without a pound entry get 0.
               if (fieldKey == 1) {
                  info.setValueLb(weightRecord2.getWeight().getWeight_lb());
               }
               info.setValueLb(newValue);
               // The reading passes through parseByMode with the decimal step; a result of 0 falls
               // back to the raw reading before the range lookup.
               double displayValue = UnitConverter.parseByMode(oldValue, decimalStep);
               if (displayValue == 0.0) {
                  displayValue = oldValue;
               }
               int findRangeIndex = this.cache.findRangeIndex(displayValue, d);
               int[] ints = this.cache.getColorSets().get(fieldKey);
               String[] strings = this.cache.getLevelLabels().get(fieldKey);
               // A color applies only when the color set has more entries than there are
               // boundaries, e.g. 3 boundaries and 4 colors, since the found range index picks the
               // color directly.
               if ((ints != null) && (d != null) && (d.length < ints.length)) {
                  intValues.put(fieldKey, ints[findRangeIndex]);
                  info.setStatusColor(ints[findRangeIndex]);
                  info.setBodyIndexRange(d);
                  info.setBodyIndexSupportColor(ints);
               }
               // A label applies only when one exists for the found range; a non-positive reading
               // keeps the label in stringValues but shows an empty status.
               if ((strings != null) && (strings.length > 0) && (strings.length > findRangeIndex)) {
                  stringValues.put(fieldKey, strings[findRangeIndex]);
                  if (oldValue <= 0.0) {
                     info.setStatus("");
                  } else {
                     info.setStatus(strings[findRangeIndex]);
                  }
                  info.setBodyIndexEvaluate(strings);
               }
            }
            // An absent reading becomes 0, and a non-positive origin clears the status color.
            info.setValueOrigin(oldValue == null ? 0.0 : oldValue);
            if (info.getValueOrigin() <= 0.0) {
               info.setStatusColor(0);
            }
            info.setValueKg(oldValue == null ? 0.0 : oldValue);
            info.setnUnit(unitType);
            info.setUnit(unit);
            // Display text comes from formatValue, using the kg and pound figures just set.
            info.setValue(formatValue(fieldKey, unitType, "", decimalStep, info.getValueKg(), info.getValueLb()));
            info.setStrIndexName(this.getLocalizedName(titleIds.get(fieldKey)));
            info.setExplainText(this.getLocalizedName(explanationIds.get(fieldKey)));
            Integer iconId = iconIds.get(fieldKey);
            // Ids without an icon get the weight icon.
            info.setnIconRes(iconId == null ? R.drawable.ic_icm_svg_weight_weight : iconId);
            info.setnIndexType(fieldKey);
            // Ids 9, 15, 23 and 26 show "--" when the weight has no positive body fat, and ids 8,
            // 9, 15, 23 and 26 are made not expandable.
            boolean pbfMissing = weightRecord2.getWeight().getDoublePbf() <= 0.0;
            if (fieldKey == 9) {
               info.setValue(pbfMissing ? "--" : formatBodyTypeText(weightRecord2));
               info.setExpandable(false);
               if (!pbfMissing) {
                  info.setShowEvaluateValue(true);
               }
            }
            if (fieldKey == 23) {
               // formatValue drops the sign of id 23, so it is added back from the reading, e.g. a
               // reading of -2.3 gets "-" before its formatted magnitude.
               info.setValue(pbfMissing ? "--" : ((oldValue >= 0.0 ? "+" : "-") + info.getValue()));
               info.setExpandable(false);
            }
            if (fieldKey == 15) {
               // Id 15 shows its level label rather than a number; the label is in stringValues
               // only when the range lookup above found one.
               info.setValue(pbfMissing ? "--" : stringValues.get(fieldKey));
               info.setExpandable(false);
               if (!pbfMissing) {
                  info.setShowEvaluateValue(true);
               }
            }
            if (fieldKey == 26) {
               info.setExpandable(false);
               if (pbfMissing) {
                  info.setValue("--");
               }
            }
            if (fieldKey == 8) {
               info.setExpandable(false);
            }
            // heart-rate entries without a reading are skipped entirely, including their default flag
            if (((fieldKey == 13) || (fieldKey == 14)) && (info.getValueOrigin() <= 0.0)) {
               continue;
            }
            items.add(info);
         }
         // Ids 28 to 30 also get a default flag, since this runs after the branch chain.
         this.putDefaultFlag(reportData.getIntegerOptions(), fieldKey);
      }
      reportData.setIntValues(intValues);
      reportData.setStringValues(stringValues);
      // Besides the rows, the whole color, value, range and label tables are attached, along with
      // the config's index list computed again for this record.
      reportData.setIntArrays(this.cache.getColorSets());
      reportData.setDoubleValues(this.rangeProvider.getAllValues());
      reportData.setDoubleArrays(this.rangeProvider.getAllRanges());
      reportData.setStringArrays(this.cache.getLevelLabels());
      reportData.setKeys(this.cache.computeIndexList(weightRecord2));
      reportData.setItems(items);
      // detailResult gets a clone, a separate instance from the returned result.
      this.detailResult = reportData.clone();
      return reportData;
   }

   /**
    * Returns a new ReportData with nothing added.
    */
   public final ReportData buildEmpty(WeightRecord2 weightRecord2) {
      ReportData reportData = new ReportData();
      List<ListItem> items = new ArrayList<>();
      return reportData;
   }

   /**
    * Locates the tag's reading within its ranges and returns the color at that position.
    */
   public final int evaluateIntValue(WeightRecord2 weightRecord2) {
      Integer tag = weightRecord2.getTag();
      int rangeIndex = this.cache.findRangeIndex(weightRecord2.getOldValues().get(tag), this.rangeProvider.getRanges(tag));
      return this.cache.getColorSets().get(tag)[rangeIndex];
   }

   /**
    * Same lookup as evaluateIntValue, returning the level label instead.
    */
   public final String evaluateStringValue(WeightRecord2 weightRecord2) {
      Integer tag = weightRecord2.getTag();
      int rangeIndex = this.cache.findRangeIndex(weightRecord2.getOldValues().get(tag), this.rangeProvider.getRanges(tag));
      return this.cache.getLevelLabels().get(tag)[rangeIndex];
   }

   public final String formatBodyTypeText(WeightRecord2 weightRecord2) {
      return BodyIndexRanges.getBodyTypeText(weightRecord2.context, weightRecord2.getComposition());
   }

   /**
    * Turns a string resource id into its entry name through lastInput's context, then looks up a
    * translation with the id as fallback; null gives "".
    */
   public final String getLocalizedName(Integer num) {
      if (num != null) {
         return TranslatedStrings.getStringOrDefault(this.lastInput.context.getResources().getResourceEntryName(num), num);
      }
      return "";
   }

   /**
    * Stores the record's precision as the decimals for weight (id 1). For minValue 2, 1 or 3 it
    * fills the units with lb, 斤 or st:lb and the default unit types with that same number; other
    * values leave the config's units as they were.
    */
   public final void applyUnitSettings(WeightRecord2 weightRecord2) {
      int minValue = weightRecord2.getMinValue();
      this.cache.getFlagValues().put(1, weightRecord2.getPrecision());
      if (minValue == 2) {
         this.cache.fillUnits("lb");
         this.cache.fillDefaultValues(2);
         return;
      }
      if (minValue == 1) {
         this.cache.fillUnits("斤");
         this.cache.fillDefaultValues(1);
         return;
      }
      if (minValue == 3) {
         this.cache.fillUnits("st:lb");
         this.cache.fillDefaultValues(3);
      }
   }

   /**
    * Writes the decimal count for one id, overwriting any entry: ids 6, 7, 8 and 13 get 0, weight
    * gets lastInput's precision, 24 gets 2 and all others 1.
    */
   public final void putDefaultFlag(HashMap<Integer, Integer> hashMap, int i) {
      Integer num;
      if ((i == 7) || (i == 6) || (i == 13) || (i == 8)) {
         num = 0;
      } else if (i == 1) {
         num = this.lastInput.getPrecision();
      } else if (i == 24) {
         num = 2;
      } else {
         num = 1;
      }
      hashMap.put(i, num);
   }

   /**
    * Each mass is percent times weight over 100, e.g. 40% protein at 70 kg gives 28 kg. Lean mass
    * is set only when body fat is positive (20% of 70 kg leaves 56 kg), while fat mass is always
    * set, so 0 body fat gives 0 kg. The heart index needs a positive rate.
    */
   public final void computeComposition(WeightRecord2 weightRecord2) {
      ICAFComposition icafComposition = weightRecord2.getComposition();
      ICAFWeight icafWeight = weightRecord2.getWeight();
      icafComposition.setHealthWeight(BodyCalculator.idealWeight(weightRecord2.getUserSex(), weightRecord2.getUserHeight()));
      icafComposition.setProteinPercentKg((icafComposition.getProteinPercent() * icafWeight.getWeight_kg()) / 100.0d);
      icafComposition.setMoisturePercentKg((icafComposition.getMoisturePercent() * icafWeight.getWeight_kg()) / 100.0d);
      icafComposition.setMusclePercentKg((icafComposition.getMusclePercent() * icafWeight.getWeight_kg()) / 100.0d);
      icafComposition.setSmPercentKg((icafComposition.getSmPercent() * icafWeight.getWeight_kg()) / 100.0d);
      if (icafWeight.getDoublePbf() > 0.0d) {
         icafComposition.setNoBfrKg(icafWeight.getWeight_kg() - ((icafWeight.getDoublePbf() * icafWeight.getWeight_kg()) / 100.0d));
      }
      icafComposition.setBfrKg((icafWeight.getDoublePbf() * icafWeight.getWeight_kg()) / 100.0d);
      if (icafComposition.getHr() > 0) {
         icafComposition.setHrIndex(BodyCalculator.estimateHeartIndex(icafWeight.getWeight_kg(), weightRecord2.getUserHeight(), icafComposition.getHr()));
      }
      WeightDataUnit.fillDerivedMass(icafWeight, ICAFCommonlyCenter.getInstance().getLanguage());
   }

   /**
    * Writes the first and second display texts with the unit appended and the plain texts without
    * it. The difference comes from the parsed formatted strings, not the inputs, so it matches the
    * shown figures, and only its magnitude is written; formatFixed output must therefore parse
    * with Double.parseDouble.
    */
   public final void fillDisplayValues(double firstValue, double d2, int decimals, String unit, IndexRow indexRow) {
      String firstFormatted = UnitConverter.formatFixed(firstValue, decimals);
      String secondFormatted = UnitConverter.formatFixed(d2, decimals);

      indexRow.setFirstText(firstFormatted + unit);
      indexRow.setFirstPlain(firstFormatted);
      indexRow.setSecondText(secondFormatted + unit);
      indexRow.setSecondPlain(secondFormatted);
      indexRow.setUnit(unit);
      double parseDouble = Double.parseDouble(firstFormatted);
      d2 = Double.parseDouble(secondFormatted) - parseDouble;
      indexRow.setDifferenceText(UnitConverter.formatFixed(Math.abs(d2), decimals));
      indexRow.setDifferencePlain(UnitConverter.formatFixed(Math.abs(d2), decimals));
   }

   /**
    * Step 0 shows whole numbers, dividing the toTenths result by 10 with integer division, e.g.
    * 637 gives 63. Other steps format through formatWeightWithSuffix, with unit type -1 for the
    * arithmetic and unitId for display. A non-positive value gets "- -" as its plain text, and the
    * plain difference needs both values positive. The difference is first minus second, the
    * reverse of compare, but only its magnitude is shown.
    */
   public final void fillCompareTexts(int unitId, String unit, int step, double firstValue, double secondValue, IndexRow indexRow) {
      int fTenthInt;
      String firstP;
      int secondP;
      int diff;
      if (step == 0) {
         fTenthInt = UnitConverter.toTenths((float) firstValue);
         secondP = UnitConverter.toTenths((float) secondValue);
         indexRow.setFirstText(fTenthInt / 10 + unit);
         indexRow.setFirstPlain(fTenthInt / 10 > 0 ? String.valueOf(fTenthInt / 10) : "- -");
         indexRow.setSecondText(secondP / 10 + unit);
         indexRow.setSecondPlain(secondP / 10 > 0 ? String.valueOf(secondP / 10) : "- -");
         diff = fTenthInt / 10 - secondP / 10;
         indexRow.setDifferenceText(Math.abs(diff) + unit);
         if (fTenthInt / 10 > 0 && secondP / 10 > 0) {
            firstP = String.valueOf(Math.abs(diff));
         } else {
            firstP = "- -";
         }
         indexRow.setDifferencePlain(firstP);
      } else {
         firstP = UnitConverter.formatWeightWithSuffix(firstValue, "", -1);
         String secondPlainText = UnitConverter.formatWeightWithSuffix(secondValue, "", -1);
         String firstText = UnitConverter.formatWeightWithSuffix(firstValue, unit, unitId);
         String secondText = UnitConverter.formatWeightWithSuffix(secondValue, unit, unitId);
         double firstDiff = Double.parseDouble(firstP) - Double.parseDouble(secondPlainText);
         indexRow.setFirstText(firstText);
         indexRow.setFirstPlain(firstValue > 0.0 ? UnitConverter.formatWeightWithSuffix(firstValue, "", unitId) : "- -");
         indexRow.setSecondText(secondText);
         indexRow.setSecondPlain(secondValue > 0.0 ? UnitConverter.formatWeightWithSuffix(secondValue, "", unitId) : "- -");
         indexRow.setDifferenceText(UnitConverter.formatWeightWithSuffix(Math.abs(firstDiff), unit, unitId));
         if (firstValue > 0.0 && secondValue > 0.0) {
            firstP = UnitConverter.formatWeightWithSuffix(Math.abs(firstDiff), "", unitId);
         } else {
            firstP = "- -";
         }
         indexRow.setDifferencePlain(firstP);
      }
      indexRow.setUnit(unit);
   }

   /**
    * Fills oldValues with each index's kg or primary reading under its id, and values with the
    * pound readings for weight (1), muscle mass (18) and lean mass (12). BMI is stored under both
    * 2 and 15.
    */
   public final void fillValueMaps(WeightRecord2 weightRecord2) {
      ICAFComposition composition = weightRecord2.getComposition();
      HashMap<Integer, Double> oldValues = weightRecord2.getOldValues();
      oldValues.put(1, weightRecord2.getWeight().getWeight_kg());
      oldValues.put(2, UnitConverter.parseDouble(weightRecord2.getWeight().getBmi()));
      oldValues.put(4, UnitConverter.parseDouble(weightRecord2.getWeight().getPbf()));
      oldValues.put(19, composition.getMusclePercent());
      oldValues.put(20, composition.getSmPercent());
      oldValues.put(21, composition.getSubcutaneousFatPercent());
      oldValues.put(22, composition.getVisceralFat());
      oldValues.put(11, composition.getMoisturePercent());
      oldValues.put(17, composition.getProteinPercent());
      oldValues.put(18, composition.getMusclePercentKg());
      oldValues.put(25, composition.getSmPercentKg());
      oldValues.put(10, composition.getMoisturePercentKg());
      oldValues.put(16, composition.getProteinPercentKg());
      oldValues.put(7, composition.getPhysicalAge());
      oldValues.put(6, composition.getBmr());
      oldValues.put(13, (double) composition.getHr());
      oldValues.put(14, composition.getHrIndex());
      // For the one listed device id, compared case-insensitively, fat mass (3) and lean mass (12)
      // are stored as 0.
      oldValues.put(3, "00000000000d9038".equalsIgnoreCase(weightRecord2.getWeight().getDevice_id())  ? 0.0 : composition.getBfrKg());
      oldValues.put(5, composition.getBoneMass());
      oldValues.put(12, !"00000000000d9038".equalsIgnoreCase(weightRecord2.getWeight().getDevice_id()) ? composition.getNoBfrKg() : 0.0);
      oldValues.put(26, composition.getHealthWeight());
      oldValues.put(15, UnitConverter.parseDouble(weightRecord2.getWeight().getBmi()));
      oldValues.put(9, (double) composition.getBodyType());
      oldValues.put(8, composition.getBodyScore());
      oldValues.put(23, composition.getWeightControl());
      HashMap<Integer, Double> values = weightRecord2.getValues();
      values.put(1, weightRecord2.getWeight().getWeight_lb());
      values.put(18, composition.getMusclePercentLb());
      values.put(12, !"00000000000d9038".equalsIgnoreCase(weightRecord2.getWeight().getDevice_id())  ? composition.getNoBfrLb() : 0.0);
   }

   /**
    * Sets lastInput, then picks MetricRangeProvider for sex 1 and ImperialRangeProvider otherwise.
    */
   public void prepare(WeightRecord2 weightRecord2) {
      this.lastInput = weightRecord2;
      int unitType = weightRecord2.unitType;
      if (weightRecord2.getUserSex() == 1) {
         this.rangeProvider = new MetricRangeProvider();
      } else {
         this.rangeProvider = new ImperialRangeProvider();
      }

      // Only unitType 7 builds a new config, data source and controller; any other type keeps the
      // previous ones, which applyUnitSettings then updates.
      if (unitType == 7) {
         this.cache = new CompositionIndexConfig(weightRecord2.context);
         BodyCompositionRanges compositionRanges = new BodyCompositionRanges(weightRecord2);
         this.dataSource = compositionRanges;
         this.controller = new ReportController(compositionRanges, this.cache, this.rangeProvider);
      }
      this.applyUnitSettings(weightRecord2);
   }

   /**
    * Always returns true.
    */
   public final boolean isReady(WeightRecord2 weightRecord2) {
      return true;
   }
}
