/*
 * Paints a complete body-composition report into one 2480 by 3508 pixel white bitmap. The
 * measurements come from reportInfo; the localized strings, labels and number formatting come from
 * renderConfig. renderBitmap calls one draw method per section, and each section places itself at
 * absolute pixel positions: a left column starts at x 83 and a right column at x 1605, with many
 * offsets and text sizes taken from LayoutMetrics according to isChinese(). Most text and table
 * cells are first rendered into small off-screen bitmaps by the create helpers and then pasted
 * with drawBitmapAt, which recycles each bitmap once drawn. The isShowExercise flag swaps the
 * body-type grid for the exercise section and moves the other-indicators block into the grid's
 * slot.
 */
package app.report.render;

import app.report.ChartCalculator;
import app.report.ReportColors;
import app.report.ReportFormatter;
import app.report.ReportIcons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.galvilio.icerreport.R;
import com.galvilio.icerreport.model.ICERExerciseInfo;
import com.galvilio.icerreport.model.ICERReportInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 体成分报告渲染器。
 */
public class BodyCompositionReportRenderer extends ReportRenderer {

    /**
     * Only forwards to the base class; the draw methods below read the inherited context,
     * renderConfig and reportInfo rather than keeping any state of their own.
     */
    @Override
    public void init(Context context, HashMap<String, String> config, ICERReportInfo report) {
        super.init(context, config, report);
    }

