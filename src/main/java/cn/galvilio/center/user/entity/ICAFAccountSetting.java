/*
 * Entity row for one account setting whose data_id is always derived, never set directly. Both
 * setCls_name and setAccount_id rebuild it from the other field's current value, and data_id has
 * no setter. The final key does not depend on call order, but it is complete only after both
 * setters have run.
 */
package cn.galvilio.center.user.entity;

import annotation.marker.EntityName;
import annotation.marker.FieldAlias;
import annotation.marker.FieldIgnore;
import annotation.marker.FieldOption;

import java.io.Serializable;

/**
 * One account setting (cls_name -> cls_content). Rows are keyed by account and setting name.
 */
@EntityName("ICAFAccountSetting")
public class ICAFAccountSetting implements Serializable {
    /**
     * The database id is aliased to _id and marked with FieldIgnore. It has no accessors in this
     * class.
     */
    @FieldAlias("_id")
    @FieldIgnore
    private Long dbId;

    @FieldAlias("data_id")
    @FieldOption
    private String data_id;
    private long setting_id;
    private String cls_name;
    private String cls_content;
    private long uid;
    private long account_id;
    private int syncState;

    public void setCls_name(String cls_name) {
        this.cls_name = cls_name;
        // Concatenates the account id, an underscore and the name. With account_id still 0,
        // setCls_name("X") gives "0_X"; a later setAccount_id(7) turns it into "7_X".
        data_id = account_id + "_" + cls_name;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
        // Called before setCls_name, this gives "7_null" for account 7, because string
        // concatenation writes a null name as "null".
        data_id = account_id + "_" + cls_name;
    }

    public String getData_id() {
        return data_id;
    }

    public long getSetting_id() {
        return setting_id;
    }

    public void setSetting_id(long setting_id) {
        this.setting_id = setting_id;
    }

    public String getCls_name() {
        return cls_name;
    }

    public String getCls_content() {
        return cls_content;
    }

    public void setCls_content(String cls_content) {
        this.cls_content = cls_content;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getAccount_id() {
        return account_id;
    }

    public int getSyncState() {
        return syncState;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }
}
