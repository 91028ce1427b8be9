/*
 * Drives a line chart of height measurements. setData copies the records and builds one point for
 * each record with a positive centimetre value, plus seven reference curves when every record
 * carries seven standard values. refreshChart then styles the data sets, sets the axis bounds and,
 * after a short delay, scrolls to the newest point. setupChart must run first, because
 * refreshChart reads back the marker it installs. Dragging, tapping or stepping through points
 * recomputes the visible index window from the viewport translation, gives the renderer that
 * window's lowest and highest points, and sends the listener a start–end date label.
 */
package app.chart2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;

import cn.ajido.ajidohealth.R;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.FontUtils;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartHeight;
import cn.galvilio.ui.utils.scale_page.chart_data.views.ICAFLineChart;
import cn.galvilio.uikit.rulser_height.ICMChartHeightView;
import cn.galvilio.uikit.scale_item.ICMHeightChartMarker;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import app.ruler.HeightRulerHelper;
import app.ui.style.ViewStyler;
import app.units.DateUtils2;
import app.units.UnitConverter;

import com.github.mikephil.charting.data.LineData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 这个类用于驱动图表控件
 */
public class ChartHeightViewsManager {
    /**
     * Colour read once at construction and used for the measured line, its circles, its value
     * labels, its fill and the marker.
     */
    public int heightColor = ViewStyler.getHeightColor();

    /**
     * 默认单位
     */
    public int unit = 1;


    /**
     * Chart being driven. It is set only in the constructor and never replaced.
     */
    public ICAFLineChart chart;

    /**
     * 原始数据
     */
    public List<ICAFChartHeight> heights = new ArrayList<>();

    /**
     * 图表数据
     */
    public ArrayList<Entry> entries = new ArrayList<>();

    /**
     * 七段图标数据
     */
    public List<List<Entry>> standardEntries = new ArrayList<>();

    public Context context;

    /**
     * Receives the "start - end" label built by notifyRangeChanged. While it is null, labels are
     * built but not reported.
     */
    public ICMChartHeightView.TitleChangeListener listener;
    /**
     * Number of points shown in the viewport at once. It sizes the highlight window, the x-axis
     * label count and the visible x range.
     */
    public int visibleCount = 15;

    /**
     * view宽度
     */
    public float widthPx;

    /**
     * 单项宽度
     */
    public float itemWidth;

    /**
     * 类型
     */
    public int type;

    /**
     * 用户
     */
    public ICAFUser user;

    public static String TAG = "ChartHeightViewsManager";

    /**
     * Only stores the references. The chart is configured by setupChart, which must be called
     * before setData.
     */
    public ChartHeightViewsManager(ICAFLineChart chart, Context context) {
        this.context = context;
        this.chart = chart;
    }



    /*******************************************************图表使用方法***********************************************************/

    /***LineChart 显示最新数据  ***/
    private void showLatest() {
        // With no plotted points there is nothing to scroll to and no window to highlight.
        if (entries.isEmpty()) return;
        chart.moveViewToX(entries.get(entries.size() - 1).getX());
        // The window is the last visibleCount records. For example, 20 records with visibleCount
        // 15 give indices 5 to 19.
        int postion = heights.size() - visibleCount;
        int lastPosition = postion + visibleCount - 1;
        // When all records fit, the window is the whole list. For example, 6 records give 0 to 5.
        if (heights.size() <= visibleCount) {
            postion = 0;
            lastPosition = heights.size() - 1;
        }
        highlightRange(postion, lastPosition);

    }


    /**
     * LineChart 点击查看历史
     */
    private void openHistory() {
        // Only the first highlight is used. Its x value equals the record's index in heights,
        // because setData builds entries that way.
        Highlight[] highlighted = chart.getHighlighted();
        int index = -1;
        if (highlighted != null && highlighted.length > 0) {
            index = (int) highlighted[0].getX();
        }
        ICAFHeight aHeight = null;
        // An index outside heights, or a record without a measurement entity, opens nothing.
        if (index >= 0 && index < heights.size()) {
            ICAFChartHeight icafChartHeight = heights.get(index);
            aHeight = icafChartHeight.getIcafHeight();
        }
        if (aHeight == null) {
            return;
        }
        // Opens the height history page, passing the selected measurement as a serializable extra.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/ic_common/page/device_ruler_height_history")
                .withSerializable("PAGE_TRANSPORT_VALUE_HEIGHT", aHeight)
                .navigation();
    }





