/*
 * Test screen whose buttons each open one page so it can be reached directly. initView binds every
 * button to a handler. Most handlers start an activity through an explicit intent without extras.
 * User management is opened through a router path instead, and the body index detail bar button
 * has no action.
 */
package cn.galvilio.ui.history.activity;

import android.content.Intent;
import android.view.View;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.account.user.ICAFMemberInfoActivity;
import cn.galvilio.ui.account.user.ICAFUserInfoActivity;
import cn.galvilio.ui.device.ICAFDeviceDetailActivity;

import router.RouterManager;

public class TesterActivity extends ICActivity {

    @Override
    public void initView() {
        setContentView(R.layout.activity_tester);
        findViewById(R.id.btn_custom).setOnClickListener(this::onDeviceDetailClick);
        findViewById(R.id.btn_user_management).setOnClickListener(this::onUserManagementClick);
        findViewById(R.id.btn_user_info).setOnClickListener(this::onUserInfoClick);
        findViewById(R.id.btn_member_info).setOnClickListener(this::onMemberInfoClick);
        findViewById(R.id.btn_manual_input_weight).setOnClickListener(this::onManualInputWeightClick);
        findViewById(R.id.btn_weight_history_record).setOnClickListener(this::onWeightHistoryRecordClick);
        findViewById(R.id.btn_data_detail).setOnClickListener(this::onDataDetailClick);
        findViewById(R.id.btn_data_compare).setOnClickListener(this::onDataCompareClick);
        findViewById(R.id.btn_claim_record).setOnClickListener(this::onClaimRecordClick);
        findViewById(R.id.btn_body_index_detail_bar).setOnClickListener(this::onBodyIndexDetailBarClick);
        findViewById(R.id.btn_share_data_compare).setOnClickListener(this::onShareDataCompareClick);
        findViewById(R.id.btn_share_electrode_4_data).setOnClickListener(this::onShareElectrode4DataClick);
    }

    /**
     * Left empty, so this button does nothing when pressed.
     */
    public void onBodyIndexDetailBarClick(View view) {
    }

    public void onClaimRecordClick(View view) {
        Intent intent = new Intent(this, ICAFClaimRecordActivity.class);
        startActivity(intent);
    }

    public void onDeviceDetailClick(View view) {
        Intent intent = new Intent(this, ICAFDeviceDetailActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the compare page without the left_weight or right_weight extras that page reads in
     * onAttachedToWindow.
     */
    public void onDataCompareClick(View view) {
        Intent intent = new Intent(this, ICAFWeightDataCompareActivity.class);
        startActivity(intent);
    }

    public void onDataDetailClick(View view) {
        Intent intent = new Intent(this, ICAFDataDetailActivity.class);
        startActivity(intent);
    }

    public void onManualInputWeightClick(View view) {
        Intent intent = new Intent(this, ICAFManualInputWeightActivity.class);
        startActivity(intent);
    }

    public void onMemberInfoClick(View view) {
        Intent intent = new Intent(this, ICAFMemberInfoActivity.class);
        startActivity(intent);
    }

    public void onShareDataCompareClick(View view) {
        // Opens the share compare page directly by class, with no records attached.
        Intent intent = new Intent(this, ICAFShareDataCompareActivity.class);
        startActivity(intent);
    }

    public void onShareElectrode4DataClick(View view) {
        Intent intent = new Intent(this, ICAFShareDataDetailActivity.class);
        startActivity(intent);
    }

    public void onUserInfoClick(View view) {
        Intent intent = new Intent(this, ICAFUserInfoActivity.class);
        startActivity(intent);
    }

    /**
     * Unlike the other handlers, this one navigates by router path rather than by an explicit
     * intent.
     */
    public void onUserManagementClick(View view) {
        RouterManager.getInstance()
                .navigate("/ic_common/page/user_management");
    }

    public void onWeightHistoryRecordClick(View view) {
        Intent intent = new Intent(this, ICAFWeightHistoryRecordActivity.class);
        startActivity(intent);
    }

}
