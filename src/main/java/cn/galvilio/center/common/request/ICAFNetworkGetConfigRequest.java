/*
 * Network request to the common config endpoint by POST, with no body fields of its own.
 */
package cn.galvilio.center.common.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkGetConfigRequest extends ICAFBaseNetworkRequest {

    public ICAFNetworkGetConfigRequest() {
        apiName = "GetConfig";
        apiUrl = "/api/common/config";
        apiMethod = "POST";
        module = "Frame";
    }
}
