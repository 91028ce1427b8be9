/*
 * Holds one message row with a data id, account, creation time, type, content and action. It is
 * stored through the same annotation markers as the height rows, using an _id key and a data_id
 * option field. Each constructor fills a different group of fields and leaves the others at their
 * defaults.
 */
package cn.galvilio.center.message.entity;

import annotation.marker.EntityName;
import annotation.marker.FieldAlias;
import annotation.marker.FieldIgnore;
import annotation.marker.FieldOption;

import java.io.Serializable;

/**
 * A notice shown on a device home page (message_type), or a local action entry.
 */
@EntityName("ICAFMessage")
public class ICAFMessage implements Serializable {
    /**
     * Named _id through FieldAlias and marked FieldIgnore, in the same way as the local key on
     * ICAFHeight.
     */
    @FieldAlias("_id")
    @FieldIgnore
    private Long dbId;

    /**
     * This is the value matched by ICAFDBMessageDeleteRequest.
     */
    @FieldAlias("data_id")
    @FieldOption
    private String data_id;
    private long account_id;
    private long create_time;
    private int message_type;
    private String content;
    private String action;

    public ICAFMessage() {
    }

    /**
     * Fills the stored identity fields only, so content and action stay null.
     */
    public ICAFMessage(String data_id, long account_id, long create_time, int message_type) {
        this.data_id = data_id;
        this.account_id = account_id;
        this.create_time = create_time;
        this.message_type = message_type;
    }

    /**
     * Fills only content, action and type, so data_id stays null and account_id and create_time
     * stay 0.
     */
    public ICAFMessage(String content, String action, int message_type) {
        this.content = content;
        this.action = action;
        this.message_type = message_type;
    }

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public long getAccount_id() {
        return account_id;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public int getMessage_type() {
        return message_type;
    }

    public void setMessage_type(int message_type) {
        this.message_type = message_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
