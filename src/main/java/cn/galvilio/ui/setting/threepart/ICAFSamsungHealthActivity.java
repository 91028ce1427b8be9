/*
 * Shows a screen for linking or unlinking Samsung Health through SamsungHealthManager, and shows
 * the link state on one button. The state is the pair authorized (the manager's permission check)
 * and permissionGranted (the flag stored under CacheKeys.samsungHealthFlag), and the button shows
 * the linked style only when both are true. A tap either disconnects and clears the flag, or
 * starts connect. The result of connect arrives later through the HealthCallback methods
 * onStateChanged, onAuthorized and onError. initFaqText uses tipsText, so tipsText must already
 * have been assigned by initView.
 */
package cn.galvilio.ui.setting.threepart;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.LogUtils;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;

import app.core.CacheKeys;
import app.core.PrefsHelper;

import app.dialog2.JudgementDialog;

import healthsync.SamsungHealthManager;
import healthsync.HealthCallback;

import router.RouterManager;

public class ICAFSamsungHealthActivity extends ICMInitBaseActivity implements HealthCallback {

    public ICMCommonTextView tipsText;
    public ICMTitleBar titleBar;
    public ICMTextButton authorizeButton;

    public SamsungHealthManager healthManager;
    /**
     * Taken from hasPermission in initView, then set by onAuthorized and cleared on unlink;
     * permissionGranted is kept in step with the stored flag in the same places.
     */
    public boolean authorized;
    public boolean permissionGranted;

    @Override
    public void initData(@Nullable Bundle bundle) {
        // Registers this activity as the callback, so results of the later connect call in
        // onAuthorizeClick come back here.
        healthManager = SamsungHealthManager.getInstanceWithActivity(this).setCallback(this);
        initFaqText();
    }

