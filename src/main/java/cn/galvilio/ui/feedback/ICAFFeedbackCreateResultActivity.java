/*
 * Shows the number of a just-submitted feedback together with translated result texts, and offers
 * a button back to the feedback list. The number arrives as the feedbackId intent extra from the
 * create page; initData reads it and refreshData displays it.
 */
package cn.galvilio.ui.feedback;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.AppManager;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import router.RouterManager;

@Route(path = "/ic_common/page/common_feedback_create_result")
public class ICAFFeedbackCreateResultActivity extends ICMInitBaseActivity {

    public ICMTitleBar titleBar;
    public ICMCommonTextView logIdTitleText;
    public ICMCommonTextView logIdText;
    public ICMCommonTextView resultText;
    public ICMTextButton backButton;
    public String feedbackId;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Null when the extra is missing or was not put as a String.
        feedbackId = getIntent().getStringExtra("feedbackId");
        backButton.setOnClickListener(v -> onBackClicked(v));
    }

    /**
     * Closes any open create and category pages so back navigation does not return to them, opens
     * the feedback list, then finishes this page.
     */
    private void onBackClicked(View v) {
        AppManager.getInstance().finishActivitiesOfClass(ICAFFeedbackCreateActivity.class);
        AppManager.getInstance().finishActivitiesOfClass(ICAFFeedbackCategoryActivity.class);
        RouterManager.getInstance().navigate("/ic_common/page/feedback_list");
        finish();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        logIdTitleText = findViewById(R.id.tv_feedback_log_id_title);
        logIdText = findViewById(R.id.tv_feedback_log_id);
        resultText = findViewById(R.id.tv_feedback_result);
        backButton = findViewById(R.id.btn_back);
    }

    @Override
    public void setThemeParams() {
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_feedback_create_result;
    }

    @Override
    public void onPageReady() {
        super.onPageReady();

        backButton.setBgColor(getModuleThemeParams().getThemeColor());
        // The feedback number is drawn in the module theme color, matching the back button.
        logIdText.setTextColor(getModuleThemeParams().getThemeColor());
    }

    @Override
    public void refreshData() {
        titleBar.setTitleText(TranslatedStrings.getStringById(R.string.frame_feedback));
        // The title label ends with ": " so the number shown in logIdText reads as its value.
        logIdTitleText.setText(TranslatedStrings.getStringById(R.string.frame_feedback_log_id) + ": ");
        backButton.setText(TranslatedStrings.getStringById(R.string.frame_feedback_back_to_list));
        resultText.setText(TranslatedStrings.getStringById(R.string.frame_feedback_submitted));

        logIdText.setText(feedbackId);
    }
}
