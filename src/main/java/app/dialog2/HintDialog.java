/*
 * Shows a centred confirmation dialog with a title, optional content and two button pairs:
 * left/right and ok/cancel. The type argument to the constructor decides which buttons and
 * dividers are hidden. Callers chain the with* methods to set text and colours, then register a
 * HintDialogListener. Each button forwards to the listener and dismisses the dialog, but only when
 * a listener is set.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.ajido.ajidohealth.R;

public class HintDialog extends Dialog {

    public final TextView titleView;
    public final TextView contentView;
    public final TextView leftButton;
    public final TextView rightButton;
    public final TextView okButton;
    public final TextView cancelButton;

    /**
     * onNegative comes from the left and cancel buttons. onPositive comes from ok, and from right
     * when type is not 2. onNeutral comes from right only when type is 2.
     */
    public interface HintDialogListener {
        void onNegative();
        void onPositive();
        void onNeutral();
    }

    /**
     * Supplies empty onPositive and onNeutral, so a subclass only has to implement onNegative.
     */
    public static abstract class HintDialogListenerAdapter implements HintDialogListener {
        @Override
        public void onPositive() {
        }

        @Override
        public void onNeutral() {
        }
    }

    public HintDialogListener listener;

    public HintDialog(@NonNull Context context,int type) {

        // Uses the AppCompat alert dialog theme, referenced through Lottie's generated R class.
        super(context,com.airbnb.lottie.R.style.Theme_AppCompat_Dialog_Alert);
        setContentView(R.layout.icm_dialog_comm_hint);
        Window dialogWindow = this.getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);

        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        this.titleView = findViewById(R.id.tv_title);
        this.contentView=findViewById(R.id.tv_content);
        this.leftButton = findViewById(R.id.tb_left);
        this.rightButton = findViewById(R.id.tb_right);
        this.okButton = findViewById(R.id.tv_ok);
        this.cancelButton = findViewById(R.id.tv_cancel);
        // Content starts hidden; showContent or withContent makes it visible.
        contentView.setVisibility(View.GONE);
        //0隐藏ok和cancel 1隐藏ok、cancel和left 2隐藏left并显示right
        if(type==0)
        {
            okButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            findViewById(R.id.view_line_1).setVisibility(View.GONE);
            findViewById(R.id.view_line_2).setVisibility(View.GONE);
        }
        else if(type==2)
        {
            leftButton.setVisibility(View.GONE);
            findViewById(R.id.view_stand).setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
        }
        else if (type==1){
            okButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            leftButton.setVisibility(View.GONE);
            findViewById(R.id.view_stand).setVisibility(View.GONE);
            findViewById(R.id.view_line_1).setVisibility(View.GONE);
            findViewById(R.id.view_line_2).setVisibility(View.GONE);
        }
        this.leftButton.setOnClickListener(this::onLeftClicked);
        // The lambda captures type, so the right button chooses between onNeutral and onPositive
        // with the same type the constructor used.
        this.rightButton.setOnClickListener(view -> onRightClicked(type,view));
        this.okButton.setOnClickListener(this::onOkClicked);
        this.cancelButton.setOnClickListener(this::onCancelClicked);


        // The back key and outside touches cannot close the dialog, so closing depends on the
        // buttons or on the caller.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    private void onLeftClicked(View view) {
        // With no listener set, a tap does nothing and the dialog stays open.
        if (this.listener != null) {
            this.listener.onNegative();
            this.dismiss();
        }
    }

    private void onRightClicked(int type,View view) {
        if (this.listener != null) {
            if(type==2){
                this.listener.onNeutral();
            }
            else {
                this.listener.onPositive();
            }
            this.dismiss();
        }
    }
    private void onOkClicked(View view) {
        if (this.listener != null) {
            this.listener.onPositive();
            this.dismiss();
        }
    }
    private void onCancelClicked(View view) {
        if (this.listener != null) {
            this.listener.onNegative();
            this.dismiss();
        }
    }



    public void hideContent() {
        this.contentView.setVisibility(View.GONE);
    }

    /**
     * Takes a String but passes it to showContent, which accepts any CharSequence such as styled
     * text.
     */
    public HintDialog withContent(final String content) {
        this.showContent(content);
        return this;
    }
    public HintDialog withContentColor(final int color) {
        this.contentView.setTextColor(color);
        return this;
    }
    public void showContent(final CharSequence content) {
        this.contentView.setText(content);
        this.contentView.setVisibility(View.VISIBLE);
    }

    public HintDialog withLeftText(String text) {
        this.showLeftButton(text);
        return this;
    }

    /**
     * Makes the left button visible even when the constructor's type hid it.
     */
    public void showLeftButton(String text) {
        this.leftButton.setVisibility(View.VISIBLE);
        this.leftButton.setText(text);
    }

    public void setListener(HintDialogListener listener) {
        this.listener = listener;
    }


    public HintDialog withRightBackground(final int resId) {
        this.rightButton.setBackgroundResource(resId);
        return this;
    }

    public HintDialog withRightText(final String rightText) {
        this.showRightButton(rightText);
        return this;
    }

    /**
     * Like showLeftButton, this overrides any hiding done by the type in the constructor.
     */
    public void showRightButton(String rightText) {
        this.rightButton.setVisibility(View.VISIBLE);
        this.rightButton.setText(rightText);
    }






    public HintDialog withTitle(final String title) {
        this.showTitle(title);
        return this;
    }

    /**
     * Applies the default bold typeface to the title.
     */
    public void boldTitle()
    {
        this.titleView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setTitleColor(final int color) {
        this.titleView.setTextColor(color);
    }
    /**
     * Sets the title text and makes the title visible.
     */
    public void showTitle(final String title) {
        this.titleView.setText(title);
        this.titleView.setVisibility(View.VISIBLE);
    }



}
