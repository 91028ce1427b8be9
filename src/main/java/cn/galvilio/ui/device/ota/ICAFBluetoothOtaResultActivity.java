/*
 * Shows the outcome of a firmware update from the ICMOTAData passed in the intent. The
 * upgradeSuccess flag chooses the status image visibility, the button text ("Done" or "Retry"),
 * the title text and the title color, and the latest version is shown either way. initView binds
 * the views first, then initData fills them.
 */
package cn.galvilio.ui.device.ota;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.page.ICAFBluetoothSDKManagerActivity;
import cn.galvilio.model.ICMOTAData;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMSvgImageView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/ic_common/page/device_scale_ota_result")
public class ICAFBluetoothOtaResultActivity extends ICAFBluetoothSDKManagerActivity {

    private ICMOTAData otaData;
    private ICMSvgImageView statusImage;
    private ICMTitleBar titleBar;
    private ICMCommonTextView versionView;
    private ICMCommonTextView otaTitleView;
    private ICMTextButton actionButton;
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        otaData = (ICMOTAData) getIntent().getSerializableExtra("ICMOTAData");
        // GONE, not INVISIBLE, so on failure the image takes up no layout space.
        statusImage.setVisibility(otaData.isUpgradeSuccess() ? View.VISIBLE : View.GONE);
        versionView.setText(otaData.getFirmware_ver_latest());
        actionButton.setText(otaData.isUpgradeSuccess()?"Done":"Retry");
        otaTitleView.setText(otaData.isUpgradeSuccess()?"Update successful!":"Update failed.");
        // Success uses colorPrimary and failure uses grey_600. ResourceUtils turns the color
        // resource id into the color value.
        otaTitleView.setTextColor(ResourceUtils.getColor(otaData.isUpgradeSuccess()?R.color.colorPrimary:R.color.grey_600));
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        versionView = findViewById(R.id.tv_ver_new);
        actionButton = findViewById(R.id.icm_common_next_btn);
        statusImage = findViewById(R.id.iv_upgrade_success);
        otaTitleView = findViewById(R.id.tv_ll_bluetooth_ota_title);
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.device_firmware_update))
                .setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
                    @Override
                    public void onBackClick() {
                        ICAFBluetoothOtaResultActivity.this.finish();
                    }

                    @Override
                    public void onRightTextClick() {

                    }
                });

        // The listener reads otaData at click time, which initData has set by then.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page closes only when the upgrade succeeded.
                if(otaData.isUpgradeSuccess()){
                    ICAFBluetoothOtaResultActivity.this.finish();
                }
            }
        });
    }



    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_bluetooth_ota_result;
    }
}
