/*
 * Provides a base dialog with a title, an optional description, a body supplied by the subclass
 * and two text buttons, laid out either as a bottom sheet or as a centered box depending on the
 * style argument. The constructor picks the window layout, the title view and the divider styling
 * for that style. It then asks createContentView for the body using the given data and wires both
 * buttons to the ButtonListener. Fluent setters return the dialog, so texts and options can be
 * chained before showDialog.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.DensityUtils;
import cn.galvilio.ui.utils.FontUtils;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.uikit.ICMCommonTextView;

public abstract class BaseCommonDialog extends Dialog {
    
    /**
     * Points to the bottom-sheet title or the centered title, depending on style; the other title
     * view is hidden.
     */
    public final ICMCommonTextView titleText;
    public final TextView describeText;
    public final View topLineView;
    public final TextView leftButton;
    public final TextView rightButton;
    public final View dividerView;
    public final FrameLayout contentFrame;
    
    /**
     * May be null; while it is, button taps do nothing and the dialog stays open.
     */
    public ButtonListener listener;
    
    public BaseCommonDialog(Context context, int style, Object data) {
        super(context, com.airbnb.lottie.R.style.Theme_AppCompat_Dialog_Alert);
        
        setContentView(R.layout.icm_dialog_comm_base_layout);
        
        FrameLayout flParent = findViewById(R.id.fl_parent);
        View viewLine = findViewById(R.id.view_line);
        dividerView = findViewById(R.id.view_stand);
        topLineView = findViewById(R.id.v_line_top);
        
        leftButton = findViewById(R.id.tb_left);
        rightButton = findViewById(R.id.tb_right);
        describeText = findViewById(R.id.tv_describe);
        
        // 2: bottom sheet style, anything else: centered
        if (style == 2) {
            // Bottom sheet: full width, content height, pinned to the screen bottom, with a
            // transparent window background and the bottom dialog animation.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getWindow().setWindowAnimations(R.style.ic_bottom_dialog_style);
            
            findViewById(R.id.ll_bottom_title).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_title).setVisibility(View.GONE);
            titleText = findViewById(R.id.tv_bottom_title);
            
            leftButton.setBackgroundColor(ResourceUtils.getColor(R.color.grey_100));
            rightButton.setBackgroundColor(ResourceUtils.getColor(R.color.grey_100));
            
            // The horizontal line above the buttons is forced to 1 dp tall and tinted. The cast
            // requires its parent in the layout to be a LinearLayout, otherwise a
            // ClassCastException is thrown.
            LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) viewLine.getLayoutParams();
            lineParams.height = DensityUtils.dpToPx(1f);
            viewLine.setLayoutParams(lineParams);
            viewLine.setBackgroundColor(ResourceUtils.getColor(R.color.icm_gray_f6f8));
            
            // The divider between the two buttons gets a 1 dp width, making it a thin vertical
            // separator.
            LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
            dividerParams.width = DensityUtils.dpToPx(1f);
            dividerView.setLayoutParams(dividerParams);
            dividerView.setBackgroundColor(ResourceUtils.getColor(R.color.icm_gray_f6f8));
            
            FontUtils.applyFont(titleText, "fonts/GravityBold.otf");
            FontUtils.applyFont(leftButton, "fonts/GravityBold.otf");
            FontUtils.applyFont(rightButton, "fonts/GravityBold.otf");
        } else {
            getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            
            // The centered style pads the root by 36 dp on all sides, and no window animation is
            // set for it.
            int padding = DensityUtils.dpToPx(36f);
            flParent.setPadding(padding, padding, padding, padding);
            findViewById(R.id.ll_bottom_title).setVisibility(View.GONE);
            findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
            titleText = findViewById(R.id.tv_title);
            
            LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) viewLine.getLayoutParams();
            lineParams.height = DensityUtils.dpToPx(1f);
            viewLine.setLayoutParams(lineParams);
            
            LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
            dividerParams.width = DensityUtils.dpToPx(1f);
            dividerView.setLayoutParams(dividerParams);
            
            FontUtils.applyFont(titleText, "fonts/GravityBold.otf");
            FontUtils.applyFont(leftButton, "fonts/GravityBold.otf");
            FontUtils.applyFont(rightButton, "fonts/GravityBold.otf");
        }
        
        contentFrame = findViewById(R.id.fl_content);
        // Called from inside this constructor, so the subclass's own constructor body and field
        // initializers have not run yet. createContentView can rely only on data and on views
        // already looked up here, and any subclass field it assigns must have no initializer, or
        // that initializer will overwrite it afterwards.
        contentFrame.addView(createContentView(data));
        
        leftButton.setOnClickListener(this::onLeftClick);
        rightButton.setOnClickListener(this::onRightClick);
    }
    
    public abstract View createContentView(Object data);
    
    /**
     * The left button maps to onConfirm. The listener runs before dismiss, so it sees the dialog
     * still showing.
     */
    private void onLeftClick(View v) {
        if (listener != null) {
            listener.onConfirm();
            dismiss();
        }
    }
    
    private void onRightClick(View v) {
        if (listener != null) {
            listener.onCancel();
            dismiss();
        }
    }
    
    public BaseCommonDialog setContent(View view) {
        // Removes everything, including the view from createContentView, before adding the new
        // one, so only one body view is shown at a time.
        contentFrame.removeAllViews();
        contentFrame.addView(view);
        return this;
    }
    
    public BaseCommonDialog setDescribe(String text) {
        // The description view is made visible here; this class never hides it again.
        describeText.setVisibility(View.VISIBLE);
        describeText.setText(text);
        return this;
    }
    
    public BaseCommonDialog setLeftText(String text) {
        leftButton.setText(text);
        return this;
    }
    
    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }
    
    public BaseCommonDialog setRightTextColor(int color) {
        rightButton.setTextColor(color);
        return this;
    }
    
    public BaseCommonDialog setRightText(String text) {
        rightButton.setText(text);
        return this;
    }
    
    public BaseCommonDialog setTitleText(String text) {
        titleText.setText(text);
        return this;
    }
    
    public BaseCommonDialog setTopLineVisible(boolean isVisible) {
        topLineView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        return this;
    }
    
    public BaseCommonDialog showDialog() {
        show();
        return this;
    }
    
    public interface ButtonListener {
        void onConfirm();
        
        void onCancel();
    }
}
