/*
 * Shows a centred dialog that the user cannot cancel, with a title, two step lines and two
 * buttons, and reports which button was pressed to a callback the caller sets. The constructor
 * builds and styles every view, picks the second step's wording from the type argument, and wires
 * both buttons. The caller then sets the title and callback before showing it. A button click
 * calls the callback first and then dismisses the dialog.
 */
package cn.galvilio.ui.utils.permission;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvilio.ui.utils.FontUtils;

import com.airbnb.lottie.R;

public class GoSettingDialog extends Dialog {
    public interface GoSettingCallback {
        void onLeftClick();

        void onRightClick();
    }

    /**
     * Empty implementations, so a caller can override only the click it cares about.
     */
    public static class GoSettingCallbackAdapter implements GoSettingCallback {

        @Override
        public void onLeftClick() {

        }

        @Override
        public void onRightClick() {

        }
    }

    private TextView titleView;
    private TextView step1View;
    private TextView step2View;
    private TextView leftButton;
    private TextView rightButton;
    private GoSettingCallback callback;

    public GoSettingDialog(Context context, int type) {
        // The alert dialog theme comes from the imported library R class, while the layout and
        // view ids below come from the app's own R.
        super(context, R.style.Theme_AppCompat_Dialog_Alert);
        setContentView(cn.ajido.ajidohealth.R.layout.icm_dialog_location_gosetting);
        getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        titleView = findViewById(cn.ajido.ajidohealth.R.id.tv_title);
        step1View = findViewById(cn.ajido.ajidohealth.R.id.tv_step_1);
        step2View = findViewById(cn.ajido.ajidohealth.R.id.tv_step_2);
        leftButton = findViewById(cn.ajido.ajidohealth.R.id.tb_left);
        rightButton = findViewById(cn.ajido.ajidohealth.R.id.tb_right);

        FontUtils.setFont(titleView, "fonts/GravityBold.otf");
        FontUtils.setFont(step1View, "fonts/GravityNormal.otf");
        FontUtils.setFont(step2View, "fonts/GravityNormal.otf");
        FontUtils.setFont(leftButton, "fonts/GravityBold.otf");
        FontUtils.setFont(rightButton, "fonts/GravityBold.otf");

        // Only type 1 asks for the "all the time" choice; every other value, including 0, gets the
        // plain "Allow" step.
        if (type == 1) {
            step2View.setText("2. Select Allow all the time");
        } else {
            step2View.setText("2. Select Allow");
        }

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback set, the click does nothing, and since the dialog cannot be
                // cancelled it stays open.
                if (callback != null) {
                    callback.onLeftClick();
                    GoSettingDialog.this.dismiss();
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onRightClick();
                    GoSettingDialog.this.dismiss();
                }
            }
        });
        // Neither the back key nor a touch outside closes the dialog, so only a dismiss call, such
        // as the one in the button handlers, closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setCallback(GoSettingCallback callback) {
        this.callback = callback;
    }
}
