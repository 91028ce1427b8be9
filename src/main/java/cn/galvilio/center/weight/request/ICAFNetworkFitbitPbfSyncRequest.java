/*
 * Network request descriptor with an absolute external URL and the method FORM, unlike the
 * relative POST paths of the other weight requests.
 */
package cn.galvilio.center.weight.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkFitbitPbfSyncRequest extends ICAFBaseNetworkRequest {

    public ICAFNetworkFitbitPbfSyncRequest() {
        apiName = "FitbitPbfSync";
        apiUrl = "https://api.fitbit.com/1/user/-/body/log/fat.json";
        apiMethod = "FORM";
        module = "Weight";
    }
}
