/*
 * Shows a list of system-permission rows. Tapping a row either requests the matching runtime
 * permission or opens a system settings screen. refreshPermissions rebuilds the rows from
 * PermissionItemsProvider; it runs in initData and again in onRestart, so coming back from a
 * settings screen re-reads the current state. The activity is its own RecyclerItemBinder, so the
 * adapter sends row clicks to convert, which records the tapped id in pendingId and branches on
 * it. Each permission callback either marks the row checked and redraws that position, or opens
 * the app settings through one of the static openSettingFor helpers.
 */
package cn.galvilio.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.LogUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.permission.ICMPermissionType;
import cn.galvilio.ui.utils.permission.PermissionRequester;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.adapter.RecyclerItemBinder;
import app.mine.PermissionItemsProvider;

import java.util.List;

@Route(path = "/ic_common/page/permission")
public class ICAFSystemPermissionActivity extends ICMInitBaseActivity implements RecyclerItemBinder {

    public ICMTitleBar titleBar;
    public RecyclerView recyclerView;
    public ICAFPermissionDetailAdapter adapter;

    /**
     * Current rows, replaced on every refresh. onActivityResult passes indexes into this list to
     * notifyItemChanged as adapter positions.
     */
    public List<ICAFRvCommonInfo> permissionInfos;

    /**
     * Id of the last tapped row, with -1 meaning none. It is set in convert and reset to -1 only
     * when onActivityResult finds its matching row.
     */
    public int pendingId = -1;
    /**
     * onActivityResult only handles results that carry this request code.
     */
    public int requestCode = 23;

