/*
 * Shows a fixed help screen with three numbered solutions for Wi-Fi (AP) setup trouble. initView
 * binds the title bar and seven text views and makes the back arrow close the page. refreshData
 * fills every text from TranslatedStrings through those bound views, so it needs initView to have
 * run first. No intent extras are read and initData does nothing.
 */
package cn.galvilio.ui.device.ap;

import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTitleBar;

public class ICAFApSettingHelpActivity extends ICMInitBaseActivity {

    public ICMTitleBar mTitleBar;
    public ICMCommonTextView mTvTitleSolve;
    public ICMCommonTextView mTvTitleSolve1;
    public ICMCommonTextView mTvTitleSolve2;
    public ICMCommonTextView mTvTitleSolve3;
    /**
     * Solution bodies, paired by number with the mTvTitleSolve1 to mTvTitleSolve3 headings.
     */
    public ICMCommonTextView mTvContentSolve1;
    public ICMCommonTextView mTvContentSolve2;
    public ICMCommonTextView mTvContentSolve3;


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mTitleBar = findViewById(R.id.title_bar);
        mTvTitleSolve = findViewById(R.id.tv_title_solve);
        mTvTitleSolve1 = findViewById(R.id.tv_title_solve_plan_1);
        mTvTitleSolve2 = findViewById(R.id.tv_title_solve_plan_2);
        mTvTitleSolve3 = findViewById(R.id.tv_title_solve_plan_3);
        mTvContentSolve1 = findViewById(R.id.tv_content_solve_plan_1);
        mTvContentSolve2 = findViewById(R.id.tv_content_solve_plan_2);
        mTvContentSolve3 = findViewById(R.id.tv_content_solve_plan_3);

        // The title bar reuses the string that refreshData puts in the page heading, so both read
        // the same.
        mTitleBar.setLeftText(TranslatedStrings.getStringById(R.string.device_ap_setting_how_to_solve))
                .setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
                    @Override
                    public void onBackClick() {
                        finish();
                    }

                    // This page has no right-side title bar action.
                    @Override
                    public void onRightTextClick() {

                    }
                });
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_device_activity_device_ap_setting_help;
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Texts come from TranslatedStrings on each refresh rather than from the layout, so every
        // refresh re-reads the current translations.
        mTvTitleSolve.setText(TranslatedStrings.getStringById(R.string.device_ap_setting_how_to_solve));
        mTvTitleSolve1.setText(TranslatedStrings.getStringById(R.string.device_ap_setting_solve_title_1));
        mTvTitleSolve2.setText(TranslatedStrings.getStringById(R.string.device_ap_setting_solve_title_2));
        mTvTitleSolve3.setText(TranslatedStrings.getStringById(R.string.device_ap_setting_solve_title_3));

        mTvContentSolve1.setText(TranslatedStrings.getStringById(R.string.device_ap_setting_solve_plan_1));
        mTvContentSolve2.setText(TranslatedStrings.getStringById(R.string.device_ap_setting_solve_plan_2));
        mTvContentSolve3.setText(TranslatedStrings.getStringById(R.string.device_ap_setting_solve_plan_3));
    }
}
