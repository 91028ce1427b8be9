/*
 * Storage entity under the name ICAFFoodTranslation that maps a food id and a category id to one
 * name in one language, with no logic beyond its accessors.
 */
package cn.galvilio.center.scale_kitchen.entity;

import annotation.marker.EntityName;
import annotation.marker.FieldAlias;
import annotation.marker.FieldIgnore;

import java.io.Serializable;

/**
 * The name of a library food in one language.
 */
@EntityName("ICAFFoodTranslation")
public class ICAFFoodTranslation implements Serializable {
    /**
     * Aliased to _id and also marked FieldIgnore; this class has no getter or setter for it, so
     * nothing here reads it.
     */
    @FieldAlias("_id")
    @FieldIgnore
    private Long dbId;

    private String food_id;
    private String cid;
    private String language;
    private String name;

    public String getFood_id() {
        return food_id;
    }

    public void setFood_id(String food_id) {
        this.food_id = food_id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
