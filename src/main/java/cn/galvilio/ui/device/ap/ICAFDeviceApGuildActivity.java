/*
 * Shows an add-device success message and offers two ways on: go straight to measuring, or start
 * Wi-Fi (AP) setup. initData reads the device and bind info from the intent and closes the page if
 * either is missing. initView wires the two buttons. Each button routes onward with those same two
 * objects and then closes this page. The Wi-Fi path runs only after the location/Wi-Fi permission
 * is granted. The static getters read the fields through an explicit activity reference, so the
 * listener code reaches them through ICAFDeviceApGuildActivity.this.
 */
package cn.galvilio.ui.device.ap;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.AppManager;
import cn.galvilio.base.page.ICAFBluetoothDeviceConnectHelpActivity;
import cn.galvilio.base.page.ICBaseActivity;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.ui.device.ICAFDeviceDetailActivity;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.devicelist.DeviceViews;
import app.permission.PermissionRequester;
import router.RouterManager;

@Route(path = "/ic_common/page/device_scale_ap_paring_guild")
public class ICAFDeviceApGuildActivity extends ICAFBluetoothDeviceConnectHelpActivity {

    public ICMTitleBar mTitleBar;
    public AppCompatImageView mIvDeviceLogo;
    public ICMTextButton mBtnGoMeasure;
    public ICMTextButton mBtnApSetting;
    public ICMCommonTextView mTvAddDeviceSuccessTitle;
    public ICMCommonTextView mTvAddDeviceSuccessContent;

    /**
     * Device and bind info received from the previous page and passed unchanged to whichever page
     * comes next.
     */
    public ICAFDevice device;
    public ICAFBindInfo bindInfo;

    /**
     * Only forwards to the base class; this page adds no reaction of its own to connection status.
     */
    @Override
    public void onConnectStatusChanged(int status) {
        super.onConnectStatusChanged(status);
    }

    @Override
    public String getPageTag() {
        return "DEVICE";
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        this.device = (ICAFDevice) getIntent().getSerializableExtra("PAGE_TRANSPORT_ICAF_DEVICE");
        this.bindInfo = (ICAFBindInfo) getIntent().getSerializableExtra("PAGE_TRANSPORT_ICAF_BIND");
        // finish() only marks the page to close and does not leave this method, so the icon load
        // below still runs even when device is null.
        if (this.device == null||this.bindInfo==null) {
            finish();
        }
        // Writes into mIvDeviceLogo, so initView must already have bound the view.
        DeviceViews.loadDeviceIcon(mIvDeviceLogo, device);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mTitleBar = findViewById(R.id.title_bar);
        mIvDeviceLogo = findViewById(R.id.iv_device_logo);
        mBtnGoMeasure = findViewById(R.id.btn_go_measure);
        mBtnApSetting = findViewById(R.id.btn_ap_setting);
        mTvAddDeviceSuccessTitle = findViewById(R.id.tv_add_device_success_title);
        mTvAddDeviceSuccessContent = findViewById(R.id.tv_add_device_success_content);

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

        mBtnGoMeasure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks AppManager to finish ICAFDeviceDetailActivity pages before routing to the
                // scale home page.
                AppManager.getInstance().finishActivitiesOfClass(ICAFDeviceDetailActivity.class);
                // Device and bind info travel under the same extra keys this page read them from,
                // so the home page can read them the same way.
                RouterManager.getInstance().build("/ic_common/page/device_scale_home").withSerializable(
                        "PAGE_TRANSPORT_ICAF_DEVICE", getDevice(ICAFDeviceApGuildActivity.this)
                ).withSerializable("PAGE_TRANSPORT_ICAF_BIND", getBindInfo(ICAFDeviceApGuildActivity.this))
                        .navigation(getHomeNavigationActivity(ICAFDeviceApGuildActivity.this));
                // This page closes after navigating, so going back from the home page does not
                // return here.
                finish();
            }
        });

        // Setup needs the FUNCTION_LOCATION_WIFI permission. The callback acts only when it
        // reports that same function as agreed, so a denial leaves the user on this page.
        mBtnApSetting.setOnClickListener(v -> PermissionRequester.getInstance().requestPermission(ICAFDeviceApGuildActivity.this, "FUNCTION_LOCATION_WIFI", (func, agreed) -> {
            if ("FUNCTION_LOCATION_WIFI".equals(func) && agreed) {
                // The setup page gets the boolean extra set to true, plus the same device and bind
                // info.
                RouterManager.getInstance().build("/ic_common/page/device_scale_ap_setting")
                        .withBoolean("PAGE_TRANSPORT_VALUE_BOOLE", true)
                        .withSerializable("PAGE_TRANSPORT_ICAF_DEVICE", getDevice(ICAFDeviceApGuildActivity.this))
                        .withSerializable("PAGE_TRANSPORT_ICAF_BIND", getBindInfo(ICAFDeviceApGuildActivity.this))
                        .navigation(getApSettingNavigationActivity(ICAFDeviceApGuildActivity.this));
                // Closed only on the granted path; after a denial the guide stays open.
                finish();
            }
        }));
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_device_activity_device_ap_guild;
    }

    /**
     * Re-applies every visible text, including the title bar text already set in initView.
     */
    @Override
    public void refreshData() {
        super.refreshData();
        mTitleBar.setLeftText(TranslatedStrings.getStringById(R.string.frame_device_detail_distribution_network));
        mBtnApSetting.setText(TranslatedStrings.getStringById(R.string.device_ap_setting_title));
        mBtnGoMeasure.setText(TranslatedStrings.getStringById(R.string.frame_device_detail_go_measurement));
        mTvAddDeviceSuccessTitle.setText(TranslatedStrings.getStringById(R.string.scale_sound_guide_add_device_success));
        mTvAddDeviceSuccessContent.setText(TranslatedStrings.getStringById(R.string.device_ap_setting_success_tips));
    }

    /**
     * Returns the page used to launch the home route; it gives the same value as
     * getApSettingNavigationActivity.
     */
    public static ICBaseActivity getHomeNavigationActivity(ICAFDeviceApGuildActivity activity) {
        return activity.getActivity();
    }

    public static ICBaseActivity getApSettingNavigationActivity(ICAFDeviceApGuildActivity activity) {
        return activity.getActivity();
    }

    /**
     * Lets the anonymous listener and the lambda read the fields through an explicit activity
     * reference.
     */
    public static ICAFDevice getDevice(ICAFDeviceApGuildActivity activity) {
        return activity.device;
    }

    public static ICAFBindInfo getBindInfo(ICAFDeviceApGuildActivity activity) {
        return activity.bindInfo;
    }
}
