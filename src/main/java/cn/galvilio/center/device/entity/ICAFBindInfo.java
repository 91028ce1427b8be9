/*
 * Records one binding between an account or user and a device, for storage as the "ICAFBindInfo"
 * entity and for serialization. Apart from the two setDbId overloads, every member is a plain
 * field with a getter and setter. The annotations on dbId and device_id give the storage-facing
 * names for those two fields.
 */
package cn.galvilio.center.device.entity;

import java.io.Serializable;

import annotation.marker.FieldAlias;
import annotation.marker.FieldIgnore;
import annotation.marker.EntityName;
import annotation.marker.FieldOption;

@EntityName(value = "ICAFBindInfo")
public class ICAFBindInfo implements Serializable {

    /**
     * The storage-side row key is aliased to "_id" and marked FieldIgnore. Its type is a boxed
     * Long, so it can be null before the record has been stored, and getDbId can return null.
     */
    @FieldAlias(value = "_id")
    @FieldIgnore()
    private Long dbId;

    private int id;
    private long account_id;
    private int uid;

    /**
     * Aliased to "data_id" and marked FieldOption. Any stored copy under that name has to be read
     * back through this field.
     */
    @FieldAlias(value = "data_id")
    @FieldOption()
    private String device_id;

    private String remark;
    /**
     * Stored as a raw int with no range check, and so is is_deleted.
     */
    private int source;
    private int is_deleted;
    /**
     * Timestamps are kept as unparsed strings, so this class does no ordering or format checking
     * on them.
     */
    private String created_at;
    private String updated_at;
    private String ext;

    public long getAccount_id() {
        return account_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public Long getDbId() {
        return dbId;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getExt() {
        return ext;
    }

    public int getId() {
        return id;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public String getRemark() {
        return remark;
    }

    public int getSource() {
        return source;
    }

    public int getUid() {
        return uid;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /**
     * Takes a primitive long and boxes it. Calls such as setDbId(5) resolve here because int
     * widens to long. A null argument selects the Long overload instead, since a primitive cannot
     * hold null.
     */
    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Prints dbId as "null" when it is unset, and quotes the string fields so that empty and null
     * values can be told apart.
     */
    @Override
    public String toString() {
        return "ICAFBindInfo{" +
                "dbId=" + dbId +
                ", id=" + id +
                ", account_id=" + account_id +
                ", uid=" + uid +
                ", device_id='" + device_id + '\'' +
                ", remark='" + remark + '\'' +
                ", source=" + source +
                ", is_deleted=" + is_deleted +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", ext='" + ext + '\'' +
                '}';
    }

    /**
     * The only overload that can clear dbId back to null.
     */
    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }
}
