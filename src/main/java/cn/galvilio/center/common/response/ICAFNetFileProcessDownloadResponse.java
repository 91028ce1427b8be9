/*
 * Mutable progress snapshot of percent, total size and downloaded size, all doubles with plain
 * setters; nothing here keeps percent in step with the two sizes.
 */
package cn.galvilio.center.common.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;

/**
 * Progress of a running download.
 */
public class ICAFNetFileProcessDownloadResponse extends ICAFCenterNetworkResponse {
    /**
     * No range is enforced here; whether it runs 0 to 1 or 0 to 100 is up to whoever calls the
     * setter.
     */
    private double percent;
    private double totalSize;
    private double currentDownloadSize;

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public double getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(double totalSize) {
        this.totalSize = totalSize;
    }

    public double getCurrentDownloadSize() {
        return currentDownloadSize;
    }

    public void setCurrentDownloadSize(double currentDownloadSize) {
        this.currentDownloadSize = currentDownloadSize;
    }
}
