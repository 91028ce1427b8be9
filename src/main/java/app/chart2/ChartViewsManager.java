/*
 * Drives a scrollable line chart of ICAFBodyIndexInfo records for day, month or year views (type
 * codes 1011, 1012, 1013). setupChart configures the axes, formatters, selection listener and
 * marker once. setData then stores the records and turns each record with a positive value into an
 * Entry whose x is its list index. refreshChart builds the data set, Y range and visible window,
 * then scrolls to the newest point after a delay. While the user drags, the gesture listener
 * passes the chart offset to updateViewport, which turns it into a first and last visible record
 * index; updateHighlightRange then marks the min and max entries in that window on the renderer
 * and sends a date-range label to changeListener. infoList, entries, visibleCount and itemWidth
 * are shared by all these steps, and the formatters read infoList by x index, so records and
 * entries must stay aligned by position.
 */
package app.chart2;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.ui.utils.FontUtils;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.scale_page.chart_data.views.ICAFLineChart;
import cn.galvilio.uikit.scale_item.ICMScaleChartView;
import cn.galvilio.uikit.scale_item.ICMWeightChartMarker;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import router.RouterManager;
import app.ui.style.ViewStyler;
import app.units.DateUtils2;
import app.units.UnitConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Callers create it with a chart and context, call setupChart to install the formatters and
 * listeners the later steps rely on, then call setData for each new record list.
 */
public class ChartViewsManager {
    public static String TAG = "ChartViewsManager";
    /**
     * Holds one record per x index, including records whose value is not positive. setData clears
     * and refills this same list instead of assigning a new one, so the formatters built in
     * setupChart always read the current records.
     */
    public List<ICAFBodyIndexInfo> infoList = new ArrayList<>();
    /**
     * Only records with a positive value get an entry, so x values can have gaps; look entries up
     * with findEntryByX or indexOfX rather than indexing by x.
     */
    public ArrayList<Entry> entries = new ArrayList<>();
    /**
     * Used for the line, circles, value text, fill gradient and marker.
     */
    public int lineColor = ViewStyler.getPrimaryColor();
    public Context context;
    public ICAFLineChart chart;
    /**
     * 数据类型: 1011 日, 1012 月, 1013 年
     */
    public int dataType;
    /**
     * Number of records shown across one screen; setData sets it to 15, 12 or 8 and leaves it
     * unchanged for any other type.
     */
    public int visibleCount = 15;
    /**
     * Pixel distance between two neighbouring x values; 0 or less makes updateViewport recompute
     * it from chartWidth.
     */
    public float itemWidth;
    /**
     * 最后一个有效的info
     */
    public ICAFBodyIndexInfo lastValidInfo;
    /**
     * Width of the chart's content rect, cached the first time updateViewport needs it.
     */
    public float chartWidth;
    /**
     * Receives the visible range label built by updateRangeLabel; may be null, in which case no
     * label is sent.
     */
    public ICMScaleChartView.OnTitleChangeListener changeListener;

    public ChartViewsManager(ICAFLineChart lineChart, Context context) {
        this.context = context;
        this.chart = lineChart;
    }

    /**
     * Moves the view to the newest entry and takes the matching window from the end of infoList.
     * Example: 20 records with visibleCount 15 give start 5 and end 19; 10 records give 0 to 9.
     */
    private void scrollToLatest() {
        if (entries != null && entries.size() > 0) {
            //定位到最新数据点
            float x = entries.get(entries.size() - 1).getX();
            chart.moveViewToX(x);

            int startPosition = infoList.size() - visibleCount;      //开始点
            int endPosition = startPosition + visibleCount -1;       //结束点
            if (infoList.size() <= visibleCount) {        //总数量 不能充满一屏
                startPosition = 0;
                endPosition = infoList.size() - 1;
            }
            updateHighlightRange(startPosition, endPosition);
        }
    }