    @Override
    public Bitmap renderBitmap() {
        // Without a context or configuration nothing is drawn and null is returned. reportInfo is
        // not checked here, so it must be present before rendering because every section
        // dereferences it.
        if (context == null || renderConfig == null) {
            return null;
        }
        // The page width fixes the horizontal grid used throughout: an 83-pixel margin on each
        // side puts the right edge at 2480 - 83 = 2397 and leaves a usable width of 2314, both
        // hard-coded in the sections.
        Bitmap canvasBitmap = Bitmap.createBitmap(2480, 3508, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(canvasBitmap);
        canvas.drawColor(Color.WHITE);

        // Sections compute their own absolute positions rather than flowing after one another, so
        // this order only decides which drawing lands on top where areas overlap.
        drawTitle(canvas);
        drawInfoBar(canvas);

        drawBodyComposition(canvas);
        drawBodyScore(canvas);
        drawWeightSection(canvas);
        drawObesitySection(canvas);
        // The body-type grid and the exercise section share one right-column slot, so exactly one
        // of them is drawn; drawOtherIndicators reads the same flag to start at the grid's top
        // when the exercise section takes the grid's place.
        if (!reportInfo.isShowExercise()) {
            drawBodyTypeGrid(canvas);
        }
        drawOtherIndicators(canvas);
        if (reportInfo.isShowExercise()) {
            drawExerciseSection(canvas);
        }
        drawMuscleFatAnalysis(canvas);
        drawFatAnalysis(canvas);
        drawSegmentalSection(canvas);
        drawImpedanceSection(canvas);
        drawSuggestion(canvas);
        return canvasBitmap;
    }

    /**
     * Draws the bold report title at the top left, then the app name right-aligned to x 2397 and
     * vertically centred on the 83-pixel title line, then the app icon just left of the name. A
     * missing name or icon falls back to the bundled string and drawable resources.
     */
    public final void drawTitle(Canvas canvas) {
        String title = renderConfig.getResourceString(R.string.report_body_composition_analysis_report);
        String appName = reportInfo.getApp_name();
        if (TextUtils.isEmpty(appName)) {
            appName = renderConfig.getResourceString(R.string.app_name_fitdays);
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(83);
        paint.setFakeBoldText(true);
        paint.setColor(ReportColors.colorGray);
        // Measured at the same 83-pixel size as the paint, so drawLabel's baseline rule puts the
        // title's ink top near y 67.
        Rect titleRect = measureText(title, 83);
        drawLabel(canvas, title, 83, 67, paint, titleRect);
        paint.setTextSize(50);
        paint.setFakeBoldText(false);
        Rect appRect = measureText(appName, 50);
        // The name's right end lands on 2397; for example, a 400-pixel-wide name starts at x 1997.
        int appRight = 2397 - appRect.width();
        // Centres the name against the title's 83-pixel size: a name 36 pixels tall gets top 67 +
        // (83 - 36) / 2 = 90.
        int appTop = 67 + (83 - appRect.height()) / 2;
        drawLabel(canvas, appName, appRight, appTop, paint, appRect);
        Bitmap icon = reportInfo.getBitmap_app_icon();
        if (icon == null) {
            icon = ReportIcons.decodeBitmap(context.getResources(), R.drawable.app_icon);
        }
        int iconSize = 75;
        // Leaves a 17-pixel gap between icon and name; with the name at 1997 the 75-pixel icon
        // spans x 1905 to 1980.
        int iconLeft = (appRight - 17) - iconSize;
        int iconTop = 71;
        // The whole source icon is drawn into a 75-pixel square at the computed spot, so an icon
        // of any size is scaled to fit.
        canvas.drawBitmap(icon, makeRect(0, 0, icon.getWidth(), icon.getHeight()), makeRect(iconLeft, iconTop, iconSize, iconSize), paint);
    }

    /**
     * Fills a grey bar from y 181 to 250 across the usable width. Five "label:value" items are
     * spread over it (user id, gender, age, formatted height and test time), with equal gaps
     * between neighbours and the language-dependent padding inside both ends.
     */
    public final void drawInfoBar(Canvas canvas) {
        int padding = LayoutMetrics.infoBarPadding(isChinese());
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ReportColors.colorBorder);
        canvas.drawRect(83, 181, 2397, 250, paint);
        paint.setTextSize(38);
        paint.setColor(ReportColors.colorGray);
        String idText = renderConfig.getResourceString(R.string.report_id) + ":" + reportInfo.getUser_name();
        String genderText = renderConfig.getResourceString(R.string.report_gender) + ":" + renderConfig.getGenderLabel(reportInfo.getUser_gander());
        String ageText = renderConfig.getResourceString(R.string.report_age) + ":" + reportInfo.getUser_age();
        String heightUnit = renderConfig.getResourceString(R.string.report_unit_cm);
        String heightText = renderConfig.getResourceString(R.string.report_height) + ":" + ReportFormatter.formatHeight(
            reportInfo.getUser_height_cm(), reportInfo.getUnit_height(), heightUnit);
        String timeText = renderConfig.getResourceString(R.string.report_testing_time) + ":" + reportInfo.getTest_time();

        List<String> items = new ArrayList<>();
        items.add(idText);
        items.add(genderText);
        items.add(ageText);
        items.add(heightText);
        items.add(timeText);
        List<Rect> rects = new ArrayList<>();
        int totalWidth = 0;
        for (String item : items) {
            Rect r = measureText(item, 38);
            totalWidth += r.width();
            rects.add(r);
        }
        // The width left after both paddings and all item widths is split into four equal gaps.
        // For example, padding 40 and items totalling 1800 give (2314 - 80 - 1800) / 4 = 108.
        // Integer division drops the remainder at the right end, and items wider than the bar make
        // the gap negative, so they overlap.
        int spaceWidth = (2314 - padding * 2 - totalWidth) / (items.size() - 1);
        int startX = 83 + padding;
        int offset = 0;
        for (int i = 0; i < items.size(); i++) {
            Rect r = measureText(items.get(i), 38);
            // Centres each item vertically in the 69-pixel bar by its own measured ink height.
            int y = 181 + (69 - r.height()) / 2;
            // The x position is the left padding plus i gaps plus the widths of all earlier items,
            // which offset accumulates after each draw.
            drawLabel(canvas, items.get(i), startX + spaceWidth * i + offset, y, paint, rects.get(i));
            offset += rects.get(i).width();
        }
    }

    /**
     * Draws the weight-control block in the right column: a bold heading with a rule, then four
     * rows for target weight, weight change, fat change and muscle change. Each row puts its label
     * at x 1605 in 33-pixel text and its value, in the report's weight unit, right-aligned to 2397
     * in 37-pixel text. Rows are 74 pixels apart.
     */
    public final void drawWeightSection(Canvas canvas) {
        String controlWeight = renderConfig.getResourceString(R.string.report_control_weight);
        String targetWeight = renderConfig.getResourceString(R.string.report_target_weight);
        String controlFat = renderConfig.getResourceString(R.string.report_control_fat);
        String controlMuscle = renderConfig.getResourceString(R.string.report_control_muscle);
        int unitWeight = reportInfo.getUnit_weight();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int x = 1605;
        int y = LayoutMetrics.weightControlTop(isChinese());
        paint.setColor(ReportColors.colorGray);
        paint.setTextSize(46);
        paint.setFakeBoldText(true);
        int lineHeight = getLineHeight(paint);
        drawTextLine(canvas, controlWeight, x, y, paint);
        // The rule sits 8 pixels below the heading's full line height; the first row starts 29
        // pixels below the rule's top, leaving 25 pixels under the 4-pixel rule.
        y += lineHeight + 8;
        paint.setColor(ReportColors.colorBorder);
        canvas.drawRect(x, y, 2397, y + 4, paint);
        y += 21 + 8;

        paint.setTextSize(37);
        paint.setColor(ReportColors.colorGray);
        paint.setFakeBoldText(false);
        // Target weight is shown without a sign, while the three change rows below prefix whatever
        // renderConfig.getSignSymbol returns for their value.
        String targetWeightValueText = ReportFormatter.formatWithUnit(reportInfo.getWeight_target(), unitWeight) + " "
            + renderConfig.getWeightUnit(unitWeight);
        // With isLeft false the text is shifted left by its measured width, so its right end sits
        // on x 2397.
        drawTextWithAlignment(canvas, targetWeightValueText, 2397, y, false, paint,
            measureText(targetWeightValueText, 37));
        paint.setTextSize(33);
        drawTextLine(canvas, targetWeight, x, y, paint);
        int rowIndent = 37;
        // rowIndent plus the 37-pixel value size gives the 74-pixel row pitch shared by the other
        // right-column lists.
        y += rowIndent;
        y += 37;

        paint.setTextSize(37);
        paint.setColor(ReportColors.colorGray);
        paint.setFakeBoldText(false);
        double controlWeightValue = reportInfo.getWeight_control();
        String controlWeightValueText = renderConfig.getSignSymbol(controlWeightValue)
            + ReportFormatter.formatWithUnit(controlWeightValue, unitWeight)
            + " " + renderConfig.getWeightUnit(unitWeight);
        drawTextWithAlignment(canvas, controlWeightValueText, 2397, y, false, paint,
            measureText(controlWeightValueText, 37));
        paint.setTextSize(33);
        drawTextLine(canvas, controlWeight, x, y, paint);
        y += rowIndent;
        y += 37;

        paint.setTextSize(37);
        paint.setColor(ReportColors.colorGray);
        paint.setFakeBoldText(false);
        double fatValue = reportInfo.getFat_mass_control();
        String controlFatValueText = renderConfig.getSignSymbol(fatValue)
            + ReportFormatter.formatWithUnit(fatValue, unitWeight)
            + " " + renderConfig.getWeightUnit(unitWeight);
        drawTextWithAlignment(canvas, controlFatValueText, 2397, y, false, paint,
            measureText(controlFatValueText, 37));
        paint.setTextSize(33);
        drawTextLine(canvas, controlFat, x, y, paint);

        paint.setTextSize(37);
        paint.setColor(ReportColors.colorGray);
        paint.setFakeBoldText(false);
        double muscleValue = reportInfo.getMuscle_mass_control();
        String controlMuscleValueText = renderConfig.getSignSymbol(muscleValue)
            + ReportFormatter.formatWithUnit(muscleValue, unitWeight)
            + " " + renderConfig.getWeightUnit(unitWeight);
        Rect muscleValueRect = measureText(controlMuscleValueText, 37);
        y += rowIndent;
        y += 37;
        drawTextWithAlignment(canvas, controlMuscleValueText, 2397, y, false, paint, muscleValueRect);
        paint.setTextSize(33);
        drawTextLine(canvas, controlMuscle, x, y, paint);
    }

    /**
     * Draws the body score at the top of the right column. A heading and rule come first at y 283,
     * then the score in large italic theme-coloured digits, a grey "/100", the localized points
     * word, and finally a wrapped description beneath.
     */
    public final void drawBodyScore(Canvas canvas) {
        String bodyScore = renderConfig.getResourceString(R.string.report_body_score);
        String desc = renderConfig.getResourceString(R.string.report_body_score_description);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int x = 1605;
        int y = 283;

        paint.setColor(ReportColors.colorGray);
        paint.setTextSize(46);
        paint.setFakeBoldText(true);
        int lineHeight = getLineHeight(paint);
        drawTextLine(canvas, bodyScore, x, y, paint);
        y += lineHeight + 8;
        paint.setColor(ReportColors.colorBorder);
        canvas.drawRect(x, y, 2397, y + 4, paint);
        y += 4 + 8;

        paint.setColor(reportInfo.getTheme_color());
        paint.setTextSize(117);
        Typeface italic = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
        paint.setTypeface(italic);
        String scoreText = String.valueOf(reportInfo.getBody_score());
        Rect scoreRect = measureText(scoreText, 117);
        int scoreLineHeight = getLineHeight(paint);
        // Each part of the score line is vertically centred on the 117-pixel score's full line
        // height, so the smaller "/100" and unit sit centred against the digits.
        drawLabel(canvas, scoreText, x, y + (scoreLineHeight - scoreRect.height()) / 2, paint, scoreRect);

        // Clearing the typeface drops the italic, so the texts that follow use the default face.
        paint.setTypeface(null);
        paint.setTextSize(67);
        paint.setColor(ReportColors.colorGray);
        Rect limitRect = measureText("/100", 67);
        // "/100" starts 16 pixels after the score's measured width. The unit below starts 24
        // pixels after score plus "/100", which leaves it 8 pixels from the slash text.
        drawLabel(canvas, "/100", scoreRect.width() + x + 16, y + (scoreLineHeight - limitRect.height()) / 2, paint, limitRect);

        String scoreUnit = renderConfig.getResourceString(R.string.report_unit_points);
        paint.setTextSize(58);
        paint.setColor(ReportColors.colorGray);
        paint.setFakeBoldText(false);
        Rect unitRect = measureText(scoreUnit, 58);
        drawLabel(canvas, scoreUnit, scoreRect.width() + x + limitRect.width() + 24,
            y + (scoreLineHeight - unitRect.height()) / 2, paint, unitRect);

        // The description is wrapped to 792 pixels, which spans exactly 1605 to 2397, inside a
        // fixed 180-pixel white box and centred vertically. Text taller than 180 pixels gives a
        // negative offset and is cut at both top and bottom.
        Bitmap descBitmap = createIndentedTextBitmap(792, 180, 0, Color.WHITE,
            desc, 29, ReportColors.colorGray);
        // Placed 125 pixels below the score line's top: the 117-pixel score size plus an 8-pixel
        // gap.
        drawBitmapAt(canvas, descBitmap, paint, x, y + 117 + 8);
    }

    /**
     * Stacks three range bars, each 792 pixels wide, in the right column. BMI and body fat rate
     * use the labels from getThinStandardOverweightLabels. The obesity bar uses
     * getLowNormalHighLabels; its title joins the content text with current and target weight, and
     * its reading is shown as a whole percentage.
     */
    public void drawObesitySection(Canvas canvas) {
        String title = renderConfig.getResourceString(R.string.report_obesity_assessment);
        String content = renderConfig.getResourceString(R.string.report_obesity);
        String weight = renderConfig.getResourceString(R.string.report_current_weight);
        String targetWeight = renderConfig.getResourceString(R.string.report_target_weight_2);
        String bmi = renderConfig.getResourceString(R.string.report_bmi);
        String bfr = renderConfig.getResourceString(R.string.report_body_fat_rate);
        String obesityTitle = content + "(" + weight + "/" + targetWeight + ")";
        List<String> labels = renderConfig.getThinStandardOverweightLabels();
        List<String> obesityLabels = renderConfig.getLowNormalHighLabels();

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int x = 1605;
        int y = LayoutMetrics.obesityTop(isChinese());
        paint.setColor(ReportColors.colorGray);
        paint.setTextSize(46);
        paint.setFakeBoldText(true);
        int lineHeight = getLineHeight(paint);
        drawTextLine(canvas, title, x, y, paint);
        y += lineHeight + 17;

        // The first and third bars get a rounded grey backing (bContent true) while the middle one
        // is drawn flat.
        Bitmap bmiLayer = createRangeBarBitmap(false, bmi, labels, true, reportInfo.getRange_bmi(),
            reportInfo.getBmi(), 792);
        drawBitmapAt(canvas, bmiLayer, paint, x, y);
        // A null bar, returned when its range array is missing, empty or longer than three,
        // contributes no height, so the next bar moves down by only 8 pixels.
        y += (bmiLayer == null ? 0 : bmiLayer.getHeight()) + 8;

        Bitmap fatLayer = createRangeBarBitmap(false, bfr, labels, false, reportInfo.getRange_bfr(),
            reportInfo.getBfr(), 792);
        drawBitmapAt(canvas, fatLayer, paint, x, y);
        y += (fatLayer == null ? 0 : fatLayer.getHeight()) + 8;

        Bitmap obesityLayer = createRangeBarBitmap(true, obesityTitle, obesityLabels, true,
            reportInfo.getRange_obesity(), reportInfo.getObesity(), 792);
        drawBitmapAt(canvas, obesityLayer, paint, x, y);
    }

    /**
     * Draws an 11-region body-type chart: a four-by-four grid of square cells beside a vertical
     * BMI axis and above a horizontal body-fat axis. The region whose index equals
     * getBodyTypePosition() is filled in the theme colour with bold white text; all others stay
     * grey.
     */
    public void drawBodyTypeGrid(Canvas canvas) {
        String bodyType = renderConfig.getResourceString(R.string.report_body_type_assessment);
        boolean isChinese = isChinese();
        int textSize = LayoutMetrics.bodyTypeTextSize(isChinese());
        int titleY = LayoutMetrics.bodyTypeTop(isChinese());

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ReportColors.colorGray);
        paint.setTextSize(46);
        paint.setFakeBoldText(true);
        int lineHeight = getLineHeight(paint);
        drawTextLine(canvas, bodyType, 1605, titleY, paint);
        int gridTop = titleY + lineHeight + 33;

        String bmiTitle = renderConfig.getResourceString(R.string.report_bmi);
        String bmiUnit = "(" + renderConfig.getResourceString(R.string.report_unit_kg_m2) + ")";
        Rect bmiTitleRect = measureText(bmiTitle, 32);
        Rect bmiUnitRect = measureText(bmiUnit, 24);
        // The gutter left of the axis is as wide as the bracketed BMI unit in 24-pixel text; the
        // grid begins 4 pixels past 1605 plus that width.
        int siderWidth = bmiUnitRect.width();
        int labelSpace = 2;
        int gridLeft = 1609 + siderWidth;
        // Four cells and three 2-pixel gaps fill the space up to 2397. For example, a 100-pixel
        // gutter gives gridLeft 1709 and cellSize (2397 - 1709 - 6) / 4 = 170, so a double cell is
        // 342 wide; truncation can leave the grid a pixel or two short of the edge.
        int cellSize = (2397 - gridLeft - 3 * labelSpace) / 4;
        int cellBig = cellSize * 2 + labelSpace;
        int axisX = gridLeft - labelSpace;
        // The horizontal axis lies below four rows of cells plus four gaps, one gap more than the
        // grid uses, which leaves 2 pixels between the last row and the axis.
        int axisY = gridTop + cellSize * 4 + 4 * labelSpace;

        Paint axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
        axisPaint.setColor(ReportColors.colorGray);
        axisPaint.setTextSize(32);
        int unitRight = axisX - labelSpace;
        // The BMI title and its unit are right-aligned against the axis, the title ending at the
        // grid's top edge and the unit starting there.
        drawTextLine(canvas, bmiTitle, unitRight - bmiTitleRect.width(),
            gridTop - bmiTitleRect.height(), axisPaint);
        axisPaint.setTextSize(24);
        drawTextLine(canvas, bmiUnit, unitRight - bmiUnitRect.width(),
            gridTop, axisPaint);
        axisPaint.setTextSize(32);

        paint.setStrokeWidth(2);
        canvas.drawLine(axisX, gridTop, axisX, axisY, paint);

        // Both BMI tick labels are centred in the gutter: x = axisX - w - (gutter - w) / 2 puts
        // the text's centre at axisX - gutter / 2. The upper value (index 1) marks the boundary
        // between rows one and two; the lower value (index 0) marks the boundary between rows
        // three and four.
        List<Double> sizerLeft = ChartCalculator.getDefaultValues(isChinese());
        String sizerTop = String.valueOf(sizerLeft.get(1));
        Rect sizerTopRect = measureText(sizerTop, 32);
        int left = axisX - sizerTopRect.width();
        int shift = (siderWidth - sizerTopRect.width()) / 2;
        drawTextLine(canvas, sizerTop, left - shift, gridTop + cellSize - sizerTopRect.height() / 2, axisPaint);

        String sizerBottom = String.valueOf(sizerLeft.get(0));
        Rect sizerBottomRect = measureText(sizerBottom, 32);
        left = axisX - sizerBottomRect.width();
        shift = (siderWidth - sizerBottomRect.width()) / 2;
        drawTextLine(canvas, sizerBottom, left - shift,
            gridTop + cellSize * 3 + 4 - sizerBottomRect.height() / 2, axisPaint);

        canvas.drawLine(axisX, axisY, 2397, axisY, paint);

        // The two body-fat tick values, chosen by gender, are centred under the column boundaries
        // after the first and third cells, 4 pixels below the axis.
        List<Double> sizerBottomValue = ChartCalculator.getRangeValues(reportInfo.getUser_gander());
        String sizerBottomLeft = String.valueOf(sizerBottomValue.get(0));
        int bottomLeftX = axisX + cellSize - measureText(sizerBottomLeft, 32).width() / 2;
        int bottomY = axisY + 4;
        drawTextLine(canvas, sizerBottomLeft, bottomLeftX, bottomY, axisPaint);

        String sizerBottomRight = String.valueOf(sizerBottomValue.get(1));
        Rect sizerBottomRightRect = measureText(sizerBottomRight, 32);
        drawTextLine(canvas, sizerBottomRight, axisX
            + cellSize * 3 + 4 - sizerBottomRightRect.width() / 2, bottomY, axisPaint);

        String bodyFatTitle = renderConfig.getResourceString(R.string.report_body_fat_rate) + "(" + renderConfig.getResourceString(R.string.report_unit_percent) + ")";
        // The body-fat axis title is right-aligned to 2397, one label height plus 8 pixels below
        // the axis.
        drawTextLine(canvas, bodyFatTitle, 2397 - measureText(bodyFatTitle, 32).width(), axisY + sizerBottomRightRect.height() + 8, axisPaint);

        // Any position outside 0 to 10 leaves every region grey.
        int position = reportInfo.getBodyTypePosition();
        // 位置 0-10
        boolean isShow = false;
        if (0 == position) {
            isShow = true;
        }
        // 1
        List<String> listValue = renderConfig.getBodyTypeLabels();

        // Row one: region 0 is a double-width cell over columns one and two, followed by single
        // cells 1 and 2. Labels come from getBodyTypeLabels by the same index, so that list needs
        // eleven entries.
        Bitmap bodyTypeLineOne1 = createAlignedTextBitmap(cellBig, cellSize, selectFillColor(isShow), listValue.get(0), textSize, selectTextColor(isShow), isShow);
        drawBitmapAt(canvas, bodyTypeLineOne1, paint, gridLeft, gridTop);
        isShow = false;
        if (1 == position) {
            isShow = true;
        }
        Bitmap bodyTypeLineOne2 = createAlignedTextBitmap(cellSize, cellSize, selectFillColor(isShow), listValue.get(1), textSize, selectTextColor(isShow), isShow);
        drawBitmapAt(canvas, bodyTypeLineOne2, paint, gridLeft + cellBig + labelSpace, gridTop);
        isShow = false;
        if (2 == position) {
            isShow = true;
        }
        Bitmap bodyTypeLineOne3 = createAlignedTextBitmap(cellSize, cellSize, selectFillColor(isShow), listValue.get(2), textSize, selectTextColor(isShow), isShow);
        drawBitmapAt(canvas, bodyTypeLineOne3, paint, gridLeft + cellBig + labelSpace + cellSize + labelSpace, gridTop);
        // 2
        isShow = false;
        if (3 == position) {
            isShow = true;
        }
        // Row two: region 3 doubles over columns one and two, region 4 in column three is two
        // cells tall (rows two and three), and region 5 fills column four.
        Bitmap bodyTypeLineTwo1 = createAlignedTextBitmap(cellBig, cellSize, selectFillColor(isShow), listValue.get(3), textSize, selectTextColor(isShow), isShow);
        drawBitmapAt(canvas, bodyTypeLineTwo1, paint, gridLeft, gridTop + cellSize + labelSpace);

        isShow = false;
        if (4 == position) {
            isShow = true;
        }
        // In Chinese, region 4 is laid out directly as one cell wide and two tall. Otherwise the
        // text is laid out on a two-wide, one-tall bitmap and turned 90 degrees, which gives the
        // same footprint with the text running vertically.
        Bitmap bodyTypeLineTwo2 = createAlignedTextBitmap(isChinese ? cellSize : cellBig, isChinese ? cellBig : cellSize,
            selectFillColor(isShow), listValue.get(4), textSize, selectTextColor(isShow), isShow);
        if (!isChinese) {
            // rotateBitmap recycles its input, so the variable must be replaced by the returned
            // bitmap.
            bodyTypeLineTwo2 = rotateBitmap(bodyTypeLineTwo2, 90);
        }
        drawBitmapAt(canvas, bodyTypeLineTwo2, paint, gridLeft + cellBig + labelSpace, gridTop + cellSize + labelSpace);

        isShow = false;
        if (5 == position) {
            isShow = true;
        }
        Bitmap bodyTypeLineTwo3 = createAlignedTextBitmap(cellSize, cellSize, selectFillColor(isShow), listValue.get(5), textSize, selectTextColor(isShow), isShow);
        drawBitmapAt(canvas, bodyTypeLineTwo3, paint, gridLeft + cellBig + labelSpace + cellSize + labelSpace, gridTop + cellSize + labelSpace);
        // 3
        isShow = false;
        if (6 == position) {
            isShow = true;
        }
        // Row three: regions 6 and 7 fill columns one and two, while column three is still covered
        // by region 4.
        Bitmap bodyTypeLineThree1 = createAlignedTextBitmap(cellSize, cellSize, selectFillColor(isShow), listValue.get(6), textSize, selectTextColor(isShow), isShow);
        drawBitmapAt(canvas, bodyTypeLineThree1, paint, gridLeft, gridTop + cellSize * 2 + labelSpace * 2);
        isShow = false;
        if (7 == position) {
            isShow = true;
        }
        Bitmap bodyTypeLineThree2 = createAlignedTextBitmap(cellSize, cellSize, selectFillColor(isShow), listValue.get(7), textSize, selectTextColor(isShow), isShow);
        drawBitmapAt(canvas, bodyTypeLineThree2, paint, gridLeft + cellSize + labelSpace, gridTop + cellSize * 2 + labelSpace * 2);
        isShow = false;
        if (8 == position) {
            isShow = true;
        }
        // Region 8 takes column four across rows three and four and is built and rotated the same
        // way as region 4. Its x is three cells plus three gaps from gridLeft.
        Bitmap bodyTypeLineThree3 = createAlignedTextBitmap(isChinese ? cellSize : cellBig, isChinese ? cellBig : cellSize,
            selectFillColor(isShow), listValue.get(8), textSize, selectTextColor(isShow), isShow);
        if (!isChinese) {
            bodyTypeLineThree3 = rotateBitmap(bodyTypeLineThree3, 90);
        }
        drawBitmapAt(canvas, bodyTypeLineThree3, paint, gridLeft + cellSize + labelSpace + cellBig + labelSpace,
            gridTop + cellSize * 2 + labelSpace * 2);
        // 4
        isShow = false;
        if (9 == position) {
            isShow = true;
        }
        // Row four: region 9 sits in column one and region 10 is a double cell over columns two
        // and three, next to region 8.
        Bitmap bodyTypeLineFour1 = createAlignedTextBitmap(cellSize, cellSize, selectFillColor(isShow), listValue.get(9), textSize, selectTextColor(isShow), isShow);
        drawBitmapAt(canvas, bodyTypeLineFour1, paint, gridLeft, gridTop + cellSize * 3 + labelSpace * 3);
        isShow = false;
        if (10 == position) {
            isShow = true;
        }
        Bitmap bodyTypeLineFour2 = createAlignedTextBitmap(cellBig, cellSize, selectFillColor(isShow), listValue.get(10), textSize, selectTextColor(isShow), isShow);
        drawBitmapAt(canvas, bodyTypeLineFour2, paint, gridLeft + cellSize + labelSpace, gridTop + cellSize * 3 + labelSpace * 3);
    }

