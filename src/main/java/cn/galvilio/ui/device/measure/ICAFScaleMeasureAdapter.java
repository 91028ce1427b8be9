/*
 * Renders the scale measurement screen as a list of cards, where each row's view type picks the
 * card layout in getLayoutId and the fill-in logic in bindItem. Every bind reads the latest
 * weight, the weight before it and the active user from the shared ICAFCommonlyCenter, and
 * combines them with adapter-held state: messages, body-index rows, chart data, connection status
 * and the expanded flag. Each setter updates that state and then rebinds only the first row of the
 * matching view type, found through ScaleCardItems.indexOfViewType. The two header views are kept
 * once bound, so connection status and the header gap can change in place without a rebind. Card
 * clicks either post page events on EventBus or open routes through RouterManager.
 */
package cn.galvilio.ui.device.measure;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.ListItem;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.message.entity.ICAFMessage;
import cn.galvilio.center.page.response.ICAFPageActionResponse;
import cn.galvilio.center.page.response.ICAFPageRequestPermissionsResponse;
import cn.galvilio.center.page.response.ICAFPageScaleHomeSetMeasureEnableResponse;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.setting.ICAFConnectHelpActivity;
import cn.galvilio.uikit.scale_item.ICMMessageLayout;
import cn.galvilio.uikit.scale_item.ICMScaleItemBabyModeLayout;
import cn.galvilio.uikit.scale_item.ICMScaleItemBalanceHeaderLayout;
import cn.galvilio.uikit.scale_item.ICMScaleItemChartLayout;
import cn.galvilio.uikit.scale_item.ICMScaleItemComparedLayout;
import cn.galvilio.uikit.scale_item.ICMScaleItemDataLayout;
import cn.galvilio.uikit.scale_item.ICMScaleItemEleHeaderLayout;
import cn.galvilio.uikit.scale_item.ICMScaleItemEleInfoLayout;
import cn.galvilio.uikit.scale_item.ICMScaleItemHeaderLayout;
import cn.galvilio.uikit.scale_item.ICMScaleItemTargetLayout;

import router.RouterManager;

import java.util.ArrayList;
import java.util.List;

import app.event.EventBus;

import app.scale.cards.ScaleCardItems;

public class ICAFScaleMeasureAdapter extends RecyclerAdatper<ICAFRvCommonInfo> {
    /**
     * Posts a show-message-dialog action keyed by the response class name, and the subscribers to
     * that key handle it. The message card's "more" click is wired here.
     */
    public static void showMessageDialog(View view){
        EventBus.getInstance().post(ICAFPageActionResponse.class.getName(), new ICAFPageActionResponse("ACTION_SHOW_MESSAGE_DIALOG"));
    }
    /**
     * Click dispatch for the weight header card (type 101). It is an instance method because it
     * reads connectStatus and the adapter context. Ids not listed in the switch are ignored.
     */
    private void onHeaderClick(View view) {
        // !<各种点击
        switch (view.getId()) {
            case R.id.fl_scale_header_connect_error: {
                // !<连接异常
                if (connectStatus != 1005
                        && connectStatus != 1006) {
                    EventBus.getInstance().post(ICAFPageRequestPermissionsResponse.class.getName(), new ICAFPageRequestPermissionsResponse());
                }
            }
            break;
            case R.id.iv_scale_header_disconnect: {
                // !<连接帮助
                Intent intent = new Intent(getAdapterContext(), ICAFConnectHelpActivity.class);
                getAdapterContext().startActivity(intent);
            }
            break;
            case R.id.iv_scale_header_weight_edit: {
                // !<手动输入体重
                RouterManager.getInstance().navigate("/ic_common/page/device_scale_manual_set_weight");
            }
            break;
        }
    }

