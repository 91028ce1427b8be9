/*
 * Receives the system result of the request HintRetryListener starts after a PermissionDialog
 * hint. It writes the outcome into the requester's lists, proceed flag and per-type records, then
 * continues with index - 1. Notification denials go through the notification settings check, and
 * Google Fit denials open the Google Fit screen with GoogleFitRetryCallback. On a grant, proceed
 * is taken straight from all before the skip-flag rules adjust it.
 */
package cn.galvilio.ui.utils.permission;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;

import java.util.Arrays;
import java.util.List;

/**
 * {@link HintRetryListener} 发起的系统权限申请的结果回调
 */
public class RetryRequestCallback implements OnPermissionCallback {

    /**
     * Holds requester, remaining-count index and type name; the current entry is permissionCount -
     * index.
     */
    public final HintRetryListener hintRetryListener;

    public RetryRequestCallback(HintRetryListener hintRetryListener) {
        this.hintRetryListener = hintRetryListener;
    }

    @Override
    public void onDenied(List<String> permissions, boolean quick) {
        // The denial is recorded first, so every branch, including the full-denial test, sees the
        // strings just denied.
        PermissionRequester.getDeniedPermissions(hintRetryListener.requester).addAll(permissions);
        PermissionRequester.setQuickDenied(hintRetryListener.requester, PermissionRequester.isQuickDenied(hintRetryListener.requester) | quick);

        if (ICMPermissionType.Notification.getPermissionName().equals(hintRetryListener.permissionName)) {
            // Notifications on moves to the next entry; off leaves the settings dialog in charge,
            // and a skip-flagged entry also loses proceed.
            if (PermissionRequester.checkNotifications(hintRetryListener.requester, hintRetryListener.index)) {
                PermissionRequester.continueRequest(hintRetryListener.requester, hintRetryListener.index - 1);
            } else if (PermissionRequester.getSkipFlags(hintRetryListener.requester)[PermissionRequester.getPermissionCount(hintRetryListener.requester) - hintRetryListener.index]) {
                PermissionRequester.setProceed(hintRetryListener.requester, false);
            }
            // else: 无需后续操作
        } else if (ICMPermissionType.GoogleFit.getPermissionName().equals(hintRetryListener.permissionName)) {
            // GoogleFitRetryCallback continues with index - 1 after the Google Fit screen,
            // whatever its result.
            RequestGoogleFitActivity.create(PermissionRequester.getActivity(hintRetryListener.requester))
                    .show(new GoogleFitRetryCallback(this));
        } else if (ICMPermissionType.Location.getPermissionName().equals(hintRetryListener.permissionName)) {
            // 仅拒绝后台定位时不影响流转
            if (permissions.size() == 1 && permissions.contains(Permission.ACCESS_BACKGROUND_LOCATION)) {
                // A denial of background location alone keeps the run passing: proceed is set true
                // regardless of the skip flag.
                PermissionRequester.setProceed(hintRetryListener.requester, true);
            } else {
                // Any other Location denial sets proceed to true without a skip flag and false
                // with one.
                PermissionRequester.setProceed(hintRetryListener.requester, !PermissionRequester.getSkipFlags(hintRetryListener.requester)[PermissionRequester.getPermissionCount(hintRetryListener.requester) - hintRetryListener.index]);
            }

            // True when every permission of the type appears among all denials of the run so far.
            // With a type of A and B, denying only A now and never B gives false.
            boolean denyFlag = PermissionRequester.getDeniedPermissions(hintRetryListener.requester).containsAll(Arrays.asList(PermissionRequester.getPermissionTypes(hintRetryListener.requester)[PermissionRequester.getPermissionCount(hintRetryListener.requester) - hintRetryListener.index].getPermission()));

            // Only a quick full denial marks the type "1"; a slow or partial one writes "0".
            if (denyFlag && quick) {
                PermissionRequester.getRequestRecords(hintRetryListener.requester).put(hintRetryListener.permissionName, "1");
            } else {
                PermissionRequester.getRequestRecords(hintRetryListener.requester).put(hintRetryListener.permissionName, "0");
            }

            PermissionRequester.continueRequest(hintRetryListener.requester, hintRetryListener.index - 1);
        } else {
            // Other types follow the same proceed and record rules as Location, without the
            // background-only case.
            PermissionRequester.setProceed(hintRetryListener.requester, !PermissionRequester.getSkipFlags(hintRetryListener.requester)[PermissionRequester.getPermissionCount(hintRetryListener.requester) - hintRetryListener.index]);

            boolean denyFlag = PermissionRequester.getDeniedPermissions(hintRetryListener.requester).containsAll(Arrays.asList(PermissionRequester.getPermissionTypes(hintRetryListener.requester)[PermissionRequester.getPermissionCount(hintRetryListener.requester) - hintRetryListener.index].getPermission()));

            if (denyFlag && quick) {
                PermissionRequester.getRequestRecords(hintRetryListener.requester).put(hintRetryListener.permissionName, "1");
            } else {
                PermissionRequester.getRequestRecords(hintRetryListener.requester).put(hintRetryListener.permissionName, "0");
            }

            PermissionRequester.continueRequest(hintRetryListener.requester, hintRetryListener.index - 1);
        }
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        // A list with any new item is appended whole, so duplicates may be added.
        if (!PermissionRequester.getGrantedPermissions(hintRetryListener.requester).containsAll(permissions)) {
            PermissionRequester.getGrantedPermissions(hintRetryListener.requester).addAll(permissions);
        }

        // Here proceed is set straight from all, discarding its earlier value.
        PermissionRequester.setProceed(hintRetryListener.requester, all);

        // An entry without a skip flag sets proceed true regardless of all and advances.
        if (!PermissionRequester.getSkipFlags(hintRetryListener.requester)[PermissionRequester.getPermissionCount(hintRetryListener.requester) - hintRetryListener.index]) {
            PermissionRequester.setProceed(hintRetryListener.requester, true);
            PermissionRequester.continueRequest(hintRetryListener.requester, hintRetryListener.index - 1);
        } else {
            // For non-notification types this check passes at once; when it passes, any stored
            // notification dialog is dismissed.
            if (PermissionRequester.checkNotifications(hintRetryListener.requester, hintRetryListener.index)) {
                if (PermissionRequester.getDialog(hintRetryListener.requester) != null) {
                    PermissionRequester.getDialog(hintRetryListener.requester).dismiss();
                }

                // A Location grant that contains both fine and coarse sets proceed true even if
                // all was false.
                if (ICMPermissionType.Location.getPermissionName().equals(hintRetryListener.permissionName)
                        && permissions.contains(Permission.ACCESS_FINE_LOCATION)
                        && permissions.contains(Permission.ACCESS_COARSE_LOCATION)) {
                    PermissionRequester.setProceed(hintRetryListener.requester, true);
                }

                PermissionRequester.continueRequest(hintRetryListener.requester, hintRetryListener.index - 1);
            } else {
                // Notifications still off: proceed is cleared, and only the settings dialog's
                // buttons move the run on.
                PermissionRequester.setProceed(hintRetryListener.requester, false);
            }
        }
    }
}
