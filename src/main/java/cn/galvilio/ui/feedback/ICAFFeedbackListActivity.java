/*
 * Lists the current account's feedback records and offers an edit mode for deleting several at
 * once. Data does not come back from calls directly: initData starts a local query, and the
 * results, like the delete responses, arrive through EventBus events whose keys
 * registerTranslationListener computes and subscribes to, and onEvent handles them by key.
 * Selection lives in each record's select flag, which the adapter reads. Deletion runs select,
 * confirm dialog, remote delete by feedback number, and then, on a successful response, removal
 * from FeedbackCenter's list plus a local delete for each number. Back first leaves edit mode and
 * only finishes the page outside it.
 */
package cn.galvilio.ui.feedback;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.api.FeedbackApi;
import app.adapter.RecyclerItemBinder;
import app.dialog2.JudgementDialog;
import app.event.EventBus;
import app.event.EventMessage;
import app.feedback.FeedbackCenter;
import app.style.StyleBuilder;
import app.style.StyleSet;
import app.ui.style.ViewStyler;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.feedback.db.request.ICAFDBFeedbackListQueryRequest;
import cn.galvilio.center.feedback.db.response.ICAFDBFeedbackInsertOrUpdateResponse;
import cn.galvilio.center.feedback.entity.ICAFFeedback;
import cn.galvilio.center.feedback.request.ICAFNetworkFeedbackDeleteRequest;
import cn.galvilio.center.user.entity.ICAFAccount;
import cn.galvilio.ui.adapter.divider.ICMDividerItemDecoration;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMSvgImageView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import router.RouterManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈列表页面
 */
@Route(path = "/ic_common/page/feedback_list")
public class ICAFFeedbackListActivity extends ICMInitBaseActivity implements RecyclerItemBinder {
    public RecyclerView listView;
    public ICAFFeedbackListAdapter adapter;

    //bottom栏
    public RelativeLayout bottomBar;
    public ICMCommonTextView selectAllText;

    public ICMTextButton deleteButton;
    public ICMSvgImageView selectAllIcon;

    //title
    public ICMTitleBar titleBar;
    /**
     * Decides whether a row tap toggles selection or opens the detail page, and whether back
     * finishes the page.
     */
    public boolean editMode;
    /**
     * Set only by select-all, from the items' current state.
     */
    public boolean allSelected;

    //网络请求回执
    public String deleteRequestId;
    public String queryRequestId;
    public String insertOrUpdateRequestId;

    // 主题色
    public int themeColor = ViewStyler.getPrimaryColor();

    /**
     * The records selected when delete was confirmed, kept so onEvent can remove those same
     * objects from FeedbackCenter's list after the server reports success.
     */
    public List<ICAFFeedback> feedbacks;
    /**
     * Cleared and refilled on each confirmation, then used both for the remote delete request and
     * for the per-number local deletes after success.
     */
    public final ArrayList<String> selectedFeedbackNos = new ArrayList<>();

    /**
     * 分割线
     */
    public static class ListDividerDecoration extends ICMDividerItemDecoration {

        public ListDividerDecoration(Context context) {
            super(context);
        }

        @Override
        public StyleSet getDividerSpec(int position) {
            // Draws a 0.5-wide light gray line on the top edge of every row, whatever the
            // position.
            return new StyleBuilder().setTopStyle(true, ResourceUtils.getColor(R.color.icm_gray_ef_ef), 0.5f, 0, 0).build();
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        ICAFAccount account = ICAFCommonlyCenter.getInstance().getAccount();
        // With no account, id 0 is queried; the rows only appear once the matching query event
        // reaches onEvent.
        long accountId = account == null ? 0 : account.getAccount_id();
        FeedbackApi.getInstance().queryFeedbackLocal(accountId, "ICAFApiConfigRequestPrefix_");
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        listView = findViewById(R.id.icm_rv_feedback_list);
        bottomBar = findViewById(R.id.rl_bottom);
        selectAllText = findViewById(R.id.tv_all);
        selectAllIcon = findViewById(R.id.iv_select_all);
        deleteButton = findViewById(R.id.btn_delete);
        titleBar = findViewById(R.id.title_bar);
        // The right icon is the delete icon and enters edit mode; the left back icon goes through
        // exitEditMode, which either leaves edit mode or finishes the page.
        titleBar.setLeftIconVisible(true).setRightIconResource(R.drawable.icm_icon_toolbar_black_delete)
                .setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
                    @Override
                    public void onBackClick() {
                        exitEditMode();
                    }

                    @Override
                    public void onRightTextClick() {
                        //title清除栏
                        enterEditMode();
                    }
                });
        listView.addItemDecoration(new ListDividerDecoration(this));
        // Starts empty; replaceData fills it when the query event arrives.
        adapter = new ICAFFeedbackListAdapter(this, new ArrayList<>());
        adapter.setThemeColor(themeColor);
        listView.setAdapter(adapter);

