/*
 * Response reporting upgrade progress for a device identified by the mac string, with a percent
 * and an ICUpgradeStatus.
 */
package cn.galvilio.center.bluetooth.response;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

public class ICAFBluetoothDevicesUpgradeResponse extends ICAFBluetoothBaseResponse {
    private String mac;

    /**
     * A plain int with no range check here; the no-argument constructor leaves it at 0.
     */
    private int percent;

    private ICConstant.ICUpgradeStatus icUpgradeStatus;

    /**
     * Leaves mac and status null and percent at 0, for filling through the setters.
     */
    public ICAFBluetoothDevicesUpgradeResponse() {
    }

    public ICConstant.ICUpgradeStatus getIcUpgradeStatus() {
        return icUpgradeStatus;
    }

    public String getMac() {
        return mac;
    }

    public int getPercent() {
        return percent;
    }

    public void setIcUpgradeStatus(ICConstant.ICUpgradeStatus icUpgradeStatus) {
        this.icUpgradeStatus = icUpgradeStatus;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    /**
     * Sets all three values; none of them is validated.
     */
    public ICAFBluetoothDevicesUpgradeResponse(String mac, int percent, ICConstant.ICUpgradeStatus icUpgradeStatus) {
        this.mac = mac;
        this.percent = percent;
        this.icUpgradeStatus = icUpgradeStatus;
    }
}
