/*
 * Shows the scale home screen as a RecyclerView of cards built from the latest weight and the
 * saved card order, with a view-type 7 item placed first and a view-type 6 item placed last.
 * initToolbar subscribes this fragment to seven event bus keys, and onViewDestroyed unsubscribes
 * the same seven. onEvent routes each event to refreshAdapter, refreshIndexItems, refreshMessages
 * or a dialog. refreshAdapter rebuilds the shared rvInfoList, creates the adapter or swaps its
 * data, and then runs the index, chart and message refreshes in turn. Chart figures come from a
 * ChartDataManager whose completion callback hides the loading view and hands day-map data to the
 * adapter.
 */
package cn.galvilio.ui.device.measure;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ResponseKeyNamer;
import app.api.ResponseNameMapper;
import app.scale.cards.ScaleCardItems;
import app.chart2.ChartDataManager;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.DeviceUtils;
import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.ListItem;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFBaseFragment;
import cn.galvilio.center.message.entity.ICAFMessage;
import cn.galvilio.center.message.request.ICAFDBMessageQueryRequest;
import cn.galvilio.center.page.response.ICAFPageActionResponse;
import cn.galvilio.center.page.response.ICAFPageConnectStatueResponse;
import cn.galvilio.center.page.response.ICAFPageScaleHomeBodyIndexSetResponse;
import cn.galvilio.center.page.response.ICAFPageScaleHomeCardSetResponse;
import cn.galvilio.center.page.response.ICAFPageSetTargetResponse;
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingUpdateRequest;
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingUpdateResponse;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.ui.utils.TranslatedStrings;
import app.measure.BodyIndexConfig;
import app.dialog2.MessageDialog;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;
import app.log.LogManager;
import app.report2.ReportManager;
import actionsheet.BottomActionDialog;
import app.units.UnitConverter;
import app.weight2.WeightRecord2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import router.RouterManager;

public class ICAFScaleTotalMeasureFragment extends ICAFBaseFragment  implements EventListener {
    public RecyclerView recyclerView;
    public ICAFScaleMeasureAdapter scaleAdapter;
    /**
     * Final list shared with the adapter: refreshAdapter clears and refills this same object, and
     * the adapter is constructed with it. The index and chart refreshes search it for their view
     * types before doing any work.
     */
    public final List<ICAFRvCommonInfo> rvInfoList = new ArrayList<>();
    /**
     * Assigned by a cast in initData and read only when refreshAdapter first creates the adapter.
     */
    public ICAFScaleHomeActivity hostActivity;
    /**
     * Created on first use in showMessageDialog and then reused; the message event refills or
     * dismisses it only while it is showing.
     */
    public MessageDialog messageDialog;
    /**
     * Both keys are computed in initToolbar, and the same strings are then used for subscribe,
     * unsubscribe and the comparisons in onEvent.
     */
    public String accountSettingKey;
    public String messageKey;



    /**
     * Completion callback for loadMeasureData; it hides the loading view in every case, though
     * loading is shown only for large datasets.
     */
    private void reloadMeasureData(ChartDataManager chartDataManager) {
        hideLoading();
        applyBodyIndexData(chartDataManager);
    }


    /**
     * Does nothing until the adapter exists and rvInfoList holds a card of view type 3, so the
     * chart calculation runs only when that card is on screen.
     */
    public final void loadMeasureData(){
        if(scaleAdapter==null){
            return;
        }

        if(ScaleCardItems.indexOfViewType(rvInfoList, 3) ==-1){
            return;
        }

        List<ICAFWeight> historyList = new ArrayList<>();
        // Copies the stored weights into a new list before handing them to the manager.
        historyList.addAll(ICAFCommonlyCenter.getInstance().getListAllWeightData());
        // A new manager is created on each call, and the callback captures this instance, so it
        // reads the results of this run.
        ChartDataManager chartDataManager = new ChartDataManager(getContext(), true);
        if (chartDataManager.isLargeDataset(historyList)) {
            showLoading();
        }

        chartDataManager.calculateChartDataAsync(historyList, () -> reloadMeasureData(chartDataManager));
    }

