/*
 * Shows skip-rope records from ICAFCommonlyCenter as a date-grouped list and lets the user switch
 * into delete or export selection modes. initData loads and sorts the records, flattens them into
 * TreeNode rows (date headers, record rows and spacing rows) and gives them to
 * ICAFSkipHistoryAdapter, then sends a query-all request. The response arrives through the
 * EventBus keys registered in registerTranslationListener and triggers resetToNormalMode, which
 * rebuilds the list and scrolls once to the record passed in the intent. The title-bar popup sets
 * recordMode, the adapter owns the checked rows, and the activity reads them back to drive the
 * bottom button, the select-all checkbox and the delete or export action.
 */
package cn.galvilio.ui.skip.history;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.skip.db.request.ICAFDBSkipQueryAllRequest;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.center.skip.request.ICAFNetworkSkipDeleteRequest;
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingUpdateResponse;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMHistoryNoDataLayout;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;
import razerdp.basepopup.BasePopupWindow;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.skip.ui.SkipItemBuilder;
import app.dialog2.JudgementDialog;
import app.dialog2.DataExportDialog;
import app.tree.TreeNode;
import app.units.DateUtils2;
import app.api.SkipRequestSender;
import app.api.ResponseKeyNamer;
import app.event.EventBus;
import app.event.EventMessage;
import listener.ItemClickListener;
import app.log.LogManager;
import app.ui.style.ViewStyler;
import router.RouterManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Route(path = "/ic_common/page/device_rope_history")
public class ICAFSkipHistoryActivity extends ICMInitBaseActivity implements ItemClickListener {
    /**
     * Record passed in through the intent; scrollToTarget uses it once and then sets it to null so
     * later reloads don't scroll again.
     */
    public ICAFSkip targetSkip;
    public ConstraintLayout claimLayout;
    public LinearLayoutCompat contentLayout;
    /**
     * Event keys computed in registerTranslationListener; onEvent compares incoming keys against
     * them to route each response.
     */
    public String deleteRequestId, settingRequestId, queryAllRequestId;
    public DataExportDialog dialog;
    public AppCompatImageView claimCheckbox;
    public ICAFSkipHistoryAdapter adapter;
    public ICAFSkipHistoryPopWindow popWindow;
    public ICMTitleBar titleBar;
    /**
     * Kept sorted newest first by loadSkipList; buildGroupedList depends on records with the same
     * date being adjacent.
     */
    public List<ICAFSkip> skipList = new ArrayList<>();
    /**
     * Flat list shown by the adapter: header rows, record rows, and two spacing rows at each end.
     */
    public List<TreeNode> itemList = new ArrayList<>();
    /**
     * Every record row built by buildGroupedList, used as the full set for select-all and for the
     * select-all checkbox state.
     */
    public final List<TreeNode> selectedItems = new ArrayList<>();
    /**
     * Refreshed from adapter.getCheckedItems(), so it normally refers to the adapter's own checked
     * list rather than a copy.
     */
    public List<TreeNode> checkedItems = new ArrayList<>();
    public RecyclerView recyclerView;
    public ICMHistoryNoDataLayout noDataLayout;
    public ICAFCommonHistoryRecordMode recordMode = ICAFCommonHistoryRecordMode.NORMAL;
    public ICMTextButton deleteButton;
    public LinearLayout bottomLayout;
    public ICMCommonTextView selectAllText;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_skip_history_record;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        selectAllText = findViewById(R.id.tv_all);
        titleBar = findViewById(R.id.title_bar);
        bottomLayout = findViewById(R.id.ll_bottom);
        deleteButton = findViewById(R.id.btn_delete);
        recyclerView = findViewById(R.id.rv_rope_history_record);
        claimLayout = findViewById(R.id.cl_claim);
        claimCheckbox = findViewById(R.id.iv_checkbox_claim);
        noDataLayout = findViewById(R.id.v_history_no_data);
        contentLayout = findViewById(R.id.ll_history_content);

        titleBar.setLeftIconVisible(true)
                .setLeftText(TranslatedStrings.getStringById(R.string.scale_history_history_record))
                .setRightIconUrl(ResourceUtils.getString(R.string.icm_home_menu_more_svg))
                .setLeftTextColor(ResourceUtils.getColor(R.color.icm_text_black_3a41))
                .setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
                    @Override
                    public void onRightTextClick() {
                        // The right icon opens the delete/export menu popup anchored to the title
                        // bar.
                        ICAFSkipHistoryActivity.onRightIconClick(ICAFSkipHistoryActivity.this);
                    }

