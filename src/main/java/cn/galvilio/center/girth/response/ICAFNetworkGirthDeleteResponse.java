/*
 * The server reply to a girth delete request; it adds no fields to the shared network response.
 */
package cn.galvilio.center.girth.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;

public class ICAFNetworkGirthDeleteResponse extends ICAFCenterNetworkResponse {
}
