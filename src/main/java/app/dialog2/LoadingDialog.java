/*
 * Centered loading indicator with a rotating progress image and an optional message. Back presses
 * and outside touches cannot close it, so the code that shows it must dismiss it.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import cn.galvilio.ui.utils.RotateAnimationUtil;
import cn.galvilio.uikit.ICMCommonTextView;

import com.airbnb.lottie.R;

public class LoadingDialog extends Dialog {

    public ICMCommonTextView contentView;
    public AppCompatImageView progressView;

    public LoadingDialog(@NonNull Context context, int themeColor) {
        super(context, R.style.Theme_AppCompat_Dialog_Alert);
        setContentView(cn.ajido.ajidohealth.R.layout.icm_dialog_comm_loading);

        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        contentView = findViewById(cn.ajido.ajidohealth.R.id.tv_content);
        progressView = findViewById(cn.ajido.ajidohealth.R.id.pb_loading);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // -1 keeps the progress image's own colours
        if(themeColor != -1) {
            progressView.setColorFilter(themeColor);
        }

        // Rotation starts at construction, before the dialog is shown.
        RotateAnimationUtil.startRotation(progressView,2000);

    }

    /**
     * Also makes the message view visible.
     */
    public void setMessage(CharSequence msg) {
        contentView.setText(msg);
        contentView.setVisibility(View.VISIBLE);
    }
}