    /**
     * Finds the lowest and highest positive value in heights from postion to lastPosition and
     * reports the window's date label. It then gives the matching chart entries to the renderer as
     * min and max points. It does nothing when the renderer is missing or heights is empty.
     */
    public final void highlightRange(int postion, int lastPosition) {
        if (chart.getICAFRenderer() == null || heights == null || heights.size() <= 0) {
            return;
        }

        int indexMax = 0, indexMin = 0;
        double valueMax = 0, valueMin = 0;
        // If the window is outside heights, the scan and the label are skipped and both indices
        // stay 0. The renderer then receives the entry at x 0, or null if record 0 has no plotted
        // point.
        if (postion >= 0 && postion < heights.size() && lastPosition >= 0 && lastPosition < heights.size()) {
            for (int j = postion; j <= lastPosition; j++) {
                double value = heights.get(j).getfValueCm();
                // Non-positive values were never plotted by setData, so they cannot become the min
                // or max.
                if (value <= 0) {
                    continue;
                }
                // The first positive value seeds both extremes. The comparisons below then set
                // both indices to j. Example: values 100, 0, 98, 102 over 0..3 seed 100 at j 0,
                // skip j 1, take min 98 at j 2 and take max 102 at j 3.
                if (valueMin == 0 || valueMax == 0) {
                    valueMin = heights.get(j).getfValueCm();
                    valueMax = valueMin;
                    indexMin = postion;
                    indexMax = postion;
                }
                // Because the comparisons use <= and >=, equal values move the extreme to the
                // later index.
                if (value <= valueMin) {
                    indexMin = j;
                    valueMin = value;
                }
                if (value >= valueMax) {
                    indexMax = j;
                    valueMax = value;
                }
            }


            // The label is reported only for a window that lies inside heights.
            notifyRangeChanged(postion, lastPosition);
        }
        // getEntryAt matches by x, so a record without a plotted point gives null here.
        Entry eMin = getEntryAt(indexMin);
        Entry eMax = getEntryAt(indexMax);
        chart.getICAFRenderer().setMaxEntry(eMax);
        chart.getICAFRenderer().setMinEntry(eMin);
        chart.invalidate();
    }







