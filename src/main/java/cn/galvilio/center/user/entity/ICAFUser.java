/*
 * Entity row for a user profile, keyed by the long uid, with weight and targets kept as strings.
 * Two derived getters parse the target strings to double and fall back to 0. Those getters and
 * clone are marked serialize=false, so fastjson leaves them out of the JSON it writes. clone gives
 * an independent copy because every field is a primitive or an immutable object.
 */
package cn.galvilio.center.user.entity;

import annotation.marker.EntityName;
import annotation.marker.FieldAlias;
import annotation.marker.FieldIgnore;
import annotation.marker.FieldOption;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

@EntityName("ICAFUser")
public class ICAFUser implements Serializable, Cloneable {
    /**
     * The database id is aliased to _id and marked with FieldIgnore. It has no accessors in this
     * class.
     */
    @FieldAlias("_id")
    @FieldIgnore
    private Long dbId;

    /**
     * The uid carries the data_id alias, whereas the translation and setting entities use a
     * separate String data_id.
     */
    @FieldAlias("data_id")
    @FieldOption
    private long uid;
    /**
     * account_id is a String here but a long in ICAFAccount. Comparing the two needs a conversion,
     * for example String.valueOf(7) to get "7".
     */
    private String account_id;
    private String nickname;
    private String avatar;
    private int sex;
    private String birthday;
    private int height;
    /**
     * weight is kept as a string, with no numeric accessor in this class.
     */
    private String weight;
    private int people_type;
    private String ext;
    private String target_weight;
    private String target_pbf;
    private int is_muid;
    private String created_at;
    private long lastMeasureTime;
    private String userWeightDirection;

    /**
     * A shallow copy.
     */
    @Override
    @JSONField(serialize = false)
    public ICAFUser clone() {
        // Object.clone copies each field. All fields are primitives, Strings or a Long, which are
        // immutable, so the copy shares no state that can change.
        try {
            return (ICAFUser) super.clone();
        } catch (CloneNotSupportedException e) {
            // This branch cannot run, because the class implements Cloneable. Wrapping the
            // exception keeps clone free of a checked exception.
            throw new AssertionError(e);
        }
    }

    /**
     * Without serialize=false, fastjson would treat this getter as a property named
     * doubleTargetWeight and write it out.
     */
    @JSONField(serialize = false)
    public double getDoubleTargetWeight() {
        // "62.5" gives 62.5, while null, "" or "abc" all give 0.
        return parseDouble(target_weight);
    }

    @JSONField(serialize = false)
    public double getDoubleTargetPbf() {
        return parseDouble(target_pbf);
    }

    /**
     * Returns 0 for null, empty or unparseable input, so a result of 0 cannot tell a missing
     * target from a real zero. Double.parseDouble trims surrounding whitespace, so " 62.5 " gives
     * 62.5. A blank "  " fails to parse and gives 0.
     */
    private static double parseDouble(String value) {
        try {
            return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public int getPeople_type() {
        return people_type;
    }

    public void setPeople_type(int people_type) {
        this.people_type = people_type;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getTarget_weight() {
        return target_weight;
    }

    public void setTarget_weight(String target_weight) {
        this.target_weight = target_weight;
    }

    public String getTarget_pbf() {
        return target_pbf;
    }

    public void setTarget_pbf(String target_pbf) {
        this.target_pbf = target_pbf;
    }

    public int getIs_muid() {
        return is_muid;
    }

    public void setIs_muid(int is_muid) {
        this.is_muid = is_muid;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public long getLastMeasureTime() {
        return lastMeasureTime;
    }

    public void setLastMeasureTime(long lastMeasureTime) {
        this.lastMeasureTime = lastMeasureTime;
    }

    public String getUserWeightDirection() {
        return userWeightDirection;
    }

    public void setUserWeightDirection(String userWeightDirection) {
        this.userWeightDirection = userWeightDirection;
    }
}
