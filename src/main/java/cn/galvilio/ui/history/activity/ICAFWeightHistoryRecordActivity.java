/*
 * Shows the active user's weight records as a date-grouped list and lets the user switch between
 * normal, delete, compare, export and user-select-compare modes. When attached, the activity
 * subscribes to three response keys on the app EventBus and posts a history query. Each query
 * response rebuilds allItems and the groups from the central weight cache and gives them to a new
 * adapter, together with the same historyMode holder and selectedItems list that the popup widget
 * also receives. UI refreshes are driven by greenrobot CheckedItemsChangedEvent and
 * RecordModeChangedEvent posts, which follow each change to the selection or mode. Delete posts a
 * request and queries again on success. Export writes an Excel file, then copies it to external
 * storage or shares it.
 */
package cn.galvilio.ui.history.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingUpdateResponse;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.center.user.request.ICAFNetworkUserUpdateRequest;
import cn.galvilio.center.weight.db.request.ICAFDBWeightQueryLast30Request;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.center.weight.entity.ICWeightDelteReq;
import cn.galvilio.center.weight.request.ICAFNetworkWeightDeleteRequest;
import cn.galvilio.ui.history.adapter.ICAFWeightHistoryRecordAdapter2;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.history.model.ICAFWeightHistoryRecordGroupItem;
import cn.galvilio.ui.history.model.ICAFWeightHistoryRecordItem;
import cn.galvilio.ui.history.utils.MutableObject;
import cn.galvilio.ui.history.widget.ICAFWeightHistoryRecordPopupWindowWidget;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.DateUtils2;
import cn.galvilio.ui.utils.ExcelExporter;
import cn.galvilio.ui.utils.FileUtil;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.NotificationUtils;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMHistoryNoDataLayout;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import org.greenrobot.eventbus.Subscribe;

import app.dialog2.JudgementDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import actionsheet.BottomActionDialog;

import app.api.ResponseKeyNamer;
import app.api.WeightRequestSender;

import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;
import events.CheckedItemsChangedEvent;
import events.DismissPopupEvent;
import events.RecordModeChangedEvent;

import app.permission.PermissionRequester;

import app.core.PrefsHelper;

import app.units.UnitConverter;

/**
 * 体重历史记录
 */
@Route(path = "/ic_common/page/device_scale_weight_data_history")
public class ICAFWeightHistoryRecordActivity extends ICActivity implements EventListener {

    /**
     * View references bound in initView; initData, setupTitleBar and refreshButtonTexts
     * dereference them, so initView must have run before those.
     */
    public ICMTitleBar titleBar;
    public RecyclerView recyclerView;
    public LinearLayout deleteLayout;
    public LinearLayout compareLayout;
    public LinearLayout exportLayout;
    public ImageView deleteCheckbox;
    public ImageView exportCheckbox;
    public ICMTextButton deleteButton;
    public ICMTextButton compareButton;
    public ICMTextButton exportButton;
    public ConstraintLayout deleteContainer;
    public ConstraintLayout exportContainer;
    public ICMCommonTextView selectAllDeleteText;
    public ICMCommonTextView selectAllExportText;
    public ICMHistoryNoDataLayout noDataLayout;
    public LinearLayoutCompat contentLayout;
    /**
     * Built in onAttachedToWindow around the mode popup widget; its dismiss listener undoes the
     * window dimming applied in onRightTextClick.
     */
    public PopupWindow popupWindow;
    /**
     * Most recent export action sheet; showActionSheet dismisses it before replacing it, so two
     * sheets are not left open.
     */
    public BottomActionDialog actionSheet;

