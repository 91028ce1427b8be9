/*
 * Stands in for XXPermissions' result callback (com.hjq.permissions, a permission library no registry
 * serves): the permissions granted (and whether that was all of them), and those denied (and whether
 * the user chose not to be asked again).
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean never) {
    }
}