    /**
     * Fill colour for a chart cell: the theme colour when selected, otherwise the grey border
     * colour. It pairs with selectTextColor so that selected cells read white on colour.
     */
    public int selectFillColor(boolean isSelect) {
        return isSelect ? reportInfo.getTheme_color() : ReportColors.colorBorder;
    }

    public int selectTextColor(boolean isSelect) {
        return isSelect ? Color.WHITE : ReportColors.colorGray;
    }

    /**
     * Draws the analysis suggestion in the left column, and only in Chinese; other languages get
     * nothing here. The rule is suggestionWidth long, matching the width the text is wrapped to.
     */
    public void drawSuggestion(Canvas canvas) {
        if (!isChinese()) {
            return;
        }
        String title = renderConfig.getResourceString(R.string.report_analysis_suggest);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int x = 83;
        int y = LayoutMetrics.suggestionTop;
        int lineSstart = LayoutMetrics.suggestionWidth;
        int lineEnd = x + lineSstart;
        paint.setColor(ReportColors.colorGray);
        paint.setTextSize(46);
        paint.setFakeBoldText(true);
        int lineHeight = getLineHeight(paint);
        drawTextLine(canvas, title, x, y, paint);
        y += lineHeight + 8;
        paint.setColor(ReportColors.colorBorder);
        canvas.drawRect(x, y, lineEnd, y + 4, paint);
        y += 4 + 16;

        List<?> suggests = renderConfig.getSuggestionDescriptions();
        // Picks the suggestion by body-type position, so renderConfig's list needs an entry for
        // every position that can occur; an index past its end throws IndexOutOfBoundsException.
        String suggest = (String) suggests.get(reportInfo.getBodyTypePosition());
        // A background of 0 leaves the text on transparent pixels. The height comes from the
        // wrapped text, and 10 extra pixels are added between lines.
        Bitmap descBitmap = createStyledTextBitmap(LayoutMetrics.suggestionWidth, 0,
            suggest, LayoutMetrics.suggestionTextSize, ReportColors.colorGray, false, 10);
        drawBitmapAt(canvas, descBitmap, paint, x, y);
    }

    /**
     * Draws the exercise list in the right column: a heading and rule, then one row per exercise
     * with its title on the left and its value plus the kilocalorie unit right-aligned to 2397,
     * then a wrapped description after the last row.
     */
    public final void drawExerciseSection(Canvas canvas) {
        String title = renderConfig.getResourceString(R.string.report_exercise_title);
        String desc = renderConfig.getResourceString(R.string.report_exercise_description);
        List<ICERExerciseInfo> listExerciseInfo = reportInfo.getListExerciseInfo();

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int x = 1605;
        int y = LayoutMetrics.exerciseTop(isChinese());
        paint.setColor(ReportColors.colorGray);
        paint.setTextSize(46);
        paint.setFakeBoldText(true);
        int lineHeight = getLineHeight(paint);
        drawTextLine(canvas, title, x, y, paint);
        y += lineHeight + 8;
        paint.setColor(ReportColors.colorBorder);
        canvas.drawRect(x, y, 2397, y + 4, paint);
        y += 4 + 17 + 8;

        // A null list draws no rows, and the description moves up to just below the rule;
        // otherwise rows are 74 pixels apart as in the other lists.
        if (listExerciseInfo != null) {
            for (ICERExerciseInfo exerciseInfo : listExerciseInfo) {
                paint.setTextSize(37);
                paint.setColor(ReportColors.colorGray);
                paint.setFakeBoldText(false);
                String value = exerciseInfo.getStrValue() + " " + renderConfig.getResourceString(R.string.report_unit_kcal);
                drawTextWithAlignment(canvas, value, 2397, y, false, paint,
                    measureText(value, 37));
                paint.setTextSize(33);
                drawTextLine(canvas, exerciseInfo.getStrTitle(), x, y, paint);
                y += 37;
                y += 37;
            }
        }
        // The description wraps at 802 pixels, ten wider than the 792-pixel column used elsewhere,
        // on a transparent background.
        Bitmap descBitmap = createStyledTextBitmap(802, 0,
            desc, LayoutMetrics.exerciseDescriptionTextSize, ReportColors.colorGray, false, 0);
        drawBitmapAt(canvas, descBitmap, paint, x, y);
    }

