/*
 * Trend page that pairs a banner of body indexes with a chart. initData calls reloadWeights, which
 * copies all weights; loadWeightData then starts a new ChartDataManager calculation, whose
 * callback calls refreshBannerViews(true) to rebuild the banner for chartType and reset it to item
 * 0. Selecting a page stores that item's index type in timeMode and redraws the chart through
 * fillChartData. The time header's value is stored in chartType, and a weight-unit setting event
 * restarts the whole chain.
 */
package cn.galvilio.ui.device.measure;

import android.os.Handler;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.api.ResponseKeyNamer;
import app.chart2.ChartDataManager;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;
import app.log.LogManager;
import app.ui.style.ViewStyler;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFInitBaseFragment;
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingUpdateRequest;
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingUpdateResponse;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.scale_item.ICMScaleTrendChartLayout;
import cn.galvilio.uikit.scale_item.ICMScaleTrendTimeHeaderLayout;

import com.galvilio.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

import router.RouterManager;

public class ICAFScaleTrendFragment extends ICAFInitBaseFragment implements EventListener {

    public BannerViewPager<ICAFBodyIndexInfo> bannerPager;
    public ICMTextButton dataButton;
    public ICMScaleTrendChartLayout chartLayout;
    public ICMScaleTrendTimeHeaderLayout timeHeader;
    public ICAFScaleTrendBannerAdapter trendAdapter;
    public ChartDataManager dataManager;

    public List<ICAFBodyIndexInfo> bodyIndexList = new ArrayList<>();
    public List<ICAFWeight> weightList = new ArrayList<>();

    /**
     * Starts at 1011. In fillChartData, 1011, 1012 and 1013 pick getDayMapEmpty, getMonthMapEmpty
     * and getYearMapEmpty; any other value leaves the chart list null.
     */
    public int chartType = 1011;
    /**
     * Used as the key into the chosen map; it is set from the selected banner item's
     * getnIndexType.
     */
    public int timeMode = 1;

    /**
     * A Handler built with no arguments uses the looper of the thread that creates the fragment;
     * page-selection work is posted to it.
     */
    public Handler handler = new Handler();

    private class CommonBannerPageListener extends ViewPager2.OnPageChangeCallback {

        /**
         * The order matters: the selection is updated first, then timeMode is set from the item at
         * position, and fillChartData reads that timeMode.
         */
        private void b(int position) {
            LogManager.verbose(getPlaceholderText(),simpleName,"change onPageSelected() ");
            trendAdapter.setSelectedPosition(position);
            timeMode = bodyIndexList.get(position).getnIndexType();
            fillChartData();
        }

        @Override
        public void onPageScrollStateChanged(int newState) {
            super.onPageScrollStateChanged(newState);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(final int position) {
            super.onPageSelected(position);
            // Runs b later on the handler's looper instead of inside the pager callback.
            handler.post(()->{
                b(position);
            });
        }
    }

    /**
     * Computed when the field is initialized, and used for subscribing, unsubscribing and matching
     * events.
     */
    public String accountSettingKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFDBAccountSettingUpdateRequest.class.getName());
    public int highlightColor = ViewStyler.getPrimaryColor();

    private void reloadData(){
        hideLoading();
        // true resets the chart and the pager to the first index after each recalculation.
        refreshBannerViews(true);
    }


    @Override
    public void initData() {
        reloadWeights();
    }

    @Override
    public int getLayoutId() {
        return R.layout.icm_fragment_body_fat_scale_trend;
    }

