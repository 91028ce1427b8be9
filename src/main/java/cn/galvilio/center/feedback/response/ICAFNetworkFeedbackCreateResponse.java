/*
 * Holds the feedback create reply, a feedback_no string added to the base response fields; null
 * until set.
 */
package cn.galvilio.center.feedback.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;

public class ICAFNetworkFeedbackCreateResponse extends ICAFCenterNetworkResponse {
    private String feedback_no;

    public String getFeedback_no() {
        return feedback_no;
    }

    public void setFeedback_no(String feedback_no) {
        this.feedback_no = feedback_no;
    }
}
