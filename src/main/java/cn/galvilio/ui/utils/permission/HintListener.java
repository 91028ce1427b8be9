/*
 * Runs when the full-screen hint (hint style 0) is confirmed, and first closes that screen. It
 * then advances, shows the notification or Google Fit flow, or asks the system for the current
 * type's permissions, with RequestCallback reporting the result. index is the remaining count from
 * showHintDialog, so the entry is permissionCount - index.
 */
package cn.galvilio.ui.utils.permission;

import com.hjq.permissions.XXPermissions;

/**
 * 权限提示页确认后的监听器，继续申请当前权限
 */
public class HintListener implements
        CommPermissionHintActivity.ConfirmListener {

    public final PermissionRequester requester;
    public final int index;
    public final String permissionName;

    public HintListener(PermissionRequester requester, int index, String permissionName) {
        this.requester = requester;
        this.index = index;
        this.permissionName = permissionName;
    }

    @Override
    public void onConfirm(CommPermissionHintActivity dialog) {
        dialog.finish();

        RequestCallback callback = new RequestCallback(this);

        // Bluetooth is not the Notification type, so checkNotifications returns true and the run
        // advances with no system request.
        if (ICMPermissionType.Bluetooth.getPermissionName().equals(permissionName)) {
            if (PermissionRequester.checkNotifications(requester, index)) {
                PermissionRequester.continueRequest(requester, index - 1);
            } else if (PermissionRequester.getSkipFlags(requester)[PermissionRequester.getPermissionCount(requester) - index]) {
                PermissionRequester.setProceed(requester, false);
            }
            // else: 无需后续操作
        } else if (ICMPermissionType.Notification.getPermissionName().equals(permissionName)) {
            // If notifications are on, the run advances. Otherwise the settings dialog takes over,
            // and a skip-flagged entry also loses proceed.
            if (PermissionRequester.checkNotifications(requester, index)) {
                PermissionRequester.continueRequest(requester, index - 1);
            } else if (PermissionRequester.getSkipFlags(requester)[PermissionRequester.getPermissionCount(requester) - index]) {
                PermissionRequester.setProceed(requester, false);
            }
            // else: 无需后续操作
        } else if (ICMPermissionType.GoogleFit.getPermissionName().equals(permissionName)) {
            // GoogleFitHintCallback advances with this listener's index - 1 whether the Google Fit
            // screen succeeds or fails.
            RequestGoogleFitActivity.create(PermissionRequester.getActivity(requester))
            .show(new GoogleFitHintCallback(this));
        } else {
            // The system request covers every permission string of the current type.
            // RequestCallback stores the outcome and moves on to index - 1.
            XXPermissions.with(PermissionRequester.getActivity(requester))
                    .unchecked()
                    .permission(PermissionRequester.getPermissionTypes(requester)[PermissionRequester.getPermissionCount(requester) - index].getPermission())
                    .request(callback);
        }
    }
}
