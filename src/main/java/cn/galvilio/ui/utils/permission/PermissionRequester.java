/*
 * Works through a list of permission types one at a time and reports the gathered result through
 * ResultCallback. start loads per-type records from MapPrefsCache and calls requestFrom with the
 * full count. Each step either advances itself, asks XXPermissions, or shows a hint, settings or
 * Google Fit screen whose callback calls requestFrom again with one less. The counter is the
 * number of entries still pending, so the current entry is always permissionCount - rank. The
 * callback classes reach the shared lists, flags and records through the static accessors.
 * setPermissions must run before setSkipFlags and start, because it rebuilds every per-entry
 * array.
 */
package cn.galvilio.ui.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.AppManager;
import cn.galvilio.ui.utils.MapPrefsCache;

import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import app.dialog2.HintDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PermissionRequester {

    public final Activity activity;
    /**
     * Set once any system request reports a quick denial; the callbacks OR into it, and it is
     * passed to ResultCallback.onDenied.
     */
    public boolean quickDenied = false;
    /**
     * Length of permissionTypes, fixed by setPermissions; requestFrom counts down from it.
     */
    public int permissionCount;
    /**
     * Raised by GrantCallback.onDenied for each denial it receives.
     */
    public int denyCount;
    public ICMPermissionType[] permissionTypes;
    /**
     * Indexed like permissionTypes. A true entry bypasses the earlier-record shortcut in
     * requestFrom and makes denials of that entry clear proceed.
     */
    public boolean[] skipFlags; // 敏感权限的判断根据存一个特权Flags 而不是 依据permissionTypes 匹配的
    /**
     * Per-entry icon and text arrays, filled by initPermissionArrays; secondaryHints is allocated
     * there but not filled.
     */
    public int[] iconResIds;
    public String[] titles;
    public String[] subtitles;
    public String[] reasons;
    public String[] secondaryHints;

    public interface DialogHandle {

    }

    public final List<String> grantedPermissions; // 获得的权限列表
    /**
     * Denied permission strings from every callback in the run, added without a duplicate check;
     * the deny flag in RequestCallback tests the current type against this whole list.
     */
    public final List<String> deniedPermissions;

    /**
     * 所有必需权限是否都已获批，流程结束时随 onGranted 回调
     */
    public boolean proceed = true;

    // 各权限的申请记录，持久化于 key_request_permission_list
    public HashMap<String, String> requestRecords;

    /**
     * Receiver of the final result; requestFrom sets it to null after it fires so it fires once.
     */
    public ResultCallback callback;

    public static PermissionRequester with(Activity activity) {
        return new PermissionRequester(activity);
    }

    /**
     * The lists are created here, but permissionTypes, the per-entry arrays and requestRecords
     * stay null until setPermissions and start run.
     */
    public PermissionRequester(Activity activity) {
        grantedPermissions = new ArrayList<>();
        deniedPermissions = new ArrayList<>();
        this.activity = activity;
    }

    /**
     * These static accessors let the callback classes read and change this requester's state; each
     * returns the field itself, so changes to a returned list or array change the requester.
     */
    public static List<String> getGrantedPermissions(PermissionRequester requester) {
        return requester.grantedPermissions;
    }

    public static boolean isProceed(PermissionRequester requester) {
        return requester.proceed;
    }

    public static boolean isQuickDenied(PermissionRequester requester) {
        return requester.quickDenied;
    }

    public static boolean setQuickDenied(PermissionRequester requester, boolean quickDenied) {
        requester.quickDenied = quickDenied;
        return quickDenied;
    }

    public static boolean setProceed(PermissionRequester requester, boolean proceed) {
        requester.proceed = proceed;
        return proceed;
    }

    public static HashMap<String, String> getRequestRecords(PermissionRequester requester) {
        return requester.requestRecords;
    }

    /**
     * rank is the remaining count, as in requestFrom.
     */
    public static void showSettingsPrompt(PermissionRequester requester, int rank) {
        requester.showSettingsDialog(rank);
    }

    public static ICMPermissionType[] getPermissionTypes(PermissionRequester requester) {
        return requester.permissionTypes;
    }

    public static DialogHandle getDialogHandle(PermissionRequester requester) {
        return null;
    }

    public static boolean[] getSkipFlags(PermissionRequester requester) {
        return requester.skipFlags;
    }

    public static int getPermissionCount(PermissionRequester requester) {
        return requester.permissionCount;
    }

    /**
     * Callbacks pass their index - 1 to move to the next entry; a value of 0 ends the run.
     */
    public static void continueRequest(PermissionRequester requester, int rank) {
        requester.requestFrom(rank);
    }

    /**
     * Returns true for any type but Notification; for Notification with notifications off it shows
     * a settings dialog and returns false.
     */
    public static boolean checkNotifications(PermissionRequester requester, int rank) {
        return requester.ensureNotifications(rank);
    }

    public static HintDialog getDialog(PermissionRequester requester) {
        return requester.dialog;
    }

    /**
     * Post-increment: returns the count as it was before this denial.
     */
    public static int incrementDenyCount(PermissionRequester requester) {
        return requester.denyCount++;
    }

    public static Activity getActivity(PermissionRequester requester) {
        return requester.activity;
    }

    public static List<String> getDeniedPermissions(PermissionRequester requester) {
        return requester.deniedPermissions;
    }

    // Android 13 及以上检查读取图片权限，否则检查存储权限
    public static boolean isStorageGranted(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return isGranted(context, ICMPermissionType.ReadMediaImage);
        }
        return isGranted(context, ICMPermissionType.Storage);
    }

    /**
     * Joins the permission strings of all given types into one list and checks that list with
     * XXPermissions in a single call.
     */
    public static boolean isGranted(Context context, ICMPermissionType... types) {
        List<String> list = new ArrayList<>();
        for (ICMPermissionType type : types) {
            list.addAll(Arrays.asList(type.getPermission()));
        }
        return XXPermissions.isGranted(context, list);
    }

    /**
     * onGranted always fires when a started run ends; onDenied follows it only when something was
     * denied or quickDenied is set.
     */
    public interface ResultCallback {
        void onGranted(List<String> permissions, boolean proceed);
        void onDenied(List<String> permissions, boolean quick);
    }

    /**
     * Rebuilds each per-entry array at the length of permissions and picks icon and title by type.
     * Types without a case keep icon 0 and a null title. Every subtitle and reason starts as an
     * empty string, and every skip flag starts false.
     */
    public final void initPermissionArrays(ICMPermissionType[] permissions) {
        iconResIds = new int[permissions.length];
        titles = new String[permissions.length];
        subtitles = new String[permissions.length];
        reasons = new String[permissions.length];
        skipFlags = new boolean[permissions.length];
        secondaryHints = new String[permissions.length];

        for (int i = 0; i < permissions.length; i++) {
            subtitles[i] = "";
            reasons[i] = "";
            skipFlags[i] = false;

            switch (permissions[i]) {
                case Location:
                case LocationBackground:
                    iconResIds[i] = R.drawable.icm_icon_permission_location;
                    titles[i] = "Allow your location";
                    break;
                case Camera:
                    iconResIds[i] = R.drawable.icm_icon_permission_camera;
                    titles[i] = "Allow camera access";
                    break;
                case Notification:
                    iconResIds[i] = R.drawable.icm_icon_permission_notification;
                    titles[i] = "Allow Notifications";
                    break;
                case Bluetooth:
                    iconResIds[i] = R.drawable.icm_icon_permission_bluetooth;
                    titles[i] = "Allow Bluetooth access";
                    break;
                case Microphone:
                    iconResIds[i] = R.drawable.icm_icon_permission_camera;
                    titles[i] = "Allow microphone access";
                    break;
                case Storage:
                    iconResIds[i] = R.drawable.icm_icon_permission_storage;
                    titles[i] = "Allow Storage access";
                    break;
                case Phone:
                    iconResIds[i] = R.drawable.icm_icon_permission_phone;
                    titles[i] = "Allow phone access";
                    break;
                case GoogleFit:
                    iconResIds[i] = R.drawable.icm_icon_permission_googlefit;
                    titles[i] = "Allow your Google Fit";
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * -1 means no hint screen. 0 uses CommPermissionHintActivity with HintListener, 1 uses
     * PermissionDialog with HintRetryListener, and showHintDialog shows nothing for any other
     * value.
     */
    public int hintStyle = -1;

    public PermissionRequester setHintStyle(int style) {
        this.hintStyle = style;
        return this;
    }

    /**
     * Last notification dialog built by ensureNotifications, which the grant callbacks dismiss
     * once a later check passes. showSettingsDialog builds its own local dialogs and leaves this
     * field alone.
     */
    public HintDialog dialog;

    /***
     * 该方法主要在 denied 权限中，为无法点选的权限提供 App->Setting的跳转，希望其手动授予权限
     */
    public final void showSettingsDialog(final int rank) {
        // The title stays empty for GoogleFit and any unlisted type. For example, Camera with
        // reason r gives "Turn on your <name> access to r".
        String title = "";
        switch (permissionTypes[permissionCount - rank]) {
            case Camera:
            case Phone:
            case Microphone:
            case Bluetooth:
                title = String.format("Turn on your %s access to %s",
                        permissionTypes[permissionCount - rank].getPermissionName(),
                        reasons[permissionCount - rank]);
                break;
            case Location:
            case LocationBackground:
            case Notification:
                title = String.format("Turn on your %s to %s",
                            permissionTypes[permissionCount - rank].getPermissionName(),
                            reasons[permissionCount - rank]);
                break;
            case Storage:
                title = String.format("Turn on access to your %s to %s",
                        permissionTypes[permissionCount - rank].getPermissionName(),
                        reasons[permissionCount - rank]);
                break;
            case GoogleFit:
            default:
                break;
        }

        // 定位权限使用 GoSettingDialog，其余使用 HintDialog；均通过 XXPermissions 跳转设置页
        if (permissionTypes[permissionCount - rank].getPermissionName().equals(ICMPermissionType.Location.getPermissionName())
                || permissionTypes[permissionCount - rank].getPermissionName().equals(ICMPermissionType.LocationBackground.getPermissionName())) {
            // 1：后台定位，2：定位
            GoSettingDialog dialog = new GoSettingDialog(activity,
                    permissionTypes[permissionCount - rank].getPermissionName().equals(ICMPermissionType.LocationBackground.getPermissionName()) ? 1 : 2);
            // Location dialogs use their own fixed title built from the reason, not the title
            // chosen above.
            dialog.setTitleText("Turn on your Location to " + reasons[permissionCount - rank]);
            // Both buttons dismiss and continue with rank - 1, so the run goes on whether or not
            // the user opens settings; the right button first starts the app's permission page.
            dialog.setCallback(new GoSettingDialog.GoSettingCallbackAdapter() {
                @Override
                public void onLeftClick() {
                    getDialogHandle(PermissionRequester.this);
                    dialog.dismiss();
                    requestFrom(rank - 1);
                }

                @Override
                public void onRightClick() {
                    getDialogHandle(PermissionRequester.this);
                    dialog.dismiss();
                    XXPermissions.startPermissionActivity(activity);
                    requestFrom(rank - 1);
                }
            });
            dialog.show();
        } else {
            // Built on the activity AppManager reports as current rather than on this requester's
            // activity.
            HintDialog dialog = new HintDialog(AppManager.getInstance().getCurrentActivity(), 0);
            dialog.hideContent();
            dialog.withTitle(title);
            dialog.withLeftText("No thanks");
            dialog.withRightText("Go to Settings");
            // As with the location dialog, both buttons advance to rank - 1, and the positive one
            // opens the permission settings first.
            dialog.setListener(new HintDialog.HintDialogListenerAdapter() {
                @Override
                public void onNegative() {
                    getDialogHandle(PermissionRequester.this);
                    dialog.dismiss();
                    requestFrom(rank - 1);
                }

                @Override
                public void onPositive() {
                    getDialogHandle(PermissionRequester.this);
                    dialog.dismiss();
                    XXPermissions.startPermissionActivity(activity);
                    requestFrom(rank - 1);
                }
            });

            dialog.show();
        }
    }

    /**
     * Replaces the array built by initPermissionArrays, so call it after setPermissions. It needs
     * at least permissionCount entries, or the indexing in requestFrom throws
     * ArrayIndexOutOfBoundsException.
     */
    public PermissionRequester setSkipFlags(boolean... skipFlags) {
        this.skipFlags = skipFlags;
        return this;
    }

    // 记录中已有该权限时返回 true；首次遇到则写入记录并返回 false
    public final boolean isFirstRequest(ICMPermissionType permution) {
        String key = permution.getPermissionName();
        // A missing key is written as "0" and saved at once, so the next call for the same type,
        // in this run or a later one, returns true.
        if (!requestRecords.containsKey(key)) {
            requestRecords.put(key, "0");
            MapPrefsCache.saveMap("key_request_permission_list", requestRecords);
            return false;
        }
        return true;
    }

    /**
     * 通知权限未开启时弹出去设置的提示并返回 false，其余情况返回 true
     */
    public final boolean ensureNotifications(final int rank) {
        // Only the Notification case can make this false; every other type returns true with no
        // side effect.
        boolean defaultBoolean = true;
        switch (permissionTypes[permissionCount - rank]) {
            case Notification:
                if (!NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                    defaultBoolean = false;
                    // Kept in the field so a later grant callback can dismiss it; from here on,
                    // its buttons rather than the caller continue the run.
                    dialog = new HintDialog(activity, 0);
                    dialog.hideContent();
                    dialog.withTitle("Turn on your Notifications to " + reasons[permissionCount - rank]);
                    dialog.withLeftText("No thanks");
                    dialog.withRightText("Go to Settings");
                    dialog.setListener(new HintDialog.HintDialogListenerAdapter() {
                        @Override
                        public void onNegative() {
                            getDialogHandle(PermissionRequester.this);
                            dialog.dismiss();
                            requestFrom(rank - 1);
                        }

                        @Override
                        public void onPositive() {
                            super.onPositive();
                            getDialogHandle(PermissionRequester.this);
                            // Continues with rank - 1 before opening the notification settings
                            // screen, so the next entry starts without waiting for the user to
                            // come back.
                            requestFrom(rank - 1);
                            Intent intent = new Intent();
                            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                            intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                            activity.startActivity(intent);
                        }
                    });

                    dialog.show();
                }
                return defaultBoolean;
            default:
                break;
        }
        return defaultBoolean;
    }

    /**
     * Sets the list and count and rebuilds all per-entry arrays. An empty list makes start end at
     * once, calling onGranted with an empty list and proceed true.
     */
    public PermissionRequester setPermissions(ICMPermissionType... permissionTypes) {
        this.permissionTypes = permissionTypes;
        permissionCount = permissionTypes.length;
        initPermissionArrays(permissionTypes);
        return this;
    }

    // rank 为剩余待处理的权限数，当前权限下标为 permissionCount - rank
    public final void requestFrom(final int rank) {
        // With three types, start calls requestFrom(3) for entry 0, then requestFrom(2) for entry
        // 1 and requestFrom(1) for entry 2, and requestFrom(0) ends the run.
        if (rank <= 0) {
            // 全部处理完毕：同步定位与后台定位的记录并回调结果
            if (requestRecords.containsKey(ICMPermissionType.Location.getPermissionName())
                    && !requestRecords.containsKey(ICMPermissionType.LocationBackground.getPermissionName())) {
                // Keeps the Location and LocationBackground records paired: whichever one exists,
                // the missing one is written as "0".
                requestRecords.put(ICMPermissionType.LocationBackground.getPermissionName(), "0");
            }

            if (requestRecords.containsKey(ICMPermissionType.LocationBackground.getPermissionName())
                    && !requestRecords.containsKey(ICMPermissionType.Location.getPermissionName())) {
                requestRecords.put(ICMPermissionType.Location.getPermissionName(), DENIED);
            }

            // Saved once when the run ends, after every change the callbacks made to the records.
            MapPrefsCache.saveMap("key_request_permission_list", requestRecords);

            if (callback != null) {
                // The granted list and proceed go first; denials are reported after them on the
                // same callback.
                callback.onGranted(grantedPermissions, proceed);
                if (deniedPermissions.size() > 0 || quickDenied) {
                    callback.onDenied(deniedPermissions, quickDenied);
                }
                callback = null; // avoid duplicate calls
            }
        } else {
            String session = permissionTypes[permissionCount - rank].getPermissionName();
            // isFirst is true when a record for this type already existed. When there was none, it
            // is false and a "0" record has just been written.
            boolean isFirst = isFirstRequest(permissionTypes[permissionCount - rank]);

            // With a hint style set, a type with no earlier record goes to the hint screen, and
            // that screen's listener takes over the rest of this entry.
            if (!isFirst && hintStyle != -1) {
                showHintDialog(rank);
                return;
            }

            // 获取当前权限清单，以用于granted判断和插入至 grantedPermissions集合
            List<String> thisPermissions = Arrays.asList(permissionTypes[permissionCount - rank].getPermission());
            boolean isLocationRequest = ICMPermissionType.Location.getPermissionName().equals(session);
            boolean locationGranted = XXPermissions.isGranted(activity, Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION);
            boolean googleFitRequested = ICMPermissionType.GoogleFit.getPermissionName().equals(session);
            boolean notificationRequested = ICMPermissionType.Notification.getPermissionName().equals(session);

            // Granted path, so no system request is made. Location passes when fine and coarse are
            // granted, even if the type's other permissions are not.
            if (!(googleFitRequested && notificationRequested) && ((isLocationRequest && locationGranted) || XXPermissions.isGranted(activity, permissionTypes[permissionCount - rank].getPermission()))) {
                // granted 处理
                if (!grantedPermissions.containsAll(thisPermissions)) {
                    if (ICMPermissionType.Location.getPermissionName().equals(session)) {
                        if (XXPermissions.isGranted(this.activity, ICMPermissionType.Location.getPermission())) {
                            grantedPermissions.addAll(thisPermissions);
                        } else {
                            // 仅记录已授予的精确/模糊定位
                            grantedPermissions.addAll(Arrays.asList(Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION));
                        }
                    } else {
                        grantedPermissions.addAll(thisPermissions);
                    }
                }

                // An entry with an earlier record and no skip flag sets proceed to true and
                // advances.
                if (isFirst && !skipFlags[permissionCount - rank]) {
                    // goto next
                    proceed = true;
                    requestFrom(rank - 1);
                } else if (ensureNotifications(rank)) {
                    // goto next
                    requestFrom(rank - 1);
                } else {
                    // Notifications are off, and the dialog's buttons now drive the run; proceed
                    // becomes the opposite of this entry's skip flag.
                    proceed = !skipFlags[permissionCount - rank];
                }
            } else {
                // denied处理

                if (isFirst && !skipFlags[permissionCount - rank]) {
                    // Denied path: an entry with an earlier record and no skip flag is passed over
                    // with no system request, and proceed is set true.
                    proceed = true;
                    requestFrom(rank - 1);
                    return;
                }

                XXPermissions fluentPermissionSetting = XXPermissions.with(activity)
                        .unchecked()
                        .permission(permissionTypes[permissionCount - rank].getPermission());
                // GrantCallback receives the remaining count as its index, so its own index - 1 is
                // the next entry.
                GrantCallback listener = new GrantCallback(this, isFirst, rank, session);
                if (ICMPermissionType.Notification.getPermissionName().equals(session)){
                    // True only once notifications are on; otherwise the settings dialog's buttons
                    // continue the run.
                    if (ensureNotifications(rank)) {
                        requestFrom(rank - 1);
                    } else if (skipFlags[permissionCount - rank]) {
                        proceed = false;
                    }
                } else if (ICMPermissionType.GoogleFit.getPermissionName().equals(session)) {
                    // Either outcome moves on, and a failure also clears proceed.
                    RequestGoogleFitActivity.create(activity).show(new RequestGoogleFitActivity.GoogleFitCallback() {
                        @Override public void onSuccess() {
                            requestFrom(rank - 1);
                        }
                        @Override public void onFailure() {
                            proceed = false;
                            requestFrom(rank - 1);
                        }
                    });
                } else {
                    // Skip-flagged entries are always asked of the system. Other entries are asked
                    // only when no hint style is set, and are passed over otherwise.
                    if (skipFlags[permissionCount - rank]) {
                        fluentPermissionSetting.request(listener);
                    } else {
                        if (hintStyle == -1) { // STYLE未设置时
                            fluentPermissionSetting.request(listener);
                        } else {
                            requestFrom(rank - 1);
                        }
                    }
                }
            }
        }
    }

    public final void showHintDialog(final int rank) {
        // The listener for the chosen dialog receives rank as its index and continues the run once
        // the user confirms.
        final String permissionName = permissionTypes[permissionCount - rank].getPermissionName();
        if (hintStyle == 0) {
            CommPermissionHintActivity.prepare(activity)
                    .setTitle(titles[permissionCount - rank])
                    .setContent(subtitles[permissionCount - rank])
                    .setIconRes(iconResIds[permissionCount - rank])
                    .setLearnMoreUrl(secondaryHints[permissionCount - rank])
                    .show(new HintListener(this, rank, permissionName));
        } else if (hintStyle == 1) {
            PermissionDialog.create(activity)
                    .setTitleText(titles[permissionCount - rank])
                    .setDetail(subtitles[permissionCount - rank])
                    .setIconResId(iconResIds[permissionCount - rank])
                    .setLearnMoreUrl(secondaryHints[permissionCount - rank])
                    .showWithCallback(new HintRetryListener(this, rank, permissionName));
        }
    }

    /**
     * 开始依次申请权限，结束后通过 callback 回调结果
     */
    public void start(ResultCallback callback) {
        // The callback is stored even when nothing starts: without an activity or permission types
        // no request runs and it is never called.
        this.callback = callback;
        if (activity != null && permissionTypes != null){

            // Records persist across runs under this key; a missing map starts as an empty one.
            requestRecords = MapPrefsCache.loadMap("key_request_permission_list");

            if (requestRecords == null) {
                requestRecords = new HashMap<>();
            }

            requestFrom(permissionCount);
        }
    }

    /**
     * requestFrom writes DENIED for a Location record that lacks its background pair at the end of
     * a run.
     */
    public final String DENIED = "0";
    public final String GRANTED = "1";
}
