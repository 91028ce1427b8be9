/*
 * POST request to the relative update path. It has only the no-arg constructor, so datas is null
 * until setDatas stores a list. setDatas returns this so the call can follow new directly.
 */
package cn.galvilio.center.weight.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;
import cn.galvilio.center.weight.entity.ICAFWeight;

import java.util.List;

public class ICAFNetworkWeightUpdateRequest extends ICAFBaseNetworkRequest {
    private List<ICAFWeight> datas;

    public ICAFNetworkWeightUpdateRequest() {
        apiName = "WeightUpdate";
        apiUrl = "/api/weight/update";
        apiMethod = "POST";
        module = "Weight";
    }

    public List<ICAFWeight> getDatas() {
        return datas;
    }

    public ICAFNetworkWeightUpdateRequest setDatas(List<ICAFWeight> datas) {
        this.datas = datas;
        return this;
    }
}