    /**
     * Draws the other-indicators list in the right column: visceral fat grade, basal metabolic
     * rate, fat-free body weight, subcutaneous fat, skeletal muscle index and body age, plus
     * waist-hip ratio when it is positive. Each row has a 33-pixel label and a right-aligned
     * 37-pixel value, 74 pixels apart.
     */
    public final void drawOtherIndicators(Canvas canvas) {
        String title = renderConfig.getResourceString(R.string.report_other_indicators);
        String visceral = renderConfig.getResourceString(R.string.report_visceral_fat_grade);
        String bmr = renderConfig.getResourceString(R.string.report_basal_metabolic_rate);
        String fatFreeWeight = renderConfig.getResourceString(R.string.report_fat_free_body_weight);
        String subFat = renderConfig.getResourceString(R.string.report_subcutaneous_fat);
        String smi = renderConfig.getResourceString(R.string.report_smi);
        String bodyAge = renderConfig.getResourceString(R.string.report_body_age);
        String whr = renderConfig.getResourceString(R.string.report_whr);
        int unitWeight = reportInfo.getUnit_weight();

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int x = 1605;
        // When exercises are shown, this block moves up into the slot the body-type grid would
        // otherwise occupy.
        int y = reportInfo.isShowExercise() ? LayoutMetrics.bodyTypeTop(isChinese()) : LayoutMetrics.otherIndicatorsTop(isChinese());
        paint.setColor(ReportColors.colorGray);
        paint.setTextSize(46);
        paint.setFakeBoldText(true);
        int lineHeight = getLineHeight(paint);
        drawTextLine(canvas, title, x, y, paint);
        y += lineHeight + 8;
        paint.setColor(ReportColors.colorBorder);
        canvas.drawRect(x, y, 2397, y + 4, paint);
        y += 4 + 17 + 8;

        paint.setTextSize(37);
        paint.setColor(ReportColors.colorGray);
        paint.setFakeBoldText(false);
        String visceralText = String.valueOf(reportInfo.getVisceral_fat_grade());
        drawTextWithAlignment(canvas, visceralText, 2397, y, false, paint,
            measureText(visceralText, 37));
        paint.setTextSize(33);
        drawTextLine(canvas, visceral, x, y, paint);

        y += 37;
        y += 37;

        paint.setTextSize(37);
        paint.setColor(ReportColors.colorGray);
        paint.setFakeBoldText(false);
        // The cast truncates rather than rounds, so 1523.8 kcal prints as 1523.
        String bmrText = (int) reportInfo.getBmr() + " " + renderConfig.getResourceString(R.string.report_unit_kcal);
        drawTextWithAlignment(canvas, bmrText, 2397, y, false, paint,
            measureText(bmrText, 37));
        paint.setTextSize(33);
        drawTextLine(canvas, bmr, x, y, paint);

        y += 37;
        y += 37;

        paint.setTextSize(37);
        paint.setColor(ReportColors.colorGray);
        paint.setFakeBoldText(false);
        // formatByUnit receives both the kilogram and the pound reading together with the unit
        // setting.
        String fatFreeWeightText = ReportFormatter.formatByUnit(
            reportInfo.getFat_free_body_weight(), reportInfo.getFat_free_body_weight_lb(), unitWeight) + " " + renderConfig.getWeightUnit(unitWeight);
        drawTextWithAlignment(canvas, fatFreeWeightText, 2397, y, false, paint,
            measureText(fatFreeWeightText, 37));
        paint.setTextSize(33);
        drawTextLine(canvas, fatFreeWeight, x, y, paint);

        y += 37;
        y += 37;

        paint.setTextSize(37);
        paint.setColor(ReportColors.colorGray);
        paint.setFakeBoldText(false);
        String subFatText = ReportFormatter.roundToOneDecimal(reportInfo.getSubcutaneous_fat()) + " " + renderConfig.getResourceString(R.string.report_unit_percent);
        drawTextWithAlignment(canvas, subFatText, 2397, y, false, paint,
            measureText(subFatText, 37));
        paint.setTextSize(33);
        drawTextLine(canvas, subFat, x, y, paint);

        y += 37;
        y += 37;

        paint.setTextSize(37);
        paint.setColor(ReportColors.colorGray);
        paint.setFakeBoldText(false);
        String smiText = ReportFormatter.roundToOneDecimal(reportInfo.getSmi()) + " " + renderConfig.getResourceString(R.string.report_unit_kg_m2);
        Rect smiTextRect = measureText(smiText, 37);
        drawTextWithAlignment(canvas, smiText, 2397, y, false, paint, smiTextRect);
        paint.setTextSize(33);
        Rect smiRect = measureText(smiText, 33);
        // Only this row recentres its smaller label. It measures the value text at 37 and at 33
        // pixels and moves the label down by half the difference in ink height, which lines up the
        // label's centre with the value's.
        int smiY = y + (smiTextRect.height() - smiRect.height()) / 2;
        drawTextLine(canvas, smi, x, smiY, paint);

        y += 37;
        y += 37;

        paint.setTextSize(37);
        paint.setColor(ReportColors.colorGray);
        paint.setFakeBoldText(false);
        String bodyAgeText = String.valueOf((int) reportInfo.getBody_age());
        drawTextWithAlignment(canvas, bodyAgeText, 2397, y, false, paint,
            measureText(bodyAgeText, 37));
        paint.setTextSize(33);
        drawTextLine(canvas, bodyAge, x, y, paint);

        // A non-positive waist-hip ratio ends the method before its row, leaving six rows instead
        // of seven.
        if (reportInfo.getWhr() <= 0) {
            return;
        }
        y += 37;
        paint.setTextSize(37);
        paint.setColor(ReportColors.colorGray);
        paint.setFakeBoldText(false);
        // Rounded to hundredths; y still advances the usual 74 pixels, split across two steps.
        String whrText = String.valueOf(ReportFormatter.roundToHundredth(reportInfo.getWhr()));
        Rect whrRect = measureText(whrText, 37);
        y += 37;
        drawTextWithAlignment(canvas, whrText, 2397, y, false, paint, whrRect);
        paint.setTextSize(33);
        drawTextLine(canvas, whr, x, y, paint);
    }

