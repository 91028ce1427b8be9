/*
 * Builds the POST to the user active endpoint, holding one uid set by the constructor or a chained
 * setter.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkUserActiveRequest extends ICAFBaseNetworkRequest {
    private long uid;

    public ICAFNetworkUserActiveRequest() {
        apiName = "UserActive";
        apiUrl = "/api/user/active";
        apiMethod = "POST";
        module = "Account";
    }

    /**
     * Runs this() first so the endpoint fields match the no-argument form, then stores the uid.
     */
    public ICAFNetworkUserActiveRequest(long uid) {
        this();
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }

    public ICAFNetworkUserActiveRequest setUid(long uid) {
        this.uid = uid;
        return this;
    }
}
