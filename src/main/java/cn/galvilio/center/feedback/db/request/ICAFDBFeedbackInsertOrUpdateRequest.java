/*
 * Local database write of a list of feedback rows, sent with the UPDATE method in the feedback
 * module; the list is kept by reference, not copied.
 */
package cn.galvilio.center.feedback.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.feedback.entity.ICAFFeedback;

import java.util.List;

public class ICAFDBFeedbackInsertOrUpdateRequest extends ICAFDBCommandRequest {
    private List<ICAFFeedback> feedbacks;

    public ICAFDBFeedbackInsertOrUpdateRequest(List<ICAFFeedback> feedbacks) {
        dbRequestName = "FeedbackInsertOrUpdate";
        dbMethod = ICAFDBMethod.UPDATE;
        module = "feedback";
        this.feedbacks = feedbacks;
    }
}