    /**
     * Draws the bioelectrical impedance table in the left column as three rows by six columns. The
     * header row holds the ohm unit and five body parts on the theme colour, followed by one row
     * of 20 kHz readings and one of 100 kHz readings.
     */
    public void drawImpedanceSection(Canvas canvas) {
        String title = renderConfig.getResourceString(R.string.report_bioelectrical_impedance);
        String ohmUnit = renderConfig.getResourceString(R.string.report_unit_ohm);
        String rightArm = renderConfig.getResourceString(R.string.report_right_arm);
        String leftArm = renderConfig.getResourceString(R.string.report_left_arm);
        String trunk = renderConfig.getResourceString(R.string.report_trunk);
        String rightLeg = renderConfig.getResourceString(R.string.report_right_leg);
        String leftLeg = renderConfig.getResourceString(R.string.report_left_leg);
        List<String> labels = new ArrayList<>();
        labels.add(ohmUnit);
        labels.add(rightArm);
        labels.add(leftArm);
        labels.add(trunk);
        labels.add(rightLeg);
        labels.add(leftLeg);

        String freqUnit = renderConfig.getResourceString(R.string.report_unit_khz);
        List<String> listLowFrequency = new ArrayList<>();
        String lowFrequency = "20" + freqUnit;
        listLowFrequency.add(lowFrequency);
        // The impedance array is read as two groups of five: indices 0 to 4 for 20 kHz and 5 to 9
        // for 100 kHz, in the body-part order of the header. It therefore needs at least ten
        // entries.
        for (int i = 0; i < 5; i++) {
            String ohm = ReportFormatter.formatDecimal(reportInfo.getImpedance()[i]);
            listLowFrequency.add(ohm);
        }
        List<String> listHighFrequency = new ArrayList<>();
        String highFrequency = "100" + freqUnit;
        listHighFrequency.add(highFrequency);
        for (int i = 5; i < 10; i++) {
            String ohm = ReportFormatter.formatDecimal(reportInfo.getImpedance()[i]);
            listHighFrequency.add(ohm);
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int space = LayoutMetrics.impedanceGap;
        int big = LayoutMetrics.impedanceLabelWidth;
        int small = LayoutMetrics.impedanceCellWidth;
        int high = LayoutMetrics.impedanceRowHeight;
        int fontOne = LayoutMetrics.impedanceHeaderTextSize(isChinese());
        int fontTWo = LayoutMetrics.impedanceValueTextSize;
        int x = 83;
        int y = LayoutMetrics.impedanceTop(isChinese());
        paint.setColor(ReportColors.colorGray);
        paint.setTextSize(46);
        paint.setFakeBoldText(true);
        int lineHeight = getLineHeight(paint);
        drawTextLine(canvas, title, x, y, paint);
        y += lineHeight + 17;
        int width = 0;
        for (int i = 0; i < 3; i++) {
            // Rows are impedanceRowHeight tall with impedanceGap between them.
            int lineTop = y + i * (high + space);
            for (int j = 0; j < 6; j++) {
                if (j > 0) {
                    // The variable width holds the column's left x: column 0 starts at 83 and is
                    // impedanceLabelWidth wide, and column j > 0 starts at 83 + label + gap +
                    // (cell + gap) * (j - 1).
                    width = 83 + big + space + (small + space) * (j - 1);
                } else {
                    width = 83;
                }
                // Row 0 is the header, with a theme background, white text and the
                // language-dependent header size; the data rows use grey cells and the fixed value
                // size.
                int bgColor = i == 0 ? reportInfo.getTheme_color() : ReportColors.colorBorder;
                int textColor = i == 0 ? Color.WHITE : ReportColors.colorGray;
                int textSize = i == 0 ? fontOne : fontTWo;
                String text = "";
                switch (i) {
                    case 0:
                        text = labels.get(j);
                        break;
                    case 1:
                        text = listLowFrequency.get(j);
                        break;
                    case 2:
                        text = listHighFrequency.get(j);
                        break;
                    default:
                        break;
                }
                Bitmap mBitmap = null;
                // The first column is left-aligned with a 21-pixel indent and the other five are
                // centred in their cells; all are vertically centred.
                if (j == 0) {
                    mBitmap = createIndentedTextBitmap(big, high, 21, bgColor, text, textSize, textColor);
                } else {
                    mBitmap = createCenteredTextBitmap(small, high, bgColor, text, textSize, textColor);
                }
                drawBitmapAt(canvas, mBitmap, paint, width, lineTop);
            }
        }
    }

    /**
     * Draws the muscle-fat analysis in the left column. A header of a theme block and three
     * labelled range cells comes first, then three scale bars for weight, skeletal muscle and fat
     * mass, each beside a grey label cell naming the measure and its weight unit. Each bar is
     * given a standard value, so its reading is plotted as a percentage of that standard.
     */
    public void drawMuscleFatAnalysis(Canvas canvas) {
        String title = renderConfig.getResourceString(R.string.report_muscle_fat_analysis);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int left = LayoutMetrics.scaleLabelWidth;
        int middle = LayoutMetrics.scaleLowWidth;
        int endLeft = LayoutMetrics.scaleStandardWidth;
        int endright = LayoutMetrics.scaleHighWidth;
        int space = LayoutMetrics.scaleGap;
        int high = LayoutMetrics.scaleHeaderHeight(isChinese());
        int spaceY = LayoutMetrics.scaleRowHeight(isChinese());
        int spaceTextSize = LayoutMetrics.scaleLabelTextSize(isChinese());
        int valueTextSize = LayoutMetrics.scaleHeaderTextSize(isChinese());
        // allLine is the x of the header's right end. Subtracting the margin, label width and one
        // gap below leaves allScale = low + standard + high widths + 2 gaps, so every bar spans
        // exactly under the three range cells, starting at 83 + label + gap.
        int allLine = left + 83 + middle + endLeft + endright + space * 3;
        int x = 83;
        int y = LayoutMetrics.muscleFatTop(isChinese());
        int unitWeight = reportInfo.getUnit_weight();
        paint.setColor(ReportColors.colorGray);
        paint.setTextSize(46);
        paint.setFakeBoldText(true);
        int lineHeight = getLineHeight(paint);
        drawTextLine(canvas, title, x, y, paint);
        y += lineHeight + 17;
        // Only the first three labels are used, one per header cell, and the middle cell is
        // highlighted in the theme colour with white text.
        List<String> labels = renderConfig.getLowStandardOverHighLabels();
        paint.setColor(reportInfo.getTheme_color());
        canvas.drawRect(x, y, x + left, y + high, paint);
        Bitmap middleBitmap = createCenteredTextBitmap(middle, high, ReportColors.colorBorder, labels.get(0), valueTextSize, ReportColors.colorGray);
        drawBitmapAt(canvas, middleBitmap, paint, x + left + space, y);
        Bitmap sBitmap = createCenteredTextBitmap(endLeft, high,
            reportInfo.getTheme_color(), labels.get(1), valueTextSize, Color.WHITE);
        drawBitmapAt(canvas, sBitmap, paint, x + left + space + middle + space, y);
        Bitmap endLeftBitmap = createCenteredTextBitmap(endright, high, ReportColors.colorBorder, labels.get(2), valueTextSize, ReportColors.colorGray);
        drawBitmapAt(canvas, endLeftBitmap, paint, x + left + space + middle + space + endLeft + space, y);

        // 标准线
        int allScale = allLine - 83 - left - space;
        x = left + 83 + space;
        y += high + space;
        // Weight is formatted with its decimal setting and plotted against getStepHeightValues;
        // the label cell is pasted afterwards into the same row at x 83.
        drawScaleBar(canvas, x, y, allScale, reportInfo.getWeight_standard(), reportInfo.getWeight_kg(),
            ReportFormatter.formatUnit(reportInfo.getWeight_kg(), reportInfo.getWeight_lb(), reportInfo.getWeight_value_decimal(), unitWeight), ChartCalculator.getStepHeightValues());
        int unitWeightLabel = reportInfo.getUnit_weight();
        String weightUnit = renderConfig.getWeightUnit(unitWeightLabel);
        String standardUnit = renderConfig.getResourceString(R.string.report_weight) + "(" + weightUnit + ")";
        Bitmap leftBitmap = createIndentedTextBitmap(left, spaceY, 21, ReportColors.colorBorder, standardUnit, spaceTextSize, ReportColors.colorGray);
        drawBitmapAt(canvas, leftBitmap, paint, 83, y);

        // Each following bar sits one row height plus a gap lower, and the skeletal muscle and fat
        // mass bars use their own standards and rulers.
        y += spaceY + space;
        drawScaleBar(canvas, x, y, allScale, reportInfo.getSkeletal_muscle_standard(), reportInfo.getSkeletal_muscle_mass(),
            ReportFormatter.formatWithUnit(reportInfo.getSkeletal_muscle_mass(), unitWeight), ChartCalculator.getHeightValues());
        standardUnit = renderConfig.getResourceString(R.string.report_skeletal_muscle) + "(" + weightUnit + ")";
        leftBitmap = createIndentedTextBitmap(left, spaceY, 21, ReportColors.colorBorder, standardUnit, spaceTextSize, ReportColors.colorGray);
        drawBitmapAt(canvas, leftBitmap, paint, 83, y);

        y += spaceY + space;
        drawScaleBar(canvas, x, y, allScale, reportInfo.getFat_mass_standard(), reportInfo.getFat_mass(),
            ReportFormatter.formatWithUnit(reportInfo.getFat_mass(), unitWeight), ChartCalculator.getWeightValues());
        standardUnit = renderConfig.getResourceString(R.string.report_fat_mass) + "(" + weightUnit + ")";
        leftBitmap = createIndentedTextBitmap(left, spaceY, 21, ReportColors.colorBorder, standardUnit, spaceTextSize, ReportColors.colorGray);
        drawBitmapAt(canvas, leftBitmap, paint, 83, y);
    }

    /**
     * Draws the fat analysis in the left column with the same header and geometry as the
     * muscle-fat block, but with only two bars, BMI and body fat rate. Both are passed a standard
     * of -1, so their raw readings are plotted and no percent unit is drawn under the bar.
     */
    public void drawFatAnalysis(Canvas canvas) {
        String title = renderConfig.getResourceString(R.string.report_fat_analysis);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int left = LayoutMetrics.scaleLabelWidth;
        int middle = LayoutMetrics.scaleLowWidth;
        int endLeft = LayoutMetrics.scaleStandardWidth;
        int endright = LayoutMetrics.scaleHighWidth;
        int space = LayoutMetrics.scaleGap;
        int high = LayoutMetrics.scaleHeaderHeight(isChinese());
        int spaceY = LayoutMetrics.scaleRowHeight(isChinese());
        int spaceTextSize = LayoutMetrics.scaleLabelTextSize(isChinese());
        int valueTextSize = LayoutMetrics.scaleHeaderTextSize(isChinese());
        int allLine = left + 83 + middle + endLeft + endright + space * 3;
        int x = 83;
        int y = LayoutMetrics.fatAnalysisTop(isChinese());
        reportInfo.getUnit_weight();
        paint.setColor(ReportColors.colorGray);
        paint.setTextSize(46);
        paint.setFakeBoldText(true);
        int lineHeight = getLineHeight(paint);
        drawTextLine(canvas, title, x, y, paint);
        y += lineHeight + 17;
        List<String> labels = renderConfig.getLowStandardOverHighLabels();
        paint.setColor(reportInfo.getTheme_color());
        canvas.drawRect(x, y, x + left, y + high, paint);
        Bitmap middleBitmap = createCenteredTextBitmap(middle, high, ReportColors.colorBorder, labels.get(0), valueTextSize, ReportColors.colorGray);
        drawBitmapAt(canvas, middleBitmap, paint, x + left + space, y);
        Bitmap sBitmap = createCenteredTextBitmap(endLeft, high,
            reportInfo.getTheme_color(), labels.get(1), valueTextSize, Color.WHITE);
        drawBitmapAt(canvas, sBitmap, paint, x + left + space + middle + space, y);
        Bitmap endLeftBitmap = createCenteredTextBitmap(endright, high, ReportColors.colorBorder, labels.get(2), valueTextSize, ReportColors.colorGray);
        drawBitmapAt(canvas, endLeftBitmap, paint, x + left + space + middle + space + endLeft + space, y);

        // 标准线
        int allScale = allLine - 83 - left - space;
        x = left + 83 + space;
        y += high + space;
        // BMI is plotted against the ruler from getFullRulerValues for the current language and
        // the user's gender.
        drawScaleBar(canvas, x, y, allScale, -1, reportInfo.getBmi(), ReportFormatter.formatDecimal(reportInfo.getBmi()), ChartCalculator.getFullRulerValues(isChinese(), reportInfo.getUser_gander()));
        String standardUnit = renderConfig.getResourceString(R.string.report_bmi) + "(" + renderConfig.getResourceString(R.string.report_unit_kg_m2) + ")";
        Bitmap leftBitmap = createIndentedTextBitmap(left, spaceY, 21, ReportColors.colorBorder, standardUnit, spaceTextSize, ReportColors.colorGray);
        drawBitmapAt(canvas, leftBitmap, paint, 83, y);

        y += spaceY + space;
        // Body fat rate is plotted against getScaleValues for the user's gender.
        drawScaleBar(canvas, x, y, allScale, -1, reportInfo.getBfr(), ReportFormatter.formatDecimal(reportInfo.getBfr()), ChartCalculator.getScaleValues(reportInfo.getUser_gander()));
        standardUnit = renderConfig.getResourceString(R.string.report_body_fat_rate) + "(" + renderConfig.getResourceString(R.string.report_unit_percent) + ")";
        leftBitmap = createIndentedTextBitmap(left, spaceY, 21, ReportColors.colorBorder, standardUnit, spaceTextSize, ReportColors.colorGray);
        drawBitmapAt(canvas, leftBitmap, paint, 83, y);
    }

    /**
     * Draws the body-composition table in the left column: a theme-coloured header and seven rows
     * for weight, body fat, inorganic salt, protein, body water, muscle and skeletal muscle. Each
     * row shows the measure's name, its reading with the first and last entries of its range, its
     * share of body weight, and an evaluation label chosen by where the reading falls in that
     * range.
     */
    public final void drawBodyComposition(Canvas canvas) {
        int unitWeight = reportInfo.getUnit_weight();
        String bodyComposition = this.renderConfig.getResourceString(R.string.report_body_composition_analysis);
        String weight = this.renderConfig.getResourceString(R.string.report_weight);
        String bodyFat = this.renderConfig.getResourceString(R.string.report_body_fat);
        String inorganic = this.renderConfig.getResourceString(R.string.report_inorganic_salt);
        String protein = this.renderConfig.getResourceString(R.string.report_protein);
        String water = this.renderConfig.getResourceString(R.string.report_body_water);
        String muscle = this.renderConfig.getResourceString(R.string.report_muscle);
        String skeletal = this.renderConfig.getResourceString(R.string.report_skeletal_muscle);

        String quality = this.renderConfig.getResourceString(R.string.report_measurements) + "(" + this.renderConfig.getWeightUnit(reportInfo.getUnit_weight()) + ")";
        String proportion = this.renderConfig.getResourceString(R.string.report_proportion_of_weight) + "(" + this.renderConfig.getResourceString(R.string.report_unit_percent) + ")";
        String assessment = this.renderConfig.getResourceString(R.string.report_evaluate);
        List<String> labels = this.renderConfig.getLowStandardOverHighLabels();
        List<String> specialLables = this.renderConfig.getLowStandardExcellentLabels();
        List<String> labelArray = new ArrayList<>();
        labelArray.add(weight);
        labelArray.add(bodyFat);
        labelArray.add(inorganic);
        labelArray.add(protein);
        labelArray.add(water);
        labelArray.add(muscle);
        labelArray.add(skeletal);

        List<double[]> labelValues = new ArrayList<>();
        labelValues.add(reportInfo.getRange_weight_kg());
        labelValues.add(reportInfo.getRange_fat_mass());
        labelValues.add(reportInfo.getRange_bm_mass());
        labelValues.add(reportInfo.getRange_pp_mass());
        labelValues.add(reportInfo.getRange_body_water_mass());
        labelValues.add(reportInfo.getRange_muscle_mass());
        labelValues.add(reportInfo.getRange_skeletal_muscle_mass());

        List<Double> labelResultValues = new ArrayList<>();
        labelResultValues.add(reportInfo.getWeight_kg());
        labelResultValues.add(reportInfo.getFat_mass());
        labelResultValues.add(reportInfo.getBm_mass());
        labelResultValues.add(reportInfo.getPp_mass());
        labelResultValues.add(reportInfo.getBody_water_mass());
        labelResultValues.add(reportInfo.getMuscle_mass());
        labelResultValues.add(reportInfo.getSkeletal_muscle_mass());

        // Only weight and muscle come with separate pound readings; the other five entries are 0.0
        // and are passed to formatByUnit as such.
        List<Double> labelResultLBValues = new ArrayList<>();
        labelResultLBValues.add(reportInfo.getWeight_lb());
        labelResultLBValues.add(0.0);
        labelResultLBValues.add(0.0);
        labelResultLBValues.add(0.0);
        labelResultLBValues.add(0.0);
        labelResultLBValues.add(reportInfo.getMuscle_mass_lb());
        labelResultLBValues.add(0.0);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int x = 83;
        int y = LayoutMetrics.compositionTitleTop(isChinese());
        int unitHeight = 67;
        // Column x positions follow from the widths plus 2-pixel gaps: 83 + 358 + 2 = 443, 443 +
        // 533 + 2 = 978, 978 + 250 + 2 = 1230, and the table ends at 1517.
        int second = 443;
        int third = 978;
        int fourth = 1230;
        int big = 533;
        int quling = 250;
        int small = 287;
        paint.setColor(ReportColors.colorGray);
        paint.setTextSize(46);
        paint.setFakeBoldText(true);
        Rect imageRect = measureText(bodyComposition, 46);
        drawLabel(canvas, bodyComposition, x, y, paint, imageRect);
        y = LayoutMetrics.compositionTableTop(isChinese());
        paint.setColor(reportInfo.getTheme_color());
        // The header's first cell is a plain theme block from 83 to 441, above the 358-pixel label
        // column.
        canvas.drawRect(x, y, 441, y + unitHeight, paint);

        int size = LayoutMetrics.compositionHeaderTextSize(isChinese());
        Bitmap bitmap = createCenteredTextBitmap(big, unitHeight, reportInfo.getTheme_color(),
            quality, size, Color.WHITE);
        drawBitmapAt(canvas, bitmap, paint, second, y);
        bitmap = createCenteredTextBitmap(quling, unitHeight, reportInfo.getTheme_color(),
            proportion, size, Color.WHITE);
        drawBitmapAt(canvas, bitmap, paint, third, y);
        bitmap = createCenteredTextBitmap(small, unitHeight, reportInfo.getTheme_color(),
            assessment, size, Color.WHITE);
        drawBitmapAt(canvas, bitmap, paint, fourth, y);

        for (int i = 0; i < labelArray.size(); i++) {
            // Each row starts 2 pixels below the previous one, so the white page shows as a thin
            // line between grey cells. The measurement and evaluation columns have white
            // backgrounds, so grey 2-pixel rules are drawn under them instead, except beneath the
            // last row.
            y += unitHeight + 2;
            String text = labelArray.get(i);
            Bitmap mBitmap = createIndentedTextBitmap(358, unitHeight, 21, ReportColors.colorBorder,
                text, LayoutMetrics.compositionLabelTextSize(isChinese()), ReportColors.colorGray);
            drawBitmapAt(canvas, mBitmap, paint, x, y);
            double[] array = labelValues.get(i);
            double value = labelResultValues.get(i);
            double lbValue = labelResultLBValues.get(i);
            // Row 0 formats weight with its decimal setting, while the other rows pass the
            // kilogram and pound readings to formatByUnit. Both forms append the range's first and
            // last entries in brackets, joined by a dash.
            text = i == 0 ?
                ReportFormatter.formatUnit(reportInfo.getWeight_kg(), reportInfo.getWeight_lb(), reportInfo.getWeight_value_decimal(), unitWeight)
                    + " (" + ReportFormatter.formatWithUnit(array[0], unitWeight)
                    + "-"
                    + ReportFormatter.formatWithUnit(array[array.length - 1], unitWeight) + ")" :
                ReportFormatter.formatByUnit(value, lbValue, unitWeight)
                    + " (" + ReportFormatter.formatWithUnit(array[0], unitWeight)
                    + "-"
                    + ReportFormatter.formatWithUnit(array[array.length - 1], unitWeight) + ")";
            bitmap = createCenteredTextBitmap(big, unitHeight, Color.WHITE, text, 33, ReportColors.colorGray);
            drawBitmapAt(canvas, bitmap, paint, second, y);
            paint.setColor(ReportColors.colorBorder);
            if (i != labelArray.size() - 1) {
                canvas.drawRect(second, y + unitHeight, second + big, y + unitHeight + 2, paint);
            }

            // Share of body weight, computed from the kilogram readings: 15 kg of fat at 60 kg
            // body weight gives 25.0, and the weight row itself always gives 100. A zero body
            // weight yields an infinite or NaN share rather than an exception, because this is
            // double division.
            text = ReportFormatter.roundToOneDecimal(value / reportInfo.getWeight_kg() * 100) + "";
            bitmap = createCenteredTextBitmap(quling, unitHeight, ReportColors.colorBorder, text, 33, ReportColors.colorGray);
            drawBitmapAt(canvas, bitmap, paint, third, y);
            int index = 0;
            // Weight uses the range lookup that also takes the weight decimal setting; the other
            // rows use the plain lookup. The resulting index selects a label, so it must lie
            // within the chosen label list.
            if (i == 0) {
                index = ChartCalculator.getIndexInRangeByType(array, value, reportInfo.getWeight_value_decimal());
            } else {
                index = ChartCalculator.getIndexInRange(array, value);
            }
            // Rows 2 to 6 (inorganic salt through skeletal muscle) take labels from
            // getLowStandardExcellentLabels; weight and body fat use getLowStandardOverHighLabels.
            text = i == 2 || i == 3 || i == 4 || i == 5 || i == 6 ? specialLables.get(index) : labels.get(index);
            bitmap = createCenteredTextBitmap(small, unitHeight, Color.WHITE, text, LayoutMetrics.compositionHeaderTextSize(isChinese()), ReportColors.colorGray);
            drawBitmapAt(canvas, bitmap, paint, fourth, y);

            paint.setColor(ReportColors.colorBorder);
            if (i != labelArray.size() - 1) {
                canvas.drawRect(fourth, y + unitHeight, fourth + small, y + unitHeight + 2, paint);
            }
        }
    }

    /**
     * Makes a w by h bitmap filled with the background. The text is wrapped to w minus indent,
     * left-aligned, shifted right by indent and centred vertically; text taller than h is cut at
     * both edges.
     */
    public Bitmap createIndentedTextBitmap(int w, int h, int indent, int backgroundColor
        , String text, int textSize, int textColor) {
        Bitmap mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        canvas.drawColor(backgroundColor);
        TextPaint tPaint = new TextPaint();
        tPaint.setAntiAlias(true);
        tPaint.setTextSize(textSize);
        tPaint.setColor(textColor);
        StaticLayout mStaticLayout = new StaticLayout(text, tPaint, w - indent, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        canvas.translate(indent, (h - mStaticLayout.getHeight()) / 2);
        mStaticLayout.draw(canvas);
        return mBitmap;
    }

    /**
     * Full line height from the font metrics' top to bottom, which includes room above and below
     * the glyphs, truncated to whole pixels. It follows the paint's current size and typeface.
     */
    public int getLineHeight(Paint p) {
        Paint.FontMetrics fm = p.getFontMetrics();
        return (int) (fm.bottom - fm.top);
    }

    /**
     * 绘制矩形标尺、指示线、结果提醒。
     */
    public void drawScaleBar(Canvas canvas, int x, int y, int width, double standard, double value, String valueUnit, List<Double> listDefaultValue) {
        // The grey bar is scaleGap thick and width long. Ticks and their labels hang below it, one
        // per ruler value, starting scaleStartOffset in from x. A theme-coloured line then runs
        // from x to the value's position and ends in a dot, followed by the value text.
        int space = LayoutMetrics.scaleGap;
        int scaleLine = LayoutMetrics.tickLength;
        int align = LayoutMetrics.scaleStartOffset;
        int tickX = align + x;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ReportColors.colorBorder);
        int right = x + width;
        int barBottom = y + space;
        canvas.drawRect(x, y, right, barBottom, paint);
        // A standard of -1 means the ruler and value are raw numbers. Any other standard puts a
        // percent unit under the bar's right end and turns the value into a percentage of that
        // standard.
        if (standard != -1) {
            String unit = renderConfig.getResourceString(R.string.report_unit_percent);
            Rect unitRect = measureText(unit, LayoutMetrics.percentUnitTextSize);
            paint.setColor(ReportColors.colorGray);
            paint.setTextSize(LayoutMetrics.percentUnitTextSize);
            drawTextLine(canvas, unit, right - unitRect.width(), barBottom + 6, paint);
        }

        // Gap between ticks: the width left after all tick widths and both end offsets, shared
        // among n - 1 intervals. For example, width 1000, six values, 4-pixel ticks and offsets of
        // 40 each give (1000 - 24 - 40 - 40) / 5 = 179. A single-value ruler would divide by zero.
        int spaceSmall = (width - listDefaultValue.size() * space - align - LayoutMetrics.scaleEndOffset) / (listDefaultValue.size() - 1);
        if (standard != -1) {
            // For example, 70 against a standard of 65 becomes about 107.7.
            value = value / standard * 100.0;
        }
        // The ruler is adjusted for the value before drawing, and both the tick labels and the
        // indicator use the adjusted list. The tick spacing above was computed from the list as
        // passed in.
        listDefaultValue = ChartCalculator.adjustRulerEdges(listDefaultValue, value);
        for (int i = 0; i < listDefaultValue.size(); i++) {
            paint.setColor(ReportColors.colorBorder);
            int tickBottom = barBottom + scaleLine;
            canvas.drawRect(tickX,
                    barBottom,
                    tickX + space,
                    tickBottom,
                    paint);
            paint.setColor(ReportColors.colorGray);
            // Raw rulers print each value with Java's default double text, such as "18.5";
            // percentage rulers go through renderConfig.formatNumber.
            String lineText = standard == -1 ? String.valueOf(listDefaultValue.get(i)) : renderConfig.formatNumber(listDefaultValue.get(i));
            paint.setTextSize(LayoutMetrics.tickTextSize);
            // Each label is centred on its tick's left edge, tickLabelOffset below the tick's
            // bottom.
            drawTextLine(canvas, lineText, tickX - measureText(lineText, LayoutMetrics.tickTextSize).width() / 2, LayoutMetrics.tickLabelOffset + tickBottom, paint);

            tickX = tickX + spaceSmall + space;
        }

        // The indicator is interpolated within the ruler segment that holds the value. With ticks
        // 55 and 70 around a value of 62.5 and spaceSmall 179, left = 179 * 7.5 / 15 = 89 pixels
        // past the segment start. The returned position must be below the last index, because
        // position + 1 is read.
        int position = ChartCalculator.getRulerPositionInRange(listDefaultValue, value);
        double step = listDefaultValue.get(position + 1) - listDefaultValue.get(position);
        int left = (int) (spaceSmall * (value - listDefaultValue.get(position)) / step);
        // The offset is measured from the right edge of tick number position. Adding x below makes
        // it absolute, matching tick i at x + align + i * (spaceSmall + space).
        int indicatorX = align + (spaceSmall + space) * position + space + left;
        // The indicator row sits below the tick labels: bar bottom plus a language-dependent
        // offset, the label offset and the label size, then one more tick length.
        y = barBottom + LayoutMetrics.scaleIndicatorOffset(isChinese()) + LayoutMetrics.tickLabelOffset + LayoutMetrics.tickTextSize;
        y += scaleLine;

        paint.setColor(reportInfo.getTheme_color());
        int indicatorEnd = indicatorX + x;
        // The line stops half a tick length short of indicatorEnd, which is where the centre of
        // the following dot falls; the dot's diameter is one tick length.
        canvas.drawRect(x,
                y,
                indicatorEnd - scaleLine / 2,
                y + scaleLine,
                paint);
        int arcLeft = indicatorEnd - scaleLine;
        int arcRight = arcLeft + scaleLine;
        canvas.drawArc(arcLeft, y, arcRight, scaleLine + y, 0, 360, true, paint);
        Rect valueUnitRect = measureText(valueUnit, LayoutMetrics.scaleValueTextSize);
        int textY = y + scaleLine - valueUnitRect.height() + space;
        paint.setTextSize(LayoutMetrics.scaleValueTextSize);
        // The value text starts four gaps right of the dot and is placed against the indicator's
        // bottom edge.
        drawTextLine(canvas, valueUnit, space * 4 + arcRight, textY, paint);
    }

    /**
     * Pastes a bitmap at (x, y) unscaled and then recycles it, so every bitmap passed here is
     * consumed: callers must read its size beforehand and cannot draw it again. A null bitmap is
     * skipped.
     */
    public void drawBitmapAt(Canvas canvas, Bitmap bitmap, Paint paint, int x, int y) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap,
                makeRect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                makeRect(x, y, bitmap.getWidth(), bitmap.getHeight()), paint);
        bitmap.recycle();
    }

    /**
     * Draws the segmental fat figure at x 83 and the muscle balance figure at segmentalRightX -
     * 37. Each sits under its own bold wrapped title, with a legend badge overlapping the figure's
     * lower right corner and a generated description below the badge.
     */
    public void drawSegmentalSection(Canvas canvas) {
        String segmentalFat = renderConfig.getResourceString(R.string.report_segmental_fat_analysis);
        String balance = renderConfig.getResourceString(R.string.report_muscle_balance);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Bitmap leftFatBitmap = createSegmentalBitmap(true);

        Bitmap rightMuscleBitmap = createSegmentalBitmap(false);

        // Sizes are read here, before drawBitmapAt recycles the figures. The fat figure's size is
        // used for both columns and also sets the width of the titles, badges and descriptions.
        int bigHeight = leftFatBitmap.getHeight();
        int big = leftFatBitmap.getWidth();

        int small = LayoutMetrics.segmentalTextSize(isChinese());
        int spaceX = LayoutMetrics.segmentalRightX;
        int x = 83;
        int y = LayoutMetrics.segmentalTop(isChinese());

        paint.setColor(ReportColors.colorGray);
        paint.setTextSize(46);
        paint.setFakeBoldText(true);

        Bitmap segmentalFatBitmap = createStyledTextBitmap(big, 0, segmentalFat,
            46, ReportColors.colorGray, true, 0);
        Bitmap balanceBitmap = createStyledTextBitmap(big, 0, balance,
            46, ReportColors.colorGray, true, 0);
        // Both figures start below the taller of the two titles so that they stay level.
        int segmentalHeight = segmentalFatBitmap.getHeight() > balanceBitmap.getHeight() ? segmentalFatBitmap.getHeight() : balanceBitmap.getHeight();
        drawBitmapAt(canvas, segmentalFatBitmap, paint, x, y);
        int rightX = spaceX - 37;
        drawBitmapAt(canvas, balanceBitmap, paint, rightX, y);
        y = y + segmentalHeight + LayoutMetrics.segmentalTitleGap;
        drawBitmapAt(canvas, leftFatBitmap, paint, x, y);
        drawBitmapAt(canvas, rightMuscleBitmap, paint, rightX, y);

        Bitmap breastBitmap = createLegendBitmap(true);
        Bitmap armBitmap = createLegendBitmap(false);
        // The badge's top sits four fifths of its own height above the figure's bottom, so one
        // fifth hangs below. A 250-pixel badge rises 200 pixels into the figure, and the
        // description then starts 50 pixels below the figure. Badges are right-aligned to each
        // figure's right edge.
        int breastHeight = y + bigHeight - breastBitmap.getHeight() * 4 / 5;
        int spaceY = breastBitmap.getHeight();
        drawBitmapAt(canvas, breastBitmap, paint, x + big - breastBitmap.getWidth(), breastHeight);
        drawBitmapAt(canvas, armBitmap, paint, rightX + big - armBitmap.getWidth(), breastHeight);

        y = breastHeight + spaceY;
        // Both descriptions are built by renderConfig from the segmental ranges and wrapped on
        // transparent backgrounds at the segmental text size.
        String breastTip = renderConfig.buildSegmentalFatDescription(reportInfo.getRange_segmental_fat());
        Bitmap mBitmap = createTextBitmap(big, 0, breastTip, small, ReportColors.colorGray);
        drawBitmapAt(canvas, mBitmap, paint, x, y);
        String balanceTip = renderConfig.buildMuscleBalanceDescription(
            reportInfo.getRange_segmental_muscle_arm(), reportInfo.getRange_segmental_muscle_trunk_leg());
        mBitmap = createTextBitmap(big, 0, balanceTip, small, ReportColors.colorGray);
        drawBitmapAt(canvas, mBitmap, paint, rightX, y);
    }

    /**
     * Draws text so that y lies near the top of its ink rather than on the baseline. It measures
     * the text at the paint's size, truncated to an integer, and sets the baseline to y + bounds
     * height - (bounds centre + offY), where offY is minus the midpoint of the font's top and
     * bottom. For example, bounds from -29 to 0 (centreY -15) with metrics top -42 and bottom 11
     * give offY 15.5 and a baseline at y + 28.5, so the glyph tops land about at y.
     */
    public final void drawTextLine(Canvas canvas, String text, int x, int y, Paint paint) {
        int fontSize = (int) paint.getTextSize();
        Rect bounds = measureText(text, fontSize);

        Paint.FontMetrics fm = paint.getFontMetrics();
        float offY = (fm.bottom - fm.top) / 2 - fm.bottom;
        float targetY = bounds.centerY() + offY;

        canvas.drawText(text, x, y + bounds.height() - targetY, paint);
    }

    /**
     * Left-aligned form of drawTextWithAlignment. bounds must be measured at the paint's current
     * size for the vertical placement to come out right.
     */
    public final void drawLabel(Canvas canvas, String text, int x, int y, Paint paint, Rect bounds) {
        drawTextWithAlignment(canvas, text, x, y, true, paint, bounds);
    }

    /**
     * Same baseline rule as drawTextLine, but with caller-supplied bounds; with isLeft false, x is
     * the right end of the text.
     */
    public final void drawTextWithAlignment(Canvas canvas, String text, int x, int y, boolean isLeft, Paint paint, Rect bounds) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        float offY = (fm.bottom - fm.top) / 2 - fm.bottom;
        float targetY = bounds.centerY() + offY;

        if (!isLeft) {
            x = x - bounds.width();
        }
        canvas.drawText(text, x, y + bounds.height() - targetY, paint);
    }

    /**
     * Returns the text's ink bounds relative to the baseline at the given size, with the right
     * edge replaced by left plus the advance width, so the width includes side bearings and
     * trailing spaces. A fresh default Paint is used, so bold, italic or a custom typeface on the
     * drawing paint is not reflected. Null or empty text gives an all-zero rect.
     */
    public Rect measureText(String text, int textSize) {
        Rect bounds = new Rect();
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        if (!TextUtils.isEmpty(text)) {
            paint.getTextBounds(text, 0, text.length(), bounds);
            float width = paint.measureText(text);
            bounds.right = (int) (bounds.left + width);
        }
        return bounds;
    }

    /**
     * Returns the widest line of a StaticLayout built from the same text, measuring each line's
     * substring at textSize with measureText; a layout with no lines gives 0.
     */
    public final int measureMaxLineWidth(int textSize, String text, StaticLayout mStaticLayout) {
        int maxWidth = 0;
        int maxLine = mStaticLayout.getLineCount();
        for (int i = 0; i < maxLine; i++) {
            String line = text.substring(mStaticLayout.getLineStart(i), mStaticLayout.getLineEnd(i));
            Rect lineBounds = measureText(line, textSize);
            if (lineBounds.width() > maxWidth) {
                maxWidth = lineBounds.width();
            }
        }
        return maxWidth;
    }

    /**
     * Decodes a drawable, makes a mutable ARGB_8888 copy and scales it uniformly so its width
     * becomes targetWidth. For example, a 1224-pixel-wide image scaled to 612 uses factor 0.5 and
     * keeps its aspect ratio.
     */
    public Bitmap loadScaledBitmap(int drawableId, int targetWidth) {
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), drawableId)
            .copy(Bitmap.Config.ARGB_8888, true);
        float scale = targetWidth / (float) source.getWidth();
        return scaleBitmap(source, scale);
    }

    /**
     * Fixed-size bitmap in which every wrapped line is centred horizontally and the whole block is
     * centred vertically; lines that do not fit the height are cut at both edges.
     */
    public Bitmap createCenteredTextBitmap(int w, int h, int backgroundColor, String text, int textSize, int textColor) {
        Bitmap mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        canvas.drawColor(backgroundColor);
        TextPaint tPaint = new TextPaint();
        tPaint.setAntiAlias(true);
        tPaint.setTextSize(textSize);
        tPaint.setColor(textColor);
        StaticLayout mStaticLayout = new StaticLayout(text, tPaint, w, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
        canvas.translate(0, (h - mStaticLayout.getHeight()) / 2);
        mStaticLayout.draw(canvas);
        return mBitmap;
    }

    /**
     * Centres lines like the helper above, but makes the bitmap as tall as the wrapped text, so
     * nothing is cut; the range bars use it for their step labels.
     */
    public Bitmap createWrappedTextBitmap(int w, int backgroundColor, String text, int textSize, int textColor) {
        TextPaint tPaint = new TextPaint();
        tPaint.setAntiAlias(true);
        tPaint.setTextSize(textSize);
        tPaint.setColor(textColor);
        StaticLayout mStaticLayout = new StaticLayout(text, tPaint, w, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
        Bitmap mBitmap = Bitmap.createBitmap(w, mStaticLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        canvas.drawColor(backgroundColor);
        canvas.translate(0, 0);
        mStaticLayout.draw(canvas);
        return mBitmap;
    }

    /**
     * Wraps the text left-aligned, then shifts the whole block by half the unused width so the
     * widest line is centred and shorter lines stay flush with it. For example, w 340 and a widest
     * line of 200 give a shift of 70. When isArabic() is true the shift goes to the left instead.
     * isBold turns on fake bold.
     */
    public Bitmap createAlignedTextBitmap(int w, int h, int backgroundColor, String text, int textSize, int textColor, boolean isBold) {
        Bitmap mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        canvas.drawColor(backgroundColor);
        TextPaint tPaint = new TextPaint();
        tPaint.setAntiAlias(true);
        tPaint.setTextSize(textSize);
        tPaint.setColor(textColor);
        tPaint.setFakeBoldText(isBold);
        StaticLayout mStaticLayout = new StaticLayout(text, tPaint, w, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        int maxWidth = measureMaxLineWidth(textSize, text, mStaticLayout);
        int x = (w - maxWidth) / 2;
        canvas.translate(isArabic() ? -x : x, (h - mStaticLayout.getHeight()) / 2);
        mStaticLayout.draw(canvas);
        return mBitmap;
    }

    /**
     * Shortcut for createStyledTextBitmap with regular weight and no extra line spacing.
     */
    public Bitmap createTextBitmap(int w, int backgroundColor, String text, int textSize, int textColor) {
        return createStyledTextBitmap(w, backgroundColor, text, textSize, textColor, false, 0);
    }

    /**
     * Wraps text to width w and makes the bitmap exactly as tall as the layout, so callers learn
     * the height from the result. spacing adds that many pixels between lines, and a background of
     * 0 leaves the bitmap transparent.
     */
    public Bitmap createStyledTextBitmap(int w, int backgroundColor, String text, int textSize, int textColor, boolean isBold, float spacing) {
        TextPaint tPaint = new TextPaint();
        tPaint.setAntiAlias(true);
        tPaint.setTextSize(textSize);
        tPaint.setColor(textColor);
        tPaint.setFakeBoldText(isBold);
        StaticLayout mStaticLayout = new StaticLayout(text, tPaint, w, Layout.Alignment.ALIGN_NORMAL, 1.0F, spacing, false);
        Bitmap mBitmap = Bitmap.createBitmap(w, mStaticLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        canvas.drawColor(backgroundColor);
        canvas.translate(0, 0);
        mStaticLayout.draw(canvas);
        return mBitmap;
    }

    /**
     * Rotates about the centre. Bitmap.createBitmap sizes the result to the rotated bounds, so 90
     * degrees swaps width and height. The input is recycled, so callers must keep only the
     * returned bitmap.
     */
    public Bitmap rotateBitmap(Bitmap bitmap, int angle) {
        Matrix matrix = new Matrix();
        matrix.setRotate(angle, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        return rotatedBitmap;
    }

    /**
     * Returns a uniformly scaled copy and recycles the input; a null or already recycled input
     * returns null.
     */
    public final Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if ((bitmap == null) || (bitmap.isRecycled())) {
            return null;
        }
        int h =  bitmap.getHeight();
        int w = bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        bitmap.recycle();
        return newBitmap;
    }

    /**
     * Builds the legend badge: a rounded grey box holding, right-aligned 13 pixels from its right
     * edge, the measure name (fat or muscle mass), a line image, the percent unit, a second line
     * image and the evaluation word. isFat is a Boolean and is unboxed, so it must not be null.
     */
    public Bitmap createLegendBitmap(Boolean isFat) {
        Bitmap lineTop = loadScaledBitmap(R.drawable.icon_doll_line_one, 86);
        Bitmap lineBottom = loadScaledBitmap(R.drawable.icon_doll_line_two, 91);
        String top = isFat ? renderConfig.getResourceString(R.string.report_fat_mass) :
            renderConfig.getResourceString(R.string.report_muscle_mass);
        String bottom = renderConfig.getResourceString(R.string.report_unit_percent);
        String bottomEnd = renderConfig.getResourceString(R.string.report_evaluate);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int spaceX = 13;
        int textSizeLarge = LayoutMetrics.segmentalTextSize(isChinese());
        // The percent unit always uses the Chinese-layout segmental size, while the other two
        // texts follow the current language.
        int textSizeSmall = LayoutMetrics.segmentalTextSize(true);
        Rect topRect = measureText(top, textSizeLarge);
        Rect bottomEndRect = measureText(bottomEnd, textSizeLarge);
        // The width is the widest of the two texts and the lower line image, plus 13 pixels on
        // each side.
        int recWidth = topRect.width() > bottomEndRect.width() ? topRect.width() : bottomEndRect.width();
        recWidth = recWidth > lineBottom.getWidth() ? recWidth : lineBottom.getWidth();
        recWidth += spaceX * 2;
        // The height adds both images, 26 pixels of padding, two large text sizes, one small text
        // size and 10 spare pixels, using text sizes as row heights.
        int recHeight = lineTop.getHeight() + lineBottom.getHeight() + spaceX * 2
            + textSizeLarge * 2 + textSizeSmall + 10;

        Bitmap mBitmap = Bitmap.createBitmap(recWidth, recHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        paint.setColor(ReportColors.colorBorder);
        canvas.drawRoundRect(new RectF(0, 0, recWidth, recHeight), 8, 8, paint);

        int x = recWidth - spaceX;
        int y = spaceX;
        paint.setColor(ReportColors.colorGray);
        paint.setTextSize(textSizeLarge);
        drawTextLine(canvas, top, x - topRect.width(), y, paint);
        y += getLineHeight(paint);
        drawBitmapAt(canvas, lineTop, paint, x - lineTop.getWidth(), y);

        y = y + lineTop.getHeight() + 5;
        paint.setTextSize(textSizeSmall);
        Rect bottomRect = measureText(bottom, textSizeSmall);
        drawTextLine(canvas, bottom, x - bottomRect.width() - 2, y, paint);

        y = y + bottomRect.height();
        drawBitmapAt(canvas, lineBottom, paint, x - lineBottom.getWidth(), y);
        y = y + lineBottom.getHeight();
        paint.setTextSize(textSizeLarge);
        drawTextLine(canvas, bottomEnd, x - bottomEndRect.width(), y, paint);
        return mBitmap;
    }

    /**
     * Produces one segmental figure. It loads the body image for fat or muscle and the current
     * language at 612 pixels wide, then writes each segment's weight, rate and rating onto it:
     * arms at the top, trunk in the middle, legs at the bottom. Left segments sit at x 0 and right
     * segments are right-aligned 2 pixels from the right edge.
     */
    public Bitmap createSegmentalBitmap(boolean isFat) {
        int unitWeight = reportInfo.getUnit_weight();
        String percentUnit = renderConfig.getResourceString(R.string.report_unit_percent);
        String weightUnit = renderConfig.getWeightUnit(unitWeight);
        int resId;
        if (isFat) {
            resId = isChinese() ? ReportIcons.getBodyFatChinaIcon(reportInfo) : ReportIcons.getBodyFatIcon(reportInfo);
        } else {
            resId = isChinese() ? ReportIcons.getBodyMuscleChinaIcon(reportInfo) : ReportIcons.getBodyMuscleIcon(reportInfo);
        }
        Bitmap originBitmap = loadScaledBitmap(resId, 612);

        Canvas canvas = new Canvas(originBitmap);
        double leftUpperValue = isFat ? reportInfo.getLeft_arm_fat_weight() : reportInfo.getLeft_arm_muscle_weight();
        double leftUpperRate = isFat ? reportInfo.getLeft_arm_fat_rate() : reportInfo.getLeft_arm_muscle_rate();
        double rightUpperValue = isFat ? reportInfo.getRight_arm_fat_weight() : reportInfo.getRight_arm_muscle_weight();
        double rightUpperRate = isFat ? reportInfo.getRight_arm_fat_rate() : reportInfo.getRight_arm_muscle_rate();
        double trunkValue = isFat ? reportInfo.getTrunk_fat_weight() : reportInfo.getTrunk_muscle_weight();
        double trunkRate = isFat ? reportInfo.getTrunk_fat_rate() : reportInfo.getTrunk_muscle_rate();
        double leftLowerValue = isFat ? reportInfo.getLeft_leg_fat_weight() : reportInfo.getLeft_leg_muscle_weight();
        double leftLowerRate = isFat ? reportInfo.getLeft_leg_fat_rate() : reportInfo.getLeft_leg_muscle_rate();
        double rightLowerValue = isFat ? reportInfo.getRight_leg_fat_weight() : reportInfo.getRight_leg_muscle_weight();
        double rightLowerRate = isFat ? reportInfo.getRight_leg_fat_rate() : reportInfo.getRight_leg_muscle_rate();

        List<String> standard = renderConfig.getLowStandardOverHighLabels();
        // Fat rates are all rated against the one segmental fat range. Muscle rates use the arm
        // range for both arms and the trunk-leg range for trunk and legs. Each index picks a label
        // from getLowStandardOverHighLabels.
        int position = ChartCalculator.getIndexInRange(isFat ? reportInfo.getRange_segmental_fat() : reportInfo.getRange_segmental_muscle_arm(), leftUpperRate);
        String leftUpperRateUnit = standard.get(position);
        position = ChartCalculator.getIndexInRange(isFat ? reportInfo.getRange_segmental_fat() : reportInfo.getRange_segmental_muscle_arm(), rightUpperRate);
        String rightUpperRateUnit = standard.get(position);
        position = ChartCalculator.getIndexInRange(isFat ? reportInfo.getRange_segmental_fat() : reportInfo.getRange_segmental_muscle_trunk_leg(), trunkRate);
        String trunkRateUnit = standard.get(position);
        position = ChartCalculator.getIndexInRange(isFat ? reportInfo.getRange_segmental_fat() : reportInfo.getRange_segmental_muscle_trunk_leg(), leftLowerRate);
        String leftLowerRateUnit = standard.get(position);
        position = ChartCalculator.getIndexInRange(isFat ? reportInfo.getRange_segmental_fat() : reportInfo.getRange_segmental_muscle_trunk_leg(), rightLowerRate);
        String rightLowerRateUnit = standard.get(position);

        int x = 2;
        int big = LayoutMetrics.segmentalValueTextSize;
        int small = LayoutMetrics.segmentalRatingTextSize(isChinese());
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(big);
        paint.setColor(ReportColors.colorGray);

        String leftText = ReportFormatter.formatWithUnit(leftUpperValue, unitWeight) + weightUnit;
        // Fixed y offsets on the 612-pixel-wide image: weight at 4, rate at 72 and rating at 116
        // for the arms; 208, 276 and 322 for the trunk; 456, 524 and 572 for the legs.
        drawTextLine(canvas, leftText, 0, 4, paint);
        String rightText = ReportFormatter.formatWithUnit(rightUpperValue, unitWeight) + weightUnit;
        drawTextLine(canvas, rightText, originBitmap.getWidth() - x - measureText(rightText, big).width(), 4, paint);

        leftText = ReportFormatter.formatDecimal(leftUpperRate) + percentUnit;
        drawTextLine(canvas, leftText, 0, 72, paint);
        rightText = ReportFormatter.formatDecimal(rightUpperRate) + percentUnit;
        drawTextLine(canvas, rightText, originBitmap.getWidth() - x - measureText(rightText, big).width(), 72, paint);

        paint.setTextSize(small);
        leftText = leftUpperRateUnit;
        drawTextLine(canvas, leftText, 0, 116, paint);
        leftText = rightUpperRateUnit;
        Rect rightTextRect = measureText(leftText, small);
        drawTextLine(canvas, leftText, originBitmap.getWidth() - x - rightTextRect.width(), 116, paint);

        // The trunk has a single set of values, drawn only at the left edge.
        paint.setTextSize(big);
        leftText = ReportFormatter.formatWithUnit(trunkValue, unitWeight) + weightUnit;
        drawTextLine(canvas, leftText, 0, 208, paint);
        leftText = ReportFormatter.formatDecimal(trunkRate) + percentUnit;
        drawTextLine(canvas, leftText, 0, 276, paint);
        paint.setTextSize(small);
        leftText = trunkRateUnit;
        drawTextLine(canvas, leftText, 0, 322, paint);

        paint.setTextSize(big);
        leftText = ReportFormatter.formatWithUnit(leftLowerValue, unitWeight) + weightUnit;
        drawTextLine(canvas, leftText, 0, 456, paint);
        rightText = ReportFormatter.formatWithUnit(rightLowerValue, unitWeight) + weightUnit;
        drawTextLine(canvas, rightText, originBitmap.getWidth() - x - measureText(rightText, big).width(), 456, paint);
        leftText = ReportFormatter.formatDecimal(leftLowerRate) + percentUnit;
        drawTextLine(canvas, leftText, 0, 524, paint);
        rightText = ReportFormatter.formatDecimal(rightLowerRate) + percentUnit;
        drawTextLine(canvas, rightText, originBitmap.getWidth() - x - measureText(rightText, big).width(), 524, paint);

        paint.setTextSize(small);
        leftText = leftLowerRateUnit;
        drawTextLine(canvas, leftText, 0, 572, paint);
        rightText = rightLowerRateUnit;
        rightTextRect = measureText(rightText, small);
        drawTextLine(canvas, rightText, originBitmap.getWidth() - x - rightTextRect.width(), 572, paint);
        return originBitmap;
    }

    /**
     * Builds one range bar totalWidth wide. It draws a title at the top left, the reading centred
     * above the step it falls in, a row of segment.length + 1 coloured steps separated by 4-pixel
     * strips, and each step's wrapped label below it. Returns null unless segment holds one to
     * three thresholds.
     */
    public Bitmap createRangeBarBitmap(boolean isPercent, String demo,
                                       List<String> labels, boolean bContent,
                                       double[] segment, double input, int totalWidth) {
        if (segment == null || segment.length <= 0 || segment.length > 3) {
            return null;
        }
        // For example, width 792 with two thresholds gives (792 - 8) / 3 = 261-pixel steps placed
        // every 265 pixels, at x 0, 265 and 530.
        int stepWidth = (totalWidth - 4 * segment.length) / (segment.length + 1);
        int position = ChartCalculator.getIndexInRange(segment, input);
        int labelOffset = LayoutMetrics.rangeBarLabelOffset(isChinese());
        int textSize = LayoutMetrics.rangeBarLabelTextSize(isChinese());
        List<Bitmap> mlist = new ArrayList<>();
        int tHeight = 0;
        // labels needs at least segment.length + 1 entries, and the tallest wrapped label decides
        // the bitmap's height.
        for (int i = 0; i < segment.length + 1; i++) {
            Bitmap mBitmap = createWrappedTextBitmap(stepWidth, 0, labels.get(i), textSize, ReportColors.colorGray);
            if (mBitmap.getHeight() > tHeight) {
                tHeight = mBitmap.getHeight();
            }
            mlist.add(mBitmap);
        }

        // The height is the language-dependent label offset, a fixed 111 pixels, the tallest label
        // and a language-dependent bottom padding.
        int allHeight = labelOffset + 111 + tHeight + LayoutMetrics.rangeBarBottomPadding(isChinese());
        Bitmap mBitmap = Bitmap.createBitmap(totalWidth, allHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // With bContent the bar sits on a rounded grey box with white idle steps and grey
        // separators; without it, idle steps are grey and separators white.
        if (bContent) {
            paint.setColor(ReportColors.colorBorder);
            canvas.drawRoundRect(new RectF(0, 0, totalWidth, allHeight), 8, 8, paint);
        }

        paint.setFakeBoldText(false);
        paint.setColor(ReportColors.colorGray);
        // The title size does not depend on the language.
        paint.setTextSize(LayoutMetrics.rangeBarTitleTextSize(false));
        drawTextLine(canvas, demo, 17, 17, paint);

        String judgeValue = "" + ReportFormatter.roundToOneDecimal(input);
        // Percent readings are truncated to whole numbers, so 23.7 becomes "23" plus the percent
        // unit; other readings are rounded to one decimal.
        String judgeString = isPercent ? (int) input + renderConfig.getResourceString(R.string.report_unit_percent) : judgeValue;
        Rect mRect = measureText(judgeString, 33);
        int stepPitch = stepWidth + 4;
        // The reading is centred over its step: with a 265-pixel pitch, 261-pixel steps and a
        // 60-pixel-wide reading in step 1, x = 265 + (261 - 60) / 2 = 365.
        drawLabel(canvas, judgeString, position * stepPitch + (stepWidth - mRect.width()) / 2, 54, paint, mRect);
        int separatorColor = Color.WHITE;
        int stepColor = bContent ? Color.WHITE : ReportColors.colorBorder;
        if (bContent) {
            separatorColor = ReportColors.colorBorder;
        }
        for (int i = 0; i < segment.length + 1; i++) {
            // Only the step holding the reading takes the theme colour. Steps occupy y 87 to 100,
            // each followed by its 4-pixel separator.
            paint.setColor(i == position ? reportInfo.getTheme_color() : stepColor);
            int x = i * stepPitch;
            int stepRight = x + stepWidth;
            canvas.drawRect(x,
                    87,
                    stepRight,
                    100,
                    paint);
            paint.setColor(separatorColor);
            canvas.drawRect(stepRight,
                    87,
                    stepRight + 4,
                    100,
                    paint);
            // Labels start labelOffset below the step row, and each label bitmap is recycled once
            // pasted.
            drawBitmapAt(canvas, mlist.get(i), paint, x, 100 + labelOffset);
        }
        return mBitmap;
    }
}
