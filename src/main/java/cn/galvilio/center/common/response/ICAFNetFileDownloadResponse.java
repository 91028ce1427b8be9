/*
 * Reports download progress as three independent values. Nothing here derives percent from
 * currentDownloadSize and totalSize, so whoever fills the object must keep the three consistent.
 * All three default to 0.0 until set.
 */
package cn.galvilio.center.common.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;

public class ICAFNetFileDownloadResponse extends ICAFCenterNetworkResponse {
    /**
     * 下载百分比
     */
    private double percent;
    /**
     * 正在下载的文件大小
     */
    private double currentDownloadSize;
    /**
     * 文件总大小
     */
    private double totalSize;

    public double getCurrentDownloadSize() {
        return currentDownloadSize;
    }

    public double getPercent() {
        return percent;
    }

    public double getTotalSize() {
        return totalSize;
    }

    public void setCurrentDownloadSize(double currentDownloadSize) {
        this.currentDownloadSize = currentDownloadSize;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public void setTotalSize(double totalSize) {
        this.totalSize = totalSize;
    }
}
