/*
 * Network request to the common badge endpoint by POST, with no body fields of its own.
 */
package cn.galvilio.center.common.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkGetBadgeRequest extends ICAFBaseNetworkRequest {

    public ICAFNetworkGetBadgeRequest() {
        apiName = "GetBadge";
        apiUrl = "/api/common/badge";
        apiMethod = "POST";
        module = "Frame";
    }
}
