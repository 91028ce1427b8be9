/*
 * Local database delete in the feedback module that removes the ICAFFeedback rows whose data_id
 * equals the number passed in.
 */
package cn.galvilio.center.feedback.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.feedback.entity.ICAFFeedback;

public class ICAFDBFeedbackDeleteRequest extends ICAFDBCommandRequest {

    public ICAFDBFeedbackDeleteRequest(String feedbackNo) {
        dbRequestName = "FeedbackDelete";
        dbMethod = ICAFDBMethod.DELETE;
        module = "feedback";
        whereOf(ICAFFeedback.class, conditions("data_id", feedbackNo));
    }
}
