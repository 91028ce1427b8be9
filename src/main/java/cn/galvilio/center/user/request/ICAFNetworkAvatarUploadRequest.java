/*
 * Describes the avatar upload call, holding a path given by constructor or chained setter.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkAvatarUploadRequest extends ICAFBaseNetworkRequest {
    private String path;

    public ICAFNetworkAvatarUploadRequest() {
        apiName = "AvatarUpload";
        apiUrl = "/api/upload/avatar";
        // "Upload" is a string tag rather than an HTTP verb like the POST used by the sibling
        // requests.
        apiMethod = "Upload";
        module = "Account";
    }

    public ICAFNetworkAvatarUploadRequest(String path) {
        this();
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public ICAFNetworkAvatarUploadRequest setPath(String path) {
        this.path = path;
        return this;
    }
}
