/*
 * Shows the skip-rope activity page as a recycler list of cards. View types 5001 to 5004 map to
 * progress, statistics, badge and chart layouts. bindItem stores each card's inflated custom view
 * in a field. The refresh methods and setChartData push new data straight into that stored view
 * when there is one. Otherwise they find the card's row by view type and ask the recycler to
 * rebind it. Progress and statistics read from the shared ICAFCommonlyCenter instance, badges from
 * SkipSettingsRepository, and the chart from the chartData field.
 */
package cn.galvilio.ui.skip.fragment.adapter;

import android.content.Context;
import android.view.View;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.common.entity.badge.ICAFBadge;
import cn.galvilio.center.common.entity.badge.ICAFBadgeSettingResult;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.skip.ICMSkipActivityBadgeLayout;
import cn.galvilio.uikit.skip.ICMSkipActivityProgressLayout;
import cn.galvilio.uikit.skip.ICMSkipActivityStatisticsLayout;
import cn.galvilio.uikit.skip.ICMSkipChartDataLayout;

import java.util.ArrayList;
import java.util.List;

import app.scale.cards.ScaleCardItems;

import app.chart2.SkipChartData;

import app.skip2.SkipSettingsRepository;

/**
 * 跳绳活动页适配器
 */
public class ICAFSkipActivityAdapter extends RecyclerAdatper<ICAFRvCommonInfo> {
    /**
     * Each field stays null until its card is first bound. After that the refresh methods use it
     * to update the card in place without a rebind.
     */
    public ICMSkipActivityProgressLayout progressLayout;
    public ICMSkipActivityStatisticsLayout statisticsLayout;
    public ICMSkipActivityBadgeLayout badgeLayout;
    public ICMSkipChartDataLayout chartDataLayout;

    /**
     * Kept here so a later bind of the 5004 card shows the last chart passed to setChartData. It
     * is null until that call.
     */
    public SkipChartData chartData;
    /**
     * Given to the progress and badge layouts on bind, so clicks inside those cards reach the
     * host.
     */
    public View.OnClickListener viewsClickListener;
    public ICAFSkipActivityAdapter(Context context, List<ICAFRvCommonInfo> list, View.OnClickListener viewsClickListener) {
        super(context, list);
        this.viewsClickListener = viewsClickListener;
    }

    /**
     * Reads the goal and statistics again from the shared center. If the progress card has not
     * been bound yet, it notifies the 5001 row instead so that bindItem fills it.
     */
    public void refreshProgress() {
        if (progressLayout != null) {
            progressLayout.setGoalData(ICAFCommonlyCenter.getInstance().getSkipActivityGoal());
            progressLayout.setContinuousDay(ICAFCommonlyCenter.getInstance().getSkipStatistics());
        } else {
            int position = ScaleCardItems.indexOfViewType(getDataList(), 5001);
            refreshItem(position);
        }
    }


    /**
     * Works the same way as refreshProgress, but for the statistics card and row type 5002.
     */
    public void refreshStatistics() {
        if (statisticsLayout != null) {
            statisticsLayout.setData(ICAFCommonlyCenter.getInstance().getSkipStatistics());
        } else {
            int position = ScaleCardItems.indexOfViewType(getDataList(), 5002);
            refreshItem(position);
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        // Maps each card's view type to its row layout. Any other type returns 0.
        switch (viewType) {
            case 5001:
                return R.layout.icm_adapter_skip_activity_progress;
            case 5002:
                return R.layout.icm_adapter_skip_activity_statistics;
            case 5003:
                return R.layout.icm_adapter_skip_activity_badge;
            case 5004:
                return R.layout.icm_adapter_skip_acitvity_chart_data;
            default:
                return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each entry carries its own view type, so the order of the data list sets the order of
        // the cards.
        ICAFRvCommonInfo info = getDataList().get(position);
        return info.getViewType();
    }

    /**
     * Turns each shown badge from the stored badge settings into a row. The title is looked up by
     * the badge's code key, the image is its highlight URL, and the badge itself is kept as the
     * row's data. Returns an empty list when there are no settings or no shown-badge list.
     */
    public final List<ICAFRvCommonInfo> buildBadgeList() {
        ICAFBadgeSettingResult badgeResult = SkipSettingsRepository.getBadgeSettingResult();
        List<ICAFRvCommonInfo> list = new ArrayList<>();

        if (badgeResult == null || badgeResult.getListBadgeGotShow() == null) {
            return list;
        }

        for (ICAFBadge badge : badgeResult.getListBadgeGotShow()) {
            String title = TranslatedStrings.getStringByName(badge.getCode_key());
            ICAFRvCommonInfo info = new ICAFRvCommonInfo(title, badge.getHighlighturl());
            info.setStrID(badge.getId());
            info.setData(badge);
            list.add(info);
        }

        return list;
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFRvCommonInfo item, int position) {
        // Gets the card's custom view from the holder and stores it in the matching field before
        // filling it. Types outside 5001 to 5004 bind nothing.
        switch (holder.getItemViewType()) {
            case 5001:
                progressLayout = (ICMSkipActivityProgressLayout) holder.getView(R.id.v_skip_activity_progress);
                progressLayout.setGoalData(ICAFCommonlyCenter.getInstance().getSkipActivityGoal());
                progressLayout.setContinuousDay(ICAFCommonlyCenter.getInstance().getSkipStatistics());
                progressLayout.setViewsOnClickListener(viewsClickListener);
                break;
            case 5002:
                statisticsLayout = (ICMSkipActivityStatisticsLayout) holder.getView(R.id.v_skip_activity_statistics);
                statisticsLayout.setData(ICAFCommonlyCenter.getInstance().getSkipStatistics());
                break;
            case 5003:
                badgeLayout = (ICMSkipActivityBadgeLayout) holder.getView(R.id.v_skip_activity_badge_layout);
                badgeLayout.setData(buildBadgeList());
                badgeLayout.setViewsOnClickListener(viewsClickListener);
                break;
            case 5004:
                chartDataLayout = (ICMSkipChartDataLayout) holder.getView(R.id.v_skip_chart_data_layout);
                chartDataLayout.setData(chartData);
                break;
        }
    }

    public void refreshItem(int position) {
        // A position of -1 means indexOfViewType found no row of that type. In that case nothing
        // is notified, so refreshing a card that is not in the list has no effect.
        if (position == -1) return;
        notifyItemChanged(position);
    }

    public void setChartData(SkipChartData chartData) {
        // Stored first, so that the fallback rebind, or any later bind of the chart card, uses the
        // new data.
        this.chartData = chartData;
        if (chartDataLayout != null) {
            chartDataLayout.setData(chartData);
        } else {
            int position = ScaleCardItems.indexOfViewType(getDataList(), 5004);
            refreshItem(position);
        }
    }

    /**
     * Rebuilds the badge list from the repository each time, so badges earned since the last bind
     * appear.
     */
    public void refreshBadge() {
        if (badgeLayout != null) {
            badgeLayout.setData(buildBadgeList());
        } else {
            int position = ScaleCardItems.indexOfViewType(getDataList(), 5003);
            refreshItem(position);
        }
    }
}