    /**
     * Same dispatch as onHeaderClick but without the weight-edit case. It is used by the electrode
     * header card (type 107), so an edit-icon click on that card does nothing.
     */
    private void onHeaderConnectClick(View view) {
        switch (view.getId()) {
            case R.id.fl_scale_header_connect_error: {
                // !<连接异常
                if (connectStatus != 1005
                        && connectStatus != 1006) {
                    EventBus.getInstance().post(ICAFPageRequestPermissionsResponse.class.getName(), new ICAFPageRequestPermissionsResponse());
                }
            }
            break;
            case R.id.iv_scale_header_disconnect: {
                // !<连接帮助
                Intent intent = new Intent(getAdapterContext(), ICAFConnectHelpActivity.class);
                getAdapterContext().startActivity(intent);
            }
            break;
        }
    }
    /**
     * Only the rl_compared view posts the compare dialog action. Other views handed this listener
     * through setViewsOnClickListener are ignored.
     */
    public static void onComparedClick(View view) {
        if (view.getId() == R.id.rl_compared) {
            EventBus.getInstance().post(ICAFPageActionResponse.class.getName(), new ICAFPageActionResponse("ACTION_SHOW_COMPARE_DIALOG"));
        }
    }
    public static void onDataEditClick(View view){
        RouterManager.getInstance().navigate("/ic_common/page/device_scale_body_index_custom_set");
    }
    /**
     * The measure-enable response carrying false is posted before navigation starts, so
     * subscribers see measuring disabled before the baby mode page opens.
     */
    public static void onBabyModeClick(View view){
        EventBus.getInstance().post(ICAFPageScaleHomeSetMeasureEnableResponse.class.getName(), new ICAFPageScaleHomeSetMeasureEnableResponse(false));
        RouterManager.getInstance()
                .build("/ic_common/page/device_scale_baby_mode")
                .navigation();
    }

    /**
     * The weight goes into the report preview page as a Serializable extra under
     * PAGE_TRANSPORT_ICAF_WEIGHT. The caller in bindItem passes the weight read at bind time.
     */
    public static void onEleInfoClick(ICAFWeight weight, View view){
        switch (view.getId()){
            case R.id.iv_scale_header_weight_edit:{
                // !<手动输入体重
                RouterManager.getInstance().navigate("/ic_common/page/device_scale_manual_set_weight");
            }
            break;
            case R.id.ll_scale_ele_info_report: {
                // !<查看报告
                RouterManager.getInstance().build("/ic_common/page/device_scale_report_data_preview")
                        .withSerializable("PAGE_TRANSPORT_ICAF_WEIGHT", weight)
                        .navigation();
            }
            break;
        }
    }
    /**
     * Navigates with the adapter context, unlike the static handlers, which use the router's own
     * default.
     */
    private void onTargetClick(View v){
        RouterManager.getInstance().build("/ic_common/page/device_scale_set_target")
            .navigation(getAdapterContext());
    }
    /**
     * Rows for the body-index card (type 2). setDataList stores the caller's list as it is, so
     * later changes to that list appear on the next bind.
     */
    public List<ListItem> dataList;
    /**
     * Whether the body-index card shows all rows. Kept here because a refresh may bind the card
     * on another holder.
     */
    public boolean dataExpanded = false;
    /**
     * Selected body index for the chart card (type 3). It is set together with bodyIndexList by
     * setBodyIndexInfo.
     */
    public ICAFBodyIndexInfo bodyIndexInfo;
    /**
     * Adapter-owned copy, refilled by setBodyIndexInfo, so the caller may reuse its own list
     * afterwards.
     */
    public List<ICAFBodyIndexInfo> bodyIndexList = new ArrayList<>();
    /**
     * Adapter-owned copy, refilled by setMessages. Its size also decides whether the weight header
     * adds its top gap.
     */
    public List<ICAFMessage> messages = new ArrayList<>();
    /**
     * Status code handed to whichever header is shown. setConnectStatus ignores a value equal to
     * the current one, so repeated reports cost nothing.
     */
    public int connectStatus = 0;
    public ICAFCommonlyCenter commonlyCenter;
    /**
     * Last view bound for type 101, or null until that card is first bound. Once set,
     * refreshHeaderGap and setConnectStatus update this view directly instead of rebinding the
     * row.
     */
    public ICMScaleItemHeaderLayout headerLayout;
    /**
     * Last view bound for type 107, or null until then. setConnectStatus pushes new status values
     * into it directly.
     */
    public ICMScaleItemEleHeaderLayout eleHeaderLayout;
    public ICAFScaleMeasureAdapter(Context mContext, List<ICAFRvCommonInfo> mDatas) {
        super(mContext, mDatas);
    }

    /**
     * Fetches the singleton on first use and caches it, so every bind reuses the same center.
     */
    public ICAFCommonlyCenter getCommonlyCenter() {
        if (null == commonlyCenter) {
            commonlyCenter = ICAFCommonlyCenter.getInstance();
        }
        return commonlyCenter;
    }

