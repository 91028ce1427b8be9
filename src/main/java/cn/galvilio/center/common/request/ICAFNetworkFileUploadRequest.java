/*
 * Network request that uploads the file at path to the app-log upload endpoint of the Frame
 * module.
 */
package cn.galvilio.center.common.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkFileUploadRequest extends ICAFBaseNetworkRequest {
    private String path;

    public ICAFNetworkFileUploadRequest() {
        apiName = "FileUpload";
        apiUrl = "/api/upload/app_log";
        apiMethod = "Upload";
        module = "Frame";
    }

    public ICAFNetworkFileUploadRequest(String path) {
        // Runs the no-argument constructor first, so the api fields are set before path.
        this();
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * Returns this so calls can be chained.
     */
    public ICAFNetworkFileUploadRequest setPath(String path) {
        this.path = path;
        return this;
    }
}