    /**
     * The first call creates the adapter, registers this activity as its click binder and attaches
     * it to recyclerView. Later calls keep the same adapter and swap in the new rows. recyclerView
     * must already be bound by initView before the first call.
     */
    public final void refreshPermissions() {
        permissionInfos = PermissionItemsProvider.getInstance().buildItems();
        if (adapter == null) {
            adapter = new ICAFPermissionDetailAdapter(this, permissionInfos);
            adapter.setClickListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.replaceData(permissionInfos);
        }
    }
    /**
     * Opens the system notification settings page for the given activity's package, passing the
     * package name as the app-package extra.
     */
    public final void openNotificationSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }

    /**
     * Runs when a row is clicked. A row already marked checked skips any request and goes straight
     * to app settings. Id 6 opens notification settings. An id with no case only updates
     * pendingId.
     */
    @Override
    public void convert(RecyclerHolder holder, final int position) {
        ICAFRvCommonInfo item = adapter.getItem(position);
        // A position with no item is ignored.
        if (item == null) {
            return;
        }
        if (item.isSBCheck()) {
            openAppSetting();
            return;
        }
        pendingId = item.getId();
        // Item ids: 1 bluetooth, 2 camera, 3 images, 4 location, 6 notifications
        switch (item.getId()) {
            case 1:
                PermissionRequester.with(this).setPermissions(
                        ICMPermissionType.Bluetooth).start(new PermissionRequester.ResultCallback() {
                    @Override
                    public void onGranted(List<String> permission, boolean never) {
                        // The row is marked checked only when the callback lists at least one
                        // permission and never is true. Any other result opens app settings; for
                        // example, an empty list with never true falls to the else branch.
                        if (permission.size() > 0 && never) {
                            item.setSBCheck(true);
                            adapter.notifyItemChanged(position);
                        } else {
                            openSettingForBluetooth(ICAFSystemPermissionActivity.this);
                        }
                        LogUtils.logMessage("hasPermission 蓝牙 ", " hasPermission ");
                    }
                    @Override
                    public void onDenied(List<String> permission, boolean never) {
                        LogUtils.logMessage("onDenied 蓝牙", " never " + never);
                        // Any denial, whatever never is, sends the user to app settings.
                        openSettingForBluetoothDenied(ICAFSystemPermissionActivity.this);
                    }
                });
                break;
            case 2:
                PermissionRequester.with(this).setPermissions(
                        ICMPermissionType.Camera).start(new PermissionRequester.ResultCallback() {
                    @Override
                    public void onGranted(List<String> permission, boolean never) {
                        if (permission.size() > 0 && never) {
                            item.setSBCheck(true);
                            adapter.notifyItemChanged(position);
                        } else {
                            openSettingForCameraDenied(ICAFSystemPermissionActivity.this);
                        }
                    }
                    @Override
                    public void onDenied(List<String> permission, boolean never) {

                        openSettingForCamera(ICAFSystemPermissionActivity.this);
                    }
                });
                break;
            case 3:
                // From Android 13 (TIRAMISU) onward the images row requests the read-media-images
                // permission; earlier versions request storage.
                ICMPermissionType fileArray = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                        ICMPermissionType.ReadMediaImage : ICMPermissionType.Storage;
                PermissionRequester.with(this).setPermissions(fileArray).start(new PermissionRequester.ResultCallback() {
                    @Override
                    public void onGranted(List<String> permission, boolean never) {
                        if (permission.size() > 0 && never) {
                            item.setSBCheck(true);
                            adapter.notifyItemChanged(position);
                        } else {
                            openSettingForStorage(ICAFSystemPermissionActivity.this);
                        }
                        LogUtils.logMessage("hasPermission 蓝牙 ", " hasPermission ");
                    }
                    @Override
                    public void onDenied(List<String> permission, boolean never) {
                        openSettingForImages(ICAFSystemPermissionActivity.this);
                    }
                });
                break;
            case 4:
                // Location is the only request here built with setSkipFlags(false).
                PermissionRequester.with(this).setPermissions(ICMPermissionType.Location).setSkipFlags(false).start(new PermissionRequester.ResultCallback() {
                    @Override
                    public void onGranted(List<String> permission, boolean never) {
                        if (permission.size() > 0 && never) {
                            item.setSBCheck(true);
                            adapter.notifyItemChanged(position);
                            LogUtils.logMessage("hasPermission 定位 ", " hasPermission ");
                        } else {
                            openSettingForLocationDenied(ICAFSystemPermissionActivity.this);
                        }
                    }
                    @Override
                    public void onDenied(List<String> permission, boolean never) {
                        openSettingForLocation(ICAFSystemPermissionActivity.this);
                    }
                });
                break;
            case 6:
                // Notifications get no runtime request. The system page is opened, and the row
                // state is re-read in onRestart when the user returns.
                openNotificationSettings(this);
                break;
        }
    }

    /**
     * Each of the eight openSettingFor helpers just calls openAppSetting on the given activity;
     * they differ only in name.
     */
    public static void openSettingForBluetooth(ICAFSystemPermissionActivity activity) {
        activity.openAppSetting();
    }

    public static void openSettingForBluetoothDenied(ICAFSystemPermissionActivity activity) {
        activity.openAppSetting();
    }

    /**
     * Returns null until the first refreshPermissions has run.
     */
    public static ICAFPermissionDetailAdapter getAdapter(ICAFSystemPermissionActivity activity) {
        return activity.adapter;
    }

    public static void openSettingForCameraDenied(ICAFSystemPermissionActivity activity) {
        activity.openAppSetting();
    }

    public static void openSettingForCamera(ICAFSystemPermissionActivity activity) {
        activity.openAppSetting();
    }

    public static void openSettingForStorage(ICAFSystemPermissionActivity activity) {
        activity.openAppSetting();
    }

    public static void openSettingForImages(ICAFSystemPermissionActivity activity) {
        activity.openAppSetting();
    }

    public static void openSettingForLocationDenied(ICAFSystemPermissionActivity activity) {
        activity.openAppSetting();
    }

    public static void openSettingForLocation(ICAFSystemPermissionActivity activity) {
        activity.openAppSetting();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // refreshPermissions needs recyclerView, which is bound here.
        titleBar = findViewById(R.id.title_bar);
        recyclerView = findViewById(R.id.rv_permission);
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.frame_mine_system_permission));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Compares against the field, not the parameter of the same name. Only the first row with
        // id 5 is updated, and pendingId is cleared only in that case.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            for (int i = 0; i < permissionInfos.size(); i++) {
                ICAFRvCommonInfo info = permissionInfos.get(i);
                if (info.getId() == 5) {
                    info.setSBCheck(true);
                    adapter.notifyItemChanged(i);
                    pendingId = -1;
                    break;
                }
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Re-reads permission rows when the user comes back, for example from a settings page
        // opened by convert.
        refreshPermissions();
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_system_permisson;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        refreshPermissions();
    }
}
