/*
 * Holds one feedback record as a Serializable bean with a nullable boxed row key, account and
 * client identifiers, the feedback text, contact details and file paths, its type and module,
 * reply data, timestamps and int status flags. The class and some fields carry an entity name,
 * field aliases and markers from annotation.marker. Every getter and setter only reads or writes
 * its one field, with no checks or conversion.
 */
package cn.galvilio.center.feedback.entity;

import java.io.Serializable;

import annotation.marker.EntityName;
import annotation.marker.FieldAlias;
import annotation.marker.FieldIgnore;
import annotation.marker.FieldFlag;
import annotation.marker.FieldOption;

/**
 *
 * 反馈记录表
 */
@EntityName("ICAFFeedback")
public class ICAFFeedback implements Serializable {

    /**
     * The boxed Long can be null, unlike the primitive fields below, which start at 0 or false.
     */
    @FieldAlias("_id")
    @FieldIgnore
    private Long dbId;             /** 主键id **/

    private long account_id;         /** ID **/
    private String client_id;

    /**
     * Exposed through isSelect() and setSelect(), so JavaBeans introspection sees a property named
     * select rather than isSelect.
     */
    @FieldFlag
    private boolean  isSelect;       /** 选中状态标识 **/

    @FieldAlias("data_id")
    @FieldOption
    private String feedback_no;      /** 反馈号 **/

    private String  contact;        /** 联系方式 **/
    private String  nickname;       /** 昵称 **/
    private String  content;        /** 反馈内容 **/
    private String  log_url;        /** log文件路径 **/
    /**
     * reply_list is a single String, not a collection, and this class does not define how replies
     * are packed into it.
     */
    private String  reply_list;     /** 回复列表 **/
    private String  picture_url;    /** 图片路径 **/
    private int     type;           /** 反馈类型 **/
    private int     belong_type;    /** 所属的模块 **/

    /**
     * Both times are plain long values that default to 0 when never set, and the class does no
     * unit conversion on them.
     */
    private long    reply_time;     /** 最后一次回复的时间 **/
    private long    feedback_time;  /** 回复/反馈的时间 **/

    /**
     * These four flags are ints, not booleans, so any int can be stored; nothing here limits them
     * to 0 or 1.
     */
    private int     is_deleted;     /** 是否删除 **/
    private int     is_upload;      /** 是否已上传 **/
    private int     is_replied;     /** 是否已回复 **/
    private int     is_checked;     /** 是否已查看 **/
    private String  reply_no;       /** 回复号 **/

    /**
     * Default Constructor
     */
    public ICAFFeedback() {
    }

    public long getAccount_id() {
        return account_id;
    }

    public int getBelong_type() {
        return belong_type;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getContact() {
        return contact;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the boxed key as it is, so callers must check for null before unboxing it to a long.
     */
    public Long getDbId() {
        return dbId;
    }

    public String getFeedback_no() {
        return feedback_no;
    }

    public long getFeedback_time() {
        return feedback_time;
    }

    public int getIs_checked() {
        return is_checked;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public int getIs_replied() {
        return is_replied;
    }

    public int getIs_upload() {
        return is_upload;
    }

    public String getLog_url() {
        return log_url;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public String getReply_list() {
        return reply_list;
    }

    public String getReply_no() {
        return reply_no;
    }

    public long getReply_time() {
        return reply_time;
    }

    public int getType() {
        return type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Setters return void and write the value straight through with no validation; the same holds
     * for every setter below.
     */
    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public void setBelong_type(int belong_type) {
        this.belong_type = belong_type;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public void setFeedback_no(String feedback_no) {
        this.feedback_no = feedback_no;
    }

    public void setFeedback_time(long feedback_time) {
        this.feedback_time = feedback_time;
    }

    public void setIs_checked(int is_checked) {
        this.is_checked = is_checked;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public void setIs_replied(int is_replied) {
        this.is_replied = is_replied;
    }

    public void setIs_upload(int is_upload) {
        this.is_upload = is_upload;
    }

    public void setLog_url(String log_url) {
        this.log_url = log_url;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public void setReply_list(String reply_list) {
        this.reply_list = reply_list;
    }

    public void setReply_no(String reply_no) {
        this.reply_no = reply_no;
    }

    public void setReply_time(long reply_time) {
        this.reply_time = reply_time;
    }

    /**
     * The parameter is select but the field is isSelect, so no this qualifier is needed to tell
     * them apart.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setType(int type) {
        this.type = type;
    }
}
