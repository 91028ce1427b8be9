/*
 * Base activity that runs a connection-permission flow for a target page and then initialises the
 * Bluetooth SDK. requestPermission stores the target activity name and callback and asks
 * PermissionRequester for the needed conditions. Each result, and a later return to the page
 * through onRestart or onActivityResult, leads to handlePermissionResult. That method re-checks
 * every condition through checkPermissionStatus and calls the callback only when all of them pass,
 * then clears the pending request. onRestart and onActivityResult act only while this activity's
 * simple class name matches the stored target.
 */
package cn.galvilio.base.page;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.galvilio.base.SystemUtils;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothInitSDKRequest;

import app.event.EventBus;
import app.permission.PermissionRequester;

/**
 *
 * 权限申请 Activity
 */
public class ICMRequestPermissionActivity extends ICMInitBaseActivity {
    public interface PermissionCallback {
        void onGranted();

    }

    public String targetActivityName;
    public PermissionCallback permissionCallback;

    /**
     * Must be true for an onActivityResult with request code 666 and RESULT_OK to count as
     * success; it is reset after every result.
     */
    public boolean awaitingActivityResult = false;

    /**
     * Subclasses set these before sending the user elsewhere. onRestart checks each one once, then
     * clears it.
     */
    public boolean needLocationServiceCheck = false;
    public boolean needLocationPermissionCheck = false;
    public boolean needBluetoothPermissionCheck = false;


    /**
     * On Android 12 (API 31) and later the location permissions are not checked and this returns
     * true. Below that, both fine and coarse location must be granted.
     */
    public final boolean hasLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return true;
        }

        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The reverse of hasLocationPermission: before Android 12 it returns true, and from 12 on both
     * BLUETOOTH_CONNECT and BLUETOOTH_SCAN must be granted.
     */
    public final boolean hasBluetoothPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true;
        }

        return ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED;
    }

    public final boolean isLocationEnabled() {
        if (!SystemUtils.needsLocationPermission()) {
            return true;
        }

        return SystemUtils.isLocationEnabled(this);
    }

    /**
     * Once the target name is cleared, isTargetActivity is false, so onRestart and
     * onActivityResult stop acting until a new request is made.
     */
    public final void clearPendingRequest() {
        permissionCallback = null;
        targetActivityName = null;
    }

    public void initBluetoothSdk() {
        ICAFBluetoothInitSDKRequest request = new ICAFBluetoothInitSDKRequest();
        EventBus.getInstance().post(ICAFBluetoothInitSDKRequest.class.getName(), request);
    }

    public boolean isBluetoothEnabled() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = bluetoothManager.getAdapter();
        // A device without an adapter counts as disabled.
        return adapter != null && adapter.isEnabled();
    }


    /**
     * Checks run in a fixed order and the first failure decides the result: -2 for missing
     * location permission, -5 for missing Bluetooth permission, -4 when location services are off,
     * -3 when Bluetooth is off, and 200 when all pass. Example: on Android 12 with Bluetooth
     * permissions granted and location services off, the first two checks pass. It returns -4 when
     * SystemUtils still requires location there.
     */
    public int checkPermissionStatus() {
        // 缺少位置权限
        if (!hasLocationPermission()) {
            return -2;
        }

        // 缺少蓝牙权限
        if (!hasBluetoothPermission()) {
            return -5;
        }

        // 位置服务未开启
        if (!isLocationEnabled()) {
            return -4;
        }

        // 蓝牙未开启
        if (!isBluetoothEnabled()) {
            return -3;
        }
        return 200;
    }

    public boolean isPassableStatus(int status) {
        // Only missing permissions (-2, -5) fail; disabled services still pass.
        if (status == -2 || status == -5) {
            return false;
        }
        return true;
    }

    @SuppressLint("CheckResult")
    public void handlePermissionResult() {
        // Missing permissions return without clearing the pending request. A disabled location
        // service or Bluetooth still initialises the SDK but skips the callback. Only status 200
        // invokes the callback and clears the request.
        int status = checkPermissionStatus();

        if (status == -2) {
            return;
        }

        if (status == -5) {
            return;
        }

        if (status == -4) {
            initBluetoothSdk();
            return;
        }

        if (status == -3) {
            initBluetoothSdk();
            return;
        }

        initBluetoothSdk();

        if (permissionCallback != null) {
            permissionCallback.onGranted();
        }

        clearPendingRequest();
    }

    public final boolean isTargetActivity() {
        // Compares against the runtime class's simple name, so the targetActivity given to
        // requestPermission must be that name for the later checks to run.
        return !TextUtils.isEmpty(targetActivityName) && targetActivityName.equals(getClass().getSimpleName());
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (!isTargetActivity()) {
            return;
        }

        // A condition that is still unmet drops the pending request instead of waiting for another
        // return.
        if (needLocationServiceCheck) {
            if (isLocationEnabled()) {
                handlePermissionResult();
            } else {
                clearPendingRequest();  // 位置服务未开启
            }
            needLocationServiceCheck = false;
        }

        if (needLocationPermissionCheck) {
            if (hasLocationPermission()) {
                handlePermissionResult();
            } else {
                clearPendingRequest();  // 位置权限被拒绝
            }
            needLocationPermissionCheck = false;
        }

        if (needBluetoothPermissionCheck) {
            if (hasBluetoothPermission()) {
                handlePermissionResult();
            } else {
                clearPendingRequest();  // 蓝牙权限被拒绝
            }
            needBluetoothPermissionCheck = false;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 如果不是目标 Activity，直接返回
        if (!isTargetActivity()) {
            return;
        }

        if (requestCode == 666 && resultCode == RESULT_OK
                && awaitingActivityResult) {
            handlePermissionResult();
        } else {
            clearPendingRequest();
        }
        awaitingActivityResult = false;
    }


    /**
     * Ignores which permission was answered and whether it was granted; the full status is checked
     * again instead.
     */
    private void onPermissionResult(String permission, boolean granted) {
        handlePermissionResult();
    }


    @Override
    public int getLayoutId(@Nullable Bundle bundle) {
        return 0;
    }

    @Override
    public void initView(@Nullable Bundle bundle) {

    }

    @Override
    public void initData(@Nullable Bundle bundle) {

    }

    public void requestPermission(String targetActivity, PermissionCallback callback) {
        // 记录目标界面名称
        this.targetActivityName = targetActivity;
        this.permissionCallback = callback;

        PermissionRequester.getInstance().requestConnectCondition(ICMRequestPermissionActivity.this,
                (p, b) -> ICMRequestPermissionActivity.this.onPermissionResult(p, b));
    }

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