    /**
     * Opens the weight history page for the highlighted point. The highlight's x doubles as the
     * record's index in infoList because setData uses that index as the entry x. With no
     * highlight, an out-of-range index, or no last weight on the record, it does nothing.
     */
    private void openHistory() {
        Highlight[] list = chart.getHighlighted();
        int position=-1;
        if (list!=null && list.length>0){
            position= (int) list[0].getX();
        }

        ICAFWeight item=null;
        if (position>=0&&position<infoList.size()){
            ICAFBodyIndexInfo info =  infoList.get(position);
            item=info.getIcafWeightLast();
        }
        if (item==null){
            return;
        }
        RouterManager.getInstance().build("/ic_common/page/device_scale_weight_data_history")
                .withSerializable("PAGE_TRANSPORT_ICAF_WEIGHT",item).navigation();
    }


    /**
     * Ignored until a chart has been set.
     */
    public void setHighlightOnTap(boolean value) {
        if (chart==null){
            return;
        }
        chart.setHighlightPerTapEnabled(value);
    }

    public void setOnChangeListener(ICMScaleChartView.OnTitleChangeListener ll) {
        changeListener = ll;
    }

    public void setTouchEnabled(boolean value) {
        if (null == chart) {
            return;
        }
        chart.setTouchEnabled(value);
    }

    /**
     * Builds the label for the visible window from the first and last records: the full date in
     * day view, month and year in month view, and the year key in year view. Both indices must be
     * valid in infoList; updateHighlightRange checks them first. For any other dataType, or when
     * either part is empty, no label is sent.
     */
    public final void updateRangeLabel(int startPosition, int endPosition) {
        if (null == infoList) {
            return;
        }
        ICAFBodyIndexInfo start = infoList.get(startPosition);
        ICAFBodyIndexInfo end = infoList.get(endPosition);
        String value = "";
        String startValue = "";
        String endValue = "";
        switch (dataType) {
            case 1011: {
                startValue = DateUtils2.formatDate(start.getMeasured_time());
                endValue = DateUtils2.formatDate(end.getMeasured_time());
            }
            break;
            case 1012: {
                startValue = DateUtils2.formatMonthYear(start.getMeasured_time());
                endValue = DateUtils2.formatMonthYear(end.getMeasured_time());
            }
            break;
            case 1013: {
                startValue = start.getStrKeyYear();
                endValue = end.getStrKeyYear();
            }
            break;
        }
        if (TextUtils.isEmpty(startValue) || TextUtils.isEmpty(endValue)) {
            return;
        }
        value = startValue + " - " + endValue;
        if (null != changeListener) changeListener.onChange(value);
    }

    /**
     * Non-forced viewport update, called by the gesture listener with the offset recorded at the
     * previous translate event.
     */
    public final void moveView(float distance) {
        updateViewport(distance, false);
    }

    /**
     * Turns a horizontal offset into the first and last visible record index. distance has the
     * sign of the viewport's transX, which goes negative as the content scrolls left, so it is
     * negated below to get pixels scrolled from the start.
     */
    public final void updateViewport(float distance, boolean force) {
        if (null == chart) {
            return;
        }
        // Holds the current translation; it is used only for the change check below.
        float scaleX = chart.getViewPortHandler().getTransX();

        //强制更新时不判断移动距离
        if (!force) {
            //滑动距离变化小于1时不计算
            if (Math.abs(distance - scaleX) < 1.0f) {
                return;
            }
        }

        if (chartWidth <= 0 || itemWidth <= 0) {
            chartWidth = chart.getContentRect().width();
            // Shows visibleCount points, which span visibleCount - 1 gaps. A 700-wide content rect
            // with 15 points gives 700 / 14 = 50. The width is only recomputed while either value
            // is still non-positive; setData clears itemWidth, so a new visibleCount is used.
            itemWidth = chartWidth / (visibleCount - 1);
        }
        // Both starting values are replaced in every branch below.
        int position = 0;       //开始点
        int lastPosition = position + visibleCount -1;       //结束点
        float distanceValue = -distance;
        // At or before the start, the window begins at record 0.
        if (distanceValue <= 0) {        //总是能满一屏 左边第一个为 0
            position = 0;
            lastPosition = position + visibleCount - 1;
        }
        else if (distanceValue < itemWidth * (infoList.size() - visibleCount)) {        //总数量 大于满一屏
            // Example with itemWidth 50 and visibleCount 15: 120 px gives 12000 % 5000 = 2000, so
            // the first record is partly hidden; position = 2 + 1 = 3 and lastPosition = 3 + 15 -
            // 2 = 16. 100.05 px gives 5, under 10, so position = round(2.001) = 2 and lastPosition
            // = 16.
            int mod = (int) (distanceValue*100) % (int) (itemWidth * 100);
            log(TAG, "distance % widthItem" + mod);
            if (mod >= 10) {        //有多的item 显示最后一个
                position = (int) (distanceValue / itemWidth) + 1;
                // One record fewer, because the points span x 2.4 to 16.4 in the example and only
                // 3 to 16 are fully shown.
                lastPosition = position + visibleCount - 2;
            } else {        //显示刚刚好的多个
                position = Math.round(distanceValue / itemWidth);
                lastPosition = position + visibleCount - 1;
            }
        }
        else {        //滑动到末尾
            position = infoList.size() - visibleCount;      //开始点
            lastPosition = position + visibleCount -1;       //结束点
        }
        // Overrides every branch when the list cannot fill a screen, which also replaces the
        // negative start the end branch would give.
        if (infoList.size() <= visibleCount) {        //总数量 不能充满一屏
            position = 0;
            lastPosition = infoList.size() - 1;
        }

        log(TAG, "updateMoveView() distance:" + distanceValue + " item:" + itemWidth + "  width:" + chartWidth + " position:" + position + " lastPosition:" + lastPosition);

        updateHighlightRange(position, lastPosition);
    }

