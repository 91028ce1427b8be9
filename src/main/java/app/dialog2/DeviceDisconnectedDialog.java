/*
 * Centered alert saying the device disconnected. Its single button carries the translated exit
 * text, and pressing it closes the dialog and then notifies an optional ExitListener. Chained
 * setters can replace the title and button texts after construction.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;

import com.airbnb.lottie.R;

public class DeviceDisconnectedDialog extends Dialog {

    public ICMTextButton okButton;
    public ICMCommonTextView titleView;

    public interface ExitListener {
        void onExit();
    }

    /**
     * Stays null until setOnExitListener is called; in that case the button only closes the
     * dialog.
     */
    public ExitListener exitListener;

    public void setOnExitListener(ExitListener listener) {
        this.exitListener = listener;
    }

    public DeviceDisconnectedDialog(@NonNull Context context) {
        super(context, R.style.Theme_AppCompat_Dialog_Alert);
        setContentView(cn.ajido.ajidohealth.R.layout.icm_dialog_device_dissconnected);

        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(cn.ajido.ajidohealth.R.style.ic_bottom_dialog_style);

        okButton = findViewById(cn.ajido.ajidohealth.R.id.btn_ok);
        titleView = findViewById(cn.ajido.ajidohealth.R.id.tv_title);

        titleView.setText(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.device_disconnected));
        okButton.setText(TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.common_exit));

        okButton.setOnClickListener(this::onOkClick);
    }

    /**
     * Dismisses before calling onExit, so the listener runs while the dialog is already closing.
     */
    private void onOkClick(View view) {
        dismiss();
        ExitListener exitListener = this.exitListener;
        if (exitListener != null) {
            exitListener.onExit();
        }
    }

    /**
     * Replaces the translated title set in the constructor and returns this so calls can be
     * chained.
     */
    public DeviceDisconnectedDialog setTitleText(String text) {
        titleView.setText(text);

        return this;
    }

    /**
     * Replaces the translated exit label and returns this for chaining.
     */
    public DeviceDisconnectedDialog setOkText(String text) {
        okButton.setText(text);

        return this;
    }
}
