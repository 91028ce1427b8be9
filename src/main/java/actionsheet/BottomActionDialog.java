/*
 * Shows a full-width sheet pinned to the bottom of the window, listing string actions through
 * BottomDialogAdapter over the items list, with a title hidden until set and a cancel row. A tap
 * on a row reports to the ActionListener, then the ItemClickListener, then closes the dialog. The
 * cancel row reports through ActionListener.onCancelClick and then cancels. Every close path,
 * including a cancelling tap outside or back press, ends in the dismiss listener, which reports
 * onDismiss.
 */
package actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.dialog.BottomDialogAdapter;
import cn.galvilio.ui.utils.FontUtils;
import listener.ItemClickListener;

/**
 * Bottom action sheet: an optional title, a list of actions and a cancel row. Tapping an action
 * tells the listeners its position and closes the sheet.
 */
public class BottomActionDialog extends Dialog {
    public final TextView titleView;
    public final ListView listView;
    public final TextView cancelView;
    public final View cancelDivider;
    /**
     * Backing list handed to the adapter at construction; setItems refills this same list in
     * place, so the field is final and never replaced.
     */
    public final List<String> items = new ArrayList<>();
    public BottomDialogAdapter adapter;
    public ActionListener actionListener;
    public ItemClickListener itemClickListener;

    public BottomActionDialog(Context context) {
        super(context, androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert);
        // The content view must be set before the findViewById calls below, or they would find
        // nothing.
        setContentView(cn.ajido.ajidohealth.R.layout.icm_dialog_bottom_action);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(cn.ajido.ajidohealth.R.style.ic_bottom_dialog_style);
        titleView = findViewById(cn.ajido.ajidohealth.R.id.tv_title);
        listView = findViewById(cn.ajido.ajidohealth.R.id.lv_content);
        cancelView = findViewById(cn.ajido.ajidohealth.R.id.tv_cancel);
        cancelDivider = findViewById(cn.ajido.ajidohealth.R.id.view_stand);
        FontUtils.applyFont(titleView, "fonts/GravityBold.otf");
        FontUtils.applyFont(cancelView, "fonts/GravityBold.otf");
        // Hidden until setTitle receives a non-empty string.
        titleView.setVisibility(View.GONE);
        adapter = new BottomDialogAdapter(context, items);
        listView.setAdapter(adapter);
        // Row clicks pass the tapped row view and its position in items.
        listView.setOnItemClickListener((parent, view, position, id) -> onActionClick(view, position));
        cancelView.setOnClickListener(view -> onCancelClick());
        // Runs on every close: after an action tap, after cancel, and after a tap outside or back
        // press that cancels the dialog.
        setOnDismissListener(dialog -> {
            if (actionListener != null) {
                actionListener.onDismiss();
            }
        });
    }

    /**
     * Both listeners get the same position, actionListener first, and either may be null. The
     * sheet closes even with no listener set: a tap on position 2 reports 2 to both, then
     * onDismiss follows.
     */
    private void onActionClick(View view, int position) {
        if (actionListener != null) {
            actionListener.onActionClick(view, position);
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, position);
        }
        dismiss();
    }

    /**
     * Only the cancel row reaches onCancelClick; a tap outside or a back press cancels without
     * calling it, so those closes are seen only through onDismiss.
     */
    private void onCancelClick() {
        if (actionListener != null) {
            actionListener.onCancelClick();
        }
        cancel();
    }

    /**
     * A null list empties the sheet rather than failing. The entries are copied into items, so
     * later changes to the caller's list are not shown until the next call.
     */
    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    public void setActions(List<String> list) {
        setItems(list);
    }

    /**
     * Null and empty text both hide the title row, since TextUtils.isEmpty treats them alike.
     */
    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setActionTitle(String title) {
        setTitle(title);
    }

    public void setCancelText(String text) {
        cancelView.setText(text);
    }

    /**
     * The divider is hidden and shown together with the cancel row; the null check covers a layout
     * without it.
     */
    public void setShowCancel(boolean show) {
        cancelView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (cancelDivider != null) {
            cancelDivider.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * When enabled, a tap outside cancels the sheet, which fires onDismiss but not onCancelClick.
     */
    public void setOutsideTouchable(boolean touchable) {
        setCanceledOnTouchOutside(touchable);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Callers override the names they like: onActionClick defaults to onItemClick and
     * onCancelClick to onCancel.
     */
    public interface ActionListener {
        /**
         * Default target of onActionClick, so a listener overriding only this still receives
         * action taps.
         */
        default void onItemClick(View view, int position) {
        }

        default void onActionClick(View view, int position) {
            onItemClick(view, position);
        }

        default void onCancel() {
        }

        /**
         * Routes to onCancel, so overriding either name works; if both are overridden, onCancel
         * runs only when onCancelClick calls it.
         */
        default void onCancelClick() {
            onCancel();
        }

        default void onDismiss() {
        }
    }
}
