/*
 * Checks, step by step, that Bluetooth work can start: location permission below SDK 31,
 * nearby-devices permission on S and later, the location service, then the Bluetooth adapter.
 * start records the target and callback and runs proceed. proceed handles the first failing check
 * by launching a permission request, a settings screen or the enable dialog, then returns. The
 * host activity forwards onRequestPermissionsResult, onActivityResult and onResume, and these
 * either call proceed again or end the flow with reset. Boolean flags record which outside screen
 * is pending, so the matching hook knows what to recheck; when every check passes the callback
 * runs and the flow resets.
 */
package cn.galvilio.ui.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import app.event.EventBus;
import cn.galvilio.base.SystemUtils;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothInitSDKRequest;
import cn.galvilio.ui.utils.KeyboardUtils;

public class BluetoothPermissionFlow {
  public Activity activity;
  public PermissionCallback callback;
  /**
   * Set by requestEnableBluetooth; onActivityResult proceeds only while it is set, and clears it
   * after handling a result for the target activity.
   */
  public boolean awaitingBluetoothEnable = false;
  public boolean awaitingSettingsReturn = false;
  public boolean pendingNearbyRequest = false;
  public boolean pendingLocationRequest = false;
  /**
   * Time of the last permission request, compared on the result to spot a denial arriving within
   * 200 ms.
   */
  public long lastRequestTime = 0;
  /**
   * Simple class name of the activity the flow belongs to; the onActivityResult and onResume hooks
   * do nothing unless it equals the hosting activity's simple name.
   */
  public String targetName;

  public BluetoothPermissionFlow(Activity activity) {
    this.activity = activity;
  }

  public boolean checkNearbyPermission() {
    if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S){
      return ICAPermissionControl.checkPermission(activity, "FUNCTION_NEARBY");
    }

    return true;
  }

  /**
   * The first failing check wins. For example, on SDK 33 with nearby granted, location services
   * off and Bluetooth off, the result is -4 if SystemUtils needs location; -3 surfaces only after
   * location is on, and 200 means all passed.
   */
  public int getCheckResult() {
    if (!checkLocationPermission()) return -2;
    if (!checkNearbyPermission()) return -5;
    if (!checkLocationService()) return -4;
    if (!isBluetoothEnabled()) return -3;
    return 200;
  }

  public boolean checkLocationPermission() {
    if(android.os.Build.VERSION.SDK_INT < 31){
      return ICAPermissionControl.checkPermission(activity, "FUNCTION_LOCATION");
    }

    return true;
  }

  public boolean checkLocationService() {

    // When SystemUtils reports location is not needed, the service state is ignored and the check
    // passes.
    if (!SystemUtils.needsLocationPermission()) return true;
    return SystemUtils.isLocationEnabled(activity);
  }

  /**
   * Clears only the caller and target; the awaiting and pending flags are cleared by the hooks
   * that read them.
   */
  public final void reset() {
    callback = null;
    targetName = null;
  }

  public void requestBluetoothInit() {
    ICAFBluetoothInitSDKRequest bleInit = new ICAFBluetoothInitSDKRequest();
    EventBus.getInstance().post(ICAFBluetoothInitSDKRequest.class.getName(), bleInit);
  }

  public boolean isBluetoothEnabled() {
    BluetoothManager btManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
    BluetoothAdapter adapter = btManager.getAdapter();
    // A device with no adapter counts as disabled, so proceed sends the enable request.
    return adapter != null && adapter.isEnabled();
  }

  public final boolean isTargetActivity() {
    return !TextUtils.isEmpty(targetName) && targetName.equals(activity.getClass().getSimpleName());
  }

  /**
   * 需要在 Activity 的 onActivityResult 中调用
   */
  public void onActivityResult(int requestCode, int resultCode) {
    if (!isTargetActivity()) {
      return;
    }
    // 666 is the code used by requestEnableBluetooth; any other result for the target activity,
    // including a cancel, ends the flow with reset.
    if (requestCode == 666 && resultCode == Activity.RESULT_OK && awaitingBluetoothEnable) {
      proceed();
    } else {
      reset();
    }
    awaitingBluetoothEnable = false;
  }

  /**
   * 需要在 Activity 的 onRequestPermissionsResult 中调用
   */
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    if (requestCode == 888) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        //可以执行业务
        proceed();
      } else {
        // A slower denial leaves the flow as is: no settings screen and no reset, so callback and
        // targetName stay set.
        if ((System.currentTimeMillis() - lastRequestTime) < 200) {
          //拒绝紧随请求之后：打开应用设置，在 onResume 中重新检查
          pendingLocationRequest = true;
          showPermissionDialog();
        }
      }
    } else if (requestCode == 889) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        //可以执行业务
        proceed();
      } else {
        if ((System.currentTimeMillis() - lastRequestTime) < 200) {
          //拒绝紧随请求之后：打开应用设置，在 onResume 中重新检查
          pendingNearbyRequest = true;
          showPermissionDialog();
        }
      }
    }
  }

  /**
   * 在 Activity 的 onResume 生命周期中调用
   */
  public void onResume() {
    if (!isTargetActivity()) {
      return;
    }
    // Each pending flag is handled in turn and cleared only after its proceed or reset call has
    // run.
    if (awaitingSettingsReturn) {
      if (checkLocationService()) {
        proceed();
      } else {
        reset();
      }
      awaitingSettingsReturn = false;
    }
    if (pendingLocationRequest) {
      if (checkLocationPermission()) {
        proceed();
      } else {
        reset();
      }

      pendingLocationRequest = false;
    }
    if (pendingNearbyRequest) {
      if (checkNearbyPermission()) {
        proceed();
      } else {
        reset();
      }

      pendingNearbyRequest = false;
    }
  }

  public final void showSettingsDialog() {
    KeyboardUtils.openLocationSettings(activity);
  }

  public final void showPermissionDialog() {
    KeyboardUtils.openAppSettings(activity);
  }

  @SuppressLint("MissingPermission")
  public final void requestEnableBluetooth() {
    Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
    activity.startActivityForResult(enableIntent, 666);
    // Set after launching so onActivityResult accepts the result for 666.
    awaitingBluetoothEnable = true;
  }

  public void start(String targetName, PermissionCallback callback) {
    this.targetName = targetName;
    this.callback = callback;
    proceed();
  }

  @SuppressLint("CheckResult")
  public final void proceed() {
    int checkResult = getCheckResult();
    if (checkResult == -2) {
      //请求权限
      ActivityCompat.requestPermissions(activity, ICAPermissionControl.getPermissionLocation(), 888);
      // Stamped right after requesting so the result handler can measure how fast the answer came
      // back.
      lastRequestTime = System.currentTimeMillis();
      return;
    } else if (checkResult == -5) {
      //请求权限(android 12新增的权限)
      ActivityCompat.requestPermissions(activity, ICAPermissionControl.getPermissionNearby(), 889);
      lastRequestTime = System.currentTimeMillis();
      return;
    }

    // Posted on every proceed that passes the permission checks, even while location or Bluetooth
    // still need enabling, so it may be posted more than once per flow.
    requestBluetoothInit();

    if (checkResult == -4) {
      //请求位置服务
      showSettingsDialog();
      awaitingSettingsReturn = true;
      return;
    } else if (checkResult == -3) {
      //请求开启蓝牙
      requestEnableBluetooth();
      return;
    }
    //认为已经开启蓝牙
    if (callback != null) {
      callback.onPermissionGranted();
    }
    // Clearing the target makes later lifecycle calls ignore this flow until start runs again.
    reset();
  }

  public interface PermissionCallback {
    void onPermissionGranted();
  }
}
