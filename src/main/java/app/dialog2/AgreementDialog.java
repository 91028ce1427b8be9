/*
 * Shows the user agreement prompt as a dialog that cannot be cancelled, using the full screen
 * width and 80% of the screen height. The constructor inflates the layout, sizes the window and
 * looks up the title, content and two buttons. It builds the title from three translated strings
 * and has ICMAgreementViewsUnit set up the content view. The dialog closes only on a button press,
 * which reports to the listener from setListener and then dismisses, so a listener must be set
 * before showing it.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.ICMAgreementViewsUnit;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;

import com.airbnb.lottie.R;

/**
 * 用户协议弹窗
 *
 */
public class AgreementDialog extends Dialog {

    //标题
    public ICMCommonTextView titleView;
    //内容
    public ICMCommonTextView contentView;
    //左边点击按钮
    public TextView leftButton;
    //右边点击按钮
    public TextView rightButton;
    // 监听器
    public AgreementListener listener;

    /**
     * onCancel is fired by the left button and onConfirm by the right one, each just before the
     * dialog dismisses.
     */
    public interface AgreementListener {
        void onCancel();
        void onConfirm();
    }

    /**
     * A listener that does nothing; setting it lets both buttons close the dialog with no other
     * effect.
     */
    public static class DefaultAgreementListener implements AgreementListener {
        @Override
        public void onCancel() {}
        @Override
        public void onConfirm() {}
    }

    public AgreementDialog(Context context) {
        super(context, R.style.Theme_AppCompat_Dialog_Alert);
        setContentView(cn.ajido.ajidohealth.R.layout.icm_dialog_comm_agreen);
        initDialog();
        titleView = findViewById(cn.ajido.ajidohealth.R.id.tv_title);
        contentView = findViewById(cn.ajido.ajidohealth.R.id.tv_content);
        leftButton = findViewById(cn.ajido.ajidohealth.R.id.tb_left);
        rightButton = findViewById(cn.ajido.ajidohealth.R.id.tb_right);

        leftButton.setOnClickListener(this::onLeftClick);
        rightButton.setOnClickListener(this::onRightClick);

        String agreementText = TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.account_agreement_user_agreement);
        String policyText = TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.account_agreement_policy_3);
        String privacyText = TranslatedStrings.getStringById(cn.ajido.ajidohealth.R.string.account_agreement_privacy_policy);
        // 以空格分隔各部分
        String titleContent = agreementText + " " + policyText + " " + privacyText;
        // With the three strings "A", "B" and "C", the title reads "A B C".
        titleView.setText(titleContent);

        ICMAgreementViewsUnit.applyAgreementLinksBracketed(contentView,null);
        // Both flags are off, so the back key and taps outside do not close the dialog; only the
        // button handlers dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 左按钮点击事件
     * @param view view
     */
    private void onLeftClick(View view) {
        // With no listener set, the click is ignored and the dialog stays open, since it cannot be
        // cancelled any other way.
        if (listener != null) {
            listener.onCancel();
            dismiss();
        }
    }

    /**
     * 右按钮点击事件
     * @param view view
     */
    private void onRightClick(View view) {
        if (listener != null) {
            listener.onConfirm();
            dismiss();
        }
    }

    public void setListener(AgreementListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化弹窗样式
     */
    private void initDialog() {
        Window window = getWindow();
        // Height is 80% of the screen height, truncated to an int: a 2000 px screen gives 1600 px.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int)(CommonUtil.getScreenHeight() * 0.8));
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public AgreementDialog setContentColor(int color) {
        contentView.setTextColor(color);
        return this;
    }

    public AgreementDialog setLeftBackground(int resId) {
        leftButton.setBackgroundResource(resId);
        return this;
    }

    public AgreementDialog setRightBackground(int resId) {
        rightButton.setBackgroundResource(resId);
        return this;
    }
}