    /**
     * Current screen mode, starting at NORMAL; the same holder goes to the popup widget and the
     * adapter, and code that changes it posts RecordModeChangedEvent so the title bar and bottom
     * bars follow.
     */
    public final MutableObject<ICAFCommonHistoryRecordMode> historyMode = new MutableObject<>(ICAFCommonHistoryRecordMode.NORMAL);
    /**
     * Checked rows, shared as one list with the popup widget and the adapter; emptiness enables
     * delete and export, and a size of exactly 1 or 2 enables compare depending on the mode.
     */
    public final List<ICAFWeightHistoryRecordItem> selectedItems = new ArrayList<>();
    /**
     * Every row from the latest query response, newest first; cleared and refilled on each
     * response, and compared against selectedItems for the select-all state.
     */
    public final List<ICAFWeightHistoryRecordItem> allItems = new ArrayList<>();
    /**
     * Response names under which the bus delivers query, delete and account-setting results; they
     * are subscribed on attach, matched in onEvent and unsubscribed on detach.
     */
    public final String weightQueryKey = WeightRequestSender.getInstance().toResponseName(ICAFDBWeightQueryLast30Request.class.getName());
    public final String weightDeleteKey = WeightRequestSender.getInstance().toResponseName(ICAFNetworkWeightDeleteRequest.class.getName());
    public final String accountSettingKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFDBAccountSettingUpdateResponse.class.getName());
    /**
     * Entry flag read from PAGE_TRANSPORT_HISTORY_RECORD_FLAG in initData: 1 starts in
     * USER_SELECT_COMPARE with a confirm button, 2 starts in COMPARE, and 0 keeps NORMAL and lets
     * each query response reset to NORMAL.
     */
    public int entryType = 0;
    /**
     * Set when a deleted record matches the user's cached last weight; the next query response
     * then calls updateLastWeightUser, which clears it only after posting the profile update.
     */
    public boolean needUpdateLastWeight;
    /**
     * Makes onEvent scroll only on the first query response, so a refresh after a delete does not
     * jump the list again.
     */
    public boolean initialLoad = true;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribing happens before the query is posted, so the query response can be delivered
        // to onEvent. The same keys are removed in onDetachedFromWindow.
        EventBus.getInstance().subscribe(weightQueryKey, this);
        EventBus.getInstance().subscribe(weightDeleteKey, this);
        EventBus.getInstance().subscribe(accountSettingKey, this);
        setupTitleBar();

        getIntent().getIntExtra("PAGE_TRANSPORT_FROM", -1);
        // The popup widget receives the same mode holder and selection list as the adapter. The
        // window is created focusable, and its dismissal restores full window alpha.
        ICAFWeightHistoryRecordPopupWindowWidget popupWindowWidget = new ICAFWeightHistoryRecordPopupWindowWidget(this, null);
        popupWindowWidget.setMode(historyMode);
        popupWindowWidget.setCheckedItems(selectedItems);
        popupWindowWidget.setFocusableInTouchMode(true);
        popupWindow = new PopupWindow(popupWindowWidget, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOnDismissListener(this::resetWindowAlpha);
        // The query is posted after the three subscriptions above, so its response reaches
        // onEvent.
        queryWeightHistory();
        refreshButtonTexts();
    }

    /**
     * Static accessor used by the title bar listener to reach this instance's popup.
     */
    public static PopupWindow getPopupWindow(ICAFWeightHistoryRecordActivity statsRecordActivity) {
        return statsRecordActivity.popupWindow;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getInstance().unsubscribe(weightQueryKey, this);
        EventBus.getInstance().unsubscribe(weightDeleteKey, this);
        EventBus.getInstance().unsubscribe(accountSettingKey, this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Mode and compare-bar setup for the entry flag happen here; for entry 2 only the mode is
        // set, and the compare bar appears once RecordModeChangedEvent is handled after the first
        // query response.
        entryType = getIntent().getIntExtra("PAGE_TRANSPORT_HISTORY_RECORD_FLAG", 0);
        if (entryType == 1) {
            historyMode.setValue(ICAFCommonHistoryRecordMode.USER_SELECT_COMPARE);
            compareButton.setText(TranslatedStrings.getStringById(R.string.common_confirm));
            compareLayout.setVisibility(View.VISIBLE);
            titleBar.getLeftIcon().setImageResource(R.mipmap.icm_icon_close);
            titleBar.setLeftText(TranslatedStrings.getStringById(R.string.scale_history_compare_record));
        } else if (entryType == 2) {
            historyMode.setValue(ICAFCommonHistoryRecordMode.COMPARE);
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.icm_activity_weight_history_record);
        titleBar = findViewById(R.id.title_bar);
        recyclerView = findViewById(R.id.rv_weight_history_record);
        deleteLayout = findViewById(R.id.ll_delete);
        compareLayout = findViewById(R.id.ll_compare);
        exportLayout = findViewById(R.id.ll_export);
        deleteCheckbox = findViewById(R.id.iv_checkbox_delete);
        exportCheckbox = findViewById(R.id.iv_checkbox_export);
        deleteButton = findViewById(R.id.btn_delete);
        compareButton = findViewById(R.id.btn_compare);
        exportButton = findViewById(R.id.btn_export);
        deleteContainer = findViewById(R.id.cl_delete);
        exportContainer = findViewById(R.id.cl_export);
        selectAllDeleteText = findViewById(R.id.tv_weight_history_all);
        selectAllExportText = findViewById(R.id.tv_weight_export_all);
        noDataLayout = findViewById(R.id.v_history_no_data);
        contentLayout = findViewById(R.id.ll_history_content);
        deleteContainer.setOnClickListener(this::onSelectAllClick);
        exportContainer.setOnClickListener(this::onSelectAllClick);
        deleteButton.setOnClickListener(this::onDeleteClick);
        compareButton.setOnClickListener(this::onCompareClick);
        exportButton.setOnClickListener(this::onExportClick);
    }

    /**
     * Entry 1 gets only a back action with the compare title. Other entries also get the right
     * "more" icon, which opens the mode popup.
     */
    public final void setupTitleBar() {
        titleBar.setLeftIconVisible(true);
        if (entryType == 1) {
            titleBar.setLeftText(TranslatedStrings.getStringById(R.string.scale_history_compare_record))
                    .setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
                        @Override
                        public void onBackClick() {
                            onBackPressed();
                        }
                    });
        } else {
            titleBar.setLeftText(TranslatedStrings.getStringById(R.string.scale_history_history_record))
                    .setRightIconUrl(ResourceUtils.getString(R.string.icm_home_menu_more_svg))
                    .setLeftTextColor(ResourceUtils.getColor(R.color.icm_text_black_3a41))
                    .setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
                        @Override
                        public void onBackClick() {
                            onBackPressed();
                        }

                        @Override
                        public void onRightTextClick() {
                            // Dims the activity to half alpha with FLAG_DIM_BEHIND before showing
                            // the popup; resetWindowAlpha reverses both when the popup is
                            // dismissed.
                            Window window = getWindow();
                            WindowManager.LayoutParams layoutParams = window.getAttributes();
                            layoutParams.alpha = 0.5f;
                            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                            window.setAttributes(layoutParams);
                            // The x offset is half the icon width minus the widget's getOffsetX,
                            // which moves the popup so that offsetX inside it sits under the
                            // icon's centre; for example, a 48 px icon and offsetX 100 give 24 -
                            // 100 = -76, shifting the popup 76 px left of the icon's left edge.
                            getPopupWindow(ICAFWeightHistoryRecordActivity.this).showAsDropDown(titleBar.getRightIcon(),titleBar.getRightIcon().getWidth()/2 - ((ICAFWeightHistoryRecordPopupWindowWidget) getPopupWindow(ICAFWeightHistoryRecordActivity.this).getContentView()).getOffsetX(), 0);
                        }
                    });
        }
    }

    /**
     * Sets all button labels from translations; entry 1 then overrides the compare label with
     * confirm, matching what initData set.
     */
    public final void refreshButtonTexts() {
        deleteButton.setText(TranslatedStrings.getStringById(R.string.common_delete));
        compareButton.setText(TranslatedStrings.getStringById(R.string.common_compare));
        exportButton.setText(TranslatedStrings.getStringById(R.string.common_export));
        selectAllDeleteText.setText(TranslatedStrings.getStringById(R.string.common_all));
        selectAllExportText.setText(TranslatedStrings.getStringById(R.string.common_all));
        if (entryType == 1) {
            compareButton.setText(TranslatedStrings.getStringById(R.string.common_confirm));
        }
    }


    /**
     * Posts a query keyed by the active user's uid on the request channel; the result comes back
     * under weightQueryKey, and onEvent reads the records from the central cache rather than from
     * the message.
     */
    public final void queryWeightHistory() {
        ICAFUser userActive = ICAFCommonlyCenter.getInstance().getUserActive();
        ICAFDBWeightQueryLast30Request request = new ICAFDBWeightQueryLast30Request(userActive.getUid());
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFDBWeightQueryLast30Request.class.getName(), request);
    }

    /**
     * Exactly one of the list content and the no-data placeholder is visible.
     */
    public final void updateContentVisibility(boolean hasData) {
        contentLayout.setVisibility(hasData ? View.VISIBLE : View.GONE);
        noDataLayout.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }


    /**
     * Orders by measure time, newest first, using the sign of the difference cast to int; for a =
     * 100 and b = 200 the result is 100, so b sorts before a.
     */
    public static int compareByTimeDesc(ICAFWeight a, ICAFWeight b) {
        return (int) (b.getMeasure_time() - a.getMeasure_time());
    }

    /**
     * Oldest-first order, used when building the export so that rows run forward in time.
     */
    public static int compareByTimeAsc(ICAFWeight a, ICAFWeight b) {
        return (int) (a.getMeasure_time() - b.getMeasure_time());
    }

    /**
     * An index of -1 means there is no target row. A positive offset schedules a further pixel
     * scroll 200 ms later, after the jump has laid out; the only call in this class passes -1, so
     * only the jump runs.
     */
    public final void scrollToPosition(int index, int offset) {
        if (index != -1) {
            recyclerView.scrollToPosition(index);
            if (offset > 0) {
                new Handler().postDelayed(() -> {
                    scrollToItemOffset(offset);
                }, 200);
            }
        }
    }

    private void scrollToItemOffset(int position) {
        // Pixel distance is 80 dp per position plus 44 dp, then the current translationY; at a
        // density of 2 with position 2 that is 160 * 2 + 88 = 408 px. Nothing scrolls while the
        // list has no laid-out child.
        int totalHeight = CommonUtil.dpToPx(80.0F) * position + CommonUtil.dpToPx(44.0F);
        if (recyclerView.getChildAt(0) != null) {
            totalHeight += (int) recyclerView.getTranslationY();
            recyclerView.scrollBy(0, totalHeight);
        }
    }

    /**
     * Sends a profile update that copies every field of the active user but replaces the weight
     * with the cached last weight in kg. The lookup uses the uid as a string key.
     */
    public final void updateLastWeightUser() {
        ICAFUser user = ICAFCommonlyCenter.getInstance().getUserActive();
        ICAFWeight icafWeight = ICAFCommonlyCenter.getInstance().getMapUserLastWeight().get(String.valueOf(user.getUid()));
        // Returning here leaves needUpdateLastWeight set, so the next query response tries again.
        if (icafWeight == null) return;
        ICAFNetworkUserUpdateRequest request = new ICAFNetworkUserUpdateRequest()
                .setNickname(user.getNickname())
                .setUid(user.getUid())
                .setAvatar(user.getAvatar())
                .setBirthday(user.getBirthday())
                .setHeight(user.getHeight())
                .setWeight(String.valueOf(icafWeight.getWeight_kg()))
                .setPeople_type(user.getPeople_type())
                .setExt(user.getExt())
                .setSex(user.getSex());
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + request.getClass().getName(), request);
        needUpdateLastWeight = false;
    }


    /**
     * Compares content views by identity, so a dismiss request for another popup's content is
     * ignored.
     */
    @Subscribe
    public void onDismissPopupWindow(DismissPopupEvent event) {
        if (event.contentView == popupWindow.getContentView()) {
            popupWindow.dismiss();
        }
    }

    /**
     * The event carries no data; it only signals that selectedItems changed, and every state below
     * is recomputed from the list.
     */
    @Subscribe
    public void onWeightHistoryRecordCheckedItemsChanged(CheckedItemsChangedEvent event) {
        deleteButton.setEnabled(!selectedItems.isEmpty());
        exportButton.setEnabled(!selectedItems.isEmpty());
        // The non-empty checks matter: containsAll of an empty list is true, so without them an
        // empty history would show the select-all box as checked.
        if (!selectedItems.isEmpty() && !allItems.isEmpty() && selectedItems.containsAll(allItems)) {
            deleteCheckbox.setImageLevel(1);
        } else {
            deleteCheckbox.setImageLevel(0);
        }

        if (!selectedItems.isEmpty() && !allItems.isEmpty() && selectedItems.containsAll(allItems)) {
            exportCheckbox.setImageLevel(1);
        } else {
            exportCheckbox.setImageLevel(0);
        }

        // User-select compare needs exactly one record to confirm, while a normal compare needs
        // exactly two.
        if (historyMode.getValue() == ICAFCommonHistoryRecordMode.USER_SELECT_COMPARE) {
            compareButton.setEnabled(selectedItems.size() == 1);
        } else {
            compareButton.setEnabled(selectedItems.size() == 2);
        }
    }

    /**
     * Brings the title bar icon, title text and bottom bars in line with historyMode; the right
     * menu icon shows only in NORMAL, and COMPARE and USER_SELECT_COMPARE share the compare bar.
     */
    @Subscribe
    public void onWeightHistoryRecordModeChanged(RecordModeChangedEvent event) {
        switch (historyMode.getValue()) {
            case NORMAL:
                titleBar.getLeftIcon().setImageResource(R.mipmap.icm_icon_back_black);
                titleBar.setLeftText(TranslatedStrings.getStringById(R.string.scale_history_history_record));
                break;
            case DELETE:
                titleBar.getLeftIcon().setImageResource(R.mipmap.icm_icon_close);
                titleBar.setLeftText(TranslatedStrings.getStringById(R.string.scale_history_delete_record));
                break;
            case COMPARE:
                titleBar.getLeftIcon().setImageResource(R.mipmap.icm_icon_close);
                titleBar.setLeftText(TranslatedStrings.getStringById(R.string.scale_history_compare_record));
                break;
            case EXPORT:
                titleBar.getLeftIcon().setImageResource(R.mipmap.icm_icon_close);
                titleBar.setLeftText(TranslatedStrings.getStringById(R.string.scale_history_export_record));
                break;
            case USER_SELECT_COMPARE:
                titleBar.getLeftIcon().setImageResource(R.mipmap.icm_icon_close);
                titleBar.setLeftText(TranslatedStrings.getStringById(R.string.scale_history_compare_record));
                break;
        }
        titleBar.setRightIconVisibility(historyMode.getValue() == ICAFCommonHistoryRecordMode.NORMAL);
        deleteLayout.setVisibility(historyMode.getValue() == ICAFCommonHistoryRecordMode.DELETE ? View.VISIBLE : View.GONE);
        compareLayout.setVisibility(historyMode.getValue() == ICAFCommonHistoryRecordMode.COMPARE || historyMode.getValue() == ICAFCommonHistoryRecordMode.USER_SELECT_COMPARE ? View.VISIBLE : View.GONE);
        exportLayout.setVisibility(historyMode.getValue() == ICAFCommonHistoryRecordMode.EXPORT ? View.VISIBLE : View.GONE);
    }

    public void onSelectAllClick(View view) {
        // Toggles the selection. When everything is selected (including both lists empty), it
        // clears; otherwise it adds only the missing rows, so no duplicates appear. For example,
        // with 3 rows and 1 checked, the first click adds 2 and the next click clears all 3.
        if (selectedItems.containsAll(allItems)) {
            selectedItems.clear();
        } else {
            for (ICAFWeightHistoryRecordItem item : allItems) {
                if (!selectedItems.contains(item)) {
                    selectedItems.add(item);
                }
            }
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new CheckedItemsChangedEvent());
    }

    public void onDeleteClick(View view) {
        showDeleteConfirm();
    }

    public void onCompareClick(View view) {
        // In user-select mode the single chosen record is uploaded as an account setting, and the
        // activity finishes when onEvent sees the UserSelectCompareWeight response.
        if (historyMode.getValue() == ICAFCommonHistoryRecordMode.USER_SELECT_COMPARE) {
            ICAFNetworkAccountSettingRequest request = new ICAFNetworkAccountSettingRequest(ICAFCommonlyCenter.getInstance().getSettingUserSelectCompareUpload(selectedItems.get(0).origin));
            EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountSettingRequest.class.getName(), request);
        } else {
            // The compare page gets the earlier record on the left whatever order they were
            // checked in; selections at t = 200 then t = 100 send t = 100 as left_weight.
            if (selectedItems.get(1).origin.getMeasure_time() < selectedItems.get(0).origin.getMeasure_time()) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/ic_common/page/device_scale_weight_data_compare")
                        .withSerializable("left_weight", selectedItems.get(1).origin)
                        .withSerializable("right_weight", selectedItems.get(0).origin)
                        .navigation();
            } else {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/ic_common/page/device_scale_weight_data_compare")
                        .withSerializable("left_weight", selectedItems.get(0).origin)
                        .withSerializable("right_weight", selectedItems.get(1).origin)
                        .navigation();
            }
            // After opening the compare page, the mode returns to NORMAL here, but selectedItems
            // is left as it is.
            historyMode.setValue(ICAFCommonHistoryRecordMode.NORMAL);
            org.greenrobot.eventbus.EventBus.getDefault().post(new RecordModeChangedEvent());
        }
    }

    public void onExportClick(View view) {
        showActionSheet();
    }

    @Override
    public void onBackPressed() {
        // In delete, compare or export mode, back only returns to NORMAL; in NORMAL or user-select
        // compare it closes the screen.
        if (historyMode.getValue() != ICAFCommonHistoryRecordMode.NORMAL && historyMode.getValue() != ICAFCommonHistoryRecordMode.USER_SELECT_COMPARE) {
            historyMode.setValue(ICAFCommonHistoryRecordMode.NORMAL);
            org.greenrobot.eventbus.EventBus.getDefault().post(new RecordModeChangedEvent());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onEvent(final String name, final EventMessage event) {
        if (weightQueryKey.equals(name)) {
            // Both lists are cleared because rows are rebuilt as new objects, and old selections
            // would never match them in contains checks.
            allItems.clear();
            selectedItems.clear();
            // Only the normal entry is reset to NORMAL, so the compare entries keep their mode
            // across refreshes.
            if (entryType == 0) {
                historyMode.setValue(ICAFCommonHistoryRecordMode.NORMAL);
            }
            final List<ICAFWeight> weightList = ICAFCommonlyCenter.getInstance().getListAllWeightData();
            // Sorts a copy so that the central cache's own list order is left untouched.
            List<ICAFWeight> weightData = new ArrayList<>(weightList);
            Collections.sort(weightData, ICAFWeightHistoryRecordActivity::compareByTimeDesc);
            List<ICAFWeightHistoryRecordGroupItem> groupItems = new ArrayList<>();
            int unit = ICAFCommonlyCenter.getInstance().getUnitWeight();
            ICAFWeight settingUserSelectCompareWeight = null;
            if (entryType == 1) {
                settingUserSelectCompareWeight = ICAFCommonlyCenter.getInstance().getSettingUserSelectCompareWeight();
            }
            ICAFWeight weightInGPush = (ICAFWeight) getIntent().getSerializableExtra("PAGE_TRANSPORT_ICAF_WEIGHT");
            int scrollPosition = -1;
            for (ICAFWeight weight : weightData) {
                ICAFWeightHistoryRecordItem item = new ICAFWeightHistoryRecordItem();
                String date = app.units.DateUtils2.formatDate(weight.getMeasure_time());
                item.time = app.units.DateUtils2.formatTimeHourMinute(weight.getMeasure_time());
                item.origin = weight;
                item.weight = UnitConverter.formatWeightEntity(weight, unit);
                item.weightUnit = UnitConverter.getWeightUnit(unit);
                item.bodyFat = weight.getPbf();
                allItems.add(item);

                // Grouping relies on the newest-first sort: a row joins the last group when its
                // date string matches, otherwise it opens a new group. For example, 10:00 and
                // 08:00 on one day followed by a record from the previous day give two groups, of
                // 2 and 1 rows.
                if (groupItems.isEmpty() || !groupItems.get(groupItems.size() - 1).date.equals(date)) {
                    ICAFWeightHistoryRecordGroupItem groupItem = new ICAFWeightHistoryRecordGroupItem();
                    groupItem.date = date;
                    groupItem.items = new ArrayList<>();
                    groupItem.items.add(item);
                    groupItems.add(groupItem);
                } else {
                    groupItems.get(groupItems.size() - 1).items.add(item);
                }

                // In user-select entry, the record saved as the user's compare choice is
                // preselected by a non-empty data_id match, and its row index becomes the scroll
                // target.
                if (settingUserSelectCompareWeight != null) {
                    if (!TextUtils.isEmpty(settingUserSelectCompareWeight.getData_id()) && settingUserSelectCompareWeight.getData_id().equals(weight.getData_id())) {
                        selectedItems.add(item);
                        scrollPosition = allItems.size() - 1;
                    }
                }
                // A record passed in the intent also sets the scroll target; this check runs after
                // the one above, so it wins when both match different rows.
                if (weightInGPush != null && weightInGPush.getData_id().equals(weight.getData_id())) {
                    scrollPosition = allItems.size() - 1;
                }
            }
            updateContentVisibility(weightData.size() > 0);

            // A new adapter is built on every response and shares the selection list and mode
            // holder; the two events bring buttons, checkboxes and bars in line with the rebuilt
            // state.
            ICAFWeightHistoryRecordAdapter2 adapter2 = new ICAFWeightHistoryRecordAdapter2();
            adapter2.setGroupItems(groupItems);
            adapter2.setCheckedItems(selectedItems);
            adapter2.setMode(historyMode);
            org.greenrobot.eventbus.EventBus.getDefault().post(new CheckedItemsChangedEvent());
            org.greenrobot.eventbus.EventBus.getDefault().post(new RecordModeChangedEvent());
            recyclerView.setAdapter(adapter2);

            // Jumps to the target row on the first response only, with no pixel offset.
            if (initialLoad) {
                scrollToPosition(scrollPosition, -1);
                initialLoad = false;
            }
            // After a delete that removed the user's last weight, the profile weight is sent once
            // the fresh data has loaded.
            if (needUpdateLastWeight) {
                updateLastWeightUser();
            }
        } else if (weightDeleteKey.equals(name)) {
            // Hides the loading shown in deleteSelectedWeights. On success, a new query rebuilds
            // the list and clears the selection; on failure the selection stays as it was.
            hideLoading();
            if (responseSuccess(event.data)) {
                LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.scale_history_delete_success));
                queryWeightHistory();
            }
        } else if (accountSettingKey.equals(name)) {
            if (event.data != null && event.data instanceof ICAFDBAccountSettingUpdateResponse) {
                ICAFDBAccountSettingUpdateResponse updateResp = (ICAFDBAccountSettingUpdateResponse) event.data;
                // Only the UserSelectCompareWeight setting response closes the screen, ending the
                // flow started by the confirm button.
                if ("UserSelectCompareWeight".equals(updateResp.getSettingName())) {
                    finish();
                }
            }
        }
    }

    /**
     * Exports directly when NotificationUtils reports enabled; otherwise it requests the
     * FUNCTION_ALBUM permission, and the callback exports only when that same function code is
     * granted.
     */
    public final void exportWithPermission() {
        if (NotificationUtils.isNotificationEnabled(this)) {
            exportExcel();
        } else {
            PermissionRequester.getInstance().requestPermission(this, "FUNCTION_ALBUM",
                    this::onAlbumPermissionResult);
        }
    }

    private void onAlbumPermissionResult(String functionCode, boolean granted) {
        if ("FUNCTION_ALBUM".equals(functionCode) && granted) {
            exportExcel();
        }
    }

    /**
     * A failed export stops here, so no copy is made and the mode stays unchanged.
     */
    public final void exportExcel() {
        if (!exportExcelFile()) {
            return;
        }
        String excelPath = PrefsHelper.getInstance().getString("excel_path");
        // An empty or missing excel_path skips the copy, and the screen then stays in export mode
        // with the selection kept.
        if (!excelPath.isEmpty() && (new File(excelPath).exists())) {
            // The destination is Documents/<app name> on external storage, and the toast shows
            // that path after the success message.
            String externalPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOCUMENTS
                    + File.separator + getString(com.tencent.bugly.R.string.app_name);
            FileUtil.copyFile(excelPath, externalPath);
            LoadingToast.showToastLong(TranslatedStrings.getStringById(R.string.common_data_save_success_path) + externalPath);

            // Only a completed save clears the selection and returns to NORMAL, with both events
            // refreshing the UI.
            selectedItems.clear();
            org.greenrobot.eventbus.EventBus.getDefault().post(new CheckedItemsChangedEvent());
            historyMode.setValue(ICAFCommonHistoryRecordMode.NORMAL);
            org.greenrobot.eventbus.EventBus.getDefault().post(new RecordModeChangedEvent());
        }
    }

    /**
     * Uses the same export and path checks as exportExcel, but sends the file through a share
     * chooser and leaves the mode and selection unchanged.
     */
    public final void shareExcelFile() {
        if (!exportExcelFile()) {
            return;
        }
        String excelPath = PrefsHelper.getInstance().getString("excel_path");
        if (!excelPath.isEmpty() && (new File(excelPath).exists())) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("application/vnd.ms-excel");
            // The content URI comes from a FileProvider whose authority is the package name plus
            // ".cameraalbum.fileprovider".
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".cameraalbum.fileprovider", new File(excelPath));
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            Intent chooserIntent = Intent.createChooser(shareIntent, TranslatedStrings.getStringById(R.string.common_share));
            // Read and write URI access is granted to each activity that resolves the chooser
            // intent, so the app that is picked can open the file.
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(chooserIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            startActivity(chooserIntent);
        }
    }

    /**
     * Static bridges used by the action sheet listener: position 0 saves locally and position 1
     * shares.
     */
    public static void saveToLocal(ICAFWeightHistoryRecordActivity weightHistoryRecordActivity) {
        weightHistoryRecordActivity.exportWithPermission();
    }

    public static void shareExcel(ICAFWeightHistoryRecordActivity weightHistoryRecordActivity) {
        weightHistoryRecordActivity.shareExcelFile();
    }

    /**
     * Cancel and dismiss do nothing; only an item click starts a save or a share.
     */
    public final void showActionSheet() {
        dismissActionSheet();
        ArrayList<String> tips = new ArrayList<>();
        tips.add(TranslatedStrings.getStringById(R.string.common_save_to_local));
        tips.add(TranslatedStrings.getStringById(R.string.common_share));
        actionSheet = new BottomActionDialog(this);
        actionSheet.setTitle(TranslatedStrings.getStringById(R.string.common_action));
        actionSheet.setCancelText(TranslatedStrings.getStringById(R.string.common_cancel));
        actionSheet.setItems(tips);
        actionSheet.setActionListener(new BottomActionDialog.ActionListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onItemClick(View view, int position) {
                if (position == 0) {
                    saveToLocal(ICAFWeightHistoryRecordActivity.this);
                } else if (position == 1) {
                    shareExcel(ICAFWeightHistoryRecordActivity.this);
                }
            }
        });
        actionSheet.show();
    }

    public final void dismissActionSheet() {
        if (actionSheet != null) {
            actionSheet.dismiss();
        }
    }

    public final void showDeleteConfirm() {
        // Cleared before the dialog opens so that a flag from an earlier delete does not carry
        // over; deleteSelectedWeights sets it again if needed.
        needUpdateLastWeight = false;
        new JudgementDialog(this)
                .setDialogTitle(TranslatedStrings.getStringById(R.string.scale_history_delete_data_title))
                .setContent(TranslatedStrings.getStringById(R.string.scale_history_delete_data_description))
                .setLeftText(TranslatedStrings.getStringById(R.string.common_cancel))
                .setRightText(TranslatedStrings.getStringById(R.string.common_delete))
                .setRightTextColor(ResourceUtils.getColor(R.color.icm_red_FF6363))
                .setRightClickListener(this::deleteSelectedWeights)
        .show();
    }

    /**
     * Shows loading, which the delete response branch in onEvent hides, then posts one request
     * listing data_id and data_flag for each selected record.
     */
    private void deleteSelectedWeights(View view) {
        showLoading();
        final ICAFWeight lastWeight = ICAFCommonlyCenter.getInstance().getMapUserLastWeight().get(ICAFCommonlyCenter.getInstance().getUserActiveID());
        final ICAFNetworkWeightDeleteRequest request = new ICAFNetworkWeightDeleteRequest();
        final List<ICWeightDelteReq> reqDataList = new ArrayList<>();
        for (ICAFWeightHistoryRecordItem item : selectedItems) {
            ICWeightDelteReq weightDelteReq = new ICWeightDelteReq();
            weightDelteReq.setData_id(item.origin.getData_id());
            weightDelteReq.setData_flag(item.origin.getData_flag());
            // A case-insensitive data_id match with the cached last weight marks the profile
            // weight for an update after the next query response.
            if (lastWeight != null && item.origin.getData_id().equalsIgnoreCase(lastWeight.getData_id())) {
                needUpdateLastWeight = true;
            }
            reqDataList.add(weightDelteReq);
        }
        request.setDatas(reqDataList);
        String apiName = "ICAFApiConfigRequestPrefix_" + ICAFNetworkWeightDeleteRequest.class.getName();
        EventBus.getInstance().post(apiName, request);
    }

    /**
     * Restores full alpha and clears the dim flag set by onRightTextClick; it runs as the popup's
     * dismiss listener.
     */
    private void resetWindowAlpha() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 1.0f;
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(layoutParams);
    }

    /**
     * Returns false when the export threw, so save and share don't use an older file.
     */
    public final boolean exportExcelFile(){
        // Exports the selected records' originals, sorted oldest first. The file name is the app
        // name, the user's nickname and a yyyyMMddHHmm timestamp of the current time, joined by
        // underscores.
        List<ICAFWeight> items = new ArrayList<>();
        for (ICAFWeightHistoryRecordItem item : selectedItems) {
            items.add(item.origin);
        }
        items.sort(ICAFWeightHistoryRecordActivity::compareByTimeAsc);
        try {
            ICAFUser user = ICAFCommonlyCenter.getInstance().getUserActive();
            String timestamp = DateUtils2.formatDate(System.currentTimeMillis(), "yyyyMMddHHmm");
            String fileName = ResourceUtils.getString(com.tencent.bugly.R.string.app_name) + "_" + user.getNickname() + "_" + timestamp;
            ExcelExporter.exportWeightExcel(this, items, fileName, user, ICAFCommonlyCenter.getInstance().getUnitWeight());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
