/*
 * Holds two lists of girth parts, one of parts set and one of parts deleted, and each list starts
 * empty.
 */
package cn.galvilio.center.girth.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's custom girth parts (account setting GirthCustomObject).
 */
public class ICAFGirthSetting implements Serializable {
    private List<ICAFGirthPart> list_parts_set = new ArrayList<>();
    /**
     * Either setter can replace its list with null, so a reader cannot count on a non-null list
     * once a setter has run.
     */
    private List<ICAFGirthPart> list_parts_delete = new ArrayList<>();

    public List<ICAFGirthPart> getList_parts_set() {
        return list_parts_set;
    }

    public void setList_parts_set(List<ICAFGirthPart> list_parts_set) {
        this.list_parts_set = list_parts_set;
    }

    public List<ICAFGirthPart> getList_parts_delete() {
        return list_parts_delete;
    }

    public void setList_parts_delete(List<ICAFGirthPart> list_parts_delete) {
        this.list_parts_delete = list_parts_delete;
    }
}
