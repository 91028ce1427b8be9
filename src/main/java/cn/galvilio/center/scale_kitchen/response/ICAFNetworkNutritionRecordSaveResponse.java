/*
 * Reads back the save reply. data_id arrives as a list of strings, while data_flag is a single
 * string for the whole reply, unlike the record, where both are single strings.
 */
package cn.galvilio.center.scale_kitchen.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;

import java.util.List;

public class ICAFNetworkNutritionRecordSaveResponse extends ICAFCenterNetworkResponse {
    private List<String> data_id;
    private String data_flag;

    public List<String> getData_id() {
        return data_id;
    }

    public void setData_id(List<String> data_id) {
        this.data_id = data_id;
    }

    public String getData_flag() {
        return data_flag;
    }

    public void setData_flag(String data_flag) {
        this.data_flag = data_flag;
    }
}
