/*
 * Serializable holder for a single data_id string, which stays null until set.
 */
package cn.galvilio.center.user.entity;

import java.io.Serializable;

public class ICAFDeleteDataInfo implements Serializable {
    private String data_id;

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }
}
