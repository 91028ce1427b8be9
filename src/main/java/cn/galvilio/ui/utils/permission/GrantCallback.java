/*
 * Handles the system result for a permission that requestFrom asked for directly. It updates the
 * requester's shared denied and granted lists, its proceed and quickDenied flags, and its per-type
 * records, then usually advances to index - 1. index is the remaining count passed by requestFrom,
 * so the current entry is permissionCount - index. Notification and Google Fit denials are handed
 * to their own screens, and those screens' callbacks continue the run. For other types, a quick
 * full denial marks the record "1". A later quick denial of a type already marked "1" opens the
 * settings prompt instead of advancing directly.
 */
package cn.galvilio.ui.utils.permission;

import cn.galvilio.ui.utils.LogUtils;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;

import java.util.Arrays;
import java.util.List;

public class GrantCallback implements OnPermissionCallback {
    /**
     * Copy of requestFrom's isFirst: true when a record for this type already existed before this
     * run reached it.
     */
    public final boolean firstRequest;
    public final PermissionRequester requester;
    public final int index;
    /**
     * Type name, compared against the ICMPermissionType names to choose a branch.
     */
    public final String permissionName;

    public GrantCallback(final PermissionRequester requester, boolean firstRequest, final int index, String this_session) {
        this.requester = requester;
        this.firstRequest = firstRequest;
        this.index = index;
        this.permissionName = this_session;
    }

    @Override
    public void onDenied(List<String> permissions, boolean quick) {
        LogUtils.logMessage("onDenied ", " quick " + quick);

        PermissionRequester.incrementDenyCount(requester);

        if (ICMPermissionType.Notification.getPermissionName().equals(permissionName)) {
            // checkNotifications is true once notifications are on. Otherwise it has shown a
            // settings dialog whose buttons continue the run, and only a skip-flagged entry also
            // clears proceed here.
            if (PermissionRequester.checkNotifications(requester, index)) {
                PermissionRequester.continueRequest(requester, index - 1);
            } else if (PermissionRequester.getSkipFlags(requester)[PermissionRequester.getPermissionCount(requester) - index]) {
                PermissionRequester.setProceed(requester, false);
            }
            // else: 无需后续操作
        } else if (ICMPermissionType.GoogleFit.getPermissionName().equals(permissionName)) {
            // GoogleFitGrantCallback advances with this callback's index - 1 on either outcome.
            RequestGoogleFitActivity.create(PermissionRequester.getActivity(requester)).show(new GoogleFitGrantCallback(this));
        } else {

            // An entry with an earlier record and no skip flag just collects the denial and moves
            // on, leaving the records and proceed alone.
            if (!PermissionRequester.getSkipFlags(requester)[PermissionRequester.getPermissionCount(requester) - index] && firstRequest) {
                PermissionRequester.getDeniedPermissions(requester).addAll(permissions);
                PermissionRequester.setQuickDenied(requester, PermissionRequester.isQuickDenied(requester) | quick);
                PermissionRequester.continueRequest(requester, index - 1);
            } else {
                // proceed changes only for skip-flagged entries. A denial of background location
                // alone leaves it as it was.
                if (PermissionRequester.getSkipFlags(requester)[PermissionRequester.getPermissionCount(requester) - index]) {
                    // 若其为定位的权限信息，拒绝特定的 背景定位 不影响流转； 而单独指定的 精准/模糊定位 依然影响流转
                    PermissionRequester.setProceed(requester, PermissionRequester.isProceed(requester) && ICMPermissionType.Location.getPermissionName().equals(permissionName) && permissions.size() == 1 && permissions.contains(Permission.ACCESS_BACKGROUND_LOCATION));
                }
                // Denials accumulate over the whole run, so the record checks below also see
                // permissions denied for earlier entries.
                PermissionRequester.getDeniedPermissions(requester).addAll(permissions);
                PermissionRequester.setQuickDenied(requester, PermissionRequester.isQuickDenied(requester) | quick);

                // A quick denial of a type already marked "1" opens the settings dialog instead.
                // Either of that dialog's buttons then continues with index - 1.
                if (quick && "1".equals(PermissionRequester.getRequestRecords(requester).get(permissionName))) {
                    PermissionRequester.showSettingsPrompt(requester, index);
                } else if (ICMPermissionType.Location.getPermissionName().equals(permissionName)
                        && PermissionRequester.getDeniedPermissions(requester).containsAll(Arrays.asList(Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION))
                        && quick) {
                    // A quick denial of both fine and coarse location marks Location "1", so a
                    // repeat quick denial on a later run goes to the settings prompt.
                    PermissionRequester.getRequestRecords(requester).put(permissionName, "1");
                    PermissionRequester.continueRequest(requester, index - 1);
                } else if (ICMPermissionType.LocationBackground.getPermissionName().equals(permissionName)
                        && PermissionRequester.getDeniedPermissions(requester).contains(Permission.ACCESS_BACKGROUND_LOCATION)
                        && quick) {
                    PermissionRequester.getRequestRecords(requester).put(permissionName, "1");
                    PermissionRequester.continueRequest(requester, index - 1);
                } else if (quick && PermissionRequester.getDeniedPermissions(requester).containsAll(Arrays.asList(PermissionRequester.getPermissionTypes(requester)[PermissionRequester.getPermissionCount(requester) - index].getPermission()))) {
                    PermissionRequester.getRequestRecords(requester).put(permissionName, "1");
                    PermissionRequester.continueRequest(requester, index - 1);
                } else {
                    // A slow or partial denial writes "0", clearing any earlier mark.
                    PermissionRequester.getRequestRecords(requester).put(permissionName, "0");
                    PermissionRequester.continueRequest(requester, index - 1);
                }
            }
        }
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        LogUtils.logMessage("onGranted ", " all " + all);

        // When any item is missing the whole list is appended, so items already present can appear
        // twice.
        if (!PermissionRequester.getGrantedPermissions(requester).containsAll(permissions)) {
            PermissionRequester.getGrantedPermissions(requester).addAll(permissions);
        }

        // Here proceed can only drop: a partial grant, where all is false, clears it.
        PermissionRequester.setProceed(requester, PermissionRequester.isProceed(requester) && all);

        // Same shortcut as in onDenied: an entry with an earlier record and no skip flag simply
        // advances.
        if (firstRequest && !PermissionRequester.getSkipFlags(requester)[PermissionRequester.getPermissionCount(requester) - index]) {
            PermissionRequester.continueRequest(requester, index - 1);
        } else {
            // Even a full grant must pass the notification check before advancing. The stored
            // notification dialog is dismissed once the check passes.
            if (all && PermissionRequester.checkNotifications(requester, index)) {
                if (PermissionRequester.getDialog(requester) != null) {
                    PermissionRequester.getDialog(requester).dismiss();
                }
                PermissionRequester.continueRequest(requester, index - 1);
            } else if (PermissionRequester.getSkipFlags(requester)[PermissionRequester.getPermissionCount(requester) - index]) {
                // For a skip-flagged entry that was only partly granted, or whose notifications
                // are still off, proceed is cleared and no call advances from this line.
                PermissionRequester.setProceed(requester, false);
            }
        }
    }
}
