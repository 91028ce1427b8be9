/*
 * Response holder adding one long auid to the base response; it defaults to 0 when unset.
 */
package cn.galvilio.center.user.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;

public class ICAFNetworkUserActiveResponse extends ICAFCenterNetworkResponse {
    private long auid;

    public long getAuid() {
        return auid;
    }

    public void setAuid(long auid) {
        this.auid = auid;
    }
}
