/*
 * Shows a user's girth records as a scrolling history grouped by day, and lets the user switch
 * into delete, export or compare modes that act on the rows checked in the adapter. Records are
 * copied from the shared data center, sorted newest first, and then flattened by buildDisplayList
 * into day headers, record rows and padding rows for the adapter. initData fills the list once
 * from memory and asks for a local query. The query result arrives through onEvent, which rebuilds
 * the list and scrolls to the record passed in the intent. Mode changes from the title-bar popup
 * and the back button are copied into the adapter, the title bar and the bottom buttons, and event
 * subscriptions follow the translation listener hooks.
 */
package cn.galvilio.ui.ruler_girth.history;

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
import cn.galvilio.center.girth.db.request.ICAFDBGirthQueryAllRequest;
import cn.galvilio.center.girth.request.ICAFNetworkGirthDeleteRequest;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingUpdateResponse;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.ruler_girth.history.adapter.ICAFGirthHistoryAdapter;
import cn.galvilio.ui.skip.history.ICAFSkipHistoryPopWindow;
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

import app.api.GirthApi;
import app.api.ResponseKeyNamer;
import app.event.EventBus;
import app.event.EventMessage;
import listener.ItemClickListener;
import app.log.LogManager;
import app.model4.ExpandableItem;
import app.units.DateUtils2;
import router.RouterManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ui.style.ViewStyler;

/**
 * Opened through the router path below. It registers itself with the adapter as the item listener,
 * so item events arrive in onItemClick.
 */
@Route(path = "/ic_common/page/device_ruler_girth_history")
public class ICAFGirthHistoryActivity extends ICMInitBaseActivity implements ItemClickListener {
    public ICMTitleBar titleBar;
    public LinearLayout bottomLayout;
    public ICMTextButton deleteButton;
    public ICMTextButton compareButton;
    public ConstraintLayout claimLayout;
    public AppCompatImageView claimCheckbox;
    public ICMCommonTextView allTextView;
    public LinearLayoutCompat compareLayout;
    public LinearLayoutCompat deleteExportLayout;

    public RecyclerView recyclerView;
    public ICAFSkipHistoryPopWindow skipPopWindow;
    public ICMHistoryNoDataLayout noDataLayout;
    public LinearLayoutCompat contentLayout;
    public ICAFGirthHistoryAdapter adapter;
    /**
     * Records from the data center, which loadHeights keeps sorted newest first; buildDisplayList
     * reads them in this order.
     */
    public List<ICAFHeight> measuredHeights = new ArrayList<>();
    /**
     * The flattened rows handed to the adapter: day headers, record rows and the padding rows
     * added at both ends.
     */
    public List<ExpandableItem> displayItems = new ArrayList<>();
    /**
     * Holds every record row built by buildDisplayList, without headers or padding. updateButtons
     * compares it with checkedItems to decide whether the select-all box shows as checked.
     */
    public final List<ExpandableItem> selectedItems = new ArrayList<>();
    /**
     * The latest copy of the adapter's checked rows, read again after each check change or
     * select-all toggle.
     */
    public List<ExpandableItem> checkedItems = new ArrayList<>();
    /**
     * Set from the intent. scrollToSelectedHeight uses it once and then sets it back to null.
     */
    public ICAFHeight selectedHeight; // 具体的腰围
    public ICAFCommonHistoryRecordMode recordMode = ICAFCommonHistoryRecordMode.NORMAL;
    /**
     * Read from the intent in initData and used up by the next reloadList, which turns 2 into
     * compare mode and then resets the flag so later reloads open in normal mode.
     */
    public int historyRecordFlag = 0; // 2：进入对比模式

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_skip_history_record;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        allTextView = findViewById(R.id.tv_all);
        titleBar = findViewById(R.id.title_bar);
        bottomLayout = findViewById(R.id.ll_bottom);
        deleteButton = findViewById(R.id.btn_delete);
        compareButton = findViewById(R.id.btn_compare);
        recyclerView = findViewById(R.id.rv_rope_history_record);
        claimLayout = findViewById(R.id.cl_claim);
        claimCheckbox = findViewById(R.id.iv_checkbox_claim);
        compareLayout = findViewById(R.id.ll_compare);
        deleteExportLayout = findViewById(R.id.ll_delete_export);
        noDataLayout = findViewById(R.id.v_history_no_data);
        contentLayout = findViewById(R.id.ll_history_content);
        titleBar.setLeftIconVisible(true)
                .setTitleText(TranslatedStrings.getStringById(R.string.scale_history_history_record))
                .setRightIconUrl(ResourceUtils.getString(R.string.icm_home_menu_more_svg))
                .setLeftTextColor(ResourceUtils.getColor(R.color.icm_text_black_3a41))
                .setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
                    @Override
                    public void onBackClick() {
                        onBackPressed();
                    }

