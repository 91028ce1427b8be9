/*
 * Describes the POST feedback reply call; the constructor fixes only the endpoint and there is no
 * payload field.
 */
package cn.galvilio.center.feedback.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkFeedbackReplayRequest extends ICAFBaseNetworkRequest {

    public ICAFNetworkFeedbackReplayRequest() {
        apiName = "FeedbackReplay";
        apiUrl = "/api/feedback/reply";
        apiMethod = "POST";
        module = "Feedback";
    }
}
