/*
 * A popup offering delete, compare and export, each of which switches the shared history mode.
 * Every option click goes to onModeClick, which maps the clicked view's id to a mode. If that mode
 * differs from the current one, it clears the shared checked list and stores the new mode, posting
 * an event after each step, so attached history widgets redraw. It then always posts a
 * DismissPopupEvent carrying this view. setCheckedItems and setMode must be called before any
 * click.
 */
package cn.galvilio.ui.history.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.history.model.ICAFWeightHistoryRecordItem;
import cn.galvilio.ui.history.utils.MutableObject;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import events.CheckedItemsChangedEvent;
import events.DismissPopupEvent;
import events.RecordModeChangedEvent;

public class ICAFWeightHistoryRecordPopupWindowWidget extends ICWidget {

    //<editor-fold desc="fragment define">

    //fragment -> checked items
    public List<ICAFWeightHistoryRecordItem> checkedItems;

    // fragment -> mode
    public MutableObject<ICAFCommonHistoryRecordMode> mode;

    //</editor-fold>

    //<editor-fold desc="view define">

    // view-> delete layout
    public LinearLayout deleteLayout;

    // view -> compare layout
    public LinearLayout compareLayout;

    // view -> export layout
    public LinearLayout exportLayout;

    // view -> polygon image
    public ImageView polygonImage;

    // view -> delete text
    public ICMCommonTextView deleteText;

    // view -> compare text
    public ICMCommonTextView compareText;

    // view -> export text
    public ICMCommonTextView exportText;

    //</editor-fold>

    public ICAFWeightHistoryRecordPopupWindowWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews() {
        // widget layout
        inflate(getContext(), R.layout.icm_widget_weight_history_record_popup_window, this);

        // view
        polygonImage = findViewById(R.id.iv_polygon);
        deleteLayout = findViewById(R.id.ll_delete);
        compareLayout = findViewById(R.id.ll_compare);
        exportLayout = findViewById(R.id.ll_export);

        deleteText = findViewById(R.id.tv_delete);
        compareText = findViewById(R.id.tv_compare);
        exportText = findViewById(R.id.tv_export);

        // listener
        deleteLayout.setOnClickListener(this::onModeClick);
        compareLayout.setOnClickListener(this::onModeClick);
        exportLayout.setOnClickListener(this::onModeClick);

        // The labels are set from translated strings after inflating, so they replace whatever
        // text the layout declares.
        deleteText.setText(TranslatedStrings.getStringById(R.string.common_delete));
        compareText.setText(TranslatedStrings.getStringById(R.string.common_compare));
        exportText.setText(TranslatedStrings.getStringById(R.string.common_export));
    }

    /**
     * Sends a DismissPopupEvent whose contentView field is this popup.
     */
    public final void postShowEvent() {
        DismissPopupEvent event = new DismissPopupEvent();
        event.contentView = this;
        EventBus.getDefault().post(event);
    }

    public void onModeClick(View view) {

        ICAFCommonHistoryRecordMode nextMode = null;
        int id = view.getId();
        if (id == R.id.ll_delete) {
            nextMode = ICAFCommonHistoryRecordMode.DELETE;
        } else if (id == R.id.ll_compare) {
            nextMode = ICAFCommonHistoryRecordMode.COMPARE;
        } else if (id == R.id.ll_export) {
            nextMode = ICAFCommonHistoryRecordMode.EXPORT;
        }

        // Clicking the option that is already active changes nothing but still posts the dismiss
        // event. Clearing the list on every change means selections never carry over between
        // modes; for example, two records picked for comparing are dropped when switching to
        // export.
        if (mode.getValue() != nextMode) {
            checkedItems.clear();
            EventBus.getDefault().post(new CheckedItemsChangedEvent());

            // The event order matters for listeners. On CheckedItemsChangedEvent, widgets redraw
            // with an empty list; on RecordModeChangedEvent, they redraw with the new mode, which
            // is already stored by then.
            mode.setValue(nextMode);
            EventBus.getDefault().post(new RecordModeChangedEvent());
        }

        postShowEvent();
    }

    public int getOffsetX() {
        // The cast requires the polygon's parent to be a LinearLayout. The result is the left
        // margin plus half the layout width; for example, a margin of 20 px and a width of 16 px
        // give 28.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) polygonImage.getLayoutParams();
        return lp.leftMargin + lp.width / 2;
    }

    public void setCheckedItems(List<ICAFWeightHistoryRecordItem> checkedItems) {
        this.checkedItems = checkedItems;
    }

    public void setMode(MutableObject<ICAFCommonHistoryRecordMode> mode) {
        this.mode = mode;
    }
}
