/*
 * Shows a tooltip for a highlighted chart entry from a list of body index records. refreshContent
 * writes the record's value and unit and its formatted measurement time into two text views. draw
 * paints a filled bubble with an arrow and then renders the layout on top. Both steps use the one
 * offset from getOffsetForDrawingAtPoint, which also records drawingPosX and drawingPosY. The
 * bubble goes below the point when there is too little room above it, and otherwise above. It is
 * left-, centre- or right-aligned depending on how close the point is to either chart edge.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.ui.utils.CommonUtil;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;

import app.units.DateUtils2;

import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

import com.github.mikephil.charting.utils.MPPointF;

public class ICMWeightChartMarker extends MarkerView {
    public static final int ARROW_SIZE = CommonUtil.dpToPx(8.0F);
    public static final int CORNER_RADIUS = CommonUtil.dpToPx(4.0F);

    public AppCompatTextView contentText;
    public AppCompatTextView timeText;
    /**
     * Looked up by the entry's x value, so the list order must follow the chart's x positions.
     */
    public List<ICAFBodyIndexInfo> indexInfos;
    public int fillColor;
    public float drawingPosX;
    public float drawingPosY;

    public float getDrawingPosX() {
        return drawingPosX;
    }

    public float getDrawingPosY() {
        return drawingPosY;
    }

    public ICMWeightChartMarker(Context context, List<ICAFBodyIndexInfo> infos, int color) {
        super(context, R.layout.icm_weight_chart_marker);
        contentText = findViewById(R.id.tv_content);
        timeText = findViewById(R.id.tv_time);
        indexInfos = infos;
        fillColor = color;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        super.refreshContent(e, highlight);

        // The value from e.getX() is truncated and made non-negative, so -2.7 selects index 2.
        int index = (int) e.getX();
        index = Math.abs(index);
        String content = "";
        // Both texts stay empty for a null list or an out-of-range index, clearing values from an
        // earlier highlight.
        String time = "";
        if (indexInfos != null && index >= 0 && index < indexInfos.size()) {
            ICAFBodyIndexInfo indexInfo = indexInfos.get(index);
            time = DateUtils2.formatDate(indexInfo.getMeasured_time());
            StringBuilder sb = new StringBuilder();
            // Value and unit are joined with no space between them, unlike a plain label.
            sb.append(indexInfo.getValue());
            sb.append(indexInfo.getUnit());
            content = sb.toString();
        }
        contentText.setText(content);
        timeText.setText(time);
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        // 绘制背景
        Paint fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);
        fillPaint.setAntiAlias(true);

        View chartView = getChartView();
        float width = getWidth();
        float height = getHeight();

        MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);

        // restoreToCount at the end undoes the translate, so the chart canvas is not left shifted.
        int saveId = canvas.save();
        Path path = new Path();
        // True puts the bubble under the point: square corners, arrow on the top edge pointing up,
        // tip ARROW_SIZE - 10 px above it.
        if (posY <= height + ARROW_SIZE) {
            path.moveTo(0, 0);
            if(posX > chartView.getWidth() - width) {
                path.lineTo(width - ARROW_SIZE, 0);
                path.lineTo(width, 0 - ARROW_SIZE + 10);

                path.lineTo(width, 0);
            } else {
                float midX = width/2.0f;
                // Compares the point with half the marker width, i.e. whether a centred bubble
                // fits to the left; the arrow is then centred at midX.
                if(posX > midX) {
                    path.lineTo(midX - ARROW_SIZE /2, 0);
                    path.lineTo(midX, 0 - ARROW_SIZE + 10);

                    path.lineTo(midX + ARROW_SIZE /2, 0);
                } else {
                    // Left-aligned: the tip sits at x = 0, directly above the point since offset.x
                    // is 0.
                    path.lineTo(0, 0 - ARROW_SIZE + 10);
                    path.lineTo(0 + ARROW_SIZE, 0);
                }
            }

            path.lineTo(0 + width, 0);
            path.lineTo(0 + width, 0 + height);
            path.lineTo(0 ,0 + height);
            path.lineTo(0 ,0 );
            path.offset(offset.x+posX, offset.y+posY);
        } else {
            // Bubble above the point: drawn clockwise from the top edge, rounding each corner with
            // a quarter arc except where the arrow points down.
            path.moveTo(0 + CORNER_RADIUS, 0);
            path.lineTo(0 + width - CORNER_RADIUS, 0);
            RectF topRightCorner = new RectF(0 + width - CORNER_RADIUS *2, 0, 0 + width, 0 + CORNER_RADIUS *2);
            path.arcTo(topRightCorner, 270,90);

            if(posX > chartView.getWidth() - width) {
                // Right-aligned: the bottom-right corner becomes the arrow, tip at (width, height
                // + ARROW_SIZE - 10), under the point because offset.x is -width.
                path.lineTo(0 + width, 0 + height + ARROW_SIZE - 10);
                path.lineTo(0 + width - ARROW_SIZE, 0 + height);
                path.lineTo(0 + CORNER_RADIUS, 0 + height);
                RectF bottomLeftCorner = new RectF(0 + 0, 0+height - CORNER_RADIUS *2, 0 + 0 + CORNER_RADIUS *2, 0+height);
                path.arcTo(bottomLeftCorner, 90,90);
            } else {
                float midX = width/2.0f;
                if(posX > midX) {
                    path.lineTo(0 + width, 0 + height - CORNER_RADIUS);
                    RectF bottomRightCorner = new RectF(0 + width - CORNER_RADIUS *2, 0+height - CORNER_RADIUS *2, 0 + width, 0+height);
                    path.arcTo(bottomRightCorner, 0,90);
                    path.lineTo(0 + midX + ARROW_SIZE /2, 0 + height);
                    path.lineTo(0 + midX, 0 + height + ARROW_SIZE - 10);
                    path.lineTo(0 + midX - ARROW_SIZE /2, 0 + height);
                    path.lineTo(0 + CORNER_RADIUS, 0 + height);
                    RectF bottomLeftCorner = new RectF(0 + 0, 0+height - CORNER_RADIUS *2, 0 + 0 + CORNER_RADIUS *2, 0+height);
                    path.arcTo(bottomLeftCorner, 90, 90);

                } else {
                    path.lineTo(0 + width, 0 + height - CORNER_RADIUS);
                    RectF bottomRightCorner = new RectF(0 + width - CORNER_RADIUS *2, 0+height - CORNER_RADIUS *2, 0 + width, 0+height);
                    path.arcTo(bottomRightCorner, 0,90);
                    path.lineTo(0 + ARROW_SIZE, 0 + height);
                    path.lineTo(0 + 0, 0 + height + ARROW_SIZE - 10);
                    path.lineTo(0 + 0, 0 + height);
                }
            }

            // Each branch finishes on the left side, so this edge and the top-left arc close the
            // outline at (CORNER_RADIUS, 0).
            path.lineTo(0 ,0+ CORNER_RADIUS);
            RectF topLeftCorner = new RectF(0 + 0, 0 + 0, 0 + 0 + CORNER_RADIUS *2, 0 + 0 + CORNER_RADIUS *2);
            path.arcTo(topLeftCorner, 180,90);
            path.offset(offset.x+posX, offset.y+posY);
        }
        canvas.drawPath(path, fillPaint);

        // Translating only after drawPath, since the path already carries the offset; the
        // inherited draw then paints the text views at the bubble's corner.
        canvas.translate(offset.x+posX, offset.y+posY);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {

        // Both coordinates are replaced below; the configured offset only feeds drawingPosX and
        // drawingPosY.
        MPPointF offset = MPPointF.getInstance(getOffset().x, getOffset().y);
        drawingPosX = offset.x + posX;
        drawingPosY = offset.y + posY;

        View chartView = getChartView();

        float width = getWidth();
        float height = getHeight();

        // E.g. height 60 and ARROW_SIZE 24 place any posY up to 84 below; larger posY fits bubble,
        // arrow and a 1 px gap above.
        if(posY <= height + ARROW_SIZE) {
            offset.y = ARROW_SIZE;
        } else {
            offset.y = -height-ARROW_SIZE-1;
        }

        // E.g. chart 1000 px, marker 200 px: posX 900 gives -200, 500 gives -100, 50 gives 0.
        if(posX > chartView.getWidth() - width) {
            offset.x = -width;
        } else {
            offset.x = 0;
            float midX = width/2.0f;
            if(posX > midX) {
                offset.x = -midX;
            }
        }

        // A final 6 dp lift applies to both vertical placements.
        offset.y -= CommonUtil.dpToPx(6.0F);
        return offset;
    }
}
