/*
 * Builds the POST that saves one account setting. It can be filled field by field through chained
 * setters, or copied in one step from an ICAFAccountSetting entity. Both paths share the endpoint
 * fields set by the no-argument constructor.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;
import cn.galvilio.center.user.entity.ICAFAccountSetting;

public class ICAFNetworkAccountSettingRequest extends ICAFBaseNetworkRequest {
    /**
     * The four values mirror the entity's getters. The long ids default to 0 and the strings to
     * null when built without an entity.
     */
    private long setting_id;
    private String cls_name;
    private String cls_content;
    private long uid;

    public ICAFNetworkAccountSettingRequest() {
        apiName = "AccountSetting";
        apiUrl = "/api/setting/save";
        apiMethod = "POST";
        module = "Account";
    }

    /**
     * Copies a snapshot of the entity's four values after this() sets the endpoint. A null setting
     * throws NullPointerException at the first getter call. Later changes to the entity are not
     * reflected, because the fields are primitives or String references.
     */
    public ICAFNetworkAccountSettingRequest(ICAFAccountSetting setting) {
        this();
        setting_id = setting.getSetting_id();
        cls_name = setting.getCls_name();
        cls_content = setting.getCls_content();
        uid = setting.getUid();
    }

    public long getSetting_id() {
        return setting_id;
    }

    public ICAFNetworkAccountSettingRequest setSetting_id(long setting_id) {
        this.setting_id = setting_id;
        return this;
    }

    public String getCls_name() {
        return cls_name;
    }

    public ICAFNetworkAccountSettingRequest setCls_name(String cls_name) {
        this.cls_name = cls_name;
        return this;
    }

    public String getCls_content() {
        return cls_content;
    }

    public ICAFNetworkAccountSettingRequest setCls_content(String cls_content) {
        this.cls_content = cls_content;
        return this;
    }

    public long getUid() {
        return uid;
    }

    public ICAFNetworkAccountSettingRequest setUid(long uid) {
        this.uid = uid;
        return this;
    }
}
