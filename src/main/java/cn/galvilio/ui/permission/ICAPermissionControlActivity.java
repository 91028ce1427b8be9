/*
 * Explains and requests the runtime permissions of a single function, named by an Intent extra,
 * and reports the outcome to PermissionRequester. initView binds the views. initData reads the
 * function name, closing at once if it is empty, and fills the title, icon and descriptions from
 * ICAPermissionPartner. The button requests the permissions. The result either closes the page as
 * granted, opens system settings when the denial came almost instantly, or, for Wi-Fi location,
 * reports failure and closes. onRestart re-checks through handleGrantBack after the user returns
 * from settings, and back reports failure unless permissionGranted is set.
 */
package cn.galvilio.ui.permission;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;

import java.util.List;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.ui.utils.KeyboardUtils;
import cn.galvilio.ui.utils.LogUtils;
import cn.galvilio.ui.utils.NotificationSettingsUtils;
import cn.galvilio.ui.utils.NotificationUtils;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import app.permission.PermissionRequester;
import app.ui.style.ViewStyler;

/**
 * 权限说明页面
 */
public class ICAPermissionControlActivity extends ICMInitBaseActivity {

    public String TAG = ICAPermissionControlActivity.class.getSimpleName();

    public ICMTextButton openButton;
    public ICMTitleBar titleBar;
    public ImageView ivPermissionIcon;
    public ICMCommonTextView tvPermissionTitle;
    public LinearLayoutCompat llPermissionDescription;
    public ICMCommonTextView tvPermissionDescriptionTitle;
    public int themeColor;
    public boolean permissionGranted = false;

    /**
     * Passed to requestPermissions and compared in onRequestPermissionsResult; results carrying
     * any other code are ignored.
     */
    public final int requestCode = 88;
    /**
     * Stamped just before each request so the result handler can measure how quickly the answer
     * came back.
     */
    public long requestTimeMillis = 0;

    /**
     * Replaced from the Intent in initData; the empty default never reaches the permission lookups
     * because initData finishes on an empty name.
     */
    public String functionName = "";

    private void onOpenButtonClick(View view) {
        this.requestPermission();
    }

    /**
     * Notifications are judged by NotificationUtils rather than a runtime permission. Wi-Fi
     * location always closes and reports its result either way. Every other function closes only
     * when granted and otherwise leaves the page open for another try.
     */
    public final void handleGrantBack() {
        if (ICAPermissionControl.FUNCTION_NOTIFICATION.equalsIgnoreCase(functionName)) {
            if (NotificationUtils.isNotificationEnabled(this)) {
                LogUtils.logEntry(TAG, "handleGrantPermissionsBack()");
                // The page is finished before the result is reported, the same order as in the
                // connect page.
                finish();
                PermissionRequester.getInstance().notifyResult(functionName, true);
            }
        } else if (ICAPermissionControl.FUNCTION_LOCATION_WIFI.equalsIgnoreCase(functionName)) {
            if (ICAPermissionControl.checkPermission(this, functionName)) {
                finish();
                PermissionRequester.getInstance().notifyResult(functionName, true);
            } else {
                finish();
                PermissionRequester.getInstance().notifyResult(functionName, false);
            }
        } else {
            if (ICAPermissionControl.checkPermission(this, functionName)) {
                LogUtils.logEntry(TAG, "handleGrantPermissionsBack()");
                finish();
                PermissionRequester.getInstance().notifyResult(functionName, true);
            }
        }
    }

    // ========== UI 初始化 ==========

