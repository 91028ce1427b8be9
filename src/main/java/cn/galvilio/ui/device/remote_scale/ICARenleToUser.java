/*
 * Plain serializable record for one user entry held in ICARenleToResult's sub_list. It has one
 * getter and one setter per field, and a toString that prints every field in declaration order.
 */
package cn.galvilio.ui.device.remote_scale;

import java.io.Serializable;

public class ICARenleToUser implements Serializable {

    private long uid;
    private String nickname;
    private String avatar;
    private int sex;
    private String birthday;
    private int height;
    private int people_type;
    private int is_muid;
    /**
     * The activity sends this value, not uid, as the new owner when it transfers ownership, and
     * later records it as the master uid.
     */
    private long account_id;
    /**
     * Read through isIs_add, because the bean getter pattern is applied to the field name is_add
     * as it stands.
     */
    private boolean is_add;
    /**
     * Stored as a double while height is an int. Nothing here fixes a unit for either value.
     */
    private double current_weight;
    private int avatar_icon;
    private String device_pic_url;
    private int device_pic_default;

    public long getAccount_id() {
        return account_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getAvatar_icon() {
        return avatar_icon;
    }

    public String getBirthday() {
        return birthday;
    }

    public double getCurrent_weight() {
        return current_weight;
    }

    public int getDevice_pic_default() {
        return device_pic_default;
    }

    public String getDevice_pic_url() {
        return device_pic_url;
    }

    public int getHeight() {
        return height;
    }

    public int getIs_muid() {
        return is_muid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPeople_type() {
        return people_type;
    }

    public int getSex() {
        return sex;
    }

    public long getUid() {
        return uid;
    }

    public boolean isIs_add() {
        return is_add;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatar_icon(int avatar_icon) {
        this.avatar_icon = avatar_icon;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCurrent_weight(double current_weight) {
        this.current_weight = current_weight;
    }

    public void setDevice_pic_default(int device_pic_default) {
        this.device_pic_default = device_pic_default;
    }

    public void setDevice_pic_url(String device_pic_url) {
        this.device_pic_url = device_pic_url;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIs_add(boolean is_add) {
        this.is_add = is_add;
    }

    public void setIs_muid(int is_muid) {
        this.is_muid = is_muid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPeople_type(int people_type) {
        this.people_type = people_type;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and primitives are printed bare. A null
        // nickname therefore prints as nickname='null', and a height of 170 prints as height=170.
        return "ICARenleToUser{" +
                "uid=" + uid +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", sex=" + sex +
                ", birthday='" + birthday + '\'' +
                ", height=" + height +
                ", people_type=" + people_type +
                ", is_muid=" + is_muid +
                ", account_id=" + account_id +
                ", is_add=" + is_add +
                ", current_weight=" + current_weight +
                ", avatar_icon=" + avatar_icon +
                ", device_pic_url='" + device_pic_url + '\'' +
                ", device_pic_default=" + device_pic_default +
                '}';
    }
}
