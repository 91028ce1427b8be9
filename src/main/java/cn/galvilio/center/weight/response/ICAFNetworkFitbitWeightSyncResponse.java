/*
 * Response type for the weight sync call; it declares nothing extra.
 */
package cn.galvilio.center.weight.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;

public class ICAFNetworkFitbitWeightSyncResponse extends ICAFCenterNetworkResponse {
}
