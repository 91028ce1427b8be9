/*
 * Shows girth trends as a horizontal banner of the latest index values for the chosen day, month
 * or year mode, plus a chart for whichever banner page is selected. initData loads every stored
 * girth record into heightList and hands it to a new ChartGirthManager. When the manager's
 * asynchronous calculation finishes, it calls refreshBanner(true). Selecting a banner page sets
 * indexType and fills the chart from the manager's lists for the current timeMode; the time header
 * changes timeMode and refreshes without a reset. An account setting update for the weight unit,
 * received on notifyKey, reloads everything from the start.
 */
package cn.galvilio.ui.ruler_girth.fragment;

import android.os.Handler;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFInitBaseFragment;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingUpdateRequest;
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingUpdateResponse;
import cn.galvilio.ui.device.measure.ICAFScaleTrendBannerAdapter;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ruler_girth.ICMGirthTrendChartLayout;
import cn.galvilio.uikit.scale_item.ICMScaleTrendTimeHeaderLayout;

import com.galvilio.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;

import girth.chart.ChartGirthManager;

import app.ui.style.ViewStyler;

import app.log.LogManager;

import app.api.ResponseKeyNamer;

import router.RouterManager;

public class ICAFRulerGirthTrendFragment extends ICAFInitBaseFragment implements EventListener {

    // ==================== UI 组件 ====================
    public BannerViewPager<ICAFBodyIndexInfo> bannerViewPager;
    public ICMTextButton dataButton;
    public ICMGirthTrendChartLayout chartLayout;
    public ICMScaleTrendTimeHeaderLayout timeHeaderLayout;
    public ICAFScaleTrendBannerAdapter bannerAdapter;

    // ==================== 数据管理 ====================
    public ChartGirthManager dataManager;
    public List<ICAFBodyIndexInfo> bodyIndexList = new ArrayList<>();
    public List<ICAFHeight> heightList = new ArrayList<>();

    // ==================== 状态管理 ====================
    public int pageMode = ViewStyler.getRopeColor();
    /**
     * 1011, 1012 and 1013 select the day, month and year lists in getIndexList; the time header
     * replaces this value.
     */
    public int timeMode = 1011;
    /**
     * Key into the manager's index lists; it starts as "1" and is replaced by the type of each
     * selected banner item.
     */
    public String indexType = String.valueOf(1);

    // ==================== 工具组件 ====================
    public Handler handler = new Handler();
    public String notifyKey;

    public ICAFRulerGirthTrendFragment() {
        ResponseKeyNamer responseKeyNamer = ResponseKeyNamer.getInstance();
        // The same key is used to subscribe, to unsubscribe and to match incoming events in
        // onEvent.
        notifyKey = responseKeyNamer.toResponseKey(ICAFDBAccountSettingUpdateRequest.class.getName());
    }

    @Override
    public int getLayoutId() {
        return R.layout.icm_fragment_ruler_girth_trend;
    }

    @Override
    public void initToolbar() {
        super.initToolbar();

        // 1. 注册事件监听
        EventBus.getInstance().subscribe(notifyKey, this);

    }

    @Override
    public void onViewDestroyed() {
        // 1. 注销事件监听
        EventBus.getInstance().unsubscribe(notifyKey, this);
    }

    @Override
    public void initData() {
        // 1. 加载数据到本地
        loadAllGirthData();

    }

    @Override
    public void initView(View view) {
        // 1. 初始化视图组件
        bannerViewPager = view.findViewById(R.id.banner_view);
        chartLayout = view.findViewById(R.id.v_scale_trend_chart);
        timeHeaderLayout = view.findViewById(R.id.v_scale_trend_time_header);
        dataButton = view.findViewById(R.id.ic_bt_data);

        // 2. 点击事件
        dataButton.setOnClickListener(ICAFRulerGirthTrendFragment::onDataButtonClick);
        // 3. 设置事件
        timeHeaderLayout.setOnChangeTimeModeListener(this::onTimeModeChanged);
    }

    @Override
    public void initAfterView() {
        // 1. 视图加载完成回调
        super.initAfterView();
    }

