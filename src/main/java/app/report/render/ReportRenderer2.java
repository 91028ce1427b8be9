/*
 * Renders a body-composition report as one 2480 by 3508 white bitmap, drawing each section at
 * fixed page coordinates from the data in reportInfo and the strings in renderConfig. renderBitmap
 * is the entry point and calls the section painters in a fixed order: header, user info, dividers,
 * body composition, fat analysis, muscle balance, measurement history, other indicators and body
 * score. Sections build small temporary bitmaps (wrapped text, table cells, tinted table headers,
 * the segmental body figure, badges) and composite them through drawBitmap, which recycles each
 * bitmap after drawing it. scaleBitmap also recycles its input, so no bitmap handed to either
 * method may be used again. Text is placed with helpers that take a glyph rectangle from
 * getTextBounds and replace its width with measureText, which keeps left, right and centred
 * placement consistent.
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
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.galvilio.icerreport.R;
import com.galvilio.icerreport.model.ICERReportChartInfo;
import com.galvilio.icerreport.model.ICERReportChartParamsInfo;
import com.galvilio.icerreport.model.ICERReportInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every section painter reads reportInfo, renderConfig and context from ReportRenderer, and
 * renderBitmap returns null while context or renderConfig is still null.
 */
public class ReportRenderer2 extends ReportRenderer {

