/*
 * Result of the local feedback write; adds nothing to the base result.
 */
package cn.galvilio.center.feedback.db.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;

public class ICAFDBFeedbackInsertOrUpdateResponse extends ICAFDBResultResponse {
}
