/*
 * Describes one girth part and its value, and gives it a string key through getCombineId. The
 * five-argument constructor delegates to the four-argument one and then adds update_time.
 * getCombineId is excluded from fastjson output, so the key is computed on each call and is never
 * stored.
 */
package cn.galvilio.center.girth.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One girth body part: a standard part (type_id 1-12) or a custom one (type_id 100 with its own id and name).
 */
public class ICAFGirthPart implements Serializable {
    private int type_id;
    private String type_custom_id;
    private String type_name;
    private int update_time;
    private int value;

    /**
     * Leaves every field at its default, with type_custom_id and type_name null and the ints 0.
     */
    public ICAFGirthPart() {
    }

    /**
     * Only the type is set, so type_custom_id stays null and getCombineId returns just the type
     * number.
     */
    public ICAFGirthPart(int type_id) {
        this.type_id = type_id;
    }

    public ICAFGirthPart(int type_id, String type_custom_id, String type_name, int value) {
        this.type_id = type_id;
        this.type_custom_id = type_custom_id;
        this.type_name = type_name;
        this.value = value;
    }

    public ICAFGirthPart(int type_id, String type_custom_id, int update_time, String type_name, int value) {
        this(type_id, type_custom_id, type_name, value);
        this.update_time = update_time;
    }

    /**
     * Key of the part: the type id, followed by the custom id for custom parts.
     */
    @JSONField(serialize = false)
    public String getCombineId() {
        // Example: type_id 3 with a null custom id gives "3", and type_id 100 with custom id "ab"
        // gives "100_ab". An empty custom id is not null, so it yields "100_".
        return type_custom_id == null ? String.valueOf(type_id) : type_id + "_" + type_custom_id;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public String getType_custom_id() {
        return type_custom_id;
    }

    public void setType_custom_id(String type_custom_id) {
        this.type_custom_id = type_custom_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
