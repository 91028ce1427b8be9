/*
 * Lets the user switch a height trend chart between day, month and year series and forwards the
 * chosen series to an embedded ICMHeightChartLayout. setData stores a HeightChartData source and
 * draws the current tab. A tab click updates selectedTab, restyles all three buttons and redraws
 * from the same source. selectedTab is also passed down as the chart type, and the All data button
 * does nothing by itself until a caller supplies a listener through setViewsOnClickListener.
 */
package cn.galvilio.uikit.rulser_height;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartHeight;
import cn.galvilio.uikit.ICMTextButton;

import java.util.List;

import app.ui.style.ViewStyler;

import app.chart2.HeightChartData;

/**
 * Chart data layout used for the height result page.
 *
 * <p>Shows day/month/year tabs above an ICMHeightChartLayout, plus an "All data" button.
 */
public class ICMHeightChartDataLayout extends RelativeLayout {

    // MARK: - Tab types
    private static final int TAB_DAY   = 1011;
    private static final int TAB_MONTH = 1012;
    private static final int TAB_YEAR  = 1013;

    // MARK: - Data
    public HeightChartData dataSource;
    /**
     * Starts on the day tab; this value is also passed down, so the tab constants reach
     * ICMChartHeightView.setChartData unchanged as chartType.
     */
    public int selectedTab = TAB_DAY;

    // MARK: - Styling properties
    public int unselectedBgColor = ResourceUtils.getColor(R.color.icm_gray_f6f8);
    /**
     * Field initialisers run before the constructor calls initView, so these colours are already
     * set when updateTabStyles first runs.
     */
    public int selectedTextColor = ViewStyler.getHeightColor();
    public int unselectedTextColor = ResourceUtils.getColor(R.color.grey_700);

    // MARK: - Views
    public ICMTextButton  dayButton;
    public ICMTextButton  monthButton;
    public ICMTextButton  yearButton;
    public View dayMonthDivider;
    public View monthYearDivider;
    public ICMTextButton allDataButton;
    public ICMHeightChartLayout chartLayout;

