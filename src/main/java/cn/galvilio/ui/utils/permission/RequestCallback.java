/*
 * Receives the system result of the request that HintListener starts after the hint screen. It
 * writes the result into the requester's denied or granted list, its proceed flag and its per-type
 * records, then advances to index - 1. Notification and Google Fit denials are handed to their own
 * screens instead. Unlike GrantCallback, it never opens the settings prompt, and on denial it sets
 * proceed from the skip flag.
 */
package cn.galvilio.ui.utils.permission;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;

import java.util.Arrays;
import java.util.List;

/**
 * {@link HintListener} 发起的系统权限申请的结果回调
 */
public class RequestCallback implements OnPermissionCallback {

    /**
     * Supplies requester, index and type name; index is the remaining count, so the entry is
     * permissionCount - index.
     */
    public final HintListener hintListener;

    public RequestCallback(HintListener hintListener) {
        this.hintListener = hintListener;
    }

    @Override
    public void onDenied(List<String> permissions, boolean quick) {
        // Denied strings and the quick flag are stored before branching, so every branch and the
        // deny flag below see them.
        PermissionRequester.getDeniedPermissions(hintListener.requester).addAll(permissions);
        PermissionRequester.setQuickDenied(hintListener.requester, PermissionRequester.isQuickDenied(hintListener.requester) | quick);

        if (ICMPermissionType.Notification.getPermissionName().equals(hintListener.permissionName)) {
            // If notifications are on, the run advances. Otherwise the settings dialog continues
            // it, and a skip-flagged entry also clears proceed.
            if (PermissionRequester.checkNotifications(hintListener.requester, hintListener.index)) {
                PermissionRequester.continueRequest(hintListener.requester, hintListener.index - 1);
            } else if (PermissionRequester.getSkipFlags(hintListener.requester)[PermissionRequester.getPermissionCount(hintListener.requester) - hintListener.index]) {
                PermissionRequester.setProceed(hintListener.requester, false);
            }
            // else: 无需后续操作
        } else if (ICMPermissionType.GoogleFit.getPermissionName().equals(hintListener.permissionName)) {
            // GoogleFitRequestCallback advances with hintListener's index - 1 on success or
            // failure.
            RequestGoogleFitActivity.create(PermissionRequester.getActivity(hintListener.requester))
                    .show(new GoogleFitRequestCallback(this));
        } else if (ICMPermissionType.Location.getPermissionName().equals(hintListener.permissionName)) {
            // 仅拒绝后台定位时不影响流转
            if (permissions.size() == 1 && permissions.contains(Permission.ACCESS_BACKGROUND_LOCATION)) {
                // If only background location was denied, proceed is set true even for a
                // skip-flagged entry.
                PermissionRequester.setProceed(hintListener.requester, true);
            } else {
                // Otherwise proceed becomes true for an entry without a skip flag and false for a
                // skip-flagged one.
                PermissionRequester.setProceed(hintListener.requester, !PermissionRequester.getSkipFlags(hintListener.requester)[PermissionRequester.getPermissionCount(hintListener.requester) - hintListener.index]);
            }

            // Tests every permission of the type against all denials so far in the run. For
            // example, for a type of A and B where B was denied earlier and A now, the type counts
            // as fully denied.
            boolean denyFlag = PermissionRequester.getDeniedPermissions(hintListener.requester).containsAll(Arrays.asList(PermissionRequester.getPermissionTypes(hintListener.requester)[PermissionRequester.getPermissionCount(hintListener.requester) - hintListener.index].getPermission()));

            // A quick full denial marks the type "1"; anything else writes "0".
            if (denyFlag && quick) {
                PermissionRequester.getRequestRecords(hintListener.requester).put(hintListener.permissionName, "1");
            } else {
                PermissionRequester.getRequestRecords(hintListener.requester).put(hintListener.permissionName, "0");
            }

            PermissionRequester.continueRequest(hintListener.requester, hintListener.index - 1);
        } else {
            // Any other type takes the same rules as Location, minus the background-only
            // exception.
            PermissionRequester.setProceed(hintListener.requester, !PermissionRequester.getSkipFlags(hintListener.requester)[PermissionRequester.getPermissionCount(hintListener.requester) - hintListener.index]);

            boolean denyFlag = PermissionRequester.getDeniedPermissions(hintListener.requester).containsAll(Arrays.asList(PermissionRequester.getPermissionTypes(hintListener.requester)[PermissionRequester.getPermissionCount(hintListener.requester) - hintListener.index].getPermission()));

            if (denyFlag && quick) {
                PermissionRequester.getRequestRecords(hintListener.requester).put(hintListener.permissionName, "1");
            } else {
                PermissionRequester.getRequestRecords(hintListener.requester).put(hintListener.permissionName, "0");
            }

            PermissionRequester.continueRequest(hintListener.requester, hintListener.index - 1);
        }
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        // The whole list is appended when any item is missing, so some items can end up listed
        // twice.
        if (!PermissionRequester.getGrantedPermissions(hintListener.requester).containsAll(permissions)) {
            PermissionRequester.getGrantedPermissions(hintListener.requester).addAll(permissions);
        }

        // Non-short-circuit &: proceed drops when the grant was partial.
        PermissionRequester.setProceed(hintListener.requester, PermissionRequester.isProceed(hintListener.requester) & all);

        // An entry without a skip flag overrides that, setting proceed true before it advances.
        if (!PermissionRequester.getSkipFlags(hintListener.requester)[PermissionRequester.getPermissionCount(hintListener.requester) - hintListener.index]) {
            PermissionRequester.setProceed(hintListener.requester, true);
            PermissionRequester.continueRequest(hintListener.requester, hintListener.index - 1);
        } else {
            // Passes at once for types other than Notification; when it passes, the stored
            // notification dialog is dismissed.
            if (PermissionRequester.checkNotifications(hintListener.requester, hintListener.index)) {
                if (PermissionRequester.getDialog(hintListener.requester) != null) {
                    PermissionRequester.getDialog(hintListener.requester).dismiss();
                }

                // A Location grant that includes both fine and coarse restores proceed, even if
                // other items of the type were not granted.
                if (ICMPermissionType.Location.getPermissionName().equals(hintListener.permissionName)
                        && permissions.contains(Permission.ACCESS_FINE_LOCATION)
                        && permissions.contains(Permission.ACCESS_COARSE_LOCATION)) {
                    PermissionRequester.setProceed(hintListener.requester, true);
                }

                PermissionRequester.continueRequest(hintListener.requester, hintListener.index - 1);
            } else {
                // Notifications are still off, so proceed is cleared and the settings dialog's
                // buttons advance the run.
                PermissionRequester.setProceed(hintListener.requester, false);
            }
        }
    }
}
