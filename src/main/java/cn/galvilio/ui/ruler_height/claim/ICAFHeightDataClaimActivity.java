/*
 * Lets the user pick unclaimed height measurements and either assign them to a member or delete
 * them. Loading, claiming and deleting are asynchronous: reloadHeights, claimToUser and
 * deleteSelected start requests through HeightApi, and the results reach onEvent under the keys
 * built in registerTranslationListener. A successful claim or delete reloads the list. Loaded
 * records become ICAFHeightClaimItem entries kept in allItems and grouped by date for
 * ICAFHeightDataClaimAdapter. checkedItems and the mode holder are shared by reference with the
 * adapter and the popup, so those widgets edit the same selection. Selection changes travel on the
 * greenrobot EventBus as CheckedItemsChangedEvent, which refreshes the select-all icon and the two
 * buttons here.
 */
package cn.galvilio.ui.ruler_height.claim;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.db.response.ICAFDBCommandResponse;
import cn.galvilio.center.height.db.request.ICAFDBHeightDataNotClaimRequest;
import cn.galvilio.center.height.db.response.ICAFDBHeightDataNotClaimResponse;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.height.request.ICAFNetworkHeightDeleteRequest;
import cn.galvilio.center.height.request.ICAFNetworkHeightUpdateRequest;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.user.request.ICAFNetworkUserCreateRequest;
import cn.galvilio.center.weight.request.ICAFNetworkWeightDeleteRequest;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.history.utils.MutableObject;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMHistoryNoDataLayout;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.userselect.UserAdapterDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.event.EventMessage;

import app.dialog2.JudgementDialog;

import app.api.HeightApi;
import app.api.ResponseKeyNamer;

import app.ruler.HeightDataBuilder;

import app.ui.style.ViewStyler;

import app.units.DateUtils2;
import app.units.UnitConverter;

import router.RouterManager;

import events.CheckedItemsChangedEvent;
import events.DismissPopupEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The route path registers the page so RouterManager can open it by path.
 */
@Route(path = "/ic_common/page/device_ruler_height_data_claim")
public class ICAFHeightDataClaimActivity extends ICMInitBaseActivity {
    public String queryRequestKey;

    public String updateRequestKey;
    public String deleteRequestKey;
    public String createUserRequestKey;
    public PopupWindow popupWindow;
    public ICMTitleBar titleBar;
    public RecyclerView recyclerView;
    public LinearLayoutCompat checkBoxLayout;
    public ImageView claimCheckbox;
    public LinearLayoutCompat claimLayout;
    public ICAFHeightDataClaimAdapter adapter;
    public ICMTextButton claimButton;
    public ICMTextButton deleteButton;
    public ICMCommonTextView selectAllText;

    public LinearLayoutCompat contentLayout;
    public ICMHistoryNoDataLayout noDataLayout;

    /**
     * Starts in CLAIM, which puts rows and headers into their multi-select branches. The holder
     * itself is shared, so a value set through it elsewhere is seen by every view holding it.
     */
    public final MutableObject<ICAFCommonHistoryRecordMode> mode = new MutableObject<>(ICAFCommonHistoryRecordMode.CLAIM);

    /**
     * 当前被选中的项
     */
    public final List<ICAFHeightClaimItem> checkedItems = new ArrayList<>();

    /**
     * 所有项
     */
    public final List<ICAFHeightClaimItem> allItems = new ArrayList<>();
    /**
     * 认领给主用户时，更新成功后需额外查询最新身高
     */
    public boolean claimingMainUser = false;
    /**
     * Holds the users shown in the picker plus a trailing placeholder entry; onItemSelected
     * compares against its size to detect the placeholder.
     */
    public ArrayList<ICAFUser> users;


