/*
 * Draws jump-rope history as a chart. The day/month/year tabs (1011/1012/1013) choose the period,
 * and a banner carousel chooses the statistic shown (chartType). The result of fillChartData
 * depends on three things: chartData, periodType and chartType, and it passes the matching list to
 * ICMSkipChartLayout. A period tab click changes periodType and forces a refill. A banner page
 * change posts to the main-thread handler, which updates chartType and asks for a refill. setData
 * stores new SkipChartData, clears lastFillTime and rebuilds the banner. Refills that are not
 * forced are skipped within 50 ms of the last one, so bursts of requests collapse into one.
 */
package cn.galvilio.uikit.skip;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import app.skip2.SkipValueHelper;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartSkip;
import cn.galvilio.uikit.ICMTextButton;

import com.galvilio.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

import app.ui.style.ViewStyler;

import app.chart2.SkipChartData;

import app.log.LogManager;

import router.RouterManager;

public class ICMSkipChartDataLayout extends RelativeLayout {

    public ICMTextButton btDay;

    public ICMTextButton btMonth;

    public ICMTextButton btYear;

    public View vOneTwo;

    public View vTwoThree;
    public ICMTextButton btAllData;

    public ICMSkipChartLayout chartLayout;
    public BannerViewPager<ICAFRvCommonInfo> bannerView;

    public ICAFSkipActivityChartBannerAdapter bannerAdapter;

    public List<ICAFRvCommonInfo> bannerItems = new ArrayList<>();
    /**
     * Bound to the main looper and created in each constructor before initView, so it already
     * exists when the page callback registered during initView posts to it.
     */
    public Handler handler;

    // id of the chart item selected in the banner
    public int chartType = 701;
    // period: 1011 day, 1012 month, 1013 year
    public int periodType = 1011;

    public int normalBgColor = ResourceUtils.getColor(R.color.icm_gray_f6f8);
    public int selectedTextColor = ViewStyler.getGirthColor();
    public int normalTextColor = ResourceUtils.getColor(R.color.grey_700);

    public ICMSkipChartDataLayout(Context context) {
        super(context);
        handler = new Handler(Looper.getMainLooper());
        initView(context, null);
    }

