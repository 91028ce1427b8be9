/*
 * Shows the conditions a device connection needs on this Android version (location permission,
 * location service switch, nearby-device permission and the Bluetooth switch) and colors each
 * status row by whether it is met. initView creates the BluetoothPermissionFlow helper and picks
 * sdkTier. initData then binds the views and runs initViews, which reveals the rows for that tier
 * and calls refreshStatus. The open button hands control to the helper with grantConnectPermission
 * as its callback, which closes the page and reports FUNCTION_CONNECT as granted to
 * PermissionRequester. Permission and activity results are forwarded to the helper, and the rows
 * are re-read on restart and on every window focus change.
 */
package cn.galvilio.ui.permission;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import java.util.List;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.SystemUtils;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.ui.utils.DensityUtils;
import cn.galvilio.ui.utils.LogUtils;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMTitleBar;

import app.permission.PermissionRequester;
import app.ui.style.ViewStyler;

/**
 * 权限说明页面
 */
public class ICAPermissionConnectConditionActivity extends ICMInitBaseActivity {

    /**
     * Log tag passed to LogUtils.logEntry and, as the caller id, to the helper's start.
     */
    public String TAG = ICAPermissionConnectConditionActivity.class.getSimpleName();

    public ICMTitleBar titleBar;
    public TextView openButton;
    public LinearLayoutCompat llPermissionLocation;
    public LinearLayoutCompat llPermissionNearby;
    public LinearLayoutCompat llSwitchLocation;
    public LinearLayoutCompat llLocationExplain;
    public LinearLayoutCompat llPermissionLocationDescription;
    public LinearLayoutCompat llPermissionNearbyDescription;
    public LinearLayoutCompat llPermissionNearbyStatus;
    public LinearLayoutCompat llPermissionLocationStatus;
    public LinearLayoutCompat llSwitchLocationStatus;
    public LinearLayoutCompat llSwitchBluetoothStatus;
    public ImageView ivPermissionLocation;
    public ImageView ivPermissionNearby;
    public ImageView ivSwitchLocation;
    public ImageView ivSwitchBluetooth;
    public ImageView ivSwitchBluetoothStatus;
    public ImageView ivPermissionLocationStatus;
    public ImageView ivSwitchLocationStatus;
    public ImageView ivPermissionNearbyStatus;
    public TextView tvPermissionLocationTitle;
    public TextView tvPermissionNearbyTitle;
    public TextView tvSwitchLocationTitle;
    public TextView tvSwitchBluetoothTitle;
    public TextView tvPermissionLocationDescriptionTitle;
    public TextView tvPermissionNearbyDescriptionTitle;
    public TextView tvLocationExplain;
    public TextView tvLocationExplainUrl;
    public TextView tvSwitchBluetoothStatus;
    public TextView tvPermissionNearbyStatus;
    public TextView tvPermissionLocationStatus;
    public TextView tvSwitchLocationStatus;
    public View switchBluetoothLine;

    /**
     * Set from colorPrimary in initViews; updateStatusRow uses it as the color of met conditions
     * and as the tint of every status icon.
     */
    public int themeColor;
    /**
     * Created in initView; refreshStatus and the click, result and restart handlers all skip their
     * helper calls while it is null.
     */
    public BluetoothPermissionFlow permissionHelper = null;

    public final int codeLegacy = 11;
    /**
     * These tier codes must stay final with constant initializers, because the switch statements
     * in initViews and refreshStatus use them as case labels.
     */
    public final int tierLocation = 22;    // 位置权限
    public final int tierLocationAndService = 33;    // 位置权限 + 位置服务开关
    public final int tierNearby = 66;    // Android 12+：附近设备权限
    /**
     * Stays 0 until chooseSdkTier runs, and 0 matches no case, so no tier-specific row would be
     * shown or refreshed.
     */
    public int sdkTier = 0;   // 权限档位
    /**
     * Shown as the text of tvLocationExplainUrl and opened by openLearnMore, so the label and the
     * target always agree.
     */
    public String learnMoreUrl = "https://source.android.com/devices/bluetooth/ble";

    /**
     * Read by onBackPressed: while false, leaving with back reports FUNCTION_CONNECT as not
     * granted.
     */
    public boolean permissionGranted = false;

