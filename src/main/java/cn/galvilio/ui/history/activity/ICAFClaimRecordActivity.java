/*
 * Lists the current account's weight records that have no user yet (uid "0"), grouped by date, and
 * lets the person tick some or all of them and assign them to a chosen member. onAttachedToWindow
 * builds the popup and calls requestUnclaimedData, which posts a database request on the app event
 * bus. The reply comes back in onEvent, which rebuilds allItems and the date groups and clears
 * checkedItems. The claim button opens the user chooser; confirming a member calls claimWeights,
 * which posts an update request, and that reply triggers a reload. Selection changes travel as
 * CheckedItemsChangedEvent on the greenrobot bus, and onWeightHistoryRecordCheckedItemsChanged
 * refreshes the checkbox and the claim button from them.
 */
package cn.galvilio.ui.history.activity;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.WeightDataUnit;
import cn.galvilio.base.DeviceBundle;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.response.ICAFDBCommandResponse;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.user.request.ICAFNetworkUserCreateRequest;
import cn.galvilio.center.weight.db.request.ICAFDBWeightDataNotClaimRequest;
import cn.galvilio.center.weight.db.response.ICAFDBWeightDataNotClaimResponse;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.center.weight.request.ICAFNetworkWeightUpdateRequest;
import cn.galvilio.ui.history.adapter.ICAFWeightHistoryRecordAdapter2;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.history.model.ICAFWeightHistoryRecordGroupItem;
import cn.galvilio.ui.history.model.ICAFWeightHistoryRecordItem;
import cn.galvilio.ui.history.utils.MutableObject;
import cn.galvilio.ui.history.widget.ICAFWeightHistoryRecordPopupWindowWidget;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.userselect.UserAdapterDialog;

import org.greenrobot.eventbus.Subscribe;

import app.units.DateUtils2;
import app.units.UnitConverter;

import app.api.ResponseKeyNamer;
import app.api.WeightRequestSender;

import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;

import app.model.WeightData;

import router.RouterManager;

import events.CheckedItemsChangedEvent;
import events.DismissPopupEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@Route(path = "/ic_common/page/device_scale_weight_data_claim")
public class ICAFClaimRecordActivity extends ICActivity implements EventListener {

    public ICMTitleBar titleBar;
    public RecyclerView recyclerView;
    public LinearLayout claimLayout;
    public ImageView checkboxImage;
    public ICMTextButton claimButton;
    public ConstraintLayout claimContainer;
    /**
     * Created in onAttachedToWindow around the history popup widget; dismissing it calls
     * restoreWindowAlpha.
     */
    public PopupWindow popupWindow;
    public ICAFWeightHistoryRecordAdapter2 historyAdapter;

    /**
     * Starts in CLAIM mode. The same holder object is handed to both the popup widget and the list
     * adapter.
     */
    public final MutableObject<ICAFCommonHistoryRecordMode> displayMode = new MutableObject<>(ICAFCommonHistoryRecordMode.CLAIM);
    /**
     * The records the person has ticked, kept as a subset of allItems; it is emptied on every
     * reload of unclaimed data, and claimWeights reads it.
     */
    public final List<ICAFWeightHistoryRecordItem> checkedItems = new ArrayList<>();
    /**
     * Flat list of every unclaimed record item in response order, used to decide whether
     * everything is selected.
     */
    public final List<ICAFWeightHistoryRecordItem> allItems = new ArrayList<>();

    /**
     * Event names for the three kinds of response; onEvent tells replies apart by comparing
     * against these strings, so they are set in initView before subscribing.
     */
    public String userRequestId;
    public String unclaimedRequestId;
    public String updateRequestId;
    /**
     * The list shown in the chooser, always ending with an extra add-member entry; onItemSelected
     * depends on that entry being last.
     */
    public ArrayList<ICAFUser> users;

