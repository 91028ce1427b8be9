/*
 * Shows a centered notice dialog with a title, description, a tappable "do not show again" row and
 * an OK button, with all texts loaded through TranslatedStrings. Tapping the row flips the check
 * image's selected state. OK then stores a per-account flag only when that state is selected, and
 * closes the dialog.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.core.CacheKeys;
import app.core.PrefsHelper;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;

public class BabyModeNoticeDialog extends Dialog {
    
    public ICMCommonTextView titleText;
    public ICMCommonTextView descriptionText;
    public ICMCommonTextView doNotAgainText;
    public ICMTextButton okButton;
    public AppCompatImageView checkImage;
    public LinearLayoutCompat noticeLayout;
    
    public BabyModeNoticeDialog(Context context) {
        super(context, com.airbnb.lottie.R.style.Theme_AppCompat_Dialog_Alert);
        setContentView(R.layout.icm_dialog_baby_mode_measure_notice);
        
        // Width is 77.3% of the screen width, truncated by the int cast: on a 1080 px wide screen,
        // 1080 * 0.773 = 834.84, giving 834 px. Height follows the content.
        int width = (int) (CommonUtil.getScreenWidth() * 0.773);
        getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(R.style.ic_bottom_dialog_style);
        
        // Must run before the listeners below are attached, because the view fields stay null
        // until initViews looks them up.
        initViews();
        
        noticeLayout.setOnClickListener(this::toggleCheck);
        okButton.setOnClickListener(this::onOkClick);
    }
    
    public final void initViews() {
        titleText = findViewById(R.id.tv_scale_baby_mode_title);
        descriptionText = findViewById(R.id.tv_scale_baby_mode_description);
        doNotAgainText = findViewById(R.id.tv_scale_baby_mode_do_not_again);
        okButton = findViewById(R.id.btn_ok);
        checkImage = findViewById(R.id.iv_scale_baby_mode_check);
        noticeLayout = findViewById(R.id.ll_scale_baby_mode_notice);
        
        updateTexts();
    }
    
    /**
     * Sets all four texts. It can be called again to refresh them, but only after initViews has
     * bound the views.
     */
    public final void updateTexts() {
        titleText.setText(TranslatedStrings.getStringById(R.string.common_notice));
        descriptionText.setText(TranslatedStrings.getStringById(R.string.scale_weight_baby_mode_notice_description));
        
        doNotAgainText.setText(TranslatedStrings.getStringById(R.string.scale_weight_baby_mode_do_not_show_again));
        okButton.setText(TranslatedStrings.getStringById(R.string.common_ok));
    }
    
    private void toggleCheck(View v) {
        // The image's selected state is the only record of the checkbox; onOkClick reads it back.
        checkImage.setSelected(!checkImage.isSelected());
    }
    
    private void onOkClick(View v) {
        if(checkImage.isSelected()) {
            // The key is the account ID followed by the babyModeDialogNoShow constant, so each
            // account keeps its own flag. When unchecked, nothing is written and the dialog just
            // closes.
            PrefsHelper.getInstance().putBoolean(ICAFCommonlyCenter.getInstance().getAccountID() + CacheKeys.babyModeDialogNoShow, Boolean.TRUE);
        }
        dismiss();
    }
}
