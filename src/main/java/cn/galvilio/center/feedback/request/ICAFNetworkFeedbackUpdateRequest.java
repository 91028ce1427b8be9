/*
 * Describes the POST feedback update call; the constructor fixes only the endpoint and there is no
 * payload field.
 */
package cn.galvilio.center.feedback.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkFeedbackUpdateRequest extends ICAFBaseNetworkRequest {

    public ICAFNetworkFeedbackUpdateRequest() {
        apiName = "FeedbackUpdate";
        apiUrl = "/api/feedback/update";
        apiMethod = "POST";
        module = "Feedback";
    }
}