    /**
     * LineChart 滑动监听
     */
    public final void setupGestureListener() {
        // Only translate events do work. Scale events are ignored.
        chart.setOnChartGestureListener(new OnChartGestureListener() {
            // Holds the translation seen at the previous translate event. moveView compares it
            // with the current translation, so a change under one pixel does not recompute the
            // window.
            private float cdt = chart.getViewPortHandler().getTransX();

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
                // The previous translation is passed first, and the current one is stored
                // afterwards for the next event.
                moveView(cdt);
                cdt = chart.getViewPortHandler().getTransX();
            }
        });
    }

    /**
     * Pads the value range by a margin that grows with the spread, never goes below 0, and copies
     * the bounds to both y axes. Example: min 98 and max 104 give a range of 6, which falls in the
     * <= 10 step and yields 88 to 114. Min 3 and max 5 give a range of 2 and yield 1 to 7. The
     * parameters are max first, then min.
     */
    public final void setAxisRange(double maxl, double minl) {
        float max = (float) maxl;
        float min = (float) minl;
        float range = max - min;

        if (range <= 2) {
            // A padded minimum at or below 0 is clamped to 0. For example, min 1 with a range of 2
            // gives an axis starting at 0.
            if (min - 2 <= 0) {
                chart.getAxisLeft().setAxisMinimum(0);
            } else {
                chart.getAxisLeft().setAxisMinimum(min - 2);
            }
            chart.getAxisLeft().setAxisMaximum(max + 2);
        } else if (range <= 5) {
            if (min - 4 <= 0) {
                chart.getAxisLeft().setAxisMinimum(0);
            } else {
                chart.getAxisLeft().setAxisMinimum(min - 4);
            }
            chart.getAxisLeft().setAxisMaximum(max + 4);
        } else if (range <= 10) {
            if (min - 10 <= 0) {
                chart.getAxisLeft().setAxisMinimum(0);
            } else {
                chart.getAxisLeft().setAxisMinimum(min - 10);
            }
            chart.getAxisLeft().setAxisMaximum(max + 10);
        } else if (range <= 20) {
            if (min - 10 <= 0) {
                chart.getAxisLeft().setAxisMinimum(0);
            } else {
                chart.getAxisLeft().setAxisMinimum(min - 10);
            }
            chart.getAxisLeft().setAxisMaximum(max + 10);

        } else if (range <= 30) {
            if (min - 20 <= 0) {
                chart.getAxisLeft().setAxisMinimum(0);
            } else {
                chart.getAxisLeft().setAxisMinimum(min - 20);
            }
            chart.getAxisLeft().setAxisMaximum(max + 20);

        } else if (range <= 40) {
            if (min - 50 <= 0) {
                chart.getAxisLeft().setAxisMinimum(0);
            } else {
                chart.getAxisLeft().setAxisMinimum(min - 50);
            }
            chart.getAxisLeft().setAxisMaximum(max + 50);

        } else if (range <= 50) {
            if (min - 80 <= 0) {
                chart.getAxisLeft().setAxisMinimum(0);
            } else {
                chart.getAxisLeft().setAxisMinimum(min - 80);
            }
            chart.getAxisLeft().setAxisMaximum(max + 80);

        } else {
            if (min - 100 <= 0) {
                chart.getAxisLeft().setAxisMinimum(0);
            } else {
                chart.getAxisLeft().setAxisMinimum(min - 100);
            }
            chart.getAxisLeft().setAxisMaximum(max + 100);
        }

        // setupChart shows only the right axis, so it takes the bounds just set on the left axis.
        chart.getAxisRight().setAxisMinimum(chart.getAxisLeft().getAxisMinimum());
        chart.getAxisRight().setAxisMaximum(chart.getAxisLeft().getAxisMaximum());
    }


    /**
     * 初始化图表样式
     */

    @SuppressWarnings("deprecation")
    public void setupChart() {

        // Both the context and the chart are needed to read colours and apply settings.
        if (context == null || chart == null) {
            return;
        }


        chart.setNoDataTextColor(context.getResources().getColor(R.color.grey_500));
        // no description text

        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);

        chart.setDrawBorders(false);


        chart.setBorderWidth(2);

        // enable touch gestures
        chart.setTouchEnabled(true);
        // enable scaling and dragging
        chart.setDragEnabled(true);
        // Scaling is off, so the viewport width stays at visibleCount points and the itemWidth
        // arithmetic in updateViewport holds.
        chart.setScaleEnabled(false);
        // 关闭双击
        chart.setDoubleTapToZoomEnabled(false);
        // Dragging across the chart moves the highlight along with it.
        chart.setHighlightPerDragEnabled(true);
        chart.setScaleX(1);
        chart.setScaleY(1);
        chart.setPinchZoom(true);
        // Plays a 1000 ms animation on both axes when data is drawn.
        chart.animateXY(1000, 1000);
        chart.getLegend().setForm(Legend.LegendForm.NONE);

        // One colour is shared by the x-axis line, the x grid, the right-axis line and the right
        // grid.
        int text = ResourceUtils.getColor(R.color.icm_color_de);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineColor(text);
        xAxis.setGridColor(text);

        xAxis.enableGridDashedLine(2, 2, 0);
        xAxis.setDrawLabels(true);
        xAxis.setTextSize(10);
        xAxis.setTextColor(ResourceUtils.getColor(R.color.icm_gray_b0b0b0));
        xAxis.setTypeface(FontUtils.getTypeface("fonts/GravityNormal.otf"));
        xAxis.setAvoidFirstLastClipping(false);
        // A granularity of 1 keeps labels on whole x values, and each whole x value is a record
        // index.
        xAxis.setGranularity(1f);

        // Turns an x value into a record index and labels it with that record's day, month or year
        // number, depending on type 1011, 1012 or 1013. Other types, and indices outside heights,
        // give an empty label.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int position = Math.abs((int) value);
                if (position < 0||position>=heights.size()) {
                    return "";
                }
                ICAFChartHeight iCAFChartHeight = heights.get(position);
                String strKey = "";

                switch (type) {
                    case 1011:
                        strKey = String.valueOf(iCAFChartHeight.getDay());
                        break;

                    case 1012:
                        strKey = String.valueOf(iCAFChartHeight.getMonth());
                        break;

                    case 1013:
                        strKey = String.valueOf(iCAFChartHeight.getYear());
                        break;
                    default:
                        break;
                }
                return strKey;


            }
        });


        YAxis leftAxis = chart.getAxisLeft();
        // The left axis is hidden but still holds the bounds that setAxisRange copies to the right
        // axis.
        leftAxis.setEnabled(false);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(true);
        rightAxis.setDrawGridLines(true);
        rightAxis.setGridColor(text);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setAxisLineColor(text);
        rightAxis.setTextSize(10);
        rightAxis.setTextColor(ResourceUtils.getColor(R.color.icm_gray_b0b0b0));
        rightAxis.setTypeface(FontUtils.getTypeface("fonts/GravityNormal.otf"));
        rightAxis.setXOffset(15);

        rightAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The axis value is multiplied by 100 and truncated before conversion. For
                // example, 120.5 becomes 12050, which is then formatted in the current unit.
                int height = (int) (value * 100);
                return UnitConverter.formatDistance(height, unit);

            }
        });

        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Centres the viewport on the selected point over 500 ms, using the axis of the
                // data set that was hit.
                chart.centerViewToAnimated(e.getX(), e.getY(), ((LineData) chart.getData()).getDataSetByIndex(h.getDataSetIndex()).getAxisDependency(), 500);

                // Marks the point in the renderer and recomputes the visible window.
                highlightEntry(e);
                log(TAG, "setOnChartValueSelectedListener onValueSelected  X:" + e.getX());

            }

            @Override
            public void onNothingSelected() {
                // Clears the renderer's selected point and recomputes the window from the current
                // scroll position.
                highlightEntry(null);
                log(TAG, "setOnChartValueSelectedListener onNothingSelected");
            }
        });

        ICMHeightChartMarker mv = null;
            // The marker receives the colour, the heights list, the unit and the user.
            // refreshChart later updates its unit and user.
            mv = new ICMHeightChartMarker(context, heightColor, heights, unit, user);

        // Set the marker to the chart
        mv.setChartView(chart);
        chart.setMarker(mv);
        // Tapping the marker opens the history page for the current highlight.
        chart.setOnMarkerClickListener(() -> openHistory());
    }


    /**
     * Allows or blocks selecting a point by tapping. It is ignored while there is no chart.
     */
    public void setHighlightPerTap(boolean enable) {
        if (chart == null) {
            return;
        }
        chart.setHighlightPerTapEnabled(enable);
    }

    /**
     * Stores the receiver for the date-range labels built by notifyRangeChanged.
     */
    public void setOnHeightChangeListener(ICMChartHeightView.TitleChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Turns all touch handling on the chart on or off, including dragging, tapping and the marker
     * tap.
     */
    public void setTouchEnabled(boolean enabled) {
        if (chart == null) {
            return;
        }
        chart.setTouchEnabled(enabled);

    }


    /**
     * Builds the label from the records at both ends of the window. Type 1011 uses full dates,
     * 1012 uses month and year, and 1013 uses each record's year key. Both indices must lie inside
     * heights, which highlightRange checks before calling.
     */
    public final void notifyRangeChanged(int postion, int lastPoison) {
        if (heights == null) {
            return;
        }

        String strFaceStartTime = "";
        String strFaceEndTime = "";
        ICAFChartHeight icafChartHeightStart = heights.get(postion);
        ICAFChartHeight icafChartHeightEnd = heights.get(lastPoison);
        switch (type) {
            case 1011:
                strFaceStartTime = DateUtils2.formatDate(icafChartHeightStart.getMeasured_time());
                strFaceEndTime = DateUtils2.formatDate(icafChartHeightEnd.getMeasured_time());
                break;

            case 1012:
                strFaceStartTime = DateUtils2.formatMonthYear(icafChartHeightStart.getMeasured_time());
                strFaceEndTime = DateUtils2.formatMonthYear(icafChartHeightEnd.getMeasured_time());
                break;

            case 1013:
                strFaceStartTime = icafChartHeightStart.getStrKeyYear();
                strFaceEndTime = icafChartHeightEnd.getStrKeyYear();
                break;
            default:
                break;
        }
        // Unknown types, or an empty start or end string, report nothing.
        if (TextUtils.isEmpty(strFaceStartTime) || TextUtils.isEmpty(strFaceEndTime)) {
            return;
        }

        String date = strFaceStartTime + " - " + strFaceEndTime;
        if (listener != null) {
            listener.onChange(date);
        }
    }

    /**
     * LineChart 使用  计算范围
     *
     * @param translateX
     */
    public final void moveView(float translateX) {
        // Gesture path: not forced, so translation changes under one pixel are skipped.
        updateViewport(translateX, false);
    }

    /**
     * 刷新可视区域
     *
     * @param translateX
     * @param force
     */
    public final void updateViewport(float translateX, boolean force) {
        if (chart == null) {
            return;
        }
        // Current horizontal translation of the content. It is negated below to give the distance
        // scrolled from the first point.
        float viewTranslateX = chart.getViewPortHandler().getTransX();
        // check if is notify changed by user clicking data
        if (!force) {
            // check if is just a simple resize, do nothing
            float colorIndex = Math.abs(translateX - viewTranslateX);
            // Only a move of at least one pixel since the caller's translation recomputes the
            // window. Forced calls skip this check, and the check is the only use of translateX.
            if (colorIndex < 1) {
                return;
            }
        }

        int position, lastPosition;
        if (widthPx <= 0 || itemWidth <= 0) {
            widthPx = chart.getContentRect().width();
            // One item spans the gap between two adjacent points, so the count of visible gaps is
            // visibleCount - 1. For example, a 700 px content width with 15 visible points gives
            // 50 px per item. Both values are computed while either is still 0 or less; setData
            // clears itemWidth, so a new visibleCount is used.
            itemWidth = widthPx / (visibleCount - 1);
        }

        // A distance of zero or less means the chart is at its start, and the window is the first
        // visibleCount records.
        float distance = -viewTranslateX;
        if (distance <= 0) {
            position = 0;
            lastPosition = position + visibleCount - 1;
        } else {
            // The scroll needed to bring the last record to the right edge. For example, 20
            // records, 15 visible and 50 px items give 250 px.
            float maxDistance = (heights.size() - visibleCount) * itemWidth;
            if (distance < maxDistance) {
                // Remainder of the distance over itemWidth, in hundredths of a pixel. For example,
                // 130 px over 50 px items gives 13000 % 5000 = 3000.
                int colorIndex = (int) (distance * 100) % (int) (itemWidth * 100);

                log(TAG, "distance % widthItem" + colorIndex);
                // A remainder of at least 0.1 px means the first point is partly scrolled out. The
                // window then starts at the next whole point and spans one fewer: 130 / 50 = 2
                // gives position 3 and lastPosition 16. A distance of 100 has remainder 0 and
                // gives 2 to 16.
                if (colorIndex >= 10) {
                    position = ((int) (distance / itemWidth)) + 1;
                    lastPosition = position + visibleCount - 2;
                } else {
                    position = Math.round(distance / itemWidth);
                    lastPosition = position + visibleCount - 1;
                }
            } else {
                // Past the end, the window is the last visibleCount records. With fewer records
                // than visibleCount this start is negative, and highlightRange then skips the
                // scan.
                position = heights.size() - visibleCount;
                lastPosition = position + visibleCount - 1;
            }
        }


        log(TAG, "updateMoveView()" + " distance:" + distance + " item:" + itemWidth
                + "  width:" + widthPx + " position:" + position + " lastPosition:" + lastPosition);


       // The computed window drives the min and max points and the date label.
       highlightRange(position,lastPosition);
    }

    /**
     * Passes the selected entry, or null, to the renderer, then forces a viewport refresh.
     */
    public final void highlightEntry(Entry e) {
        if (chart.getICAFRenderer() != null) {
            chart.getICAFRenderer().setSelectedEntry(e);
        }
        float distance = 0;
        if (e == null) {
            // With no entry, the current translation is passed. Because force is true, the window
            // always comes from the chart's present scroll position.
            distance = chart.getViewPortHandler().getTransX();
        } else {
            distance = e.getX() * itemWidth;
        }

        updateViewport(distance, true);
    }




    public final void log(String tag, String msg) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
            return;
        }
    }


    /***
     * 清空highlight
     */
    public void clearHighlight() {
        if (chart == null) {
            return;
        }
        // A null highlight with the listener enabled makes the chart call onNothingSelected, which
        // also clears the renderer's selection.
        chart.highlightValue(null, true);
    }

    /**
     * 创建标准曲线数据集
     *
     * @param entries
     */
    public final LineDataSet createDataSet(List<Entry> entries, int colorIndex) {

        // colorIndex selects one of the range colours. createStandardDataSets passes 0 to 6, one
        // for each reference curve.
        int color = HeightRulerHelper.getRangeColors()[colorIndex];

        LineDataSet dataSet = new LineDataSet(entries, "");

        dataSet.setDrawHorizontalHighlightIndicator(false);

        // Reference curves cannot be highlighted, so taps and drags select points only on the
        // measured line.
        dataSet.setHighlightEnabled(false);

        dataSet.setCubicIntensity(0.2f);
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        dataSet.setColor(color);
        dataSet.setLineWidth(1);
        // Dashes of 5 dp with 3 dp gaps, converted to pixels.
        dataSet.enableDashedLine(CommonUtil.dpToPx(5), CommonUtil.dpToPx(3), 0f);

            dataSet.setDrawValues(false);
        dataSet.setDrawCircles(false);

        return dataSet;
    }


    /**
     * Replaces all chart state with the given records and redraws through refreshChart.
     */
    public void setData(List<ICAFChartHeight> originalHeights,
                        int type,
                        ICAFUser user,
                        int unit
                        )
{

this.user=user;
this.unit=unit;
this.type=type;
        // Types 1011, 1012 and 1013 give 15, 12 and 8 visible points. Any other type keeps the
        // previous visibleCount.
        switch (this.type) {

            case 1011:
                visibleCount = 15;
                break;
            case 1012:
                visibleCount = 12;
                break;
            case 1013:
                visibleCount = 8;
                break;
            default:
                break;
        }
        itemWidth = 0;

    // The list is cleared and refilled in place, so every holder of heights keeps the same list
    // object.
    heights.clear();
            heights.addAll(originalHeights);
        // 刷新图标数据


        entries.clear();

        // Seven empty lists are created, one for each reference curve, and rebuilt on every call.
        standardEntries.clear();
        for (int i = 0; i < 7; i++) {
            standardEntries.add(new ArrayList<>());
        }
        // An entry's x is the record's index in originalHeights, not its position in entries.
        // Values 100, 0, 101 give entries at x 0 and 2, leaving a gap at 1.
        for (int i = 0; i < originalHeights.size(); i++) {
            ICAFChartHeight iCAFChartHeight = originalHeights.get(i);
            float value = iCAFChartHeight.getfValueCm();
            if (value > 0) {
                entries.add(new Entry(i, value));
            }// 折线数据

            // Only records with exactly seven standard values add reference points. Curves skip
            // the x of any other record.
            if (iCAFChartHeight.getListStandard() != null && iCAFChartHeight.getListStandard().size() == 7) {
                for (int j = 0; j < 7; j++) {
                    standardEntries.get(j).add(new Entry(i, iCAFChartHeight.getListStandard().get(j)));
                }
            }

        }

        refreshChart();
    }

    public final void refreshChart() {
        if (context == null || chart == null) {
            return;
        }

        // The cast needs the ICMHeightChartMarker installed by setupChart.
        ICMHeightChartMarker heightChartMarker = (ICMHeightChartMarker) chart.getMarker();
        heightChartMarker.setUnitAndUser(unit,user);
        chart.zoomToCenter(0, 0);
        chart.setAutoScaleMinMaxEnabled(true);

        // Bounds cover both measured and reference values. computeAxisBounds returns {min, max},
        // so the order is swapped for setAxisRange.
        double[] range = computeAxisBounds();
        setAxisRange(range[1], range[0]);


        LineDataSet dataSet = new LineDataSet(entries, "");

        dataSet.setDrawHorizontalHighlightIndicator(false);

        dataSet.setCubicIntensity(0.2f);
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        // The line is drawn at half alpha, while circles and value labels use the full colour.
        dataSet.setColor(ViewStyler.withAlpha(0.5f, heightColor));
        dataSet.setLineWidth(2);

        dataSet.setDrawValues(true);
        dataSet.setValueTextSize(10f);
        dataSet.setValueTextColor(heightColor);
        dataSet.setValueTypeface(FontUtils.getTypeface("fonts/GravityBold.otf"));
        dataSet.setDrawCircles(true);

        dataSet.setCircleColor(heightColor);
        dataSet.setCircleRadius(4);
        dataSet.setCircleHoleColor(ResourceUtils.getColor(R.color.white));
        dataSet.setCircleHoleRadius(2);

        dataSet.setDrawFilled(true);
        // SDK 18 及以上使用渐变填充
        if (Utils.getSDKInt() >= 18) {
            Drawable drawable = ViewStyler.createFadeGradient( heightColor);
            dataSet.setFillDrawable(drawable);
        } else {
            dataSet.setFillColor(heightColor);
        }
        // Each point label uses its x as a record index and shows that record's height in the
        // current unit. An index past heights, or a record without a measurement entity, gives an
        // empty label.
        dataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getPointLabel(Entry es) {
                int index = Math.abs((int) es.getX());
                if (index >= heights.size()) {
                    return "";
                }
                ICAFChartHeight iCAFChartHeight = heights.get(index);
                ICAFHeight icafHeight = iCAFChartHeight.getIcafHeight();
                if (icafHeight != null) {
                    return UnitConverter.formatHeightEntity(icafHeight, unit);
                }
                return "";

            }
        });

        // With no plotted points, the chart is cleared and shows the no-data text instead.
        if (entries != null && entries.size() > 0) {

            // set data
            setupGestureListener();
            // The measured line goes first, at data set index 0, which moveHighlight highlights.
            List dataSets = new ArrayList<>();


            dataSets.add(dataSet);

            // The result is null unless all seven reference curves have points. Then only the
            // measured line is drawn.
            List<LineDataSet> defaultDataSets = createStandardDataSets();
            if (defaultDataSets != null) {
                dataSets.addAll(defaultDataSets);
            }


            LineData lineChartData = new LineData(dataSets);


            chart.setData(lineChartData);

            chart.notifyDataSetChanged();
            chart.getXAxis().setAxisMinimum(0);
            // The x axis spans record indices. When there are more records than fit, 0.03 is added
            // past the last index.
            chart.getXAxis().setAxisMaximum(heights.size() > visibleCount ? heights.size() - 1 + 0.03F : (heights.size() - 1));
            chart.getXAxis().setLabelCount(visibleCount);
            // Fixing the visible x range at visibleCount - 1 index units shows exactly
            // visibleCount points.
            chart.setVisibleXRange(visibleCount - 1, visibleCount - 1);
                log(TAG, "lineChart ScaleX:" + chart.getScaleX());
            // The renderer is given the same window size.
            chart.getICAFRenderer().setVisibleCount(visibleCount);


            chart.invalidate();
            // 延迟跳转到最新数据

            new Handler().postDelayed(() -> {
                // Runs 200 ms later on a Handler bound to the calling thread's looper.
                showLatest();

            }, 200);

        } else {
            chart.clear();
            chart.setNoDataText(TranslatedStrings.getStringById(R.string.common_no_data));
            chart.invalidate();
        }
    }
    /**
     * Linear search by x. It returns null when the record at that index has no plotted point: with
     * entries at x 0 and 2, index 1 gives null.
     */
    public final Entry getEntryAt(int index) {


        if (entries != null) {
            for (Entry entry : entries) {
                if (entry.getX() == index) {
                    return entry;
                }
            }
        }


        return null;
    }


    /**
     * Returns {smallest, largest} y after sorting. A single value gives it twice, and an empty
     * list gives {0, 0}.
     */
    public double[] computeRange(List<Entry> entityList) {
        double[] range = new double[2];

        List<Float> yValue = new ArrayList<>();
        for (Entry iCAFChartHeightEntity : entityList) {
            yValue.add((float) iCAFChartHeightEntity.getY());

        }

        Collections.sort(yValue);
        double firstValue = 0;
        double secondValue = 0;
        if (yValue.size() > 1) {
            firstValue = yValue.get(0);
            secondValue = yValue.get(yValue.size() - 1);
        } else {
            if (yValue.size() > 0) {
                firstValue = yValue.get(0);
                secondValue = yValue.get(0);
            }
        }

        range[0] = firstValue;
        range[1] = secondValue;
        return range;
    }

    /**
     * Returns null unless each of the seven reference lists has at least one point. Otherwise it
     * returns one dashed data set per list, in order.
     */
    public final List<LineDataSet> createStandardDataSets() {
        if (!hasAllStandard()) {
            return null;
        }
        List<LineDataSet> defaultDataSets = new ArrayList<>();

        for (int i = 0; i < 7; i++) {
            defaultDataSets.add(createDataSet(standardEntries.get(i), i));
        }

        return defaultDataSets;
    }

    /**
     * Maps an x value to its position in entries, and returns 0 when no entry has that x. With
     * entries at x 0, 2 and 3, x 2 gives 1.
     */
    public final int indexOfEntry(float index) {

        int index_entry = 0;
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getX() == index) {
                index_entry = i;
                break;
            }
        }


        return index_entry;

    }

    /**
     * Combines measured and reference values. A single value is padded to ±5: 100 gives 95 to 105,
     * which setAxisRange then widens to 85 to 115.
     */
    public final double[] computeAxisBounds() {
        List<Entry> allEntries = new ArrayList<>();
        allEntries.addAll(entries);
        for (List<Entry> list : standardEntries) {
            allEntries.addAll(list);
        }
        if (allEntries.size() == 1) {
            return new double[]{allEntries.get(0).getY() - 5, allEntries.get(0).getY() + 5};
        }


        return computeRange(allEntries);

    }

    /**
     * True only when there are seven reference lists and none of them is empty.
     */
    public final boolean hasAllStandard() {
        if (standardEntries == null || standardEntries.size() != 7) {
            return false;
        }
        for (List<Entry> list : standardEntries) {
            if (list.size() <= 0) {
                return false;
            }
        }
      return true;
    }

    /**
     * Steps the highlight one plotted point left or right. With no highlight, it selects the
     * newest point without stepping.
     */
    public final void moveHighlight(boolean isLeft) {

        if (chart == null || entries == null || entries.size() <= 0) {
            return;
        }

        Highlight[] highlights = chart.getHighlighted();

        boolean hasHighlight = highlights != null && highlights.length > 0;
        float cIndex;
        if (hasHighlight) {
            cIndex = highlights[0].getX();
        } else {
            cIndex = entries.get(entries.size() - 1).getX();
        }
        // Steps by position in entries, not by x, so records without a point are skipped. With
        // entries at x 0, 2 and 3 and x 2 highlighted, a left step lands on x 0.
        int currentIndex = indexOfEntry(cIndex);
        if (hasHighlight) {
            if (isLeft) {
                currentIndex = currentIndex - 1;
            } else {
                currentIndex = currentIndex + 1;
            }
        }

        // Clamping at both ends keeps repeated steps on the first or last point.
        if (currentIndex < 0) {
            currentIndex = 0;
        }

        if (currentIndex > (entries.size() - 1)) {
            currentIndex = entries.size() - 1;
        }
        Entry entry = entries.get(currentIndex);

        // Highlights on data set 0, the measured line. The chart then calls onValueSelected, which
        // centres the point and recomputes the window.
        chart.highlightValue(entry.getX(), 0);


    }


    /**
     * Steps the highlight to the next plotted point on the right.
     */
    public void moveToNext() {
        moveHighlight(false);
    }

    /**
     * Steps the highlight to the previous plotted point on the left.
     */
    public void moveToPrevious() {
        moveHighlight(true);
    }



}
