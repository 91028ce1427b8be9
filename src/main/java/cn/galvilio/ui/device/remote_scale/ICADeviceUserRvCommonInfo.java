/*
 * Wraps one ICARenleToUser as a ListItem row and adds a selection flag, so the user list can mark
 * rows without changing the user object.
 */
package cn.galvilio.ui.device.remote_scale;

import cn.galvilio.base.ListItem;

import java.io.Serializable;

public class ICADeviceUserRvCommonInfo extends ListItem implements Serializable {
    private ICARenleToUser icaRenleToUser;
    private boolean isSelected = false;

    public ICADeviceUserRvCommonInfo(ICARenleToUser airScaleUser) {
        this.icaRenleToUser = airScaleUser;
    }

    /**
     * Leaves the wrapped user null until setIcaRenleToUser is called, so getIcaRenleToUser can
     * return null for rows built this way.
     */
    public ICADeviceUserRvCommonInfo() {
    }

    public ICARenleToUser getIcaRenleToUser() {
        return icaRenleToUser;
    }

    public void setIcaRenleToUser(ICARenleToUser icaRenleToUser) {
        this.icaRenleToUser = icaRenleToUser;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
