/*
 * Holds the get-user reply for one device: its id, an ext_data string, an m_uid, an is_full int
 * and two maps keyed by string, one to lists of ICARenleToUser and one to lists of long ids.
 */
package cn.galvilio.center.device.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;
import cn.galvilio.ui.device.remote_scale.ICARenleToUser;

import java.util.HashMap;
import java.util.List;

public class ICAFNetworkDeviceGetUserResponse extends ICAFCenterNetworkResponse {
    private String device_id;
    private String ext_data;
    private long m_uid;
    private int is_full;
    /**
     * Both maps are HashMaps, so the order in which their keys are iterated is not defined; sort
     * the keys where order matters.
     */
    private HashMap<String, List<ICARenleToUser>> sub_list;
    private HashMap<String, List<Long>> device_users;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getExt_data() {
        return ext_data;
    }

    public void setExt_data(String ext_data) {
        this.ext_data = ext_data;
    }

    public long getM_uid() {
        return m_uid;
    }

    public void setM_uid(long m_uid) {
        this.m_uid = m_uid;
    }

    public int getIs_full() {
        return is_full;
    }

    public void setIs_full(int is_full) {
        this.is_full = is_full;
    }

    public HashMap<String, List<ICARenleToUser>> getSub_list() {
        return sub_list;
    }

    /**
     * Setters keep the given map by reference.
     */
    public void setSub_list(HashMap<String, List<ICARenleToUser>> sub_list) {
        this.sub_list = sub_list;
    }

    public HashMap<String, List<Long>> getDevice_users() {
        return device_users;
    }

    public void setDevice_users(HashMap<String, List<Long>> device_users) {
        this.device_users = device_users;
    }
}
