/*
 * Loads the current account's weights that belong to no member, groups them by day in a checkable
 * list, and either assigns the checked ones to a chosen member or deletes them. Requests go out on
 * the app EventBus with a request prefix and come back through onEvent. List checks, popup
 * dismissal and checkbox refresh travel separately on the greenrobot bus. A claim runs as a chain:
 * a member is picked or created, each checked weight is recomputed and sent as an update, and only
 * after that update succeeds are the list and the member's profile refreshed. allItems,
 * checkedItems and mode are shared by reference with the adapter and popup, so changes made here
 * show up there.
 */
package cn.galvilio.ui.device.measure;

import app.model.WeightData;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.DeviceBundle;
import cn.galvilio.base.WeightDataUnit;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFBaseFragment;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.response.ICAFDBCommandResponse;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.user.request.ICAFNetworkUserCreateRequest;
import cn.galvilio.center.user.request.ICAFNetworkUserUpdateRequest;
import cn.galvilio.center.user.response.ICAFNetworkUserCreateResponse;
import cn.galvilio.center.weight.db.request.ICAFDBWeightDataNotClaimRequest;
import cn.galvilio.center.weight.db.request.ICAFDBWeightQueryLast30Request;
import cn.galvilio.center.weight.db.response.ICAFDBWeightDataNotClaimResponse;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.center.weight.entity.ICWeightDelteReq;
import cn.galvilio.center.weight.request.ICAFNetworkWeightDeleteRequest;
import cn.galvilio.center.weight.request.ICAFNetworkWeightUpdateRequest;
import cn.galvilio.ui.history.adapter.ICAFWeightHistoryRecordAdapter2;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.history.model.ICAFWeightHistoryRecordGroupItem;
import cn.galvilio.ui.history.model.ICAFWeightHistoryRecordItem;
import cn.galvilio.ui.history.utils.MutableObject;
import cn.galvilio.ui.history.widget.ICAFWeightHistoryRecordPopupWindowWidget;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.ele_smooth.ICAFSmoothManager;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMHistoryNoDataLayout;
import cn.galvilio.uikit.ICMTextButton;

import app.units.DateUtils2;
import app.units.UnitConverter;
import app.api.ResponseKeyNamer;
import app.api.WeightRequestSender;
import org.greenrobot.eventbus.Subscribe;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;
import app.userselect.UserAdapterDialog;
import app.dialog2.JudgementDialog;
import events.CheckedItemsChangedEvent;
import events.DismissPopupEvent;
import router.RouterManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the account's unclaimed weights and lets the user check some, then claim them for a member
 * or delete them. Every request goes out on EventBus, and its result comes back in onEvent under
 * one of the five keys built in initToolbar.
 */
public class ICAFScaleDataClaimUnsignedFragment extends ICAFBaseFragment implements EventListener {
    /**
     * Every row from the last query, newest first; rebuilt whenever a query response arrives.
     */
    public final List<ICAFWeightHistoryRecordItem> allItems = new ArrayList<>();
    /**
     * Holder passed to both the popup and the adapter, so the mode can change without rebinding
     * either one.
     */
    public final MutableObject<ICAFCommonHistoryRecordMode> mode = new MutableObject<>(ICAFCommonHistoryRecordMode.CLAIM);
    /**
     * The rows the user has checked. The adapter and the popup get this same list instance, so
     * their clicks edit it directly, and claim and delete both read from it.
     */
    public final List<ICAFWeightHistoryRecordItem> checkedItems = new ArrayList<>();
    /**
     * Profile update for the claiming member, prepared in claimWeights and sent by
     * submitUserUpdate once the weight update succeeds; null when no update is needed.
     */
    public ICAFNetworkUserUpdateRequest userUpdateRequest;
    public ICMTextButton claimButton;
    public LinearLayoutCompat claimLayout;
    public ArrayList<ICAFUser> users;
    public ICAFWeightHistoryRecordAdapter2 adapter;
    public ImageView checkboxImage;
    /**
     * Member picked in the dialog; only set from onConfirm.
     */
    public ICAFUser activeUser;
    public RecyclerView recyclerView;
    public String weightQueryKey;
    public String weightUpdateKey;
    public String userCreateKey;
    public LinearLayoutCompat contentLayout;
    public ICMHistoryNoDataLayout noDataLayout;
    public LinearLayoutCompat checkBoxLayout;
    public ICMTextButton deleteButton;
    public ICMCommonTextView selectAllText;
    public String weightDeleteKey;
    public String userUpdateKey;
    /**
     * Created in initData and dismissed only when its own content view asks for it.
     */
    public PopupWindow popupWindow;

