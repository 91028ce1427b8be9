/*
 * Entity row for one translated string. It holds language, key and value, plus a string data_id
 * and a database id. Nothing here derives or checks any field.
 */
package cn.galvilio.center.translation.entity;

import annotation.marker.EntityName;
import annotation.marker.FieldAlias;
import annotation.marker.FieldIgnore;
import annotation.marker.FieldOption;

import java.io.Serializable;

/**
 * One translated string: key and value in one language.
 */
@EntityName("ICAFTranslate")
public class ICAFTranslate implements Serializable {
    /**
     * The database id is aliased to _id and marked with FieldIgnore. It has no getter or setter in
     * this class.
     */
    @FieldAlias("_id")
    @FieldIgnore
    private Long dbId;

    /**
     * Here data_id is a plain string that nothing in the class builds, so callers set it through
     * setData_id. ICAFAccountSetting instead derives its own.
     */
    @FieldAlias("data_id")
    @FieldOption
    private String data_id;
    private String language;
    private String key;
    private String value;

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
