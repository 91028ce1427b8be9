/*
 * Network response carrying a path string, null until setPath is called.
 */
package cn.galvilio.center.common.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;

public class ICAFNetworkFileUploadResponse extends ICAFCenterNetworkResponse {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
