/*
 * Holds the shared settings and computed range of a chart axis: grid and axis-line style, label
 * count, granularity, spacing, limit lines and value formatting. calculate turns a data minimum
 * and maximum into mAxisMinimum, mAxisMaximum and axisRange. It pads the data by spaceMin and
 * spaceMax, or keeps the bounds fixed by setAxisMinimum or setAxisMaximum. The label values live
 * in entries, and getFormattedLabel and getLongestLabel read them by index through
 * getValueFormatter. That formatter is created on demand from digits.
 */
package chart.component;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.components.LimitLine;

import chart.ValueFormatter;
import chart.DecimalValueFormatter;

import java.util.ArrayList;
import java.util.List;

import com.github.mikephil.charting.utils.Utils;

public abstract class AxisBase extends ComponentBase {
    /**
     * Decimal places for the default DecimalValueFormatter; after it changes, getValueFormatter
     * builds a new formatter on its next call.
     */
    public int digits;
    public boolean granularityEnabled;
    public float granularity;
    public float mAxisMinimum;//坐标最小值
    public float mAxisMaximum;//坐标最大值
    public int gridColor;//线的颜色 默认灰色
    public float gridLineWidth;//网格线的宽度
    public int axisLineColor;//轴线的颜色 默认灰色
    public float axisLineWidth;//轴线的宽度
    /**
     * Label values read by index in getFormattedLabel and getLongestLabel; the array starts empty,
     * so both methods return an empty string at first.
     */
    public float[] entries;//实际坐标集合
    public float[] centeredEntries;//实际坐标集合
    /**
     * Must be above zero for isShowOnlyMinMaxEnabled to report true.
     */
    public int entryCount;//实际个数
    public boolean drawGridLines;//绘制线
    public boolean drawAxisLine;//绘制轴线
    public DashPathEffect zeroLineDashPathEffect;
    public DashPathEffect gridDashPathEffect; // 网格虚线
    public boolean drawZeroLine;
    public float spaceMin;
    public float spaceMax;
    /**
     * Set by setAxisMinimum; makes calculate keep mAxisMinimum instead of deriving it from the
     * data.
     */
    public boolean customAxisMin;
    public boolean customAxisMax;
    /**
     * Absolute distance between the two bounds, updated by calculate and by both bound setters.
     */
    public float axisRange;

    /**
     * Overrides the ComponentBase defaults: both offsets become 5 dp converted to pixels instead
     * of a raw 5, and the label count starts at 6.
     */
    public AxisBase() {
        gridColor = Color.GRAY;
        granularityEnabled = false;
        gridLineWidth = 1f;
        axisLineColor = Color.GRAY;
        axisLineWidth = 1f;
        entries = new float[]{};
        centeredEntries = new float[]{};
        labelCount = 6;
        granularity = 1f;
        forceLabels = false;
        drawGridLines = true;
        drawAxisLine = true;
        drawLabels = true;
        showOnlyMinMax = false;
        zeroLineDashPathEffect = null;
        gridDashPathEffect = null;
        drawZeroLine = false;
        limitLinesBehindData = true;
        this.spaceMin = 0f;
        this.spaceMax = 0f;
        customAxisMin = false;
        customAxisMax = false;
        this.mAxisMaximum = 0f;
        this.mAxisMinimum = 0f;
        this.axisRange = 0f;
        textSize = Utils.convertDpToPixel(10f);
        xOffset = Utils.convertDpToPixel(5f);
        yOffset = Utils.convertDpToPixel(5f);
        limitLines = new ArrayList<>();
    }

    public ValueFormatter valueFormatter;
    public int labelCount;
    public boolean drawLabels;
    public boolean forceLabels;
    public List<LimitLine> limitLines;
    public boolean showOnlyMinMax;
    public boolean limitLinesBehindData;

    // 小数位数变化时重新创建默认格式
    public ValueFormatter getValueFormatter() {
        // Builds a formatter when none is set, or when the current one is a DecimalValueFormatter
        // whose digit count differs from digits; any other formatter is kept. Example: digits goes
        // from 1 to 2, so DecimalValueFormatter(1) is replaced by DecimalValueFormatter(2).
        if (valueFormatter == null || (valueFormatter instanceof DecimalValueFormatter) && ((DecimalValueFormatter) valueFormatter).getDigits() != digits) {
            this.valueFormatter = new DecimalValueFormatter(digits);
        }
        return valueFormatter;
    }

    public boolean isShowOnlyMinMaxEnabled() {
        return showOnlyMinMax && entryCount > 0;
    }

