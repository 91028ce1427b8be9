/*
 * Shows the height-measurement history as a date-grouped list, lets the user pick records to
 * delete, export or compare, and opens a record's detail page in normal mode. On start, the cached
 * heights are sorted newest first and flattened into headers, rows and padding gaps, and a local
 * query is then sent. Its response reloads the list and scrolls once to the record passed in the
 * intent. The title-bar popup sets the record mode, which drives the adapter, the title and the
 * bottom buttons. Checked rows live in the adapter's list, which the activity mirrors in
 * checkedItems. Event keys must be set in registerTranslationListener before onEvent runs.
 */
package cn.galvilio.ui.ruler_height.history;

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
import cn.galvilio.center.height.db.request.ICAFDBHeightQueryAllRequest;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.height.request.ICAFNetworkHeightDeleteRequest;
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingUpdateResponse;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.skip.history.ICAFSkipHistoryPopWindow;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMHistoryNoDataLayout;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;
import razerdp.basepopup.BasePopupWindow;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.skip.ui.SkipItemBuilder;
import app.dialog2.JudgementDialog;
import app.dialog2.DataExportDialog;
import app.log.LogManager;
import app.api.HeightApi;
import app.api.ResponseKeyNamer;
import app.event.EventBus;
import app.event.EventMessage;
import app.model4.ExpandableItem;
import app.units.DateUtils2;
import app.ui.style.ViewStyler;
import router.RouterManager;
import listener.ItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Route(path = "/ic_common/page/device_ruler_height_history")
public class ICAFHeightHistoryActivity extends ICMInitBaseActivity implements ItemClickListener {

    /**
     * Holds the rows of mList, and receives row and header clicks through onItemClick.
     */
    public RecyclerView recyclerView;
    public ICAFHeightHistoryAdapter adapter;
    public ICMTitleBar titleBar;
    public LinearLayout bottomLayout;
    /**
     * Records sorted newest first. buildDisplayList relies on this order so that records from the
     * same day sit next to each other.
     */
    public List<ICAFHeight> heights = new ArrayList<>();
    /**
     * Flattened display list: two gap rows, then each day's header followed by its record rows,
     * then two more gap rows.
     */
    public List<ExpandableItem> mList = new ArrayList<>();
    /**
     * Every record row built so far, excluding headers and gaps. The select-all control checks and
     * compares against this list.
     */
    public final List<ExpandableItem> selectableItems = new ArrayList<>();
    public ICAFSkipHistoryPopWindow skipPopWindow;
    public DataExportDialog selectDialog;
    /**
     * Record passed in the intent. It is used once, to scroll to its day, and is then set to null.
     */
    public ICAFHeight initialHeight;
    /**
     * After the first selection change this points at the adapter's own checked list, so both
     * sides see the same entries.
     */
    public List<ExpandableItem> checkedItems = new ArrayList<>();
    public ICAFCommonHistoryRecordMode recordMode = ICAFCommonHistoryRecordMode.NORMAL;
    /**
     * A value of 2 makes the next reloadHistory open in compare mode. That reload then resets it
     * to 0.
     */
    public int historyFlag = 0;
    public String heightQueryKey;
    public String heightDeleteKey;
    public String settingUpdateKey;

    public ConstraintLayout claimLayout;
    public ICMCommonTextView selectAllText;
    public AppCompatImageView claimCheckbox;

    public ICMTextButton deleteButton;
    public ICMTextButton compareButton;
    public LinearLayoutCompat exportLayout;
    public LinearLayoutCompat compareLayout;
    public ICMHistoryNoDataLayout noDataLayout;
    public LinearLayoutCompat contentLayout;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_skip_history_record;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        selectAllText = findViewById(R.id.tv_all);
        titleBar=findViewById(R.id.title_bar);
        bottomLayout = findViewById(R.id.ll_bottom);
        deleteButton = findViewById(R.id.btn_delete);
        compareButton = findViewById(R.id.btn_compare);
        recyclerView = findViewById(R.id.rv_rope_history_record);
        claimLayout = findViewById(R.id.cl_claim);
        claimCheckbox = findViewById(R.id.iv_checkbox_claim);
        compareLayout = findViewById(R.id.ll_compare);
        exportLayout = findViewById(R.id.ll_delete_export);
        noDataLayout = findViewById(R.id.v_history_no_data);
        contentLayout = findViewById(R.id.ll_history_content);

