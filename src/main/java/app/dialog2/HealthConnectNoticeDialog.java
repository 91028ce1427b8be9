/*
 * Shows a Health Connect sync notice in a full-width bottom sheet with one button that dismisses
 * it. The constructor inflates the layout, sizes the window, looks up the views and fills in the
 * title and button text. showWithTip then sets the tip and shows the dialog. The tip text depends
 * on the Health Connect SDK status read at that moment.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.HealthConnectUtil;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;

/**
 * Health Connect Sync 提示
 */
public class HealthConnectNoticeDialog extends Dialog {
    //标题
    public ICMCommonTextView titleView;
    //提示内容
    public ICMCommonTextView tipsView;
    //确认按钮
    public ICMTextButton nextButton;

    public HealthConnectNoticeDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.icm_dialog_health_connect_notice);
        initDialog();
        bindViews();
        bindText();
    }

    private void initDialog() {
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.ic_bottom_dialog_style);
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        titleView = findViewById(R.id.tv_title);
        tipsView = findViewById(R.id.tv_tips);
        nextButton = findViewById(R.id.btn_next);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 设置提示文本
     */
    public final void setTipText(String tip){
        String tipText = tip;
        //SDK状态为2时显示未安装提示
        int sdkStatus = HealthConnectUtil.Companion.peekInstance().getSdkStatus();
        if(sdkStatus == 2){
            tipText = TranslatedStrings.getStringById(R.string.sync_health_connect_not_installed_tips);
        }
        tipsView.setText(tipText);
    }

    public final void bindText(){
        titleView.setText(TranslatedStrings.getStringById(R.string.sync_health_connect));
        nextButton.setText(TranslatedStrings.getStringById(R.string.common_confirm));
    }

    public void showWithTip(String tip){
        // The tip is set before show, so the dialog appears with the new text already in place.
        setTipText(tip);
        show();
    }
}