    public final View createDescriptionView(final String des) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_permission_control, null);
        TextView tvPermissionDescription = view.findViewById(R.id.tv_permission_description);
        tvPermissionDescription.setText(des);
        return view;
    }

    /**
     * Rebuilds the description list for functionName, clearing earlier rows so repeated calls do
     * not duplicate them.
     */
    public final void fillDescriptions() {
        llPermissionDescription.removeAllViews();
        final List<String> listDes = ICAPermissionPartner.getInstance().getListDescription(functionName);
        for (String des : listDes) {
            llPermissionDescription.addView(createDescriptionView(des));
        }
    }

    public final void initViews() {
        this.themeColor = ResourceUtils.getColor(R.color.colorPrimary);
        this.openButton.setText(TranslatedStrings.getStringById(R.string.permission_get_open));
        this.titleBar.setLeftText(TranslatedStrings.getStringById(R.string.permission_get));

        this.tvPermissionDescriptionTitle.setText(TranslatedStrings.getStringById(R.string.permission_get_introduce));

        this.tvPermissionTitle.setText(ICAPermissionPartner.getInstance().getTitle(functionName));
        // setTextSize takes scaled pixels: 18sp for Chinese and 16sp otherwise.
        if (ICAFCommonlyCenter.getInstance().isChinese()) {
            this.tvPermissionTitle.setTextSize(18);
        } else {
            this.tvPermissionTitle.setTextSize(16);
        }
        this.tvPermissionTitle.setTextColor(themeColor);
        ivPermissionIcon.setBackground(ViewStyler.createOrangeGradient(themeColor));

        this.ivPermissionIcon.setImageResource(ICAPermissionPartner.getInstance().getResIcon(functionName));

        openButton.setOnClickListener((View view) -> this.onOpenButtonClick(view));
        this.fillDescriptions();
    }

    public final void requestPermission() {
        LogUtils.logEntry(TAG, "requestPermission()");
        // 记录请求时间，用于判断请求是否被立即拒绝
        this.requestTimeMillis = System.currentTimeMillis();
        final String[] permissions = ICAPermissionControl.getPermissionsByFunction(functionName);
        // The outcome arrives in onRequestPermissionsResult under requestCode.
        ActivityCompat.requestPermissions(this, permissions, this.requestCode);
    }

// ========== 生命周期 ==========

    @Override
    public int getLayoutId(@Nullable Bundle bundle) {
        return R.layout.activity_permission_control;
    }

    @Override
    public void initView(@Nullable Bundle bundle) {
        // Bound here because initViews, called from initData, uses every one of these views.
        openButton = findViewById(R.id.bt_open);
        titleBar = findViewById(R.id.title_bar);
        ivPermissionIcon = findViewById(R.id.iv_permission_icon);
        tvPermissionTitle = findViewById(R.id.tv_permission_title);
        llPermissionDescription = findViewById(R.id.ll_permission_description);
        tvPermissionDescriptionTitle = findViewById(R.id.tv_permission_description_title);
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        // 从 Intent 获取功能名
        this.functionName = getIntent().getStringExtra("PAGE_TRANSPORT_VALUE_STRING");
        // isEmpty is true for a missing (null) extra as well as for an empty string; returning
        // skips initViews, so no views are filled for a page that is closing.
        if (TextUtils.isEmpty(functionName)) {
            this.finish();
            return;
        }
        this.initViews();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!permissionGranted) {
            PermissionRequester.getInstance().notifyResult(functionName, false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (this.requestCode == requestCode) {
            // Grant state is re-read through checkPermission instead of from grantResults, so
            // every permission of the function must now be granted.
            if (ICAPermissionControl.checkPermission(this, functionName)) {
                this.handleGrantBack();
            } else {
                // Example: requested at 1000 ms and answered at 1150 ms gives 150 ms, which is
                // under 200, so settings open; an answer at 1500 ms gives 500 ms and takes the
                // else branch.
                final long timeDifference = System.currentTimeMillis() - this.requestTimeMillis;
                // 请求后 200 毫秒内即被拒绝时，跳转到系统设置
                if (timeDifference < 200) {

                    if (ICAPermissionControl.FUNCTION_NOTIFICATION.equalsIgnoreCase(functionName)) {
                        // 特殊处理通知权限
                        NotificationSettingsUtils.openNotificationSettings(this);
                    } else {
                        KeyboardUtils.openAppSettings(this);
                    }
                } else {
                    // Denials of other functions report nothing and keep the page open, so the
                    // user can press the button again or go back.
                    if (ICAPermissionControl.FUNCTION_LOCATION_WIFI.equalsIgnoreCase(functionName)) {
                        // WiFi 定位权限被拒绝时返回结果并关闭页面
                        PermissionRequester.getInstance().notifyResult(functionName, false);
                        this.finish();
                    }
                }
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        LogUtils.logEntry(TAG, "ICAPermissionControlActivity onRestart()");
        // Covers a return from the settings screens opened above: if the permission is now granted
        // the page closes with a true result, and for Wi-Fi location it closes either way.
        this.handleGrantBack();
    }
}