    /**
     * Marks entry as selected on the renderer, or clears the mark for null. It then forces a
     * window update so the min/max markers and range label follow the selection.
     */
    public final void moveToEntry(Entry entry) {
        //显示选中点
        if (chart.getICAFRenderer()!=null){
            chart.getICAFRenderer().setSelectedEntry(entry);
        }
        // The window follows the chart's current offset, which onValueSelected has just centred
        // on the entry (a null entry keeps it). force skips the minimum-change check.
        updateViewport(chart.getViewPortHandler().getTransX(), true);
    }

    public final void log(String tag, String msg) {
        if( TextUtils.isEmpty(tag)||TextUtils.isEmpty(msg)) return;
    }

    /**
     * 清除选中
     */
    public void clearHighlight() {
        if (chart==null){
            return;
        }
        // With true, MPAndroidChart reports the cleared selection, so the listener from setupChart
        // receives onNothingSelected and calls moveToEntry(null).
        chart.highlightValue(null, true);
    }

    /**
     * Replaces the records, picks visibleCount from type and rebuilds entries, then redraws
     * through refreshChart. records must not be null, since addAll rejects null.
     */
    public void setData(List<ICAFBodyIndexInfo> records, int type, int weightUnit) {
        this.dataType = type;
        switch (type) {
            case 1011:                     //日
                visibleCount = 15;
                break;
            case 1012: {                //月
                visibleCount = 12;
            }
            break;
            case 1013: {                  //年
                visibleCount = 8;
            }
            break;
        }
        // 可见数量可能已改变，下次滑动时重新计算点间宽度
        itemWidth = 0;
        infoList.clear();
        infoList.addAll(records);

        entries.clear();
        // 设置数据
        for (int i = 0; i < records.size(); i++) {
            ICAFBodyIndexInfo info = records.get(i);
            if (info.getValueOrigin() > 0) {
                lastValidInfo = info;
                entries.add(new Entry(i, (float) info.getValueOrigin()));
            }
        }
        refreshChart();
    }