    /**
     * Draws a theme-coloured bar with a round right end, 38 px tall, starting at x. Its length
     * shows where value falls on a ruler: rangeValys holds the column boundaries and each column
     * is itemW wide. The formatted value is written inside the bar, near its right end.
     */
    public void drawRangeMarker(Canvas canvas, int x, int y, int itemW, double maxValue, double value, String valueStr, List<Double> rangeValys) {
        // The right end is a half circle of radius 19, half the 38 px bar height.
        float lableTo = 38 / 2f;// 标签右侧半圆的半径
        float lableW;// 可变宽度
        float xDec = 0;
        // With a standard value, the measurement becomes a percentage of it before the ruler
        // lookup, so 66 against a maxValue of 60 becomes 110. Passing -1 keeps the raw value, as
        // BMI and body-fat rate do.
        if (maxValue != -1) {// 范围比例
            value = value / maxValue * 100;
        }
        // A value above the last boundary gives a bar of three full columns, 540 px at the 180 px
        // column width used by drawFatAnalysis.
        if (value > rangeValys.get(rangeValys.size() - 1)) {// 最后一列
            xDec = itemW * 3;
        } else {// 中间的列
            // Inside the ruler, the bar covers all columns before rangeIndex plus a linear share
            // of the current one. For example, an index of 1 with bounds 85 and 115, a value of
            // 100 and itemW 180 gives 180 * 15 / 30 = 90, so xDec = 180 + 90 = 270.
            int rangeIndex = ChartCalculator.getRulerPositionInRange(rangeValys, value);
            double rangeMin = rangeValys.get(rangeIndex);// 范围的最小值
            double rangeMax = rangeValys.get(rangeIndex + 1);// 范围的最大值
            float itemJuli = (float) (itemW * (value - rangeMin) / (rangeMax - rangeMin));
            xDec = (itemW * rangeIndex) + itemJuli;
        }
        lableW = xDec;
        // The rectangle runs from x to x + lableW - 19. A length below the radius would put its
        // right edge left of x, so the minimum length makes the bar a bare half circle.
        if (lableW < lableTo) {
            lableW = lableTo;
        }
        // draw
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(reportInfo.getTheme_color());
        paint.setStyle(Paint.Style.FILL);
        // The rectangle ends where the half circle's centre sits. The arc's bounding box is one
        // radius either side of that centre, sweeping -90 to 90 degrees, so the tip of the bar is
        // exactly x + lableW.
        canvas.drawRect(x, y, x + lableW - lableTo, y + 38, paint);
        canvas.drawArc(x + lableW - lableTo - lableTo, y, x + lableW - lableTo + lableTo, y + 38, -90, 180, true, paint);

        paint.setTextSize(30);
        paint.setFakeBoldText(true);
        paint.setLetterSpacing(0.05f);
        Rect rect = measureTextRect(valueStr, paint);
        // Centres the text glyph height in the 38 px bar and moves it 2 px down.
        int txt_y = y + (38 - rect.height()) / 2 + 2;
        // Right-aligns the text 9 px inside the bar's tip.
        int txt_x = (int) (x + lableW - rect.width()) - 9;
        // When the text is wider than the bar, right-aligning would push it left of the bar's
        // start, so it is pinned 2 px inside x.
        if (txt_x < x) {
            // 避免文字靠左 被遮住
            txt_x = x + 2;
        }
        // The first pass strokes the text in white with a 9 px width, giving a halo that keeps the
        // text readable where it overlaps the coloured bar. The later passes draw on top of it.
        paint.setStrokeWidth(9);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        drawCenteredText(canvas, valueStr, txt_x, txt_y, paint);
        paint.setStrokeWidth(1);

        // The second and third passes draw a thin gray outline and a gray fill, both with the same
        // colour values.
        int strokeColor = ReportColors.colorGray;
        int fillColor = ReportColors.colorGray;
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        drawCenteredText(canvas, valueStr, txt_x, txt_y, paint);

        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);
        drawCenteredText(canvas, valueStr, txt_x, txt_y, paint);
    }

    /**
     * Fills the band below the horizontal divider at y 3005. The band holds the body score in
     * large theme-coloured digits, a points unit next to it, and a wrapped analysis text that
     * takes the rest of the width up to x 2397.
     */
    public final void drawBodyScore(Canvas canvas) {
        int y = 3005;
        String descreptTitle = renderConfig.getResourceString(R.string.report_score_suggest);
        // drawSectionTitle returns the title height plus 52, and 58 more px of space is added
        // before the score row.
        y += drawSectionTitle(canvas, 83, y, descreptTitle, "") + 58;

        // body score
        String scoreStr = String.valueOf(reportInfo.getBody_score());
        String scoreUnit = renderConfig.getResourceString(R.string.report_unit_points);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(reportInfo.getTheme_color());
        int em = 156;
        paint.setTextSize(em);
        paint.setFakeBoldText(true);
        Rect rect = measureTextRect(scoreStr, paint);
        drawCenteredText(canvas, scoreStr, 150, y, paint);

        paint.setColor(ReportColors.colorGrayLight);
        em = 38;
        paint.setTextSize(em);
        paint.setFakeBoldText(false);
        Rect rect_scoreUnit = measureTextRect(scoreUnit, paint);
        // The unit is drawn lower by the difference in glyph heights, so its bottom lines up with
        // the bottom of the 156 px score digits.
        drawCenteredText(canvas, scoreUnit, 150 + rect.width() + 20, y + rect.height() - rect_scoreUnit.height(), paint);

        // advice
        int advice_x = 150 + rect.width() + 20 + rect_scoreUnit.width() + 60;
        int leftW = 2397 - advice_x;
        String result = renderConfig.buildBodyCompositionAnalysis(reportInfo, isChinese());
        // The bitmap is exactly as tall as the laid-out text. drawBitmap recycles it after copying
        // it onto the page.
        Bitmap txtBitmap = createWrappedTextBitmap(leftW, 0, result, LayoutMetrics.pickE(isChinese()), ReportColors.colorTextMedium, false, 10);
        drawBitmap(canvas, txtBitmap, advice_x, y);
    }

    /**
     * Strokes one continuous cubic Bézier path through the points in list order, using the theme
     * colour. Each joint gets control points mirrored about it, so the curve passes through every
     * point with no corners.
     */
    public final void drawSmoothLine(Canvas canvas, List<PointF> listPoint) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(4);
        paint.setColor(reportInfo.getTheme_color());

        Path path = new Path();
        // 第一个点
        int i = 1;
        // The list must hold at least one point. With exactly one point the loop never runs and
        // the path has only a moveTo, so nothing visible is drawn.
        PointF firstPoint = listPoint.get(0);
        path.moveTo(firstPoint.x, firstPoint.y);

        // Control Points
        PointF prevPoint = null;
        PointF currPoint = null;
        PointF nextPoint = null;
        float cprevPointX = 0, cprevPointY = 0, cnextPointX = 0, cnextPointY = 0,
                ccurrPointX = 0, ccurrPointY = 0;
        // 上一段曲线末端控制点的偏移量
        float prevOffsetX = 0, prevOffsetY = 0;
        // 三次贝塞尔曲线
        float coefficient = 0.15f;// 平滑程度
        // 计算
        while (i < listPoint.size()) {
            currPoint = listPoint.get(i);
            prevPoint = listPoint.get(i - 1);
            // For the last point, the current point stands in for a next point, so the end tangent
            // is based on the previous point alone.
            if (i + 1 < listPoint.size()) {
                nextPoint = listPoint.get(i + 1);
            } else {
                nextPoint = listPoint.get(i);
            }
            ccurrPointX = currPoint.x;
            ccurrPointY = currPoint.y;
            cprevPointX = prevPoint.x;
            cprevPointY = prevPoint.y;
            cnextPointX = nextPoint.x;
            cnextPointY = nextPoint.y;

            // The first control point extends the previous point by the offset saved from the
            // previous segment. That offset is zero for the first segment, which makes the start
            // leave flat toward its own control point.
            float controlPointX1 = cprevPointX + prevOffsetX;
            float controlPointY1 = cprevPointY + prevOffsetY;

            // The tangent at the current point is 0.15 times the vector from the previous to the
            // next point. For points (0,100), (100,50) and (200,80), the offset is (30, -3) and
            // the second control point is (70, 53). The next segment then starts with control
            // point (130, 47), the mirror image about (100,50).
            float offsetX = (cnextPointX - cprevPointX) * coefficient;
            float offsetY = (cnextPointY - cprevPointY) * coefficient;
            float controlPointX2 = ccurrPointX - offsetX;
            float controlPointY2 = ccurrPointY - offsetY;
            // Negative control coordinates are flipped to positive values.
            controlPointX2 = Math.abs(controlPointX2);
            controlPointY2 = Math.abs(controlPointY2);
            // When the first control point lies level with the current point, the second control
            // point is levelled too, so a flat stretch cannot bulge above or below the two points.
            if (controlPointY1 == ccurrPointY) {
                // controlPointY1和prevPoint的y 保持一致 防止曲线超出边界
                controlPointY2 = controlPointY1;
            }
            // [controlPointX1, controlPointY1] 是第 i-1 个点的控制点
            // [controlPointX2, controlPointY2] 是第 i 个点的控制点
            path.cubicTo(controlPointX1, controlPointY1, controlPointX2, controlPointY2, ccurrPointX, ccurrPointY);

            // 更新
            prevOffsetX = offsetX;
            // These offsets become the first control point of the next segment, which is what
            // mirrors the control points across each joint.
            prevOffsetY = offsetY;
            i++;
        }
        // 开始绘制
        canvas.drawPath(path, paint);
    }

    /**
     * Despite its name, this only centres vertically. txt_x is the left edge, and txt_y acts as
     * the top of the text's glyph box. The bounds come from measureTextSize, a plain paint at the
     * same text size, so fake bold or letter spacing set on the paint does not change the vertical
     * placement.
     */
    public final void drawCenteredText(Canvas canvas, String text, int txt_x, int txt_y, Paint paint) {
        Rect rect = measureTextSize(text, (int) paint.getTextSize());
        // 由于是basline对齐的 要计算下画笔FontMetrics
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Example with font top -40, font bottom 10 and glyph bounds -30 to 0: the offset is 25 -
        // 10 = 15 and centerY is -15, so realY is 0. The baseline lands at txt_y + 30 and the
        // glyph top at txt_y.
        float baseline_offset_y = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        // 纵向居中
        float realY = baseline_offset_y + rect.centerY();
        canvas.drawText(text, (float) txt_x, (float) (txt_y + (rect.height() - realY)), paint);
    }

    public final void drawText(Canvas canvas, String text, int x, int y, Paint paint, Rect textRect) {
        drawTextAligned(canvas, text, x, y, true, paint, textRect);
    }

    /**
     * Same vertical placement as drawCenteredText, but it uses the caller's rectangle, so a
     * rectangle measured with a bold paint matches bold text. With leftAligned false, x is the
     * right edge, which is how drawBodyComposition right-aligns its values at 1169.
     */
    public final void drawTextAligned(Canvas canvas, String text, int x, int y, boolean leftAligned, Paint paint, Rect textRect) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float baseline_offset_y = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        float realY = baseline_offset_y + textRect.centerY();
        float realX;
        if (leftAligned) {
            realX = (float) x;
        } else {
            realX = (float) (x - textRect.width());
        }
        canvas.drawText(text, realX, (float) (y + (textRect.height() - realY)), paint);
    }

    /**
     * FontMetrics.top is negative, so subtracting it puts the baseline one ascent below y. y is
     * therefore the top of the whole line box, which is the height that measureTextLineRect
     * reports.
     */
    public final void drawTextOnBaseline(Canvas canvas, String text, int x, int y, Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float realY = y - fontMetrics.top;
        canvas.drawText(text, (float) x, realY, paint);
    }

    /**
     * Draws the top header row: the report title centred over the full content width, plus the app
     * icon and app name at the left. All three are vertically centred against the 100 px icon
     * height, starting at y 67.
     */
    public final void drawHeader(Canvas canvas) {
        // ---- draw App name
        int header_x = 83;
        int header_y = 67;
        int icon_w = 100;
        int icon_h = 100;

        String str_title = renderConfig.getResourceString(R.string.report_body_composition_analysis_report);
        String str_appname;
        if (!TextUtils.isEmpty(reportInfo.getApp_name())) {
            str_appname = reportInfo.getApp_name();
        } else {
            // Uses a resource app name whenever reportInfo has no name, including an empty one.
            str_appname = renderConfig.getResourceString(R.string.app_name_fitdays);
        }
        float fontSize = 64;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(fontSize);
        paint.setFakeBoldText(true);
        paint.setColor(ReportColors.colorGray);
        int layout_header_title_w = 2314;
        Rect rect = measureTextSize(str_title, (int) fontSize);
        // The title is centred across 2314 px starting at x 83, the same width used by the divider
        // lines, and vertically centred on the 100 px icon row.
        drawText(canvas, str_title, header_x + (layout_header_title_w - rect.width()) / 2, header_y + (icon_h - rect.height()) / 2, paint, rect);

        // A copy of reportInfo's icon is passed into scaleBitmap, which recycles the bitmap it is
        // given. The icon held by reportInfo stays drawable after the header is drawn.
        Bitmap logoBitmap;
        if (reportInfo.getBitmap_app_icon() != null) {
            logoBitmap = reportInfo.getBitmap_app_icon().copy(Bitmap.Config.ARGB_8888, true);
        } else {
            logoBitmap = ReportIcons.decodeBitmap(context.getResources(), R.drawable.app_icon);
        }

        // The scale factor maps the icon's width to 100 px; for example, a 512 px icon gives
        // 0.1953. The height is scaled by the same factor before the bitmap is drawn into the 100
        // by 100 destination.
        float sWfit = (float) icon_w / logoBitmap.getWidth();
        Bitmap appIcon = scaleBitmap(logoBitmap, sWfit);
        appIcon = ReportIcons.roundCorners(appIcon, 8);
        canvas.drawBitmap(appIcon, makeRect(0, 0, appIcon.getWidth(), appIcon.getHeight()),
                makeRect(header_x, header_y, icon_w, icon_h), paint);

        // The app name starts 25 px to the right of the icon, at x 208.
        int x = header_x + icon_w + 25;
        fontSize = 50;
        paint.setTextSize(50);
        paint.setFakeBoldText(true);
        rect = measureTextSize(str_appname, (int) fontSize);
        drawText(canvas, str_appname, x, header_y + (icon_h - rect.height()) / 2, paint, rect);
    }

    /**
     * Draws a 3 px divider under the header, then one row of five labelled fields: ID, gender,
     * age, height and test time. The gaps between fields are equal, so the row fills the 2314 px
     * width minus 40 px of padding at each side.
     */
    public final void drawUserInfo(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int x = 83;
        int y = 186;
        int w = 2314;

        paint.setColor(ReportColors.colorGrayAlpha30);
        canvas.drawRect(x, y, x + w, y + 3, paint);

        y += 28;

        paint.setTextSize(38);
        paint.setColor(ReportColors.colorGray);
        String userId = renderConfig.getResourceString(R.string.report_id) + ":" + reportInfo.getUser_name();
        String userGender = renderConfig.getResourceString(R.string.report_gender) + ":" + renderConfig.getGenderLabel(reportInfo.getUser_gander());
        String userAge = renderConfig.getResourceString(R.string.report_age) + ":" + reportInfo.getUser_age();
        String unitCM = renderConfig.getResourceString(R.string.report_unit_cm);
        String userHeight = renderConfig.getResourceString(R.string.report_height) + ":" + ReportFormatter.formatHeight(reportInfo.getUser_height_cm(), reportInfo.getUnit_height(), unitCM);
        String testTime = renderConfig.getResourceString(R.string.report_testing_time) + ":" + reportInfo.getTest_time();

        List<String> listStr = new ArrayList<>();
        listStr.add(userId);
        listStr.add(userGender);
        listStr.add(userAge);
        listStr.add(userHeight);
        listStr.add(testTime);
        int spaceW = 40;// 左右留白

        List<Rect> listRect = new ArrayList<>();
        int contentW = 0;
        for (String str : listStr) {
            Rect rect = measureTextSize(str, 38);
            contentW += rect.width();
            listRect.add(rect);
        }
        // The free space is split into four equal gaps. For example, fields 1800 px wide in total
        // give (2314 - 80 - 1800) / 4 = 108 px per gap. Integer division can leave up to 3 px
        // unused at the right, and fields wider than 2234 px in total make the gap negative, so
        // they overlap.
        int divider_w = (w - 2 * spaceW - contentW) / (listStr.size() - 1);
        int posX = 0;
        // posX adds one gap before each field except the first, then that field's width, so each
        // field starts right after the previous gap.
        for (int i = 0; i < listStr.size(); i++) {
            if (i > 0) {
                posX += divider_w;
            }
            Rect rect = listRect.get(i);
            drawText(canvas, listStr.get(i), x + spaceW + posX, y, paint, rect);
            posX += rect.width();
        }
    }

    /**
     * Makes a filled width by height bitmap with rounded top corners only, used to tint the header
     * row of a table. The table's outer round rectangle is drawn over it afterwards.
     */
    public Bitmap createRoundedBitmap(int width, int height, int colorInt, float rcorner) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(colorInt);
        // Radii come in x,y pairs ordered top-left, top-right, bottom-right, bottom-left, so only
        // the first four values are non-zero.
        gd.setCornerRadii(new float[]{rcorner, rcorner, rcorner, rcorner, 0, 0, 0, 0});// 上方两个圆角
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        gd.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        gd.draw(canvas);
        return bitmap;
    }

    /**
     * Decodes a drawable, copies it to ARGB_8888 and scales it to expectedWidth with its aspect
     * ratio kept. scaleBitmap recycles the copy, not the decoded original.
     */
    public Bitmap loadScaledBitmap(int drawId, int expectedWidth) {
        Bitmap result = BitmapFactory.decodeResource(context.getResources(), drawId).copy(Bitmap.Config.ARGB_8888, true);
        float baseScale = (float) expectedWidth / result.getWidth();
        return scaleBitmap(result, baseScale);
    }

    /**
     * Returns a width by height bitmap filled with colorBG, with text wrapped to width, centred in
     * each line and centred vertically.
     */
    public Bitmap createCenteredTextBitmap(int width, int height, int colorBG, String content, int fontSize, int fontColor, boolean bBold) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(colorBG);// 背景

        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setTextSize(fontSize);
        paint.setColor(fontColor);
        paint.setFakeBoldText(bBold);
        StaticLayout layout = new StaticLayout(content, paint, width, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
        // The vertical offset is half the leftover height. For example, an 80 px cell and a 45 px
        // one-line layout give 17.5 px. If wrapping makes the layout taller than the cell, the
        // offset goes negative and the top and bottom lines are clipped.
        float offsetY = (height - layout.getHeight()) / 2.0f;
        canvas.translate(0, offsetY);
        layout.draw(canvas);
        return bitmap;
    }

    /**
     * Background 0 is fully transparent, and the text uses no bold and no extra line spacing.
     */
    public Bitmap createTextBitmap(int width, int colorBG, String content, int fontSize, int fontColor) {
        return createWrappedTextBitmap(width, colorBG, content, fontSize, fontColor, false, 0);
    }

    /**
     * Unlike createCenteredTextBitmap, the height is not given: it is the laid-out text's height.
     * Lines are left-aligned and spacingadd adds that many pixels between lines.
     */
    public Bitmap createWrappedTextBitmap(int width, int colorBG, String content, int fontSize, int fontColor, boolean bBold, float spacingadd) {
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setTextSize(fontSize);
        paint.setColor(fontColor);
        paint.setFakeBoldText(bBold);
        StaticLayout layout = new StaticLayout(content, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, spacingadd, false);
        // 高度由排版后的文字决定
        Bitmap bitmap = Bitmap.createBitmap(width, layout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(colorBG);
        canvas.translate(0, 0);
        layout.draw(canvas);
        return bitmap;
    }

    public Rect measureTextSize(String text, int textSize) {
        return measureTextBounds(text, textSize, false);
    }

    /**
     * Measures text with a new paint that has only the size and fake-bold flag set, so it ignores
     * colour, letter spacing and any typeface on the caller's paint. Empty or null text returns an
     * all-zero rectangle, so width and height are 0.
     */
    public Rect measureTextBounds(String text, int textSize, boolean fakeBold) {
        // getTextBounds 的宽度不准确，使用measureText对right再次进行修改
        Rect rect = new Rect();
        Paint paint = new Paint();
        paint.setFakeBoldText(fakeBold);
        paint.setTextSize(textSize);
        if (!TextUtils.isEmpty(text)) {
            paint.getTextBounds(text, 0, text.length(), rect);
            float tw = paint.measureText(text);
            // The glyph bounds leave out side bearings and trailing spaces. The right edge is
            // reset to left plus the advance width, so width() equals the space the text takes
            // when drawn.
            rect.right = (int) (rect.left + tw);
        }
        return rect;
    }

    /**
     * Same width correction as measureTextBounds, but it measures with the caller's paint, so its
     * bold, size and letter spacing all count.
     */
    public Rect measureTextRect(String text, Paint paint) {
        Rect bounds = new Rect();
        if (!TextUtils.isEmpty(text)) {
            paint.getTextBounds(text, 0, text.length(), bounds);
            // 准确的宽度
            float m = paint.measureText(text);
            bounds.right = (int) (bounds.left + m);
        }
        return bounds;
    }

    // 测量text的位置信息并且矫正right属性进行返回 => right - left 是精准的text宽度
    // 高度使用画笔FontMetrics的整行高度
    public Rect measureTextLineRect(String text, Paint paint) {
        Rect bounds = new Rect();
        if (!TextUtils.isEmpty(text)) {
            paint.getTextBounds(text, 0, text.length(), bounds);
            // 准确的宽度
            float m = paint.measureText(text);
            bounds.right = (int) (bounds.left + m);
        }

        Paint.FontMetrics fontMetric = paint.getFontMetrics();
        int realH = (int) (fontMetric.bottom - fontMetric.top);
        // The height becomes the font's full line height, bottom minus top. Strings with and
        // without descenders therefore return equal heights, and an empty string still returns one
        // line height.
        bounds.bottom = bounds.top + realH;
        return bounds;
    }

    /**
     * Returns a copy of origin scaled by ratio in both directions, with filtering, and recycles
     * origin. Callers must stop using the bitmap they passed in. A null or already-recycled input
     * returns null.
     */
    public final Bitmap scaleBitmap(Bitmap origin, float ratio) {
        if (origin == null || origin.isRecycled()) {
            return null;
        }
        int h = origin.getHeight();
        int w = origin.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);// 长和宽放大缩小的比例
        Bitmap resizeBm = Bitmap.createBitmap(origin, 0, 0, w, h, matrix, true);
        origin.recycle();
        return resizeBm;
    }

    /**
     * Only forwards to ReportRenderer.init.
     */
    @Override
    public void init(Context context, HashMap<String, String> reportStrings, ICERReportInfo report) {
        super.init(context, reportStrings, report);
    }

    /**
     * The page is 2480 by 3508 px, the pixel size of an A4 sheet at 300 dpi. At 4 bytes per pixel
     * that is about 34.8 MB. Sections draw in order onto the white page, so a later section paints
     * over an earlier one where they overlap.
     */
    @Override
    public Bitmap renderBitmap() {
        if (context == null || renderConfig == null) {
            return null;
        }

        // init
        Bitmap bitmap = Bitmap.createBitmap(2480, 3508, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmap);
        canvas.drawColor(Color.WHITE);

        // Each painter hard-codes its own coordinates rather than taking them from the previous
        // one, so reordering these calls changes only the overlap order.
        drawHeader(canvas);
        drawUserInfo(canvas);
        drawDividers(canvas);
        drawBodyComposition(canvas);
        drawFatAnalysis(canvas);
        drawMuscleBalance(canvas);
        drawMeasureHistory(canvas);
        drawOtherIndicators(canvas);
        drawBodyScore(canvas);
        return bitmap;
    }

    /**
     * Copies bitmap onto the canvas at (x, y) at its own size, then recycles it, so every bitmap
     * passed here is consumed. A null bitmap is skipped.
     */
    public void drawBitmap(Canvas canvas, Bitmap bitmap, int x, int y) {
        if (bitmap == null) {
            return;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(bitmap, makeRect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                makeRect(x, y, bitmap.getWidth(), bitmap.getHeight()), paint);
        // Recycling frees the temporary bitmap's memory right away. Arguments that read the
        // bitmap's size in the call itself are evaluated before this point.
        bitmap.recycle();
    }

    /**
     * Loads the segmental body figure, 915 px wide, and writes on it the weight and a rating label
     * for each arm, the trunk and each leg. isFats selects fat values or muscle values. Left-side
     * and trunk values sit at the left edge, right-side values are right-aligned, and each pair of
     * rows is at a fixed y on the figure.
     */
    public Bitmap createSegmentalBitmap(boolean isFats) {
        int unit_weight = reportInfo.getUnit_weight();
        int rw = 915;
        // icon
        Bitmap segment = loadScaledBitmap(ReportIcons.getSimplicityIcon(isChinese(), isFats), rw);
        Canvas canvas = new Canvas(segment);

        // init fats
        double lleftf_fat_weight = isFats ? reportInfo.getLeft_arm_fat_weight() : reportInfo.getLeft_arm_muscle_weight();
        double lleftf_fat_rate = isFats ? reportInfo.getLeft_arm_fat_rate() : reportInfo.getLeft_arm_muscle_rate();
        double rright_fat_weight = isFats ? reportInfo.getRight_arm_fat_weight() : reportInfo.getRight_arm_muscle_weight();
        double rright_fat_rate = isFats ? reportInfo.getRight_arm_fat_rate() : reportInfo.getRight_arm_muscle_rate();

        double tstrunk_fat_weight = isFats ? reportInfo.getTrunk_fat_weight() : reportInfo.getTrunk_muscle_weight();
        double tstrunk_fat_rate = isFats ? reportInfo.getTrunk_fat_rate() : reportInfo.getTrunk_muscle_rate();

        double lleftg_fat_weight = isFats ? reportInfo.getLeft_leg_fat_weight() : reportInfo.getLeft_leg_muscle_weight();
        double lleftg_fat_rate = isFats ? reportInfo.getLeft_leg_fat_rate() : reportInfo.getLeft_leg_muscle_rate();
        double rrightg_fat_weight = isFats ? reportInfo.getRight_leg_fat_weight() : reportInfo.getRight_leg_muscle_weight();
        double rrightg_fat_rate = isFats ? reportInfo.getRight_leg_fat_rate() : reportInfo.getRight_leg_muscle_rate();

        // Each rating is a label picked by the index getIndexInRange finds for the segment's rate.
        // Fat uses one range for every segment, while muscle uses an arm range for both arms and a
        // trunk-and-leg range for the trunk and legs.
        List<String> listRate = renderConfig.getLowStandardOverHighLabels();
        String lleftf_fat_rate_str = listRate.get(ChartCalculator.getIndexInRange(isFats ? reportInfo.getRange_segmental_fat() : reportInfo.getRange_segmental_muscle_arm(), lleftf_fat_rate));
        String rright_fat_rate_str = listRate.get(ChartCalculator.getIndexInRange(isFats ? reportInfo.getRange_segmental_fat() : reportInfo.getRange_segmental_muscle_arm(), rright_fat_rate));
        String tstrunk_fat_rate_str = listRate.get(ChartCalculator.getIndexInRange(isFats ? reportInfo.getRange_segmental_fat() : reportInfo.getRange_segmental_muscle_trunk_leg(), tstrunk_fat_rate));
        String lleftg_fat_rate_str = listRate.get(ChartCalculator.getIndexInRange(isFats ? reportInfo.getRange_segmental_fat() : reportInfo.getRange_segmental_muscle_trunk_leg(), lleftg_fat_rate));
        String rrightg_fat_rate_str = listRate.get(ChartCalculator.getIndexInRange(isFats ? reportInfo.getRange_segmental_fat() : reportInfo.getRange_segmental_muscle_trunk_leg(), rrightg_fat_rate));
        int label_text_size = 40;
        int rate_text_size = 38;
        int marginSegment = 2;
        // Right-aligned text ends 2 px inside the figure's right edge, mirroring the 2 px left
        // margin.
        int areaWidth = segment.getWidth() - marginSegment;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(label_text_size);
        paint.setColor(ReportColors.colorGray);
        // --- 左臂
        String lleftf_fat_weight_str = ReportFormatter.formatWithUnit(lleftf_fat_weight, unit_weight);
        // Weights use 40 px text on the upper line of each pair (y 23, 228, 455), and ratings use
        // 38 px text on the lower line (y 87, 298, 522).
        drawCenteredText(canvas, lleftf_fat_weight_str, marginSegment, 23, paint);
        // --- 右臂
        String rright_fat_weight_str = ReportFormatter.formatWithUnit(rright_fat_weight, unit_weight);
        Rect bound = measureTextSize(rright_fat_weight_str, label_text_size);
        // The width is measured at the label text size, the same size the paint has at this point,
        // so the text ends exactly at areaWidth.
        drawCenteredText(canvas, rright_fat_weight_str, areaWidth - bound.width(), 23, paint);
        // rate to draw in box
        paint.setTextSize(rate_text_size);
        drawCenteredText(canvas, lleftf_fat_rate_str, marginSegment, 87, paint);
        drawCenteredText(canvas, rright_fat_rate_str, areaWidth - measureTextSize(rright_fat_rate_str, rate_text_size).width(), 87, paint);
        // --- 躯干
        paint.setTextSize(label_text_size);
        String tstrunk_fat_weight_str = ReportFormatter.formatWithUnit(tstrunk_fat_weight, unit_weight);
        drawCenteredText(canvas, tstrunk_fat_weight_str, marginSegment, 228, paint);
        // rate to draw in box
        paint.setTextSize(rate_text_size);
        drawCenteredText(canvas, tstrunk_fat_rate_str, marginSegment, 298, paint);
        // --- 左腿
        paint.setTextSize(label_text_size);
        String lleftg_fat_weight_str = ReportFormatter.formatWithUnit(lleftg_fat_weight, unit_weight);
        drawCenteredText(canvas, lleftg_fat_weight_str, marginSegment, 455, paint);
        // --- 右腿
        String rrightg_fat_weight_str = ReportFormatter.formatWithUnit(rrightg_fat_weight, unit_weight);
        Rect bounds = measureTextSize(rrightg_fat_weight_str, label_text_size);
        drawCenteredText(canvas, rrightg_fat_weight_str, areaWidth - bounds.width(), 455, paint);
        // rate to draw in box
        paint.setTextSize(rate_text_size);
        drawCenteredText(canvas, lleftg_fat_rate_str, marginSegment, 522, paint);
        drawCenteredText(canvas, rrightg_fat_rate_str, areaWidth - measureTextSize(rrightg_fat_rate_str, rate_text_size).width(), 522, paint);
        return segment;
    }

    /**
     * Builds the small rounded card shown at the lower right of each segmental figure. It has the
     * fat-mass or muscle-mass title, a fading rule with a diamond at its left end, and an
     * evaluation caption. Both texts are right-aligned 20 px from the card's right edge.
     */
    public Bitmap createEvaluateBadge(Boolean isFatMassEvaluate) {
        // view declare
        String type_str = isFatMassEvaluate ? renderConfig.getResourceString(R.string.report_fat_mass) : renderConfig.getResourceString(R.string.report_muscle_mass);
        String leve_str = renderConfig.getResourceString(R.string.report_evaluate);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // det icons => 菱形
        Bitmap diamond = loadScaledBitmap(R.drawable.icon_diamond, 12);

        // det: measure text => rect(x y w h)
        Rect ftext = measureTextSize(type_str, 38);
        Rect stext = measureTextSize(leve_str, 38);
        int maxL = Math.max(ftext.width(), stext.width());

        // ****** init size
        int marginBadge = 20;
        int spaceBadge = 12;
        // The card width is the longer text plus 20 px margins on both sides and 12 px more for
        // the diamond.
        int widthBadge = marginBadge + maxL + marginBadge;
        widthBadge += spaceBadge;// => diamond_w
        // The height is two text lines at 6/5 of the title glyph height, plus 56 px of padding and
        // the 2 px rule. For example, a 30 px glyph height gives 30 * 6 / 5 * 2 + 58 = 130 px.
        int heightBadge = ftext.height() * 6 / 5 * 2;
        heightBadge += 56 + 2;// => 2 is line-view-height

        // ****** draw start
        Bitmap view = Bitmap.createBitmap(widthBadge, heightBadge, Bitmap.Config.ARGB_8888);
        Canvas cav = new Canvas(view);
        paint.setColor(ReportColors.colorBackgroundSoft);
        cav.drawRoundRect(new RectF(0, 0, widthBadge, heightBadge), 8, 8, paint);

        // 首行
        int gray = ReportColors.colorGray;
        paint.setColor(gray);
        paint.setTextSize(38);
        drawCenteredText(cav, type_str, widthBadge - marginBadge - ftext.width(), 14, paint);

        // 第二行 linear
        int spliteLine = 2;
        // The rule sits 14 px below the first line's 6/5 height, at y 64 for a 30 px glyph height.
        // It spans the longer text's width, right-aligned like both texts.
        int y = 14 + ftext.height() * 6 / 5 + 14;
        int x = widthBadge - marginBadge - maxL;
        // The gradient runs from gray to a 15% gray across the whole card width, so the rule fades
        // toward the right. The shader is cleared right after, because a shader left on the paint
        // would also colour the caption.
        paint.setShader(new LinearGradient(0, 0, widthBadge + 0, 0, gray, ReportColors.colorGrayAlpha15, Shader.TileMode.CLAMP)); // 沿横向的线性渐变
        RectF RectF = new RectF(x, y, x + maxL, y + spliteLine);
        cav.drawRoundRect(RectF, spliteLine, spliteLine, paint);
        paint.setShader(null);
        // The 12 px diamond is placed 8 px left of the rule and 5 px above it. drawBitmap recycles
        // it.
        drawBitmap(cav, diamond, x - spaceBadge + 4, y - 5);

        // 第三行
        paint.setTextSize(38);
        drawCenteredText(cav, leve_str, widthBadge - marginBadge - stext.width(), y + spliteLine + 14, paint);
        return view;
    }

    /**
     * Draws a bold 46 px section title at (x + 40, y + 50), followed 12 px later by an optional
     * gray subtitle in parentheses. Returns the title glyph height plus 52, which callers add to y
     * to find where content starts. The subtitle does not change the returned height.
     */
    public final int drawSectionTitle(Canvas canvas, int x, int y, String str_param1, String str_param2) {
        int start_x = x + 40;
        int start_y = y + 50;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ReportColors.colorGray);
        paint.setTextSize(46);
        paint.setFakeBoldText(true);
        Rect rect = measureTextBounds(str_param1, 46, true);
        drawText(canvas, str_param1, start_x, start_y, paint, rect);

        if (!TextUtils.isEmpty(str_param2)) {
            String str = "(" + str_param2 + ")";
            paint.setColor(ReportColors.colorGrayLight);
            paint.setTextSize(38);
            paint.setFakeBoldText(false);

            // The title was measured with fake bold on, matching the paint, so the subtitle starts
            // right after the bold text.
            int start_x2 = start_x + rect.width() + 12;
            Rect rect2 = measureTextSize(str, 38);
            drawText(canvas, str, start_x2, start_y, paint, rect2);
        }

        return rect.height() + 52;
    }

    /**
     * Draws a titled trend chart: a 6-column by 5-row grid of size w by h, min and max labels at
     * its right, a dot for the latest value at the right border, and a smooth line through up to
     * seven recent positive values. Returns the grid height plus the title line height, even when
     * there is nothing to plot. The parameter reportInfo hides the field, so the field is reached
     * through this.reportInfo.
     */
    public final int drawChart(Canvas canvas, int x, int y, String str_param1, String str_param2, int w, int h,
                          boolean isMini, ICERReportChartInfo reportInfo) {
        // Without chart data nothing is drawn, not even the title, and the caller's y does not
        // advance.
        if (reportInfo == null) {
            return 0;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ReportColors.colorTextDark);
        paint.setTextSize(38);
        Rect rect = measureTextLineRect(str_param1, paint);
        drawTextOnBaseline(canvas, str_param1, x, y, paint);

        String str = "";
        if (!TextUtils.isEmpty(str_param2)) {
            str = "(" + str_param2 + ")";
            paint.setColor(ReportColors.colorGrayLight);
            paint.setTextSize(32);
            drawTextOnBaseline(canvas, str, x + rect.width() + 4, y, paint);
        }
        // The title's height is the full font line height from measureTextLineRect, matching the
        // top-of-line placement of drawTextOnBaseline.
        int rect_h = h + rect.height();// 表格高度加上标题栏的高度
        y += rect.height();
        // The grid has six columns, so the seventh data slot falls on the right border. That is
        // why the latest value's dot is drawn at x = right.
        float float_cols_w = w / 6.0f;
        float float_rows_h = h / 5.0f;
        // 画表格
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        // 画表格横线
        paint.setColor(ReportColors.colorDivider);
        for (int k = 1; k <= 4; k++) {// 4根内部横线
            canvas.drawLine(x, y + k * float_rows_h, x + w, y + k * float_rows_h, paint);
        }
        for (int k = 1; k <= 5; k++) {// 5根内部竖线
            canvas.drawLine(x + k * float_cols_w, y, x + k * float_cols_w, y + h, paint);
        }
        // 最外围
        paint.setColor(ReportColors.colorSilver);
        int left = x;
        int top = y;
        int right = x + w;
        int bottom = y + h;
        canvas.drawRect(left, top, right, bottom, paint);
        List<ICERReportChartParamsInfo> listParams = reportInfo.getListParams();
        // An empty or missing series still shows the title and the empty grid.
        if (listParams == null || listParams.size() == 0) {
            return rect_h;
        }
        // getValueBounds returns the bounds used to scale values: index 1 is the label at the top
        // and index 0 is the label placed above the bottom edge.
        double[] beyond = ChartCalculator.getValueBounds(reportInfo.getListParams());
        String str_max = ReportFormatter.formatWithUnit(beyond[1], reportInfo.getUnit());
        String str_min = ReportFormatter.formatWithUnit(beyond[0], reportInfo.getUnit());
        // 两个极值画在表格右侧
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(LayoutMetrics.pickS(isMini));
        paint.setColor(ReportColors.colorGray);
        drawCenteredText(canvas, str_max, right + 6, top, paint);
        rect = measureTextRect(str_min, paint);
        // The minimum label is lifted by its own height plus 6 px, so its top sits that far above
        // the grid's bottom edge.
        drawCenteredText(canvas, str_min, right + 6, bottom - rect.height() - 6, paint);
        double d_value;
        // The newest value's dot is drawn even when the series has one entry or the value is not
        // positive.
        double last_value = listParams.get(listParams.size() - 1).getValue();
        float ratio = ChartCalculator.getRatioInRange(last_value, beyond, h);
        // 最后一个圆点
        paint.setColor(this.reportInfo.getTheme_color());
        canvas.drawCircle(right, bottom - ratio, 8, paint);
        // other
        if (listParams.size() <= 1) {
            return rect_h;
        }
        // 最后几个连线
        List<ICERReportChartParamsInfo> recentParams = new ArrayList<>();
        List<PointF> listPonit = new ArrayList<>();
        {
            // 从后往前添加
            for (int k = listParams.size() - 1; k >= 0; k--) {
                ICERReportChartParamsInfo paramInfo = listParams.get(k);
                recentParams.add(0, paramInfo);
                if (recentParams.size() >= 7) {
                    break;
                }
            }
            // The series is right-aligned: with fewer than seven entries the first ones start
            // later. For example, three entries give divider 4, so they fall on columns 4, 5 and
            // 6, the last one on the right border.
            int divider = 7 - recentParams.size();
            for (int k = 0; k < recentParams.size(); k++) {
                ICERReportChartParamsInfo itemInfo = recentParams.get(k);
                d_value = itemInfo.getValue();
                // Zero or negative values are left out. The line then joins the neighbours on
                // either side, while skipped values keep their column slots.
                if (d_value <= 0) {
                    continue;
                }

                PointF point = new PointF();
                ratio = ChartCalculator.getRatioInRange(d_value, beyond, h);
                point.y = bottom - ratio;
                point.x = left + float_cols_w * (k + divider);
                listPonit.add(point);
            }
        }
        if (!listPonit.isEmpty()) {
            drawSmoothLine(canvas, listPonit);
        }
        return rect_h;
    }

    /**
     * Writes dates under the trend charts, using up to the seven latest entries of the weight
     * chart. They are right-aligned into the same column positions drawChart uses, so each date
     * sits at a data column's left edge. A 2 px line of fixed 1008 px length is drawn first.
     */
    public final void drawChartDates(Canvas canvas, int x, int y, int w) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        float float_cols_w = w / 6.0f;
        paint.setColor(ReportColors.colorBorder);
        paint.setStrokeWidth(2);
        canvas.drawLine(x, y, x + 1008, y, paint);

        // 时间
        y += 12.5f;
        // The float is added to an int, so the compound assignment truncates and y actually moves
        // down 12 px.
        paint.setColor(ReportColors.colorGray);
        paint.setTextSize(28);
        ICERReportInfo report = this.reportInfo;
        if (report.getReportChartWeight() == null) {
            return;
        }
        List<ICERReportChartParamsInfo> listParams = report.getReportChartWeight().getListParams();
        if (listParams == null) {
            return;
        }
        List<ICERReportChartParamsInfo> recentParams = new ArrayList<>();

        // 从后往前添加
        for (int m = listParams.size() - 1; m >= 0; m--) {
            recentParams.add(0, listParams.get(m));
            if (recentParams.size() >= 7) {
                break;
            }
        }
        int divider = 7 - recentParams.size();
        for (int m = 0; m < recentParams.size(); m++) {
            ICERReportChartParamsInfo paramInfo = recentParams.get(m);
            String str = ChartCalculator.formatDate(getLanguage(), paramInfo.getTime());
            // Each date starts at its column line: drawCenteredText centres only vertically.
            drawCenteredText(canvas, str, (int) (float_cols_w * (divider + m) + x), y, paint);
        }
    }

    /**
     * Fills a circle of radius padding whose bounding square has its top-left corner at (x, y), so
     * callers pass corner coordinates, not the centre.
     */
    public final void drawDot(Canvas canvas, float x, float y, float padding, int color) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(x + padding, y + padding, padding, paint);
    }

    /**
     * Fills the band between the dividers at y 1110 and 2073. The muscle figure and its badge go
     * in the left column and the fat figure and badge in the right column. Both use the subtitle
     * for the weight unit.
     */
    public void drawMuscleBalance(Canvas canvas) {
        int unit_weight = reportInfo.getUnit_weight();
        String unit_name = renderConfig.getWeightUnit(unit_weight);
        String title_p1 = renderConfig.getResourceString(R.string.report_muscle_balance);
        String title_p2 = renderConfig.getResourceString(R.string.report_segmental_fat_analysis);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // draw 平衡
        int Y = 1110;
        int H = 756;
        int draw_H = drawSectionTitle(canvas, 83, Y, title_p1, unit_name);
        // The 963 px band holds the title and the 756 px figure, and the leftover space is split
        // evenly above and below the figure. The right column reuses this margin, computed with
        // the left title's height.
        int margin = (963 - draw_H - H) / 2;

        int x = 83;
        int y = Y + draw_H + margin;
        Bitmap bitmap = createSegmentalBitmap(false);
        drawBitmap(canvas, bitmap, x + 85, y);
        Bitmap badge = createEvaluateBadge(false);
        // The badge's width and height are read when the arguments are evaluated, before
        // drawBitmap recycles it. This puts its bottom-right corner at x 1083 and at the figure's
        // bottom.
        drawBitmap(canvas, badge, 1083 - badge.getWidth(), y + H - badge.getHeight());

        // draw 脂肪
        x = 1241;
        y = Y;
        draw_H = drawSectionTitle(canvas, x, y, title_p2, unit_name);

        y += draw_H + margin;
        bitmap = createSegmentalBitmap(true);
        drawBitmap(canvas, bitmap, x + 85, y);
        badge = createEvaluateBadge(true);
        drawBitmap(canvas, badge, 2241 - badge.getWidth(), y + H - badge.getHeight());
    }

    /**
     * Fills the upper right quarter with two grid tables and value markers. Table A lists weight,
     * skeletal muscle and body fat with a standard range in weight units. Table B lists BMI and
     * body-fat rate. Each table has a name column, three grade columns and a standard-range
     * column, and each row gets a drawRangeMarker bar across the three grade columns.
     */
    public final void drawFatAnalysis(Canvas canvas) {
        Bitmap bitmap;
        int unit_weight = reportInfo.getUnit_weight();
        String unit_name = renderConfig.getWeightUnit(unit_weight);
        String title_p1 = renderConfig.getResourceString(R.string.report_fat_analysis);
        String title_p2 = "";

        // Rows are 80 px tall: table A has a header and three rows (4 * 80 = 320 within 325 px),
        // table B a header and two rows (240 within 244 px).
        int H_TABLE_A = 325;
        int H_TABLE_B = 244;
        int x = 1308;
        int table_w = 1022;
        int TC_W = 230;// 名称列宽度
        int TABLEMARGIN_A = 180;// 分阶列宽度
        int TC_TABLEMARGIN_B = 250;// 最后一个分阶列宽度
        // Column edges: the name column ends at 1538, dashed lines sit at 1718 and 1898, and the
        // solid line at 2080 starts the 250 px standard-range column. The third grade column is
        // therefore 182 px wide.
        int value_x = 2080;// 标准范围列
        int margin = 80;// 行高
        int draw_H = drawSectionTitle(canvas, 1241, 307, title_p1, title_p2);
        // Table A starts 58 px below the title, and table B starts 30 px below table A.
        int body_y = draw_H + 307 + 58;
        int body_y_b = body_y + H_TABLE_A + 30;

        // draw 表格虚线
        PathEffect dash = new DashPathEffect(new float[]{4, 4}, 0);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ReportColors.colorSilver);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);

        // table A (身体成分)
        int y = body_y;

        // table header COLOR
        bitmap = createRoundedBitmap(table_w, 82, ReportColors.colorBackgroundLight, 8);
        // The tint is 82 px tall, 2 px more than the header row, so no white gap shows above the
        // line that closes the header.
        drawBitmap(canvas, bitmap, x, y);

        canvas.drawRoundRect(new RectF(x, y, x + table_w, y + H_TABLE_A), 8, 8, paint);
        // table row
        for (int i = 1; i <= 3; i++) {
            canvas.drawLine(x, y + i * margin, x + table_w, y + i * margin, paint);
        }
        // table col
        canvas.drawLine(x + TC_W, y, x + TC_W, y + H_TABLE_A, paint);
        canvas.drawLine(value_x, y, value_x, y + H_TABLE_A, paint);
        // table col 'dash line
        paint.setPathEffect(dash);
        // The grade separators are dashed through the whole table.
        for (int i = 1; i <= 2; i++) {
            canvas.drawLine(x + TC_W + TABLEMARGIN_A * i, y, x + TC_W + TABLEMARGIN_A * i, y + H_TABLE_A, paint);
        }
        paint.setPathEffect(null);
        // table header col 'real line
        for (int i = 1; i <= 2; i++) {
            // Over the header row only, the grade separators are drawn again as solid lines on top
            // of the dashes.
            canvas.drawLine(x + TC_W + TABLEMARGIN_A * i, y, x + TC_W + TABLEMARGIN_A * i, y + margin, paint);
        }

        // table B
        y = body_y_b;
        // table header COLOR
        bitmap = createRoundedBitmap(table_w, 82, ReportColors.colorBackgroundLight, 8);
        drawBitmap(canvas, bitmap, x, y);

        canvas.drawRoundRect(new RectF(x, y, x + table_w, y + H_TABLE_B), 8, 8, paint);
        // table row
        for (int i = 1; i <= 2; i++) {
            canvas.drawLine(x, y + i * margin, x + table_w, y + i * margin, paint);
        }
        // table col
        canvas.drawLine(x + TC_W, y, x + TC_W, y + H_TABLE_B, paint);
        canvas.drawLine(value_x, y, value_x, y + H_TABLE_B, paint);
        // table col 'dash line
        paint.setPathEffect(dash);
        for (int i = 1; i <= 2; i++) {
            canvas.drawLine(x + TC_W + TABLEMARGIN_A * i, y, x + TC_W + TABLEMARGIN_A * i, y + H_TABLE_B, paint);
        }
        paint.setPathEffect(null);
        for (int i = 1; i <= 2; i++) {
            canvas.drawLine(x + TC_W + TABLEMARGIN_A * i, y, x + TC_W + TABLEMARGIN_A * i, y + margin, paint);
        }

        // draw data source
        List<String> listText = new ArrayList<>();
        listText.add(renderConfig.getResourceString(R.string.report_evaluate_low));
        listText.add(renderConfig.getResourceString(R.string.report_evaluate_standard));
        listText.add(renderConfig.getResourceString(R.string.report_evaluate_over_high));
        listText.add(renderConfig.getResourceString(R.string.report_standard_range));

        // table A data source
        List<String> listTAName = new ArrayList<String>();
        listTAName.add(renderConfig.getResourceString(R.string.report_weight));// 体重
        listTAName.add(renderConfig.getResourceString(R.string.report_skeletal_muscle));// 骨骼肌
        listTAName.add(renderConfig.getResourceString(R.string.report_body_fat));// 体脂

        // table B data source
        List<String> listTBName = new ArrayList<>();
        listTBName.add(renderConfig.getResourceString(R.string.report_bmi));// BMI
        listTBName.add(renderConfig.getResourceString(R.string.report_body_fat_rate));// 体脂率

        // 依次 体重 骨骼肌 体脂 身体标准数据信息
        List<double[]> listRangeDouble = new ArrayList<double[]>();
        listRangeDouble.add(reportInfo.getRange_weight_kg());// 体重
        listRangeDouble.add(reportInfo.getRange_skeletal_muscle_mass());// 骨骼肌
        listRangeDouble.add(reportInfo.getRange_fat_mass());// 体脂

        // 依次 体重 骨骼肌 体脂 (标准身体的范围信息)
        List<String> listRangeStrs = new ArrayList<>();
        // Table A ranges show the first and last entries of each range array in the user's weight
        // unit.
        for (int ii = 0; ii < listRangeDouble.size(); ii++) {
            double[] rangeValue = listRangeDouble.get(ii);
            double rangeValueMin = rangeValue[0];
            double rangeValueMax = rangeValue[rangeValue.length - 1];
            // 按体重单位格式化
            String rangeValueMinStr = ReportFormatter.formatWithUnit(rangeValueMin, unit_weight);
            String rangeValueMaxStr = ReportFormatter.formatWithUnit(rangeValueMax, unit_weight);
            String rangeValueStr = rangeValueMinStr + "-" + rangeValueMaxStr;
            listRangeStrs.add(rangeValueStr);
        }

        // 其他体重指标 BMI 体脂率
        List<double[]> listTBRangeDoubles = new ArrayList<>();
        listTBRangeDoubles.add(ChartCalculator.getDefaultRange());// BMI
        listTBRangeDoubles.add(ChartCalculator.getChartRange(reportInfo.getUser_gander()));// 体脂率 按性别

        // BMI 体脂率
        List<String> listTBRangeStrs = new ArrayList<>();
        // Table B ranges use only entries 0 and 1, as unitless decimals.
        for (int ii = 0; ii < listTBRangeDoubles.size(); ii++) {
            double[] rangeValue = listTBRangeDoubles.get(ii);
            double rangeValueMin = rangeValue[0];
            double rangeValueMax = rangeValue[1];
            String rangeValueMinStr = ReportFormatter.formatDecimal(rangeValueMin);
            String rangeValueMaxStr = ReportFormatter.formatDecimal(rangeValueMax);
            String rangeValueStr = rangeValueMinStr + "-" + rangeValueMaxStr;
            listTBRangeStrs.add(rangeValueStr);
        }

        // draw table header
        int margin_left = x + TC_W;
        // Header labels are laid out left to right from the grade columns' left edge, in cells 180
        // px apart. The last cell, the standard-range heading, is 250 px wide and starts at 2078.
        drawStandardColumn(canvas, margin_left, body_y, TABLEMARGIN_A, TC_TABLEMARGIN_B, margin, listText);
        drawStandardColumn(canvas, margin_left, body_y_b, TABLEMARGIN_A, TC_TABLEMARGIN_B, margin, listText);

        // draw col 1
        int row_a_y = body_y + margin;
        drawLabelColumn(canvas, x, row_a_y, TC_W, margin, listTAName);
        int row_b_y = body_y_b + margin;
        drawLabelColumn(canvas, x, row_b_y, TC_W, margin, listTBName);

        // draw col standard range
        drawValueColumn(canvas, value_x, row_a_y, TC_TABLEMARGIN_B, margin, listRangeStrs, unit_weight);
        drawValueColumn(canvas, value_x, row_b_y, TC_TABLEMARGIN_B, margin, listTBRangeStrs, unit_weight);

        // draw real data
        margin_left = 1539;
        int distance = margin;
        // Markers start at 1539, just right of the name column line. They sit 21 px into each row,
        // so the 38 px bar is centred in the 80 px row (21 + 38 + 21). At most three 180 px
        // columns reach 2079, just before the standard-range line.
        int listTopY = row_a_y + 21;
        double mMaxValue = reportInfo.getWeight_standard();// 分阶范围最大值
        double mValue = reportInfo.getWeight_kg();// 需要绘制的当前值
        String mValueStr = ReportFormatter.formatUnit(reportInfo.getWeight_kg(), reportInfo.getWeight_lb(), reportInfo.getWeight_value_decimal(), unit_weight) + unit_name;
        // Weight, skeletal muscle and fat mass are each passed with their standard value, so
        // drawRangeMarker places them as a percentage of that standard.
        drawRangeMarker(canvas, margin_left, listTopY, TABLEMARGIN_A, mMaxValue, mValue, mValueStr, ChartCalculator.getWeightValues());

        listTopY += distance;
        mMaxValue = reportInfo.getSkeletal_muscle_standard();
        mValue = reportInfo.getSkeletal_muscle_mass();
        mValueStr = ReportFormatter.formatWithUnit(reportInfo.getSkeletal_muscle_mass(), unit_weight) + unit_name;
        drawRangeMarker(canvas, margin_left, listTopY, TABLEMARGIN_A, mMaxValue, mValue, mValueStr, ChartCalculator.getShortHeightValues());

        mMaxValue = reportInfo.getFat_mass_standard();
        mValue = reportInfo.getFat_mass();
        mValueStr = ReportFormatter.formatWithUnit(reportInfo.getFat_mass(), unit_weight) + unit_name;
        drawRangeMarker(canvas, margin_left, listTopY + distance, TABLEMARGIN_A, mMaxValue, mValue, mValueStr, ChartCalculator.getShortWeightValues());

        // draw real data Other
        listTopY = row_b_y + 21;

        // BMI and body-fat rate pass -1, so their raw values are placed directly on their rulers.
        mMaxValue = -1;// 不按比例换算
        mValue = reportInfo.getBmi();// 需要绘制的当前值
        mValueStr = ReportFormatter.formatDecimal(reportInfo.getBmi());
        drawRangeMarker(canvas, margin_left, listTopY, TABLEMARGIN_A, mMaxValue, mValue, mValueStr, ChartCalculator.getSimpleRulerValues(isChinese(), reportInfo.getUser_gander()));

        mMaxValue = -1;// 不按比例换算
        mValue = reportInfo.getBfr();// 需要绘制的当前值
        mValueStr = ReportFormatter.formatDecimal(reportInfo.getBfr()) + "%";
        drawRangeMarker(canvas, margin_left, listTopY + distance, TABLEMARGIN_A, mMaxValue, mValue, mValueStr, ChartCalculator.getShortScaleValues(reportInfo.getUser_gander()));
    }

    /**
     * Stacks one transparent w by h cell per string downward from y, with the text centred in each
     * cell. The font size depends on whether unit_weight is 3.
     */
    public final void drawValueColumn(Canvas canvas, int x, int y, int w, int h, List<String> listText, int unit_weight) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        for (int i = 0; i < listText.size(); i++) {
            Bitmap bitmap = createCenteredTextBitmap(w, h, Color.TRANSPARENT,
                    listText.get(i), LayoutMetrics.pickY(unit_weight == 3), ReportColors.colorGray, false);
            drawBitmap(canvas, bitmap, x, y);
            y += h;
        }
    }

    /**
     * Stacks centred name cells downward from y. The font size depends on the language.
     */
    public final void drawLabelColumn(Canvas canvas, int x, int y, int w, int h, List<String> listText) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        for (int i = 0; i < listText.size(); i++) {
            Bitmap bitmap = createCenteredTextBitmap(w, h, Color.TRANSPARENT,
                    listText.get(i), LayoutMetrics.pickW(isChinese()), ReportColors.colorGray, false);
            drawBitmap(canvas, bitmap, x, y);
            y += h;
        }
    }

    /**
     * Lays header cells left to right. Every cell is table_space_w wide except the last, which is
     * TC_TABLEMARGIN_B wide. x always advances by table_space_w, so the wider last cell just runs
     * further right.
     */
    public final void drawStandardColumn(Canvas canvas, int x, int y, int table_space_w, int TC_TABLEMARGIN_B, int h, List<String> listText) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int w;
        int listTextSize = listText.size();
        for (int i = 0; i < listTextSize; i++) {
            w = i == listTextSize - 1 ? TC_TABLEMARGIN_B : table_space_w;
            int letter_size = LayoutMetrics.pickX(isChinese());
            Bitmap bitmap = createCenteredTextBitmap(w, h, Color.TRANSPARENT, listText.get(i), letter_size, ReportColors.colorGray, false);
            drawBitmap(canvas, bitmap, x, y);
            x += table_space_w;
        }

    }

    /**
     * Draws the fixed 3 px page dividers: a vertical line at x 1238 to 1241 from y 307 to 3005,
     * and horizontal lines at y 1110, 2073 and 3005 across x 83 to 2397. Other section painters
     * hard-code these same y values and the right column's x 1241.
     */
    public final void drawDividers(Canvas canvas) {
        // draw dividers
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int devides_color = ReportColors.colorGrayAlpha30;
        paint.setColor(devides_color);
        canvas.drawRect(1238, 307, 1241, 3005, paint);// 垂直分割线
        canvas.drawRect(83, 1110, 2397, 1113, paint);
        canvas.drawRect(83, 2073, 2397, 2076, paint);
        canvas.drawRect(83, 3005, 2397, 3008, paint);
    }

    /**
     * Fills the lower left band below y 2073 with three 910 by 150 trend charts for weight, muscle
     * mass and body-fat rate, stacked 30 px apart, with the date row under the last one.
     */
    public final void drawMeasureHistory(Canvas canvas) {
        int unit_weight = reportInfo.getUnit_weight();
        String unit_name = renderConfig.getWeightUnit(unit_weight);
        String title_p1 = renderConfig.getResourceString(R.string.report_measure_history);
        String title_p2 = "";

        // layout init
        int Y = 2073;
        int x = 150;
        int w = 910;
        int h = 150;

        // draw body report
        int draw_H = drawSectionTitle(canvas, 83, Y, title_p1, title_p2);
        int y = Y + draw_H + 58;

        // draw weight
        String str;
        str = renderConfig.getResourceString(R.string.report_weight);
        // Each chart's returned height moves y down, so a chart with no data adds nothing and the
        // next one moves up. The flag passed for unit_weight == 3 selects the smaller label size.
        y += drawChart(canvas, x, y, str, unit_name, w, h, unit_weight == 3, reportInfo.getReportChartWeight());

        // draw muscle_mass
        y += 30;
        str = renderConfig.getResourceString(R.string.report_muscle_mass);
        y += drawChart(canvas, x, y, str, unit_name, w, h, unit_weight == 3, reportInfo.getReportChartMuscleMass());

        // draw bfr 体脂率
        y += 30;
        str = renderConfig.getResourceString(R.string.report_body_fat_rate);
        y += drawChart(canvas, x, y, str, "%", w, h, unit_weight == 3, reportInfo.getReportChartBodyFat());

        // draw bottom time
        drawChartDates(canvas, x, y, w);
    }

    /**
     * Fills the lower right band with a two-column table. A header row shows a data heading over
     * the values, followed by seven rows of indicator names and formatted values.
     */
    public final void drawOtherIndicators(Canvas canvas) {
        int unit_weight = reportInfo.getUnit_weight();
        String str_title = renderConfig.getResourceString(R.string.report_other_indicators);
        String str_strip_title = "";

        // init section
        String visceral_fat_grade_title = renderConfig.getResourceString(R.string.report_visceral_fat_grade);// 内脏脂肪等级
        String bmr_title = renderConfig.getResourceString(R.string.report_basal_metabolic_rate);// 基础代谢
        String fat_free_body_weight_title = renderConfig.getResourceString(R.string.report_fat_free_body_weight);// 去脂体重
        String subcutaneous_fat_title = renderConfig.getResourceString(R.string.report_subcutaneous_fat);// 皮下脂肪
        String smi_title = renderConfig.getResourceString(R.string.report_smi);

        String body_age_title = renderConfig.getResourceString(R.string.report_body_age);// 身体年龄
        String whr_title = renderConfig.getResourceString(R.string.report_whr);// 腰臀比

        // init section value
        String visceral_fat_grade_value = String.valueOf(reportInfo.getVisceral_fat_grade());
        // The basal metabolic rate is cast to int, which truncates, so 1523.9 shows as 1523. Body
        // age below is truncated the same way.
        String bmr_value = String.valueOf((int) reportInfo.getBmr()) + renderConfig.getResourceString(R.string.report_unit_kcal);
        String fat_free_body_weight_value = ReportFormatter.formatByUnit(reportInfo.getFat_free_body_weight(), reportInfo.getFat_free_body_weight_lb(), unit_weight) + renderConfig.getWeightUnit(unit_weight);
        String subcutaneous_fat_value = ReportFormatter.roundToOneDecimal(reportInfo.getSubcutaneous_fat()) + renderConfig.getResourceString(R.string.report_unit_percent);
        String smi_value = ReportFormatter.roundToOneDecimal(reportInfo.getSmi()) + renderConfig.getResourceString(R.string.report_unit_kg_m2);
        String body_age_value = String.valueOf((int) reportInfo.getBody_age());
        double whr_data = reportInfo.getWhr();
        // A waist-to-hip ratio of zero or less is shown as "--" instead of a number.
        String whr_value = whr_data <= 0 ? "--" : String.valueOf(ReportFormatter.roundToHundredth(whr_data));

        // config line height
        int y_section = 2073;
        int row_h = 90;
        int Y_NAME = row_h;

        // first table
        List<String> listNameData = new ArrayList<>();
        listNameData.add(visceral_fat_grade_title);
        listNameData.add(bmr_title);
        listNameData.add(fat_free_body_weight_title);
        listNameData.add(subcutaneous_fat_title);
        listNameData.add(smi_title);
        listNameData.add(body_age_title);
        listNameData.add(whr_title);

        List<String> listValueData = new ArrayList<>();
        listValueData.add(visceral_fat_grade_value);
        listValueData.add(bmr_value);
        listValueData.add(fat_free_body_weight_value);
        listValueData.add(subcutaneous_fat_value);
        listValueData.add(smi_value);
        listValueData.add(body_age_value);
        listValueData.add(whr_value);

        // init draw
        int draw_H = drawSectionTitle(canvas, 1241, y_section, str_title, str_strip_title);

        draw_H = y_section + draw_H + 58;
        // The table is the header row plus one 90 px row per indicator: 90 + 7 * 90 = 720 px.
        int table_H = row_h + listNameData.size() * row_h;
        int table_W = 1022;
        int table_spiltX = 600;

        // draw table
        int x = 1308;
        int y = draw_H;

        // draw table bg
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ReportColors.colorSilver);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);

        // table header bg color
        Bitmap bitmap = createRoundedBitmap(table_W, 92, ReportColors.colorBackgroundLight, 8);
        // The 92 px tint covers the 90 px header row and the line below it.
        drawBitmap(canvas, bitmap, x, y);
        // table row
        canvas.drawRoundRect(new RectF(x, y, x + table_W, y + table_H), 8, 8, paint);// 最外层table
        for (int i = 1; i <= listNameData.size(); i++) {
            canvas.drawLine(x, y + i * row_h, x + table_W, y + i * row_h, paint);
        }
        // table col 垂直分割线
        canvas.drawLine(x + table_spiltX, y, x + table_spiltX, y + table_H, paint);

        // table name
        y += Y_NAME;
        drawIndicatorNames(canvas, x, y, table_spiltX, row_h, listNameData);

        // table value
        bitmap = createCenteredTextBitmap(table_W - table_spiltX, row_h, Color.TRANSPARENT,
                renderConfig.getResourceString(R.string.report_data), LayoutMetrics.pickX(isChinese()),
                ReportColors.colorGray, false);
        // The data heading goes in the header's right cell, one row above the first value. The
        // header's left cell is left empty.
        drawBitmap(canvas, bitmap, x + table_spiltX, y - row_h);
        drawIndicatorValues(canvas, x + table_spiltX, y, table_W - table_spiltX, row_h, listValueData);
    }

    /**
     * Stacks one name cell of table_spiltX by row_h per string, with 38 px centred text.
     */
    public final void drawIndicatorNames(Canvas canvas, int x, int y, int table_spiltX, int row_h, List<String> listText) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        for (int i = 0; i < listText.size(); i++) {
            Bitmap bitmap = createCenteredTextBitmap(table_spiltX, row_h, Color.TRANSPARENT, listText.get(i), 38, ReportColors.colorGray, false);
            drawBitmap(canvas, bitmap, x, y);
            y += row_h;
        }
    }

    /**
     * Stacks one value cell of w by row_h per string, with 38 px centred text.
     */
    public final void drawIndicatorValues(Canvas canvas, int x, int y, int w, int row_h, List<String> listText) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        for (int i = 0; i < listText.size(); i++) {
            Bitmap bitmap = createCenteredTextBitmap(w, row_h, Color.TRANSPARENT, listText.get(i), 38, ReportColors.colorGray, false);
            drawBitmap(canvas, bitmap, x, y);
            y += row_h;
        }
    }

    /**
     * Fills the upper left quarter. On the right is a list of six components (water, protein, fat,
     * inorganic salt, muscle, skeletal muscle), each with a coloured dot, a wrapped label and a
     * right-aligned value. On the left is a ring chart with the body weight in its centre,
     * vertically centred beside the list.
     */
    public final void drawBodyComposition(Canvas canvas) {
        int unit_weight = reportInfo.getUnit_weight();
        String unit_name = renderConfig.getWeightUnit(unit_weight);
        String title_p1 = renderConfig.getResourceString(R.string.report_body_composition_analysis);
        String str_weight = renderConfig.getResourceString(R.string.report_weight);
        String str_body_water = renderConfig.getResourceString(R.string.report_body_water);
        String str_protein = renderConfig.getResourceString(R.string.report_protein);
        String str_body_fat = renderConfig.getResourceString(R.string.report_body_fat);
        String str_inorganic_salt = renderConfig.getResourceString(R.string.report_inorganic_salt);
        String str_muscle = renderConfig.getResourceString(R.string.report_muscle);
        String str_skeletal_muscle = renderConfig.getResourceString(R.string.report_skeletal_muscle);
        String str_score = ReportFormatter.formatUnit(reportInfo.getWeight_kg(), reportInfo.getWeight_lb(), reportInfo.getWeight_value_decimal(), unit_weight);
        String str_body_water_o = ReportFormatter.formatWithUnit(reportInfo.getBody_water_mass(), unit_weight);
        String str_protein_o = ReportFormatter.formatWithUnit(reportInfo.getPp_mass(), unit_weight);
        String str_body_fat_o = ReportFormatter.formatWithUnit(reportInfo.getFat_mass(), unit_weight);
        String str_inorganic_salt_o = ReportFormatter.formatWithUnit(reportInfo.getBm_mass(), unit_weight);
        String str_muscle_o = ReportFormatter.formatByUnit(reportInfo.getMuscle_mass(), reportInfo.getMuscle_mass_lb(),unit_weight);
        String str_skeletal_muscle_o = ReportFormatter.formatWithUnit(reportInfo.getSkeletal_muscle_mass(), unit_weight);

        // The first four colours serve both as list dots and as ring segments, so ring segment i
        // matches list row i.
        int[] lineColor = new int[]{
                ReportColors.colorBlue, ReportColors.colorGreen,
                ReportColors.colorYellow, ReportColors.colorCyan,
                ReportColors.colorPurple, ReportColors.colorLime
        };

        List<String> listLabel = new ArrayList<String>();
        listLabel.add(str_body_water);
        listLabel.add(str_protein);
        listLabel.add(str_body_fat);
        listLabel.add(str_inorganic_salt);
        listLabel.add(str_muscle);
        listLabel.add(str_skeletal_muscle);

        List<String> listValue = new ArrayList<String>();
        listValue.add(str_body_water_o);
        listValue.add(str_protein_o);
        listValue.add(str_body_fat_o);
        listValue.add(str_inorganic_salt_o);
        listValue.add(str_muscle_o);
        listValue.add(str_skeletal_muscle_o);

        List<Bitmap> listBitmap = new ArrayList<Bitmap>();
        for (int i = 0; i < listLabel.size(); i++) {
            String str = listLabel.get(i);
            // Labels wrap at 330 px, so a long label can take several lines and push the rows
            // below it down.
            Bitmap bitmap = createTextBitmap(330, 0, str, 38, ReportColors.colorGray);
            listBitmap.add(bitmap);
        }

        // init size
        int x = 644;

        // draw 身体成分分析
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int draw_H = drawSectionTitle(canvas, 83, 307, title_p1, unit_name);
        // Approximates the list height as 218 px of fixed spacing plus every label's height.
        int text_h1 = 218;// 固定间距 加上所有文字的高度
        for (int i = 0; i < listBitmap.size(); i++) {
            Bitmap bitmap = listBitmap.get(i);
            text_h1 += bitmap.getHeight();// 高度
        }
        // The 803 px area between y 307 and the divider at 1110 holds the title and the list. One
        // third of the leftover space goes above the list.
        int y = 307 + draw_H + (803 - draw_H - text_h1) / 3;
        paint.setTextSize(38);
        paint.setColor(ReportColors.colorGray);
        int textTopY = y;
        for (int i = 0; i < listLabel.size(); i++) {
            Bitmap bitmap = listBitmap.get(i);
            String str = listValue.get(i);
            // 圆点与文字纵向居中
            float point_y = y + (bitmap.getHeight() - 32) / 2f;
            drawDot(canvas, x, point_y, 16, lineColor[i]);
            drawBitmap(canvas, bitmap, 701, y);
            Rect rect = measureTextSize(str, 38);
            int text_x = 1169;
            int text_y = y + (bitmap.getHeight() - rect.height()) / 2;
            drawTextAligned(canvas, str, text_x, text_y, false, paint, rect);
            // After the first four rows, a 2 px rule with 33 px on each side separates the muscle
            // rows. The other rows are 38 px apart.
            if (i == 0 || i == 1 || i == 2 || i == 4) {
                y += bitmap.getHeight() + 38;
            } else if (i == 3) {
                y += bitmap.getHeight() + 33;
                // 分隔线
                paint.setColor(ReportColors.colorGrayAlpha15);
                canvas.drawRect(x, y, text_x, y + 2, paint);
                paint.setColor(ReportColors.colorGray);
                y += 2 + 33;
            }
            // Adding the last label's height makes y the bottom of the list, which the ring uses
            // for centring.
            if (i == listLabel.size() - 1) {// 最后一行加上文字高度 得到文字区域的底部
                y += bitmap.getHeight();
            }
        }

        // draw 饼形图
        x = 151;
        // The 368 px ring is centred on the list: corY = textTopY + (list height - 368) / 2.
        int H = 368;
        // 让饼状图在文字区域内纵向居中
        int corY = textTopY + (y - textTopY - H) / 2;
        int point_size = LayoutMetrics.pickD(unit_weight == 3);
        int gray = ReportColors.colorGray;
        paint.setColor(gray);
        paint.setTextSize(point_size);
        // 绘制中心
        int score_y = corY + 118;
        Rect rect = measureTextSize(str_score, point_size);
        drawCenteredText(canvas, str_score, x + (H - rect.width()) / 2, score_y, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.5f);
        // The weight is drawn again as a 1.5 px stroke over its fill, which thickens the digits.
        drawCenteredText(canvas, str_score, x + (H - rect.width()) / 2, score_y, paint);

        // 画浅灰色线
        paint.setStyle(Paint.Style.FILL);
        score_y += rect.height() + 27;
        paint.setColor(ReportColors.colorGrayAlpha15);
        // The 196 px rule runs from 86 px to 282 px, centred in the 368 px ring width.
        canvas.drawRect(x + 86, score_y, x + 282, score_y + 2, paint);

        score_y += 2 + 20;
        paint.setColor(gray);
        paint.setTextSize(38);
        drawCenteredText(canvas, str_weight, x + (H - measureTextSize(str_weight, 38).width()) / 2, score_y, paint);

        // Ring shares are water, protein and fat as fractions of body weight, plus the rest. For
        // example, 40, 12 and 14 kg of 70 kg give 0.571, 0.171 and 0.200, leaving 0.057. A zero
        // weight makes the ratios non-finite.
        double[] ratios = new double[4];
        ratios[0] = reportInfo.getBody_water_mass() / reportInfo.getWeight_kg();
        ratios[1] = reportInfo.getPp_mass() / reportInfo.getWeight_kg();
        ratios[2] = reportInfo.getFat_mass() / reportInfo.getWeight_kg();
        // The remainder takes the fourth colour. If the three masses add up to more than the
        // weight, it is clamped to 0 and the first three arcs together pass 360 degrees.
        ratios[3] = 1 - ratios[0] - ratios[1] - ratios[2];
        if (ratios[3] < 0) {
            ratios[3] = 0;
        }
        drawCompositionPie(canvas, x, corY, H, ratios, lineColor);

    }

    /**
     * Draws a ring split into arcs sized by the fractions in list, starting at 12 o'clock and
     * running clockwise. A round cap covers the end of each arc. colorArray needs at least as many
     * entries as list.
     */
    public final void drawCompositionPie(Canvas canvas, int ox, int oy, int wh, double[] list, int[] colorArray) {// wh: 饼图的宽高
        // list 是各部分的占比 小于1
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        float cx = ox + wh / 2f;
        float cy = oy + wh / 2f;
        // The ring is inset 17 px, half of its 34 px stroke, so its outer edge touches the wh by
        // wh square. radius is the centre line of the stroke.
        float radius = wh / 2f - 17;
        float startX = ox + 17;
        float startY = oy + 17;
        float startW = ox + wh - 17;
        float startH = oy + wh - 17;
        RectF rectF = new RectF();
        rectF.left = startX;
        rectF.top = startY;
        rectF.right = startW;
        rectF.bottom = startH;

        // 画圆环
        float lastItemEnd = -90;
        // Arcs start at -90 degrees, which is the top in Android's clockwise angle system, and
        // each one starts where the previous one ended.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(34);

        for (int i = 0; i < list.length; i++) {
            // Each sweep is the fraction times 360, so 0.25 covers 90 degrees.
            float end = (float) (360 * list[i]);
            paint.setColor(colorArray[i]);
            canvas.drawArc(rectF, lastItemEnd, end, false, paint);
            lastItemEnd += end;
        }

        // 节点圆 要等画完圆环才开始画圆点（遮盖） 不然会有几个小缺角
        paint.setStyle(Paint.Style.FILL);
        // Caps are drawn after every arc so that each cap covers the seam between two arcs and is
        // not drawn over by the next arc.
        float agree = 0;
        for (int i = 0; i < list.length; i++) {
            agree += 360 * list[i];
            // The angle is measured clockwise from the top, so sin gives x and -cos gives y. After
            // a cumulative 0.25 the angle is 90 degrees and the cap lands at (cx + radius, cy).
            // When the fractions add up to 1, the last cap lands back at the top.
            float radin = (float) (agree / 180 * Math.PI);
            float x = (float) (Math.sin(radin) * radius + cx);
            float y = (float) (cy - Math.cos(radin) * radius);
            paint.setColor(colorArray[i]);
            canvas.drawCircle(x, y, 17, paint);
        }
    }
}
