/*
 * Renders a dated group header with a group-level checkbox above a single child record-item widget
 * in the weight history list. The caller shares the checkedItems list and the mode holder with
 * this widget, the child item and the popup, and also supplies the group. All of these setters
 * must run before attach, because onAttachedToWindow reads them. In delete, export or claim mode,
 * a header click checks or unchecks every item of the group in the shared list and posts
 * CheckedItemsChangedEvent. Every attached widget then redraws its checkbox from the shared state,
 * both on that event and on RecordModeChangedEvent.
 */
package cn.galvilio.ui.history.widget;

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
import cn.galvilio.ui.history.model.ICAFWeightHistoryRecordGroupItem;
import cn.galvilio.ui.history.model.ICAFWeightHistoryRecordItem;
import cn.galvilio.ui.history.utils.MutableObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import events.CheckedItemsChangedEvent;
import events.RecordModeChangedEvent;

public class ICAFWeightHistoryRecordGroupItemWidget2 extends ICWidget {

    //<editor-fold desc="fragment define">

    //fragment -> checked items
    public List<ICAFWeightHistoryRecordItem> checkedItems;

    // fragment -> group item
    public ICAFWeightHistoryRecordGroupItem groupItem;

    // fragment -> mode
    public MutableObject<ICAFCommonHistoryRecordMode> mode;

    // fragment -> bfr tv gone
    public boolean bfrTvGone;

    // widget -> item
    public ICAFWeightHistoryRecordItemWidget2 itemWidget;

    //</editor-fold>

    //<editor-fold desc="view define">

    // view-> date text
    public TextView dateText;

    // view -> checkbox image
    public ImageView checkboxImage;

    // view -> sub header layout
    public LinearLayout headerLayout;

    // view -> item container layout
    public LinearLayout itemContainer;

    //</editor-fold>

    public ICAFWeightHistoryRecordGroupItemWidget2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews() {
        // sub widget
        itemWidget = new ICAFWeightHistoryRecordItemWidget2(getContext(), null);

        // widget layout
        inflate(getContext(), R.layout.icm_widget_history_record_group_item2, this);

        // view
        itemContainer = findViewById(R.id.ll_container);
        // The child item widget is created before inflating and then added to the container at
        // full width. getRecordItemWidget exposes it so that its item, mode and checked list can
        // be set through its own setters.
        itemContainer.addView(itemWidget, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        checkboxImage = findViewById(R.id.iv_checkbox_group);
        dateText = findViewById(R.id.tv_date);
        headerLayout = findViewById(R.id.ll_header);

        // listener
        headerLayout.setOnClickListener(this::onHeaderClick);
    }

    public final void updateDate() {
        dateText.setText(groupItem.date);
    }

    public final void updateCheckbox() {
        // Normal, compare and user-select-compare modes reset the group checkbox to level 0 and
        // hide it, so only the multi-select modes show a group checkbox.
        switch (mode.getValue()) {
            case NORMAL:
                checkboxImage.setImageLevel(0);
                checkboxImage.setVisibility(GONE);
                break;
            case COMPARE:
                checkboxImage.setImageLevel(0);
                checkboxImage.setVisibility(GONE);
                break;
            case USER_SELECT_COMPARE:
                checkboxImage.setImageLevel(0);
                checkboxImage.setVisibility(GONE);
                break;
            case DELETE:
            case EXPORT:
            case CLAIM:
                // checked only when every item of the group is checked
                if (! checkedItems.isEmpty()
                        && !groupItem.items.isEmpty()
                        && checkedItems.containsAll(groupItem.items)) {
                    // The isEmpty guards matter because containsAll is true for an empty group, so
                    // an empty group shows level 0 rather than 1. For group [a, b], checked [a]
                    // gives level 0, while checked [a, b, c] gives level 1.
                    checkboxImage.setImageLevel(1);
                } else {
                    checkboxImage.setImageLevel(0);
                }
                checkboxImage.setVisibility(VISIBLE);
                break;
            default:
                // no-op
        }
    }

    public void onHeaderClick(View view) {
        switch (mode.getValue()) {
            case NORMAL:
                break;
            case DELETE:
            case EXPORT:
            case CLAIM:
                // Whole-group toggle: if every group item is already checked, all of them are
                // removed; otherwise only the missing ones are added, so the list gains no
                // duplicates. For example, checked [a] with group [a, b] adds b, and a second
                // click removes both. An empty group counts as all checked, so its click removes
                // nothing.
                if (checkedItems.containsAll(groupItem.items)) {
                    checkedItems.removeAll(groupItem.items);
                } else {
                    for (ICAFWeightHistoryRecordItem item : groupItem.items) {
                        if (! checkedItems.contains(item)) {
                            checkedItems.add(item);
                        }
                    }
                }
                // The event reaches every registered widget, this one included, and each redraws
                // its checkbox from the shared list.
                EventBus.getDefault().post(new CheckedItemsChangedEvent());
                break;
            case USER_SELECT_COMPARE:
                break;
            case COMPARE:

                break;
            default:
                // no-op
        }
    }

    public ICAFWeightHistoryRecordItemWidget2 getRecordItemWidget() {
        return itemWidget;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (! isInEditMode()) {
            updateDate();
            updateCheckbox();
        }
    }

    /**
     * This handler receives events only while the widget is attached, since ICWidget registers on
     * attach and unregisters on detach.
     */
    @Subscribe
    public void onWeightHistoryRecordCheckedItemsChanged(CheckedItemsChangedEvent event) {
        updateCheckbox();
    }

    @Subscribe
    public void onWeightHistoryRecordModeChanged(RecordModeChangedEvent event) {
        updateCheckbox();
    }

    public void setBfrTvGone(boolean bfrTvGone) {
        this.bfrTvGone = bfrTvGone;
    }

    public void setCheckedItems(List<ICAFWeightHistoryRecordItem> checkedItems) {
        this.checkedItems = checkedItems;
    }

    public void setGroupItem(ICAFWeightHistoryRecordGroupItem groupItem) {
        this.groupItem = groupItem;
    }

    /**
     * The holder is shared by reference, so a mode that the popup stores into it is seen here at
     * the next updateCheckbox.
     */
    public void setMode(MutableObject<ICAFCommonHistoryRecordMode> mode) {
        this.mode = mode;
    }
}
