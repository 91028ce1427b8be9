/*
 * Shows the result of Wi-Fi (AP) pairing, chosen by the integer extra "pariResult". A value of 0
 * draws the success state. Any other value draws the failure state: 1 picks one pair of reasons
 * and image, and every other non-zero value picks another pair. initView binds the views and makes
 * the back arrow and both buttons close the page. initData then picks the state, so the views must
 * already be bound.
 */
package cn.galvilio.ui.device.ap;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.libs.common.ICAFError;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.skip.ICAFTextNewLineLayout;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

import app.event.EventMessage;
import app.log.LogManager;

@Route(path = "/ic_common/page/device_scale_ap_pari_result")
public class ICAFDeviceApPariResultActivity extends ICMInitBaseActivity {

    public ICMTitleBar mTitleBar;
    public ICMTextButton mBtnNext;
    public ICMTextButton mBtnExit;
    public AppCompatImageView mIvResult;
    public ICMCommonTextView mTvParing;
    public ICMCommonTextView mTvFailReason;
    public ICAFTextNewLineLayout mTvNewLineLayout;

    /**
     * Result code from the intent: 0 means success, 1 is one failure kind, and anything else is
     * the other failure kind.
     */
    public int pariResult;

    @Override
    public String getPageTag() {
        return "DEVICE";
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // A missing extra defaults to 0, so the page then shows success.
        pariResult = getIntent().getIntExtra("pariResult", 0);
        if (pariResult == 0) {
            showSuccess();
        } else {
            showFailure();
        }
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mTitleBar = findViewById(R.id.title_bar);
        mTvParing = findViewById(R.id.tv_paring);
        mIvResult = findViewById(R.id.iv_pari_result);
        mBtnNext = findViewById(R.id.icm_ap_next_btn);
        mBtnExit = findViewById(R.id.icm_ap_exit_btn);
        mTvFailReason = findViewById(R.id.tv_fail_reason);
        mTvNewLineLayout = findViewById(R.id.v_text_new_line_layout);

        mTitleBar.setLeftText(TranslatedStrings.getStringById(R.string.frame_device_detail_distribution_network))
                .setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
                    @Override
                    public void onBackClick() {
                        finish();
                    }

                    @Override
                    public void onRightTextClick() {

                    }
                });
        // Next closes the page in both states. Its label reads "go measure" on success and "reset"
        // on failure.
        mBtnNext.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Exit is visible only in the failure state and, like Next, it only closes the page.
        mBtnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_device_activity_device_ap_pari_result;
    }

    @Override
    public void refreshData() {
        super.refreshData();

        mTitleBar.setLeftText(TranslatedStrings.getStringById(R.string.frame_device_detail_distribution_network));
        mBtnExit.setText(TranslatedStrings.getStringById(R.string.device_ap_setting_exit_use_bluetooth));
        // The fail-reason heading gets its text on every refresh, but only showFailure makes it
        // visible.
        mTvFailReason.setText(TranslatedStrings.getStringById(R.string.device_ap_setting_possible_cause));
    }

    /**
     * Logs each incoming event's action and hides any loading indicator, whatever the action is.
     */
    @Override
    public void onEvent(String action, EventMessage messageEvent) {
        super.onEvent(action, messageEvent);
        LogManager.verbose(getPageTag(), TAG, "onReceiveNotification() name:" + action);
        hideLoading();
        ICAFError error = messageEvent.error;
    }

    /**
     * Hides the exit button. The fail-reason heading keeps whatever visibility the layout gives
     * it.
     */
    public final void showSuccess() {
        mBtnExit.setVisibility(View.GONE);
        mIvResult.setImageResource(R.drawable.icm_bg_ap_pari_success);
        mTvParing.setText(TranslatedStrings.getStringById(R.string.device_ap_setting_success));
        mBtnNext.setText(TranslatedStrings.getStringById(R.string.frame_device_detail_go_measurement));
    }

    public final void showFailure() {
        mBtnExit.setVisibility(View.VISIBLE);
        mTvFailReason.setVisibility(View.VISIBLE);
        List<String> strings = new ArrayList<>();
        // For example, pariResult 1 shows tips 3 and 4 with icm_bg_ap_pari_failed. pariResult 2,
        // which the pairing page sends for any non-success Wi-Fi state, shows tips 1 and 2 with
        // icm_bg_ap_pari_failed_2.
        if (pariResult == 1) {
            strings.add(TranslatedStrings.getStringById(R.string.device_ap_setting_failure_reasons_tip3_key));
            strings.add(TranslatedStrings.getStringById(R.string.device_ap_setting_failure_reasons_tip4_key));
        } else {
            strings.add(TranslatedStrings.getStringById(R.string.device_ap_setting_failure_reasons_tip1_key));
            strings.add(TranslatedStrings.getStringById(R.string.device_ap_setting_failure_reasons_tip2_key));
        }
        // The reason list always holds exactly two entries.
        mTvNewLineLayout.setData(strings);
        mBtnNext.setText(TranslatedStrings.getStringById(R.string.device_ap_setting_reset));
        mTvParing.setText(TranslatedStrings.getStringById(R.string.device_ap_setting_failed));
        mIvResult.setImageResource(pariResult == 1 ? R.drawable.icm_bg_ap_pari_failed : R.drawable.icm_bg_ap_pari_failed_2);
    }
}