    public final void initFaqText() {
        String tvTips = TranslatedStrings.getStringById(R.string.frame_mine_3rd_part_description_samsung_health);
        // The clickable range runs from tvTips.length() to content.length(); with a 20-character
        // tip, content has 24 characters and the span 20..24 covers " FAQ", leading space
        // included.
        String content = tvTips + " FAQ";
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        tipsText.setMovementMethod(LinkMovementMethod.getInstance());
        Spannable spanText = new SpannableString(content);
        spanText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Opens the shared web view route with only a title extra, the localized Samsung
                // Health name.
                RouterManager.getInstance().build("/ic_common/page/web_view")
                        .withString("PAGE_TRANSPORT_WEB_TITLE", TranslatedStrings.getStringById(R.string.samsung_health))
                        .navigation();
            }
        }, tvTips.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Sets the span text to colorPrimary and clears the underline flag, so the FAQ text is
        // drawn in colour without an underline.
        spanText.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ResourceUtils.getColor(R.color.colorPrimary));
                ds.setUnderlineText(false);
            }
        }, tvTips.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tipsText.setText(spanText);
    }

    @Override
    public void initView(@Nullable Bundle bundle) {
        tipsText = findViewById(R.id.tv_tips);
        titleBar = findViewById(R.id.title_bar);
        authorizeButton = findViewById(R.id.btn_authorize);
        authorized = SamsungHealthManager.getInstanceWithActivity(this).hasPermission();
        permissionGranted = PrefsHelper.getInstance().getBoolean(CacheKeys.samsungHealthFlag);
        // The button shows linked only when the manager reports permission and the stored flag is
        // true.
        updateAuthorizeButton(authorized && permissionGranted);
        authorizeButton.setOnClickListener(this::onAuthorizeClick);
    }

    private void onAuthorizeClick(View view) {
        // When linked, unlink at once: disconnect, clear the stored flag and both fields, and
        // redraw the button.
        if (authorized && permissionGranted) {
            healthManager.disconnect();
            PrefsHelper.getInstance().putBoolean(CacheKeys.samsungHealthFlag, false);
            authorized = false;
            permissionGranted = false;
            updateAuthorizeButton(false);
        } else {
            // When either value is false, connect; the outcome is reported through the
            // HealthCallback methods, not here.
            healthManager.connect(this);
        }
    }

    /**
     * true means linked: red background with getSyncText(false); false gives colorPrimary with
     * getSyncText(true).
     */
    public final void updateAuthorizeButton(boolean enabled) {
        if (enabled) {
            authorizeButton.setBgColor(ResourceUtils.getColor(R.color.icm_red_FF6363));
            authorizeButton.setText(CommonUtil.getSyncText(false));
        } else {
            authorizeButton.setBgColor(ResourceUtils.getColor(R.color.colorPrimary));
            authorizeButton.setText(CommonUtil.getSyncText(true));
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        titleBar.setLeftText("Samsung Health");
    }

    @Override
    public int getLayoutId(@Nullable Bundle bundle) {
        return R.layout.icm_activity_samsung_health;
    }

    @Override
    public void onStateChanged(int newState, HealthConnectionErrorResult error) {
        // Only state 2 acts, by showing the error dialog; state 1 and any other value do nothing.
        switch (newState) {
            case 1:
                break;
            case 2:
                showConnectionError(error);
                break;
        }
    }

    /**
     * 请求连接三星健康，出现的错误
     */
    public final void showConnectionError(HealthConnectionErrorResult error) {
        // Returns without changing the button or the stored flag when the activity is finishing,
        // so no dialog opens on a closing window.
        if (isFinishing()) {
            return;
        }
        updateAuthorizeButton(false);
        PrefsHelper.getInstance().putBoolean(CacheKeys.samsungHealthFlag, false);
        String message;
        // With a resolution, the error code picks the message: 2 install, 6 enable, 4 upgrade, 9
        // agree, and any other code the generic request text. Without a resolution the
        // not-available text is used.
        if (error.hasResolution()) {
            switch (error.getErrorCode()) {
                case 2:
                    message = TranslatedStrings.getStringById(R.string.samsung_msg_install);
                    break;
                case 6:
                    message = TranslatedStrings.getStringById(R.string.samsung_req_enable);
                    break;
                case 4:
                    message = TranslatedStrings.getStringById(R.string.samsung_req_upgrade);
                    break;
                case 9:
                    message = TranslatedStrings.getStringById(R.string.samsung_req_agree);
                    break;
                default:
                    message = TranslatedStrings.getStringById(R.string.samsung_req_available);
                    break;
            }
        } else {
            message = TranslatedStrings.getStringById(R.string.samsung_connect_not_available);
        }

        JudgementDialog judgementDialog = new JudgementDialog(this.getContext());
        judgementDialog.setRightText(TranslatedStrings.getStringById(R.string.common_cancel));
        judgementDialog.setRightText(TranslatedStrings.getStringById(R.string.common_confirm));
        judgementDialog.setDialogTitle(message).show();

    }

    @Override
    public void onAuthorized(boolean allow) {
        // The stored flag and both fields all take the value of allow, so the button's linked
        // state follows allow directly.
        LogUtils.logEntry(this.TAG, "onPermissionChange " + allow);
        PrefsHelper.getInstance().putBoolean(CacheKeys.samsungHealthFlag, allow);
        authorized = allow;
        permissionGranted = allow;
        if (!allow) {
            updateAuthorizeButton(false);
            showPermissionDenied();
        } else {
            updateAuthorizeButton(true);
            LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.frame_mine_3rd_part_bind_success));
        }
    }

    public final void showPermissionDenied() {
        // Same finishing guard as showConnectionError, so no dialog opens while the activity
        // closes.
        if (isFinishing()) {
            return;
        }
        JudgementDialog judgementDialog = new JudgementDialog(this.getContext());
        judgementDialog.setRightText(TranslatedStrings.getStringById(R.string.common_cancel));
        judgementDialog.setRightText(TranslatedStrings.getStringById(R.string.common_confirm));
        judgementDialog.setDialogTitle(TranslatedStrings.getStringById(R.string.samsung_msg_permission_not_grant)).show();
    }

    @Override
    public void onError(Exception e) {
        // Any exception only shows the bind-failed toast; the button, the fields and the stored
        // flag stay as they were.
        LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.frame_mine_3rd_part_bind_fail));
    }

}
