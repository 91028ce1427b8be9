/*
 * Builds the POST request for the height update endpoint, carrying a list of height records.
 */
package cn.galvilio.center.height.request;

import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.network.ICAFBaseNetworkRequest;

import java.util.List;

public class ICAFNetworkHeightUpdateRequest extends ICAFBaseNetworkRequest {
    private List<ICAFHeight> datas;

    /**
     * Only this no-argument constructor exists, so datas stays null until setDatas is called.
     */
    public ICAFNetworkHeightUpdateRequest() {
        apiName = "HeightUpdate";
        apiUrl = "/api/height/update";
        apiMethod = "POST";
        module = "Height";
    }

    public List<ICAFHeight> getDatas() {
        return datas;
    }

    /**
     * Returns this so that calls can be chained.
     */
    public ICAFNetworkHeightUpdateRequest setDatas(List<ICAFHeight> datas) {
        this.datas = datas;
        return this;
    }
}