    /**
     * Maps each row's view type to its card layout; for example, 101 gives the weight header. Type
     * 6 is only inflated as a gap card, since bindItem has no case for it. Unknown types return 0.
     */
    @Override
    public int getLayoutId(int viewType) {
        switch (viewType) {
            case 1: return R.layout.icm_adapter_body_fat_scale_compared;
            case 7: return R.layout.icm_adapter_message_item;
            case 101: return R.layout.icm_adapter_body_fat_scale_header;
            case 2: return R.layout.icm_adapter_body_fat_scale_data;
            case 3: return R.layout.icm_adapter_scale_chart;
            case 5: return R.layout.icm_adapter_scale_target;
            case 4: return R.layout.icm_adapter_scale_baby_mode;
            case 6: return R.layout.icm_adapter_scale_gap;

            case 107: return R.layout.icm_adapter_scale_ele_header;
            case 108: return R.layout.icm_adapter_scale_balance_header;
            case 109: return R.layout.icm_adapter_scale_ele_info;
            default: return 0;
        }
    }

    /**
     * The row's ICAFRvCommonInfo is not read here. Every card is filled from center data and
     * adapter fields that are read fresh at each bind, so a rebind always shows the current state.
     */
    @Override
    public void bindItem(RecyclerHolder holder, ICAFRvCommonInfo icafRvCommonInfo, int position) {
        ICAFScaleMeasureAdapter self = this;
        ICAFWeight lastWeight = getCommonlyCenter().getWeightLast();
        ICAFWeight epWeight = getCommonlyCenter().getWeightLastTwo();
        ICAFUser user = getCommonlyCenter().getUserActive();
        switch (holder.getItemViewType()) {
            case 1: {
                // !<对比界面
                ICMScaleItemComparedLayout comparedView = holder.getView(R.id.v_scale_item_compared_layout);
                comparedView.bindCompared(lastWeight, epWeight);
                comparedView.setViewsOnClickListener(ICAFScaleMeasureAdapter::onComparedClick);
            }
            break;
            case 7: {
                //!<消息
                ICMMessageLayout messageLayout = holder.getView(R.id.v_message_layout);
                messageLayout.setDataMessage(messages);
                messageLayout.setOnClickListenerMore(ICAFScaleMeasureAdapter::showMessageDialog);
            }
            break;
            case 101: {
                // !<显示体重界面
                headerLayout = holder.getView(R.id.v_scale_item_header);
                headerLayout.setConnectStatusView(connectStatus);
                headerLayout.setData(lastWeight);
                // The gap is turned on when at least one message is shown, leaving room for the
                // message card.
                headerLayout.setWeightViewsGapTop(messages.size() > 0);
                headerLayout.setViewsOnClickListener(this::onHeaderClick);
            }
            break;
            case 2: {
                // !<数据列表显示
                ICMScaleItemDataLayout dataLayout = holder.getView(R.id.v_scale_item_data_layout);
                // The adapter-level flag is restored before the click is wired, so a recycled or
                // rebound holder keeps the user's choice. The click toggles the view and then
                // copies the view's state back into dataExpanded.
                dataLayout.expanded = dataExpanded;
                dataLayout.moreLayout.setOnClickListener(v -> {
                    dataLayout.toggleExpanded(v);
                    dataExpanded = dataLayout.expanded;
                });
                dataLayout.setItems(dataList);
                dataLayout.setIvDataEditOnClickListener(ICAFScaleMeasureAdapter::onDataEditClick);
            }
            break;
            case 3: {
                // !<显示走势
                ICMScaleItemChartLayout chartLayout = holder.getView(R.id.v_scale_item_chart_layout);
                chartLayout.bindChart(bodyIndexList, bodyIndexInfo, 1011, 1);
            }
            break;
            case 4:{
                ICMScaleItemBabyModeLayout babyItem = holder.getView(R.id.v_scale_item_baby_mode_layout);
                babyItem.setOnClickListener(ICAFScaleMeasureAdapter::onBabyModeClick);
            }
            break;
            case 5:{
                ICMScaleItemTargetLayout targetLayout = holder.getView(R.id.v_scale_item_target_layout);
                targetLayout.setRlTargetOnClickListener(self::onTargetClick);
                targetLayout.setData(user);
            }
            break;

            case 107:{
                eleHeaderLayout = holder.getView(R.id.v_scale_item_ele_header_layout);
                eleHeaderLayout.setConnectStatusView(connectStatus);
                // Cards 107, 108 and 109 call methods on lastWeight directly, so they rely on the
                // center holding a latest weight whenever these view types are in the list.
                eleHeaderLayout.setElectrode(lastWeight.getIcafElectrode(), lastWeight.getSex());
                eleHeaderLayout.setData(lastWeight);
                eleHeaderLayout.setViewsOnClickListener(view -> onHeaderConnectClick(view));
            }
            break;
            case 108:{
                ICMScaleItemBalanceHeaderLayout balanceLayout = holder.getView(R.id.v_scale_balance_header_layout);
                balanceLayout.setData(lastWeight.getIcafBalance());
            }
            break;
            case 109:{
                ICMScaleItemEleInfoLayout eleInfoLayout = holder.getView(R.id.v_scale_item_ele_info_layout);
                eleInfoLayout.setData(lastWeight);
                // The lambda captures the weight read during this bind, so the report opens a
                // newer measurement only after this row is rebound.
                eleInfoLayout.setViewsOnClickListener(view -> onEleInfoClick(lastWeight, view));
            }
            break;
        }
    }

