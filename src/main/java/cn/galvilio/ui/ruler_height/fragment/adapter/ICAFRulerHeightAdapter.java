/*
 * Shows a height-ruler page as a list of cards: a message card, a live measuring card, an analysis
 * card and a chart card, chosen by each item's view type (1200 to 1203). Binding a card stores its
 * layout in a field, and the public setters use that field. When the layout is already bound, a
 * setter pushes the new value straight into it. Otherwise the setter finds the card's position and
 * asks for a rebind, and the rebind reads the values the setter stored. The stored values are
 * therefore the data for both paths, so each setter must save its value before it refreshes.
 */
package cn.galvilio.ui.ruler_height.fragment.adapter;

import android.content.Context;
import android.view.View;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.message.entity.ICAFMessage;
import cn.galvilio.center.page.response.ICAFPageActionResponse;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.rulser_height.ICMHeightAnalysisLayout;
import cn.galvilio.uikit.rulser_height.ICMHeightChartDataLayout;
import cn.galvilio.uikit.rulser_height.ICMHeightMeasuringLayout;
import cn.galvilio.uikit.scale_item.ICMMessageLayout;

import java.util.ArrayList;
import java.util.List;

import app.scale.cards.ScaleCardItems;
import app.chart2.HeightChartData;
import app.event.EventBus;

public class ICAFRulerHeightAdapter extends RecyclerAdatper<ICAFRvCommonInfo> {

    /**
     * Owned copy of the messages; setMessages replaces its contents rather than the list, so the
     * message card keeps reading the same list object.
     */
    public List<ICAFMessage> messages = new ArrayList<>();

    public ICAFHeight currentHeight;
    public ICAFHeight previousHeight;
    // initial connect status
    public int connectStatus = 1005;
    public HeightChartData chartData;

    /**
     * Set on first bind of the matching card and kept after that; while null, the setters fall
     * back to notifying the card's position instead.
     */
    public ICMHeightMeasuringLayout measuringLayout;
    public ICMHeightAnalysisLayout analysisLayout;
    public ICMHeightChartDataLayout chartDataLayout;

    public View.OnClickListener viewsClickListener;

    public ICAFRulerHeightAdapter(Context mContext,
                                  List<ICAFRvCommonInfo> mData,
                                  View.OnClickListener viewsClickListener) {
        super(mContext, mData);
        this.viewsClickListener = viewsClickListener;
    }

    /**
     * Static so it can serve as a method reference; it posts a page action keyed by the response
     * class name, for whatever listens on that key to open the message dialog.
     */
    public static void onMessageMoreClick(View v) {
        EventBus.getInstance().post(ICAFPageActionResponse.class.getName(),
                new ICAFPageActionResponse("ACTION_SHOW_MESSAGE_DIALOG"));
    }

    public void setChartData(HeightChartData chartData) {
        this.chartData = chartData;
        if (chartDataLayout != null) {
            chartDataLayout.setData(chartData);
        } else {
            // The chart card has not been bound yet, so it is rebound, and bindItem then reads the
            // chartData stored just above.
            int position = ScaleCardItems.indexOfViewType(getDataList(), 1203);
            refreshItem(position);
        }
    }

    public void refreshAnalysis() {
        if (analysisLayout != null) {
            analysisLayout.setData(ICAFCommonlyCenter.getInstance().getActiveUserHeightLast());
        } else {
            int position = ScaleCardItems.indexOfViewType(getDataList(), 1202);
            refreshItem(position);
        }
    }

    /**
     * Both heights are stored first, so a later rebind of the measuring card shows the same pair
     * the live layout receives.
     */
    public void setMeasuringHeights(ICAFHeight currentHeight, ICAFHeight previousHeight) {
        this.currentHeight = currentHeight;
        this.previousHeight = previousHeight;

        if (measuringLayout != null) {
            measuringLayout.setMeasuredHeights(currentHeight, previousHeight);
        } else {
            int position = ScaleCardItems.indexOfViewType(getDataList(), 1201);
            refreshItem(position);
        }
    }

    public void setConnectStatus(int status) {
        // Repeated identical statuses return here and cause no view update or list notification.
        if (this.connectStatus == status) return;
        this.connectStatus = status;

        if (measuringLayout != null) {
            measuringLayout.setConnectStatusView(status);
        } else {
            int position = ScaleCardItems.indexOfViewType(getDataList(), 1201);
            refreshItem(position);
        }
    }

    // view types: 1200 message, 1201 measuring, 1202 analysis, 1203 chart
    @Override
    public int getLayoutId(int viewType) {
        switch (viewType) {
            case 1200:
                return R.layout.icm_adapter_message_item;
            case 1201:
                return R.layout.icm_adapter_height_measuring;
            case 1202:
                return R.layout.icm_adapter_height_analysis;
            case 1203:
                return R.layout.icm_adapter_height_chart;
            default:
                // Unknown view types get 0 rather than a layout.
                return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each item decides its own card type, so the order of the data list is the order of the
        // cards.
        return getDataList().get(position).getViewType();
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFRvCommonInfo info, int position) {
        // Each branch re-applies all stored state, so a notifyItemChanged from any setter shows
        // the latest values.
        switch (holder.getItemViewType()) {
            case 1200:
                ICMMessageLayout messageLayout = holder.getView(R.id.v_message_layout);
                messageLayout.setDataMessage(messages);
                // The message list is handed over by reference, so a later setMessages changes
                // what this card reads before its refresh.
                messageLayout.setOnClickListenerMore(ICAFRulerHeightAdapter::onMessageMoreClick);
                break;

            case 1201:
                measuringLayout = holder.getView(R.id.v_height_measuring_layout);
                measuringLayout.setViewsOnClickListener(viewsClickListener);
                measuringLayout.setConnectStatusView(connectStatus);
                measuringLayout.setUnitHeight(ICAFCommonlyCenter.getInstance().getUnitHeight());
                measuringLayout.setMeasuredHeights(currentHeight, previousHeight);
                break;

            case 1202:
                analysisLayout = holder.getView(R.id.v_height_analysis_layout);
                analysisLayout.setData(ICAFCommonlyCenter.getInstance().getActiveUserHeightLast());
                break;

            case 1203:
                chartDataLayout = holder.getView(R.id.v_height_chart_data_layout);
                chartDataLayout.setData(chartData);
                chartDataLayout.setViewsOnClickListener(viewsClickListener);
                break;

            default:
                break;
        }
    }

    public void refreshItem(int position) {
        // A position of -1 from the type lookup is ignored, so refreshing a card type absent from
        // the list does nothing.
        if (position == -1) return;
        notifyItemChanged(position);
    }

    public void setMessages(List<ICAFMessage> messages) {
        this.messages.clear();
        // A null argument leaves the list empty, so the message card is rebound with no messages.
        if (messages != null) this.messages.addAll(messages);
        int position = ScaleCardItems.indexOfViewType(getDataList(), 1200);
        refreshItem(position);
    }
}
