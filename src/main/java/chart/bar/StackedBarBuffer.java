/*
 * Builds the same bar rectangles as BarBuffer but passes each one as bottom, right, top, left into
 * addBar's left, top, right, bottom slots. As a result, the value extent lands in the horizontal
 * slots and the x extent in the vertical ones, as a horizontal bar needs. Settings and the closing
 * reset work as in BarBuffer.
 */
package chart.bar;

import com.github.mikephil.charting.data.BarEntry;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Buffer class for horizontal bar chart.
 * BarChart条形图绘制用的数据缓冲类
 */
public class StackedBarBuffer extends BarBuffer {

    public StackedBarBuffer(int size, int dataSetCount, boolean stacked) {
        super(size, dataSetCount, stacked);
    }

    @Override
    public void buildBuffer(IBarDataSet dataset) {
        // 单个条形图表集合中数据条目个数乘以坐标轴x缩放程度
        float size = dataset.getEntryCount() * phaseX;
        // 半个条形宽度
        float barWidthHalf = barWidth / 2.f;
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

                if (inverted) {
                    bottom = y >= 0 ? y : 0;
                    top = y <= 0 ? y : 0;
                } else {
                    top = y >= 0 ? y : 0;
                    bottom = y <= 0 ? y : 0;
                }

                // 调整缩放程度后的y
                top *= phaseY;
                bottom *= phaseY;

                // 添加矩形条形图数据点
                addBar(bottom, right, top, left);
            } else {
                float posY = 0f;
                float negY = -e.getNegativeSum();
                for (float value : vals) {
                    // 当前分段的起点与终点
                    float yStart;
                    float yEnd;
                    // There is no separate zero case here: a zero value takes the positive branch
                    // and becomes an empty segment at the current top, so vals {5, 0} give 0..5
                    // and 5..5.
                    if (value >= 0f) {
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
                    addBar(bottom, right, top, left);
                }
            }
        }
        // 重置位置计算开始点
        reset();
    }

}
