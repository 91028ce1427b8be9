/*
 * Storage entity for one food in an account's recent list. The food-based constructor copies only
 * food_id, cid and name, so data_id, account_id and language stay null and use_count stays 0 until
 * setters fill them.
 */
package cn.galvilio.center.scale_kitchen.entity;

import annotation.marker.EntityName;
import annotation.marker.FieldAlias;
import annotation.marker.FieldIgnore;
import annotation.marker.FieldOption;

import java.io.Serializable;

/**
 * A food the account weighed recently, with how often it was used.
 */
@EntityName("ICAFRecentFood")
public class ICAFRecentFood implements Serializable {
    /**
     * Aliased to _id and marked FieldIgnore, with no accessor in this class.
     */
    @FieldAlias("_id")
    @FieldIgnore
    private Long dbId;

    @FieldAlias("data_id")
    @FieldOption
    private String data_id;
    /**
     * Stored as a String here, while the nutrition record and skip entities keep account_id as a
     * long.
     */
    private String account_id;
    private String language;
    private String food_id;
    private String cid;
    private String name;
    /**
     * Starts at 0 from either constructor; only setUse_count changes it.
     */
    private int use_count;

    public ICAFRecentFood() {
    }

    /**
     * Dereferences food straight away, so a null argument throws a NullPointerException.
     */
    public ICAFRecentFood(ICAFFood food) {
        food_id = food.getFood_id();
        cid = food.getCid();
        name = food.getName();
    }

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUse_count() {
        return use_count;
    }

    public void setUse_count(int use_count) {
        this.use_count = use_count;
    }
}
