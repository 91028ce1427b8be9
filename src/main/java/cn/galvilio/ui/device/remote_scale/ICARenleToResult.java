/*
 * Holds the user list a device reported, as a serializable object. The constructor copies each
 * value out of an ICAFNetworkDeviceGetUserResponse, and the getters and setters expose those
 * values unchanged.
 */
package cn.galvilio.ui.device.remote_scale;

import cn.galvilio.center.device.response.ICAFNetworkDeviceGetUserResponse;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ICARenleToResult implements Serializable {

    private String device_id;
    private String ext_data;
    private long m_uid;
    private int is_full;

    /**
     * Lists of ICARenleToUser grouped under string keys, exactly as the response supplied them.
     */
    private HashMap<String, List<ICARenleToUser>> sub_list;
    private HashMap<String, List<Long>> device_users;

    public ICARenleToResult(ICAFNetworkDeviceGetUserResponse response){
        // A null response leaves every field at its default: the strings and maps stay null, and
        // m_uid and is_full stay 0, so callers must handle null maps.
        if (response == null)return;
        // Both maps are assigned as the response getters return them, with no copy made here.
        sub_list = response.getSub_list();
        device_users = response.getDevice_users();
        device_id = response.getDevice_id();
        ext_data = response.getExt_data();
        m_uid = response.getM_uid();
        is_full = response.getIs_full();
    }

    public String getDevice_id() {
        return device_id;
    }

    public HashMap<String, List<Long>> getDevice_users() {
        return device_users;
    }

    public String getExt_data() {
        return ext_data;
    }

    public int getIs_full() {
        return is_full;
    }

    public long getM_uid() {
        return m_uid;
    }


    public HashMap<String, List<ICARenleToUser>> getSub_list() {
        return sub_list;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_users(HashMap<String, List<Long>> device_users) {
        this.device_users = device_users;
    }

    public void setExt_data(String ext_data) {
        this.ext_data = ext_data;
    }

    public void setIs_full(int is_full) {
        this.is_full = is_full;
    }

    public void setM_uid(long m_uid) {
        this.m_uid = m_uid;
    }

    public void setSub_list(HashMap<String, List<ICARenleToUser>> sub_list) {
        this.sub_list = sub_list;
    }
}