    @Override
    public String getPageTag() {
        return "RULER_HEIGHT";
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        // Registered here and unregistered in onDestroy; the popup-dismiss and checked-items
        // subscriptions below depend on it.
        EventBus.getDefault().register(this);

        // The popup content receives the same mode holder and checked list, so choices made there
        // act on this screen's selection.
        ICAHeightClaimPopupWindow content = new ICAHeightClaimPopupWindow(getContext(), null);
        content.setMode(mode);
        // 将已选对象传递进去
        content.setCheckedItems(checkedItems);
        content.setFocusableInTouchMode(true);
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setOnDismissListener(this::restoreWindowAlpha);
        // Relies on initView having already looked up claimLayout.
        claimLayout.setVisibility(View.VISIBLE);
        // The first load. The result arrives later in onEvent under queryRequestKey.
        reloadHeights();
    }


    /**
     * Undoes window dimming when the popup closes by restoring full opacity and dropping the
     * dim-behind flag.
     */
    private void restoreWindowAlpha() {
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 1.0f;
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(layoutParams);
    }

    @Override
    public void initView(@Nullable Bundle bundle) {
        recyclerView = findViewById(R.id.rv_weight_history_record);
        claimLayout = findViewById(R.id.ll_claim);
        claimCheckbox = findViewById(R.id.iv_checkbox_claim);
        checkBoxLayout = findViewById(R.id.ll_check_Box);
        claimButton = findViewById(R.id.btn_claim);
        deleteButton = findViewById(R.id.btn_delete);
        selectAllText = findViewById(R.id.tv_select_all);
        titleBar = findViewById(R.id.title_bar);
        noDataLayout = findViewById(R.id.v_history_no_data);
        contentLayout = findViewById(R.id.ll_history_content);

        claimButton.setOnClickListener(this::onClaimClick);
        deleteButton.setOnClickListener(this::onDeleteClick);
        checkBoxLayout.setOnClickListener(this::onSelectAllClick);
    }

