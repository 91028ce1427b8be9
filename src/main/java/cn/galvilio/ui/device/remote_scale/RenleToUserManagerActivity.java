/*
 * Screen that lists the users attached to a device and lets them be added, deleted one at a time
 * or in a batch, or given ownership of the device. initData reads the device, the bind info and a
 * flag from the intent, copies the RenleToUserManager's view rows into userInfos, and redraws.
 * Each action shows loading and calls DeviceApi. Results arrive later in onEvent, matched against
 * response keys registered in registerTranslationListener. On success the manager's data is
 * updated and sorted, then the list is reloaded and redrawn.
 */
package cn.galvilio.ui.device.remote_scale;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.DeviceUtils;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.device.request.ICAFNetworkDeviceAddUserRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceDeleteUserRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceOwnerTransferRequest;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.page.response.ICAFPageRemoteUserUpdateResponse;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.adapter.ICAFRvCommonDecoration;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.LogUtils;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import app.userselect.UserSelectDialog;

import app.dialog2.JudgementDialog;

import app.api.DeviceApi;

import app.event.EventBus;
import app.event.EventMessage;

import renleto.RenleToUserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RenleToUserManagerActivity extends ICMInitBaseActivity {

    public RecyclerView         recyclerView;
    public ICMTitleBar          titleBar;
    public ICMTextButton        leftButton;
    public ICMTextButton        rightButton;
    /**
     * Created on the first refreshAdapter call. Until then toggleEditMode, onRightButtonClick and
     * updateButtons do nothing.
     */
    public RenleToUserManagerAdapter adapter;

    public ICAFDevice device;
    public ICAFBindInfo bindInfo;
    /**
     * Passed unchanged to the adapter, and false when the intent has no such extra.
     */
    public boolean      boolValue;

    public List<ICADeviceUserRvCommonInfo> userInfos = new ArrayList<>();
    /**
     * Ids sent in the last delete request. onEvent removes exactly these from the manager after
     * the delete succeeds.
     */
    public List<String> selectedIds = new ArrayList<>();
    /**
     * Map built when an add is confirmed. It is applied to the manager through markAdded only
     * after the add response succeeds.
     */
    public HashMap<String, List<Long>> deviceUsers = new HashMap<>();
    /**
     * Response keys set in registerTranslationListener. onEvent compares each incoming code
     * against them to choose a branch.
     */
    public String addUserRequestId;
    public String deleteUserRequestId;
    public String transferRequestId;
    /**
     * Account id chosen in the last transfer, kept so onEvent can set it as master once the
     * transfer succeeds.
     */
    public long accountId;

    public RenleToUserManager userDataManager = RenleToUserManager.getInstance();

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        device = (ICAFDevice) getIntent().getSerializableExtra("PAGE_TRANSPORT_ICAF_DEVICE");
        bindInfo = (ICAFBindInfo) getIntent().getSerializableExtra("PAGE_TRANSPORT_ICAF_BIND");
        boolValue = getIntent().getBooleanExtra("PAGE_TRANSPORT_VALUE_BOOLE", false);
        // Without either object there is nothing to show or send, so the screen closes before any
        // loading.
        if (device == null || bindInfo == null) {
            finish();
            return;
        }
        loadUsers();
        // refreshPage uses the views bound in initView and creates the adapter on its first call.
        refreshPage();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.rcy);
        leftButton = findViewById(R.id.tv_left);
        rightButton = findViewById(R.id.tv_right);
        titleBar = findViewById(R.id.title_bar);

        rightButton.setText(TranslatedStrings.getStringById(R.string.device_user_user_add));
        leftButton.setText(TranslatedStrings.getStringById(R.string.device_user_user_delete));
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.device_user_manager));

        leftButton.setOnClickListener(this::onLeftButtonClick);
        rightButton.setOnClickListener(this::onRightButtonClick);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_device_user_mangager;
    }

    @Override
    public void onEvent(String code, EventMessage eventMessage) {
        super.onEvent(code, eventMessage);
        // Loading is hidden for every subscribed response, whether it succeeded or failed.
        hideLoading();
        ICAFResponse response = (ICAFResponse) eventMessage.data;
        // Any code other than "0" counts as failure. The server message is shown and no local data
        // changes.
        if (!"0".equals(response.getCode())) {
            LoadingToast.showToastShort(response.getMsg());
            return;
        }
        if (addUserRequestId.equals(code)) {
            // markAdded uses the map saved at confirm time, and sortUsers reorders the users
            // before loadUsers copies the rows, so the list shows the new order.
            userDataManager.markAdded(deviceUsers);
            userDataManager.sortUsers();
            loadUsers();
            refreshPage();
            //远程体重用户添加成功，发布事件
            EventBus.getInstance().post(ICAFPageRemoteUserUpdateResponse.class.getName(), new ICAFPageRemoteUserUpdateResponse());
        } else if (deleteUserRequestId.equals(code)) {
            userDataManager.removeUsers(selectedIds);
            userDataManager.sortUsers();
            loadUsers();
            refreshPage();
            EventBus.getInstance().post(ICAFPageRemoteUserUpdateResponse.class.getName(), new ICAFPageRemoteUserUpdateResponse());
        } else if (transferRequestId.equals(code)) {
            // Unlike add and delete, a successful transfer posts no update event.
            userDataManager.setMasterUid(accountId);
            userDataManager.sortUsers();
            loadUsers();
            refreshPage();
        }
    }

    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();
        // toResponseKey maps each request class name to the event code its response is posted
        // under. The same keys are used later to unsubscribe.
        addUserRequestId = DeviceApi.getInstance().toResponseKey(ICAFNetworkDeviceAddUserRequest.class.getName());
        deleteUserRequestId = DeviceApi.getInstance().toResponseKey(ICAFNetworkDeviceDeleteUserRequest.class.getName());
        transferRequestId = DeviceApi.getInstance().toResponseKey(ICAFNetworkDeviceOwnerTransferRequest.class.getName());
        EventBus.getInstance().subscribe(addUserRequestId, this);
        EventBus.getInstance().subscribe(deleteUserRequestId, this);
        EventBus.getInstance().subscribe(transferRequestId, this);
    }

    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();
        EventBus.getInstance().unsubscribe(addUserRequestId, this);
        EventBus.getInstance().unsubscribe(deleteUserRequestId, this);
        EventBus.getInstance().unsubscribe(transferRequestId, this);
    }

    private void onLeftButtonClick(View view) {
        toggleEditMode();
    }

    private void onRightButtonClick(View view) {
        if (adapter == null) {
            return;
        }
        // In edit mode the right button deletes the checked rows, and a null user means "use the
        // selection". Otherwise it opens the add dialog.
        if (adapter.getEditMode()) {
            showDeleteDialog(null);
        } else {
            showAddUserDialog();
        }
    }

    private void transferOwner(ICARenleToUser user, View v) {
        // Stored before the request so the success branch in onEvent knows whom to mark as master.
        accountId = user.getAccount_id();
        showLoading();
        DeviceApi.getInstance().transferOwner(device.getDevice_id(), accountId);
    }

    private void deleteUser(ICARenleToUser user, View v) {
        showLoading();
        // A null user means a batch delete of all checked rows. Otherwise only the ids
        // accountIdList gives for that one user are sent.
        if (user == null) {
            selectedIds = userDataManager.getSelectedIds(userInfos);
        } else {
            selectedIds = userDataManager.accountIdList(user);
        }
        DeviceApi.getInstance().deleteUsers(device.getDevice_id(), selectedIds);
    }

    public final void toggleEditMode() {
        if (adapter == null) {
            return;
        }

        adapter.setEditMode(!adapter.getEditMode());
        // refreshPage also swaps the button labels to match the new mode.
        refreshPage();
    }

    /**
     * Leaves edit mode and refills userInfos in place. The adapter was built with this same list
     * object, so the list must be cleared and refilled rather than replaced.
     */
    public final void loadUsers() {
        if (adapter != null) {
            adapter.setEditMode(false);
        }
        userInfos.clear();
        userInfos.addAll(userDataManager.getViewInfos());
    }

    public final void refreshAdapter() {
        if (adapter == null) {
            // Built once over userInfos. Later refreshes go through replaceData instead.
            adapter = new RenleToUserManagerAdapter(this, userInfos, boolValue);
            adapter.setListener(new RenleToUserManagerAdapter.RenleToUserListener() {
                @Override
                public void onSelect(ICADeviceUserRvCommonInfo commonInfo) {
                    LogUtils.logEntry(TAG, "setOnSelectUserListener onSelect");
                    userDataManager.toggleSelection(userInfos, commonInfo);
                    refreshPage();
                }

                @Override
                public void onTransfer(ICARenleToUser user) {
                    showTransferDialog(user);
                }

                @Override
                public void onDelete(ICARenleToUser user) {
                    showDeleteDialog(user);
                }

                @Override
                public void onItemClick(ICADeviceUserRvCommonInfo user, int pos) {
                    DeviceUtils.isFi2019LbModel(device);
                }
            });

            // The divider decoration is added only on the first pass, because adding it on every
            // refresh would stack another decoration each time.
            ICAFRvCommonDecoration headerDecoration = new ICAFRvCommonDecoration(this);
            headerDecoration.setThickness(1);
            headerDecoration.setTopEnabled(true);
            headerDecoration.setColor(ResourceUtils.getColor(R.color.icm_gray_f6f8));
            recyclerView.addItemDecoration(headerDecoration);

            recyclerView.setAdapter(adapter);
        } else {
            adapter.replaceData(userInfos);
        }

    }

    public final void updateButtons() {
        if (adapter == null) {
            return;
        }
        if (adapter.getEditMode()) {
            leftButton.setText(TranslatedStrings.getStringById(R.string.common_cancel));
            rightButton.setText(TranslatedStrings.getStringById(R.string.common_delete));
            // Delete is enabled only while at least one row is checked.
            boolean hasSelected = userDataManager.hasSelected(userInfos);
            rightButton.setEnabled(hasSelected);
            rightButton.setAlpha(hasSelected ? 1 : 0.5f);
            rightButton.setBgColor(ResourceUtils.getColor(R.color.icm_red_FF6363));
        } else {
            leftButton.setText(TranslatedStrings.getStringById(R.string.device_user_user_delete));
            rightButton.setText(TranslatedStrings.getStringById(R.string.device_user_user_add));
            // Adding is enabled while fewer than 8 users are added. For example, when countAdded
            // returns 8, the test 8 < 8 is false, so the button is disabled and dimmed to alpha
            // 0.5.
            boolean hasSelected = userDataManager.countAdded() < 8;
            rightButton.setEnabled(hasSelected);
            rightButton.setAlpha(hasSelected ? 1 : 0.5f);
            rightButton.setBgColor(ResourceUtils.getColor(R.color.colorPrimary));
        }
    }

    /**
     * The count text is set first. Then the adapter is built or refreshed before updateButtons,
     * which returns early while the adapter is null.
     */
    public final void refreshPage() {
        titleBar.setRightTextColor(ResourceUtils.getColor(R.color.icm_text_black_3a41))
                .setRightText(userDataManager.getCountText());
        refreshAdapter();
        updateButtons();
    }

    public final void showTransferDialog(ICARenleToUser user) {
        new JudgementDialog(getContext())
                .setLeftText(TranslatedStrings.getStringById(R.string.common_cancel))
                .setRightText(TranslatedStrings.getStringById(R.string.device_user_transfer))
                .setDialogTitle(TranslatedStrings.getStringById(R.string.device_user_is_transfer))
                .setRightClickListener((v) -> {
                    // Only the dialog's right button starts the transfer. Cancel leaves everything
                    // unchanged.
                    transferOwner(user, v);
                })
                .show();
    }

    public final void showDeleteDialog(ICARenleToUser user) {
        new JudgementDialog(getContext())
                .setLeftText(TranslatedStrings.getStringById(R.string.common_cancel))
                .setRightText(TranslatedStrings.getStringById(R.string.common_delete))
                .setDialogTitle(TranslatedStrings.getStringById(R.string.device_user__is_delete_single_user))
                .setRightClickListener((v) -> {
                    deleteUser(user, v);
                })
                .show();
    }

    public final void showAddUserDialog() {
        // Uids the manager already counts as added, handed to the dialog along with the
        // candidates.
        List<Long> uidList = userDataManager.getAddedUids();
        UserSelectDialog userSelectDialog = new UserSelectDialog(this.getContext(), 0);
        List<ICAFUser> users = ICAFCommonlyCenter.getInstance().getListUser();
        List<ICAFUser> filteredUsers = new ArrayList<>();
        for (ICAFUser user : users) {
            // The main user is left out of the candidates, and every other user from the list is
            // offered.
            if (ICAFCommonlyCenter.getInstance().getUserMain().getUid() != user.getUid()) {
                filteredUsers.add(user);
            }
        }
        userSelectDialog.setUsers(filteredUsers, uidList);
        userSelectDialog
                .setTitleText(TranslatedStrings.getStringById(R.string.device_user_user_add))
                .setCancelText(TranslatedStrings.getStringById(R.string.common_cancel))
                .setDoneText(TranslatedStrings.getStringById(R.string.common_confirm));
        userSelectDialog.setListener(new UserSelectDialog.UserSelectListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onItemSelected(int position) {

            }

            @Override
            public void onConfirm(List<ICAFUser> selected) {
                // An empty confirmation sends no request and shows no loading.
                if (selected.size() <= 0) {
                    return;
                }
                showLoading();
                // Saved in a field because markAdded needs this map when the add response comes
                // back.
                deviceUsers = userDataManager.buildUserMap(selected);
                List<ICARenleToUserAddInfo> userList = RenleToUserManager.getInstance().toAddInfos(selected);
                DeviceApi.getInstance().addUsers(device.getDevice_id(), userList);
            }
        });
        userSelectDialog.show();
    }

}
