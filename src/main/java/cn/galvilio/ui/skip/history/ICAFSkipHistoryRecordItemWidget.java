/*
 * A history-list row that inflates a record item layout, shows a checkbox or an arrow depending on
 * the current selection mode, and toggles its bound tree node in a shared checked list when
 * tapped. The mode, checked list, listener and item all come in through setters and are read by
 * both updateCheckState and onItemClick. Because both methods switch on mode, it must be set
 * before the view attaches or is clicked, since switching on a null enum throws
 * NullPointerException. Clicks change the list but do not redraw the checkbox; that happens only
 * when updateCheckState runs again.
 */
package cn.galvilio.ui.skip.history;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.history.view.ICAFTagAndResultView;
import cn.galvilio.ui.history.widget.ICWidget;

import java.util.List;

import app.tree.TreeNode;

import listener.ItemClickListener;

/**
 * 记录item
 */
public class ICAFSkipHistoryRecordItemWidget extends ICWidget {

    public ImageView checkbox;
    public ImageView arrow;
    public TextView timeText;
    /**
     * Left and right tag-and-result views; setTitleLeft and setTitleRight write into their tag
     * text.
     */
    public ICAFTagAndResultView weightView;
    public ICAFTagAndResultView bodyFatView;
    public LinearLayoutCompat weightLayout;

    public ICAFCommonHistoryRecordMode mode;
    /**
     * Owned by the caller and changed in place on each click, so every row given the same list
     * sees one shared selection.
     */
    public List<TreeNode> checkedItems;
    public ItemClickListener clickListener;
    /**
     * Matched against checkedItems with contains and remove, so equality of TreeNode decides
     * whether this row counts as checked.
     */
    private TreeNode item;

    public ICAFSkipHistoryRecordItemWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews() {
        // Inflating with this view as root attaches the layout's children directly to the widget.
        inflate(getContext(), R.layout.icm_widget_common_record_item, this);
        checkbox = findViewById(R.id.iv_checkbox);
        arrow = findViewById(R.id.iv_arrow);
        timeText = findViewById(R.id.tv_time);
        weightView = findViewById(R.id.v_weight);
        bodyFatView = findViewById(R.id.v_body_fat);
        weightLayout = findViewById(R.id.cl_weight_history_record_item);
        // Only the weight layout area takes clicks, not the whole widget.
        weightLayout.setOnClickListener(view -> onItemClick(view));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skips data binding in the layout editor preview, where no mode or list has been set.
        if (!isInEditMode()){
            setupData();
            updateCheckState();
        }
    }

    public final void setupData() {
        // The bound item is never rendered here, so this always throws.
        throw null;
    }

    public final void updateCheckState() {
        // Image level 0 means unchecked and 1 means checked. In COMPARE mode an unchecked row gets
        // level 2 once two items are already chosen: with two other nodes checked it shows 2, with
        // one it shows 0.
        switch (mode) {
            case NORMAL:
                checkbox.setImageLevel(0);
                break;
            case DELETE:
            case EXPORT:
            case CLAIM:
            case USER_SELECT_COMPARE:
                checkbox.setImageLevel(checkedItems.contains(item) ? 1 : 0);
                break;
            case COMPARE:
                checkbox.setImageLevel(checkedItems.contains(item) ? 1 :
                        checkedItems.size() < 2 ? 0 : 2);
                break;
        }
        // The checkbox and the arrow are exclusive: NORMAL shows only the arrow, and every other
        // mode shows only the checkbox.
        checkbox.setVisibility(mode != ICAFCommonHistoryRecordMode.NORMAL ? View.VISIBLE : View.GONE);
        arrow.setVisibility(mode != ICAFCommonHistoryRecordMode.NORMAL ? View.GONE : View.VISIBLE);
    }

    public final void onItemClick(View v) {
        switch (mode) {
            case DELETE:
            case EXPORT:
            case CLAIM:
                // remove returns false when the node is absent, so this one call both unchecks
                // and, failing that, adds, which toggles membership.
                if (!checkedItems.remove(item)) {
                    checkedItems.add(item);
                }
                break;
            case USER_SELECT_COMPARE:
                // Single choice: picking a new row clears the others, so the list holds at most
                // one node in this mode.
                if (checkedItems.contains(item)){
                    checkedItems.remove(item);
                }else {
                    checkedItems.clear();
                    checkedItems.add(item);
                }
                break;
            case COMPARE:
                // Caps the selection at two. With [A, B] checked, tapping C fails the remove, size
                // is 2, and C is not added; tapping A just removes it.
                if (!checkedItems.remove(item) && checkedItems.size() < 2) {
                    checkedItems.add(item);
                }
                break;
        }

        // Runs in every mode, including NORMAL, which changes no selection.
        if (clickListener != null) {
            // The row passes -1 instead of a position, so the listener has to find the affected
            // row some other way.
            clickListener.onItemClick(v, -1);
        }
    }

    public ItemClickListener getClickListener() {
        return clickListener;
    }

    public void setCheckedItems(List<TreeNode> checkedItems) {
        this.checkedItems = checkedItems;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setMode(ICAFCommonHistoryRecordMode mode) {
        this.mode = mode;
    }

    public void setTitleLeft(String title) {
        weightView.tagNameText.setText(title);
    }

    public void setTitleRight(String title) {
        bodyFatView.tagNameText.setText(title);
    }

    public void setItem(TreeNode item) {
        this.item = item;
    }
}