    /**
     * Sends an implicit ACTION_VIEW intent; if no installed app handles it, startActivity throws
     * ActivityNotFoundException.
     */
    private void openLearnMore(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(learnMoreUrl));
        startActivity(intent);
    }

    /**
     * Passed to the helper as its completion callback; it closes this page first and then reports
     * FUNCTION_CONNECT as granted to PermissionRequester.
     */
    private void grantConnectPermission() {
        LogUtils.logEntry(TAG, "requestConnectPermissions()");
        finish();
        PermissionRequester.getInstance().notifyResult(ICAPermissionControl.FUNCTION_CONNECT, true);
    }

    /**
     * Does nothing until initView has created the helper; otherwise the helper drives the request
     * flow and calls grantConnectPermission back.
     */
    private void onOpenButtonClick(View view) {
        if (null != this.permissionHelper) {
            this.permissionHelper.start(TAG, () -> grantConnectPermission());
        }
    }

    // ========== 视图绑定 ==========

    public final void bindViews() {
        // Must run before initViews and refreshStatus, which dereference these fields; each id has
        // to exist in the layout, or findViewById returns null.
        titleBar = findViewById(R.id.title_bar);
        openButton = findViewById(R.id.bt_open);
        llPermissionLocation = findViewById(R.id.ll_permission_location);
        llPermissionNearby = findViewById(R.id.ll_permission_nearby);
        llSwitchLocation = findViewById(R.id.ll_switch_location);
        llLocationExplain = findViewById(R.id.ll_location_explain);
        llPermissionLocationDescription = findViewById(R.id.ll_permission_location_description);
        llPermissionNearbyDescription = findViewById(R.id.ll_permission_nearby_description);
        llPermissionNearbyStatus = findViewById(R.id.ll_permission_nearby_status);
        llPermissionLocationStatus = findViewById(R.id.ll_permission_location_status);
        llSwitchLocationStatus = findViewById(R.id.ll_switch_location_status);
        llSwitchBluetoothStatus = findViewById(R.id.ll_switch_bluetooth_status);
        ivPermissionLocation = findViewById(R.id.iv_permission_location);
        ivPermissionNearby = findViewById(R.id.iv_permission_nearby);
        ivSwitchLocation = findViewById(R.id.iv_switch_location);
        ivSwitchBluetooth = findViewById(R.id.iv_switch_bluetooth);
        ivSwitchBluetoothStatus = findViewById(R.id.iv_switch_bluetooth_status);
        ivPermissionLocationStatus = findViewById(R.id.iv_permission_location_status);
        ivSwitchLocationStatus = findViewById(R.id.iv_switch_location_status);
        ivPermissionNearbyStatus = findViewById(R.id.iv_permission_nearby_status);
        tvPermissionLocationTitle = findViewById(R.id.tv_permission_location_title);
        tvPermissionNearbyTitle = findViewById(R.id.tv_permission_nearby_title);
        tvSwitchLocationTitle = findViewById(R.id.tv_switch_location_title);
        tvSwitchBluetoothTitle = findViewById(R.id.tv_switch_bluetooth_title);
        tvPermissionLocationDescriptionTitle = findViewById(R.id.tv_permission_location_description_title);
        tvPermissionNearbyDescriptionTitle = findViewById(R.id.tv_permission_nearby_description_title);
        tvLocationExplain = findViewById(R.id.tv_location_explain);
        tvLocationExplainUrl = findViewById(R.id.tv_location_explain_url);
        tvSwitchBluetoothStatus = findViewById(R.id.tv_switch_bluetooth_status);
        tvPermissionNearbyStatus = findViewById(R.id.tv_permission_nearby_status);
        tvPermissionLocationStatus = findViewById(R.id.tv_permission_location_status);
        tvSwitchLocationStatus = findViewById(R.id.tv_switch_location_status);
        switchBluetoothLine = findViewById(R.id.v_switch_bluetooth_line);
    }

    // ========== SDK 版本判断 ==========

    public final void chooseSdkTier() {
        // VERSION_CODES.S is API 31. For example, API 33 gives tierNearby, while API 29 gives
        // tierLocationAndService when needsLocationPermission returns true and tierLocation when
        // it returns false.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            // Android 12 及以上：只要求附近设备权限 + 蓝牙开关
            sdkTier = tierNearby;
        } else if (SystemUtils.needsLocationPermission()) {
            sdkTier = tierLocationAndService;
        } else {
            sdkTier = tierLocation;
        }
    }

    // ========== UI 初始化 ==========

    public final View createDescriptionView(final String des) {
        // Inflated without a parent, so the item root's own layout attributes are not applied;
        // addView in fillDescriptions gives it the container's default params.
        View view = LayoutInflater.from(this).inflate(R.layout.item_permission_control, null);
        TextView tvPermissionDescription = view.findViewById(R.id.tv_permission_description);
        tvPermissionDescription.setText(des);
        return view;
    }

    public final void fillDescriptions(final String functionName, final LinearLayoutCompat llPermissionDescription) {
        // Clearing first keeps repeated calls from stacking duplicate rows; an empty description
        // list leaves the container empty.
        llPermissionDescription.removeAllViews();
        final List<String> listDes = ICAPermissionPartner.getInstance().getListDescription(functionName);
        for (String des : listDes) {
            llPermissionDescription.addView(createDescriptionView(des));
        }
    }

    public final void initViews() {
        // Read before anything else because the button tint, the icon gradient and the status rows
        // below all depend on it.
        themeColor = ResourceUtils.getColor(R.color.colorPrimary);
        this.titleBar.setLeftText(TranslatedStrings.getStringById(R.string.permission_get));
        this.openButton.setText(TranslatedStrings.getStringById(R.string.permission_get_open));
        ViewUtils.setBackgroundTint(themeColor, this.openButton);

        // All tier-specific rows start hidden and the switch further down reveals only those for
        // sdkTier; the Bluetooth switch row is not in this set and stays visible.
        llPermissionLocation.setVisibility(View.GONE);
        llPermissionNearby.setVisibility(View.GONE);
        llSwitchLocation.setVisibility(View.GONE);
        llLocationExplain.setVisibility(View.GONE);

        // A single drawable instance is set on several icons, so any state change on it shows on
        // all of them.
        GradientDrawable gradientDrawable = ViewStyler.createOrangeGradient(themeColor);
        ivPermissionLocation.setBackground(gradientDrawable);
        ivPermissionLocation.setBackground(gradientDrawable);
        ivPermissionNearby.setBackground(gradientDrawable);
        ivSwitchBluetooth.setBackground(gradientDrawable);

        this.tvPermissionLocationTitle.setText(ICAPermissionPartner.getInstance().getTitle(ICAPermissionControl.FUNCTION_LOCATION));
        this.tvPermissionNearbyTitle.setText(ICAPermissionPartner.getInstance().getTitle(ICAPermissionControl.FUNCTION_NEARBY));
        this.tvSwitchLocationTitle.setText(TranslatedStrings.getStringById(R.string.permission_get_open_switch_location));
        this.tvSwitchBluetoothTitle.setText(TranslatedStrings.getStringById(R.string.permission_get_open_switch_bluetooth));

        // 标题字号自适应
        int titleSize;
        // TextView.setTextSize(float) takes scaled pixels: 14sp for Chinese and 12sp otherwise.
        if (ICAFCommonlyCenter.getInstance().isChinese()) {
            titleSize = 14;
        } else {
            titleSize = 12;
        }
        this.tvPermissionLocationTitle.setTextSize(titleSize);
        this.tvPermissionNearbyTitle.setTextSize(titleSize);
        this.tvPermissionLocationTitle.setTextSize(titleSize);
        this.tvSwitchLocationTitle.setTextSize(titleSize);

        fillDescriptions(ICAPermissionControl.FUNCTION_LOCATION, this.llPermissionLocationDescription);
        fillDescriptions(ICAPermissionControl.FUNCTION_NEARBY, this.llPermissionNearbyDescription);

        this.tvLocationExplain.setText(TranslatedStrings.getStringById(R.string.google_gps_help_text1));
        this.tvPermissionLocationDescriptionTitle.setText(TranslatedStrings.getStringById(R.string.permission_get_introduce));
        this.tvPermissionNearbyDescriptionTitle.setText(TranslatedStrings.getStringById(R.string.permission_get_introduce));

        tvLocationExplainUrl.setTextColor(themeColor);
        tvLocationExplainUrl.setText(learnMoreUrl);
        // A tier of 0 matches no case and leaves every hidden row hidden; tierNearby also hides
        // the Bluetooth divider line.
        switch (sdkTier) {
            case tierLocation: // 位置权限
                llPermissionLocation.setVisibility(View.VISIBLE);
                llLocationExplain.setVisibility(View.VISIBLE);
                break;
            case tierLocationAndService: // 位置权限 + 位置服务
                llPermissionLocation.setVisibility(View.VISIBLE);
                llSwitchLocation.setVisibility(View.VISIBLE);
                llLocationExplain.setVisibility(View.VISIBLE);
                break;
            case tierNearby: // Android 12+：只需附近设备权限 + 蓝牙开关
                llPermissionNearby.setVisibility(View.VISIBLE);
                switchBluetoothLine.setVisibility(View.GONE);
                break;
        }

        // Listeners are attached only after the rows are configured; refreshStatus then paints the
        // initial state.
        tvLocationExplainUrl.setOnClickListener((View view) -> this.openLearnMore(view));
        openButton.setOnClickListener((View view) -> this.onOpenButtonClick(view));

        // 刷新一次状态
        this.refreshStatus();
    }

    // ========== 状态刷新 ==========

    public final void refreshStatus() {
        LogUtils.logEntry(TAG, "refreshViews()");
        // Without the helper no state can be read, so every status row keeps its layout
        // appearance.
        if (null == this.permissionHelper) {
            return;
        }
        // The Bluetooth switch row is updated for every tier, matching its being visible in every
        // tier.
        final boolean enabledSwitchBluetooth = this.permissionHelper.isBluetoothEnabled();
        this.updateStatusRow(enabledSwitchBluetooth, llSwitchBluetoothStatus, ivSwitchBluetoothStatus, tvSwitchBluetoothStatus);
        switch (sdkTier) {
            case tierLocation: // 位置权限
                final boolean enabledLocation = this.permissionHelper.checkLocationPermission();
                this.updateStatusRow(enabledLocation, llPermissionLocationStatus, ivPermissionLocationStatus, tvPermissionLocationStatus);
                break;
            case tierLocationAndService: // 位置权限 + 位置服务
                this.updateStatusRow(this.permissionHelper.checkLocationPermission(), llPermissionLocationStatus, ivPermissionLocationStatus, tvPermissionLocationStatus);
                this.updateStatusRow(this.permissionHelper.checkLocationService(), llSwitchLocationStatus, ivSwitchLocationStatus, tvSwitchLocationStatus);
                break;
            case tierNearby: // Android 12+（只检查附近设备权限）
                this.updateStatusRow(this.permissionHelper.checkNearbyPermission(), llPermissionNearbyStatus, ivPermissionNearbyStatus, tvPermissionNearbyStatus);
                break;
        }
        // The nearby status row is updated here for every tier, whether or not that row is
        // visible.
        final boolean enabledNearby = this.permissionHelper.checkNearbyPermission();
        this.updateStatusRow(enabledNearby, llPermissionNearbyStatus, ivPermissionNearbyStatus, tvPermissionNearbyStatus);
    }

    /**
     * A met condition gets themeColor, a visible check icon and the opened text; an unmet one gets
     * the gray resource color, a hidden icon and the not-opened text. The icon is tinted with
     * themeColor in both cases, and the row border is rebuilt from the chosen color and two dp
     * values converted to pixels.
     */
    public final void updateStatusRow(final boolean enable, final LinearLayoutCompat ll, final ImageView iv, final TextView tv) {
        int enableColor = ResourceUtils.getColor(R.color.icm_color_gray_b4b4);
        if (enable) {
            enableColor = themeColor;
        }
        tv.setTextColor(enableColor);
        ViewStyler.tintImages(themeColor, iv);
        iv.setVisibility(enable ? View.VISIBLE : View.GONE);
        GradientDrawable innerDrawable = ViewStyler.createStrokedRect(enableColor, cn.galvilio.ui.utils.DensityUtils.dpToPx(4), cn.galvilio.ui.utils.DensityUtils.dpToPx(1));
        ll.setBackground(innerDrawable);
        tv.setText(enable ? TranslatedStrings.getStringById(R.string.permission_get_open_ed) : TranslatedStrings.getStringById(R.string.permission_get_open_no));
    }

    // ========== 生命周期 ==========

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // initViews reads sdkTier and refreshStatus needs the helper, so both have to be ready
        // before initData runs.
        this.permissionHelper = new BluetoothPermissionFlow(this);
        this.chooseSdkTier();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        this.bindViews();
        this.initViews();
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_permission_connect_condition_request;
    }

    @Override
    public void onRestart() {
        // When the page comes back, for example from system settings, the helper resumes first so
        // the statuses read afterwards reflect any changes made elsewhere.
        super.onRestart();
        if (null != this.permissionHelper) {
            this.permissionHelper.onResume();
        }
        this.refreshStatus();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // This fires on both focus gain and focus loss, so the rows are re-read after system
        // permission dialogs close.
        super.onWindowFocusChanged(hasFocus);
        this.refreshStatus();
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity; the caller is then told the connect
        // request failed unless permissionGranted is set.
        super.onBackPressed();
        if (!permissionGranted) {
            PermissionRequester.getInstance().notifyResult(ICAPermissionControl.FUNCTION_CONNECT, false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // All request codes are forwarded; matching them is left to the helper.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (this.permissionHelper != null) {
            this.permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        // Only the request and result codes are passed on; the returned Intent is not forwarded.
        super.onActivityResult(requestCode, resultCode, data);
        if (this.permissionHelper != null) {
            this.permissionHelper.onActivityResult(requestCode, resultCode);
        }
    }
}