        findViewById(R.id.ll_select_all).setOnClickListener(this::onSelectAllClick);
        deleteButton.setOnClickListener(this::onDeleteClick);
        adapter.setClickListener(this);
        // Stays disabled until a selection exists; convert and toggleSelectAll update it.
        deleteButton.setEnabled(false);
    }

    @Override
    public void onBackPressed() {
        // Does not call super; exitEditMode calls finish itself when the page is not in edit mode.
        exitEditMode();
    }

    private void onSelectAllClick(View view) {
        toggleSelectAll();
    }

    private void onDeleteClick(View view) {
        showDeleteDialog();    //如果选择就出现dialog
    }

    /**
     * 列表点击事件，判断模式，跳转
     */
    @Override
    public void convert(RecyclerHolder holder, int position) {
        // In edit mode the tap flips the record's flag, and the delete button and select-all icon
        // are then recomputed from every row. For example, with 2 of 3 selected, tapping the third
        // turns the select-all icon on. Outside edit mode the record is sent whole to the detail
        // page under the key that page reads.
        ICAFFeedback feedback = adapter.getItem(position);
        if (editMode) {
            feedback.setSelect(!feedback.isSelect());
            deleteButton.setEnabled(adapter.hasSelected());
            selectAllIcon.setSelected(adapter.isAllSelected());
            adapter.notifyItemChanged(position);
        } else {
            RouterManager.getInstance().build("/ic_common/page/common_feedback_detail")
                    .withSerializable("PAGE_TRANSPORT_FEEDBACK", feedback).navigation();
        }
    }

    public final void toggleSelectAll() {
        // Based on the rows' current flags: if all are selected, everything is cleared; otherwise
        // everything is selected. With 2 of 3 selected, isAllSelected is false, so all three
        // become selected. An empty list counts as all selected, so the result is false and delete
        // stays disabled.
        allSelected = !adapter.isAllSelected();
        for (ICAFFeedback feedback : adapter.getDataList()) {
            feedback.setSelect(allSelected);
        }
        deleteButton.setEnabled(allSelected);
        selectAllIcon.setSelected(allSelected);
        adapter.notifyDataSetChanged();
    }


    /**
     * Confirming runs confirmDelete; cancelling changes nothing, so the selection and edit mode
     * stay as they were.
     */
    public final void showDeleteDialog() {
        new JudgementDialog(this).setDialogTitle(TranslatedStrings.getStringById(R.string.frame_feedback_is_delete_title))
                .setContent(TranslatedStrings.getStringById(R.string.frame_feedback_is_delete_description))
                .setRightText(TranslatedStrings.getStringById(R.string.common_delete))
                .setRightTextColor(ResourceUtils.getColor(R.color.icm_red_FF6363))
                .setRightClickListener(this::confirmDelete)
                .show();
    }

    private void confirmDelete(View v) {
        // Collects the selected records in list order and keeps their feedback numbers; with
        // nothing selected, no request is sent and no loading is shown.
        feedbacks = adapter.getSelectedFeedbacks();
        selectedFeedbackNos.clear();
        for (ICAFFeedback fb : feedbacks) {
            selectedFeedbackNos.add(fb.getFeedback_no());
        }

        if (selectedFeedbackNos.size() > 0) {
            showLoading();
            //说明网络有请求需要发送
            FeedbackApi.getInstance().deleteFeedbackRemote(selectedFeedbackNos, "ICAFApiConfigRequestPrefix_");
        }
    }

    /**
     * Restores the normal title (back icon, list title, delete icon), hides the checkboxes and
     * bottom bar, and clears every record's flag, so the next edit session starts with nothing
     * selected. Outside edit mode it closes the page.
     */
    public final void exitEditMode() {
        if (editMode) {
            editMode = false;
            titleBar.setLeftIconResource(R.mipmap.icm_icon_back_black)
                    .setLeftText(TranslatedStrings.getStringById(R.string.frame_feedback_list))
                    .setRightIconVisible(true);
            adapter.setShowCheckbox(false);

            deleteButton.setEnabled(false);
            selectAllIcon.setSelected(false);
            bottomBar.setVisibility(View.GONE);
            for (ICAFFeedback feedback : adapter.getDataList()) {
                feedback.setSelect(false);
            }
            adapter.notifyDataSetChanged();
        } else {
            finish();
        }
    }

    /**
     * Does not touch selection flags, relying on exitEditMode having cleared them.
     */
    public final void enterEditMode() {
        editMode = true;
        titleBar.setLeftIconResource(R.drawable.icm_close_icon);     //带标题的关闭；
        titleBar.setRightIconVisible(false);
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.frame_feedback_delete));
        adapter.setShowCheckbox(true);
        bottomBar.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setThemeParams() {
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        // The theme comes from the module theme parameters set on the line above, so those must be
        // set first.
        setTheme(getModuleThemeParams().getThemeResID());
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_feedback_list;
    }


    @Override
    public void onEvent(String id, EventMessage message) {
        super.onEvent(id, message);
        // Runs for every subscribed event, including query results, so the loading indicator is
        // hidden whichever response arrives.
        hideLoading();
        if (deleteRequestId.equals(id)) {
            // On an error or an unsuccessful response nothing is removed: the rows stay selected
            // and edit mode remains.
            if (message.error != null) {
                return;
            }
            if (!responseSuccess(message.data)) {
                return;
            }
            // Removes by the object references gathered in confirmDelete, then deletes each number
            // from local storage and redraws.
            FeedbackCenter.getInstance().feedbackList.removeAll(feedbacks);
            //更新本地
            for (String feedbackNo : selectedFeedbackNos) {
                FeedbackApi.getInstance().deleteFeedbackLocal(feedbackNo, "ICAFApiConfigRequestPrefix_");
            }
            adapter.notifyDataSetChanged();
        } else if (queryRequestId.equals(id)) {
            // The rows are read from FeedbackCenter's list, not from the event message.
            List<ICAFFeedback> list = FeedbackCenter.getInstance().getFeedbackList();
            adapter.replaceData(list);
        }
    }

    @Override
    public void refreshData() {
        //设置title
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.frame_feedback_list));
    }

    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();
        // Keys are derived from request class names, so a renamed class changes the key. These
        // must be set before onEvent compares against them.
        queryRequestId = FeedbackApi.getInstance().toResponseKey(ICAFDBFeedbackListQueryRequest.class.getName());
        deleteRequestId = FeedbackApi.getInstance().toResponseKey(ICAFNetworkFeedbackDeleteRequest.class.getName());
        insertOrUpdateRequestId = FeedbackApi.getInstance().toResponseKey(ICAFDBFeedbackInsertOrUpdateResponse.class.getName());

        EventBus.getInstance().subscribe(queryRequestId, this);
        EventBus.getInstance().subscribe(deleteRequestId, this);
        EventBus.getInstance().subscribe(insertOrUpdateRequestId, this);
    }

    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();
        EventBus.getInstance().unsubscribe(queryRequestId, this);
        EventBus.getInstance().unsubscribe(deleteRequestId, this);
        EventBus.getInstance().unsubscribe(insertOrUpdateRequestId, this);
    }
}