    /**
     * Undoes the dimming applied while the popup is shown: full alpha and no dim-behind flag, set
     * back through setAttributes so the window takes the change.
     */
    private void restoreWindowAlpha() {
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 1.0f;
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(layoutParams);
    }

    private void onSelectAllClick(View v) {
        toggleSelectAll();
    }

    /**
     * Sends one delete entry per checked row, built from its data_id and data_flag.
     */
    private void deleteSelectedWeights(View v) {
        // The loading indicator stays up until the delete response reaches onEvent.
        showLoading();

        ICAFNetworkWeightDeleteRequest req = new ICAFNetworkWeightDeleteRequest();

        List<ICWeightDelteReq> list_delete = new ArrayList<>();
        for (ICAFWeightHistoryRecordItem item : checkedItems) {
            ICWeightDelteReq deleteItem = new ICWeightDelteReq();
            deleteItem.setData_id(item.origin.getData_id());
            deleteItem.setData_flag(item.origin.getData_flag());
            list_delete.add(deleteItem);
        }
        req.setDatas(list_delete);

        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkWeightDeleteRequest.class.getName(), req);
    }

    @Override
    public int getLayoutId() {
        return R.layout.icm_fragment_data_claim_unsigned;
    }

    @Override
    public void initData() {
        // Registers for the greenrobot events (popup dismiss and checked-items changes);
        // onDestroyView unregisters, so registration lasts as long as the view.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        // The popup content gets the same mode holder and checked list as the adapter, so both
        // stay in step without copying.
        ICAFWeightHistoryRecordPopupWindowWidget contentView = new ICAFWeightHistoryRecordPopupWindowWidget(getContext(), null);
        contentView.setMode(mode);
        contentView.setCheckedItems(checkedItems);
        contentView.setFocusableInTouchMode(true);
        // -2 is WRAP_CONTENT in both directions; the last argument makes the popup focusable.
        popupWindow = new PopupWindow(contentView, -2, -2, true);
        popupWindow.setOnDismissListener(this::restoreWindowAlpha);

        claimLayout.setVisibility(View.VISIBLE);
        // Starts the first load; the rows are built in onEvent when the response comes back.
        queryUnclaimedWeights();
    }

    public void onClaimClick(View v) {
        showUserPicker();
    }

    public void onDeleteClick(View v) {
        showDeleteConfirm();
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.rv_weight_history_record);
        claimLayout = view.findViewById(R.id.ll_claim);
        checkboxImage = view.findViewById(R.id.iv_checkbox_claim);
        checkBoxLayout = view.findViewById(R.id.ll_check_Box);
        claimButton = view.findViewById(R.id.btn_claim);
        deleteButton = view.findViewById(R.id.btn_delete);
        selectAllText = view.findViewById(R.id.tv_select_all);
        noDataLayout = view.findViewById(R.id.v_history_no_data);
        contentLayout = view.findViewById(R.id.ll_history_content);
        claimButton.setOnClickListener(this::onClaimClick);
        deleteButton.setOnClickListener(this::onDeleteClick);
        checkBoxLayout.setOnClickListener(this::onSelectAllClick);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        claimButton.setText(TranslatedStrings.getStringById(R.string.common_claim));
        deleteButton.setText(TranslatedStrings.getStringById(R.string.common_delete));
        selectAllText.setText(TranslatedStrings.getStringById(R.string.common_all));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onDismissPopupWindow(DismissPopupEvent event) {
        // Compares by reference, so a dismiss event for some other popup's content is ignored.
        if (event.contentView == popupWindow.getContentView()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Orders weights newest first: if o1 was measured at 100 and o2 at 200, the result is 100,
     * which is positive, so o2 sorts ahead.
     */
    public static int compareByMeasureTime(ICAFWeight o1, ICAFWeight o2) {
        return (int) (o2.getMeasure_time() - o1.getMeasure_time());
    }

    /**
     * Same newest-first order as compareByMeasureTime, applied to list rows through their origin
     * weight.
     */
    public static int compareItemsByMeasureTime(ICAFWeightHistoryRecordItem o1, ICAFWeightHistoryRecordItem o2) {
        return (int) (o2.origin.getMeasure_time() - o1.origin.getMeasure_time());
    }

    @Subscribe
    public void onWeightHistoryRecordCheckedItemsChanged(CheckedItemsChangedEvent event) {
        // Shows the all-checked image (level 1) only when there is at least one row and every row
        // is checked; with no rows it stays at level 0.
        if (!checkedItems.isEmpty() && !allItems.isEmpty() && checkedItems.containsAll(allItems))
            checkboxImage.setImageLevel(1);
        else
            checkboxImage.setImageLevel(0);

        // Claim and delete need at least one checked row.
        claimButton.setEnabled(!checkedItems.isEmpty());
        deleteButton.setEnabled(!checkedItems.isEmpty());
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        // These keys must be assigned before any response arrives, since onEvent calls equals on
        // each one.
        weightDeleteKey = WeightRequestSender.getInstance().toResponseName(ICAFNetworkWeightDeleteRequest.class.getName());
        // Member keys come from ResponseKeyNamer while weight keys come from WeightRequestSender;
        // each key must match what the responder publishes.
        userCreateKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkUserCreateRequest.class.getName());
        userUpdateKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkUserUpdateRequest.class.getName());
        weightQueryKey = WeightRequestSender.getInstance().toResponseName(ICAFDBWeightDataNotClaimRequest.class.getName());
        weightUpdateKey = WeightRequestSender.getInstance().toResponseName(ICAFNetworkWeightUpdateRequest.class.getName());

        // All five keys deliver to onEvent, which tells them apart by comparing the key.
        EventBus.getInstance().subscribe(weightQueryKey, this);
        EventBus.getInstance().subscribe(weightUpdateKey, this);
        EventBus.getInstance().subscribe(userCreateKey, this);
        EventBus.getInstance().subscribe(weightDeleteKey, this);
        EventBus.getInstance().subscribe(userUpdateKey, this);
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        // Mirrors the subscriptions made in initToolbar, so no response reaches a fragment whose
        // view is gone.
        EventBus.getInstance().unsubscribe(weightQueryKey, this);
        EventBus.getInstance().unsubscribe(weightUpdateKey, this);
        EventBus.getInstance().unsubscribe(userCreateKey, this);
        EventBus.getInstance().unsubscribe(weightDeleteKey, this);
        EventBus.getInstance().unsubscribe(userUpdateKey, this);
    }

    /**
     * Asks the local database for this account's weights that carry uid 0. The where-map is keyed
     * by the ICAFWeight class name and holds column-to-value pairs.
     */
    public final void queryUnclaimedWeights() {
        long account_id = ICAFCommonlyCenter.getInstance().getAccount().getAccount_id();
        ICAFDBCommandRequest icafdbCommandRequest = new ICAFDBWeightDataNotClaimRequest();
        HashMap<String, String> weightMap = new HashMap<>();
        weightMap.put("account_id", String.valueOf(account_id));
        weightMap.put("uid", "0");
        HashMap<String, HashMap<String, String>> map = new HashMap<>();
        // 这个key为类名
        map.put(ICAFWeight.class.getName(), weightMap);
        icafdbCommandRequest.setWhere(map);
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFDBWeightDataNotClaimRequest.class.getName(), icafdbCommandRequest);
    }

    /**
     * Refreshes the last 30 weights of the globally active user. That user can differ from the
     * member who just claimed the data.
     */
    public final void queryLast30Weights() {
        ICAFUser activeUser = ICAFCommonlyCenter.getInstance().getUserActive();
        ICAFDBWeightQueryLast30Request icafdbWeightQueryLast30Request = new ICAFDBWeightQueryLast30Request(activeUser.getUid());
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFDBWeightQueryLast30Request.class.getName(), icafdbWeightQueryLast30Request);
    }

    @Override
    public void onEvent(String key, EventMessage message) {
        // Query response: both lists are cleared first, so checks from before a reload or delete
        // never point at rows that are gone.
        if (weightQueryKey.equals(key)) {
            allItems.clear();
            checkedItems.clear();

            ICAFDBWeightDataNotClaimResponse res = (ICAFDBWeightDataNotClaimResponse) ((ICAFDBCommandResponse) message.data).getData();
            List<ICAFWeight> weights = res.getWeights();

            // Sorting newest first puts weights from the same day next to each other. That lets
            // grouping compare each weight only with the last group. For example, 09:00 and 08:00
            // on one day followed by 20:00 the day before make two groups.
            Collections.sort(weights, (o1, o2) -> compareByMeasureTime(o1, o2));
            List<ICAFWeightHistoryRecordGroupItem> groups = new ArrayList<>();
            int unitWeight = ICAFCommonlyCenter.getInstance().getUnitWeight();
            for (ICAFWeight weight : weights) {
                ICAFWeightHistoryRecordItem item = new ICAFWeightHistoryRecordItem();
                String measureTime = DateUtils2.formatDate(weight.getMeasure_time());
                item.time = DateUtils2.formatTimeHourMinute(weight.getMeasure_time());
                item.origin = weight;
                item.weight = UnitConverter.formatWeightEntity(weight, unitWeight);
                item.weightUnit = UnitConverter.getWeightUnit(unitWeight);
                item.bodyFat = weight.getPbf();

                allItems.add(item);

                if (groups.isEmpty() || !groups.get(groups.size() - 1).date.equals(measureTime)) {
                    ICAFWeightHistoryRecordGroupItem group = new ICAFWeightHistoryRecordGroupItem();
                    group.date = measureTime;
                    group.items = new ArrayList<>();
                    group.items.add(item);
                    groups.add(group);
                } else {
                    groups.get(groups.size() - 1).items.add(item);
                }
            }
            // The adapter is built once and handed the shared lists; later responses only swap in
            // the new groups.
            if (adapter == null) {
                adapter = new ICAFWeightHistoryRecordAdapter2();
                adapter.setGroupItems(groups);
                adapter.setCheckedItems(checkedItems);
                adapter.setMode(mode);
                adapter.setBfrTvGone(true);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setGroupItems(groups);
                adapter.notifyDataSetChanged();
            }
            // With no weights, the no-data layout replaces the list.
            updateContentVisibility(weights.size() > 0);

            // Posting this runs the same checkbox and button refresh as a user check, so the
            // cleared selection disables claim and delete.
            org.greenrobot.eventbus.EventBus.getDefault().post(new CheckedItemsChangedEvent());
        } else if (weightUpdateKey.equals(key)) {
            // After the claim update succeeds, the list is reloaded so the claimed rows drop out,
            // recent data is refreshed, and then any pending profile update is sent.
            if (isResponseSuccess(message.data)) {
                queryUnclaimedWeights();
                queryLast30Weights();
                submitUserUpdate();
            }
        } else if (userCreateKey.equals(key)) {
            // A member was just created, which happens through the add-member page opened from the
            // picker. The checked weights are then claimed for that new member.
            if (isResponseSuccess(message.data)) {
                ICAFResponse res = (ICAFResponse) message.data;
                ICAFNetworkUserCreateResponse userRes = (ICAFNetworkUserCreateResponse) res.getData();
                if (checkedItems != null) {
                    claimWeights(userRes.getUser());
                }
            }
        } else if (weightDeleteKey.equals(key)) {
            // Hides the loader shown in deleteSelectedWeights whether or not the delete worked;
            // the list is reloaded only on success.
            hideLoading();
            if (isResponseSuccess(message.data)) {
                LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.scale_history_delete_success));
                queryUnclaimedWeights();
            }
        }
    }

    /**
     * Returns the checked weight with the largest measure time, or null when nothing is checked.
     * With ties the first one found is kept, because the test is strict.
     */
    public final ICAFWeight findLatestSelected() {
        ICAFWeight latest = null;
        for (ICAFWeightHistoryRecordItem item : checkedItems) {
            if (latest != null) {
                if (latest.getMeasure_time() < item.origin.getMeasure_time())
                    latest = item.origin;
            } else {
                latest = item.origin;
            }
        }
        return latest;
    }

    /**
     * Does nothing when claimWeights decided no profile update was needed.
     */
    public final void submitUserUpdate() {
        if (userUpdateRequest != null) {
            EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + userUpdateRequest.getClass().getName(), userUpdateRequest);
        }
    }

    /**
     * Rebuilds each checked weight for the chosen member and sends them all in one update request.
     * The request field is cleared first, so an earlier claim's profile update can never be sent
     * again.
     */
    public final void claimWeights(ICAFUser activeUser) {
        userUpdateRequest = null;
        ArrayList<ICAFWeight> list_up = new ArrayList<>();
        // Newest first, so index 0 is the most recent checked weight.
        Collections.sort(checkedItems, (o1, o2) -> compareItemsByMeasureTime(o1, o2));
        ICAFWeight icafWeight = ICAFCommonlyCenter.getInstance().getMapUserLastWeight().get(String.valueOf(activeUser.getUid()));
        if (checkedItems.size() <= 0) return;
        // The member's weight is only overwritten when they have no recorded last weight or the
        // newest claimed weight is later than it. For example, claiming a weight from yesterday
        // for a member whose last weight is from today builds no profile update.
        if ((null == icafWeight) || (checkedItems.get(0).origin.getMeasure_time() > icafWeight.getMeasure_time())) {
            userUpdateRequest = new ICAFNetworkUserUpdateRequest()
                    .setNickname(activeUser.getNickname())
                    .setUid(activeUser.getUid())
                    .setAvatar(activeUser.getAvatar())
                    .setBirthday(activeUser.getBirthday())
                    .setHeight(activeUser.getHeight())
                    .setWeight(String.valueOf(checkedItems.get(0).origin.getWeight_kg()))
                    .setPeople_type(activeUser.getPeople_type())
                    .setExt(activeUser.getExt())
                    .setSex(activeUser.getSex());
        }

        // Per weight: metrics are computed for this member, the weight is filled with account,
        // member and device data, smoothing is applied, and the ext field is refreshed before the
        // weight joins the upload list.
        for (ICAFWeightHistoryRecordItem item : checkedItems) {
            WeightData weightData = WeightDataUnit.calculateMetrics(item.origin, activeUser);
            DeviceBundle deviceBundle = new DeviceBundle().setStatus(weightData);
            WeightDataUnit.fillWeightDetails(item.origin, ICAFCommonlyCenter.getInstance().getAccount(), activeUser, deviceBundle);
            ICAFSmoothManager.getInstance().smoothImp(item.origin, activeUser);
            item.origin.setExtByWeightExt();
            list_up.add(item.origin);
        }
        ICAFNetworkWeightUpdateRequest req = new ICAFNetworkWeightUpdateRequest();
        req.setDatas(list_up);
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkWeightUpdateRequest.class.getName(), req);
    }

    /**
     * Exactly one of the list and the no-data view is visible.
     */
    public final void updateContentVisibility(boolean visibility) {
        contentLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
        noDataLayout.setVisibility(visibility ? View.GONE : View.VISIBLE);
    }

    /**
     * A payload that is not an ICAFResponse counts as failure with no toast; a failed response
     * toasts its message.
     */
    public boolean isResponseSuccess(Object data) {
        if (!(data instanceof ICAFResponse)) return false;
        ICAFResponse res = (ICAFResponse) data;
        if (!res.isSuccess()) {
            LoadingToast.showToastShort(res.getMsg());
            return false;
        }
        return true;
    }

    public final void toggleSelectAll() {
        // If every row is already checked, the tap clears all checks; otherwise it adds only the
        // missing rows, so no row is listed twice. With no rows at all, containsAll is true and
        // the list is simply cleared.
        if (checkedItems.containsAll(allItems)) {
            checkedItems.clear();
        } else {
            for (ICAFWeightHistoryRecordItem item : allItems) {
                if (!checkedItems.contains(item)) {
                    checkedItems.add(item);
                }
            }
        }
        if (adapter != null) {
            // The list is handed back and redrawn because its changes here bypass the adapter's
            // own click handling.
            adapter.setCheckedItems(checkedItems);
            adapter.notifyDataSetChanged();
        }

        // Repeats the checkbox and button refresh from onWeightHistoryRecordCheckedItemsChanged,
        // since no event is posted for this change.
        if (!checkedItems.isEmpty() && !allItems.isEmpty() && checkedItems.containsAll(allItems))
            checkboxImage.setImageLevel(1);
        else
            checkboxImage.setImageLevel(0);

        claimButton.setEnabled(!checkedItems.isEmpty());
        deleteButton.setEnabled(!checkedItems.isEmpty());
    }

    public final void showUserPicker() {
        ICAFUser icafUser = ICAFCommonlyCenter.getInstance().getUserActive();
        UserAdapterDialog dialog = new UserAdapterDialog(getContext(), 2);
        // A copy of the member list, with an unsaved placeholder appended as the last entry to
        // stand for adding a member.
        users = new ArrayList<>(ICAFCommonlyCenter.getInstance().getListUser());
        ICAFUser addMemberPlaceholder = new ICAFUser();
        addMemberPlaceholder.setNickname(TranslatedStrings.getStringById(R.string.frame_user_member_add));
        users.add(addMemberPlaceholder);
        dialog.setUsers(users);
        // The globally active user is preselected.
        dialog.selectUsers(Collections.singletonList(icafUser));
        dialog.setTitleText(TranslatedStrings.getStringById(R.string.common_choose_user))
                .setCancelText(CommonUtil.getYesNoText(false))
                .setDoneText(CommonUtil.getYesNoText(true));
        dialog.setListener(new UserAdapterDialog.UserSelectListener() {
            @Override
            public void onConfirm(List<ICAFUser> users) {
                if (!users.isEmpty()) {
                    activeUser = users.get(0);
                    // Only members with a uid above zero are claimed for here.
                    if (activeUser.getUid() > 0) {
                        claimWeights(activeUser);
                    }
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onItemSelected(int pos) {
                dialog.selectItem(pos);
                // the last entry is the "add member" placeholder
                if (pos == users.size() - 1) {
                    dialog.dismiss();
                    RouterManager.getInstance().build("/ic_common/page/member_info")
                            .withSerializable("PAGE_TRANSPORT_FROM", 2)
                            .withSerializable("PAGE_TRANSPORT_ICAF_WEIGHT", findLatestSelected())
                            .navigation();
                }
            }
        });
        dialog.show();
    }

    /**
     * Deletion starts only from the dialog's right button, which calls deleteSelectedWeights.
     */
    public final void showDeleteConfirm() {
        new JudgementDialog(getContext())
                .setDialogTitle(TranslatedStrings.getStringById(R.string.scale_history_delete_data_title))
                .setContent(TranslatedStrings.getStringById(R.string.scale_history_delete_data_description))
                .setRightText(TranslatedStrings.getStringById(R.string.common_delete))
                .setLeftText(TranslatedStrings.getStringById(R.string.common_cancel))
                .setRightTextColor(ResourceUtils.getColor(R.color.icm_red_FF6363))
                .setRightClickListener(this::deleteSelectedWeights)
                .show();
    }
}
