/*
 * Describes a POST to the relative delete path, carrying a list of id/flag entries. The list is
 * null until setDatas, which returns the request itself so construction and filling can be
 * chained.
 */
package cn.galvilio.center.weight.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;
import cn.galvilio.center.weight.entity.ICWeightDelteReq;

import java.util.List;

public class ICAFNetworkWeightDeleteRequest extends ICAFBaseNetworkRequest {
    private List<ICWeightDelteReq> datas;

    public ICAFNetworkWeightDeleteRequest() {
        apiName = "WeightDelete";
        apiUrl = "/api/weight/delete";
        apiMethod = "POST";
        module = "Weight";
    }

    public List<ICWeightDelteReq> getDatas() {
        return datas;
    }

    public ICAFNetworkWeightDeleteRequest setDatas(List<ICWeightDelteReq> datas) {
        this.datas = datas;
        return this;
    }
}
