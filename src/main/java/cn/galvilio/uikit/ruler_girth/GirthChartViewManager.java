/*
 * Drives a horizontally scrolling line chart of body measurement records, where each record's list
 * index is its x position and only records with a positive value get a plotted point. setupChart
 * styles the chart once and installs the axis formatters, selection listener and marker, all of
 * which read the shared infoList. setData then rebuilds infoList and values and calls renderChart,
 * which sets the axis bounds, attaches the data and, 200 ms later, scrolls to the last point.
 * Scrolling, selecting or that delayed step turns the viewport offset into a window of record
 * indices. highlightExtremes marks that window's lowest and highest points and reports its date
 * range to the title listener.
 */
package cn.galvilio.uikit.ruler_girth;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.ui.utils.FontUtils;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.scale_page.chart_data.views.ICAFLineChart;
import cn.galvilio.uikit.scale_item.ICMWeightChartMarker;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import com.github.mikephil.charting.listener.OnChartGestureListener;

import app.ui.style.ViewStyler;

import app.units.DateUtils2;
import app.units.UnitConverter;

import com.github.mikephil.charting.data.LineData;

import com.github.mikephil.charting.formatter.ValueFormatter;

import com.github.mikephil.charting.highlight.Highlight;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 折线图管理类
 */
public class GirthChartViewManager {
    public static String TAG = "ICMGirthChartViewManger";
    /**
     * Colour read once in the constructor; it tints the line, point circles, value labels, fill
     * and marker.
     */
    public int unit;
    /**
     * Last record in list order with a positive value; the right-axis formatter returns blank
     * labels while this is null. setData never resets it, so a list with no positive value keeps
     * the record from an earlier call.
     */
    public ICAFBodyIndexInfo latestInfo;
    /**
     * One record per x slot: an entry's x is its index here, so list order is the chart's
     * left-to-right order.
     */
    public List<ICAFBodyIndexInfo> infoList = new ArrayList<>();
    /**
     * Holds points only for records whose value is positive, so x values can skip indices and a
     * slot may have no entry.
     */
    public ArrayList<Entry> values = new ArrayList();
    public Context context;
    public ICAFLineChart lineChart;
    /**
     * widthItem is the pixel spacing between neighbouring points; setData zeroes it so the next
     * updateViewport measures again.
     */
    public float chartWidth, widthItem;
    public int visibleCount = 15;
    public ICMGirthChartView.OnTitleChangeListener listener;
    /**
     * Read once at construction; 1 selects the unconverted right-axis labels, any other value the
     * converted ones.
     */
    public int unitHeight;

    public GirthChartViewManager(ICAFLineChart lineChart, Context context) {
        unit = ViewStyler.getRopeColor();
        this.context = context;
        this.lineChart = lineChart;
        unitHeight = ICAFCommonlyCenter.getInstance().getUnitHeight();
    }

    /* 设置是否允许点击高亮 */
    public void setHighlightPerTap(boolean enabled) {
        if (this.lineChart == null) return;
        this.lineChart.setHighlightPerTapEnabled(enabled);
    }

    /* 设置是否允许触摸 */
    public void setTouchEnabled(boolean enabled) {
        if (this.lineChart == null) return;
        this.lineChart.setTouchEnabled(enabled);
    }

    public void clearHighlight() {
        if (this.lineChart == null) return;
        // Passing null with the callback flag set clears the selection and fires
        // onNothingSelected, which clears the renderer's selected entry.
        this.lineChart.highlightValue(null, true);

    }


    /**
     * 1011, 1012 and 1013 choose day, month and year styling respectively in the axis labels and
     * the title range; any other value leaves x labels blank and sends no title.
     */
    public int dateType;