    @Override
    public void initView(View v) {
        bannerPager = v.findViewById(R.id.banner_view);
        chartLayout = v.findViewById(R.id.v_scale_trend_chart);
        timeHeader = v.findViewById(R.id.v_scale_trend_time_header);
        dataButton = v.findViewById(R.id.ic_bt_data);
        dataButton.setOnClickListener(view -> openHistory(view));
        // The header's value is named timeMode here, but onChartTypeChanged stores it in
        // chartType.
        timeHeader.setOnChangeTimeModeListener(timeMode -> {
            onChartTypeChanged(timeMode);
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();

        dataButton.setText(TranslatedStrings.getStringById(R.string.scale_trend_all_data));
    }

    /**
     * Static and ignores its view argument. It opens the history page without the flag that the
     * compare dialog passes.
     */
    public static void openHistory(View view) {
        RouterManager.getInstance().build("/ic_common/page/device_scale_weight_data_history")
                .navigation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        EventBus.getInstance().subscribe(accountSettingKey, this);
    }

    @Override
    public void onViewDestroyed() {
        EventBus.getInstance().unsubscribe(accountSettingKey, this);
    }

    @Override
    public void onEvent(String key, EventMessage eventMessage) {
        LogManager.verbose("SCALE",simpleName,"onReceiveNotification name:"+key);

        if (accountSettingKey.equals(key)) {
            ICAFDBAccountSettingUpdateResponse settingUpdateResponse = (ICAFDBAccountSettingUpdateResponse) eventMessage.data;
            // Only a weight-unit change triggers a reload; other setting names are ignored.
            if ("AccountWeightUnit".equals(settingUpdateResponse.getSettingName())) {
                reloadWeights();
            }
        }
    }

    /**
     * A type change rebuilds the banner with clearChart false, so the adapter's selected position
     * is restored and the chart is not cleared.
     */
    private void onChartTypeChanged(int chartType) {
        this.chartType = chartType;
        refreshBannerViews(false);
    }

    public void reloadWeights() {
        // Fills the fragment's own list, and the ChartDataManager then works on that list.
        weightList.clear();
        weightList.addAll(ICAFCommonlyCenter.getInstance().getListAllWeightData());
        loadWeightData();
    }

    public final void loadWeightData(){
        // Each load replaces the manager, and fillChartData and refreshBannerViews read whichever
        // manager is current.
        dataManager = new ChartDataManager(getContext());

        if (dataManager.isLargeDataset(weightList)) {
            showLoading();
        }

        dataManager.calculateChartDataAsync(weightList, ()-> reloadData());
    }

    public final void refreshBannerViews(boolean clearChart) {
        bodyIndexList.clear();
        if (dataManager != null) {
            // Before the first load there is no manager, so the banner list stays empty.
            bodyIndexList.addAll(dataManager.getIndexInfoList(chartType));
        }

        // The pager is configured and the page listener registered only once; later calls pass the
        // new list to create.
        if (trendAdapter == null) {
            trendAdapter = new ICAFScaleTrendBannerAdapter(highlightColor);
            bannerPager.setAdapter(trendAdapter);
            bannerPager.setPageMargin(CommonUtil.dpToPx(6.0F))
                    .setRevealWidth(CommonUtil.dpToPx(82.0F), CommonUtil.dpToPx(82.0F))
                    .setAutoPlay(false)
                    .setIndicatorVisibility(View.GONE)
                    .registerOnPageChangeCallback(new CommonBannerPageListener())
                    .create(bodyIndexList);
        } else {
            bannerPager.create(bodyIndexList);
        }


        if (clearChart) {
            chartLayout.clearChart();
        }

        // With clearChart, the pager moves to item 0 and the chart is refilled for it; when the
        // current item is already 0 no page-selected event fires, so the refill is done here.
        // Otherwise the adapter's selected position is kept across a chart-type change.
        if(clearChart){
            if (bannerPager.getCurrentItem() != 0) {
                bannerPager.setCurrentItem(0, false);
            } else if (!bodyIndexList.isEmpty()) {
                trendAdapter.setSelectedPosition(0);
                timeMode = bodyIndexList.get(0).getnIndexType();
                fillChartData();
            }
        }else{
            bannerPager.setCurrentItem(trendAdapter.getSelectedPosition(), false);
        }


    }

    public final void fillChartData() {
        LogManager.verbose(getPlaceholderText(),simpleName,"change fillChartViewsData()");
        if (dataManager == null) {
            return;
        }
        List<ICAFBodyIndexInfo> indexList = null;
        // For example, chartType 1012 with timeMode 3 reads key 3 of the month map; a missing key
        // gives null, which goes to setChartData unchanged.
        switch (chartType) {
            case 1011:
                indexList = dataManager.getDayMapEmpty().get(timeMode);
                break;
            case 1012:
                indexList = dataManager.getMonthMapEmpty().get(timeMode);
                break;
            case 1013:
                indexList = dataManager.getYearMapEmpty().get(timeMode);
                break;
            default:
                break;
        }
        chartLayout.setChartData(indexList, chartType, timeMode);
    }

}