    /**
     * 全部选择
     */
    private void onSelectAllClick(View view) {
        // 全部选择/取消全部选择
        toggleSelectAll();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onDismissPopupWindow(DismissPopupEvent event) {
        // The comparison is by identity, so only a dismiss request aimed at this screen's own
        // popup content closes it.
        if (event.contentView == popupWindow.getContentView()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public int getLayoutId(@Nullable Bundle bundle) {
        return R.layout.icm_activity_ruler_height_data_claim;
    }

    @Override
    public void onEvent(String referenceKey, EventMessage eventMessage) {
        // Each branch matches one response key, and messages for any other key fall through all
        // branches. The keys must already be set by registerTranslationListener, since equals is
        // called on them.
        if (this.queryRequestKey.equals(referenceKey)) {
            // 查询数据
            allItems.clear();
            // The selection is dropped on every reload, including after a claim or delete, so no
            // removed record stays checked.
            checkedItems.clear();
            ICAFDBCommandResponse commandResponse = (ICAFDBCommandResponse) eventMessage.data;
            // These casts expect the query response to be an ICAFDBCommandResponse wrapping an
            // ICAFDBHeightDataNotClaimResponse.
            List<ICAFHeight> heights = ((ICAFDBHeightDataNotClaimResponse) commandResponse.getData()).getHeights();

            // 进行排序
            Collections.sort(heights, ICAFHeightDataClaimActivity::compareByMeasureTime);

            // 构造记录数据，对数据进行归组
            List<ICAFHeightClaimGroupItem> groupItems = new ArrayList<>();

            for (ICAFHeight height : heights) {
                ICAFHeightClaimItem item = new ICAFHeightClaimItem();
                String date = DateUtils2.formatDate(height.getMeasure_time());

                item.setTime(DateUtils2.formatTimeHourMinute(height.getMeasure_time()));

                // 保存原始对象数据
                item.setOrigin(height);
                item.setHeight(UnitConverter.formatHeightEntity(height, ICAFCommonlyCenter.getInstance().getUnitHeight()));
                item.setHeightUnit(ICAFCommonlyCenter.getInstance().getUnitHeight() == 1 ? "cm" : "");
                allItems.add(item);

                // Sorting newest first keeps each date's records adjacent, so a new group starts
                // whenever the date differs from the last group's. For example, records at 20:10
                // and 08:30 on one day and 22:00 the day before yield two groups, holding two
                // records and one.
                if (groupItems.isEmpty() ||
                        !groupItems.get(groupItems.size() - 1).getDate().equals(date)) {
                    ICAFHeightClaimGroupItem groupItem = new ICAFHeightClaimGroupItem();
                    groupItem.setDate(date);
                    groupItem.items = new ArrayList<>();
                    groupItem.items.add(item);
                    groupItems.add(groupItem);
                } else {
                    groupItems.get(groupItems.size() - 1).items.add(item);
                }
            }

            // The adapter is created and wired to the shared list and mode only once; later loads
            // just rebuild its entries and notify it.
            if (adapter == null) {
                adapter = new ICAFHeightDataClaimAdapter();
                adapter.buildEntries(groupItems);
                adapter.setCheckedItems(checkedItems);
                adapter.setMode(mode);
                adapter.setBfrTvGone(true);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.buildEntries(groupItems);
                adapter.notifyDataSetChanged();
            }
            // Shows the no-data layout when no unclaimed records are left.
            showContent(heights.size() > 0);
            // 分发一次checked变化
            EventBus.getDefault().post(new CheckedItemsChangedEvent());
        } else if (this.updateRequestKey.equals(referenceKey)) {
            // 更新数据
            hideLoading();
            // On failure the current list stays as it is, and responseSuccess shows the server
            // message.
            if (!responseSuccess(eventMessage.data)) {
                return;
            }
            // 重新加载数据
            reloadHeights();

            // When the claim targeted the main user, the latest local height is queried again; the
            // flag is then cleared for the next claim.
            if (claimingMainUser) {
                HeightApi.getInstance().queryLastHeightLocal();
            }
            claimingMainUser = false;

        } else if (this.createUserRequestKey.equals(referenceKey)) {
            // A member created from the picker's last entry leads here; on success the checked
            // records go to whichever user getUserActive returns.
            if (!responseSuccess(eventMessage.data)) {
                return;
            }
            // 新创建成功，执行转移数据
            if (checkedItems != null) {
                claimToUser(ICAFCommonlyCenter.getInstance().getUserActive());
            }
        } else if (this.deleteRequestKey.equals(referenceKey)) {
            hideLoading();
            if (!responseSuccess(eventMessage.data)) {
                return;
            }
            LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.ruler_height_detail_delete_success));
            reloadHeights();
        }
    }

    @Subscribe
    public void onWeightHistoryRecordCheckedItemsChanged(CheckedItemsChangedEvent event) {
        // The select-all icon shows checked only when both lists are non-empty and every item is
        // checked. The emptiness checks matter because containsAll of an empty list is true.
        if (!checkedItems.isEmpty() && !allItems.isEmpty() && checkedItems.containsAll(allItems)) {
            ViewStyler.setHeightCheckIcon(true, claimCheckbox);
        } else {
            ViewStyler.setHeightCheckIcon(false,claimCheckbox);
        }

        // Claiming and deleting both need at least one checked record.
        claimButton.setEnabled(!checkedItems.isEmpty());
        deleteButton.setEnabled(!checkedItems.isEmpty());
    }

    @Override
    public boolean responseSuccess(Object object) {
        // Anything that is not an ICAFResponse, null included, counts as failure and shows no
        // toast.
        if (!(object instanceof ICAFResponse)) {
            return false;
        }

        ICAFResponse commandResponse = (ICAFResponse) object;
        if (!commandResponse.isSuccess()) {
            LoadingToast.showToastShort(commandResponse.getMsg());
            return false;
        }
        return true;
    }

    @Override
    public void setThemeParams() {
        super.setThemeParams();
        // Theme params come from the common center, and their theme resource is applied to this
        // activity.
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    /**
     * Updates the list, then the adapter and the bottom bar directly, without posting
     * CheckedItemsChangedEvent. For example, with 3 items and 1 checked, it adds the other 2; with
     * all 3 checked, it clears the list. With no items, containsAll is true and the list is simply
     * cleared.
     */
    public final void toggleSelectAll() {
        // 添加全部数据到选择列表（仅添加不存在的部分）
        if (checkedItems.containsAll(allItems)) {
            // 都选中了，去反选
            checkedItems.clear();
        } else {
            // 否则就设置为选中
            for (ICAFHeightClaimItem item : allItems) {
                if (!checkedItems.contains(item)) {
                    checkedItems.add(item);
                }
            }
        }
        if (adapter != null) {
            adapter.setCheckedItems(checkedItems);
            adapter.notifyDataSetChanged();
        }
        if (!checkedItems.isEmpty() && !allItems.isEmpty() && checkedItems.containsAll(allItems)) {
            ViewStyler.setHeightCheckIcon(true, claimCheckbox);
        } else {
            ViewStyler.setHeightCheckIcon(false,claimCheckbox);
        }

        claimButton.setEnabled(!checkedItems.isEmpty());
        deleteButton.setEnabled(!checkedItems.isEmpty());
    }


    public void onDeleteClick(View view) {
        showDeleteConfirm();
    }

    public void onClaimClick(View view) {
        showUserPicker();
    }

    /**
     * The dialog opens with the active user selected. onConfirm claims the records to the chosen
     * user, while the last entry leads to member creation instead.
     */
    public final void showUserPicker() {
        ICAFUser activeUser = ICAFCommonlyCenter.getInstance().getUserActive();
        UserAdapterDialog dialog = new UserAdapterDialog(getContext(), 2);
        // The user list is copied, so appending the placeholder below leaves the common center's
        // list unchanged.
        users = new ArrayList<>(ICAFCommonlyCenter.getInstance().getListUser());
        ICAFUser newUserItem = new ICAFUser();
        newUserItem.setNickname(TranslatedStrings.getStringById(R.string.frame_user_member_add));
        users.add(newUserItem);
        dialog.setUsers(users);
        // 默认选中当前用户
        dialog.selectUsers(Collections.singletonList(activeUser));
        dialog.setTitleText(TranslatedStrings.getStringById(R.string.common_choose_user));
        dialog.setCancelText(CommonUtil.getYesNoText(false));
        dialog.setDoneText(CommonUtil.getYesNoText(true));
        dialog.setDoneTextColor(this.getModuleThemeParams().getThemeColor());
        dialog.setListener(new UserAdapterDialog.UserSelectListener() {
            @Override
            public void onItemSelected(int position) {
                dialog.selectItem(position);
                // 最后一项为“添加成员”
                if (position == users.size() - 1) {
                    dialog.dismiss();
                    // Opens member creation with the newest checked height, which is null when
                    // nothing is checked. The creation response then triggers the claim in
                    // onEvent.
                    RouterManager.getInstance().build("/ic_common/page/member_info")
                            .withSerializable("PAGE_TRANSPORT_FROM", 2)
                            .withSerializable("PAGE_TRANSPORT_VALUE_HEIGHT", getLatestHeight())
                            .navigation();
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm(List<ICAFUser> selects) {
                // Only the first selection is used. A target whose uid is zero or less is ignored,
                // and no request is sent.
                if (!selects.isEmpty()) {
                    // 获取第一个user的数据
                    ICAFUser target = selects.get(0);
                    if (target.getUid() > 0) {
                        ICAFUser mainUser = ICAFCommonlyCenter.getInstance().getUserMain();
                        // 判断目标是否为主用户
                        if (mainUser != null && target.getUid() == mainUser.getUid()) {
                            claimingMainUser = true;
                        }

                        claimToUser(target);
                    }
                }
            }
        });
        dialog.show();
    }

    public final void showDeleteConfirm() {
        JudgementDialog dialog = new JudgementDialog(getContext());
        dialog.setDialogTitle(TranslatedStrings.getStringById(R.string.scale_history_delete_data_title))
                .setContent(TranslatedStrings.getStringById(R.string.scale_history_delete_data_description))
                .setRightText(TranslatedStrings.getStringById(R.string.common_delete))
                .setLeftText(TranslatedStrings.getStringById(R.string.common_cancel))
                .setRightTextColor(ResourceUtils.getColor(R.color.icm_red_FF6363))
                .setRightClickListener(this::deleteSelected)
                .show();
    }

    /**
     * Sends the origin entities of all checked records for remote deletion. The loading indicator
     * stays up until onEvent's delete branch hides it.
     */
    private void deleteSelected(View view) {
        showLoading();
        new ICAFNetworkWeightDeleteRequest();
        List<ICAFHeight> heights = new ArrayList<>();
        for (ICAFHeightClaimItem item : checkedItems) {
            heights.add(item.origin);
        }

        HeightApi.getInstance().deleteHeightRemote(heights, "ICAFApiConfigRequestPrefix_");
    }


    /**
     * Returns a positive value when o2 is newer, which puts o2 first. With o1 at 100 and o2 at 200
     * the result is 100, so the sort runs newest first.
     */
    public static int compareByMeasureTime(ICAFHeight o1, ICAFHeight o2) {
        long interval = o2.getMeasure_time() - o1.getMeasure_time();
        return (int) interval;
    }

    /**
     * 获取选中项中测量时间最新的height
     */
    public final ICAFHeight getLatestHeight() {
        // Returns the checked record with the largest measure time, keeping the first one on ties,
        // or null when nothing is checked.
        ICAFHeight latestHeight = null;
        for (ICAFHeightClaimItem item : checkedItems) {
            if (latestHeight != null) {
                if (latestHeight.getMeasure_time() < item.origin.getMeasure_time()) {
                    latestHeight = item.origin;
                }
            } else {
                latestHeight = item.origin;
            }

        }
        return latestHeight;
    }

    public final void showContent(boolean show) {
        contentLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        noDataLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }


    /**
     * The result is delivered asynchronously to onEvent under queryRequestKey.
     */
    public final void reloadHeights() {
        // 加载未转移的数据
        HeightApi.getInstance().queryUnclaimedHeightLocal();
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Sets the title, the select-all label and both button labels from translated strings each
        // time the page refreshes.
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.scale_more_data_claim));
        selectAllText.setText(TranslatedStrings.getStringById(R.string.common_all));
        deleteButton.setText(TranslatedStrings.getStringById(R.string.common_delete));
        claimButton.setText(TranslatedStrings.getStringById(R.string.common_claim));
    }

    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();
        // These keys are what onEvent compares against, so they must be set before the
        // subscriptions below. Each subscription has a matching unsubscribe.
        createUserRequestKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkUserCreateRequest.class.getName());
        deleteRequestKey = HeightApi.getInstance().toResponseKey(ICAFNetworkHeightDeleteRequest.class.getName());
        queryRequestKey = HeightApi.getInstance().toResponseKey(ICAFDBHeightDataNotClaimRequest.class.getName());
        updateRequestKey = HeightApi.getInstance().toResponseKey(ICAFNetworkHeightUpdateRequest.class.getName());
        app.event.EventBus.getInstance().subscribe(queryRequestKey, this);
        app.event.EventBus.getInstance().subscribe(updateRequestKey, this);
        app.event.EventBus.getInstance().subscribe(createUserRequestKey, this);
        app.event.EventBus.getInstance().subscribe(deleteRequestKey, this);
    }

    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();
        // Unsubscribes with the same keys, so they must not change between subscribe and
        // unsubscribe.
        app.event.EventBus.getInstance().unsubscribe(queryRequestKey, this);
        app.event.EventBus.getInstance().unsubscribe(updateRequestKey, this);
        app.event.EventBus.getInstance().unsubscribe(createUserRequestKey, this);
        app.event.EventBus.getInstance().unsubscribe(deleteRequestKey, this);
    }


    /**
     * 将选中的数据转移到用户
     */
    public final void claimToUser(ICAFUser user) {
        // The loading indicator stays up until the update branch of onEvent hides it.
        showLoading();
        // 更新所有选中项到新的用户
        ArrayList<ICAFHeight> heights = new ArrayList<>();
        for (ICAFHeightClaimItem item : checkedItems) {
            // 将数据映射到目标用户
            HeightDataBuilder.fillFromUser(item.origin, user);
            heights.add(item.origin);
        }
        HeightApi.getInstance().updateHeightRemote(heights, "ICAFApiConfigRequestPrefix_");
    }
}