    /**
     * 处理事件回调
     *
     * @param notificationName 通知名称
     * @param message          事件
     */
    @Override
    public void onEvent(String notificationName, EventMessage message) {
        LogManager.verbose("SCALE", simpleName, "onReceiveNotification name:" + notificationName);
        if (notifyKey.equals(notificationName)) {
            ICAFDBAccountSettingUpdateResponse response = (ICAFDBAccountSettingUpdateResponse) message.data;
            // Only the weight-unit setting triggers a reload; other updates on the same key are
            // ignored. The reload builds a new manager and ends by forcing the banner back to page
            // 0.
            if ("AccountWeightUnit".equals(response.getSettingName())) { // 单位
                loadAllGirthData();
            }
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();

        // 1. 设置按钮文本
        dataButton.setText(TranslatedStrings.getStringById(R.string.scale_trend_all_data));
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    // ==================== 事件处理 ====================

    /**
     * 处理数据按钮点击
     */
    public static void onDataButtonClick(View v) {
        // 1. 跳转到测量历史页面
        RouterManager.getInstance().build("/ic_common/page/device_ruler_girth_history").navigation();
    }

    /**
     * 处理时间模式变化
     */
    private void onTimeModeChanged(int mode) {
        // 1. 更新时间模式
        timeMode = mode;
        // 2. 刷新页面
        refreshBanner(false);
    }

    // ==================== 数据加载 ====================


    /**
     * 加载所有围度数据
     */
    public void loadAllGirthData() {
        // The list is replaced, not appended to, so a reload after a unit change does not double
        // the records.
        heightList.clear();
        heightList.addAll(ICAFCommonlyCenter.getInstance().getListAllGirthData());

        initDataManager();
    }

    // ==================== 数据管理 ====================

    /**
     * 初始化数据管理器
     */
    public final void initDataManager() {
        // 1. 创建数据管理器
        dataManager = new ChartGirthManager(getContext());

        // 2. 显示加载状态



        if (dataManager.isLongRange(heightList))  showLoading();

        // 3. 加载数据
        dataManager.calculateAsync(heightList, () -> {

            // Rebuilds the banner with force, so the chart is reset and page 0 is selected.
            onDataLoaded();
        });
    }

    /**
     * 数据加载完成回调
     */
    private void onDataLoaded() {
        // 1. 隐藏加载状态
        hideLoading();

        // 2. 刷新轮播图
        refreshBanner(true);
    }

    /**
     * 获取指定指标类型的索引列表
     */
    private List<ICAFBodyIndexInfo> getIndexList(String indexType) {
        // Any other mode yields null, and a type missing from the map also gives null; either way,
        // the null is passed unchanged to showTrend.
        switch (timeMode) {
            case 1011:
                return dataManager.getDayIndexLists().get(indexType);
            case 1012:
                return dataManager.getMonthIndexLists().get(indexType);
            case 1013:
                return dataManager.getYearIndexLists().get(indexType);
            default:
                return null;
        }
    }

    // ==================== 图表管理 ====================


    /**
     * 刷新UI
     *
     * @param force 是否强制刷新
     */
    public final void refreshBanner(boolean force) {
        // 1. 更新轮播图
        bodyIndexList.clear();
        // Before the first calculation has created a manager, the banner is built from an empty
        // list.
        if (dataManager != null) {
            bodyIndexList.addAll(dataManager.getLastIndexes(timeMode));

        }

        // The adapter, page styling and page-change callback are set up only on the first call;
        // later calls just hand the refilled list to create.
        if (bannerAdapter == null) {
            // 创建新的适配器
            bannerAdapter = new ICAFScaleTrendBannerAdapter(pageMode);
            bannerViewPager.setAdapter(bannerAdapter);
            bannerViewPager
                    .setPageMargin(CommonUtil.dpToPx(6))
                    .setRevealWidth(CommonUtil.dpToPx(82), CommonUtil.dpToPx(82)).setAutoPlay(false)
                    .setIndicatorVisibility(View.GONE)
                    .registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

                        @Override
                        public void onPageScrollStateChanged(int state) {
                            super.onPageScrollStateChanged(state);
                        }

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                        }

                        @Override
                        public void onPageSelected(int position) {
                            super.onPageSelected(position);
                            // Deferred through the handler so the chart fills after the page
                            // change completes; position indexes bodyIndexList, so the item on
                            // that page supplies the new indexType.
                            handler.post(() -> {
                                LogManager.verbose(getPlaceholderText(), simpleName, "change onPageSelected() ");
                                bannerAdapter.setSelectedPosition(position); // 更新选中下标
                                indexType = bodyIndexList.get(position).getStrIndexType();
                                fillChartViewsData();
                            });

                        }
                    }).create(bodyIndexList);

        } else {
            // 使用现有适配器
            bannerViewPager.create(bodyIndexList);

        }

        // 2. 更新图表
        if (force) {

            // A forced refresh clears the chart before the new selection redraws it.
            chartLayout.resetChart();

            // 滑动到最前面*
            // On the first page already, no page-selected event fires, so page 0 is refilled here.
            if (bannerViewPager.getCurrentItem() != 0) {
                bannerViewPager.setCurrentItem(0, false);
            } else if (!bodyIndexList.isEmpty()) {
                bannerAdapter.setSelectedPosition(0);
                indexType = bodyIndexList.get(0).getStrIndexType();
                fillChartViewsData();
            }
        } else {

            // Without force, as after a time mode change, the page stored in the adapter is kept:
            // if page 2 was selected in day mode, page 2 of the month list is shown.
            bannerViewPager.setCurrentItem(bannerAdapter.getSelectedPosition(), false);
        }
    }

    /**
     * 填充数据到图表视图
     */
    public final void fillChartViewsData() {
        LogManager.verbose(getPlaceholderText(), simpleName, "change fillChartViewsData()");
        // Nothing is drawn until the first manager exists; after that, the list shown is the one
        // for indexType under the current timeMode, for example the month list when timeMode is
        // 1012.
        if (dataManager == null) return;
        List<ICAFBodyIndexInfo> indexList = getIndexList(indexType);
        chartLayout.showTrend(indexList, timeMode, indexType);
    }


}
