/*
 * A row view for one skip record in the history list, showing the measure time, the jump count,
 * the duration and a checkbox. setData takes a TreeNode whose data is an ICAFSkip and draws the
 * checkbox from the current mode and checked list, so setMode and setCheckedItems must come before
 * it. Taps toggle the node in the checked list in the DELETE, EXPORT and CLAIM modes and then
 * notify the listener.
 */
package cn.galvilio.ui.skip.history;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.history.view.ICAFTagAndResultView;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;

import app.units.DateUtils2;

import java.util.ArrayList;
import java.util.List;

import app.tree.TreeNode;

import listener.ItemClickListener;

import app.skip2.SkipValueHelper;

import app.ui.style.ViewStyler;

public class ICMSkipHistoryItemLayout extends RelativeLayout {

    public AppCompatImageView arrow, checkbox;
    public ICMCommonTextView timeText;
    public ICAFTagAndResultView weightView;//跳绳,
    public ICAFTagAndResultView bodyFatView;//时长,

    public ICAFCommonHistoryRecordMode mode;
    /**
     * Starts as the row's own empty list; setCheckedItems swaps in a caller's list so that several
     * rows share one selection.
     */
    public List<TreeNode> checkedItems = new ArrayList<>();
    public ItemClickListener clickListener;
    public TreeNode item;

    public ICMSkipHistoryItemLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ICMSkipHistoryItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ICMSkipHistoryItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {

        // Set before anything else so that setData and onItemClick never switch on a null mode.
        mode = ICAFCommonHistoryRecordMode.NORMAL;
        View rootView = LayoutInflater.from(context).inflate(R.layout.icm_adapter_history_skip_rope_list, this, true);
        // The whole row is clickable and routes to onItemClick.
        setOnClickListener(this::onItemClick);
        timeText = rootView.findViewById(R.id.tv_time);
        arrow = rootView.findViewById(R.id.iv_arrow);
        checkbox = rootView.findViewById(R.id.iv_checkbox);

        weightView = rootView.findViewById(R.id.v_weight);
        bodyFatView = rootView.findViewById(R.id.v_body_fat);

    }

    public void setData(Object data) {
        // A null argument leaves the row showing its previous contents.
        if (data == null) {
            return;
        }
        // Any other type of argument, or a node whose data is not an ICAFSkip, throws
        // ClassCastException here.
        item = (TreeNode) data;
        ICAFSkip owner = (ICAFSkip) item.getData();
        timeText.setText(DateUtils2.formatTimeHourMinute(owner.getMeasure_time()));

        weightView.tagNameText.setText(TranslatedStrings.getStringById(R.string.skip_activity_statistics_jumps));
        bodyFatView.tagNameText.setText(TranslatedStrings.getStringById(R.string.skip_activity_statistics_duration));

        weightView.resultText.setText(String.valueOf(owner.getSkip_count()));
        // The unit labels are cleared; the count and the formatted duration are shown without a
        // separate unit.
        weightView.unitText.setText("");
        bodyFatView.resultText.setText(SkipValueHelper.formatDurationLong(owner.getTime()));
        bodyFatView.unitText.setText("");

        checkbox.setVisibility(mode != ICAFCommonHistoryRecordMode.NORMAL ? VISIBLE : GONE);
        checkbox.setVisibility(mode != ICAFCommonHistoryRecordMode.NORMAL ? VISIBLE : GONE);

        switch (mode) {
            case NORMAL:
                checkbox.setImageLevel(0);
                break;
            case DELETE:
            case EXPORT:
            case CLAIM:
            case USER_SELECT_COMPARE:
                // These modes draw the check through ViewStyler instead of by image level. COMPARE
                // uses levels: 1 if this node is checked, 2 if two others already are, and 0
                // otherwise.
                ViewStyler.setSkipCheckIcon(checkedItems.contains(item), checkbox);
                break;
            case COMPARE:
                checkbox.setImageLevel(checkedItems.contains(item) ? 1 : checkedItems.size() >= 2 ? 2 : 0);
                break;
        }
    }

    public final void onItemClick(View v) {
        // Only DELETE, EXPORT and CLAIM change the list; in COMPARE, USER_SELECT_COMPARE and
        // NORMAL a tap only notifies the listener. The checkbox is not redrawn here, only on the
        // next setData.
        switch (mode) {
            case DELETE:
            case EXPORT:
            case CLAIM:
                if (!checkedItems.remove(item)) {
                    checkedItems.add(item);
                }
                break;
        }

        if (clickListener != null) {
            // Passes -1 instead of an adapter position.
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
}
