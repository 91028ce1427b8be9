/*
 * Describes the POST call that lists feedback for a client id and an account id, both given only
 * through the second constructor.
 */
package cn.galvilio.center.feedback.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkFeedbackListRequest extends ICAFBaseNetworkRequest {
    private String client_id;
    private long account_id;

    public ICAFNetworkFeedbackListRequest() {
        apiName = "FeedbackList";
        apiUrl = "/api/feedback/list";
        apiMethod = "POST";
        module = "Feedback";
    }

    public ICAFNetworkFeedbackListRequest(String client_id, long account_id) {
        // this() sets the endpoint fields before the ids are stored.
        this();
        this.client_id = client_id;
        this.account_id = account_id;
    }
}
