/*
 * Shows a centered yes/no confirmation dialog that back press and outside touches can't close, so
 * only its two buttons end it. Callers chain the setters, each of which returns the dialog, to set
 * the icon, title, content, button texts and listeners. Each button runs its optional listener and
 * then dismisses the dialog.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.ui.style.ViewStyler;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;

import com.airbnb.lottie.R;

public class JudgementDialog extends Dialog {
   public LinearLayoutCompat topLayout;
   public LinearLayoutCompat bottomLayout;
   public View.OnClickListener leftClickListener;
   public View.OnClickListener rightClickListener;
   public AppCompatImageView iconView;
   public ICMCommonTextView titleView;
   public ICMCommonTextView contentView;
   public ICMCommonTextView leftButton;
   public ICMCommonTextView rightButton;

   public JudgementDialog(Context context) {
      super(context, R.style.Theme_AppCompat_Dialog_Alert);
      setContentView(cn.ajido.ajidohealth.R.layout.icm_dialog_common_judgement);
      // The width is 77.3% of the screen width, truncated to an int: a 1080 px screen gives 834
      // px.
      int dialogWidth = (int) (CommonUtil.getScreenWidth() * 0.773);
      getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
      getWindow().setGravity(Gravity.CENTER);
      getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      // With both settings off, the dialog ends only through onLeftClick or onRightClick.
      setCancelable(false);
      setCanceledOnTouchOutside(false);
      initViews();
   }

   /**
    * The listener runs before dismiss; without a listener the button still closes the dialog.
    */
   private void onLeftClick(View view) {
      if (leftClickListener != null) {
         leftClickListener.onClick(view);
      }
      dismiss();
   }

   private void onRightClick(View view) {
      if (rightClickListener != null) {
         rightClickListener.onClick(view);
      }
      dismiss();
   }

   public final void initViews() {
      topLayout = findViewById(cn.ajido.ajidohealth.R.id.ll_top);
      bottomLayout = findViewById(cn.ajido.ajidohealth.R.id.ll_bottom);
      iconView = findViewById(cn.ajido.ajidohealth.R.id.iv_icon);
      titleView = findViewById(cn.ajido.ajidohealth.R.id.tv_title);
      contentView = findViewById(cn.ajido.ajidohealth.R.id.tv_content);
      leftButton = findViewById(cn.ajido.ajidohealth.R.id.tv_left);
      rightButton = findViewById(cn.ajido.ajidohealth.R.id.tv_right);
      // The default labels are the "no" and "yes" strings; setLeftText and setRightText replace
      // them.
      leftButton.setText(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.common_no));
      rightButton.setText(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.common_yes));
      // The top and bottom sections get split-corner backgrounds with the same argument of 12; the
      // bottom one uses the icm_gray_f6f8 color.
      topLayout.setBackground(ViewStyler.createSplitCornerDrawable(
              -1, true, 12));
      bottomLayout.setBackground(ViewStyler.createSplitCornerDrawable(
              ResourceUtils.getColor(cn.ajido.ajidohealth.R.color.icm_gray_f6f8), false, 12));
      leftButton.setOnClickListener(view -> onLeftClick(view));
      rightButton.setOnClickListener(view -> onRightClick(view));
   }

   /**
    * setIcon, setContent and setDialogTitle also make their view visible, while the text and color
    * setters only change the button's appearance.
    */
   public JudgementDialog setIcon(int resourceId) {
      iconView.setVisibility(View.VISIBLE);
      iconView.setImageResource(resourceId);
      return this;
   }

   /**
    * Listeners can be set at any time before a click, because the click handlers read these fields
    * when they run.
    */
   public JudgementDialog setLeftClickListener(View.OnClickListener listener) {
      leftClickListener = listener;
      return this;
   }

   public JudgementDialog setRightClickListener(View.OnClickListener listener) {
      rightClickListener = listener;
      return this;
   }

   public JudgementDialog setContent(String content) {
      contentView.setVisibility(View.VISIBLE);
      contentView.setText(content);
      return this;
   }

   public JudgementDialog setLeftText(String text) {
      leftButton.setText(text);
      return this;
   }

   public JudgementDialog setRightText(String text) {
      rightButton.setText(text);
      return this;
   }

   public JudgementDialog setRightTextColor(int color) {
      rightButton.setTextColor(color);
      return this;
   }

   public JudgementDialog setDialogTitle(String title) {
      titleView.setVisibility(View.VISIBLE);
      titleView.setText(title);
      return this;
   }
}