    @Override
    public void initView() {
        setContentView(R.layout.icm_activity_weight_history_record);
        titleBar = findViewById(R.id.title_bar);
        recyclerView = findViewById(R.id.rv_weight_history_record);
        claimLayout = findViewById(R.id.ll_claim);
        checkboxImage = findViewById(R.id.iv_checkbox_claim);
        claimButton = findViewById(R.id.btn_claim);
        claimContainer = findViewById(R.id.cl_claim);

        claimButton.setOnClickListener(this::onClaimClick);
        claimContainer.setOnClickListener(this::onSelectAllClick);

        // The user-create key comes from ResponseKeyNamer, while the two weight keys come from
        // WeightRequestSender.
        userRequestId = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkUserCreateRequest.class.getName());
        unclaimedRequestId = WeightRequestSender.getInstance().toResponseName(ICAFDBWeightDataNotClaimRequest.class.getName());
        updateRequestId = WeightRequestSender.getInstance().toResponseName(ICAFNetworkWeightUpdateRequest.class.getName());

        // These subscriptions stay active until onDetachedFromWindow removes the same three names.
        EventBus.getInstance().subscribe(unclaimedRequestId, this);
        EventBus.getInstance().subscribe(updateRequestId, this);
        EventBus.getInstance().subscribe(userRequestId, this);
    }

    public void onClaimClick(View view) {
        showUserChooser();
    }

    /**
     * Toggles select-all. If every item is already ticked, the selection is cleared; otherwise the
     * missing items are appended without duplicates, e.g. allItems A,B,C with B ticked gives
     * B,A,C. An empty allItems counts as fully ticked, so the selection is cleared.
     */
    public void onSelectAllClick(View view) {
        if (checkedItems.containsAll(allItems)) {
            checkedItems.clear();
        } else {
            for (ICAFWeightHistoryRecordItem item : allItems) {
                if (!checkedItems.contains(item)) {
                    checkedItems.add(item);
                }
            }
        }
        // Announces the change so the checkbox image and the claim button are recomputed.
        org.greenrobot.eventbus.EventBus.getDefault().post(new CheckedItemsChangedEvent());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setupTitleBar();
        // The widget receives the same mode holder and checked list as the adapter.
        ICAFWeightHistoryRecordPopupWindowWidget popupWidget = new ICAFWeightHistoryRecordPopupWindowWidget(this, null);
        popupWidget.setMode(displayMode);
        popupWidget.setCheckedItems(checkedItems);
        popupWidget.setFocusableInTouchMode(true);
        // -2 is WRAP_CONTENT for both width and height; the final true makes the popup focusable.
        popupWindow = new PopupWindow(popupWidget, -2, -2, true);
        popupWindow.setOnDismissListener(this::restoreWindowAlpha);
        claimLayout.setVisibility(View.VISIBLE);
        // The claim bar is shown before the first load is requested, so it is visible while data
        // arrives.
        requestUnclaimedData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getInstance().unsubscribe(unclaimedRequestId, this);
        EventBus.getInstance().unsubscribe(updateRequestId, this);
        EventBus.getInstance().unsubscribe(userRequestId, this);
    }


    /**
     * Undoes background dimming by restoring full opacity and clearing FLAG_DIM_BEHIND.
     * setAttributes is needed so the changed alpha takes effect.
     */
    private void restoreWindowAlpha() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1.0f;
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(params);
    }

    @Subscribe
    public void onDismissPopupWindow(DismissPopupEvent event) {
        // Only the event whose contentView is this activity's popup content, compared by identity,
        // closes the popup.
        if (event.contentView == popupWindow.getContentView()) {
            popupWindow.dismiss();
        }
    }

    @Subscribe
    public void onWeightHistoryRecordCheckedItemsChanged(CheckedItemsChangedEvent event) {
        // Level 1 (all ticked) requires both lists to be non-empty, because containsAll on an
        // empty allItems is true; with nothing loaded the image stays at level 0.
        if (!checkedItems.isEmpty() && !allItems.isEmpty() && checkedItems.containsAll(allItems)) {
            checkboxImage.setImageLevel(1);
        } else {
            checkboxImage.setImageLevel(0);
        }
        // Claiming is possible only while at least one record is ticked.
        claimButton.setEnabled(!checkedItems.isEmpty());
    }

    public final void requestUnclaimedData() {

        long accountId = ICAFCommonlyCenter.getInstance().getAccount().getAccount_id();
        ICAFDBCommandRequest request = new ICAFDBWeightDataNotClaimRequest();
        // records with uid 0 are not yet assigned to any user
        HashMap<String, String> timeCondition = new HashMap<>();
        // Both conditions are string pairs keyed by column name, grouped under the weight entity's
        // class name in the where map.
        timeCondition.put("account_id",String.valueOf(accountId));
        timeCondition.put("uid","0");
        HashMap<String,HashMap<String,String>> wheres = new HashMap<>();
        wheres.put(ICAFWeight.class.getName(),timeCondition);
        request.setWhere(wheres);
        // The result arrives in onEvent under unclaimedRequestId.
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFDBWeightDataNotClaimRequest.class.getName(), request);
    }

    /**
     * Uses the close icon, dark left text and the data-claim title; clicking the title bar
     * finishes the activity.
     */
    public final void setupTitleBar() {
        titleBar.setLeftTextColor(ResourceUtils.getColor(R.color.icm_text_black_3a41))
                .setOnTitleBarClickListener(this::finish)
                .getLeftIcon().setImageResource(R.mipmap.icm_icon_close);
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.scale_more_data_claim));
    }

    /**
     * For each ticked record, metrics are first computed for the chosen user, and that result is
     * then passed as the device status to fillWeightDetails together with the account and user.
     * The origin weights are collected and sent in one update request, which is posted even when
     * nothing is ticked. The update reply later reaches onEvent and reloads the list.
     */
    public final void claimWeights(ICAFUser user) {
        ArrayList<ICAFWeight> selectedWeights = new ArrayList<>();
        for (ICAFWeightHistoryRecordItem item : checkedItems) {
            WeightData weightData = WeightDataUnit.calculateMetrics(item.origin, user);
            WeightDataUnit.fillWeightDetails(item.origin, ICAFCommonlyCenter.getInstance().getAccount(), user, new DeviceBundle().setStatus(weightData));
            selectedWeights.add(item.origin);
        }
        ICAFNetworkWeightUpdateRequest updateRequest = new ICAFNetworkWeightUpdateRequest();
        updateRequest.setDatas(selectedWeights);
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkWeightUpdateRequest.class.getName(), updateRequest);
    }

    /**
     * Builds the chooser from a copy of the member list plus a trailing add-member entry,
     * preselects the active user and wires the dialog callbacks.
     */
    public final void showUserChooser() {
        ICAFUser currentUser =ICAFCommonlyCenter.getInstance().getUserActive();
        UserAdapterDialog dialog = new UserAdapterDialog(this, 2);
        // A new list is created so that appending the add-member entry leaves the list held by
        // ICAFCommonlyCenter unchanged.
        users = new ArrayList<>(ICAFCommonlyCenter.getInstance().getListUser());
        // the last entry opens the "add member" page
        ICAFUser addUser = new ICAFUser();
        addUser.setNickname(TranslatedStrings.getStringById(R.string.frame_user_member_add));
        users.add(addUser);
        dialog.setUsers(users);
        dialog.selectUsers(Collections.singletonList(currentUser));
        dialog.setTitleText(TranslatedStrings.getStringById(R.string.common_choose_user))
                .setCancelText(CommonUtil.getYesNoText(false))
                .setDoneText(CommonUtil.getYesNoText(true));
        dialog.setListener(new UserAdapterDialog.UserSelectListener() {
            @Override
            public void onCancel() {
                // 占位空实现
            }

            @Override
            public void onConfirm(List<ICAFUser> selectedUsers) {
                // Only the first selected user is used, and only when its uid is positive; any
                // other confirmation does nothing.
                if (!selectedUsers.isEmpty()) {
                    ICAFUser user = selectedUsers.get(0);
                    if (user.getUid() > 0L) {
                        claimWeights(user);
                    }
                }
            }

            @Override
            public void onItemSelected(int position) {
                dialog.selectItem(position);
                // Picking the last position, which is the add-member entry, closes the dialog and
                // opens the member page. For example, with three members the list size is 4, so
                // position 3 opens the page.
                if (position == users.size() - 1) {
                    dialog.dismiss();
                    RouterManager.getInstance()
                            .build("/ic_common/page/member_info")
                            .withSerializable("PAGE_TRANSPORT_FROM", 2)
                            .navigation(ICAFClaimRecordActivity.this);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onEvent(String eventName, EventMessage message) {
        // Both lists are cleared and the change is announced before rebuilding, so a stale
        // selection never survives a reload.
        if (unclaimedRequestId.equals(eventName)) {
            allItems.clear();
            checkedItems.clear();
            org.greenrobot.eventbus.EventBus.getDefault().post(new CheckedItemsChangedEvent());
            // Assumes the message carries a command response that wraps an
            // ICAFDBWeightDataNotClaimResponse.
            ICAFDBWeightDataNotClaimResponse response = (ICAFDBWeightDataNotClaimResponse) ((ICAFDBCommandResponse) message.data).getData();
            List<ICAFWeight> weights = response.getWeights();
            List<ICAFWeightHistoryRecordGroupItem> groupItems = new ArrayList<>();
            int weightUnit = ICAFCommonlyCenter.getInstance().getUnitWeight();
            // consecutive records of the same date share one group
            for (ICAFWeight weight : weights) {
                ICAFWeightHistoryRecordItem item = new ICAFWeightHistoryRecordItem();
                String date = DateUtils2.formatDate(weight.getMeasure_time());
                item.time = DateUtils2.formatTimeHourMinute(weight.getMeasure_time());
                item.origin = weight;
                // The weight text and unit follow the unit setting read once per reload.
                item.weight = UnitConverter.formatWeightEntity(weight, weightUnit);
                item.weightUnit = UnitConverter.getWeightUnit(weightUnit);
                item.bodyFat = weight.getPbf();
                allItems.add(item);
                // A new group starts only when the date differs from the last group's date. Dates
                // D1,D1,D2 give two groups holding 2 and 1 records, while D1,D2,D1 give three
                // groups.
                if (groupItems.isEmpty() || !groupItems.get(groupItems.size() - 1).date.equals(date)) {
                    ICAFWeightHistoryRecordGroupItem groupItem = new ICAFWeightHistoryRecordGroupItem();
                    groupItem.date = date;
                    groupItem.items = new ArrayList<>();
                    groupItem.items.add(item);
                    groupItems.add(groupItem);
                } else {
                    groupItems.get(groupItems.size() - 1).items.add(item);
                }
            }
            // The adapter is created on the first reply with the shared checked list and mode;
            // later replies only swap in the new groups.
            if (historyAdapter == null) {
                historyAdapter = new ICAFWeightHistoryRecordAdapter2();
                historyAdapter.setGroupItems(groupItems);
                historyAdapter.setCheckedItems(checkedItems);
                historyAdapter.setMode(displayMode);
                historyAdapter.setBfrTvGone(true);
                recyclerView.setAdapter(historyAdapter);
            } else {
                historyAdapter.setGroupItems(groupItems);
            }
        } else if (updateRequestId.equals(eventName)) {
            // Once an update reply arrives, the unclaimed list is fetched again so it reflects the
            // claim.
            requestUnclaimedData();
        } else if (userRequestId.equals(eventName)) {
            // After a member is created successfully, the ticked records are claimed for the
            // active user rather than for a dialog choice.
            if (!responseSuccess(message.data)) {
                return;
            }
            if (checkedItems == null) {
                return;
            }
            ICAFUser target = ICAFCommonlyCenter.getInstance().getUserActive();
            claimWeights(target);
        }
    }

}
