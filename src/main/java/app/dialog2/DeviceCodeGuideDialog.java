/*
 * Shows a bottom sheet that explains where to find a device code. The constructor styles the
 * window, binds the title and close button, and calls populateTips. populateTips adds one row per
 * entry of tipTextIds to the content container, using the image at the same index. Each row's text
 * is a translated string whose XXX_n placeholders are replaced with other translated labels.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFModuleThemeParams;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;

public class DeviceCodeGuideDialog extends Dialog {

    public ICMCommonTextView titleView;
    public ICMTextButton closeButton;
    public LinearLayoutCompat tipContainer;

    /**
     * populateTips reads tipTextIds and tipImageIds with the same index, so the two arrays must
     * stay in the same order, and tipImageIds must be at least as long as tipTextIds.
     */
    public final int[] tipTextIds = {R.string.device_share_find_device_code_tips_1, R.string.device_share_find_device_code_tips_2};
    public final int[] tipImageIds = {R.mipmap.bg_device_code_guild_1, R.mipmap.bg_device_code_guild_2};


    public DeviceCodeGuideDialog(@NonNull Context context, ICAFModuleThemeParams themeParams) {

        super(context, themeParams.getThemeDialogResID());
        setContentView(R.layout.icm_dialog_bottom_device_code_guide);
        Window dialogWindow = this.getWindow();
        // Full width, wrapped height and bottom gravity place the dialog along the bottom edge of
        // the screen; the transparent window background lets the layout's own shape show instead
        // of the default dialog frame.
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setWindowAnimations(R.style.ic_bottom_dialog_style);

        this.titleView = findViewById(R.id.tv_title);
        this.closeButton = findViewById(R.id.icm_bt_ok);
        this.tipContainer = findViewById(R.id.ll_content);

        titleView.setText(TranslatedStrings.getStringById(R.string.device_share_find_device_code));
        closeButton.setText(TranslatedStrings.getStringById(R.string.common_close));
        // Runs after tipContainer is bound, because populateTips writes straight into that
        // container.
        populateTips();

        this.closeButton.setOnClickListener(this::onCloseClicked);

    }

    private void onCloseClicked(View view) {
        this.dismiss();
    }

    public final void populateTips() {
        // Removing all views first means a second call rebuilds the rows instead of appending a
        // duplicate set.
        this.tipContainer.removeAllViews();
        for (int i = 0; i < this.tipTextIds.length; i++) {
            // With a null parent the row gets the container's default layout params when addView
            // attaches it below.
            View tipView = LayoutInflater.from(this.getContext()).inflate(R.layout.icm_item_dialog_bottom_device_code_guide, null);
            ICMCommonTextView tvTitle = tipView.findViewById(R.id.tv_skip_bc_tips);
            ICMCommonTextView midTitle = tipView.findViewById(R.id.tv_mid_title);
             // Placeholders depend on the index. Index 0 fills XXX_1 and XXX_2 and shows a middle
             // title. Every other index takes the else branch, fills XXX_3 to XXX_5, and clears
             // the middle title.
             if (i==0){
                 midTitle.setText(TranslatedStrings.getStringById( R.string.frame_device_add));
                 String deviceString=TranslatedStrings.getStringById(R.string.frame_device);
                String  addString=TranslatedStrings.getStringById( R.string.frame_device_add);
                 tvTitle.setText(TranslatedStrings.getStringById(this.tipTextIds[i]).replaceAll("XXX_1",deviceString).replaceAll("XXX_2",addString));
             }else {

                 midTitle.setText("");
                 String scaleString=TranslatedStrings.getStringById(R.string.frame_device_scale);
                 String pairingTypeString=TranslatedStrings.getStringById( R.string.frame_device_select_pairing_type);
                 String addQRString=TranslatedStrings.getStringById( R.string.frame_device_add_qr);
                 tvTitle.setText(TranslatedStrings.getStringById(this.tipTextIds[i]).replaceAll("XXX_3",scaleString).replaceAll("XXX_4",pairingTypeString).replaceAll("XXX_5",addQRString));
             }
            AppCompatImageView tvImage = tipView.findViewById(R.id.iv_skip_bc_tips);
            // Uses the same index i as the text, so row 0 pairs the first tip text with the first
            // guide image.
            tvImage.setImageResource(this.tipImageIds[i]);
            tipContainer.addView(tipView);
        }
    }



}
