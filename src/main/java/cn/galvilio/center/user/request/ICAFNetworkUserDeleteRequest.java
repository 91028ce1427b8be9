/*
 * Builds the POST to the user delete endpoint, holding one uid set through a chained setter.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkUserDeleteRequest extends ICAFBaseNetworkRequest {
    /**
     * Defaults to 0 when setUid is never called.
     */
    private long uid;

    public ICAFNetworkUserDeleteRequest() {
        apiName = "UserDelete";
        apiUrl = "/api/user/delete";
        apiMethod = "POST";
        module = "Account";
    }

    public long getUid() {
        return uid;
    }

    public ICAFNetworkUserDeleteRequest setUid(long uid) {
        this.uid = uid;
        return this;
    }
}