        titleBar.setLeftIconVisible(true).setLeftText(TranslatedStrings.getStringById(R.string.scale_history_history_record)).setRightIconUrl(ResourceUtils.getString(R.string.icm_home_menu_more_svg))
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
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        LogManager.verbose(getPageTag(), TAG, "initData()");
        // If the extra is absent this stays null, and scrollToInitialHeight then does nothing.
        initialHeight = (ICAFHeight) getIntent().getSerializableExtra("PAGE_TRANSPORT_VALUE_HEIGHT");
        historyFlag = getIntent().getIntExtra("PAGE_TRANSPORT_HISTORY_RECORD_FLAG", 0);

        // Draws the list from cached data straight away; the query below replaces it when its
        // response arrives in onEvent.
        loadHeightData();
        buildDisplayList();
        refreshAdapter();

        // 查询全部身高数据，结果在onEvent中处理
        HeightApi.getInstance().queryAllHeightLocal();
    }

    @Override
    public void initListener() {
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same button deletes or exports depending on the mode. In other modes a click
                // does nothing.
                if (recordMode == ICAFCommonHistoryRecordMode.DELETE) {
                    // 删除按钮
                    showDeleteConfirmDialog();
                } else if (recordMode == ICAFCommonHistoryRecordMode.EXPORT) {
                    // 导出按钮
                    showSelectDialog();
                }
            }
        });

        claimLayout.setOnClickListener(this::onClaimClicked);

        compareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Compare is only enabled when countCheckedItems is exactly 2, so indexes 0 and 1
                // exist.
                checkedItems = adapter.getCheckedItems();

                ICAFHeight secondChecked = (ICAFHeight) checkedItems.get(1).getData();
                ICAFHeight firstChecked = (ICAFHeight) checkedItems.get(0).getData();

                // The older record always goes on the left. For example, times 100 and 200 put the
                // record at 100 on the left, whichever was checked first. Equal times take the
                // else branch.
                if (firstChecked.getMeasure_time() < secondChecked.getMeasure_time()) {
                    RouterManager.getInstance().build("/ic_common/page/device_ruler_height_data_compare")
                            .withSerializable("PAGE_TRANSPORT_VALUE_LEFT_HEIGHT", firstChecked)
                            .withSerializable("PAGE_TRANSPORT_VALUE_RIGHT_HEIGHT",secondChecked)
                            .navigation();

                } else {
                    RouterManager.getInstance().build("/ic_common/page/device_ruler_height_data_compare")
                            .withSerializable("PAGE_TRANSPORT_VALUE_LEFT_HEIGHT", secondChecked)
                            .withSerializable("PAGE_TRANSPORT_VALUE_RIGHT_HEIGHT",firstChecked)
                            .navigation();
                }
            }
        });

    }

    /**
     * Toggles select-all. The adapter clears everything if every row is already checked; otherwise
     * it adds only the rows that are missing.
     */
    private void onClaimClicked(View view) {
        adapter.selectAllItems(this.selectableItems);
        this.checkedItems = adapter.getCheckedItems();
        updateButtons();
        // Compare needs exactly two checked rows, so selecting all rows usually leaves it
        // disabled.
        this.compareButton.setEnabled(this.countCheckedItems() == 2);
    }

    public final void showDeleteConfirmDialog() {
        new JudgementDialog(this)
                .setDialogTitle(TranslatedStrings.getStringById(R.string.scale_history_delete_data_title)).setContent(TranslatedStrings.getStringById(R.string.scale_history_delete_data_description))
                .setRightText(TranslatedStrings.getStringById(R.string.common_delete))
                .setLeftText(TranslatedStrings.getStringById(R.string.common_cancel))
                .setRightTextColor(ResourceUtils.getColor(R.color.icm_red_FF6363))
                .setRightClickListener(this::deleteSelectedHeights).show();
    }

    /**
     * The loading indicator is hidden when the delete response arrives in onEvent.
     */
    private void deleteSelectedHeights(View view) {
        showLoading();
        // Copies the checked rows' records into a fresh list for the delete request.
        List<ICAFHeight> list = new ArrayList<>();
        for (ExpandableItem item : adapter.getCheckedItems()) {
            list.add((ICAFHeight) item.getData());
        }
        HeightApi.getInstance().deleteHeightRemote(list, "ICAFApiConfigRequestPrefix_");
    }


    public final void showSkipPopup() {
        // Any previous popup is dismissed before it is replaced, so it is not left on screen.
        if (this.skipPopWindow != null && this.skipPopWindow.isShowing()) {
            this.skipPopWindow.dismiss();
        }

        this.skipPopWindow = new ICAFSkipHistoryPopWindow(getContext(), SkipItemBuilder.buildListActions());
        this.skipPopWindow.setItemClickListener(this::onSkipPopupItemSelected);
        this.skipPopWindow.setPopupGravityMode(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR);
        this.skipPopWindow.showPopupWindow(this.titleBar.getRightIconByScaleHome());
    }

    private void onSkipPopupItemSelected(View view, int mode) {
        // With no records there is nothing to select, so the mode is not changed.
        if (this.heights.isEmpty()) {
            return;
        }
        // Menu codes: 1 is delete, 2 is export, 3 is compare. Any other code keeps the current
        // mode but still clears the checks below.
        if (mode == 2) {
            this.recordMode = ICAFCommonHistoryRecordMode.EXPORT;
        }
        if (mode == 1) {
            this.recordMode = ICAFCommonHistoryRecordMode.DELETE;
        }
        if (mode == 3) {
            this.recordMode = ICAFCommonHistoryRecordMode.COMPARE;
        }
        this.checkedItems.clear();
        this.adapter.setRecordMode(this.recordMode);
        this.applyRecordMode(this.recordMode);
        this.updateButtons();
    }

    //显示导出弹窗
    public final void showSelectDialog() {
        // The export dialog is created once and reused; type 3 is passed to it.
        if (this.selectDialog == null) {
            this.selectDialog = new DataExportDialog(this, 3);
        }
        if (this.selectDialog.isShowing()) {
            this.selectDialog.dismiss();
        }
        List<ExpandableItem> data = adapter.getCheckedItems();
        ArrayList<ICAFHeight> list = new ArrayList<>();
        for (ExpandableItem datum : data) {
            list.add((ICAFHeight) datum.getData());
        }
        this.selectDialog.setCallback(this::onSelectDialogResult);
        this.selectDialog.setHeights(list);
        this.selectDialog.show();
    }

    private void onSelectDialogResult(int code, Object data) {
        // Code 1 rebuilds the list from the cache and returns to the mode chosen by historyFlag.
        if (code == 1) {
            reloadHistory();
        }
    }

    @Override
    public void onItemClick(View view, int position) {

        if (this.recordMode == ICAFCommonHistoryRecordMode.NORMAL) {
            ExpandableItem item = adapter.getItem(position);
            // Headers (type 2) have no record to open. Header clicks also arrive here through the
            // adapter.
            if (item.getViewType() == 2) {
                return;
            }
            Serializable data = (Serializable) item.getData();
            RouterManager.getInstance().build("/ic_common/page/device_ruler_height_data_detail")
                    .withSerializable("PAGE_TRANSPORT_VALUE_HEIGHT", data)
                    .navigation();

        } else {
            // This runs before onItemSelectionChanged refreshes checkedItems, so it counts the
            // list as it stands at this point.
            this.compareButton.setEnabled(this.countCheckedItems() == 2);
            onItemSelectionChanged(position);
        }

    }

    /**
     * Counts checked entries whose selected flag is false. Headers are built with the flag set to
     * true and record rows are not, so in practice this counts checked record rows.
     */
    public int countCheckedItems() {
        if (this.checkedItems == null) {
            return 0;
        }
        int i = 0;
        for (ExpandableItem item : this.checkedItems) {
            if (!item.getSelected()) {
                i++;
            }
        }
        return i;
    }

    public final void updateButtons() {
        // Red marks a destructive delete, and the primary colour is used for export. The colour
        // only changes while something is checked.
        if (adapter.hasCheckedItems()) {
            if (recordMode == ICAFCommonHistoryRecordMode.DELETE) {
                deleteButton.setBgColor(ResourceUtils.getColor(R.color.icm_red_FF6363));
            } else {
                deleteButton.setBgColor(ResourceUtils.getColor(R.color.colorPrimaryHeight));

            }
        }
        deleteButton.setEnabled(adapter.hasCheckedItems());
        // The select-all icon shows as checked only when both lists are non-empty and every
        // selectable row is checked.
        boolean allChecked = this.checkedItems.containsAll(this.selectableItems);
        if (this.checkedItems.isEmpty() || this.selectableItems.isEmpty() || !allChecked) {
            ViewStyler.setHeightCheckIcon(false, claimCheckbox);
        } else {
            ViewStyler.setHeightCheckIcon(true, claimCheckbox);
        }
    }

    public void onItemSelectionChanged(int position) {
        checkedItems = adapter.getCheckedItems();
        updateButtons();
    }


    public final void loadHeightData() {
        heights.clear();
        heights.addAll(ICAFCommonlyCenter.getInstance().getListAllHeightData());
        // Sorts by descending measure time; the long difference is narrowed to int before it is
        // returned.
        Collections.sort(heights, (o1, o2) -> (int) (o2.getMeasure_time() - o1.getMeasure_time()));
    }

    public final void buildDisplayList() {
        LogManager.verbose(getPageTag(), TAG, "transformList()");
        this.mList.clear();
        for (int i = 0; i < this.heights.size(); i++) {
            ICAFHeight ruleTrain = this.heights.get(i);
            String formatDate = DateUtils2.formatDate(ruleTrain.getMeasure_time());
            //如果当前item的日期与前一个item日期相同
            if (!this.mList.isEmpty() && this.mList.get(this.mList.size() - 1).getLabel().equals(formatDate)) {
                //获取上一个item，通过其position关联到所属header
                ExpandableItem lastHeader = this.mList.get(this.mList.size() - 1);
                ExpandableItem afcHistoryChild = new ExpandableItem();
                afcHistoryChild.setLabel(formatDate);
                afcHistoryChild.setData(ruleTrain);
                // position is the header's index while the list is being built. The leading gaps
                // are inserted afterwards, so the index is only meant for this loop.
                afcHistoryChild.setPosition(lastHeader.getPosition());
                this.mList.get(lastHeader.getPosition()).getChildren().add(afcHistoryChild);
                // The row shape depends on its neighbours. A following record on the same day
                // makes this row a middle row (802); otherwise it is the bottom row (803).
                if (i != this.heights.size() - 1
                        && DateUtils2.formatDate(this.heights.get(i + 1).getMeasure_time()).equals(formatDate)) {
                    afcHistoryChild.setViewType(802);//中间
                } else {
                    afcHistoryChild.setViewType(803);//下圆角
                }
                selectableItems.add(afcHistoryChild);
                this.mList.add(afcHistoryChild);
            } else {
                // A new date starts a group: a header, then its first record row.
                ExpandableItem header = new ExpandableItem();
                header.setLabel(formatDate);
                header.setChildren(new ArrayList<>());
                // Headers are flagged as selected. countCheckedItems and findSelectedDayPosition
                // use this flag to tell them apart from record rows.
                header.setSelected(true);
                header.setViewType(2);//header
                this.mList.add(header);
                //记录该header在mList的下标,方便与child关联
                header.setPosition(this.mList.size() - 1);
                ExpandableItem firstChild = new ExpandableItem();
                firstChild.setPosition(header.getPosition());
                firstChild.setLabel(formatDate);
                firstChild.setData(ruleTrain);
                // A first row followed by more rows on the same day gets the top shape (801); a
                // lone row gets the single shape (804). For example, two records on one day give
                // 801 then 803, and one record gives 804.
                if (i != this.heights.size() - 1
                        && DateUtils2.formatDate(this.heights.get(i + 1).getMeasure_time()).equals(formatDate)) {
                    firstChild.setViewType(801);//上圆角
                } else {
                    firstChild.setViewType(804);//单个圆角
                }
                header.getChildren().add(firstChild);
                selectableItems.add(firstChild);
                this.mList.add(firstChild);
            }
        }
        // The same gap item is added four times, two at the start and two at the end, as padding
        // (view type 4).
        ExpandableItem normalExpandableItem = new ExpandableItem();
        normalExpandableItem.setViewType(4);
        mList.add(0, normalExpandableItem);
        mList.add(0, normalExpandableItem);
        mList.add(normalExpandableItem);
        mList.add(normalExpandableItem);
    }

    public final void refreshAdapter() {
        // The adapter is created on the first call and fed new data after that. The activity is
        // registered as its click listener.
        if (adapter == null) {
            adapter = new ICAFHeightHistoryAdapter(this, mList);
            adapter.setLongClickListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.replaceData(mList);
        }
    }

    public final void scrollToInitialHeight() {
        if (initialHeight == null) return;
        int position = findSelectedDayPosition();
        // Cleared before the lookup so that later query responses do not scroll again.
        initialHeight = null;
        if (position == -1) return;
        LogManager.verbose(getPageTag(), TAG, "moveToDayOrMonthOrYearFirst() move position:" + position);
        recyclerView.scrollToPosition(position);
    }

    /**
     * Returns the index in mList of the header whose date matches initialHeight's date, or -1.
     * Only headers pass the selected-flag test.
     */
    public final int findSelectedDayPosition() {
        String selectedDate = DateUtils2.formatDate(initialHeight.getMeasure_time());
        int selectedDayPositionPosition = -1;
        if (mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                ExpandableItem item = mList.get(i);
                if (!item.getSelected() || !selectedDate.equals(item.getLabel())) {
                    continue;
                }
                selectedDayPositionPosition = i;
                break;
            }
        }
        return selectedDayPositionPosition;
    }

    public final void applyRecordMode(ICAFCommonHistoryRecordMode mode) {
        switch (mode) {
            case NORMAL:
                this.titleBar.setLeftText(TranslatedStrings.getStringById(R.string.scale_history_history_record));
                break;
            case DELETE:
                this.titleBar.setLeftText(TranslatedStrings.getStringById(R.string.scale_history_delete_record));
                deleteButton.setText(TranslatedStrings.getStringById(R.string.common_delete));
                compareLayout.setVisibility(View.GONE);
                exportLayout.setVisibility(View.VISIBLE);
                break;
            case COMPARE:
                this.titleBar.setLeftText(TranslatedStrings.getStringById(R.string.scale_history_compare_record));
                deleteButton.setText(TranslatedStrings.getStringById(R.string.common_delete));
                compareLayout.setVisibility(View.VISIBLE);
                exportLayout.setVisibility(View.GONE);
                compareButton.setEnabled(this.countCheckedItems() == 2);
                break;
            case USER_SELECT_COMPARE:
                this.titleBar.setLeftText(TranslatedStrings.getStringById(R.string.scale_home_compare_setting));
                break;
            case EXPORT:
                deleteButton.setText(TranslatedStrings.getStringById(R.string.common_export));
                this.titleBar.setLeftText(TranslatedStrings.getStringById(R.string.scale_history_export_record));
                compareLayout.setVisibility(View.GONE);
                exportLayout.setVisibility(View.VISIBLE);
                break;
        }
        // Outside normal mode the back icon becomes a close icon, the menu icon is hidden and the
        // bottom bar is shown.
        this.titleBar.setLeftIconImage(mode == ICAFCommonHistoryRecordMode.NORMAL ? R.mipmap.icm_icon_back_black : R.mipmap.icm_icon_close);
        this.titleBar.setRightIconVisibility(mode == ICAFCommonHistoryRecordMode.NORMAL);
        this.bottomLayout.setVisibility(mode == ICAFCommonHistoryRecordMode.NORMAL ? View.GONE : View.VISIBLE);
    }

    public final void reloadHistory() {
        // Cleared because buildDisplayList only appends to it.
        selectableItems.clear();
        recordMode = historyFlag == 2 ? ICAFCommonHistoryRecordMode.COMPARE : ICAFCommonHistoryRecordMode.NORMAL;
        historyFlag = 0;
        // Setting the mode on the adapter also clears its checks before the list is rebuilt.
        adapter.setRecordMode(recordMode);
        loadHeightData();
        buildDisplayList();
        refreshAdapter();
        applyRecordMode(recordMode);
        // An empty history swaps the content for the no-data view.
        setContentVisible(heights.size() > 0);
    }

    public final void setContentVisible(boolean visible) {
        contentLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        noDataLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // In delete, export or compare mode, back leaves the mode and stays on the page. In normal
        // or user-select-compare mode it closes the page.
        if (recordMode != ICAFCommonHistoryRecordMode.NORMAL && recordMode != ICAFCommonHistoryRecordMode.USER_SELECT_COMPARE) {
            recordMode = ICAFCommonHistoryRecordMode.NORMAL;
            applyRecordMode(recordMode);
            adapter.setRecordMode(recordMode);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public String getPageTag() {
        return "RULER_HEIGHT";
    }

    @Override
    public void setThemeParams() {
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    @Override
    public void onEvent(String key, EventMessage message) {
        // Any response ends the loading state, including responses to the query.
        this.hideLoading();

        if (heightQueryKey.equals(key)) {
            reloadHistory();
            scrollToInitialHeight();
        } else if (heightDeleteKey.equals(key)) {
            hideLoading();
            if (responseSuccess(message.data)) {
                LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.ruler_height_detail_delete_success));
            }

        } else if (settingUpdateKey.equals(key)){
            Object data = message.data;
            if (!(data instanceof ICAFDBAccountSettingUpdateResponse)) return;
            ICAFDBAccountSettingUpdateResponse response = (ICAFDBAccountSettingUpdateResponse) data;
            String settingName = response.getSettingName();
            // A change to this named account setting closes the page; other settings are ignored.
            if ("UserSelectCompareWeight".equals(settingName)) {
                this.finish();
            }
        }

    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Re-applies the button texts, for example after the language changes.
        compareButton.setText(TranslatedStrings.getStringById(R.string.common_compare));
        deleteButton.setText(TranslatedStrings.getStringById(R.string.common_delete));
        selectAllText.setText(TranslatedStrings.getStringById(R.string.common_all));
    }

    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();
        // The keys are set here before subscribing. onEvent compares against them, so they must
        // not be null when events arrive.
        heightQueryKey = HeightApi.getInstance().toResponseKey(ICAFDBHeightQueryAllRequest.class.getName());
        heightDeleteKey = HeightApi.getInstance().toResponseKey(ICAFNetworkHeightDeleteRequest.class.getName());
        settingUpdateKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFDBAccountSettingUpdateResponse.class.getName());

        EventBus.getInstance().subscribe(heightQueryKey, this);
        EventBus.getInstance().subscribe(heightDeleteKey, this);
        EventBus.getInstance().subscribe(settingUpdateKey, this);
    }
    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();
        // Uses the same keys that were built at registration.
        EventBus.getInstance().unsubscribe(heightQueryKey, this);
        EventBus.getInstance().unsubscribe(heightDeleteKey, this);
        EventBus.getInstance().unsubscribe(settingUpdateKey, this);
    }

}