    public ICMSkipChartDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler(Looper.getMainLooper());
        initView(context, attrs);
    }

    public ICMSkipChartDataLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new Handler(Looper.getMainLooper());
        initView(context, attrs);
    }

    /**
     * Empty hook for subclasses, called after the views are bound but before the labels, the click
     * listeners and the first banner fill.
     */
    public void onInitExtra() {

    }

    public void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.icm_view_skip_activity_chart_data_layout, this, true);

        btDay = rootView.findViewById(R.id.bt_skip_chart_day);
        btMonth = rootView.findViewById(R.id.bt_skip_chart_month);
        btYear = rootView.findViewById(R.id.bt_skip_chart_year);

        vOneTwo = rootView.findViewById(R.id.v_one_two);
        vTwoThree = rootView.findViewById(R.id.v_two_three);
        bannerView = rootView.findViewById(R.id.banner_view);
        btAllData = rootView.findViewById(R.id.ic_bt_data);
        chartLayout = rootView.findViewById(R.id.v_skip_chart_layout);

        onInitExtra();

        setLabels();

        btDay.setOnClickListener(view -> onDayClicked(view));
        btMonth.setOnClickListener(view -> onMonthClicked(view));
        btYear.setOnClickListener(view -> onYearClicked(view));
        // A static method reference: this button always opens the history page, whatever period or
        // chart is selected.
        btAllData.setOnClickListener(ICMSkipChartDataLayout::onAllDataClicked);

        refreshTabs();
        // Fills the banner at construction. The fillChartData call inside it stops at the
        // chartData null check until setData supplies data.
        refreshBanner();
    }

    /**
     * Clicking the period already selected does nothing. Otherwise fillChartData(true) runs at
     * once, past the 50 ms check.
     */
    private void onDayClicked(View view) {
        if (periodType == 1011) return;
        periodType = 1011;
        refreshTabs();
        fillChartData(true);
    }

    private void onMonthClicked(View view) {
        if (periodType == 1012) return;
        periodType = 1012;
        refreshTabs();
        fillChartData(true);
    }

    private void onYearClicked(View view) {
        if (periodType == 1013) return;
        periodType = 1013;
        refreshTabs();
        fillChartData(true);
    }

    public static void onAllDataClicked(View view){
        RouterManager.getInstance().navigate("/ic_common/page/device_rope_history");
    }

    /**
     * Reloads the items from SkipValueHelper on every call. The adapter and page callback are set
     * up only on the first call (95 dp reveal on both sides, no autoplay, no indicator); later
     * calls rebuild the pages from the new list.
     */
    public final void refreshBanner() {
        bannerItems.clear();
        bannerItems.addAll(SkipValueHelper.getActivityStatisticsItems());

        if (bannerAdapter == null) {
            bannerAdapter = new ICAFSkipActivityChartBannerAdapter();
            bannerView.setAdapter(bannerAdapter);
            bannerView.setRevealWidth(CommonUtil.dpToPx(95.0F), CommonUtil.dpToPx(95.0F)).setAutoPlay(false).setIndicatorVisibility(View.GONE).registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                }

                // Turns the page position into chartType through the id list at the same index, so
                // that list needs an entry for every banner position.
                void selectPage(int position) {
                    bannerAdapter.setSelectedPosition(position);
                    chartType = (Integer) SkipValueHelper.getActivityStatisticsIds().get(position);
                    fillChartData(false);
                }

                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // Runs selectPage on the main looper after this callback returns, not inside
                    // it.
                    handler.post(() -> {
                        selectPage(position);
                    });
                }
            }).create(bannerItems);
        } else {
            bannerView.create(bannerItems);
        }

        LogManager.verbose("SKIP", "ICMSkipChartDataLayout", "refreshBanner() Pager current:" + bannerView.getCurrentItem() + " getSelectPage:" + bannerAdapter.getSelectedPosition());
        // Restores the adapter's selected page without animation. fillChartData below uses
        // whatever chartType is set at this point.
        bannerView.setCurrentItem(bannerAdapter.getSelectedPosition(), false);
        fillChartData(false);
    }

    /**
     * Same styling scheme as the period tabs: white background, selectedTextColor and bold font
     * for the current period. vOneTwo shows only for year and vTwoThree only for day.
     */
    public final void refreshTabs() {
        btDay.setBgColor(periodType == 1011 ? Color.WHITE : normalBgColor);
        btDay.setBgColorPress(periodType == 1011 ? Color.WHITE : normalBgColor);
        btMonth.setBgColor(periodType == 1012 ? Color.WHITE : normalBgColor);
        btMonth.setBgColorPress(periodType == 1012 ? Color.WHITE : normalBgColor);
        btYear.setBgColor(periodType == 1013 ? Color.WHITE : normalBgColor);
        btYear.setBgColorPress(periodType == 1013 ? Color.WHITE : normalBgColor);
        btDay.setButtonTextColor(periodType == 1011 ? selectedTextColor : normalTextColor);
        btMonth.setButtonTextColor(periodType == 1012 ? selectedTextColor : normalTextColor);
        btYear.setButtonTextColor(periodType == 1013 ? selectedTextColor : normalTextColor);
        btDay.setTextColorPress(periodType == 1011 ? selectedTextColor : normalTextColor);
        btMonth.setTextColorPress(periodType == 1012 ? selectedTextColor : normalTextColor);
        btYear.setTextColorPress(periodType == 1013 ? selectedTextColor : normalTextColor);

        String boldFont = ResourceUtils.getString(R.string.gravity_bold);
        String normalFont = ResourceUtils.getString(R.string.gravity_normal);
        btDay.setFont(periodType == 1011 ? boldFont : normalFont);
        btMonth.setFont(periodType == 1012 ? boldFont : normalFont);
        btYear.setFont(periodType == 1013 ? boldFont : normalFont);

        vOneTwo.setVisibility(periodType == 1013 ? View.VISIBLE : View.INVISIBLE);
        vTwoThree.setVisibility(periodType == 1011 ? View.VISIBLE : View.INVISIBLE);
    }

    public void setLabels() {
        btDay.setText(TranslatedStrings.getStringById(R.string.common_day));
        btMonth.setText(TranslatedStrings.getStringById(R.string.common_month));
        btYear.setText(TranslatedStrings.getStringById(R.string.common_year));
        btAllData.setText(TranslatedStrings.getStringById(R.string.scale_trend_all_data));
    }

    public SkipChartData chartData;
    /**
     * Ignores null and other types. Clearing lastFillTime keeps the fill inside refreshBanner from
     * being skipped by the 50 ms check.
     */
    public void setData(Object data) {
        if (data == null)  return;
        if (!(data instanceof SkipChartData)) {
            return;
        }
        chartData = (SkipChartData) data;
        lastFillTime = 0L;
        refreshBanner();
    }

    // time of the last chart fill, used to skip refills within 50 ms
    public long lastFillTime = 0L;
    /**
     * refresh true skips the time check. The timestamp is set before the chartData null check, so
     * even a call without data restarts the window. Example: a fill at 1000 ms makes a non-forced
     * call at 1030 ms return early, while one at 1060 ms runs.
     */
    public final void fillChartData(boolean refresh) {
        if (!refresh) {
            if ((System.currentTimeMillis() - lastFillTime) < 50) {
                LogManager.verbose("SKIP", "ICMSkipChartDataLayout", "fillChartViewsData() in time range");
                return;
            }
        }
        lastFillTime = System.currentTimeMillis();
        LogManager.verbose("SKIP", "ICMSkipChartDataLayout", "fillChartViewsData() doing");
        if (chartData == null) return;
        List<ICAFChartSkip> chartSkips = null;

        switch (periodType) {
            case 1011:
                chartSkips = chartData.getDaySkips();
                break;
            case 1012:
                chartSkips = chartData.getMonthSkips();
                break;
            case 1013:
                chartSkips = chartData.getYearSkips();
                break;
            // An unknown periodType leaves chartSkips null, which setChartData treats like an
            // empty list.
            default:
                break;
        }
        chartLayout.setChartData(chartSkips, periodType, chartType);
    }
}
