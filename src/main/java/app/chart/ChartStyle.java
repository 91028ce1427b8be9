package app.chart;

import android.graphics.Color;

/* ChartStyle - 图表样式 - 详细颜色配置 */
public class ChartStyle {
    // === 颜色配置 ===
    public int primaryColor = Color.BLACK;        // 主要颜色
    public int secondaryColor = Color.BLACK;      // 次要颜色
    public int accentColor = Color.CYAN;          // 强调色
    public int gridColor = Color.GRAY;            // 网格颜色
    public int labelColor = Color.GRAY;           // 标签颜色
    public int highlightColor = Color.YELLOW;     // 高亮颜色
    public int textColor = Color.WHITE;   // 文本颜色

    public int warningColor = Color.RED;          // 警告色

    // === 样式配置 ===
    public int strokeWidth;          // 线条宽度
    public int textSize = 30;            // 文本大小

    // === 行为配置 ===
    public boolean animated = false;              // 启用动画
    public boolean showLegend = false;            // 显示图例

    // === 布局配置 ===
    public int leftPadding;           // 左边距
    public int rightPadding;          // 右边距
    public int topPadding;            // 上边距
    /**
     * maxValue, strokeWidth and the three paddings have no initializer and start at 0; textSize
     * alone among the sizes defaults to 30.
     */
    public int maxValue;
}
