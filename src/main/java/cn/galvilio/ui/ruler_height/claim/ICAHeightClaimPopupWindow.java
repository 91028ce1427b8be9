/*
 * A popup with delete, compare and export options that switch a shared record mode. A click
 * compares the chosen mode with the value in the shared MutableObject. If it differs, the popup
 * empties the shared checked list, posts a checked-items event, stores the new mode and posts a
 * mode-changed event, in that order. A dismiss event carrying this view is posted whether or not
 * the mode changed. setMode and setCheckedItems must be called before any click, because
 * onOptionClick reads both fields.
 */
package cn.galvilio.ui.ruler_height.claim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.history.utils.MutableObject;
import cn.galvilio.ui.history.widget.ICWidget;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.uikit.ICMCommonTextView;

import events.CheckedItemsChangedEvent;
import events.DismissPopupEvent;
import events.RecordModeChangedEvent;

import java.util.List;

public class ICAHeightClaimPopupWindow extends ICWidget {

    public ImageView polygonImage;
    public LinearLayout deleteLayout;
    public LinearLayout compareLayout;
    public LinearLayout exportLayout;
    public ICMCommonTextView deleteText;
    public ICMCommonTextView compareText;
    public ICMCommonTextView exportText;
    public MutableObject<ICAFCommonHistoryRecordMode> mode;
    public List<ICAFHeightClaimItem> checkedItems;

    public ICAHeightClaimPopupWindow(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews() {
        // The layout is inflated into this view itself. All three options share one click handler,
        // which tells them apart by view id.
        View.inflate(getContext(), R.layout.icm_widget_weight_history_record_popup_window, this);
        polygonImage = findViewById(R.id.iv_polygon);
        deleteLayout = findViewById(R.id.ll_delete);
        compareLayout = findViewById(R.id.ll_compare);
        exportLayout = findViewById(R.id.ll_export);
        deleteText = findViewById(R.id.tv_delete);
        compareText = findViewById(R.id.tv_compare);
        exportText = findViewById(R.id.tv_export);
        deleteLayout.setOnClickListener(this::onOptionClick);
        compareLayout.setOnClickListener(this::onOptionClick);
        exportLayout.setOnClickListener(this::onOptionClick);
        deleteText.setText(ResourceUtils.getString(R.string.common_delete));
        compareText.setText(ResourceUtils.getString(R.string.common_compare));
        exportText.setText(ResourceUtils.getString(R.string.common_export));
    }

    /**
     * Subscribers receive this view as contentView, so they can tell which popup the event came
     * from.
     */
    public final void postSelfEvent() {
        DismissPopupEvent event = new DismissPopupEvent();
        event.contentView = this;
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }

    public void onOptionClick(View view) {

        ICAFCommonHistoryRecordMode mode = null;
        // A view with any other id leaves the local mode null. In that case the shared mode is set
        // to null unless it is null already.
        switch (view.getId()) {
            case R.id.ll_delete:
                mode = ICAFCommonHistoryRecordMode.DELETE;
                break;
            case R.id.ll_compare:
                mode = ICAFCommonHistoryRecordMode.COMPARE;
                break;
            case R.id.ll_export:
                mode = ICAFCommonHistoryRecordMode.EXPORT;
                break;
        }

        // Picking the option that is already active keeps the current selection. The clear is
        // posted before the mode change, so listeners of the mode event see an empty selection.
        if (this.mode.getValue() != mode) {
            // Empties the list in place, so every holder of this same list reference sees it
            // empty.
            checkedItems.clear();
            org.greenrobot.eventbus.EventBus.getDefault().post(new CheckedItemsChangedEvent());
            this.mode.setValue(mode);
            org.greenrobot.eventbus.EventBus.getDefault().post(new RecordModeChangedEvent());

        }
        postSelfEvent();
    }

    /**
     * 图片中多边形的位置
     */
    public int getOffsetX() {
        // The polygon's layout params must be LinearLayout params, or this cast throws. With
        // leftMargin 40 and width 24 the result is 52, the polygon's centre. If width is
        // WRAP_CONTENT (-2), the result is leftMargin - 1.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) polygonImage.getLayoutParams();
        return params.leftMargin + params.width / 2;
    }

    public void setCheckedItems(List<ICAFHeightClaimItem> checkedItems) {
        this.checkedItems = checkedItems;
    }

    public void setMode(MutableObject<ICAFCommonHistoryRecordMode> mode) {
        this.mode = mode;
    }
}
