/*
 * Renders one date group of unclaimed height records: a header with the date and a group checkbox,
 * above a single ICAFHeightClaimItemWidget that initViews creates and getRecordItemWidget exposes.
 * The owner supplies the group, the shared mode holder and the shared checked list through the
 * setters. All three must be set before the view is attached, because onAttachedToWindow binds the
 * date and checkbox from them. Header clicks select or clear the whole group in the shared list
 * and post CheckedItemsChangedEvent. That event and RecordModeChangedEvent both re-run
 * updateCheckbox, so the header icon follows selection changes made anywhere.
 */
package cn.galvilio.ui.ruler_height.claim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.history.utils.MutableObject;
import cn.galvilio.ui.history.widget.ICWidget;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import events.CheckedItemsChangedEvent;
import events.RecordModeChangedEvent;

import java.util.List;

public class ICAFHeightClaimGroupItemWidget extends ICWidget {
    public TextView dateText;
    public ImageView checkboxImage;

    public LinearLayout headerLayout;

    public LinearLayout containerLayout;
    public ICAFHeightClaimItemWidget itemWidget;
    public ICAFHeightClaimGroupItem groupItem;

    /**
     * 由父页面传递，可能被外界修改
     */
    public MutableObject<ICAFCommonHistoryRecordMode> mode;
    /**
     * 由父页面传递，可能被外界修改
     */
    public List<ICAFHeightClaimItem> checkedItems;


    public boolean bfrTvGone;

    public ICAFHeightClaimGroupItemWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews() {
        // The row widget is built before the group layout is inflated and is then placed into
        // ll_container at full width, so each group view holds exactly this one row.
        itemWidget = new ICAFHeightClaimItemWidget(getContext(), null);

        inflate(getContext(), R.layout.icm_widget_history_record_group_item2, this);

        containerLayout = findViewById(R.id.ll_container);
        containerLayout.addView(itemWidget, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        checkboxImage = findViewById(R.id.iv_checkbox_group);
        dateText = findViewById(R.id.tv_date);
        headerLayout = findViewById(R.id.ll_header);

        headerLayout.setOnClickListener(this::onHeaderClick);
    }

    public final void bindDate() {
        dateText.setText(groupItem.date);
    }

    public final void updateCheckbox() {
        switch (mode.getValue()) {
            case NORMAL:
            case COMPARE:
            case USER_SELECT_COMPARE:
                // 非选择模式，隐藏复选框
                checkboxImage.setImageResource(R.drawable.img_checkbox_normal);
                checkboxImage.setVisibility(View.GONE);
                break;
            case DELETE:
            case EXPORT:
            case CLAIM:
                // The group shows as checked only when both lists are non-empty and every group
                // item is in checkedItems. The emptiness checks stop an empty group from looking
                // checked, since containsAll of an empty list is true.
                if (checkedItems.isEmpty() || groupItem.items.isEmpty() ||
                        !checkedItems.containsAll(groupItem.items)) {
                    checkboxImage.setImageResource(R.drawable.img_checkbox_normal);
                } else {
                    checkboxImage.setImageResource(R.drawable.ic_icm_svg_height_check);
                }
                checkboxImage.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }




    /**
     * In the selection modes a header click acts on the whole group at once. For example, with
     * group [a, b] and only a checked, the click adds b; with both checked, it removes both. Other
     * modes, including USER_SELECT_COMPARE, ignore header clicks.
     */
    public void onHeaderClick(View view) {
        switch (mode.getValue()) {
            case DELETE:
            case EXPORT:
            case CLAIM:
                if (checkedItems.containsAll(groupItem.items)) {
                    // 都已选中，取消选择
                    checkedItems.removeAll(groupItem.items);
                } else {
                    // 否则设置为选中
                    for (ICAFHeightClaimItem item : groupItem.items) {
                        // The contains check keeps each item at most once in the shared list.
                        if (!checkedItems.contains(item)) {
                            checkedItems.add(item);
                        }
                    }
                }
                // Posting the event, rather than redrawing directly, lets every subscriber of
                // CheckedItemsChangedEvent, this widget included, recompute from the changed list.
                EventBus.getDefault().post(new CheckedItemsChangedEvent());
                break;
            case NORMAL:
            case COMPARE:
            default:
                break;
        }
    }


    public ICAFHeightClaimItemWidget getRecordItemWidget() {
        return itemWidget;
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (isInEditMode()) {
            return;
        }

        bindDate();
        updateCheckbox();
    }


    @Subscribe
    public void onWeightHistoryRecordCheckedItemsChanged(CheckedItemsChangedEvent event) {
        updateCheckbox();
    }

    @Subscribe
    public void onWeightHistoryRecordModeChanged(RecordModeChangedEvent event) {
        updateCheckbox();
    }

    public void setGroupItem(ICAFHeightClaimGroupItem realGroupItem) {
        this.groupItem = realGroupItem;
    }

    public void setMode(MutableObject<ICAFCommonHistoryRecordMode> mode) {
        this.mode = mode;
    }

    /**
     * Stores the caller's list reference, so header clicks change that same list rather than a
     * copy.
     */
    public void setCheckedItems(List<ICAFHeightClaimItem> checkedItems) {
        this.checkedItems = checkedItems;
    }

    public void setBfrTvGone(boolean bfrTvGone) {
        this.bfrTvGone = bfrTvGone;
    }
}
