/*
 * Builds a local database query in the feedback module from one long account id, with a single
 * account_id condition and a sort column.
 */
package cn.galvilio.center.feedback.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.feedback.entity.ICAFFeedback;

/**
 * The account's feedback, newest first.
 */
public class ICAFDBFeedbackListQueryRequest extends ICAFDBCommandRequest {

    public ICAFDBFeedbackListQueryRequest(long accountId) {
        dbRequestName = "FeedbackListQuery";
        dbMethod = ICAFDBMethod.QUERY;
        module = "feedback";
        orderBy = "FEEDBACK_TIME desc";
        // conditions takes strings, so the id is turned to text first, e.g. 42 becomes "42".
        whereOf(ICAFFeedback.class, conditions("account_id", String.valueOf(accountId)));
    }
}
