/*
 * Writes measurement histories to a single-sheet .xls file through jxl: weight and body
 * composition, girth, height and jump-rope records each have their own export method with the same
 * flow. Each method builds localized header titles, ensures the fitdays_data folder under the app
 * cache directory exists, and stores the target path under the "excel_path" preference. It then
 * writes a header row with createHeaderFormat and one row per list entry, and writes and closes
 * the workbook before closing the stream in a finally block. The file is named after sn, so a
 * second export with the same sn overwrites the earlier file.
 */
package cn.galvilio.ui.utils;

import android.content.Context;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.girth.entity.ICAFGirthExt;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.weight.entity.ICAFWeight;

import app.core.PrefsHelper;
import app.skip2.SkipValueHelper;
import app.units.UnitConverter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.List;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Colour;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * Export-to-Excel helpers (.xls written via jxl).
 */
public class ExcelExporter {

    /** Shared header style. */
    public static WritableCellFormat createHeaderFormat() {
        // Builds a new bold 10-point Times format in black, centred horizontally and vertically. A
        // WriteException from either setter is only printed, so the caller still receives a
        // format, possibly without that style. The export methods call this once per header cell.
        WritableFont font = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD);
        try {
            font.setColour(Colour.BLACK);
        } catch (WriteException e) {
            e.printStackTrace();
        }
        WritableCellFormat format = new WritableCellFormat(font);
        try {
            format.setAlignment(Alignment.CENTRE);
            format.setVerticalAlignment(VerticalAlignment.CENTRE);
            return format;
        } catch (WriteException e) {
            e.printStackTrace();
            return format;
        }
    }

    /** Weight/body-index history export. */
    public static void exportWeightExcel(Context mContext, List<ICAFWeight> weightList,
                                         String sn, ICAFUser icafUser, int weightUnit) throws Exception {
        // Header titles in column order. Data cells below are placed by the explicit column index
        // in each Label, not by this array, so a new column must be added both here and with the
        // matching index. The 15 titles map to columns 0 to 14, with heart rate at 5 and the
        // heart-rate index at 6.
        String[] title = {
                TranslatedStrings.getStringById(R.string.common_time),
                TranslatedStrings.getStringById(R.string.scale_body_index_weight),
                TranslatedStrings.getStringById(R.string.scale_body_index_bmi),
                TranslatedStrings.getStringById(R.string.scale_body_index_bfr_rate),
                TranslatedStrings.getStringById(R.string.scale_body_index_sf),
                TranslatedStrings.getStringById(R.string.scale_body_index_hr),
                TranslatedStrings.getStringById(R.string.scale_body_index_hr_index),
                TranslatedStrings.getStringById(R.string.scale_body_index_vf),
                TranslatedStrings.getStringById(R.string.scale_body_index_water_rate),
                TranslatedStrings.getStringById(R.string.scale_body_index_rom_rate),
                TranslatedStrings.getStringById(R.string.scale_body_index_rom_kg),
                TranslatedStrings.getStringById(R.string.scale_body_index_bm_kg),
                TranslatedStrings.getStringById(R.string.scale_body_index_pp_kg),
                TranslatedStrings.getStringById(R.string.scale_body_index_bmr),
                TranslatedStrings.getStringById(R.string.scale_body_index_body_age)
        };

        // Cache-directory path plus a fixed subfolder. The folder is created before the stream
        // opens because FileOutputStream does not create missing parent directories.
        String path = mContext.getCacheDir() + "/fitdays_data/";
        File file = new File(path);
        File excelFile = new File(file, sn + ".xls");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The path is saved before any cell is written, so the preference names the file even if a
        // later step throws.
        PrefsHelper.getInstance().putString("excel_path", excelFile.getAbsolutePath());

        // Opened before the try, so finally closes a stream that exists; it is closed after
        // workbook.close() on success and also when addCell or write throws.
        FileOutputStream outputStream = new FileOutputStream(excelFile);
        try {
        WritableWorkbook workbook = Workbook.createWorkbook(outputStream);
        WritableSheet sheet = workbook.createSheet("data", 0);

        // Row 0 holds the headers, which is why every data row below uses i + 1.
        for (int i = 0; i < title.length; i++) {
            sheet.addCell(new Label(i, 0, title[i], createHeaderFormat()));
        }

        // One formatter serves the whole loop, at minute precision in the device's default time
        // zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (int i = 0; i < weightList.size(); i++) {
            ICAFWeight icafWeight = weightList.get(i);
            // measure_time is in seconds, as a long, so * 1000 cannot overflow int: 1,700,000,000
            // * 1000 is far above 2,147,483,647. The time is shown in the device time zone.
            Label cellTime = new Label(0, i + 1, dateFormat.format(Long.valueOf(icafWeight.getMeasure_time() * 1000)));

            Label cellWeight, cellBmi, cellBf, cellSubcutaneousFat, cellVisceralFat, cellWater, cellMuscle;
            Label cellOxygen, cellHeartRate, cellMuscleMass, cellBoneMuscle, cellProtein;
            Label cellBmr, cellBodyAge;

            // Weight column
            if (weightUnit == 0) {
                cellWeight = new Label(1, i + 1, NumberUtils.roundToTwoDecimals(icafWeight.getWeight_kg()) + "kg");
            } else if (weightUnit == 1) {
                cellWeight = new Label(1, i + 1, NumberUtils.roundToTwoDecimals(icafWeight.getWeight_kg() * 2) + "斤");
            } else if (weightUnit == 2) {
                cellWeight = new Label(1, i + 1, NumberUtils.roundToTwoDecimals(icafWeight.getWeight_lb()) + "lb");
            } else {
                cellWeight = new Label(1, i + 1, UnitConverter.formatStonesPounds(icafWeight.getWeight_lb(), 1));
            }

            // This Label constructor takes a String, so getBmi already supplies text and BMI is
            // written with no unit appended.
            cellBmi = new Label(2, i + 1, icafWeight.getBmi());

            // Body-composition columns 3, 4 and 7 to 14 are filled only when the fat rate is above
            // 0; otherwise each gets the "- -" placeholder. Columns 5 and 6 are decided separately
            // by the heart-rate check further down.
            if (icafWeight.getDoublePbf() > 0) {
                cellBf = new Label(3, i + 1, icafWeight.getPbf() + "%");
                cellSubcutaneousFat = new Label(4, i + 1, NumberUtils.roundToOneDecimal(icafWeight.getIcafComposition().getSubcutaneousFatPercent()) + "%");
                cellVisceralFat = new Label(7, i + 1, "" + NumberUtils.roundToOneDecimal(icafWeight.getIcafComposition().getVisceralFat()));
                cellWater = new Label(8, i + 1, NumberUtils.roundToOneDecimal(icafWeight.getIcafComposition().getMoisturePercent()) + "%");
                cellMuscle = new Label(9, i + 1, NumberUtils.roundToOneDecimal(icafWeight.getIcafComposition().getMusclePercent()) + "%");

                if (weightUnit == 0) {
                    // Muscle mass is the muscle percentage times weight divided by 100 in the
                    // chosen unit. For example, 40% of 70 kg gives 28 kg, and unit 1 doubles it to
                    // 56 斤; units 2 and 3 start from the lb weight instead.
                    cellMuscleMass = new Label(10, i + 1, NumberUtils.roundToTwoDecimals((icafWeight.getIcafComposition().getMusclePercent() * icafWeight.getWeight_kg()) / 100.0d) + "kg");
                } else if (weightUnit == 1) {
                    cellMuscleMass = new Label(10, i + 1, NumberUtils.roundToTwoDecimals(((icafWeight.getIcafComposition().getMusclePercent() * icafWeight.getWeight_kg()) * 2.0d) / 100.0d) + "斤");
                } else if (weightUnit == 2) {
                    cellMuscleMass = new Label(10, i + 1, NumberUtils.roundToTwoDecimals((icafWeight.getIcafComposition().getMusclePercent() * icafWeight.getWeight_lb()) / 100.0d) + "lb");
                } else {
                    // Holds the lb mass, not a percentage, before it becomes stone-pound text.
                    double musclePercent = NumberUtils.roundToTwoDecimals((icafWeight.getIcafComposition().getMusclePercent() * icafWeight.getWeight_lb()) / 100.0d);
                    cellMuscleMass = new Label(10, i + 1, UnitConverter.formatStonesPounds(musclePercent, 1));
                }

                if (weightUnit == 0) {
                    // Bone mass rounds to two decimals for kg but to one decimal for 斤 and lb.
                    // Units 2 and 3 first pass the stored bone mass through
                    // UnitConverter.lbRemainderStones.
                    cellBoneMuscle = new Label(11, i + 1, NumberUtils.roundToTwoDecimals(icafWeight.getIcafComposition().getBoneMass()) + "kg");
                } else if (weightUnit == 1) {
                    cellBoneMuscle = new Label(11, i + 1, NumberUtils.roundToOneDecimal(icafWeight.getIcafComposition().getBoneMass() * 2) + "斤");
                } else if (weightUnit == 2) {
                    cellBoneMuscle = new Label(11, i + 1, NumberUtils.roundToOneDecimal(UnitConverter.lbRemainderStones(icafWeight.getIcafComposition().getBoneMass())) + "lb");
                } else {
                    double remainder = NumberUtils.roundToTwoDecimals(UnitConverter.lbRemainderStones(icafWeight.getIcafComposition().getBoneMass()));
                    cellBoneMuscle = new Label(11, i + 1, UnitConverter.formatStonesPounds(remainder, 1));
                }
                cellProtein = new Label(12, i + 1, NumberUtils.roundToOneDecimal(icafWeight.getIcafComposition().getProteinPercent()) + "%");
                cellBmr = new Label(13, i + 1, NumberUtils.roundToOneDecimal(icafWeight.getIcafComposition().getBmr()) + "kcal");
                cellBodyAge = new Label(14, i + 1, String.valueOf(icafWeight.getIcafComposition().getPhysicalAge()));
            } else {
                cellBf = new Label(3, i + 1, "- -");
                cellSubcutaneousFat = new Label(4, i + 1, "- -");
                cellVisceralFat = new Label(7, i + 1, "- -");
                cellWater = new Label(8, i + 1, "- -");
                cellMuscle = new Label(9, i + 1, "- -");
                cellMuscleMass = new Label(10, i + 1, "- -");
                cellBoneMuscle = new Label(11, i + 1, "- -");
                cellProtein = new Label(12, i + 1, "- -");
                cellBmr = new Label(13, i + 1, "- -");
                cellBodyAge = new Label(14, i + 1, "- -");
            }

            // Heart rate is checked for every record, even when the fat rate is 0, so
            // getIcafComposition() must return an object for each entry in weightList.
            if (icafWeight.getIcafComposition().getHr() > 0) {
                cellHeartRate = new Label(5, i + 1, icafWeight.getIcafComposition().getHr() + "BPM");
                // Derived from heart rate, the user's height and weight in kg. icafUser is read
                // only on this path, so it must be non-null whenever a record has a heart rate
                // above 0.
                double bodyMetric = BodyMetricCalc.computeBodyMetric(icafWeight.getIcafComposition().getHr(), icafUser.getHeight(), icafWeight.getWeight_kg());
                cellOxygen = new Label(6, i + 1, bodyMetric + "L/Min/M²");
            } else {
                cellHeartRate = new Label(5, i + 1, "- -");
                cellOxygen = new Label(6, i + 1, "- -");
            }

            // Each Label carries its own column and row, so the order of these calls does not
            // change the layout; each of the 15 columns gets one cell per row.
            sheet.addCell(cellTime);
            sheet.addCell(cellWeight);
            sheet.addCell(cellBmi);
            sheet.addCell(cellBf);
            sheet.addCell(cellSubcutaneousFat);
            sheet.addCell(cellHeartRate);
            sheet.addCell(cellOxygen);
            sheet.addCell(cellVisceralFat);
            sheet.addCell(cellWater);
            sheet.addCell(cellMuscle);
            sheet.addCell(cellMuscleMass);
            sheet.addCell(cellBoneMuscle);
            sheet.addCell(cellProtein);
            sheet.addCell(cellBmr);
            sheet.addCell(cellBodyAge);
        }

        // write() serialises the whole workbook to the stream and must come before close().
        workbook.write();
        workbook.close();
        } finally {
            outputStream.close();
        }
    }

    /** Girth-history export. */
    public static void exportGirthExcel(Context mContext, List<ICAFHeight> heightList,
                                        String sn, ICAFUser icafUser) throws Exception {
        // 14 titles for columns 0 to 13, the last one being the waist-to-hip ratio.
        String[] title = {
                TranslatedStrings.getStringById(R.string.common_time),
                TranslatedStrings.getStringById(R.string.ruler_girth_part_head),
                TranslatedStrings.getStringById(R.string.ruler_girth_part_neck),
                TranslatedStrings.getStringById(R.string.ruler_girth_part_shoulder),
                TranslatedStrings.getStringById(R.string.ruler_girth_part_chest),
                TranslatedStrings.getStringById(R.string.ruler_girth_part_Waist),
                TranslatedStrings.getStringById(R.string.ruler_girth_part_hip),
                TranslatedStrings.getStringById(R.string.ruler_girth_part_arm_left),
                TranslatedStrings.getStringById(R.string.ruler_girth_part_arm_right),
                TranslatedStrings.getStringById(R.string.ruler_girth_part_thigh_left),
                TranslatedStrings.getStringById(R.string.ruler_girth_part_thigh_right),
                TranslatedStrings.getStringById(R.string.ruler_girth_part_calf_left),
                TranslatedStrings.getStringById(R.string.ruler_girth_part_calf_right),
                TranslatedStrings.getStringById(R.string.ruler_girth_waist_to_hip)
        };

        // The height unit is read once, so every girth in this export shares the same unit and
        // suffix. The leading space separates the number from the unit text.
        int heightUnit = ICAFCommonlyCenter.getInstance().getUnitHeight();
        String unitHeight = " " + UnitConverter.getHeightUnit(heightUnit);

        String path = mContext.getCacheDir() + "/fitdays_data/";
        File file = new File(path);
        File excelFile = new File(file, sn + ".xls");
        if (!file.exists()) {
            file.mkdirs();
        }
        PrefsHelper.getInstance().putString("excel_path", excelFile.getAbsolutePath());

        FileOutputStream outputStream = new FileOutputStream(excelFile);
        try {
        WritableWorkbook workbook = Workbook.createWorkbook(outputStream);
        WritableSheet sheet = workbook.createSheet("data", 0);

        for (int i = 0; i < title.length; i++) {
            sheet.addCell(new Label(i, 0, title[i], createHeaderFormat()));
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (int i = 0; i < heightList.size(); i++) {
            Label cellWaistRatio;
            ICAFHeight icafHeight = heightList.get(i);
            // Each record must carry a girth extension, since it is dereferenced for every column
            // without a null check.
            ICAFGirthExt girthExt = icafHeight.getGirthExt();
            // Precisions are fetched per record and passed to every girth column of that row
            // through UnitConverter.formatWeight.
            int[] precisions = UnitConverter.getGirthPrecisions(icafHeight);
            Label cellTime = new Label(0, i + 1, dateFormat.format(Long.valueOf(icafHeight.getMeasure_time() * 1000)));
            Label cellHead = new Label(1, i + 1, UnitConverter.formatWeight(girthExt.getHead(), heightUnit, precisions) + unitHeight);
            Label cellNeck = new Label(2, i + 1, UnitConverter.formatWeight(girthExt.getNeck(), heightUnit, precisions) + unitHeight);
            Label cellShoulder = new Label(3, i + 1, UnitConverter.formatWeight(girthExt.getShoulder(), heightUnit, precisions) + unitHeight);
            Label cellChest = new Label(4, i + 1, UnitConverter.formatWeight(girthExt.getChest(), heightUnit, precisions) + unitHeight);
            Label cellWaist = new Label(5, i + 1, UnitConverter.formatWeight(girthExt.getWaist(), heightUnit, precisions) + unitHeight);
            Label cellHip = new Label(6, i + 1, UnitConverter.formatWeight(girthExt.getHip(), heightUnit, precisions) + unitHeight);
            Label cellArmLeft = new Label(7, i + 1, UnitConverter.formatWeight(girthExt.getArm_l(), heightUnit, precisions) + unitHeight);
            Label cellArmRight = new Label(8, i + 1, UnitConverter.formatWeight(girthExt.getArm_r(), heightUnit, precisions) + unitHeight);
            Label cellThighLeft = new Label(9, i + 1, UnitConverter.formatWeight(girthExt.getThigh_l(), heightUnit, precisions) + unitHeight);
            Label cellThighRight = new Label(10, i + 1, UnitConverter.formatWeight(girthExt.getThigh_r(), heightUnit, precisions) + unitHeight);
            Label cellCalfLeft = new Label(11, i + 1, UnitConverter.formatWeight(girthExt.getCalf_l(), heightUnit, precisions) + unitHeight);
            Label cellCalfRight = new Label(12, i + 1, UnitConverter.formatWeight(girthExt.getCalf_r(), heightUnit, precisions) + unitHeight);

            // The ratio is computed only when hip is above 0, which avoids dividing by zero. The
            // ×10 on both sides cancels, so waist 80 and hip 100 give 800 / 1000 = 0.8 before
            // one-decimal formatting; a hip of 0 or below writes "0".
            if (girthExt.getHip() > 0) {
                cellWaistRatio = new Label(13, i + 1, UnitConverter.formatOneDecimal(girthExt.getWaist() * 10.0 / (girthExt.getHip() * 10.0)));
            } else {
                cellWaistRatio = new Label(13, i + 1, "0");
            }

            // As in the weight export, cells place themselves, 14 per row.
            sheet.addCell(cellTime);
            sheet.addCell(cellHead);
            sheet.addCell(cellNeck);
            sheet.addCell(cellShoulder);
            sheet.addCell(cellChest);
            sheet.addCell(cellWaist);
            sheet.addCell(cellHip);
            sheet.addCell(cellArmLeft);
            sheet.addCell(cellArmRight);
            sheet.addCell(cellThighLeft);
            sheet.addCell(cellThighRight);
            sheet.addCell(cellCalfLeft);
            sheet.addCell(cellCalfRight);
            sheet.addCell(cellWaistRatio);
        }

        workbook.write();
        workbook.close();
        } finally {
            outputStream.close();
        }
    }

    /** Height-history export. */
    public static void exportHeightExcel(Context mContext, List<ICAFHeight> heightList,
                                         String sn, ICAFUser icafUser) throws Exception {
        // Two columns only: time, and the raw distance_cm value written without unit conversion or
        // unit text.
        String[] title = {
                TranslatedStrings.getStringById(R.string.common_time),
                TranslatedStrings.getStringById(R.string.ruler_height_home_height)
        };

        String path = mContext.getCacheDir() + "/fitdays_data/";
        File file = new File(path);
        File excelFile = new File(file, sn + ".xls");
        if (!file.exists()) {
            file.mkdirs();
        }
        PrefsHelper.getInstance().putString("excel_path", excelFile.getAbsolutePath());

        FileOutputStream outputStream = new FileOutputStream(excelFile);
        try {
        WritableWorkbook workbook = Workbook.createWorkbook(outputStream);
        WritableSheet sheet = workbook.createSheet("data", 0);

        for (int i = 0; i < title.length; i++) {
            sheet.addCell(new Label(i, 0, title[i], createHeaderFormat()));
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (int i = 0; i < heightList.size(); i++) {
            ICAFHeight icafHeight = heightList.get(i);
            Label cellTime = new Label(0, i + 1, dateFormat.format(Long.valueOf(icafHeight.getMeasure_time() * 1000)));
            Label cellHeight = new Label(1, i + 1, String.valueOf(icafHeight.getDistance_cm()));

            sheet.addCell(cellTime);
            sheet.addCell(cellHeight);
        }

        workbook.write();
        workbook.close();
        } finally {
            outputStream.close();
        }
    }

    /** Skip-rope-history export. */
    public static void exportSkipExcel(Context mContext, List<ICAFSkip> skipList,
                                       String sn, ICAFUser icafUser) throws Exception {
        // 8 titles for columns 0 to 7.
        String[] title = {
                TranslatedStrings.getStringById(R.string.common_time),
                TranslatedStrings.getStringById(R.string.skip_activity_statistics_jumps),
                TranslatedStrings.getStringById(R.string.skip_activity_statistics_burned),
                TranslatedStrings.getStringById(R.string.skip_activity_statistics_duration),
                TranslatedStrings.getStringById(R.string.skip_detail_avg_frequency),
                TranslatedStrings.getStringById(R.string.skip_detail_fastest_frequency),
                TranslatedStrings.getStringById(R.string.skip_detail_max_jumps),
                TranslatedStrings.getStringById(R.string.skip_detail_trips)
        };

        String path = mContext.getCacheDir() + "/fitdays_data/";
        File file = new File(path);
        File excelFile = new File(file, sn + ".xls");
        if (!file.exists()) {
            file.mkdirs();
        }
        PrefsHelper.getInstance().putString("excel_path", excelFile.getAbsolutePath());

        FileOutputStream outputStream = new FileOutputStream(excelFile);
        try {
        WritableWorkbook workbook = Workbook.createWorkbook(outputStream);
        WritableSheet sheet = workbook.createSheet("data", 0);

        for (int i = 0; i < title.length; i++) {
            sheet.addCell(new Label(i, 0, title[i], createHeaderFormat()));
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The rpm unit text is looked up once for the loop, while the kcal text is looked up again
        // for every row.
        String unit = TranslatedStrings.getStringById(R.string.unit_rpm);
        for (int i = 0; i < skipList.size(); i++) {
            ICAFSkip icafSkip = skipList.get(i);
            // Same seconds-to-milliseconds step as the other exports, using the loop-wide
            // formatter.
            Label cellTime = new Label(0, i + 1, dateFormat.format(Long.valueOf(icafSkip.getMeasure_time() * 1000)));
            Label cellJumps = new Label(1, i + 1, String.valueOf(icafSkip.getSkip_count()));
            Label cellCalories = new Label(2, i + 1, icafSkip.getCalories_burned() + TranslatedStrings.getStringById(R.string.unit_kcal));
            // Duration text comes from SkipValueHelper.formatDurationLong. The frequencies below
            // get the rpm text appended with no space.
            Label cellDuration = new Label(3, i + 1, SkipValueHelper.formatDurationLong(icafSkip.getTime()));
            Label cellAvgFreq = new Label(4, i + 1, icafSkip.getAvg_freq() + unit);
            Label cellFastFreq = new Label(5, i + 1, icafSkip.getFastest_freq() + unit);
            Label cellMaxJumps = new Label(6, i + 1, String.valueOf(icafSkip.getMost_jump()));
            Label cellTrips = new Label(7, i + 1, String.valueOf(icafSkip.getTripCount()));

            sheet.addCell(cellTime);
            sheet.addCell(cellJumps);
            sheet.addCell(cellCalories);
            sheet.addCell(cellDuration);
            sheet.addCell(cellAvgFreq);
            sheet.addCell(cellFastFreq);
            sheet.addCell(cellMaxJumps);
            sheet.addCell(cellTrips);
        }

        // Write and then close, as in the other exports, before finally closes the stream.
        workbook.write();
        workbook.close();
        } finally {
            outputStream.close();
        }
    }
}
