/*
 * Adds no fields; the outcome is whatever the base response holds.
 */
package cn.galvilio.center.user.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;

public class ICAFNetworkAccountLogoutResponse extends ICAFCenterNetworkResponse {
}
