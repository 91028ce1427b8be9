/*
 * Builds the POST to the user update endpoint. It carries the full profile plus uid, target_weight
 * and target_pbf. It is either filled through chained setters or copied wholesale from an ICAFUser
 * by the second constructor, which first runs this() so the endpoint fields are set. All eleven
 * values are primitives or String references, so the request is a snapshot, and later edits to the
 * source user do not reach it.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;
import cn.galvilio.center.user.entity.ICAFUser;

public class ICAFNetworkUserUpdateRequest extends ICAFBaseNetworkRequest {
    /**
     * Unlike the create request, this carries the uid that picks which user to update, and the two
     * target fields at the end.
     */
    private long uid;
    private String nickname;
    private String avatar;
    private String birthday;
    private int height;
    private String weight;
    private int sex;
    private int people_type;
    private String ext;
    /**
     * Targets are strings like weight.
     */
    private String target_weight;
    private String target_pbf;

    public ICAFNetworkUserUpdateRequest() {
        apiName = "UserUpdate";
        apiUrl = "/api/user/update";
        apiMethod = "POST";
        module = "Account";
    }

    /**
     * Copies every one of the eleven fields after this() sets the endpoint. A null user throws
     * NullPointerException at the first getter. A field added here must also be copied in this
     * constructor, or updates built from an entity will send its default.
     */
    public ICAFNetworkUserUpdateRequest(ICAFUser user) {
        this();
        uid = user.getUid();
        nickname = user.getNickname();
        avatar = user.getAvatar();
        birthday = user.getBirthday();
        // Height stays an int and weight a String, matching the types of ICAFUser's getters used
        // here.
        height = user.getHeight();
        weight = user.getWeight();
        sex = user.getSex();
        people_type = user.getPeople_type();
        ext = user.getExt();
        target_weight = user.getTarget_weight();
        target_pbf = user.getTarget_pbf();
    }

    public long getUid() {
        return uid;
    }

    public ICAFNetworkUserUpdateRequest setUid(long uid) {
        this.uid = uid;
        return this;
    }

    public String getNickname() {
        return nickname;
    }

    public ICAFNetworkUserUpdateRequest setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public String getAvatar() {
        return avatar;
    }

    public ICAFNetworkUserUpdateRequest setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public String getBirthday() {
        return birthday;
    }

    public ICAFNetworkUserUpdateRequest setBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public ICAFNetworkUserUpdateRequest setHeight(int height) {
        this.height = height;
        return this;
    }

    public String getWeight() {
        return weight;
    }

    public ICAFNetworkUserUpdateRequest setWeight(String weight) {
        this.weight = weight;
        return this;
    }

    public int getSex() {
        return sex;
    }

    public ICAFNetworkUserUpdateRequest setSex(int sex) {
        this.sex = sex;
        return this;
    }

    public int getPeople_type() {
        return people_type;
    }

    public ICAFNetworkUserUpdateRequest setPeople_type(int people_type) {
        this.people_type = people_type;
        return this;
    }

    public String getExt() {
        return ext;
    }

    public ICAFNetworkUserUpdateRequest setExt(String ext) {
        this.ext = ext;
        return this;
    }

    public String getTarget_weight() {
        return target_weight;
    }

    public ICAFNetworkUserUpdateRequest setTarget_weight(String target_weight) {
        this.target_weight = target_weight;
        return this;
    }

    public String getTarget_pbf() {
        return target_pbf;
    }

    public ICAFNetworkUserUpdateRequest setTarget_pbf(String target_pbf) {
        this.target_pbf = target_pbf;
        return this;
    }
}