    public final void refreshChart() {
        if (null == context || null == chart) return;
        chart.zoomToCenter(0, 0);

        double[] ds;
        // A single point gets a band of 5 on each side, which setAxisRange then widens again. For
        // example, 60 gives 55 to 65, the spread of 10 adds 10 more, and the axis becomes 45 to
        // 75.
        if (entries.size() == 1) {
            ds = new double[]{entries.get(0).getY() - 5, entries.get(0).getY() + 5};
        } else {
            ds = computeMinMax(entries);
        }
        chart.setAutoScaleMinMaxEnabled(true);
        // ds holds min then max, so the arguments are swapped to match setAxisRange(max, min).
        setAxisRange(ds[1], ds[0]);

        LineDataSet mLineDataSet = new LineDataSet(entries, "");
        mLineDataSet.setDrawHorizontalHighlightIndicator(false);
        mLineDataSet.setCubicIntensity(0.2f); // 0.0 - 1.0
        mLineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        mLineDataSet.setColor(ViewStyler.withAlpha(0.5f, lineColor));
        mLineDataSet.setLineWidth(2.0f);
        mLineDataSet.setDrawValues(true);
        mLineDataSet.setValueTextSize(10f);//该DataSet对应的所有Entry的值文字大小
        mLineDataSet.setValueTextColor(lineColor);
        mLineDataSet.setValueTypeface(FontUtils.getTypeface("fonts/GravityBold.otf"));
        mLineDataSet.setDrawCircles(true);
        mLineDataSet.setCircleColor(lineColor);
        mLineDataSet.setCircleRadius(4f); //设置Circle圆点半径大小
        mLineDataSet.setCircleHoleColor(ResourceUtils.getColor(R.color.white));
        mLineDataSet.setCircleHoleRadius(2f);// 设置Circle空心圆的半径
        mLineDataSet.setDrawFilled(true); // 是否填充颜色
        if (Utils.getSDKInt() >= 18) {
            mLineDataSet.setFillDrawable(ViewStyler.createFadeGradient(lineColor));
        } else {
            mLineDataSet.setFillColor(lineColor);
        }

        // Point labels show the record's own value text from infoList rather than the float y,
        // found through the entry's x index; an x beyond the list yields an empty label.
        mLineDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getPointLabel(Entry entry) {
                int i = (int) entry.getX();
                i = Math.abs(i);
                if (i < infoList.size()) {
                    return infoList.get(i).getValue();
                } else {
                    return "";
                }
            }
        });
        // The gesture listener is replaced on each refresh that has data, so its remembered offset
        // restarts from the current translation.
        if (entries != null && entries.size() > 0) {
            setupGestureListener();
            List<ILineDataSet> iLineDataSets = new ArrayList<>();
            iLineDataSets.add(mLineDataSet);
            LineData data = new LineData(iLineDataSets);
            chart.setData(data);
            chart.notifyDataSetChanged();
            chart.getXAxis().setAxisMinimum(0);
            //设置横线的最大坐标
            float xAxis = infoList.size() > visibleCount ? infoList.size() - 1 + 0.03f : infoList.size() - 1;
            chart.getXAxis().setAxisMaximum(xAxis);
            chart.getXAxis().setLabelCount(visibleCount);
            // A visible range of visibleCount - 1 units fits exactly visibleCount points on one
            // screen. This matches the itemWidth division in updateViewport.
            chart.setVisibleXRange(visibleCount - 1, visibleCount - 1);
            log(TAG, "lineChart ScaleX:" + chart.getScaleX());
            chart.getICAFRenderer().setVisibleCount(visibleCount);
            chart.invalidate();

            //定位到最新数据
            new Handler().postDelayed(()->{
                this.scrollToLatest();
            },200);

        } else {
            chart.clear();
            chart.setNoDataText(TranslatedStrings.getStringById(R.string.common_no_data));
            chart.invalidate();
        }
    }

    /**
     * Linear search for the entry at this x. Returns null when the record at that index had no
     * positive value or the index is outside the data.
     */
    public final Entry findEntryByX(int xIndex) {
        if (entries == null) return null;
        for (Entry entry : entries) {
            if (entry.getX() == xIndex) return entry;
        }
        return null;
    }

    /**
     * Returns {min, max} of the entries' y values by sorting a new list of them; an empty list
     * gives {0, 0}.
     */
    public double[] computeMinMax(ArrayList<Entry> data) {
        double[] minMax = new double[2];
        ArrayList<Float> y = new ArrayList<>();
        for (Entry e : data) {
            y.add(e.getY());
        }
        Collections.sort(y);

        double min = 0;
        double max = 0;
        if (y.size() > 1) {
            min = y.get(0);
            max = y.get(y.size() - 1);
        } else if (y.size() > 0) {
            min = y.get(0);
            max = y.get(0);
        }
        minMax[0] = min;
        minMax[1] = max;
        return minMax;
    }

    /**
     * Position in entries of the entry with this exact x. It differs from x when earlier records
     * were skipped: with entries at x 0, 2 and 5, indexOfX(5) is 2. An x with no entry maps to 0.
     */
    public final int indexOfX(float x) {
        int index = 0;
        for (int i = 0; i < entries.size(); i++) {
            if (x == entries.get(i).getX()) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 移动选择集操作
     *
     * @param back true:向上一个目标移动 false:向下一个目标移动
     */
    public final void moveHighlight(boolean back) {
        if (chart == null) {
            return;
        }
        if (entries != null && entries.size() > 0) {
            // With nothing highlighted, the newest entry is selected without stepping.
            float xIndex = entries.get(entries.size() - 1).getX();

            Highlight[] mHighlight = chart.getHighlighted();
            boolean isSelected = mHighlight != null && mHighlight.length > 0;
            if (isSelected) {
                xIndex = mHighlight[0].getX();
            }
            // Steps through entries, not x values, so gaps left by skipped records are jumped
            // over.
            int selected = indexOfX(xIndex);
            if (isSelected) {
                if (back) {
                    selected--;
                } else {
                    selected++;
                }
            }
            // Clamped at both ends, so stepping past the first or last entry keeps that entry
            // selected.
            if (selected < 0) {
                selected = 0;
            } else {
                if (selected > entries.size() - 1) {
                    selected = entries.size() - 1;
                }
            }
            Entry entry = entries.get(selected);
            // Data set 0 is the only one refreshChart creates.
            chart.highlightValue(entry.getX(), 0);
        }
    }

    /**
     * 选择上一个
     */
    public void selectPrevious() {
        moveHighlight(true);
    }

    /**
     * 选择下一个
     */
    public void selectNext() {
        moveHighlight(false);
    }


    /**
     * 当滑动完毕后, 需要更新最大值和最小值指针
     */
    public final void updateHighlightRange(int startX, int endX) {
        if (chart.getICAFRenderer()==null){
            return;
        }
        if (null == infoList || infoList.size() <= 0) {
            return;
        }
        int minX = 0;
        int maxX = 0;
        // Indices outside infoList skip both the scan and the label, leaving minX and maxX at 0.
        if (startX >= 0 && startX < infoList.size() && endX >= 0 && endX < infoList.size()) {
            double min = 0;
            double max = 0;
            for (int i = startX; i <= endX; i++) {
                ICAFBodyIndexInfo info = infoList.get(i);
                double value = info.getValueOrigin();
                // Records without a positive value are ignored, matching the entries built in
                // setData.
                if (value <= 0){
                    continue;
                }

                // min and max can only be 0 before the first positive value, because zero and
                // negative values are skipped, so the first counted value seeds both extremes.
                if (min == 0 || max == 0) {
                    min = info.getValueOrigin();
                    max = info.getValueOrigin();
                    minX = startX;
                    maxX = startX;
                }

                // <= and >= let a later equal value win. For example, values 60, 58, 58 at indices
                // 3, 4, 5 give minX 5 and maxX 3.
                if (value <= min) {
                    min = value;
                    minX = i;
                }
                if (value >= max) {
                    max = value;
                    maxX = i;
                }
            }
            updateRangeLabel(startX, endX);
        }
        // With no positive value in the window, both entries are looked up at x 0, which gives
        // null when record 0 has no entry.
        Entry minEntry = findEntryByX(minX);
        Entry maxEntry = findEntryByX(maxX);
        chart.getICAFRenderer().setMaxEntry(maxEntry);
        chart.getICAFRenderer().setMinEntry(minEntry);
        chart.invalidate();
    }

    /**
     * Installs a drag listener that recomputes the visible window as the chart translates.
     * moveView receives the translation recorded at the previous event, and the current
     * translation is then stored for the next one.
     */
    public final void setupGestureListener() {
        chart.setOnChartGestureListener(new OnChartGestureListener() {
            public float mLastScaleX = chart.getViewPortHandler().getTransX();

            @Override
            public void onChartTranslate(MotionEvent event, float dX, float dY) {
                moveView(mLastScaleX);
                mLastScaleX = chart.getViewPortHandler().getTransX();
            }

            @Override
            public void onChartScale(MotionEvent event, float velocityX, float velocityY) {
            }
        });
    }

    /**
     * Pads the Y range by a margin chosen from the spread max - min: 2 for a spread up to 2, then
     * 4, 10, 10, 20, 50 and 80 for spreads up to 5, 10, 20, 30, 40 and 50, and 100 above that. The
     * lower bound never goes below 0. Example: 60 to 62 gives 58 to 64; 40 to 75 (spread 35) gives
     * 0 to 125.
     */
    public final void setAxisRange(double max, double min) {
        float diff = (float) max - (float) min;
        if (diff <= 2) {
            //区间
            min -= 2;
            if (min <= 0) {
                chart.getAxisLeft().setAxisMinimum(0f);//设置Y轴的最小值
            } else {
                chart.getAxisLeft().setAxisMinimum((float) min);//设置Y轴的最小值
            }
            chart.getAxisLeft().setAxisMaximum((float) max + 2);//设置Y轴的最大值
        } else if (diff <= 5) {
            //区间
            min -= 4;
            if (min <= 0) {
                chart.getAxisLeft().setAxisMinimum(0f);//设置Y轴的最小值
            } else {
                chart.getAxisLeft().setAxisMinimum((float) min);//设置Y轴的最小值
            }
            chart.getAxisLeft().setAxisMaximum((float) max + 4);//设置Y轴的最大值
        } else if (diff <= 10) {
            //区间
            min -= 10;
            if (min <= 0) {
                chart.getAxisLeft().setAxisMinimum(0f);//设置Y轴的最小值
            } else {
                chart.getAxisLeft().setAxisMinimum((float) min);//设置Y轴的最小值
            }
            chart.getAxisLeft().setAxisMaximum((float) max + 10);//设置Y轴的最大值
        } else if (diff <= 20) {
            //区间
            min -= 10;
            if (min <= 0) {
                chart.getAxisLeft().setAxisMinimum(0f);//设置Y轴的最小值
            } else {
                chart.getAxisLeft().setAxisMinimum((float) min);//设置Y轴的最小值
            }
            chart.getAxisLeft().setAxisMaximum((float) max + 10);//设置Y轴的最大值
        } else if (diff <= 30) {
            //区间
            min -= 20;
            if (min <= 0) {
                chart.getAxisLeft().setAxisMinimum(0f);//设置Y轴的最小值
            } else {
                chart.getAxisLeft().setAxisMinimum((float) min);//设置Y轴的最小值
            }
            chart.getAxisLeft().setAxisMaximum((float) max + 20);//设置Y轴的最大值
        } else if (diff <= 40) {
            //区间
            min -= 50;
            if (min <= 0) {
                chart.getAxisLeft().setAxisMinimum(0f);//设置Y轴的最小值
            } else {
                chart.getAxisLeft().setAxisMinimum((float) min);//设置Y轴的最小值
            }
            chart.getAxisLeft().setAxisMaximum((float) max + 50);//设置Y轴的最大值
        } else if (diff <= 50) {
            //区间
            min -= 80;
            if (min <= 0) {
                chart.getAxisLeft().setAxisMinimum(0f);//设置Y轴的最小值
            } else {
                chart.getAxisLeft().setAxisMinimum((float) min);//设置Y轴的最小值
            }
            chart.getAxisLeft().setAxisMaximum((float) max + 80);//设置Y轴的最大值
        } else {
            //区间
            min -= 100;
            if (min <= 0) {
                chart.getAxisLeft().setAxisMinimum(0f);//设置Y轴的最小值
            } else {
                chart.getAxisLeft().setAxisMinimum((float) min);//设置Y轴的最小值
            }
            chart.getAxisLeft().setAxisMaximum((float) max + 100);//设置Y轴的最大值
        }
        // The right axis is the one setupChart shows, and it copies the left axis bounds so both
        // scale alike.
        chart.getAxisRight().setAxisMinimum(chart.getAxisLeft().getAxisMinimum());//设置Y轴的最小值 范围
        chart.getAxisRight().setAxisMaximum(chart.getAxisLeft().getAxisMaximum());//设置Y轴的最大值 范围
    }

    /**
     * Sets appearance, formatters, the selection listener and the marker; data comes later through
     * setData. Does nothing unless both a context and a chart are present.
     */
    public void setupChart() {
        if (null == context || null == chart) return;

        //颜色
        chart.setNoDataTextColor(context.getResources().getColor(R.color.grey_500));
        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.setBorderWidth(2f);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setHighlightPerDragEnabled(true);
        chart.setScaleX(1);
        chart.setScaleY(1);
        chart.setPinchZoom(true);
        chart.animateXY(1000, 1000);

        Legend legend = chart.getLegend();
        legend.setForm(Legend.LegendForm.NONE);

        //X轴
        int mAxisLineColor = ResourceUtils.getColor(R.color.icm_color_de);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getXAxis().setAxisLineColor(mAxisLineColor);
        chart.getXAxis().setGridColor(mAxisLineColor);
        chart.getXAxis().enableGridDashedLine(2f, 2f, 0);//设置距离
        chart.getXAxis().setDrawLabels(true);
        chart.getXAxis().setTextSize(10);//设置文字大小;
        chart.getXAxis().setTextColor(ResourceUtils.getColor(R.color.icm_gray_b0b0b0));
        chart.getXAxis().setTypeface(FontUtils.getTypeface("fonts/GravityNormal.otf"));
        chart.getXAxis().setAvoidFirstLastClipping(false);
        chart.getXAxis().setGranularity(1);//设置间隔
        // X labels show the day, month or year of the record at that index, according to dataType;
        // other types, or indices outside infoList, get an empty label.
        chart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int i = (int) value;
                i = Math.abs(i);
                String result = "";
                if (i >= 0 && i < infoList.size()) {
                    ICAFBodyIndexInfo indexInfo = infoList.get(i);
                    switch (dataType) {
                        case 1011: {                //日
                            result = String.valueOf(indexInfo.getDay());
                        }
                        break;
                        case 1012: {                //月
                            result = String.valueOf(indexInfo.getMonth());
                        }
                        break;
                        case 1013: {                  //年
                            result = String.valueOf(indexInfo.getYear());
                        }
                        break;
                    }
                }
                return result;
            }
        });

        //左侧y坐
        chart.getAxisLeft().setEnabled(false);

        //右侧y坐
        chart.getAxisRight().setEnabled(true);
        chart.getAxisRight().setDrawGridLines(true);
        chart.getAxisRight().setGridColor(mAxisLineColor);
        chart.getAxisRight().setDrawAxisLine(true);
        chart.getAxisRight().setAxisLineColor(mAxisLineColor);
        chart.getAxisRight().setTextSize(10);//设置文字大小;
        chart.getAxisRight().setTextColor(ResourceUtils.getColor(R.color.icm_gray_b0b0b0));
        chart.getAxisRight().setTypeface(FontUtils.getTypeface("fonts/GravityNormal.otf"));
        chart.getAxisRight().setXOffset(15);//设置内距离;
        // Values are formatted in lastValidInfo's unit, so labels stay empty until setData has
        // seen a positive value.
        chart.getAxisRight().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float v) {
                if (lastValidInfo == null) {
                    return "";
                } else {
                    return UnitConverter.formatByMode(v, 1, lastValidInfo.getnUnit());
                }
            }
        });


        //选中监听
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onNothingSelected() {
                moveToEntry(null);
                log(TAG, "setOnChartValueSelectedListener onNothingSelected");
            }

            @Override
            public void onValueSelected(Entry entry, Highlight h) {
                // The data set's axis dependency tells the chart which Y axis the entry's y
                // coordinate belongs to when centring.
                chart.centerViewToAnimated(entry.getX(), entry.getY(), ((LineData) chart.getData()).getDataSetByIndex(h.getDataSetIndex()).getAxisDependency(), 500);
                moveToEntry(entry);
                log(TAG, "setOnChartValueSelectedListener onValueSelected  X:" + entry.getX());
            }
        });

        // The marker gets the same infoList and lineColor; clicking it opens the history page for
        // the highlighted record.
        MarkerView markerView = new ICMWeightChartMarker(context, infoList, lineColor);
        markerView.setChartView(chart);
        chart.setMarker(markerView);
        chart.setOnMarkerClickListener(() -> {
            openHistory();
        });
    }
}
