/*
 * Turns the entries of one bar data set into rectangles, stored four floats each in the inherited
 * buffer as left, top, right, bottom. buildBuffer reads phaseX, phaseY, barWidth and inverted, so
 * set them first. It writes from index and resets index to 0 at the end, so every build overwrites
 * the array from the front. A plain entry gives one rectangle between 0 and y. With stacked set,
 * an entry holding several y values gives one rectangle per value.
 */
package chart.bar;

import com.github.mikephil.charting.data.BarEntry;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Buffer class for bar chart.
 * BarChart条形图绘制用的数据缓冲类
 */
public class BarBuffer extends BaseBuffer<IBarDataSet> {

    public int dataSetIndex = 0;
    public int dataSetCount;
    public boolean stacked;
    public boolean inverted = false;
    // 单个条形图宽度
    public float barWidth = 1f;

    /**
     * size counts floats, so it must cover four per rectangle; addBar throws
     * ArrayIndexOutOfBoundsException once the array runs out.
     */
    public BarBuffer(int size, int dataSetCount, boolean stacked) {
        super(size);
        this.dataSetCount = dataSetCount;
        this.stacked = stacked;
    }

    public void buildBuffer(IBarDataSet dataset) {
        // 单个条形图表集合中数据条目个数乘以坐标轴x缩放程度
        float size = dataset.getEntryCount() * phaseX;
        // 半个条形宽度
        float barWidthHalf = barWidth / 2.f;
        // Comparing an int with the float product lets phaseX reveal only a leading part of the
        // entries: with 5 entries and phaseX 0.5, size is 2.5 and i runs 0, 1, 2.
        for (int i = 0; i < size; ++i) {
            // 当前数据点
            BarEntry e = dataset.getEntryForIndex(i);
            if (e == null)
                continue;

            // 当前数据点x,y坐标
            final float x = e.getX();
            final float y = e.getY();
            // 获取多条数据位置，表示当前是不是多条件矩形条形图数据
            final float[] vals = e.getYVals();

            if (!stacked || vals == null) {
                // 条形左右边界
                float left = x - barWidthHalf;
                float right = x + barWidthHalf;
                float bottom, top;

                // Inverted keeps the bar anchored at 0 but puts the value on the bottom side: y =
                // 3 gives bottom 3 and top 0.
                if (inverted) {
                    bottom = y >= 0 ? y : 0;
                    top = y <= 0 ? y : 0;
                } else {
                    top = y >= 0 ? y : 0;
                    bottom = y <= 0 ? y : 0;
                }

                // 调整缩放程度后的y
                if (top != 0)
                    top *= phaseY;
                else
                    bottom *= phaseY;

                // 添加矩形条形图数据点
                addBar(left, top, right, bottom);
            } else {
                // Positive values stack up from 0, negative ones up from -e.getNegativeSum(). For example, vals
                // {3, -2, 4} with e.getNegativeSum() = 2 give segments 0..3, -2..0 and 3..7.
                float posY = 0f;
                float negY = -e.getNegativeSum();
                for (float value : vals) {
                    // 当前分段的起点与终点
                    float yStart;
                    float yEnd;
                    // A zero value met while either running sum is still 0 becomes an empty
                    // segment at 0 rather than at the top of the stack: vals {5, 0} with no
                    // negatives give 0..5 and 0..0, not 5..5.
                    if (value == 0.0f && (posY == 0.0f || negY == 0.0f)) {
                        // 零值与非零条形重叠的情况
                        yStart = value;
                        yEnd = value;
                    } else if (value >= 0f) {
                        yStart = posY;
                        posY += value;
                        yEnd = posY;
                    } else {
                        yStart = negY;
                        negY += Math.abs(value);
                        yEnd = negY;
                    }

                    // 条形左右边界
                    float left = x - barWidthHalf;
                    float right = x + barWidthHalf;
                    float bottom, top;

                    if (inverted) {
                        bottom = yStart >= yEnd ? yStart : yEnd;
                        top = yStart <= yEnd ? yStart : yEnd;
                    } else {
                        top = yStart >= yEnd ? yStart : yEnd;
                        bottom = yStart <= yEnd ? yStart : yEnd;
                    }

                    top *= phaseY;
                    bottom *= phaseY;

                    // 添加矩形条形图多数据点
                    addBar(left, top, right, bottom);
                }
            }
        }
        // 重置位置计算开始点
        reset();
    }

    /**
     * Sets the position of the DataSet in the list of all DataSets.
     */
    public void setDataSetIndex(int dataSetIndex) {
        this.dataSetIndex = dataSetIndex;
    }

    /**
     * Sets the width of one bar.
     */
    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    /**
     * Writes at index and advances it by 4; StackedBarBuffer changes which values go into these
     * slots.
     */
    public void addBar(float left, float top, float right, float bottom) {

        buffer[index++] = left;
        buffer[index++] = top;
        buffer[index++] = right;
        buffer[index++] = bottom;
    }
}