    /**
     * The adapter is only created once refreshAdapter has a RecyclerView, so the callback may
     * find it absent.
     */
    public final void applyBodyIndexData(ChartDataManager chartDataManager) {
        
        if (chartDataManager == null || scaleAdapter == null) {
            return;
        }

        // Key 1 is read from both the gap-filled day map and the plain day map. The first list
        // goes to the adapter whole; from the second, only the last element is kept. With three
        // entries, index 2 is taken; an absent or empty list leaves latestInfo null.
        List<ICAFBodyIndexInfo> abbreviationList = chartDataManager.getDayMapEmpty().get(1);
        List<ICAFBodyIndexInfo> mainIndexList = chartDataManager.getDayMap().get(1);
        ICAFBodyIndexInfo latestInfo = null;
        if (mainIndexList != null && mainIndexList.size() > 0) {
            latestInfo = mainIndexList.get(mainIndexList.size() - 1);
        }
        scaleAdapter.setBodyIndexInfo(abbreviationList, latestInfo);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        // The two keys are built by different namers, one for the account-setting update and one
        // for the message query.
        accountSettingKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFDBAccountSettingUpdateRequest.class.getName());
        messageKey = ResponseNameMapper.getInstance().toResponseName(ICAFDBMessageQueryRequest.class.getName());
        // The order of these seven subscriptions does not matter, but each key must also appear in
        // onViewDestroyed.
        EventBus.getInstance().subscribe(accountSettingKey, this);
        EventBus.getInstance().subscribe(ICAFPageActionResponse.class.getName(), this);
        EventBus.getInstance().subscribe(ICAFPageConnectStatueResponse.class.getName(), this);
        EventBus.getInstance().subscribe(ICAFPageSetTargetResponse.class.getName(), this);
        EventBus.getInstance().subscribe(ICAFPageScaleHomeCardSetResponse.class.getName(), this);
        EventBus.getInstance().subscribe(ICAFPageScaleHomeBodyIndexSetResponse.class.getName(), this);
        EventBus.getInstance().subscribe(messageKey, this);
    }

    @Override
    public void initData() {
        // The host must be ICAFScaleHomeActivity; refreshAdapter reads its connect status when it
        // first creates the adapter.
        hostActivity = (ICAFScaleHomeActivity) getActivity();
        // refreshAdapter returns without doing anything if initView has not yet set recyclerView.
        refreshAdapter();


    }

    @Override
    public int getLayoutId() {
        return R.layout.icm_fragment_body_fat_scale_measure;
    }

    @Override
    public void initView(View v) {
        recyclerView = v.findViewById(R.id.icm_rcy);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewDestroyed() {
        // Removes the same seven keys that initToolbar subscribed; a new subscription there needs
        // a matching line here.
        EventBus.getInstance().unsubscribe(accountSettingKey, this);
        EventBus.getInstance().unsubscribe(ICAFPageActionResponse.class.getName(), this);
        EventBus.getInstance().unsubscribe(ICAFPageConnectStatueResponse.class.getName(), this);
        EventBus.getInstance().unsubscribe(ICAFPageSetTargetResponse.class.getName(), this);
        EventBus.getInstance().unsubscribe(ICAFPageScaleHomeCardSetResponse.class.getName(), this);
        EventBus.getInstance().unsubscribe(ICAFPageScaleHomeBodyIndexSetResponse.class.getName(), this);
        EventBus.getInstance().unsubscribe(messageKey, this);

    }

    /**
     * Fills a WeightRecord2 from the latest weight, its composition, the active user and the unit
     * setting. ReportManager then prepares the record, and the list items of the built report are
     * returned.
     */
    public List<ListItem> buildWeightItems() {

        ICAFWeight weight = ICAFCommonlyCenter.getInstance().getWeightLast();

        WeightRecord2 Report = new WeightRecord2();
        Report.context = getContext();
        // The calculated flag is true only when the app language equals "zh_hans".
        Report.setCalculated("zh_hans".equals(ICAFCommonlyCenter.getInstance().getLanguage()));
        Report.weight = weight;
        Report.composition = weight.getIcafComposition();

        Report.user = ICAFCommonlyCenter.getInstance().getUserActive();

        Report.sampleCount = 1;
        Report.unitType = 7;
        Report.oldValues = new HashMap<>();

        Report.setMinValue(ICAFCommonlyCenter.getInstance().getUnitWeight());
        // The selected ids come from the stored body-index setting, so the report follows the
        // user's index choice.
        Report.setSelectedIds(BodyIndexConfig.getIndexSetting());
        Report.setMinValue(ICAFCommonlyCenter.getInstance().getUnitWeight());
        Report.setMaxValue(DeviceUtils.weightSourceType(weight));
        // The precision is derived from the weight and unit already set on the report, so the
        // setters above must run first.
        Report.setPrecision(UnitConverter.getWeightDivision(Report.getWeight(), Report.getMinValue()));

        ReportManager.getInstance().prepare(Report);
        return ReportManager.getInstance().buildItem(Report).getItems();
    }


    /**
     * Dispatches on the event name. Branches that touch the adapter check it for null, because
     * events can arrive before refreshAdapter has built it.
     */
    @Override
    public void onEvent(String key, EventMessage eventMessage) {
        LogManager.verbose("SCALE",tag,"onReceiveNotification name:"+key);

        if (ICAFPageConnectStatueResponse.class.getName().equals(key)) {
            Object eventData = eventMessage.data;
            if (eventData != null) {
                ICAFPageConnectStatueResponse connectStatueResponse = (ICAFPageConnectStatueResponse) eventData;
                if(scaleAdapter!=null) {
                    scaleAdapter.setConnectStatus(connectStatueResponse.getnConnectStatus(),1);
                }
            }
        } else if (ICAFPageSetTargetResponse.class.getName().equals(key)) {
            if(scaleAdapter!=null) {
                // Redraws only the view-type 5 card instead of rebuilding the whole list.
                int pos =   (ScaleCardItems.indexOfViewType(rvInfoList, 5)) ;
                scaleAdapter.notifyItemChangedSafe(pos);
            }
        } else if (ICAFPageScaleHomeCardSetResponse.class.getName().equals(key)) {
            // A changed card set requires a full rebuild of rvInfoList and the adapter data.
            refreshAdapter();
        } else if (ICAFPageScaleHomeBodyIndexSetResponse.class.getName().equals(key)) {
            refreshIndexItems();
        } else if (accountSettingKey.equals(key)) {
            ICAFDBAccountSettingUpdateResponse settingUpdateResponse = (ICAFDBAccountSettingUpdateResponse) eventMessage.data;
            // A unit or card-order change rebuilds everything, an index-order change rebuilds only
            // the index items, and a compare-weight change refreshes only the comparison. Any
            // other setting name is ignored.
            if ("AccountWeightUnit".equals(settingUpdateResponse.getSettingName())
                    ||"AccountScaleCardSort".equals(settingUpdateResponse.getSettingName())) {
                refreshAdapter();
            } else if ("AccountScaleBodyIndexSort".equals(settingUpdateResponse.getSettingName())) {
                refreshIndexItems();
            } else if ("UserSelectCompareWeight".equals(settingUpdateResponse.getSettingName())) {
                if(scaleAdapter!=null) {
                    scaleAdapter.refreshCompared();
                }
            }

        } else if (ICAFPageActionResponse.class.getName().equals(key)) {
            ICAFPageActionResponse actionResponse = (ICAFPageActionResponse) eventMessage.data;
            // A null or empty action returns here, and actions not named in the switch fall
            // through with no effect.
            if(TextUtils.isEmpty(actionResponse.getStrAction())){
                return;
            }
            switch (actionResponse.getStrAction()) {
                case "ACTION_SHOW_MESSAGE_DIALOG":
                    showMessageDialog();
                    break;
                case "ACTION_SHOW_COMPARE_DIALOG":
                    showCompareDialog();
                    break;
            }
        } else if (messageKey.equals(key)) {
            // The adapter's messages are updated first. An open dialog then shows the new list, or
            // closes when the list is empty.
            refreshMessages();
            if(messageDialog!=null) {
                if (messageDialog.isShowing()) {
                    List<ICAFMessage> list =   ICAFCommonlyCenter.getInstance().getListScaleMessage();
                    if(list.size()>0){

                        messageDialog.setMessages(list);
                    }else{
                        messageDialog.dismiss();
                    }
                }
            }
        }

    }

    /**
     * Rebuilds the card list and pushes it to the adapter. For example, if buildCardList returns
     * [A, B], the list becomes [type 7, A, B, type 6].
     */
    public void refreshAdapter() {
        LogManager.verbose("SCALE",tag,"refreshAdapter()");
        if(recyclerView==null){
            return;
        }


        rvInfoList.clear();
        rvInfoList.addAll(ScaleCardItems.buildCardList(ICAFCommonlyCenter.getInstance().getWeightLast(), ICAFCommonlyCenter.getInstance().getScaleHomeSort()));
        ICAFRvCommonInfo spaceInfo = new ICAFRvCommonInfo(7);
        // Inserted at index 0 after the cards are added, so it always stays first, and the type-6
        // item added next is always last.
        rvInfoList.add(0, spaceInfo);
        rvInfoList.add(new ICAFRvCommonInfo(6));
        if (scaleAdapter == null) {
            scaleAdapter = new ICAFScaleMeasureAdapter(getContext(), rvInfoList);
            recyclerView.setAdapter(scaleAdapter);
            // The host's connect status is read only when the adapter is created; later changes
            // arrive through the connect-status event.
            scaleAdapter.setConnectStatus(hostActivity.getConnectStatus(),1);
        } else {
            scaleAdapter.replaceData(rvInfoList);
        }

        // These three calls come after the rebuild because each one checks the adapter or searches
        // the new rvInfoList.
        refreshIndexItems();
        loadMeasureData();
        refreshMessages();
    }


    public final void refreshMessages() {
        if(scaleAdapter==null){
            return;
        }
        // The adapter receives the full scale message list, and then its header gap is
        // recalculated to match.
        List<ICAFMessage>  list =  ICAFCommonlyCenter.getInstance().getListScaleMessage();
        scaleAdapter.setMessages( list);
        scaleAdapter.refreshHeaderGap();

    }


    /*刷新指数列表*/
    public final void refreshIndexItems() {
        // Skips the work until the adapter exists and rvInfoList holds a card of view type 2. It
        // then replaces the adapter's data list with the report items from buildWeightItems.
        if(scaleAdapter==null){
            return;
        }
        if(ScaleCardItems.indexOfViewType(rvInfoList, 2) ==-1){
            return;
        }
        
        scaleAdapter.setDataList(buildWeightItems());

    }

    /**
     * Offers two choices. Choice 0 posts an account-setting upload built from
     * getSettingUserSelectCompareUpload(null); choice 1 opens the weight history page with flag 1.
     */
    public final void showCompareDialog(){

        BottomActionDialog bottomActionDialog = new BottomActionDialog(getContext());
        List<String> menus = new ArrayList<>();
        menus.add(TranslatedStrings.getStringById(R.string.scale_home_compare_latest_data));
        menus.add(TranslatedStrings.getStringById(R.string.scale_home_compare_select_data));
        bottomActionDialog.setItems(menus);
        bottomActionDialog.setTitle(TranslatedStrings.getStringById(R.string.scale_home_compare_setting));
        bottomActionDialog.setCancelText(TranslatedStrings.getStringById(R.string.common_cancel));
        bottomActionDialog.setActionListener(new BottomActionDialog.ActionListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position==0) {
                    // The upload is posted only when a compare weight is currently set; otherwise
                    // choice 0 does nothing.
                    if(ICAFCommonlyCenter.getInstance().getSettingUserSelectCompareWeight()!=null){
                        ICAFNetworkAccountSettingRequest settingRequest = new ICAFNetworkAccountSettingRequest(ICAFCommonlyCenter.getInstance().getSettingUserSelectCompareUpload(null));
                        // The bus key is the "ICAFApiConfigRequestPrefix_" prefix joined to the
                        // request class name, the same pattern the user popup uses.
                        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_"+ICAFNetworkAccountSettingRequest.class.getName(),settingRequest);
                    }
                }else if (position==1) {
                    // Navigation uses this fragment's activity and passes
                    // PAGE_TRANSPORT_HISTORY_RECORD_FLAG set to 1.
                    RouterManager.getInstance().build("/ic_common/page/device_scale_weight_data_history").withInt("PAGE_TRANSPORT_HISTORY_RECORD_FLAG",1)
                            .navigation(ICAFScaleTotalMeasureFragment.this.getActivity());
                }

            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onCancel() {

            }
        });

        bottomActionDialog.show();

    }

    public final void showMessageDialog(){

        // A single dialog is kept. If it is already open, it is closed, refilled and shown again,
        // so repeated actions refresh its content instead of stacking dialogs.
        if(messageDialog==null){
            messageDialog = new MessageDialog(getContext());
        }
        if (messageDialog.isShowing()) {
            messageDialog.dismiss();
        }

        messageDialog.setMessages( ICAFCommonlyCenter.getInstance().getListScaleMessage());
        messageDialog.show();
    }

}
