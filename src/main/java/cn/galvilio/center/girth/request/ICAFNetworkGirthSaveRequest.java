/*
 * Builds the POST request for the girth save endpoint. Girth records travel as ICAFHeight objects,
 * either one at a time or as a list.
 */
package cn.galvilio.center.girth.request;

import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.network.ICAFBaseNetworkRequest;

import java.util.ArrayList;
import java.util.List;

public class ICAFNetworkGirthSaveRequest extends ICAFBaseNetworkRequest {
    private List<ICAFHeight> datas;

    /**
     * The other two constructors call this one, so the API name, path, method and module are set
     * in every form.
     */
    public ICAFNetworkGirthSaveRequest() {
        apiName = "GirthSave";
        apiUrl = "/api/girth/save";
        apiMethod = "POST";
        module = "Girth";
    }

    public ICAFNetworkGirthSaveRequest(ICAFHeight height) {
        this();
        // Wraps the single record in a new list of size one.
        datas = new ArrayList<>();
        datas.add(height);
    }

    public ICAFNetworkGirthSaveRequest(List<ICAFHeight> datas) {
        this();
        // Keeps the list passed in as it is given, without copying it.
        this.datas = datas;
    }

    public List<ICAFHeight> getDatas() {
        return datas;
    }

    public ICAFNetworkGirthSaveRequest setDatas(List<ICAFHeight> datas) {
        this.datas = datas;
        return this;
    }
}
