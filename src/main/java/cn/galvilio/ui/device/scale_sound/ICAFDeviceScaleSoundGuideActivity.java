/*
 * Shows the voice-guide screen for a scale after it is added. An icon spins while the page waits
 * for the scale, and a completion view appears once a Bluetooth device-info response matches the
 * scale's MAC. The device and binding info come from the launching intent, and the page closes at
 * once if either is missing. On connection it either passes an updated sound-language setting to
 * applySoundSetting, or opens the language select page once when the app language is unsupported.
 * The bottom button's text and target depend on the connected flag, the scale's Wi-Fi function and
 * the source the page came from. Leaving through it also closes the detail, manager and add-type
 * pages.
 */
package cn.galvilio.ui.device.scale_sound;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.AppManager;
import cn.galvilio.base.DeviceUtils;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.common.ICAFModuleThemeParams;
import cn.galvilio.base.page.ICAFBluetoothSDKManagerActivity;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothDeviceInfoResponse;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.page.response.ICAFPageScaleHomeChangeVpResponse;
import cn.galvilio.model.ICAFScaleDeviceSoundSetting;
import cn.galvilio.model.ICMDeviceCache;
import cn.galvilio.ui.device.ICAFDeviceAddTypeActivity;
import cn.galvilio.ui.device.ICAFDeviceDetailActivity;
import cn.galvilio.ui.device.measure.ICAFDeviceManagerActivity;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMSvgImageView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import app.core.CacheKeys;
import app.core.PrefsHelper;
import app.devicelist.DeviceViews;
import app.event.EventBus;
import app.event.EventMessage;
import app.log.LogManager;
import router.RouterManager;
import device.BluetoothDevice2;
import device.DeviceInfo;
import app.ui.style.ViewStyler;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.List;

/**
 * 语音引导设置页面
 */
@Route(path = "/ic_common/page/device_detail_scale_sound_guide")
public class ICAFDeviceScaleSoundGuideActivity extends ICAFBluetoothSDKManagerActivity {

    public ICMTitleBar titleBar;

    // 视图引用
    public ICMSvgImageView logoImage;
    /**
     * Spins while connectingLayout is shown and is tinted with the theme color in onPageReady.
     */
    public ICMSvgImageView connectingImage;
    public ICMSvgImageView configCompleteImage;

    public ICMCommonTextView addSuccessText;
    public ICMCommonTextView configTipsText;
    public ICMCommonTextView connectingText;
    public ICMCommonTextView configCompleteText;

    /**
     * updateButtonState keeps exactly one of these two layouts visible: connecting before the
     * match, complete after it.
     */
    public LinearLayoutCompat connectingLayout;
    public LinearLayoutCompat configCompleteLayout;

    public ICMTextButton goMeasureButton;

    // 数据
    public ICAFDevice device;
    public ICAFBindInfo bindInfo;
    /**
     * Empty or null means the page was reached from the add flow, so the button opens a next page.
     * A non-empty value makes the button only close pages, plus post one event for the device
     * source.
     */
    public String fromSource;

    @Override
    public String getPageTag() {
        // Also used as the log tag in onDeviceInfoResponse.
        return "DEVICE";
    }

    // 标记是否已经连接设备（配网完成）
    public boolean isConnected = false;

    // 标记是否已显示语言选择页面
    public boolean languageSelectShown = false;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // 获取传递的数据
        device = (ICAFDevice)getIntent().getSerializableExtra("PAGE_TRANSPORT_ICAF_DEVICE");
        // Both extras are read before the check, so a missing bind info closes the page just like
        // a missing device.
        bindInfo = (ICAFBindInfo)getIntent().getSerializableExtra("PAGE_TRANSPORT_ICAF_BIND");

        if (device == null || bindInfo == null) {
            finish();
            return;
        }

        // 获取其他参数
        fromSource = getIntent().getStringExtra("PAGE_TRANSPORT_FROM");

        // 设置主题
        setModuleThemeParams(ICAFModuleThemeParams.createModuleByDeviceID(device.getDevice_type(), device.getDevice_sub_type()));
        // Theme params must be set here, because onPageReady and the views below read their theme
        // color through getModuleThemeParams.
        setTheme(getModuleThemeParams().getThemeResID());

        // 加载设备图标
        DeviceViews.loadDeviceIcon(logoImage, device);

        // 开始旋转动画
        startConnectingAnimation();

        // 更新UI状态
        updateButtonState();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        // 初始化视图引用
        logoImage = findViewById(R.id.iv_device_logo);
        connectingImage = findViewById(R.id.iv_device_connecting);
        configCompleteImage = findViewById(R.id.iv_device_config_complete);