                    @Override
                    public void onRightTextClick() {
                        showSkipPopup();
                    }
                });
        compareButton.setBgColor(ResourceUtils.getColor(R.color.colorPrimaryGirth));
    }

    @Override
    public void initListener() {
        // One button serves both delete and export, and its action depends on the mode; in normal
        // or compare mode a click does nothing.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordMode == ICAFCommonHistoryRecordMode.DELETE) {
                    showDeleteDialog();
                } else if (recordMode == ICAFCommonHistoryRecordMode.EXPORT) {
                    showExportDialog();
                }
            }
        });
        claimLayout.setOnClickListener(this::onClaimClicked);
        compareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs at least two checked rows, or get(1) throws. The button is enabled only
                // when countUnselected reports exactly two.
                checkedItems = adapter.getCheckedItems();
                ICAFHeight leftRecord = (ICAFHeight) checkedItems.get(1).getData();
                ICAFHeight rightRecord = (ICAFHeight) checkedItems.get(0).getData();

                // Puts the earlier measurement on the left. Example: if the row at index 0 was
                // measured at 100 and the row at index 1 at 200, rightRecord is 100, so it is sent
                // as the left record and 200 as the right.
                if (rightRecord.getMeasure_time() < leftRecord.getMeasure_time()) {
                    RouterManager.getInstance()
                            .build("/ic_common/page/device_ruler_girth_data_compare")
                            .withSerializable("PAGE_TRANSPORT_VALUE_LEFT_HEIGHT", rightRecord)
                            .withSerializable("PAGE_TRANSPORT_VALUE_RIGHT_HEIGHT", leftRecord)
                            .navigation();
                } else {
                    RouterManager.getInstance()
                            .build("/ic_common/page/device_ruler_girth_data_compare")
                            .withSerializable("PAGE_TRANSPORT_VALUE_LEFT_HEIGHT", leftRecord)
                            .withSerializable("PAGE_TRANSPORT_VALUE_RIGHT_HEIGHT", rightRecord)
                            .navigation();
                }
            }
        });
    }

    private void onClaimClicked(View view) {
        // Toggles all rows through the adapter, passing the full list of record rows, then reads
        // the checked rows again so the buttons match the new state.
        adapter.toggleAllSelection(selectedItems);
        checkedItems = adapter.getCheckedItems();
        updateButtons();
    }

    /**
     * Counts the checked rows whose selected flag is false. Day headers are built with selected
     * set to true, so they are left out. Compare mode enables its button only when this count is
     * 2, and a null checkedItems counts as 0.
     */
    public int countUnselected() {
        if (checkedItems == null) {
            return 0;
        }
        int total = 0;
        for (ExpandableItem item : checkedItems) {
            if (!item.getSelected()) {
                total++;
            }
        }
        return total;
    }

    @Override
    public String getPageTag() {
        return "RULER_GIRTH";
    }

    /**
     * Puts newer records first by subtracting a's time from b's, so a larger measure time sorts
     * earlier. Example: a=100 and b=300 give 200, which places b before a.
     */
    public static int compareByMeasureTime(ICAFHeight a, ICAFHeight b) {
        return (int) (b.getMeasure_time() - a.getMeasure_time());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        LogManager.verbose(getPageTag(), TAG, "initData()");
        // Both extras are optional. A missing record leaves selectedHeight null, so nothing is
        // scrolled, and a missing flag defaults to 0, which means normal mode.
        selectedHeight = (ICAFHeight) getIntent().getSerializableExtra("PAGE_TRANSPORT_VALUE_HEIGHT");
        historyRecordFlag = getIntent().getIntExtra("PAGE_TRANSPORT_HISTORY_RECORD_FLAG", 0);
        // Fills the list from data already held in memory, then asks for a local query. The answer
        // arrives in onEvent as queryAllRequestKey.
        loadHeights();
        buildDisplayList();
        refreshAdapter();
        GirthApi.getInstance().queryAllGirthLocal();
    }

    public final void refreshAdapter() {
        // The first call creates the adapter over displayItems and attaches it. Later calls pass
        // the rebuilt list to replaceData.
        if (adapter == null) {
            adapter = new ICAFGirthHistoryAdapter(this, displayItems);
            adapter.setLongClickListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.replaceData(displayItems);
        }
    }

    public final void updateEmptyState(boolean hasData) {
        // Shows either the content or the empty-state view, never both at once.
        contentLayout.setVisibility(hasData ? View.VISIBLE : View.GONE);
        noDataLayout.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

    /**
     * Rebuilds the list from the data center. The adapter must already exist, which initData
     * ensures before any query event can arrive.
     */
    public final void reloadList() {
        // Cleared first because buildDisplayList only appends record rows to it. Without this step
        // the rows from the previous build would stay, and select-all could never match.
        selectedItems.clear();
        // Every query result resets the page to normal mode, except the first one after arriving
        // with flag 2, which opens compare mode.
        recordMode = historyRecordFlag == 2 ? ICAFCommonHistoryRecordMode.COMPARE : ICAFCommonHistoryRecordMode.NORMAL;
        historyRecordFlag = 0;
        adapter.setMode(recordMode);
        loadHeights();

        buildDisplayList();

        refreshAdapter();
        applyMode(recordMode);
        // The empty state follows the record count and not displayItems, which always holds the
        // padding rows.
        updateEmptyState(measuredHeights.size() > 0);
    }

    public final void loadHeights() {
        // Clearing before adding keeps repeated calls from duplicating records.
        measuredHeights.clear();
        measuredHeights.addAll(ICAFCommonlyCenter.getInstance().getListAllGirthData());
        // buildDisplayList needs this newest-first order, because it groups only consecutive
        // records that share a date label.
        Collections.sort(measuredHeights, (a, b) -> compareByMeasureTime(a, b));
    }

    @Override
    public void setThemeParams() {
        super.setThemeParams();
        // Applies the theme resource named by the data center's module parameters.
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    public final void showSkipPopup() {
        // A popup still on screen is dismissed before the new one replaces it, so only one shows
        // at a time.
        if (skipPopWindow != null && skipPopWindow.isShowing()) {
            skipPopWindow.dismiss();
        }
        skipPopWindow = new cn.galvilio.ui.skip.history.ICAFSkipHistoryPopWindow(getContext(),
                SkipItemBuilder.buildListActions());
        skipPopWindow.setItemClickListener((view, position) -> onSkipPopupItemSelected(view, position));
        skipPopWindow.setPopupGravityMode(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR);
        skipPopWindow.showPopupWindow(titleBar.getRightIconByScaleHome());
    }

    private void onSkipPopupItemSelected(View view, int position) {
        // With no records the popup choices are ignored and the page stays in its current mode.
        if (measuredHeights.isEmpty()) {
            return;
        }
        // Position 1 selects delete, 2 selects export and 3 selects compare. Any other position
        // keeps the current mode but still runs the refresh steps below.
        if (position == 2) {
            recordMode = ICAFCommonHistoryRecordMode.EXPORT;
        }
        if (position == 1) {
            recordMode = ICAFCommonHistoryRecordMode.DELETE;
        }
        if (position == 3) {
            recordMode = ICAFCommonHistoryRecordMode.COMPARE;
        }
        // Starts the new mode with an empty local check list, so the select-all icon begins
        // unchecked.
        checkedItems.clear();
        adapter.setMode(recordMode);
        applyMode(recordMode);
        updateButtons();
    }

    public final void applyMode(ICAFCommonHistoryRecordMode mode) {
        // Only delete, compare and export change the bottom layouts; normal and
        // user-select-compare change only the title. The lines after the switch set the shared
        // parts for every mode.
        switch (mode) {
            case NORMAL:
                titleBar.setTitleText(TranslatedStrings.getStringById(R.string.scale_history_history_record));
                break;
            case DELETE:
                titleBar.setTitleText(TranslatedStrings.getStringById(R.string.scale_history_delete_record));
                deleteButton.setText(TranslatedStrings.getStringById(R.string.common_delete));
                compareLayout.setVisibility(View.GONE);
                deleteExportLayout.setVisibility(View.VISIBLE);
                break;
            case COMPARE:
                titleBar.setTitleText(TranslatedStrings.getStringById(R.string.scale_history_compare_record));
                deleteButton.setText(TranslatedStrings.getStringById(R.string.common_delete));
                compareLayout.setVisibility(View.VISIBLE);
                deleteExportLayout.setVisibility(View.GONE);
                // Compare stays disabled until exactly two records are checked.
                compareButton.setEnabled(countUnselected() == 2);
                break;
            case EXPORT:
                deleteButton.setText(TranslatedStrings.getStringById(R.string.common_export));
                titleBar.setTitleText(TranslatedStrings.getStringById(R.string.scale_history_export_record));
                compareLayout.setVisibility(View.GONE);
                deleteExportLayout.setVisibility(View.VISIBLE);
                break;
            case USER_SELECT_COMPARE:
                titleBar.setTitleText(TranslatedStrings.getStringById(R.string.scale_home_compare_setting));
                break;
            default:
                break;
        }
        // Any mode other than normal shows a close icon, hides the popup icon and shows the bottom
        // bar.
        titleBar.setLeftIconImage(mode == ICAFCommonHistoryRecordMode.NORMAL ? R.mipmap.icm_icon_back_black : R.mipmap.icm_icon_close);
        titleBar.setRightIconVisibility(mode == ICAFCommonHistoryRecordMode.NORMAL);
        bottomLayout.setVisibility(mode == ICAFCommonHistoryRecordMode.NORMAL ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(View view, int position) {
        // In normal mode an item event on a record row opens that record's detail page, and header
        // rows (view type 2) are ignored. In every other mode the event updates the checks
        // instead.
        if (recordMode == ICAFCommonHistoryRecordMode.NORMAL) {
            ExpandableItem item = adapter.getItem(position);
            if (item.getViewType() == 2) {
                return;
            }
            RouterManager.getInstance()
                    .build("/ic_common/page/device_ruler_girth_data_detail")
                    .withSerializable("PAGE_TRANSPORT_VALUE_HEIGHT", (Serializable) item.getData())
                    .navigation();
        } else {
            onItemCheckChanged(position);
            // Checked again after every check change, so comparing is only possible with exactly
            // two records.
            compareButton.setEnabled(countUnselected() == 2);
        }
    }

    public void onItemCheckChanged(int position) {
        // Takes a fresh copy of the adapter's checks before the buttons are updated.
        checkedItems = adapter.getCheckedItems();
        updateButtons();
    }

    public final void showDeleteDialog() {
        // Deletion runs only after the user confirms with the right-hand button.
        new JudgementDialog(this)
                .setDialogTitle(TranslatedStrings.getStringById(R.string.scale_history_delete_data_title))
                .setContent(TranslatedStrings.getStringById(R.string.scale_history_delete_data_description))
                .setRightText(TranslatedStrings.getStringById(R.string.common_delete))
                .setLeftText(TranslatedStrings.getStringById(R.string.common_cancel))
                .setRightTextColor(ResourceUtils.getColor(R.color.icm_red_FF6363))
                .setRightClickListener(view -> onDeleteConfirmed(view))
                .show();
    }

    private void onDeleteConfirmed(View view) {
        // The loading view stays up until onEvent receives the delete response and hides it.
        showLoading();
        List<ICAFHeight> deleteData = new ArrayList<>();
        for (ExpandableItem expandableItem : adapter.getCheckedItems()) {
            deleteData.add((ICAFHeight) expandableItem.getData());
        }
        // The request goes to the remote service, and its result comes back under
        // deleteRequestKey.
        GirthApi.getInstance().deleteGirthRemote(deleteData, "ICAFApiConfigRequestPrefix_");
    }

    public DataExportDialog heightPickerDialog;

    public final void showExportDialog() {
        // The dialog is created once and reused. An open dialog is closed before it is filled
        // again with the records checked now.
        if (heightPickerDialog == null) {
            heightPickerDialog = new DataExportDialog(this, 4);
        }
        if (heightPickerDialog.isShowing()) {
            heightPickerDialog.dismiss();
        }
        List<ExpandableItem> checkedItems = adapter.getCheckedItems();
        ArrayList<ICAFHeight> list = new ArrayList<>();
        for (ExpandableItem expandableItem : checkedItems) {
            list.add((ICAFHeight) expandableItem.getData());
        }
        heightPickerDialog.setCallback((requestCode, result) -> onPickerConfirmed(requestCode, result));
        heightPickerDialog.setAltHeights(list);
        heightPickerDialog.show();
    }

    private void onPickerConfirmed(int requestCode, Object result) {
        // Only request code 1 from the dialog reloads the list; other codes are ignored.
        if (requestCode == 1) {
            reloadList();
        }
    }

    public final void buildDisplayList() {
        LogManager.verbose(getPageTag(), TAG, "transformList()");
        // Starts from an empty list. selectedItems is not cleared here, so any caller other than
        // initData must clear it first, as reloadList does.
        displayItems.clear();
        for (int index = 0; index < measuredHeights.size(); index++) {
            ICAFHeight record = measuredHeights.get(index);
            String dateLabel = DateUtils2.formatDate(record.getMeasure_time());
            // A new day starts when the list is empty or the last row's label differs. This groups
            // correctly only because the records arrive sorted by time.
            if (displayItems.isEmpty() || !displayItems.get(displayItems.size() - 1).getLabel().equals(dateLabel)) {
                ExpandableItem parentItem = new ExpandableItem();
                parentItem.setLabel(dateLabel);
                parentItem.setChildren(new ArrayList<>());
                parentItem.setSelected(true);
                parentItem.setViewType(2);
                displayItems.add(parentItem);
                // position holds the index of this day's header in displayItems. Every child of
                // the day copies it so the header can be found later.
                parentItem.setPosition(displayItems.size() - 1);

                ExpandableItem childItem = new ExpandableItem();
                childItem.setPosition(parentItem.getPosition());
                childItem.setLabel(dateLabel);
                childItem.setData(record);
                // Checks the next record's date so the row knows whether its day continues. 801
                // marks the first of several records on a day, and 804 marks a day's only record,
                // which is also set as expanded.
                boolean isSameDayAsNext = index != measuredHeights.size() - 1
                        && DateUtils2.formatDate(measuredHeights.get(index + 1).getMeasure_time()).equals(dateLabel);
                if (isSameDayAsNext) {
                    childItem.setViewType(801);
                } else {
                    childItem.setExpanded(true);
                    childItem.setViewType(804);
                }
                parentItem.getChildren().add(childItem);
                selectedItems.add(childItem);
                displayItems.add(childItem);
                continue;
            }
            ExpandableItem parentItem = displayItems.get(displayItems.size() - 1);
            ExpandableItem childItem = new ExpandableItem();
            childItem.setLabel(dateLabel);
            childItem.setData(record);
            childItem.setPosition(parentItem.getPosition());
            // The header is reached through the stored position. During the loop this equals the
            // header's index, because the padding rows are inserted only after the loop.
            displayItems.get(parentItem.getPosition()).getChildren().add(childItem);
            boolean isSameDayAsNext = index != measuredHeights.size() - 1
                    && DateUtils2.formatDate(measuredHeights.get(index + 1).getMeasure_time()).equals(dateLabel);
            // Later rows of a day get 802 while more records of that day follow, and 803, with
            // expanded set, when they are the day's last.
            if (isSameDayAsNext) {
                childItem.setViewType(802);
            } else {
                childItem.setExpanded(true);
                childItem.setViewType(803);
            }
            selectedItems.add(childItem);
            displayItems.add(childItem);
        }
        // One padding row of view type 4 is inserted twice at the front and twice at the end.
        // Example: a day with two records becomes 4, 4, header 2, 801, 803, 4, 4. With no records
        // the list holds only the four padding rows.
        ExpandableItem bottomItem = new ExpandableItem();
        bottomItem.setViewType(4);
        displayItems.add(0, bottomItem);
        displayItems.add(0, bottomItem);
        displayItems.add(bottomItem);
        displayItems.add(bottomItem);
    }

    public final void updateButtons() {
        // The colour is set only when something is checked: red for delete, and the girth colour
        // for export or compare. The button is enabled only while at least one check exists.
        if (adapter.hasCheckedItems()) {
            if (recordMode == ICAFCommonHistoryRecordMode.DELETE) {
                deleteButton.setBgColor(ResourceUtils.getColor(R.color.icm_red_FF6363));
            } else {
                deleteButton.setBgColor(ResourceUtils.getColor(R.color.colorPrimaryGirth));
            }
        }
        deleteButton.setEnabled(adapter.hasCheckedItems());
        // The select-all box shows as checked only when both lists are non-empty and every record
        // row is among the checked rows.
        boolean isSelectAll = checkedItems.containsAll(selectedItems);
        if (!checkedItems.isEmpty() && !selectedItems.isEmpty() && isSelectAll) {
            ViewStyler.setGirthCheckIcon(true, claimCheckbox);
        } else {
            ViewStyler.setGirthCheckIcon(false, claimCheckbox);
        }
    }

    @Override
    public void onBackPressed() {
        // 如果当前是编辑模式，点击返回回退到正常模式
        if (recordMode != ICAFCommonHistoryRecordMode.NORMAL && recordMode != ICAFCommonHistoryRecordMode.USER_SELECT_COMPARE) {
            recordMode = ICAFCommonHistoryRecordMode.NORMAL;
            applyMode(recordMode);
            adapter.setMode(recordMode);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Applies the translated texts of the buttons and the select-all label again each time the
        // base class refreshes.
        compareButton.setText(TranslatedStrings.getStringById(R.string.common_compare));
        deleteButton.setText(TranslatedStrings.getStringById(R.string.common_delete));
        allTextView.setText(TranslatedStrings.getStringById(R.string.common_all));
    }

    public String queryAllRequestKey;
    public String deleteRequestKey;
    public String settingUpdateRequestKey;

    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();
        // The keys are built from request and response class names. They must be set here before
        // any event arrives, because onEvent compares each incoming key against them.
        queryAllRequestKey = GirthApi.getInstance().toResponseKey(ICAFDBGirthQueryAllRequest.class.getName());
        deleteRequestKey = GirthApi.getInstance().toResponseKey(ICAFNetworkGirthDeleteRequest.class.getName());
        settingUpdateRequestKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFDBAccountSettingUpdateResponse.class.getName());
        EventBus.getInstance().subscribe(queryAllRequestKey, this);
        EventBus.getInstance().subscribe(deleteRequestKey, this);
        EventBus.getInstance().subscribe(settingUpdateRequestKey, this);
    }

    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();
        // Unsubscribes the same three keys, so no further events reach this page.
        EventBus.getInstance().unsubscribe(queryAllRequestKey, this);
        EventBus.getInstance().unsubscribe(deleteRequestKey, this);
        EventBus.getInstance().unsubscribe(settingUpdateRequestKey, this);
    }

    @Override
    public void onEvent(String key, EventMessage event) {
        // Loading is hidden for every event, whatever key it carries.
        hideLoading();
        if (queryAllRequestKey.equals(key)) {
            reloadList();
            // Scrolling happens after the rebuild, so the search runs over the new rows.
            scrollToSelectedHeight();
        } else if (deleteRequestKey.equals(key)) {
            hideLoading();
            // Only a successful delete shows the toast; a failed one just ends the loading state.
            if (responseSuccess(event.data)) {
                LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.ruler_height_detail_delete_success));
            }
        } else if (settingUpdateRequestKey.equals(key)) {
            Object payload = event.data;
            // Events without the expected response type, or with another setting name, are
            // ignored. A "UserSelectCompareWeight" update closes the page.
            if (!(payload instanceof ICAFDBAccountSettingUpdateResponse)) {
                return;
            }
            ICAFDBAccountSettingUpdateResponse response = (ICAFDBAccountSettingUpdateResponse) payload;
            if (!"UserSelectCompareWeight".equals(response.getSettingName())) {
                return;
            }
            finish();
        }
    }

    // 移动到指定年月日第一条记录的方法
    public final void scrollToSelectedHeight() {
        if (selectedHeight == null) { // 如果没有跳过来就退回
            return ;
        }
        int itemPosition = findSelectedPosition();
        // Cleared before the search result is used, so later query results do not scroll again,
        // even when the day was not found.
        selectedHeight = null;
        if (itemPosition == -1) { // 没找到就退回
            return;
        }
        LogManager.verbose(getPageTag(), TAG, "moveToDayOrMonthOrYearFirst() move position:" + itemPosition);
        recyclerView.scrollToPosition(itemPosition);
    }

    public final int findSelectedPosition() {
        // Matches by date label only. It returns the first row with selected set whose label
        // equals that day, which is the day header as buildDisplayList builds it, or -1 if there
        // is none.
        String yearMonthDay = DateUtils2.formatDate(selectedHeight.getMeasure_time());
        if (displayItems.size() > 0) {
            for (int index = 0; index < displayItems.size(); index++) {
                ExpandableItem item = displayItems.get(index);
                if (!item.getSelected()) {
                    continue;
                }
                if (yearMonthDay.equals(item.getLabel())) {
                    return index;
                }
            }
        }
        return -1;
    }
}
