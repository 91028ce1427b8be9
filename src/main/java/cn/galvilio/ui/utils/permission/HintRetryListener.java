/*
 * Runs when a PermissionDialog hint (hint style 1) is confirmed, and dismisses that dialog first.
 * It then advances, hands over to the notification or Google Fit flow, or asks the system for the
 * current type's permissions, with RetryRequestCallback reporting back. index is the remaining
 * count that showHintDialog received, so the entry is permissionCount - index.
 */
package cn.galvilio.ui.utils.permission;

import com.hjq.permissions.XXPermissions;

/**
 * 权限提示弹框确认后的监听器，继续申请当前权限
 */
public class HintRetryListener implements PermissionDialog.PermissionCallback {

    public final PermissionRequester requester;
    public final int index;
    public final String permissionName;

    public HintRetryListener(PermissionRequester requester, int index, String permissionName) {
        this.requester = requester;
        this.index = index;
        this.permissionName = permissionName;
    }

    @Override
    public void onConfirm(PermissionDialog dialog) {
        dialog.dismiss();

        RetryRequestCallback callback = new RetryRequestCallback(this);

        // Because Bluetooth is not Notification, checkNotifications returns true here and the flow
        // moves to the next entry without asking the system.
        if (ICMPermissionType.Bluetooth.getPermissionName().equals(permissionName)) {
            if (PermissionRequester.checkNotifications(requester, index)) {
                PermissionRequester.continueRequest(requester, index - 1);
            } else if (PermissionRequester.getSkipFlags(requester)[PermissionRequester.getPermissionCount(requester) - index]) {
                PermissionRequester.setProceed(requester, false);
            }
            // else: 无需后续操作
        } else if (ICMPermissionType.Notification.getPermissionName().equals(permissionName)) {
            // Notifications already on lets the run advance. Otherwise the settings dialog's
            // buttons continue it, and proceed is cleared only for a skip-flagged entry.
            if (PermissionRequester.checkNotifications(requester, index)) {
                PermissionRequester.continueRequest(requester, index - 1);
            } else if (PermissionRequester.getSkipFlags(requester)[PermissionRequester.getPermissionCount(requester) - index]) {
                PermissionRequester.setProceed(requester, false);
            }
            // else: 无需后续操作
        } else if (ICMPermissionType.GoogleFit.getPermissionName().equals(permissionName)) {
            // GoogleFitPromptCallback moves on to index - 1 after the Google Fit screen, on either
            // result.
            RequestGoogleFitActivity.create(PermissionRequester.getActivity(requester))
            .show(new GoogleFitPromptCallback(this));
        } else {
            // Requests all of the type's permission strings together. RetryRequestCallback writes
            // the outcome into the requester and continues with index - 1.
            XXPermissions.with(PermissionRequester.getActivity(requester))
                    .unchecked()
                    .permission(PermissionRequester.getPermissionTypes(requester)[PermissionRequester.getPermissionCount(requester) - index].getPermission())
                    .request(callback);
        }
    }
}
