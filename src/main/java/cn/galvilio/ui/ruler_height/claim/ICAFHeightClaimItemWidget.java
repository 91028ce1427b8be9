/*
 * Renders a single unclaimed height record: its time, its formatted height and unit, a selection
 * checkbox and a detail arrow, inside a shadowed frame chosen by setViewType. The item, the mode
 * holder and the checked list come in through setters and must be set before attachment, when
 * bindTexts and updateCheckbox read them. A click either opens the record's detail page in NORMAL
 * mode or edits the shared checked list according to the mode, then posts
 * CheckedItemsChangedEvent. That event and RecordModeChangedEvent re-run updateCheckbox, so the
 * icon tracks the shared state.
 */
package cn.galvilio.ui.ruler_height.claim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.history.utils.MutableObject;
import cn.galvilio.ui.history.view.ICAFTagAndResultView;
import cn.galvilio.ui.history.widget.ICWidget;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ShadowPartPadding6DpLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import events.CheckedItemsChangedEvent;
import events.RecordModeChangedEvent;

import app.ui.style.ViewStyler;

import router.RouterManager;

import java.util.List;

public class ICAFHeightClaimItemWidget extends ICWidget {
    public ShadowPartPadding6DpLayout rootLayout;
    public ImageView checkboxImage;
    public ImageView arrowImage;
    public TextView timeText;

    public ICAFTagAndResultView weightView;
    public ICAFTagAndResultView bodyFatView;
    public ConstraintLayout itemLayout;
    public ICAFHeightClaimItem item;
    /**
     * 由父页面传递，可能被外界修改
     */
    public MutableObject<ICAFCommonHistoryRecordMode> mode;

    /**
     * 由父页面传递，可能被外界修改
     */
    public List<ICAFHeightClaimItem> checkedItems;

    public boolean bfrTvGone;


    public View dividerView;

    public ICAFHeightClaimItemWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews() {
        inflate(getContext(), R.layout.icm_widget_height_claim_item_view, this);

        rootLayout = findViewById(R.id.rl_root);
        checkboxImage = findViewById(R.id.iv_checkbox);
        arrowImage = findViewById(R.id.iv_arrow);
        timeText = findViewById(R.id.tv_time);
        weightView = findViewById(R.id.v_weight);
        bodyFatView = findViewById(R.id.v_body_fat);
        itemLayout = findViewById(R.id.cl_weight_history_record_item);
        dividerView = findViewById(R.id.v_line);

        itemLayout.setOnClickListener(this::onItemClick);
    }


    /**
     * The height goes into the view held by weightView, with a translated height label;
     * bodyFatView is not filled here.
     */
    public final void bindTexts() {
        timeText.setText(item.time);
        weightView.resultText.setText(item.height);
        weightView.unitText.setText(item.heightUnit);
        weightView.tagNameText.setText(TranslatedStrings.getStringById(R.string.ruler_height_home_height));

    }

    /**
     * The icon depends on the mode. Afterwards the checkbox is shown in every mode except NORMAL,
     * and the arrow shows only in NORMAL and only when bfrTvGone is false.
     */
    public final void updateCheckbox() {
        switch (mode.getValue()) {
            case DELETE:
            case EXPORT:
            case CLAIM:
            case USER_SELECT_COMPARE:
                // USER_SELECT_COMPARE uses the plain checked/unchecked icon here; its
                // single-choice rule lives in onItemClick.
                ViewStyler.setHeightCheckIcon(checkedItems.contains(item),checkboxImage);
                break;
            case COMPARE:
                // Once two items are checked in compare mode, rows not already checked show the
                // disabled icon.
                if (checkedItems.size() >= 2 && !checkedItems.contains(item)) {
                    checkboxImage.setImageResource(R.drawable.img_checkbox_disabled);
                } else {
                    ViewStyler.setHeightCheckIcon(checkedItems.contains(item),checkboxImage);
                }
                break;
            case NORMAL:
                checkboxImage.setImageLevel(0);
                break;
        }

        checkboxImage.setVisibility(mode.getValue() == ICAFCommonHistoryRecordMode.NORMAL ? GONE : VISIBLE);
        arrowImage.setVisibility(mode.getValue() != ICAFCommonHistoryRecordMode.NORMAL || bfrTvGone ? GONE : VISIBLE);
    }


    /**
     * Each selection branch ends by posting CheckedItemsChangedEvent, even when the click changed
     * nothing, so subscribers re-read the list.
     */
    public void onItemClick(View view) {
        switch (mode.getValue()) {
            case NORMAL:
                // Opens the detail page and passes the record's origin entity; the checked list is
                // not touched.
                RouterManager.getInstance().build("/ic_common/page/device_scale_weight_data_detail")
                        .withSerializable("PAGE_TRANSPORT_ICAF_WEIGHT", item.origin)
                        .navigation();
                break;
            case DELETE:
            case EXPORT:
            case CLAIM:
                // remove returns false when the item was not checked, so one call decides the
                // toggle. With [a] checked, clicking a leaves [], and clicking b gives [a, b].
                if(!checkedItems.remove(item)){
                    checkedItems.add(item);
                }
                EventBus.getDefault().post(new CheckedItemsChangedEvent());
                break;
            case USER_SELECT_COMPARE:
                if (checkedItems.contains(item)) {
                    checkedItems.remove(item);
                } else {
                    // This mode keeps at most one checked item: picking b while a is checked
                    // replaces a with b.
                    checkedItems.clear();
                    checkedItems.add(item);
                }
                EventBus.getDefault().post(new CheckedItemsChangedEvent());
                break;
            case COMPARE:
                if (!checkedItems.remove(item)) {
                    // A third item is refused. With [a, b] checked, clicking c changes nothing,
                    // although the event is still posted; clicking a drops it and frees a slot.
                    if (checkedItems.size() < 2) {
                        // 少于两个元素的情况下，可以继续添加元素
                        checkedItems.add(item);
                    }
                }
                EventBus.getDefault().post(new CheckedItemsChangedEvent());
                break;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (isInEditMode()) {
            return;
        }

        bindTexts();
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

    public void setItem(ICAFHeightClaimItem realItem) {
        this.item = realItem;
    }

    public void setMode(MutableObject<ICAFCommonHistoryRecordMode> mode) {
        this.mode = mode;
    }

    /**
     * Stores the reference, so clicks mutate the caller's list.
     */
    public void setCheckedItems(List<ICAFHeightClaimItem> checkedItems) {
        this.checkedItems = checkedItems;
    }

    /**
     * Values 0 and 3 draw without the divider, while 1 and 2 draw with it. Any other value leaves
     * the frame and the divider as they were.
     */
    public void setViewType(int viewType) {
        switch (viewType) {
            case 0:
                rootLayout.setShadowPartStyle(0);
                dividerView.setVisibility(GONE);
                break;
            case 1:
                rootLayout.setShadowPartStyle(1);
                dividerView.setVisibility(VISIBLE);
                break;
            case 2:
                rootLayout.setShadowPartStyle(2);
                dividerView.setVisibility(VISIBLE);
                break;
            case 3:
                rootLayout.setShadowPartStyle(3);
                dividerView.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    /**
     * This only affects arrow visibility, and only from the next updateCheckbox call.
     */
    public void setBfrTvGone(boolean bfrTvGone) {
        this.bfrTvGone = bfrTvGone;
    }

}
