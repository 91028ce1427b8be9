/*
 * Response type for the skip delete call; it adds nothing to the base response.
 */
package cn.galvilio.center.skip.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;

public class ICAFNetworkSkipDeleteResponse extends ICAFCenterNetworkResponse {
}
