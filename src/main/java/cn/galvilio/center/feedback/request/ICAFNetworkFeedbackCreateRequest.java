/*
 * Describes the POST call that creates a feedback entry: the constructor fixes the endpoint in the
 * Feedback module and each setter stores one field and returns this, so the whole payload is built
 * in one chain. The payload carries picture and log addresses as strings, type and belong_type
 * codes, the text content, a nickname, a time and a contact.
 */
package cn.galvilio.center.feedback.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkFeedbackCreateRequest extends ICAFBaseNetworkRequest {
    private String picture_url;
    private String log_url;
    /**
     * type and belong_type are plain ints with no range check and default to 0.
     */
    private int type;
    private int belong_type;
    private String content;
    private String nickname;
    /**
     * feedback_time is a long whose unit is not fixed here; it is 0 until set.
     */
    private long feedback_time;
    /**
     * String fields left unset stay null.
     */
    private String contact;

    public ICAFNetworkFeedbackCreateRequest() {
        apiName = "FeedbackCreate";
        apiUrl = "/api/feedback/create";
        apiMethod = "POST";
        module = "Feedback";
    }

    public String getPicture_url() {
        return picture_url;
    }

    public ICAFNetworkFeedbackCreateRequest setPicture_url(String picture_url) {
        this.picture_url = picture_url;
        return this;
    }

    public String getLog_url() {
        return log_url;
    }

    public ICAFNetworkFeedbackCreateRequest setLog_url(String log_url) {
        this.log_url = log_url;
        return this;
    }

    public int getType() {
        return type;
    }

    public ICAFNetworkFeedbackCreateRequest setType(int type) {
        this.type = type;
        return this;
    }

    public int getBelong_type() {
        return belong_type;
    }

    public ICAFNetworkFeedbackCreateRequest setBelong_type(int belong_type) {
        this.belong_type = belong_type;
        return this;
    }

    public String getContent() {
        return content;
    }

    public ICAFNetworkFeedbackCreateRequest setContent(String content) {
        this.content = content;
        return this;
    }

    public String getNickname() {
        return nickname;
    }

    public ICAFNetworkFeedbackCreateRequest setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public long getFeedback_time() {
        return feedback_time;
    }

    public ICAFNetworkFeedbackCreateRequest setFeedback_time(long feedback_time) {
        this.feedback_time = feedback_time;
        return this;
    }

    public String getContact() {
        return contact;
    }

    public ICAFNetworkFeedbackCreateRequest setContact(String contact) {
        this.contact = contact;
        return this;
    }
}
