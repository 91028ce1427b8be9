/*
 * Reply to the owner transfer call; adds nothing to the base response.
 */
package cn.galvilio.center.device.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;

public class ICAFNetworkDeviceOwnerTransferResponse extends ICAFCenterNetworkResponse {
}
