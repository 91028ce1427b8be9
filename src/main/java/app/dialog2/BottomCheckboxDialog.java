/*
 * Shows a list of strings in a full-width dialog anchored to the bottom, where rows are toggled
 * through a CheckableListAdapter, and sends an extra checkbox's state along with the selection.
 * Callers construct it with a select mode, call setItems to build the adapter, then register a
 * SelectionListener. The done view passes the adapter's selected strings and positions, plus the
 * checkbox state, to onConfirm. The cancel view calls commitSelection on the adapter and then
 * onCancel. Item clicks keep the done view enabled only while at least one position is selected.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.dialog.CheckableListAdapter;
import cn.galvilio.ui.utils.FontUtils;

import com.airbnb.lottie.R;

import java.util.List;

public class BottomCheckboxDialog extends Dialog {
   public final TextView titleView;
   public final ListView listView;
   public final TextView doneView;
   public final TextView cancelView;
   public final FrameLayout checkboxContainer;
   public final View standView;
   public final int fixedMode = 2;
   public CheckableListAdapter adapter;
   public SelectionListener listener;
   public int selectMode = 1;

   /**
    * selectMode is passed to the adapter inside setItems, so it has to be set before that call.
    * When buttonMode is 2, the cancel view and view_stand are shown; any other value hides both.
    */
   public BottomCheckboxDialog(Context context, int selectMode, int buttonMode) {
      super(context, R.style.Theme_AppCompat_Dialog_Alert);
      setContentView(cn.ajido.ajidohealth.R.layout.icm_dialog_bottom_checkbox);
      getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
      getWindow().setGravity(Gravity.BOTTOM);
      getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      getWindow().setWindowAnimations(cn.ajido.ajidohealth.R.style.ic_bottom_dialog_style);
      this.selectMode = selectMode;
      this.titleView = findViewById(cn.ajido.ajidohealth.R.id.tv_title);
      this.listView = findViewById(cn.ajido.ajidohealth.R.id.lv_content);
      this.doneView = findViewById(cn.ajido.ajidohealth.R.id.tv_done);
      this.cancelView = findViewById(cn.ajido.ajidohealth.R.id.tv_cancel);
      this.checkboxContainer = findViewById(cn.ajido.ajidohealth.R.id.fl_checkbox);
      // Kept as a local variable; the done lambda captures it so its checked state can be sent
      // with the selection.
      CheckBox checkBox = findViewById(R.id.checkbox);
      // The done view is made visible here whatever buttonMode is; setDoneText shows it again when
      // its text changes.
      doneView.setVisibility(View.VISIBLE);
      standView = findViewById(cn.ajido.ajidohealth.R.id.view_stand);
      FontUtils.applyFont(titleView, "fonts/GravityBold.otf");
      FontUtils.applyFont(doneView, "fonts/GravityBold.otf");
      FontUtils.applyFont(cancelView, "fonts/GravityBold.otf");
      FontUtils.applyFont(checkBox, "fonts/GravityNormal.otf");
      if (buttonMode == 2) {
         cancelView.setVisibility(View.VISIBLE);
         standView.setVisibility(View.VISIBLE);
      } else {
         cancelView.setVisibility(View.GONE);
         standView.setVisibility(View.GONE);
      }

      doneView.setOnClickListener(view -> onDoneClick(checkBox, view));
      cancelView.setOnClickListener(view -> onCancelClick(view));
      listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
   }

   private void onDoneClick(CheckBox checkBox, View view) {
      // Both a listener and an adapter are required; if either is missing the click does nothing
      // and the dialog stays open.
      if (this.listener != null && this.adapter != null) {
         List<String> selectedItems = this.adapter.getSelectedItems();
         List<Integer> selectedPositions = this.adapter.getSelectedPositions();
         this.listener.onConfirm(selectedItems, selectedPositions, checkBox.isChecked());
         this.dismiss();
      }
   }

   private void onCancelClick(View view) {
      if (this.adapter != null) {
         this.adapter.commitSelection();
      }
      // The dialog is dismissed only when a listener is set, while commitSelection above runs
      // whenever an adapter exists.
      if (this.listener != null) {
         this.listener.onCancel();
         this.dismiss();
      }
   }

   private void onItemClick(AdapterView parent, View view, int position, long id) {
      // Expects setItems to have run first, since the adapter is read here without a null check.
      this.adapter.toggle(position);
      // Example: toggling off the only selected row leaves an empty position list, so done stays
      // disabled until another row is picked.
      this.doneView.setEnabled(!this.adapter.getSelectedPositions().isEmpty());
   }

   public void setItems(List<String> itemList) {
      // selectMode is read only here, when the adapter is created; each call builds a new adapter,
      // so done, cancel and item clicks then act on the new one.
      this.adapter = new CheckableListAdapter(this.getContext(), itemList, this.selectMode);
      this.listView.setAdapter(this.adapter);
   }

   public void setListener(SelectionListener listener) {
      this.listener = listener;
   }

   public void setDoneText(String text) {
      this.doneView.setText(text);
      this.doneView.setVisibility(View.VISIBLE);
   }

   /**
    * Marks the given strings as selected in the current adapter; before setItems there is no
    * adapter and the call is ignored.
    */
   public void refreshItems(List<String> itemList) {
      if (this.adapter != null) {
         this.adapter.selectItems(itemList);
      }
   }

   public void setHeaderText(String text) {
      this.titleView.setText(text);
      this.titleView.setVisibility(View.VISIBLE);
   }

   /**
    * onConfirm receives the selected strings, their positions and the extra checkbox state;
    * onCancel receives nothing.
    */
   public interface SelectionListener {
      void onConfirm(List<String> items, List<Integer> positions, boolean checked);

      void onCancel();
   }
}