    public ICMHeightChartDataLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ICMHeightChartDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMHeightChartDataLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Inflates the layout and wires up the tab buttons.
     */
    public void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.icm_view_height_chart_data_layout, this, true);
        dayButton = view.findViewById(R.id.bt_skip_chart_day);
        monthButton = view.findViewById(R.id.bt_skip_chart_month);
        yearButton = view.findViewById(R.id.bt_skip_chart_year);
        dayMonthDivider = view.findViewById(R.id.v_one_two);
        monthYearDivider = view.findViewById(R.id.v_two_three);
        allDataButton = view.findViewById(R.id.ic_bt_data);
        chartLayout = view.findViewById(R.id.v_height_chart_layout);

        // Labels are set first and updateTabStyles runs last to show the initial day tab; no chart
        // is drawn here because dataSource is still null.
        setupListeners();
        setLabelTexts();

        dayButton.setOnClickListener(v -> selectDay(v));
        monthButton.setOnClickListener(v -> selectMonth(v));
        yearButton.setOnClickListener(v -> selectYear(v));
        allDataButton.setOnClickListener(v -> onAllDataClick(v));
        updateTabStyles();
    }

    public void setupListeners() {
    }

    // MARK: - Tab selection logic
    private void selectDay(View view) {
        // Clicking the tab that is already selected returns early, so the tab is neither restyled
        // nor reloaded; the month and year handlers work the same way.
        if (selectedTab == TAB_DAY) return;
        selectedTab = TAB_DAY;
        updateTabStyles();
        refreshChart();
    }

    private void selectMonth(View view) {
        if (selectedTab == TAB_MONTH) return;
        selectedTab = TAB_MONTH;
        updateTabStyles();
        refreshChart();
    }

    private void selectYear(View view) {
        if (selectedTab == TAB_YEAR) return;
        selectedTab = TAB_YEAR;
        updateTabStyles();
        refreshChart();
    }

    /**
     * Empty; the All data button only does something once setViewsOnClickListener has supplied a
     * listener.
     */
    public static void onAllDataClick(View view) {
    }

    /**
     * Updates the style of the three tab buttons.
     */
    public final void updateTabStyles() {
        // The selected tab gets white in both normal and pressed states and the others get
        // unselectedBgColor in both, so pressing never changes a tab's background.
        dayButton.setBgColor(selectedTab == TAB_DAY ? Color.WHITE : unselectedBgColor);
        dayButton.setBgColorPress(selectedTab == TAB_DAY ? Color.WHITE : unselectedBgColor);
        monthButton.setBgColor(selectedTab == TAB_MONTH ? Color.WHITE : unselectedBgColor);
        monthButton.setBgColorPress(selectedTab == TAB_MONTH ? Color.WHITE : unselectedBgColor);
        yearButton.setBgColor(selectedTab == TAB_YEAR ? Color.WHITE : unselectedBgColor);
        yearButton.setBgColorPress(selectedTab == TAB_YEAR ? Color.WHITE : unselectedBgColor);


        dayButton.setButtonTextColor(selectedTab == TAB_DAY ? selectedTextColor : unselectedTextColor);
        monthButton.setButtonTextColor(selectedTab == TAB_MONTH ? selectedTextColor : unselectedTextColor);
        yearButton.setButtonTextColor(selectedTab == TAB_YEAR ? selectedTextColor : unselectedTextColor);

        dayButton.setTextColorPress(selectedTab == TAB_DAY ? selectedTextColor : unselectedTextColor);
        monthButton.setTextColorPress(selectedTab == TAB_MONTH ? selectedTextColor : unselectedTextColor);
        yearButton.setTextColorPress(selectedTab == TAB_YEAR ? selectedTextColor : unselectedTextColor);

        // Set bold font for selected tab
        String boldFont = ResourceUtils.getString(R.string.gravity_bold);
        String normalFont = ResourceUtils.getString(R.string.gravity_normal);
        dayButton.setFont(selectedTab == TAB_DAY ? boldFont : normalFont);
        monthButton.setFont(selectedTab == TAB_MONTH ? boldFont : normalFont);
        yearButton.setFont(selectedTab == TAB_YEAR ? boldFont : normalFont);
        // Each divider sits between two tabs and shows only when neither neighbour is selected:
        // day selected shows only the month-year divider, year selected only the day-month one,
        // and month selected hides both.
        dayMonthDivider.setVisibility(selectedTab == TAB_YEAR ? VISIBLE : INVISIBLE);
        monthYearDivider.setVisibility(selectedTab == TAB_DAY ? VISIBLE : INVISIBLE);
    }

    // MARK: - Chart refresh
    public final void refreshChart() {
        // Nothing to draw before setData has supplied a source.
        if (dataSource == null) return;

        List<ICAFChartHeight> chartData = null;
        switch (selectedTab) {
            case TAB_DAY:
                chartData = dataSource.getDayChart();
                break;
            case TAB_MONTH:
                chartData = dataSource.getMonthChart();
                break;
            case TAB_YEAR:
                chartData = dataSource.getYearChart();
                break;
        }
        // A null series from the source still reaches the chart layout, which treats it as empty
        // and hides its arrows; the source's period value fills the last parameter.
        chartLayout.setChartData(chartData, selectedTab, dataSource.getUser(), dataSource.getPeriod());
    }

    /**
     * Sets localized text for the tab buttons and "All data".
     */
    public void setLabelTexts() {
        dayButton.setText(TranslatedStrings.getStringById(R.string.common_day));
        monthButton.setText(TranslatedStrings.getStringById(R.string.common_month));
        yearButton.setText(TranslatedStrings.getStringById(R.string.common_year));
        allDataButton.setText(TranslatedStrings.getStringById(R.string.scale_trend_all_data));
    }

    // MARK: - Public API
    /**
     * Sets data for the layout.
     */
    public void setData(Object data) {
        // An argument that is not a HeightChartData is ignored, and the previous source and chart
        // stay as they were.
        if (data != null && data instanceof HeightChartData) {
            dataSource = (HeightChartData) data;
            refreshChart();
        }
    }

    public void setViewsOnClickListener(View.OnClickListener onClickListener) {
        // Gives the listener to ViewStyler for the All data button only; the tab buttons keep
        // their own handlers.
        ViewStyler.setClickListenerAll(onClickListener, allDataButton);
    }
}
