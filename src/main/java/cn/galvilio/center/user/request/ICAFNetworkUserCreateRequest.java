/*
 * Builds the POST to the user create endpoint with a profile: nickname, birthday, avatar, height,
 * weight, sex, people_type and ext. The constructor fixes the endpoint, and each setter returns
 * this for chaining. Unlike the update request it has no uid field.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkUserCreateRequest extends ICAFBaseNetworkRequest {
    private String nickname;
    /**
     * Birthday, avatar and weight are held as strings exactly as the caller passes them; no format
     * is checked here.
     */
    private String birthday;
    private String avatar;
    /**
     * Height is an int while weight is a String, so the two are filled with different types. An
     * unset height, sex or people_type stays 0.
     */
    private int height;
    private String weight;
    private int sex;
    private int people_type;
    private String ext;

    public ICAFNetworkUserCreateRequest() {
        apiName = "UserCreate";
        apiUrl = "/api/user/create";
        apiMethod = "POST";
        module = "Account";
    }

    public String getNickname() {
        return nickname;
    }

    public ICAFNetworkUserCreateRequest setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public String getBirthday() {
        return birthday;
    }

    public ICAFNetworkUserCreateRequest setBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }

    public String getAvatar() {
        return avatar;
    }

    public ICAFNetworkUserCreateRequest setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public ICAFNetworkUserCreateRequest setHeight(int height) {
        this.height = height;
        return this;
    }

    public String getWeight() {
        return weight;
    }

    public ICAFNetworkUserCreateRequest setWeight(String weight) {
        this.weight = weight;
        return this;
    }

    public int getSex() {
        return sex;
    }

    public ICAFNetworkUserCreateRequest setSex(int sex) {
        this.sex = sex;
        return this;
    }

    public int getPeople_type() {
        return people_type;
    }

    public ICAFNetworkUserCreateRequest setPeople_type(int people_type) {
        this.people_type = people_type;
        return this;
    }

    public String getExt() {
        return ext;
    }

    public ICAFNetworkUserCreateRequest setExt(String ext) {
        this.ext = ext;
        return this;
    }
}
