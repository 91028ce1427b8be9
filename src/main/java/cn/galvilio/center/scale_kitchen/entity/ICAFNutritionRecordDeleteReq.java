/*
 * Pairs a record's data_id with its data_flag; a list of these forms the payload of the nutrition
 * record delete request.
 */
package cn.galvilio.center.scale_kitchen.entity;

import java.io.Serializable;

public class ICAFNutritionRecordDeleteReq implements Serializable {
    private String data_id;
    private String data_flag;

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public String getData_flag() {
        return data_flag;
    }

    public void setData_flag(String data_flag) {
        this.data_flag = data_flag;
    }
}
