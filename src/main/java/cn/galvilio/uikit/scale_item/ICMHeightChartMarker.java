/*
 * Draws a chart marker for height data. refreshContent fills two text fields from the point's list
 * entry. getOffsetForDrawingAtPoint chooses where the marker box sits relative to the touched
 * point. draw paints a filled bubble path with an arrow, then draws the inflated layout on top.
 * The box goes below the point when it is too close to the top and above it otherwise, and shifts
 * left near the right edge; draw repeats the same tests so the arrow lines up with that offset.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import app.ruler.HeightRulerHelper;
import app.units.DateUtils2;
import app.units.UnitConverter;

import cn.ajido.ajidohealth.R;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartHeight;
import cn.galvilio.uikit.ICMCommonTextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;

import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

import com.github.mikephil.charting.utils.MPPointF;

public class ICMHeightChartMarker extends MarkerView {
    public static final int arrowSize = CommonUtil.dpToPx(8);//三角箭头
    public static final int cornerRadius = CommonUtil.dpToPx(4);//marker四角圆角
    /**
     * Unit code passed to UnitConverter; only the value 1 makes refreshContent append the
     * centimetre label. setUnitAndUser changes it for the next refresh.
     */
    public int unit = 1;//单位
    public List<ICAFChartHeight> chartData;
    public ICAFUser user;
    public int color;
    /**
     * Touched point plus the base getOffset(), recorded in getOffsetForDrawingAtPoint before the
     * position adjustments are applied.
     */
    public float drawingPosX, drawingPosY;
    public ICMCommonTextView heightText;//身高数值
    public ICMCommonTextView ageText;//年龄

    public ICMHeightChartMarker(Context context, int markerBgColor, List<ICAFChartHeight> mData, int mUnit, ICAFUser user) {
        super(context, R.layout.icm_view_chart_market_height);
        heightText = findViewById(R.id.tv_height);
        ageText = findViewById(R.id.tv_age);
        chartData = mData;
        color = markerBgColor;
        unit = mUnit;
        this.user = user;
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        // A new Paint on each call, filled and antialiased in the marker colour.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setAntiAlias(true);
        View view = getChartView();
        float width = getWidth();
        float height = getHeight();
        // This call also updates drawingPosX and drawingPosY as a side effect.
        MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);
        // Saved so that the translate below is undone once the content has been drawn.
        int pos = canvas.save();
        Path path;
        // Same threshold as getOffsetForDrawingAtPoint: the box goes below the point, with square
        // corners and the arrow on the top edge pointing up.
        if (posY <= (height + arrowSize)) {
            path = new Path();
            path.moveTo(0, 0);
            // Three horizontal cases mirror the x offset. Near the right edge the arrow sits at
            // the right corner, past half the marker width it is centred, and otherwise it sits at
            // the left corner.
            if (posX > view.getWidth() - width) {
                path.lineTo(width - arrowSize, 0);
                // The tip is at y = 10 - arrowSize; if arrowSize is 16 px, the tip is 6 px above
                // the box top.
                path.lineTo(width, 10 - arrowSize);
                path.lineTo(width, 0);
            } else if (posX > width / 2) {
                path.lineTo(width / 2 - arrowSize / 2, 0);
                path.lineTo(width / 2, 10 - arrowSize);
                path.lineTo(width / 2 + arrowSize / 2, 0);
            } else {
                path.lineTo(0, 10 - arrowSize);
                path.lineTo(0 + arrowSize, 0);
            }
            path.lineTo(0 + width, 0);
            path.lineTo(0 + width, 0 + height);
            path.lineTo(0, 0 + height);
            path.lineTo(0, 0);
            // The path is built in box coordinates from (0,0) and moved to its final position in
            // one step.
            path.offset(posX + offset.x, posY + offset.y);
        } else {
            // Box above the point: a rounded rectangle traced clockwise from the top-left, with
            // the arrow on the bottom edge pointing down.
            path = new Path();
            path.moveTo(0 + cornerRadius, 0 + 0);
            path.lineTo(0 + width - cornerRadius, 0 + 0);
            // Top-right corner: a 90-degree arc starting at 270 degrees.
            path.arcTo(new RectF(0 + width - 2 * cornerRadius, 0 + 0, 0 + width, 0 + 0 + 2 * cornerRadius), 270, 90);
            if (posX > view.getWidth() - width) {
                // Right-edge case: the right side runs straight down to an arrow tip below the
                // bottom-right corner, so that corner is not rounded.
                path.lineTo(width, -10 + arrowSize + height);
                path.lineTo(width - arrowSize, height);
                path.lineTo(0 + cornerRadius, 0 + height);
                path.arcTo(new RectF(0, 0 + height - 2 * cornerRadius, 0 + 2 * cornerRadius, 0 + height), 90, 90);
            } else if (posX > width / 2) {
                path.lineTo(0 + width, 0 + height - cornerRadius);
                path.arcTo(new RectF(0 + width - 2 * cornerRadius, 0 + height - 2 * cornerRadius, 0 + width, 0 + height), 0, 90);
                path.lineTo(0 + width / 2 + arrowSize / 2, 0 + height);
                path.lineTo(0 + width / 2, -10 + height + arrowSize);
                path.lineTo(0 + width / 2 - arrowSize / 2, 0 + height);
                path.lineTo(0 + cornerRadius, 0 + height);
                path.arcTo(new RectF(0, 0 + height - 2 * cornerRadius, 0 + 2 * cornerRadius, 0 + height), 90, 90);
            } else {
                path.lineTo(0 + width, 0 + height - cornerRadius);
                path.arcTo(new RectF(0 + width - 2 * cornerRadius, 0 + height - 2 * cornerRadius, 0 + width, 0 + height), 0, 90);
                path.lineTo(0 + arrowSize, 0 + height);
                // Left case: the arrow tip is below the bottom-left corner, so the bottom-left arc
                // is skipped.
                path.lineTo(0, -10 + height + arrowSize);
                path.lineTo(0, 0 + height);
            }
            path.lineTo(0, 0 + cornerRadius);
            path.arcTo(new RectF(0, 0, 0 + 2 * cornerRadius, 0 + 2 * cornerRadius), 180, 90);
            path.offset(posX + offset.x, posY + offset.y);
        }
        canvas.drawPath(path, paint);
        // Moves the canvas origin to the box's top-left so the layout's children draw inside the
        // path.
        canvas.translate(posX + offset.x, posY + offset.y);
        // View.draw on the inflated layout paints the two text fields over the filled path.
        draw(canvas);
        canvas.restoreToCount(pos);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        super.refreshContent(e, highlight);
        // The entry's x is used as a list index, made non-negative and truncated; for example, x =
        // 3.0 reads chartData[3].
        int index = Math.abs((int) e.getX());
        String height = "";
        String age = "";
        // A null list, an out-of-range index, a missing height record or a null user all leave
        // both texts empty, which clears any earlier values.
        if (chartData != null && index >= 0 && index < chartData.size()) {
            ICAFChartHeight item = chartData.get(index);
            ICAFHeight icafHeight = item.getIcafHeight();
            if (icafHeight != null) {
                if (null != user) {
                    StringBuilder heightSb = new StringBuilder();
                    heightSb.append(UnitConverter.formatHeightEntity(item.getIcafHeight(), unit));
                    if (unit == 1) {
                        heightSb.append(" ");
                        heightSb.append(TranslatedStrings.getStringById(R.string.unit_height_cm));
                    }
                    height = heightSb.toString();
                    // Age is the month count between the user's birthday and this record's measure
                    // time, passed through HeightRulerHelper.formatFeetInches.
                    age = HeightRulerHelper.formatFeetInches(DateUtils2.monthsSinceDate( user.getBirthday(),icafHeight.getMeasure_time()));
                }
            }
        }
        heightText.setText(height);
        ageText.setText(age);
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        // Starts from a new point holding the base getOffset(); both coordinates are replaced
        // below.
        MPPointF offset = MPPointF.getInstance(getOffset().x, getOffset().y);
        drawingPosX = posX + offset.x;
        drawingPosY = posY + offset.y;
        View view = getChartView();
        float width = getWidth();
        float height = getHeight();
        // If the box plus the arrow would not fit above posY, it is placed below the point;
        // otherwise it goes above with 1 extra pixel. For example, with height 100 and arrowSize
        // 16, the above case gives -117 before the 6 dp lift.
        if (posY <= height + arrowSize) {
            offset.y = arrowSize;
        } else {
            offset.y = -height - arrowSize - 1;
        }
        // x matches the arrow cases in draw: shift left by the full width near the right edge, by
        // half the width when past width/2, and otherwise stay flush with the point.
        if (posX > view.getWidth() - width) {
            offset.x = -width;
        } else {
            offset.x = 0;
            if (posX > width / 2) {
                offset.x = -width / 2;
            }
        }
        // Lifted a further 6 dp in both cases; if 6 dp is 12 px, the example above ends at -129.
        offset.y -= CommonUtil.dpToPx(6.0f);
        return offset;
    }

    /**
     * Takes effect on the next refreshContent; the current texts are not redrawn.
     */
    public void setUnitAndUser(int unit, ICAFUser user) {
        this.unit = unit;
        this.user = user;
    }

    public float getDrawingPosX() {
        return drawingPosX;
    }

    public float getDrawingPosY() {
        return drawingPosY;
    }

}
