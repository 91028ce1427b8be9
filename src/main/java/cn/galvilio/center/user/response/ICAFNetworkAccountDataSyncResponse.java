package cn.galvilio.center.user.response;

import cn.galvilio.center.weight.response.ICAFNetworkWeightIncrementsResponse;

/**
 * The same lists as the increments response, for the full sync after login.
 */
public class ICAFNetworkAccountDataSyncResponse extends ICAFNetworkWeightIncrementsResponse {
}