    /* 设置数据源周、月、年 */
    public void setData(List<ICAFBodyIndexInfo> list, int dateType, String date) {
        this.dateType = dateType;
        switch (dateType) {
            case 1011:
                this.visibleCount = 15;
                break;
            case 1012:
                this.visibleCount = 12;
                break;
            case 1013:
                this.visibleCount = 8;
                break;
        }
        // Zeroing widthItem forces updateViewport to measure the content width again, because
        // visibleCount may have changed.
        this.widthItem = 0;
        this.infoList.clear();
        this.infoList.addAll(list);
        this.values.clear();
        for (int i = 0; i < list.size(); i++) {
            ICAFBodyIndexInfo info = list.get(i);

            // Zero or negative values mark a record with no measurement: it keeps its x slot and
            // label but gets no point.
            if (info.getValueOrigin() > 0) {
                latestInfo = info;
                // The y value is the stored value divided by 100, e.g. a stored 8550 is plotted at
                // 85.5.
                this.values.add(new Entry(i, (float) info.getValueOrigin() / 100));
            }
        }
        renderChart();
    }

    public final void renderChart() {
        if (context == null) return;
        if (lineChart == null) return;
        lineChart.zoomToCenter(0, 0);
        double[] minMax;
        // A single point has no spread, so it gets a band of 5 either side: y 60 gives 55 to 65,
        // which setAxisRange then widens by 10 to 45 to 75. An empty list yields 0 and 0 from
        // getMinMax.
        if (values.size() == 1) {
            minMax = new double[]{this.values.get(0).getY() - 5, this.values.get(0).getY() + 5};
        } else {
            minMax = getMinMax(values);
        }
        lineChart.setAutoScaleMinMaxEnabled(true);
        // setAxisRange takes the maximum first, hence the reversed order of the array elements.
        setAxisRange(minMax[1], minMax[0]);
        LineDataSet dataSet = new LineDataSet(this.values, "");
        dataSet.setDrawHorizontalHighlightIndicator(false);
        dataSet.setCubicIntensity(0.2f);
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        dataSet.setColor(ViewStyler.withAlpha(0.5f, unit));
        dataSet.setLineWidth(2f);
        dataSet.setDrawValues(true);
        dataSet.setValueTextSize(10f);
        dataSet.setValueTextColor(unit);
        dataSet.setValueTypeface(FontUtils.getTypeface("fonts/GravityBold.otf"));
        dataSet.setDrawCircles(true);
        dataSet.setCircleColor(unit);
        dataSet.setCircleRadius(4f);
        dataSet.setCircleHoleColor(ResourceUtils.getColor(R.color.white));
        dataSet.setCircleHoleRadius(2f);
        dataSet.setDrawFilled(true);
        // From SDK 18 the area under the line uses a gradient drawable; older versions fall back
        // to a flat fill in the same colour.
        if (Utils.getSDKInt() >= 18) {
            dataSet.setFillDrawable(ViewStyler.createFadeGradient(unit));
        } else {
            dataSet.setFillColor(unit);
        }
        // Point labels show the record's own formatted value string rather than the plotted
        // number; an x past the end of infoList gives an empty label.
        dataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getPointLabel(Entry entry) {
                int xValue = Math.abs((int) entry.getX());
                if (xValue >= infoList.size()) {
                    return "";
                }
                return infoList.get(xValue).getValue();
            }
        });

        // With no points the chart is cleared and shows the translated no-data text instead of an
        // empty line.
        if (null != values && values.size() > 0) {
            /* 设置滑动监听 */
            bindGestureListener();

            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSet);
            LineData lineData = new LineData(dataSets);
            lineChart.setData(lineData);
            lineChart.notifyDataSetChanged();
            lineChart.getXAxis().setAxisMinimum(0);
            float right = infoList.size() - 1;
            // The x range always starts at index 0. With 20 records and 15 visible the maximum is
            // 19.03; with 15 or fewer it is exactly size - 1.
            lineChart.getXAxis().setAxisMaximum(infoList.size() > visibleCount ? right + 0.03f : right);
            lineChart.getXAxis().setLabelCount(this.visibleCount);
            // A visible span of visibleCount - 1 x units fits visibleCount points across the
            // width, which is the same spacing updateViewport assumes when it divides the width by
            // visibleCount - 1.
            this.lineChart.setVisibleXRange(this.visibleCount - 1, this.visibleCount - 1);
            logDebug(TAG, "lineChart ScaleX:" + lineChart.getScaleX());

            this.lineChart.getICAFRenderer().setVisibleCount(this.visibleCount);


            lineChart.invalidate();

            // 延迟200ms后移动到最后一个点并刷新可见区间
            new Handler().postDelayed(this::refreshWindow, 200);
        } else {
            lineChart.clear();
            lineChart.setNoDataText(TranslatedStrings.getStringById(R.string.common_no_data));
            lineChart.invalidate();
        }
    }

    /**
     * 刷新可见窗口
     */
    private void refreshWindow() {
        // Scrolls so the last point is in view and then picks the final window of records.
        // lastPosition reduces to size - 1: with 20 records and 15 visible the window is 5 to 19,
        // and with 15 or fewer records it is 0 to size - 1.
        if (values.isEmpty()) return;
        lineChart.moveViewToX(values.get(values.size() - 1).getX());
        int lastPosition = infoList.size() - visibleCount + visibleCount - 1;
        int fistPosition = infoList.size() - visibleCount;

        if (infoList.size() <= visibleCount) {
            fistPosition = 0;
            lastPosition = infoList.size() - 1;
        }
        highlightExtremes(fistPosition, lastPosition);
    }

    /**
     * 根据Xvalue匹配值 X值不一定和在List中一一对应
     */
    public final Entry findEntryByX(int x) {
        Entry e = null;
        if (this.values != null) {
            for (Entry i : this.values) {
                if (i.getX() == x) {
                    return i;
                }
            }
        }
        return e;
    }

    /**
     * Receives the offset seen at the previous pan event; updateViewport skips the update when the
     * pan has moved less than one pixel since then.
     */
    public final void scrollToX(float distance) {
        updateViewport(distance, false);
    }

    /**
     * Turns the current horizontal offset into the first and last visible record index. With
     * currentDraw true the skip check is bypassed, and the window always comes from the live
     * offset, not from distance.
     */
    public final void updateViewport(float distance, boolean currentDraw) {
        if (lineChart == null) return;
        final float transX = lineChart.getViewPortHandler().getTransX();
        if (!currentDraw) {
            if (Math.abs(distance - transX) < 1f) {
                return;
            }
        }
        if (chartWidth <= 0f || widthItem <= 0f) {
            chartWidth = lineChart.getContentRect().width();
            // The item width is cached until setData clears it and is the spacing between visible
            // points. Example: content width 700 with 15 visible gives 700 / 14 = 50.
            widthItem = chartWidth / (visibleCount - 1);
        }
        // 当前已滑动的距离
        float moved = -transX;
        int startPosition = 0;
        int endPosition = 0;
        // If infoList is shorter than visibleCount, these windows run past the list.
        // highlightExtremes then skips the scan and sends no title.
        if (moved <= 0f) {
            startPosition = 0;
            endPosition = startPosition + visibleCount - 1;
        } else if (moved >= widthItem * (infoList.size() - visibleCount)) {
            startPosition = infoList.size() - visibleCount;
            endPosition = startPosition + visibleCount - 1;
        } else {
            // The remainder is taken in hundredths of a pixel. With widthItem 50 and moved 120:
            // 12000 % 5000 = 2000, so start = 2 + 1 = 3 and end = 3 + 13 = 16 for 15 visible. With
            // moved 100.05: 10005 % 5000 = 5, below 10, so start = round(2.001) = 2 and end = 16.
            // A partly hidden first point is left out and the window shrinks by one.
            int remainder = (int) (moved * 100f) % (int) (widthItem * 100f);
            logDebug(TAG, "distance % widthItem" + remainder);
            if (remainder >= 10) {
                startPosition = (int) (moved / widthItem) + 1;
                endPosition = startPosition + visibleCount - 2;
            } else {
                startPosition = Math.round(moved / widthItem);
                endPosition = startPosition + visibleCount - 1;
            }
        }
        logDebug(TAG, "updateMoveView() distance:" + moved + " item:" + widthItem + "  width:" + chartWidth + " position:" + startPosition + " lastPosition:" + endPosition);
        highlightExtremes(startPosition, endPosition);
    }

    /**
     * 格式化日期区间并回调标题
     */
    public final void notifyRangeChanged(int startPosition, int endPosition) {
        // Both indices must be valid for infoList; the only caller checks this before calling.
        // Output has the form start + " - " + end, and nothing is sent if either formatted date is
        // empty.
        if (infoList == null) return;
        ICAFBodyIndexInfo startInfo = infoList.get(startPosition);
        ICAFBodyIndexInfo endInfo = infoList.get(endPosition);
        String startD = "";
        String endD = "";
        switch (dateType) {
            case 1011:
                startD = DateUtils2.formatDate(startInfo.getMeasured_time());
                endD = DateUtils2.formatDate(endInfo.getMeasured_time());
                break;
            case 1012:
                startD = DateUtils2.formatMonthYear(startInfo.getMeasured_time());
                endD = DateUtils2.formatMonthYear(endInfo.getMeasured_time());
                break;
            case 1013:
                startD = startInfo.getStrKeyYear();
                endD = endInfo.getStrKeyYear();
                break;
        }
        if (TextUtils.isEmpty(startD) || TextUtils.isEmpty(endD)) return;
        if (listener != null) {
            listener.onChange(startD + " - " + endD);
        }
    }

    /**
     * moveHighlight(false) increments the index, so this steps to the following point in values.
     */
    public void selectNext() {
        moveHighlight(false);
    }

    /**
     * 高亮选中当前选中点
     */
    public final void highlightEntryInternal(Entry e) {
        // The pixel target computed here only feeds updateViewport's skip check, which currentDraw
        // true bypasses. The visible window is therefore taken from the chart's current offset.
        if (lineChart.getICAFRenderer() != null) {
            lineChart.getICAFRenderer().setSelectedEntry(e);
        }
        final float mTargetX = e == null ? lineChart.getViewPortHandler().getTransX() : e.getX() * widthItem;
        updateViewport(mTargetX, true);
    }

    /**
     * 高亮选中相邻点
     */
    public final void moveHighlight(final boolean next) {
        // Without a current highlight the last point is selected without stepping; with one, true
        // steps back and false forward, clamped to the first and last point. highlightValue then
        // fires onValueSelected, which centres the view on the point.
        if (lineChart == null || values == null || values.size() <= 0) {
            return;
        }
        Highlight[] highlights = lineChart.getHighlighted();
        boolean hasSelected = highlights != null && highlights.length > 0;
        final float selectedX = hasSelected ? highlights[0].getX() : values.get(values.size() - 1).getX();
        int selectedIndex = indexOfX(selectedX);
        if (hasSelected) {
            if (next) {
                selectedIndex--;
            } else {
                selectedIndex++;
            }
        }
        if (selectedIndex < 0) {
            selectedIndex = 0;
        } else if (selectedIndex > values.size() - 1) {
            selectedIndex = values.size() - 1;
        }
        final Entry e = values.get(selectedIndex);
        lineChart.highlightValue(e.getX(), 0);
    }


    /**
     * Exact float match on x; returns 0 when nothing matches, so an unknown x behaves like the
     * first point.
     */
    public final int indexOfX(float x) {
        int indexSelected = 0;
        for (int j = 0; j < values.size(); j++) {
            if (values.get(j).getX() == x) {
                indexSelected = j;
                break;
            }
        }
        return indexSelected;
    }

    public void selectPrevious() {
        moveHighlight(true);
    }

    /**
     * Scans the window for its lowest and highest positive value and hands both points to the
     * renderer. If the window is out of range or holds no positive value, both indices stay 0, so
     * the marked point is whatever sits at x 0, or null.
     */
    public final void highlightExtremes(int startPosition, int endPosition) {
        if (lineChart.getICAFRenderer() == null) {
            return;
        }
        if (infoList == null || infoList.size() <= 0) {
            return;
        }
        int smallIndex = 0;
        int largeIndex = 0;
        if (startPosition >= 0 && startPosition < infoList.size() && endPosition >= 0 && endPosition < infoList.size()) {
            double minValue = 0;
            double maxValue = 0;
            for (int i = startPosition; i <= endPosition; i++) {
                ICAFBodyIndexInfo info = infoList.get(i);
                int xValue = i;
                double yValue = info.getValueOrigin();
                if (yValue <= 0) continue;
                // The first positive value seeds both extremes. The <= and >= comparisons make
                // ties go to the later index: values 50, 0, 48, 50 at 0..3 give minimum index 2
                // and maximum index 3.
                if (minValue == 0 || maxValue == 0) {
                    minValue = info.getValueOrigin();
                    maxValue = minValue;
                    smallIndex = i;
                    largeIndex = i;
                }
                if (yValue <= minValue) {
                    minValue = yValue;
                    smallIndex = xValue;
                }
                if (yValue >= maxValue) {
                    maxValue = yValue;
                    largeIndex = xValue;
                }
            }
            // The title is only updated for a window that passed the bounds check above.
            notifyRangeChanged(startPosition, endPosition);
        }
        Entry small = findEntryByX(smallIndex);
        Entry large = findEntryByX(largeIndex);
        lineChart.getICAFRenderer().setMaxEntry(large);
        lineChart.getICAFRenderer().setMinEntry(small);
        lineChart.invalidate();
    }

    public void setListener(ICMGirthChartView.OnTitleChangeListener listener) {
        this.listener = listener;
    }

    public final void logDebug(String tag, String msg) {
        if (!TextUtils.isEmpty(tag)) {
            if (!TextUtils.isEmpty(msg)) {
            }
        }
    }

    /* 初始化图表样式 */
    public void setupChart() {
        if (context == null) return;
        if (lineChart == null) return;
        this.lineChart.setNoDataTextColor(context.getResources().getColor(R.color.grey_500));
        this.lineChart.getDescription().setEnabled(false);
        this.lineChart.setDrawGridBackground(false);
        this.lineChart.setDrawBorders(false);
        this.lineChart.setBorderWidth(2f);
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setHighlightPerDragEnabled(true);
        lineChart.setScaleX(1.0F);
        lineChart.setScaleY(1.0F);
        lineChart.setPinchZoom(true);
        lineChart.animateXY(1000, 1000);
        lineChart.getLegend().setForm(Legend.LegendForm.NONE);
        /* 设置X轴样式 */
        int textColor = ResourceUtils.getColor(R.color.icm_color_de);
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        lineChart.getXAxis().setAxisLineColor(textColor);
        lineChart.getXAxis().setGridColor(textColor);
        lineChart.getXAxis().enableGridDashedLine(2, 2, 0);
        lineChart.getXAxis().setDrawLabels(true);
        lineChart.getXAxis().setTextSize(10f);
        lineChart.getXAxis().setTextColor(ResourceUtils.getColor(R.color.icm_gray_b0b0b0));
        lineChart.getXAxis().setTypeface(FontUtils.getTypeface("fonts/GravityNormal.otf"));
        lineChart.getXAxis().setAvoidFirstLastClipping(false);
        lineChart.getXAxis().setGranularity(1f);
        lineChart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // A negative axis value maps to the record at its absolute index, so -1 reads
                // record 1.
                int index = Math.abs((int) value);
                if (index < 0 || index >= infoList.size()) {
                    return "";
                }
                ICAFBodyIndexInfo info = infoList.get(index);
                String result;
                switch (dateType) {
                    case 1011:
                        result = String.valueOf(info.getDay());
                        break;
                    case 1012:
                        result = String.valueOf(info.getMonth());
                        break;
                    case 1013:
                        result = String.valueOf(info.getYear());
                        break;
                    default:
                        result = "";
                        break;
                }
                return result;
            }
        });
        lineChart.getAxisLeft().setEnabled(false);
        lineChart.getAxisRight().setEnabled(true);
        lineChart.getAxisRight().setDrawGridLines(true);
        lineChart.getAxisRight().setGridColor(textColor);
        lineChart.getAxisRight().setDrawAxisLine(true);
        lineChart.getAxisRight().setAxisLineColor(textColor);
        lineChart.getAxisRight().setTextSize(10f);
        lineChart.getAxisRight().setTextColor(ResourceUtils.getColor(R.color.icm_gray_b0b0b0));
        lineChart.getAxisRight().setTypeface(FontUtils.getTypeface("fonts/GravityNormal.otf"));
        lineChart.getAxisRight().setXOffset(15f);
        lineChart.getAxisRight().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                if (latestInfo == null) return "";
                // Blank until a positive record has been seen. When unitHeight is 1 the axis value
                // goes straight to formatPounds; otherwise it first passes through cmToInches.
                return unitHeight == 1 ? UnitConverter.formatPounds(1, value) : UnitConverter.formatPounds(1, UnitConverter.cmToInches(value));
            }
        });

        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onNothingSelected() {
                highlightEntryInternal(null);
                logDebug(TAG, "setOnChartValueSelectedListener onNothingSelected");
            }

            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The view is centred on the tapped point with a 500 ms animation on the point's
                // axis, then the window and title are recalculated.
                lineChart.centerViewToAnimated(e.getX(), e.getY(), ((LineData) lineChart.getData()).getDataSetByIndex(h.getDataSetIndex()).getAxisDependency(), 500);
                highlightEntryInternal(e);
                logDebug(TAG, "setOnChartValueSelectedListener onValueSelected  X:" + e.getX());
            }
        });
        MarkerView markerView = new ICMWeightChartMarker(this.context, infoList, unit);
        markerView.setChartView(lineChart);
        lineChart.setMarker(markerView);
        // Tapping the marker opens the history page for the highlighted record.
        lineChart.setOnMarkerClickListener(() -> openHistory());
    }

    /**
     * Sorts a copy of the y values and returns them as [min, max]; one value gives [v, v] and none
     * gives [0, 0].
     */
    public double[] getMinMax(ArrayList<Entry> datas) {
        double[] result = new double[2];
        List<Float> values = new ArrayList<>();
        for (Entry data : datas) {
            values.add(data.getY());
        }
        Collections.sort(values);
        double minimum = 0;
        double maximum = 0;
        if (values.size() > 1) {
            minimum = values.get(0);
            maximum = values.get(values.size() - 1);
        } else if (values.size() > 0) {
            minimum = values.get(0);
            maximum = values.get(0);
        }
        result[0] = minimum;
        result[1] = maximum;
        return result;
    }

    /**
     * Pads the y bounds by a step chosen from the spread, with the lower bound floored at 0.
     * Example: min 60 and max 66 give range 6, which falls in the up-to-10 band, so the axis runs
     * 50 to 76. The left axis is disabled in setupChart but holds the bounds, and the visible
     * right axis copies them.
     */
    public final void setAxisRange(double max, double min) {
        float range = (float) max - (float) min;
        if (range <= ((float) 2)) {
            lineChart.getAxisLeft().setAxisMinimum((float) min - (float) 2 <= 0 ? 0 : (float) min - (float) 2);
            lineChart.getAxisLeft().setAxisMaximum((float) max + (float) 2);
        } else if (range <= ((float) 5)) {
            lineChart.getAxisLeft().setAxisMinimum((float) min - (float) 4 <= 0 ? 0 : (float) min - (float) 4);
            lineChart.getAxisLeft().setAxisMaximum((float) max + (float) 4);
        } else if (range <= ((float) 10)) {
            lineChart.getAxisLeft().setAxisMinimum((float) min - (float) 10 <= 0 ? 0 : (float) min - (float) 10);
            lineChart.getAxisLeft().setAxisMaximum((float) max + (float) 10);
        } else if (range <= ((float) 20)) {
            lineChart.getAxisLeft().setAxisMinimum((float) min - (float) 10 <= 0 ? 0 : (float) min - (float) 10);
            lineChart.getAxisLeft().setAxisMaximum((float) max + (float) 10);
        } else if (range <= ((float) 30)) {
            lineChart.getAxisLeft().setAxisMinimum((float) min - (float) 20 <= 0 ? 0 : (float) min - (float) 20);
            lineChart.getAxisLeft().setAxisMaximum((float) max + (float) 20);
        } else if (range <= ((float) 40)) {
            lineChart.getAxisLeft().setAxisMinimum((float) min - (float) 50 <= 0 ? 0 : (float) min - (float) 50);
            lineChart.getAxisLeft().setAxisMaximum((float) max + (float) 50);
        } else if (range <= ((float) 50)) {
            lineChart.getAxisLeft().setAxisMinimum((float) min - (float) 80 <= 0 ? 0 : (float) min - (float) 80);
            lineChart.getAxisLeft().setAxisMaximum((float) max + (float) 80);
        } else {
            lineChart.getAxisLeft().setAxisMinimum((float) min - (float) 100 <= 0 ? 0 : (float) min - (float) 100);
            lineChart.getAxisLeft().setAxisMaximum((float) max + (float) 100);
        }
        lineChart.getAxisRight().setAxisMinimum(lineChart.getAxisLeft().getAxisMinimum());
        lineChart.getAxisRight().setAxisMaximum(lineChart.getAxisLeft().getAxisMaximum());
    }

    /* 设置滑动监听 */
    public final void bindGestureListener() {
        // Each renderChart call binds a new listener, replacing the old one and resetting the
        // stored offset to the current transX.
        lineChart.setOnChartGestureListener(new OnChartGestureListener() {
            public float lastValue = lineChart.getViewPortHandler().getTransX();

            @Override
            public void onChartTranslate(MotionEvent event, float x, float y) {
                // The offset from before this pan step is passed first and only then refreshed, so
                // scrollToX compares the previous offset with the live one.
                scrollToX(this.lastValue);
                lastValue = lineChart.getViewPortHandler().getTransX();
            }

            @Override
            public void onChartScale(MotionEvent event, float x, float y) {
            }
        });
    }

    /**
     * The highlighted x is truncated to an index into infoList. Nothing opens without a highlight,
     * with an index out of range, or when the record's getIcafHeightLast() is null; otherwise that
     * value is passed to the history route as a serializable extra.
     */
    private void openHistory() {
        Highlight[] highlights = lineChart.getHighlighted();
        int indexSelected = -1;
        if (highlights != null && highlights.length > 0) {
            final float selectedX = highlights[0].getX();
            indexSelected = (int) selectedX;
        }
        ICAFHeight info = null;
        if (indexSelected >= 0 && indexSelected < infoList.size()) {
            info = infoList.get(indexSelected).getIcafHeightLast();
        }
        if (info == null) return;
        /* 打开历史页面 */
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/ic_common/page/device_ruler_girth_history").withSerializable("PAGE_TRANSPORT_VALUE_HEIGHT", info).navigation();
    }
}
