/*
 * Builds the POST request for the height save endpoint, carrying height records either one at a
 * time or as a list.
 */
package cn.galvilio.center.height.request;

import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.network.ICAFBaseNetworkRequest;

import java.util.ArrayList;
import java.util.List;

public class ICAFNetworkHeightSaveRequest extends ICAFBaseNetworkRequest {
    private List<ICAFHeight> datas;

    /**
     * The other two constructors call this one, so the API name, path, method and module are set
     * in every form.
     */
    public ICAFNetworkHeightSaveRequest() {
        apiName = "HeightSave";
        apiUrl = "/api/height/save";
        apiMethod = "POST";
        module = "Height";
    }

    public ICAFNetworkHeightSaveRequest(ICAFHeight height) {
        this();
        // Wraps the single record in a new list of size one.
        datas = new ArrayList<>();
        datas.add(height);
    }

    public ICAFNetworkHeightSaveRequest(List<ICAFHeight> datas) {
        this();
        // Keeps the list passed in as it is given, without copying it.
        this.datas = datas;
    }

    public List<ICAFHeight> getDatas() {
        return datas;
    }

    public ICAFNetworkHeightSaveRequest setDatas(List<ICAFHeight> datas) {
        this.datas = datas;
        return this;
    }
}
