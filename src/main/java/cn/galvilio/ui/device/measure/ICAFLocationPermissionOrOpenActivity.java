/*
 * Explains a location-permission requirement with two translated tips and a link text. One button
 * sends the user either to the app's settings page or to the location (GPS) settings page, then
 * closes the page; an intent extra chooses which. Theme parameters are copied from the shared
 * center in setThemeParams, and onPageReady paints the button and icon with the theme colour.
 */
package cn.galvilio.ui.device.measure;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.ui.style.ViewStyler;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.scale_item.ICMIntroduceLayout;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ic_common/page/device_scale_location_permission_or_open")
public class ICAFLocationPermissionOrOpenActivity extends ICMInitBaseActivity {

    public ICMIntroduceLayout introduceLayout;
    public ICMTextButton turnButton;
    public ICMTitleBar titleBar;
    public AppCompatImageView iconView;

    @Override
    public int getLayoutId(@Nullable Bundle bundle) {
        return R.layout.icm_activity_location_permission_or_open;
    }

    /**
     * Defaults to app-settings mode, matching the intent fallback in initData.
     */
    public boolean isOpenSetting = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Copies the shared module theme into this page and applies its theme resource, which
     * onPageReady later reads for the colour.
     */
    @Override
    public void setThemeParams() {
        super.setThemeParams();
        this.setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    @Override
    public void initView(@Nullable Bundle bundle) {
        introduceLayout = findViewById(R.id.v_icm_introduce_layout);
        turnButton = findViewById(R.id.bt_turn);
        iconView = findViewById(R.id.iv_location_icon);
        titleBar = findViewById(R.id.tool_bar);

        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.ble_location_permission_title))
                .setTitleTextSize(17.0F)
                .setLeftTextColor(ResourceUtils.getColor(R.color.icm_text_black_3a41));
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        // A missing extra falls back to true, so callers must pass false to get the GPS settings
        // page.
        isOpenSetting = getIntent().getBooleanExtra("PAGE_TRANSPORT_IS_OPEN_SETTING", true);

        List<String> introduceDatas = new ArrayList<>();

        introduceDatas.add(TranslatedStrings.getStringById(R.string.ble_location_permission_tip1));
        introduceDatas.add(TranslatedStrings.getStringById(R.string.ble_location_permission_tip2));
        introduceLayout.setContents(introduceDatas, TranslatedStrings.getStringById(R.string.ble_location_permission_url));

        turnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openAppSetting and openGpsSetting come from the base page. The page finishes
                // right after either one, so returning from settings does not show it again.
                if (isOpenSettingMode()) {
                    openAppSettingPage();
                } else {
                    openGpsSettingPage();
                }
                finish();
            }
        });
    }

    @Override
    public void onPageReady() {
        super.onPageReady();

        // Both the button background and the filled icon tint use the module theme colour, so they
        // match the theme chosen in setThemeParams.
        turnButton.setBgColor(getModuleThemeParams().getThemeColor());
        ViewStyler.tintImagesFilled(getModuleThemeParams().getThemeColor(), iconView);
    }

    private boolean isOpenSettingMode() {
        return isOpenSetting;
    }

    private void openAppSettingPage() {
        openAppSetting();
    }

    private void openGpsSettingPage() {
        openGpsSetting();
    }
}
