/*
 * Drives a bar chart of grouped skip data. setupChart styles the axes, formats their labels and
 * wires up selection and marker clicks. setData picks the number of visible bars from the grouping
 * type (1011/1012/1013 give 15/12/8) and derives each item's value for valueType (701–704). It
 * then builds the bar entries and calls updateChart, which sets the Y range and data, or shows the
 * no-data text. Drags from the gesture listener, and delayed callbacks after a selection or a data
 * load, turn the chart's horizontal translation into first and last visible indices.
 * notifyRangeChange formats those indices as a "start - end" title for changeListener. The marker
 * is built with the same skipList instance that setData later refills in place.
 */
package app.chart2;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;

import cn.ajido.ajidohealth.R;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.ui.utils.FontUtils;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartSkip;
import cn.galvilio.ui.utils.scale_page.chart_data.views.ICAFBarChart;
import cn.galvilio.uikit.scale_item.ICMSkipChartMarker;
import cn.galvilio.uikit.skip.ICMChartSkipView;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import app.units.DateUtils2;
import app.units.UnitConverter;
import app.skip2.SkipValueHelper;
import app.ui.style.ViewStyler;
import router.RouterManager;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SkipChartManager {
    /**
     * Used only as the tag argument to logDebug.
     */
    public static String tag = "ChartSkipViewsManager";
    /** 图表视图 */
    public ICAFBarChart chart;
    /** 上下文 */
    public Context context;
    /** 当前显示的条目数量 */
    public int visibleCount = 15;
    /** 测量记录列表 */
    public List<ICAFChartSkip> skipList = new ArrayList<>();
    /** 分组类型（日/月/年） */
    public int type;
    /** 当前值类型 */
    public int valueType;
    /** 柱状图条目数据 */
    public ArrayList<BarEntry> barEntries = new ArrayList<>();
    /** 图表主题颜色 */
    public int textColor = ViewStyler.getGirthColor();
    /** 图表内容区宽度 */
    public float contentWidth;
    /** 单个柱条占用的宽度 */
    public float itemWidth;
    /** 标题改变回调监听器 */
    public ICMChartSkipView.OnTitleChangeListener changeListener;

    /** 构造函数，保存图表视图和上下文 */
    public SkipChartManager(ICAFBarChart mChart, Context context) {
        this.context = context;
        this.chart = mChart;
    }

    /** 初始化和配置图表样式参数 */
    public void setupChart() {
        // Returns before any styling or listener wiring, so a manager without a chart or context
        // stays unconfigured.
        if (context == null || chart == null) {
            return;
        }
        // 设置无数据时的文字颜色
        chart.setNoDataTextColor(textColor);
        // 隐藏描述
        chart.getDescription().setEnabled(false);
        // 不绘制网格背景
        chart.setDrawGridBackground(false);
        // 不绘制图表边框
        chart.setDrawBorders(false);
        // 设置图表边框线宽
        chart.setBorderWidth(2);

        // 允许触摸交互
        chart.setTouchEnabled(true);
        // 允许拖拽滚动
        chart.setDragEnabled(true);
        // 禁用缩放
        chart.setScaleEnabled(false);
        // 禁用双击缩放
        chart.setDoubleTapToZoomEnabled(false);
        // 拖动时高亮跟随
        chart.setHighlightPerDragEnabled(true);
        chart.setScaleX(1);
        chart.setScaleY(1);
        // 启用双指缩放
        chart.setPinchZoom(true);
        // Plays a one-second entry animation on both axes.
        chart.animateXY(1000, 1000);

        // 图例形状设为无
        chart.getLegend().setForm(Legend.LegendForm.NONE);

        int color = ResourceUtils.getColor(R.color.icm_color_de);
        // 设置X轴在底部显示
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getXAxis().setAxisLineColor(color);
        chart.getXAxis().setGridColor(color);
        chart.getXAxis().enableGridDashedLine(2f, 2f, 0f);
        chart.getXAxis().setDrawLabels(true);
        chart.getXAxis().setTextSize(10f);
        chart.getXAxis().setTextColor(ResourceUtils.getColor(R.color.icm_gray_b0b0b0));
        // 设置X轴字体
        chart.getXAxis().setTypeface(FontUtils.getTypeface("fonts/GravityNormal.otf"));
        chart.getXAxis().setAvoidFirstLastClipping(false);
        chart.getXAxis().setGranularity(1f);
        // 设置X轴标签格式化器
        chart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The label index is the X value cast to int and used by its absolute value. An
                // index outside the list yields an empty label, and an unknown type shows the
                // index number itself.
                int index = (int) value;
                if (Math.abs(index) < 0 || Math
                        .abs(index) >= skipList.size()) {
                    return "";
                }

                String text = String.valueOf(index);
                ICAFChartSkip entity = skipList
                        .get(Math.abs(index));
                switch (type) {
                    case 1011:
                        text = String.valueOf(entity.getDay());
                        break;
                    case 1012:
                        text = String.valueOf(entity.getMonth());
                        break;
                    case 1013:
                        text = String.valueOf(entity.getYear());
                        break;
                    default:
                        break;
                }
                return text;
            }
        });
        // 隐藏左Y轴
        chart.getAxisLeft().setEnabled(false);
        // 显示右Y轴
        chart.getAxisRight().setEnabled(true);
        chart.getAxisRight().setDrawGridLines(true);
        chart.getAxisRight().setGridColor(color);
        chart.getAxisRight().setDrawAxisLine(true);
        chart.getAxisRight().setAxisLineColor(color);
        chart.getAxisRight().setTextSize(10f);
        chart.getAxisRight().setTextColor(ResourceUtils.getColor(R.color.icm_gray_b0b0b0));
        // 设置右Y轴字体
        chart.getAxisRight().setTypeface(FontUtils.getTypeface("fonts/GravityNormal.otf"));
        chart.getAxisRight().setXOffset(15f);
        chart.getAxisRight().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Right-axis labels follow valueType, so changing valueType through setData
                // changes their format.
                return formatAxisLabel(value);
            }
        });

        // 设置图表值被选中时的监听器
        chart.setOnChartValueSelectedListener(
                new OnChartValueSelectedListener() {
                    @Override
                    public void onNothingSelected() {
                        // Deselecting has no further effect, because onEntrySelected ignores null.
                        onEntrySelected(null);
                    }

                    @Override
                    public void onValueSelected(Entry entry, Highlight h) {
                        // Centers the selected bar over 500 ms. onEntrySelected refreshes the
                        // title only after 650 ms, once this animation has finished moving the
                        // viewport.
                        chart.centerViewToAnimated(entry.getX(),
                                        entry.getY(),
                                        ((BarData) chart.getData())
                                                .getDataSetByIndex(h.getDataSetIndex())
                                                .getAxisDependency(),
                                        500L);
                        onEntrySelected(entry);
                    }
                });

        // 创建并设置图表高亮标记
        MarkerView markerView =
                new ICMSkipChartMarker(
                        context, skipList, textColor);
        // 设置标记视图
        markerView.setChartView(chart);
        // A marker click goes to openHistory, which reads the current highlight.
        chart.setMarker(markerView);
        // 设置标记点击监听器
        chart.setOnMarkerClickListener(() -> openHistory());
    }

    /** 数据加载后定位到最后一个条目并刷新可见区间标题 */
    private void refreshVisibleRange() {
        if (barEntries.size() > 0) {
            // Scrolls to the last bar so the newest data is in view after loading.
            chart.moveViewToX(barEntries.get(barEntries.size() - 1).getX());
        }
        // The title range is taken from the end of the list. For example, 20 items with
        // visibleCount 15 give positions 5 to 19, and 10 items give 0 to 9 through the branch
        // below.
        int position = skipList.size() - visibleCount;
        int lastPosition = visibleCount + position - 1;
        if (skipList.size() <= visibleCount) {
            lastPosition = skipList.size() - 1;
            position = 0;
        }
        updateVisibleRange(position, lastPosition);
    }

    /** 打开当前选中条目的跳绳历史页面 */
    private void openHistory() {
        Highlight[] highlights = chart.getHighlighted();
        int index;
        if (highlights != null && highlights.length > 0) {
            // The highlight's X is the skipList index, because setData builds each bar at its list
            // position.
            index = (int) highlights[0].getX();
        } else {
            index = -1;
        }
        List<ICAFSkip> skips;
        ICAFSkip skip;
        if (index >= 0 && index < skipList.size() && (skips = skipList.get(index).getListSkip()) != null && skips.size() > 0) {
            // Opens the last record of the highlighted group. With no highlight, an out-of-range
            // index or an empty group, nothing is opened.
            skip = skips.get(skips.size() - 1);
        } else {
            skip = null;
        }
        if (skip == null) {
            return;
        }
        RouterManager.getInstance().build("/ic_common/page/device_rope_history").withSerializable("PAGE_TRANSPORT_VALUE_SKIP", skip)
                .navigation();
    }

    /** 选中条目后强制刷新可见区间标题 */
    private void onViewportChanged() {
        if (chart == null) {
            return;
        }
        // Passes the current translation with force set, so the small-move filter in
        // updateViewport is bypassed.
        float translate = chart.getViewPortHandler().getTransX();
        updateViewport(translate, true);
    }

    /** 设置标题改变回调监听器 */
    public void setChangeListener(
            ICMChartSkipView.OnTitleChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /** 设置图表是否可触摸 */
    public void setTouchable(boolean touchable) {
        if (chart == null) {
            return;
        }
        chart.setTouchEnabled(touchable);
    }

    /** 通知外部标题变化 */
    public final void notifyRangeChange(int startIndex, int endIndex) {
        // The indices are used without bounds checks here. updateVisibleRange checks them before
        // calling this.
        if (skipList == null) {
            return;
        }
        // 获取起始和最后条目
        ICAFChartSkip startItem = skipList.get(startIndex);
        ICAFChartSkip lastItem = skipList.get(endIndex);
        String startText = "";
        String endText = "";

        // 根据类型格式化日期
        switch (type) {
            case 1011:
                startText = DateUtils2.formatDate(startItem.getMeasured_time());
                endText = DateUtils2.formatDate(lastItem.getMeasured_time());
                break;
            case 1012:
                startText = DateUtils2.formatMonthYear(startItem.getMeasured_time());
                endText = DateUtils2.formatMonthYear(lastItem.getMeasured_time());
                break;
            case 1013:
                // Years use the group key string directly, while days and months are formatted
                // from the measured time.
                startText = startItem.getStrKeyYear();
                endText = lastItem.getStrKeyYear();
                break;
            default:
                break;
        }

        // 只有起始日期和结束日期都有效才回调
        if (!TextUtils.isEmpty(startText) && !TextUtils.isEmpty(endText)) {
            if (changeListener != null) {
                changeListener.onChange(startText + " - " + endText);
            }
        }
    }

    /** 根据平移量更新可见区间标题 */
    public final void moveViewTo(float dx) {
        updateViewport(dx, false);
    }

    /** 根据滑动距离计算可见区间并更新标题 */
    public final void updateViewport(float dx, boolean force) {
        if (chart == null) {
            return;
        }

        // The scroll distance is the negated translation shifted back by half a bar width, so the
        // unscrolled state gives a distance of zero or less.
        float last = -(chart.getViewPortHandler().getTransX() + itemWidth/2);
        // 如果移动距离小于10且不强制刷新，忽略本次移动
        if (!force && Math.abs(-dx - last) < 10) {
            return;
        }

        // 首次计算内容宽度和单个柱条宽度
        if (contentWidth <= 0 || itemWidth <= 0) {
            // These are computed while either is not positive. setData clears itemWidth, so a
            // visibleCount change recomputes them.
            contentWidth = chart.getContentRect().width();
            // The content width holds visibleCount*2-1 half-bars. For example, a 580 px width with
            // 15 visible gives 580/29*2 = 40 px per item, which matches the 14.5-unit visible
            // range that updateChart sets.
            itemWidth = (contentWidth / (visibleCount * 2 - 1)) * 2;
        }

        // 滑动距离
        dx = last;
        // 新的第一个可见位置
        int position = 0;
        // 新的最后一个可见位置
        int lastPosition = 0;

        // 如果滑动距离小于等于0，表示在最左侧（当前位置到0是第一个，visibleCount个item所以加到visibleCount）
        if (dx <= 0) {
            // At or left of the start, the first visibleCount items are in view. If the list is
            // shorter than visibleCount, this range runs past the end and updateVisibleRange drops
            // it.
            position = 0;
            lastPosition = position + visibleCount - 1;
        } else if (dx < (itemWidth * (skipList.size() - visibleCount))) {
            // 滑动距离大于0但小于最大可用滑动距离，计算中间位置
            position = (int) (dx / itemWidth) + 1;
            lastPosition = (int) ((contentWidth + dx) / itemWidth);
        } else {
            // 滑动距离超过最大值，则定位到最右侧
            position = skipList.size() - visibleCount;
            lastPosition = position + visibleCount - 1;
        }

        logDebug(tag,
                "updateMoveView() distance:"
                        + dx
                        + " item:"
                        + itemWidth
                        + "  width:"
                        + contentWidth
                        + " position:"
                        + position
                        + " lastPosition:"
                        + lastPosition
                        + " totalWeight:"
                        + chart.getWidth());

        updateVisibleRange(position, lastPosition);
    }

    /** 选中条目后延迟刷新可见区间 */
    public final void onEntrySelected(Entry entry) {
        if (entry != null) {
            // The no-argument Handler posts to the calling thread's looper. The 650 ms delay
            // outlasts the 500 ms centering animation in the selection listener.
            new Handler().postDelayed(() -> onViewportChanged(), 650);
        }
    }

    /** 调试日志（当前不输出） */
    public final void logDebug(String tag, String msgInfo) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msgInfo)) {
            return;
        }
    }

    /** 重置图表状态 */
    public void resetViewport() {
        if (chart == null) {
            return;
        }
        // Clears the highlight and notifies the listener. That reaches onNothingSelected, which
        // does nothing further.
        chart.highlightValue(null, true);
    }

    /** 设置新的数据到图表，并更新配置 */
    public void setData(List<ICAFChartSkip> list, int type, int valueType) {
        this.type = type;
        this.valueType = valueType;
        // 根据日、月、年类型调整可见条目数量
        switch (type) {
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
        // 可见数量可能已改变，下次滑动时重新计算柱条宽度
        itemWidth = 0;
        // skipList is refilled rather than replaced, so the marker and the label formatter built
        // in setupChart keep seeing the current list.
        skipList.clear();
        skipList.addAll(list);

        // 清空旧的条目数据
        barEntries.clear();
        // Each bar's X is its list index. Items whose value is 0 or less get no bar, which leaves
        // a gap while the indices of the other items stay valid for skipList lookups.
        for (int i = 0; i < list.size(); i++) {
            ICAFChartSkip entity = list.get(i);
            // Stores the value, display text and unit on the entity itself, and the marker and
            // chart read them from there.
            fillSkipValues(entity, valueType);
            if (entity.getnValue() > 0) {
                barEntries.add(new BarEntry(i, entity.getnValue()));
            }
        }
        updateChart();
    }

    /** 刷新图表显示效果和坐标轴范围 */
    public final void updateChart() {
        if (context == null || chart == null) {
            return;
        }

        chart.zoomToCenter(0, 0);

        // A single bar gets a ±5 span. For example, a value of 100 becomes 95..105, a space of 10,
        // and setAxisRange then pads it by 10 to 85..115. With no bars, computeMinMax gives 0..0,
        // which produces an axis of 0..2.
        double[] minMax =
                barEntries.size() == 1
                        ? new double[] {
                                barEntries.get(0).getY() - 5,
                                barEntries.get(0).getY() + 5
                        }
                        : computeMinMax(barEntries);

        chart.setAutoScaleMinMaxEnabled(true);
        // The arguments go in (max, min) order to match setAxisRange's parameters.
        setAxisRange(minMax[1], minMax[0]);

        // 如果没有数据则显示无数据提示
        if (barEntries == null || barEntries.size() <= 0) {
            chart.clear();
            chart.setNoDataText(
                    TranslatedStrings.getStringById(
                            R.string.common_no_data));
            chart.invalidate();
            return;
        }
        // The drag listener is only installed when there is data to show.
        setupGestureListener();
        if (barEntries == null || barEntries.size() <= 0) {
            // 如果条目数据为空，则显示无数据提示
            chart.clear();
            chart.setNoDataText(
                    TranslatedStrings.getStringById(
                            R.string.common_no_data));
            chart.invalidate();
            return;
        }
        // 将条目数据转换为柱状图数据集
        BarDataSet barDataSet = new BarDataSet(barEntries, "");
        ViewStyler.withAlpha(0.5f, textColor);
        // 为柱状图设置颜色
        barDataSet.setColor(textColor);
        barDataSet.setHighlightAlpha(255);
        // This two-argument call replaces the earlier color with alpha 128 out of 255. Highlighted
        // bars draw at the full 255 set just above.
        barDataSet.setColor(textColor, 128);

        // 将数据集转换为柱状图数据
        BarData barData = new BarData(barDataSet);
        // 隐藏数据值
        barData.setDrawValues(false);
        // 设置柱状图宽度
        barData.setBarWidth(0.5f);
        chart.setData(barData);
        chart.notifyDataSetChanged();
        // A quarter-unit margin at each end keeps the half-unit-wide first and last bars from
        // being clipped.
        chart.getXAxis().setAxisMinimum(-0.25f);
        chart.getXAxis().setAxisMaximum(skipList.size() - 1 + 0.25f);
        chart.getXAxis().setLabelCount(visibleCount);
        // Fixing both minimum and maximum to visibleCount-0.5 makes the chart show exactly that
        // many bars. The itemWidth derivation in updateViewport depends on this.
        chart.setVisibleXRange(visibleCount - 0.5f, visibleCount - 0.5f);

        logDebug(tag, "lineChart ScaleX:" + chart.getScaleX());
        // 刷新图表以应用数据变更
        chart.invalidate();
        // After 200 ms the view jumps to the last bar and the title is refreshed, giving the chart
        // time to lay out the new data.
        new Handler().postDelayed(() -> refreshVisibleRange(), 200);
    }

    /** 计算数据集中的最小值和最大值 */
    public double[] computeMinMax(ArrayList<BarEntry> list) {
        double[] minmax = new double[2];
        ArrayList<Float> ys = new ArrayList<>();
        for (BarEntry entry : list) {
            ys.add(entry.getY());
        }
        // Sorting a copy of the Y values gives the min and max at the two ends. An empty list
        // leaves both at 0.
        Collections.sort(ys);
        double min = 0;
        double max = 0;
        if (ys.size() > 1) {
            min = ys.get(0);
            max = ys.get(ys.size() - 1);
        } else if (ys.size() > 0) {
            min = ys.get(0);
            max = ys.get(0);
        }
        minmax[0] = min;
        minmax[1] = max;
        return minmax;
    }

    /** 根据x值找到对应在队列中靠前的索引位置 */
    public final int indexOfValue(float value) {
        // Returns the position in barEntries, not the X value. When zero-value items are skipped,
        // the two differ: with X values 0, 2 and 3, an X of 2 is at position 1. An X that is not
        // found maps to position 0.
        int firstIndex = 0;
        for (int i = 0; i < barEntries.size(); i++) {
            if (barEntries.get(i).getX() == value) {
                firstIndex = i;
                break;
            }
        }
        return firstIndex;
    }

    /** 根据值类型格式化数值标签 */
    public final String formatAxisLabel(float value) {
        int iValue = (int) value;
        String text = "";
        switch (valueType) {
            case 701:
                text = String.valueOf(iValue);
                break;
            case 702:
                // The value is divided by 3600 to get hours. For example, 5400 gives 1.5 before
                // rounding to two decimals.
                text = UnitConverter.roundTo2Decimals(value / 3600.0) + TranslatedStrings.getStringById(R.string.unit_hour_short);
                break;
            case 703:
                text = SkipValueHelper.formatCountShort(iValue);
                break;
            case 704:
                text = String.valueOf(UnitConverter.roundTo1Decimal(value));
                break;
            default:
                break;
        }

        return text;
    }

    /** 向前或向后移动图表当前选中项的高亮 */
    public final void moveHighlight(boolean back) {
        if (chart == null || barEntries == null || barEntries.size() <= 0) {
            return;
        }

        Highlight[] tHighlights = chart.getHighlighted();
        boolean hasSelected = tHighlights != null && tHighlights.length > 0;
        // With nothing selected, the last bar is highlighted and the index is not stepped.
        float x =
                hasSelected
                        ? tHighlights[0].getX()
                        : barEntries.get(barEntries.size() - 1).getX();
        int index = indexOfValue(x);

        index = hasSelected ? (back ? index - 1 : index + 1) : index;
        // Stepping is clamped at both ends. Going back from the first bar gives -1, which becomes
        // 0, so the highlight stays on the first bar.
        index = index < 0 ? 0 : index;
        index = index > (barEntries.size() - 1) ? barEntries.size() - 1 : index;
        Entry entry = barEntries.get(index);
        // Highlights the bar with this X value in data set 0, the only data set updateChart
        // creates.
        chart.highlightValue(entry.getX(), 0);
    }

    /** 向前移动图表当前选中项的高亮 */
    public void highlightPrevious() {
        moveHighlight(true);
    }

    /** 向后移动图表当前选中项的高亮 */
    public void highlightNext() {
        moveHighlight(false);
    }

    /** 更新视图显示范围（起始位置到结束位置） */
    public final void updateVisibleRange(int firstPos, int lastPos) {
        // Drops ranges that fall outside the list, such as those updateViewport computes when
        // there are fewer items than visibleCount.
        if (skipList == null
                || skipList.size() <= 0
                || firstPos < 0
                || firstPos >= skipList.size()
                || lastPos < 0
                || lastPos >= skipList.size()) {
            return;
        }

        notifyRangeChange(firstPos, lastPos);
    }

    /** 设置手势监听器来检测图表的拖动变化 */
    public final void setupGestureListener() {
        chart.setOnChartGestureListener(
                new OnChartGestureListener() {
                    // Starts at the translation current when the listener is created. Each drag
                    // then passes the previous translation to moveViewTo and records the new one.
                    public float lastTransX =
                            chart.getViewPortHandler().getTransX();

                    @Override
                    public void onChartTranslate(MotionEvent me, float dX, float dY) {
                        moveViewTo(lastTransX);
                        lastTransX = chart.getViewPortHandler().getTransX();
                    }

                    @Override
                    public void onChartScale(
                            MotionEvent me,
                            float lastPerformedGesture,
                            float translateX) {}
                });
    }

    /** 根据数据范围设置Y轴最大最小值 */
    public final void setAxisRange(double yMax, double yMin) {
        float ymax = (float) yMax;
        float ymin = (float) yMin;
        float space = ymax - ymin;

        // The padding grows with the data spread: 2 for a spread up to 2, 4 up to 5, 10 up to 20,
        // 20 up to 30, 50 up to 40, 80 up to 50, and otherwise 0.6 of the spread. The minimum is
        // clamped at 0. For example, 200..300 has a spread of 100, gives padding of 60, and
        // produces 140..360.
        if (space <= 2) {
            if (ymin - 2 <= 0) {
                chart.getAxisLeft().setAxisMinimum(0);
            } else {
                chart.getAxisLeft().setAxisMinimum(ymin - 2);
            }
            chart.getAxisLeft().setAxisMaximum(ymax + 2);
        } else if (space <= 5) {
            if (ymin - 4 <= 0) {
                chart.getAxisLeft().setAxisMinimum(0);
            } else {
                chart.getAxisLeft().setAxisMinimum(ymin - 4);
            }
            chart.getAxisLeft().setAxisMaximum(ymax + 4);
        } else if (space <= 10) {
            if (ymin - 10 <= 0) {
                chart.getAxisLeft().setAxisMinimum(0);
            } else {
                chart.getAxisLeft().setAxisMinimum(ymin - 10);
            }
            chart.getAxisLeft().setAxisMaximum(ymax + 10);
        } else if (space <= 20) {
            if (ymin - 10 <= 0) {
                chart.getAxisLeft().setAxisMinimum(0);
            } else {
                chart.getAxisLeft().setAxisMinimum(ymin - 10);
            }
            chart.getAxisLeft().setAxisMaximum(ymax + 10);
        } else if (space <= 30) {
            if (ymin - 20 <= 0) {
                chart.getAxisLeft().setAxisMinimum(0);
            } else {
                chart.getAxisLeft().setAxisMinimum(ymin - 20);
            }
            chart.getAxisLeft().setAxisMaximum(ymax + 20);
        } else if (space <= 40) {
            if (ymin - 50 <= 0) {
                chart.getAxisLeft().setAxisMinimum(0);
            } else {
                chart.getAxisLeft().setAxisMinimum(ymin - 50);
            }
            chart.getAxisLeft().setAxisMaximum(ymax + 50);
        } else if (space <= 50) {
            if (ymin - 80 <= 0) {
                chart.getAxisLeft().setAxisMinimum(0);
            } else {
                chart.getAxisLeft().setAxisMinimum(ymin - 80);
            }
            chart.getAxisLeft().setAxisMaximum(ymax + 80);
        } else {
            if (ymin - space * 0.6f <= 0) {
                chart.getAxisLeft().setAxisMinimum(0);
            } else {
                chart.getAxisLeft().setAxisMinimum(ymin - space * 0.6f);
            }
            chart.getAxisLeft().setAxisMaximum(ymax + space * 0.6f);
        }
        // The left axis is disabled but holds the computed range. The visible right axis copies it
        // so its labels match.
        chart.getAxisRight().setAxisMinimum(chart.getAxisLeft().getAxisMinimum());
        chart.getAxisRight().setAxisMaximum(chart.getAxisLeft().getAxisMaximum());
    }

    /** 填充测量记录中的数值和单位字符串 */
    public final void fillSkipValues(ICAFChartSkip entity, int valueType) {
        // An unknown valueType leaves the value at 0 with empty strings, so setData adds no bar
        // for that item.
        int nValue = 0;
        String strShowValue = "";
        String strValueUnit = "";
        switch (valueType) {
            case 701:
                nValue = entity.getnTotalSkipCount();
                strShowValue = String.valueOf(nValue);
                break;
            case 702:
                nValue = entity.getnTotalDuration();
                strShowValue = SkipValueHelper.formatDurationLong(nValue);
                break;
            case 703:
                nValue = entity.getnTotalBurned();
                strShowValue = SkipValueHelper.formatCountShort(nValue);
                strValueUnit = "kcal";
                break;
            case 704:
                nValue = entity.getnTotalWorkOut();
                strShowValue = String.valueOf(nValue);
                // The singular unit is used for values of 1 or less, and the plural for anything
                // above 1.
                strValueUnit =
                        (TranslatedStrings.getStringById(
                                nValue > 1
                                        ? R.string.unit_workouts
                                        : R.string.unit_workout));
                break;
            default:
                break;
        }
        // 设置显示的值
        entity.setnValue(nValue);
        // 设置格式化后的显示值
        entity.setStrShowValue(strShowValue);
        // 设置值对应的单位
        entity.setStrUnit(strValueUnit);
    }
}
