/*
 * Activity that shows the manual weight input layout, set as its content in initView.
 */
package cn.galvilio.ui.history.activity;

import cn.ajido.ajidohealth.R;

public class ICAFManualInputWeightActivity extends ICActivity {
    @Override
    public void initView() {
        setContentView(R.layout.icm_activity_manual_input_weight);
    }
}