        addSuccessText = findViewById(R.id.tv_device_add_success);
        configTipsText = findViewById(R.id.tv_device_config_tips);
        connectingText = findViewById(R.id.tv_device_connecting);
        configCompleteText = findViewById(R.id.tv_device_config_complete);

        connectingLayout = findViewById(R.id.ll_connecting);
        configCompleteLayout = findViewById(R.id.ll_config_complete);

        goMeasureButton = findViewById(R.id.btn_go_measure);

        // Back only finishes this page; it skips the page cleanup and the onward navigation that
        // the bottom button does.
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.scale_sound_guide_title)).setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        goMeasureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateAfterGuide();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_device_scale_sound_guide;
    }

    @Override
    public void onPageReady() {
        // Applies the module theme color to the button, both status icons and both status texts.
        goMeasureButton.setBgColor(getModuleThemeParams().getThemeColor());
        ViewStyler.tintImagesFilled(getModuleThemeParams().getThemeColor(), connectingImage, configCompleteImage);
        ViewStyler.setTextColors(getModuleThemeParams().getThemeColor(), connectingText, configCompleteText);
    }

    @Override
    public void onEvent(String eventId, EventMessage tag) {
        super.onEvent(eventId, tag);
    }

    @Override
    public void refreshData() {
        super.refreshData();

        // Refills every label from translations. The button gets the "skip configuration" text
        // regardless of isConnected.
        addSuccessText.setText(TranslatedStrings.getStringById(R.string.scale_sound_guide_add_device_success));
        configTipsText.setText(TranslatedStrings.getStringById(R.string.scale_sound_guide_tips));
        connectingText.setText(TranslatedStrings.getStringById(R.string.scale_sound_guide_connect));
        configCompleteText.setText(TranslatedStrings.getStringById(R.string.scale_sound_guide_config_complete));
        goMeasureButton.setText(TranslatedStrings.getStringById(R.string.scale_sound_guide_go_measure_jump_config));
    }

    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();
    }

    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();
    }

    /**
     * Examples: empty source, connected, Wi-Fi function present gives the AP pairing guide. Empty
     * source and not connected gives the scale home. The device source posts the tab-change event
     * and opens nothing. Any other source only closes pages. Every path then closes the three
     * listed page classes and this page.
     */
    public final void navigateAfterGuide() {
        if (TextUtils.isEmpty(fromSource)) {
            // 如果已连接（配网完成），检查是否需要跳转到配网指引页面
            if (isConnected && DeviceUtils.containsWifiFunction(device.getListFunction())) {
                // 跳转到 WiFi 配网指引页面
                openApPairingGuide();
            } else {
                // 否则，跳转到秤详情页
                openScaleHome();
            }
        } else {
            if ("PAGE_TRANSPORT_FROM_VALUE_DEVICE".equals(fromSource)) {
                // Index 0 is sent to the scale home's tab pager through the event bus instead of
                // opening a new page.
                EventBus.getInstance().post(ICAFPageScaleHomeChangeVpResponse.class.getName(), new ICAFPageScaleHomeChangeVpResponse(0));
            }
        }
        // 关闭设备详情、设备管理和添加设备页面
        AppManager.getInstance().finishActivitiesOfClass(ICAFDeviceDetailActivity.class);
        AppManager.getInstance().finishActivitiesOfClass(ICAFDeviceManagerActivity.class);
        AppManager.getInstance().finishActivitiesOfClass(ICAFDeviceAddTypeActivity.class);
        finish();
    }

    public final void openScaleHome() {
        // Forwards the same device and bind objects under the same keys this page received them
        // with.
        RouterManager.getInstance().build("/ic_common/page/device_scale_home")
            .withSerializable("PAGE_TRANSPORT_ICAF_DEVICE", device)
            .withSerializable("PAGE_TRANSPORT_ICAF_BIND", bindInfo)
            .navigation(getActivity());
    }

    public final void openApPairingGuide() {
        // Also sends a boolean extra set to true along with the device and bind info.
        RouterManager.getInstance().build("/ic_common/page/device_scale_ap_paring_guild")
            .withBoolean("PAGE_TRANSPORT_VALUE_BOOLE", true)
            .withSerializable("PAGE_TRANSPORT_ICAF_DEVICE", device)
            .withSerializable("PAGE_TRANSPORT_ICAF_BIND", bindInfo)
            .navigation(getActivity());
    }

    /**
     * Examples: connected with a Wi-Fi function shows "next". Connected without one shows "go
     * measure". Not connected shows the skip text.
     */
    public final void updateButtonState() {
        if (isConnected) {
            // 已连接（配网完成），检查是否需要前往WiFi配网
            boolean needsWifiPairing = false;
            List<Integer> functions = device.getListFunction();
            if (DeviceUtils.containsWifiFunction(functions)) {
                needsWifiPairing = true;
            }
            if (needsWifiPairing) {
                goMeasureButton.setText(TranslatedStrings.getStringById(R.string.common_next));
            } else {
                goMeasureButton.setText(TranslatedStrings.getStringById(R.string.frame_device_detail_go_measurement));
            }
        } else {
            // 未连接，显示跳过配网
            goMeasureButton.setText(TranslatedStrings.getStringById(R.string.scale_sound_guide_go_measure_jump_config));
        }

        configCompleteLayout.setVisibility(isConnected ? View.VISIBLE : View.GONE);
        connectingLayout.setVisibility(isConnected ? View.GONE : View.VISIBLE); // 未连接时显示
    }

    public final void startConnectingAnimation() {
        // Clearing first keeps repeated calls from stacking a second animation.
        connectingImage.clearAnimation();

        // Pivots at the image's center (0.5 of its own width and height) for a full 360-degree
        // turn.
        RotateAnimation rotateAnimation = new RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        );
        // One turn every 2000 ms, repeated forever. The linear interpolator keeps the speed even,
        // so there is no pause between turns.
        rotateAnimation.setDuration(2000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        connectingImage.startAnimation(rotateAnimation);
    }

    @Override
    public void onDeviceInfoResponse(ICAFBluetoothDeviceInfoResponse response) {
        super.onDeviceInfoResponse(response);

        // 设备连接成功，更新按钮
        BluetoothDevice2 icDevice = response.getIcDevice();
        DeviceInfo icDeviceInfo = response.getIcDeviceInfo();
        // Responses from other scales, or for a page device with an empty MAC, are ignored. The
        // MAC comparison uses String.equals, so it is case-sensitive.
        if (icDevice != null && icDeviceInfo != null && !TextUtils.isEmpty(device.getMac()) && device.getMac().equals(icDevice.getMacAddress())) {
            // The connected flag and button are updated on every matching response, before the
            // one-time language guard below.
            isConnected = true;

            // 更新按钮UI
            updateButtonState();

            // 如果已经显示过语言选择页面，不再执行自动语言检测
            if (languageSelectShown) {
                return;
            }

            // 检查语言支持并可能跳转
            HashMap<String, ICMDeviceCache> cacheDevice = ICAFCommonlyCenter.getInstance().getHashMapCacheDevice();
            // Cache entries are keyed by MAC. With no cache entry or no sound setting, nothing
            // more is done.
            ICMDeviceCache cache = cacheDevice.get(device.getMac());

            if (cache != null && cache.getScale_device_sound_setting() != null) {
                ICAFScaleDeviceSoundSetting oldSoundSetting = cache.getScale_device_sound_setting();
                // The clone is taken before the change below, so soundSetting keeps the previous
                // language while the cached oldSoundSetting receives the new code.
                // applySoundSetting gets both.
                ICAFScaleDeviceSoundSetting soundSetting = oldSoundSetting.clone();

                // The app's language string from preferences is mapped to the scale's
                // sound-language code. A language missing from the map gives null.
                Integer code = ICAFCommonlyCenter.getInstance().getMapScaleSoundLanguageCode().get(PrefsHelper.getInstance().getString(CacheKeys.language));
                List<Integer> list = oldSoundSetting.getListSoundSupportLanguage();

                // Example: code 3 with supported list [1, 3] applies the setting. A null list is
                // treated as supporting every code. A null code, or code 5 with [1, 3], opens the
                // language select page instead.
                if (code != null && (list == null || list.contains(code))) {
                    oldSoundSetting.setSoundLanguageCode(code);
                    applySoundSetting(device.getMac(), soundSetting, oldSoundSetting);
                } else {
                    LogManager.error(getPageTag(), TAG, "onDeviceInfo() no support language code open scale sound language select activity");
                    // 语音包不支持当前语言时，设置标记并跳转到语音语言选择页面
                    RouterManager.getInstance().build("/ic_common/page/device_item_detail_scale_sound_language_select")
                        .withSerializable("PAGE_TRANSPORT_ICAF_DEVICE", device)
                        .withSerializable("PAGE_TRANSPORT_ICAF_BIND", bindInfo)
                        .withString("PAGE_TRANSPORT_FROM", "PAGE_TRANSPORT_FROM_VALUE_DEVICE_SCALE_SOUND_GUIDE")
                        .navigation(getActivity());
                    // Set after navigating, so later matching responses return early at the guard
                    // above.
                    languageSelectShown = true;
                }

            }
        }
    }
}
