/*
 * The server reply to a height delete request; it adds no fields to the shared network response.
 */
package cn.galvilio.center.height.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;

public class ICAFNetworkHeightDeleteResponse extends ICAFCenterNetworkResponse {
}
