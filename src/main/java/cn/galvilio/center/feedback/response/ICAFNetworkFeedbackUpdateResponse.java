/*
 * Reply to the feedback update call; adds nothing to the base response.
 */
package cn.galvilio.center.feedback.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;

public class ICAFNetworkFeedbackUpdateResponse extends ICAFCenterNetworkResponse {
}