    /**
     * An index of -1 means no row of the requested view type is in the list; that case is skipped
     * rather than notified.
     */
    public void notifyItemChangedSafe(int index) {
        if (index == -1) return;
        notifyItemChanged(index);
    }
    /**
     * Rebinds the first compare card, which re-reads the two latest weights from the center.
     */
    public void refreshCompared() {
        notifyItemChangedSafe(ScaleCardItems.indexOfViewType(getDataList(), 1));
    }

    /**
     * Clearing and then adding copies the messages into the adapter-owned list; null leaves it
     * empty. Only the message card is rebound, so call refreshHeaderGap afterwards to update the
     * header gap.
     */
    public void setMessages(List<ICAFMessage> messages){
        this.messages.clear();
        if (messages != null)
            this.messages.addAll(messages);
        notifyItemChangedSafe(ScaleCardItems.indexOfViewType(getDataList(), 7));
    }
    /**
     * Updates the cached header in place when it exists. Otherwise the header row, if present, is
     * rebound and bindItem applies the gap.
     */
    public void refreshHeaderGap(){
        if (null != headerLayout) {
            headerLayout.setWeightViewsGapTop(messages.size() > 0);
        } else {
            notifyItemChangedSafe(ScaleCardItems.indexOfViewType(getDataList(), 101));
        }
    }

    public void setDataList(List<ListItem> dataList) {
        this.dataList = dataList;
        notifyItemChangedSafe(ScaleCardItems.indexOfViewType(getDataList(), 2));
    }

    /**
     * A null list clears the chart series, while bodyIndexInfo is stored as given. Both are
     * applied by rebinding the chart card.
     */
    public void setBodyIndexInfo(List<ICAFBodyIndexInfo> bodyIndexList, ICAFBodyIndexInfo bodyIndexInfo) {
        this.bodyIndexList.clear();
        if (bodyIndexList != null) {
            this.bodyIndexList.addAll(bodyIndexList);
        }
        this.bodyIndexInfo = bodyIndexInfo;
        notifyItemChangedSafe(ScaleCardItems.indexOfViewType(getDataList(), 3));
    }

    /**
     * For example, going from status 0 to 1005 before any header is bound leaves both cached views
     * null, so the row at position is rebound and bindItem passes 1005 to the header.
     */
    public void setConnectStatus(int connectStatus, int position) {
        if (this.connectStatus == connectStatus) return;
        this.connectStatus = connectStatus;
        // Every header that has been bound is updated. The row at position is
        // rebound only when neither header has been bound, and bindItem then reads the updated
        // field.
        if (eleHeaderLayout != null){
            eleHeaderLayout.setConnectStatusView(connectStatus);
        }
        if (null != headerLayout) {
            headerLayout.setConnectStatusView(connectStatus);
        } else if (eleHeaderLayout == null) {
            notifyItemChanged(position);
        }
    }

    /**
     * The view type comes from each row's info, so the contents and order of the row list decide
     * which cards appear.
     */
    @Override
    public int getItemViewType(int position) {
        return getDataList().get(position).getViewType();
    }
}