                    @Override
                    public void onBackClick() {
                        ICAFSkipHistoryActivity.this.onBackPressed();
                    }
                });
    }

    public static void onRightIconClick(ICAFSkipHistoryActivity activity) {
        activity.showPopWindow();
    }

    @Override
    public void onBackPressed() {
        // Only the plain list and compare-selection modes leave the page; in delete, export or
        // compare mode, back returns to NORMAL, and adapter.setMode also clears the checked rows.
        if (recordMode == ICAFCommonHistoryRecordMode.NORMAL || recordMode == ICAFCommonHistoryRecordMode.USER_SELECT_COMPARE) {
            super.onBackPressed();
        } else {
            recordMode = ICAFCommonHistoryRecordMode.NORMAL;
            updateUiForMode(recordMode);
            adapter.setMode(recordMode);
        }
    }

    @Override
    public void setThemeParams() {
        super.setThemeParams();
        // The module theme params must be set before setTheme reads their resource id.
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    @Override
    public String getPageTag() {
        return "SKIP";
    }

    @Override
    public void initListener() {
        // One bottom button serves both actions; recordMode decides whether it deletes or exports,
        // and in other modes a click does nothing.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getRecordMode(ICAFSkipHistoryActivity.this) == ICAFCommonHistoryRecordMode.DELETE) {
                    ICAFSkipHistoryActivity.onDeleteClicked(ICAFSkipHistoryActivity.this);
                } else if (getRecordMode(ICAFSkipHistoryActivity.this) == ICAFCommonHistoryRecordMode.EXPORT) {
                    ICAFSkipHistoryActivity.onExportClicked(ICAFSkipHistoryActivity.this);
                }
            }
        });
        // The claim row acts as the select-all toggle.
        claimLayout.setOnClickListener(this::onSelectAllClicked);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        LogManager.verbose(getPageTag(), TAG, "initData()");
        // May be null when the intent carries no record; scrollToTarget returns early in that
        // case.
        targetSkip = (ICAFSkip) getIntent().getSerializableExtra("PAGE_TRANSPORT_VALUE_SKIP");

        // Order matters: records must be loaded before grouping, and the adapter receives itemList
        // only after it is built.
        loadSkipList();
        buildGroupedList();
        setupAdapter();

        // Asynchronous; the reply reaches onEvent, which rebuilds the list from the refreshed
        // data.
        SkipRequestSender.getInstance().querySkipAll(ICAFCommonlyCenter.getInstance().getAccountID());
    }

    public static ICAFCommonHistoryRecordMode getRecordMode(ICAFSkipHistoryActivity activity) {
        return activity.recordMode;
    }

    public static void onExportClicked(ICAFSkipHistoryActivity icafSkipHistoryActivity) {
        icafSkipHistoryActivity.showExportDialog();
    }

    public static void onDeleteClicked(ICAFSkipHistoryActivity activity) {
        activity.showDeleteDialog();
    }

    /**
     * The adapter toggles: if every row in selectedItems is already checked it clears them all,
     * otherwise it adds the missing ones. The checked list is then re-read to update the button
     * and the checkbox.
     */
    private void onSelectAllClicked(View view) {
        adapter.selectAll(selectedItems);
        checkedItems = adapter.getCheckedItems();
        updateButtonState();
    }

    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();
        // Keys are derived from the request and response class names so they match what the
        // senders publish.
        queryAllRequestId = SkipRequestSender.getInstance().toResponseName(ICAFDBSkipQueryAllRequest.class.getName());
        deleteRequestId = SkipRequestSender.getInstance().toResponseName(ICAFNetworkSkipDeleteRequest.class.getName());
        settingRequestId = ResponseKeyNamer.getInstance().toResponseKey(ICAFDBAccountSettingUpdateResponse.class.getName());

        EventBus.getInstance().subscribe(queryAllRequestId, this);
        EventBus.getInstance().subscribe(deleteRequestId, this);
        EventBus.getInstance().subscribe(settingRequestId, this);
    }

    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();
        EventBus.getInstance().unsubscribe(queryAllRequestId, this);
        EventBus.getInstance().unsubscribe(deleteRequestId, this);
        EventBus.getInstance().unsubscribe(settingRequestId, this);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Reapplies translated text when the language changes.
        deleteButton.setText(TranslatedStrings.getStringById(R.string.common_delete));
        selectAllText.setText(TranslatedStrings.getStringById(R.string.common_all));
    }

    @Override
    public void onEvent(String responseKey, EventMessage eventMessage) {
        // Dismisses the loading indicator for every event, including the delete reply started by
        // deleteSelectedRecords.
        hideLoading();
        if (queryAllRequestId.equals(responseKey)) {
            // The query result rebuilds the list in NORMAL mode, then scrolls to the intent's
            // record at most once.
            resetToNormalMode();
            scrollToTarget();
        } else if (deleteRequestId.equals(responseKey)) {
            hideLoading();
            // The toast appears only when responseSuccess accepts the reply data; a failed delete
            // shows nothing.
            if (responseSuccess(eventMessage.data)) {
                LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.skip_detail_delete_success));
            }
        } else if (settingRequestId.equals(responseKey)) {
            if (!(eventMessage.data instanceof ICAFDBAccountSettingUpdateResponse)) return;
            ICAFDBAccountSettingUpdateResponse response = (ICAFDBAccountSettingUpdateResponse) eventMessage.data;
            // An update of the setting named UserSelectCompareWeight closes this page.
            if ("UserSelectCompareWeight".equals(response.getSettingName())) {
                finish();
            }
        }
    }

    public final void showPopWindow() {
        // Any popup still showing is dismissed before a new one is created, so only one is
        // visible.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
        popWindow = new ICAFSkipHistoryPopWindow(getContext(), SkipItemBuilder.buildDeleteExportActions());
        // The popup reports the chosen menu entry's id, not its list position.
        popWindow.setItemClickListener((view, index) -> ICAFSkipHistoryActivity.this.onMenuItemSelected(view, index));
        popWindow.setPopupGravityMode(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR);
        popWindow.showPopupWindow(titleBar.getRightIconByScaleHome());
    }

    private void onMenuItemSelected(View view, int value) {
        // With no records the menu does nothing and the page stays in NORMAL.
        if (skipList.isEmpty()) return;
        // menu item id 2: export, 1: delete
        if (value == 2) {
            recordMode = ICAFCommonHistoryRecordMode.EXPORT;
        }
        if (value == 1) {
            recordMode = ICAFCommonHistoryRecordMode.DELETE;
        }

        // Clears any earlier checks before entering the new mode. An id other than 1 or 2 keeps
        // the current mode but still resets the checks and the button state.
        checkedItems.clear();
        adapter.setMode(recordMode);
        updateUiForMode(recordMode);
        updateButtonState();
    }

    private void onExportOptionSelected(int optionId, Object data) {
        // Option 1 from the export dialog leaves export mode and reloads the list; other options
        // leave the page as it is.
        if (optionId == 1) {
            resetToNormalMode();
        }
    }

    /**
     * Formats the target's measure time the same way header names are formatted, then returns the
     * index of the first expanded node with that name. Only headers are marked expanded, so the
     * match is the date header. Because two spacing rows come first, the first header sits at
     * index 2. Returns -1 when no header matches.
     */
    public final int findTargetPosition() {
        String targetDate = DateUtils2.formatDate(targetSkip.getMeasure_time());
        int position = -1;
        if (itemList.size() > 0) {
            for (int i = 0; i < itemList.size(); i++) {
                if (itemList.get(i).isExpanded() && targetDate.equals(itemList.get(i).getName())) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    public final void scrollToTarget() {
        if (targetSkip == null) return;
        int position = findTargetPosition();
        // Cleared before the position is checked, so even a missed target is not retried on later
        // reloads.
        targetSkip = null;
        if (position == -1) return;
        LogManager.verbose(getPageTag(), TAG, "moveToDayOrMonthOrYearFirst() move position:" + position);
        recyclerView.scrollToPosition(position);
    }

    /**
     * Title text follows the mode; the bottom button text changes only for DELETE and EXPORT.
     * Every mode except NORMAL shows a close icon, hides the menu icon and shows the bottom bar.
     */
    public final void updateUiForMode(ICAFCommonHistoryRecordMode mode) {
        switch (mode) {
            case NORMAL:
                titleBar.setLeftText(TranslatedStrings.getStringById(R.string.scale_history_history_record));
                break;
            case USER_SELECT_COMPARE:
                titleBar.setLeftText(TranslatedStrings.getStringById(R.string.scale_home_compare_setting));
                break;
            case COMPARE:
                titleBar.setLeftText(TranslatedStrings.getStringById(R.string.scale_history_compare_record));
                break;
            case DELETE:
                titleBar.setLeftText(TranslatedStrings.getStringById(R.string.scale_history_delete_record));
                deleteButton.setText(TranslatedStrings.getStringById(R.string.common_delete));
                break;
            case EXPORT:
                deleteButton.setText(TranslatedStrings.getStringById(R.string.common_export));
                titleBar.setLeftText(TranslatedStrings.getStringById(R.string.scale_history_export_record));
                break;
        }
        titleBar.setLeftIconImage(mode == ICAFCommonHistoryRecordMode.NORMAL ? R.mipmap.icm_icon_back_black : R.mipmap.icm_icon_close);
        titleBar.setRightIconVisibility(mode == ICAFCommonHistoryRecordMode.NORMAL);
        bottomLayout.setVisibility(mode == ICAFCommonHistoryRecordMode.NORMAL ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(View view, int position) {

        if (recordMode == ICAFCommonHistoryRecordMode.NORMAL) {
            TreeNode item = adapter.getItem(position);
            // 2: date header
            if (item.getViewType() == 2) {
                return;
            }
            // The detail page receives the row's ICAFSkip under the same extra key this page reads
            // in initData.
            RouterManager.getInstance().build("/ic_common/page/device_rope_detail")
                    .withSerializable("PAGE_TRANSPORT_VALUE_SKIP", (Serializable) item.getData())
                    .navigation();
        } else {
            // In selection modes the adapter has already changed its checked list, so the activity
            // only re-reads it.
            onItemSelectionChanged(position);
        }

    }

    public void onItemSelectionChanged(int position) {
        // The state comes from the adapter's checked list rather than the clicked position.
        checkedItems = adapter.getCheckedItems();
        updateButtonState();
    }

    public final void setupAdapter() {
        // The first call creates the adapter and registers this activity as its click listener;
        // later calls only replace the data.
        if (adapter == null) {
            adapter = new ICAFSkipHistoryAdapter(this, itemList);
            adapter.setLongClickListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.replaceData(itemList);
        }
    }

    public final void showContent(boolean visible) {
        contentLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        noDataLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    public final void resetToNormalMode() {
        // selectedItems must be emptied before buildGroupedList appends to it again, or rows would
        // be counted twice.
        selectedItems.clear();
        recordMode = ICAFCommonHistoryRecordMode.NORMAL;
        // setMode clears the adapter's checks before the list is rebuilt and replaced.
        adapter.setMode(recordMode);
        loadSkipList();
        buildGroupedList();
        setupAdapter();
        updateUiForMode(recordMode);
        // Shows the empty-state layout instead of the list when there are no records.
        showContent(skipList.size() > 0);
    }

    public final void updateButtonState() {
        boolean hasChecked = adapter.hasCheckedItems();

        // The background changes only while something is checked: red in DELETE, the rope primary
        // colour otherwise. With nothing checked the button is only disabled and keeps its last
        // colour.
        if (hasChecked) {
            if (recordMode == ICAFCommonHistoryRecordMode.DELETE) {
                deleteButton.setBgColor(ResourceUtils.getColor(R.color.icm_red_FF6363));
            } else
                deleteButton.setBgColor(ResourceUtils.getColor(R.color.colorPrimaryRope));
        }

        deleteButton.setEnabled(adapter.hasCheckedItems());

        // The select-all icon is ticked only when something is checked and every record row is
        // among the checked rows.
        boolean contains = checkedItems.containsAll(selectedItems);
        if (!checkedItems.isEmpty() && (!selectedItems.isEmpty() && contains)) {
            ViewStyler.setSkipCheckIcon(true, claimCheckbox);

        } else {
            ViewStyler.setSkipCheckIcon(false, claimCheckbox);

        }
    }

    public final void loadSkipList() {
        skipList.clear();
        skipList.addAll(ICAFCommonlyCenter.getInstance().getListAllSkipData());
        // Sorts by descending measure time. For example, with o1 = 100 and o2 = 200 the comparator
        // returns 100, so the newer record o2 comes first.
        Collections.sort(skipList, (o1, o2) -> (int) (o2.getMeasure_time() - o1.getMeasure_time()));
    }

    public final void showDeleteDialog() {
        // The confirm button runs deleteSelectedRecords; cancel just closes the dialog.
        new JudgementDialog(this)
                .setDialogTitle(TranslatedStrings.getStringById(R.string.scale_history_delete_data_title))
                .setContent(TranslatedStrings.getStringById(R.string.scale_history_delete_data_description))
                .setLeftText(TranslatedStrings.getStringById(R.string.common_cancel))
                .setRightText(TranslatedStrings.getStringById(R.string.common_delete))
                .setRightTextColor(ResourceUtils.getColor(R.color.icm_red_FF6363))
                .setRightClickListener(this::deleteSelectedRecords)
                .show();
    }

    private void deleteSelectedRecords(View view) {
        // Loading stays visible until onEvent receives the delete reply.
        showLoading();
        List<ICAFSkip> recordList = new ArrayList<>();
        for (TreeNode node : adapter.getCheckedItems()) {
            recordList.add((ICAFSkip) node.getData());
        }
        SkipRequestSender.getInstance().sendSkipDelete(recordList, "ICAFApiConfigRequestPrefix_");
    }

    public final void showExportDialog() {
        // The dialog is created once and reused; if it is still showing it is closed before being
        // refilled with the currently checked records.
        if (dialog == null)
            dialog = new DataExportDialog(this, 2);
        if (dialog.isShowing()) dialog.dismiss();

        List<TreeNode> treeNodes = adapter.getCheckedItems();
        ArrayList<ICAFSkip> exportList = new ArrayList<>();
        for (TreeNode checkedItem : treeNodes) {
            exportList.add((ICAFSkip) checkedItem.getData());
        }
        dialog.setCallback((optionId, exportData) -> onExportOptionSelected(optionId, exportData));
        dialog.setSkips(exportList);
        dialog.show();
    }

    // Groups the records by date: view type 2 is a date header, 801/802/803/804 are
    // the top/middle/bottom/single items of a group and 4 is a spacing row.
    public final void buildGroupedList() {
        LogManager.verbose(getPageTag(), TAG, "transformList()");
        itemList.clear();
        for (int i = 0; i < skipList.size(); i++) {
            ICAFSkip skip = skipList.get(i);
            String dateKey = DateUtils2.formatDate(skip.getMeasure_time());
            // A header is added when the list is empty or the last row's date differs; this works
            // because the sort keeps same-day records together.
            if (itemList.isEmpty() || !itemList.get(itemList.size() - 1)
                    .getName().equals(dateKey)) {

                TreeNode header = new TreeNode();
                header.setName(dateKey);
                header.setChildren(new ArrayList<>());
                header.setExpanded(true);
                // The header's type and count fields hold running totals of skip count and time,
                // which the adapter shows on the header row.
                header.setType(skip.getSkip_count());
                header.setCount(skip.getTime());
                header.setViewType(2);
                itemList.add(header);
                // The level stores the header's index in itemList during the build, so later rows
                // of the same day can find it with itemList.get(level).
                header.setLevel(itemList.size() - 1);

                TreeNode sub = new TreeNode();
                sub.setLevel(header.getLevel());
                sub.setName(dateKey);
                sub.setData(skip);

                // The first row of a day is a top row (801) if the next record has the same date,
                // otherwise a single row (804).
                if (i != skipList.size() - 1 &&
                        DateUtils2.formatDate(skipList.get(i + 1).getMeasure_time()).equals(dateKey)) {

                    sub.setViewType(801);
                } else {

                    sub.setViewType(804);
                }
                header.getChildren().add(sub);
                // Every record row is added to selectedItems, which becomes the select-all set.
                selectedItems.add(sub);
                itemList.add(sub);
            } else {

                // The previous row belongs to the same day, and its level points to that day's
                // header.
                TreeNode first = itemList.get(itemList.size() - 1);
                TreeNode entry = new TreeNode();
                entry.setName(dateKey);
                entry.setData(skip);
                entry.setLevel(first.getLevel());

                TreeNode parent = itemList.get(first.getLevel());
                // Totals accumulate. For example, two same-day records of 100 and 150 skips give
                // the header a type of 250.
                parent.setType(parent.getType() + skip.getSkip_count());
                parent.setCount(parent.getCount() + skip.getTime());

                parent.getChildren().add(entry);
                // A following same-day record makes this a middle row (802); otherwise it closes
                // the group as a bottom row (803). Three same-day records give 801, 802, 803.
                if (i != skipList.size() - 1 &&
                        DateUtils2.formatDate(skipList.get(i + 1).getMeasure_time()).equals(dateKey)) {

                    entry.setViewType(802);
                } else {
                    entry.setViewType(803);
                }
                selectedItems.add(entry);
                itemList.add(entry);
            }
        }

        // One spacing node is added four times, two before and two after, so a single record
        // produces view types 4, 4, 2, 804, 4, 4.
        TreeNode spacing = new TreeNode();
        spacing.setViewType(4);
        itemList.add(0, spacing);
        itemList.add(0, spacing);
        itemList.add(spacing);
        itemList.add(spacing);
    }
}
