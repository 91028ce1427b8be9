/*
 * Shows one weight history record: its time, weight and body fat in two tag-and-result views, a
 * checkbox whose meaning depends on the mode, and an arrow. It shares the checkedItems list and
 * the mode holder with the group and popup widgets. setItem, setMode, setCheckedItems and
 * setBfrTvGone must be called before attach, where updateTexts and then updateCheckbox read them.
 * A click either opens the detail page in normal mode or edits the shared selection and posts
 * CheckedItemsChangedEvent, which makes every attached history widget redraw its checkbox.
 */
package cn.galvilio.ui.history.widget;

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
import cn.galvilio.ui.history.model.ICAFWeightHistoryRecordItem;
import cn.galvilio.ui.history.utils.MutableObject;
import cn.galvilio.ui.history.view.ICAFTagAndResultView;
import cn.galvilio.ui.utils.NumberUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ShadowPartPadding6DpLayout;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import events.CheckedItemsChangedEvent;
import events.RecordModeChangedEvent;

public class ICAFWeightHistoryRecordItemWidget2 extends ICWidget {

    //<editor-fold desc="fragment define">

    //fragment -> checked items
    public List<ICAFWeightHistoryRecordItem> checkedItems;

    // fragment -> item
    public ICAFWeightHistoryRecordItem item;

    // fragment -> mode
    public MutableObject<ICAFCommonHistoryRecordMode> mode;

    // fragment -> bfr tv gone
    public boolean bfrTvGone;

    //</editor-fold>

    //<editor-fold desc="view define">

    // view-> time text
    public TextView timeText;

    // view -> checkbox image
    public ImageView checkboxImage;

    // view -> arrow image
    public ImageView arrowImage;

    // view -> weight view
    public ICAFTagAndResultView weightView;

    // view -> body fat view
    public ICAFTagAndResultView bodyFatView;

    // view -> content layout
    public LinearLayoutCompat contentLayout;

    // view -> shadow layout
    public ShadowPartPadding6DpLayout shadowLayout;

    // view -> line
    public View dividerLine;

    //</editor-fold>

    public ICAFWeightHistoryRecordItemWidget2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews() {
        // widget layout
        inflate(getContext(), R.layout.icm_widget_history_record_item2, this);

        // view
        shadowLayout = findViewById(R.id.rl_root);
        checkboxImage = findViewById(R.id.iv_checkbox);
        arrowImage = findViewById(R.id.iv_arrow);
        timeText = findViewById(R.id.tv_time);
        weightView = findViewById(R.id.v_weight);
        bodyFatView = findViewById(R.id.v_body_fat);
        contentLayout = findViewById(R.id.cl_weight_history_record_item);
        dividerLine = findViewById(R.id.v_line);

        // listener
        contentLayout.setOnClickListener(this::onItemClick);
    }

    public final void updateTexts() {
        timeText.setText(item.time);

        weightView.tagNameText.setText(TranslatedStrings.getStringById(R.string.scale_body_index_weight));
        weightView.resultText.setText(item.weight);
        weightView.unitText.setText(item.weightUnit);

        bodyFatView.tagNameText.setText(TranslatedStrings.getStringById(R.string.scale_body_index_bfr_rate));
        // Only a body fat that parses to more than 0 is shown with a % unit. For example, "18.5"
        // shows 18.5 %, while "0" shows "- -" with an empty unit.
        double doubleBfr = NumberUtils.parseDouble(item.bodyFat, 0.0);
        bodyFatView.resultText.setText(doubleBfr > 0 ? item.bodyFat : "- -");
        bodyFatView.unitText.setText(doubleBfr > 0 ? "%" : "");

        // bfrTvGone hides the body-fat result, unit and label together with the arrow, but
        // bodyFatView itself keeps its visibility.
        bodyFatView.resultText.setVisibility(bfrTvGone ? GONE: VISIBLE);
        bodyFatView.unitText.setVisibility(bfrTvGone ? GONE: VISIBLE);
        bodyFatView.tagNameText.setVisibility(bfrTvGone ? GONE: VISIBLE);
        arrowImage.setVisibility(bfrTvGone ? GONE: VISIBLE);
    }

