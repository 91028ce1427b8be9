/*
 * Same shape as the Pbf sync request, but its absolute URL ends in the weight log path. It is also
 * sent with method FORM.
 */
package cn.galvilio.center.weight.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkFitbitWeightSyncRequest extends ICAFBaseNetworkRequest {

    public ICAFNetworkFitbitWeightSyncRequest() {
        apiName = "FitbitWeightSync";
        apiUrl = "https://api.fitbit.com/1/user/-/body/log/weight.json";
        apiMethod = "FORM";
        module = "Weight";
    }
}
