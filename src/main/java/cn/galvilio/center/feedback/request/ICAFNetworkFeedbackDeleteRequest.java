/*
 * Describes the POST call that deletes feedback entries, carrying a list of string ids set through
 * a chained setter; the constructor fixes the endpoint.
 */
package cn.galvilio.center.feedback.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

import java.util.List;

public class ICAFNetworkFeedbackDeleteRequest extends ICAFBaseNetworkRequest {
    private List<String> datas;

    public ICAFNetworkFeedbackDeleteRequest() {
        apiName = "FeedbackDelete";
        apiUrl = "/api/feedback/delete";
        apiMethod = "POST";
        module = "Feedback";
    }

    public List<String> getDatas() {
        return datas;
    }

    public ICAFNetworkFeedbackDeleteRequest setDatas(List<String> datas) {
        this.datas = datas;
        return this;
    }
}
