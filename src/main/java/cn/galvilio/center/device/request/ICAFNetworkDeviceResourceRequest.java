/*
 * Describes the POST device resource call, which carries a list of macs, an action type, a weight
 * unit, a UTC offset and a list of user uploads; the constructor fixes the endpoint and each
 * setter returns this so the payload is built in one chain.
 */
package cn.galvilio.center.device.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;
import cn.galvilio.ui.device.remote_scale.UserUpload;

import java.util.List;

public class ICAFNetworkDeviceResourceRequest extends ICAFBaseNetworkRequest {
    private List<String> mac_list;
    /**
     * act_type and weight_unit are plain int codes with no range check here; both default to 0.
     */
    private int act_type;
    private int weight_unit;
    /**
     * utc_offset is a long whose unit this class does not fix.
     */
    private long utc_offset;
    private List<UserUpload> user_list;

    public ICAFNetworkDeviceResourceRequest() {
        apiName = "DeviceResource";
        apiUrl = "/api/device/resource";
        apiMethod = "POST";
        module = "Account";
    }

    public List<String> getMac_list() {
        return mac_list;
    }

    public ICAFNetworkDeviceResourceRequest setMac_list(List<String> mac_list) {
        this.mac_list = mac_list;
        return this;
    }

    public int getAct_type() {
        return act_type;
    }

    public ICAFNetworkDeviceResourceRequest setAct_type(int act_type) {
        this.act_type = act_type;
        return this;
    }

    public int getWeight_unit() {
        return weight_unit;
    }

    public ICAFNetworkDeviceResourceRequest setWeight_unit(int weight_unit) {
        this.weight_unit = weight_unit;
        return this;
    }

    public long getUtc_offset() {
        return utc_offset;
    }

    public ICAFNetworkDeviceResourceRequest setUtc_offset(long utc_offset) {
        this.utc_offset = utc_offset;
        return this;
    }

    public List<UserUpload> getUser_list() {
        return user_list;
    }

    public ICAFNetworkDeviceResourceRequest setUser_list(List<UserUpload> user_list) {
        this.user_list = user_list;
        return this;
    }
}