    // 横轴和左侧 y轴线
    public boolean isDrawAxisLine() {
        return drawAxisLine;
    }

    public boolean isLimitLinesBehindData() {
        return limitLinesBehindData;
    }

    // 网格线
    public boolean isDrawGridLines() {
        return drawGridLines;
    }

    // 显示对应的坐标点
    public boolean isDrawLabels() {
        return drawLabels;
    }

    public boolean isDrawZeroLine() {
        return drawZeroLine;
    }

    // 计算坐标的时候的类型 是否固定生成 labelCount 个数据
    public boolean isForceLabels() {
        return forceLabels;
    }

    public boolean isGranularityEnabled() {
        return granularityEnabled;
    }

    // 设置y轴线颜色
    public void setAxisLineColor(int color) {
        this.axisLineColor = color;
    }

    // 强制设置 y轴最大值
    public void setAxisMaximum(float max) {
        customAxisMax = true;
        mAxisMaximum = max;
        // The range is measured against the current minimum, which may still be the previous
        // calculate result; calculate recomputes it.
        axisRange = Math.abs(max - mAxisMinimum);
    }

    // 强制设置 y轴最小值
    public void setAxisMinimum(float min) {
        customAxisMin = true;
        mAxisMinimum = min;
        axisRange = Math.abs(mAxisMaximum - min);
    }

    // 是否显示 横轴和y轴之间的线
    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    // 是否显示 纵向网格线
    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    // 是否显示 左侧y轴对应的坐标
    public void setDrawLabels(boolean enabled) {
        this.drawLabels = enabled;
    }

    // 每个坐标点之间的差值
    public void setGranularity(float granularity) {
        this.granularity = granularity;
        granularityEnabled = true;
    }

    // 网格线颜色
    public void setGridColor(int color) {
        this.gridColor = color;
    }

    // 坐标个数 限制在 2 到 25 之间
    public void setLabelCount(int count) {
        // Example: 40 becomes 25 and 0 becomes 2. This also clears forceLabels, which is why
        // setLabelCountForced sets the flag after this call.
        if (count > 25) {
            count = 25;
        }
        if (count < 2) {
            count = 2;
        }
        this.labelCount = count;
        forceLabels = false;
    }

    public void setLabelCountForced(int count, boolean force) {
        setLabelCount(count);
        forceLabels = force;
    }

    // 设置坐标距离最大值的距离
    public void setSpaceMax(float space) {
        this.spaceMax = space;
    }

    // 设置坐标距离最小值的距离
    public void setSpaceMin(float space) {
        this.spaceMin = space;
    }

    // 设置坐标值的格式
    public void setValueFormatter(ValueFormatter f) {
        // A null argument restores the default decimal formatter for the current digits.
        if (f == null) {
            this.valueFormatter = new DecimalValueFormatter(digits);
        } else {
            this.valueFormatter = f;
        }
    }

    public void calculate(float dataMin, float dataMax) {
        // Custom bounds ignore both the data and the spacing. Example: data 10 to 50 with spaceMin
        // 2 and spaceMax 5 gives min 8, max 55 and range 47.
        float min = customAxisMin ? mAxisMinimum : dataMin - spaceMin;
        float max = customAxisMax ? mAxisMaximum : dataMax + spaceMax;

        // If min and max are equal, expand this to a range
        if (Math.abs(max - min) == 0f) {
            max += 1f;
            min -= 1f;
        }

        this.mAxisMinimum = min;
        this.mAxisMaximum = max;

        this.axisRange = Math.abs(max - min);
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        // The two intervals alternate dash length and gap length; phase shifts where the pattern
        // starts.
        gridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public DashPathEffect getZeroLineDashPathEffect() {
        return zeroLineDashPathEffect;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public String getFormattedLabel(int index) {
        // Out-of-range indexes, and every index when entries is empty, give an empty string
        // instead of throwing.
        if (index < 0 || index >= entries.length)
            return "";
        return getValueFormatter().formatAxisLabel(entries[index], this);
    }

    public float getGranularity() {
        return granularity;
    }

    public int getGridColor() {
        return gridColor;
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDashPathEffect;
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }

    public String getLongestLabel() {
        String longest = "";
        for (int i = 0; i < entries.length; i++) {
            String text = getFormattedLabel(i);
            // The strict comparison keeps the first of several equally long labels.
            if (text != null && longest.length() < text.length())
                longest = text;
        }
        return longest;
    }
}