    public final void updateCheckbox() {
        // In delete, user-select-compare, export and claim modes, an item in the shared list gets
        // level 1 and any other item gets level 0. Normal mode always uses level 0.
        switch (mode.getValue()) {
            case NORMAL:
                checkboxImage.setImageLevel(0);
                break;
            case DELETE:
                checkboxImage.setImageLevel(checkedItems.contains(item) ? 1 : 0);
                break;
            case USER_SELECT_COMPARE:
                checkboxImage.setImageLevel(checkedItems.contains(item) ? 1 : 0);
                break;
            case EXPORT:
                checkboxImage.setImageLevel(checkedItems.contains(item) ? 1 : 0);
                break;
            case COMPARE:
                // level 2 marks an unchecked item once two items are already chosen
                int checkboxState;
                // For example, with [a, b] checked, a and b get level 1 and c gets level 2; with
                // only [a] checked, c gets level 0.
                if (checkedItems.contains(item)) {
                    checkboxState = 1;
                } else if (checkedItems.size() < 2) {
                    checkboxState = 0;
                } else {
                    checkboxState = 2;
                }

                checkboxImage.setImageLevel(checkboxState);
                break;
            case CLAIM:
                checkboxImage.setImageLevel(checkedItems.contains(item) ? 1 : 0);
                break;
            default:
                // no-op
        }

        // The checkbox shows in every mode except normal, and the arrow shows only in normal mode
        // when bfrTvGone is false, so the two never show together. Because this runs after
        // updateTexts on attach, it overrides the arrow visibility set there.
        checkboxImage.setVisibility( mode.getValue() == ICAFCommonHistoryRecordMode.NORMAL ?
                GONE : VISIBLE );

        arrowImage.setVisibility(mode.getValue() == ICAFCommonHistoryRecordMode.NORMAL && ! bfrTvGone ? VISIBLE : GONE);
    }

    public void onItemClick(View view) {
        switch (mode.getValue()) {
            case NORMAL:
                // Normal mode opens the detail page through ARouter, passing the record's origin
                // as a serializable extra. The selection is not touched and no event is posted.
                ARouter.getInstance().build("/ic_common/page/device_scale_weight_data_detail")
                        .withSerializable("PAGE_TRANSPORT_ICAF_WEIGHT", item.origin)
                        .navigation();
                break;
            case DELETE:
                // remove returns false when the item was absent, so this one check both unchecks a
                // checked item and, failing that, adds it.
                if (! checkedItems.remove(item)) {
                    checkedItems.add(item);
                }
                EventBus.getDefault().post(new CheckedItemsChangedEvent());
                break;
            case USER_SELECT_COMPARE:
                // This mode keeps at most one item. Choosing a new item clears the list first, so
                // [a] becomes [b] when b is clicked, and clicking a while it is checked leaves the
                // list empty.
                if (checkedItems.contains(item)) {
                    checkedItems.remove(item);
                } else {
                    checkedItems.clear();
                    checkedItems.add(item);
                }
                EventBus.getDefault().post(new CheckedItemsChangedEvent());
                break;
            case EXPORT:
                if (! checkedItems.remove(item)) {
                    checkedItems.add(item);
                }
                EventBus.getDefault().post(new CheckedItemsChangedEvent());
                break;
            case COMPARE:
                // at most two items can be chosen for comparison
                if (! checkedItems.remove(item)) {
                    // A third pick is ignored rather than replacing a chosen item. With [a, b]
                    // checked, clicking c changes nothing but still posts the event, and clicking
                    // a leaves [b].
                    if (checkedItems.size() < 2) {
                        checkedItems.add(item);
                    }
                }
                EventBus.getDefault().post(new CheckedItemsChangedEvent());
                break;
            case CLAIM:
                if (! checkedItems.remove(item)) {
                    checkedItems.add(item);
                }
                EventBus.getDefault().post(new CheckedItemsChangedEvent());
                break;
            default:
                // no-op
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (! isInEditMode()) {
            updateTexts();
            updateCheckbox();
        }
    }

    /**
     * Because every attached item receives this event, one click refreshes the checkboxes of all
     * visible records.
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

    public void setItem(ICAFWeightHistoryRecordItem item) {
        this.item = item;
    }

    public void setMode(MutableObject<ICAFCommonHistoryRecordMode> mode) {
        this.mode = mode;
    }

    /**
     * The view type is passed straight to the shadow layout as its style. Types 0 and 3 hide the
     * divider and types 1 and 2 show it; any other value changes nothing. It needs the views from
     * initViews, which the ICWidget constructor has already run.
     */
    public void setViewType(int viewType) {
        switch (viewType) {
            case 0:
                shadowLayout.setShadowPartStyle(0);
                dividerLine.setVisibility(View.GONE);
                break;
            case 1:
                shadowLayout.setShadowPartStyle(1);
                dividerLine.setVisibility(View.VISIBLE);
                break;
            case 2:
                shadowLayout.setShadowPartStyle(2);
                dividerLine.setVisibility(View.VISIBLE);
                break;
            case 3:
                shadowLayout.setShadowPartStyle(3);
                dividerLine.setVisibility(View.GONE);
                break;
            default:
                // no-op
        }
    }
}
