/*
 * Describes the POST call that adds users to a device: the constructor fixes the API name, path,
 * method and module, and chained setters fill in the device id and the list of user entries to
 * add.
 */
package cn.galvilio.center.device.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;
import cn.galvilio.ui.device.remote_scale.ICARenleToUserAddInfo;

import java.util.List;

public class ICAFNetworkDeviceAddUserRequest extends ICAFBaseNetworkRequest {
    private String device_id;
    private List<ICARenleToUserAddInfo> datas;

    public ICAFNetworkDeviceAddUserRequest() {
        apiName = "DeviceAddUser";
        apiUrl = "/api/device/add_user";
        apiMethod = "POST";
        module = "Account";
    }

    public String getDevice_id() {
        return device_id;
    }

    /**
     * Setters return this, so a request can be built in one expression.
     */
    public ICAFNetworkDeviceAddUserRequest setDevice_id(String device_id) {
        this.device_id = device_id;
        return this;
    }

    public List<ICARenleToUserAddInfo> getDatas() {
        return datas;
    }

    public ICAFNetworkDeviceAddUserRequest setDatas(List<ICARenleToUserAddInfo> datas) {
        this.datas = datas;
        return this;
    }
}
