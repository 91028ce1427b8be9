/*
 * Starts Wi-Fi configuration for the device whose MAC arrives in the intent, and plays a Lottie
 * animation while it waits for the outcome. initData calls configWifi only when the mac, ssid and
 * password extras are all present. onConfigWifiResponse ignores responses from other devices. For
 * this device it routes to the result page with 0 on success or 2 otherwise, then closes this
 * page. Any connection status other than 1006 opens the connect help dialog.
 */
package cn.galvilio.ui.device.ap;

import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.page.ICAFBluetoothDeviceConnectHelpActivity;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothConfigWifiResponse;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTitleBar;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.alibaba.android.arouter.facade.annotation.Route;

import device.BluetoothDevice2;
import router.RouterManager;

@Route(path = "/ic_common/page/device_scale_ap_paring")
public class ICAFDeviceApParingActivity extends ICAFBluetoothDeviceConnectHelpActivity {

    public ICMTitleBar mTitleBar;
    public ICMCommonTextView mTvParing;
    public LottieAnimationView mIvParing;
    /**
     * MAC of the device being configured; incoming responses are matched against it without regard
     * to case.
     */
    public String mac;


    @Override
    public void onConnectStatusChanged(int status) {
        super.onConnectStatusChanged(status);
        if (status != 1006) {
            showConnectHelpDialog();
        }
    }

    @Override
    public String getPageTag() {
        return "DEVICE";
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mac = getIntent().getStringExtra("mac");
        String ssid = getIntent().getStringExtra("ssid");
        String password = getIntent().getStringExtra("ssidPassword");
        // If any of the three extras is missing, configWifi is never called, and the page stays on
        // the animation with no route to the result page.
        if (mac != null && ssid != null && password != null) {
            configWifi(mac, ssid, password, 0);
        }
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mTitleBar = findViewById(R.id.title_bar);
        mTvParing = findViewById(R.id.tv_paring);
        mIvParing = findViewById(R.id.animation_view_paring);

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
        //读取动画
        loadAnimation();
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_device_activity_device_ap_paring;
    }

    @Override
    public void refreshData() {
        super.refreshData();
        mTitleBar.setLeftText(TranslatedStrings.getStringById(R.string.frame_device_detail_distribution_network));
        mTvParing.setText(TranslatedStrings.getStringById(R.string.device_ap_setting_pairing));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the animation when the page is destroyed, after the base class's own teardown.
        mIvParing.cancelAnimation();
    }

    @Override
    public void onConfigWifiResponse(ICAFBluetoothConfigWifiResponse response) {
        super.onConfigWifiResponse(response);
        BluetoothDevice2 device = response.getIcDevice();
        ICConstant.ICConfigWifiState state = response.getIcConfigWifiStat();
        // Responses for other devices are dropped. The comparison ignores case, so "AA:BB" matches
        // "aa:bb". A null mac makes equalsIgnoreCase return false, so then every response is
        // dropped.
        if (!device.getMac().equalsIgnoreCase(mac)) {
            return;
        }
        // Only ICConfigWifiStateSuccess maps to 0. Every other state maps to 2, which the result
        // page shows with failure tips 1 and 2.
        navigateToResult(ICConstant.ICConfigWifiState.ICConfigWifiStateSuccess.equals(state) ? 0 : 2);
    }

    public final void loadAnimation() {
        // Loading is asynchronous: showAnimation runs once the composition is ready, not during
        // initView, and it is not called if loading fails.
        LottieCompositionFactory.fromAsset(this, "animation/scale_ap_paring.json")
                .addListener(composition -> showAnimation(composition));
    }

    private void showAnimation(LottieComposition composition) {
        // Images that the animation refers to are looked up in this assets folder.
        mIvParing.setImageAssetsFolder("animation/images");
        mIvParing.setComposition(composition);
        mIvParing.playAnimation();
    }



    public final void navigateToResult(int result) {
        RouterManager.getInstance().build("/ic_common/page/device_scale_ap_pari_result")
                .withInt("pariResult", result)
                .navigation(getActivity());
        // Closing after routing means going back from the result page does not return to the
        // pairing screen.
        finish();
    }
}
