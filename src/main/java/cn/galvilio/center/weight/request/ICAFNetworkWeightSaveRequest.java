/*
 * Save request for weight records, sent as POST to the relative save path. Each constructor runs
 * the no-arg one first, so the name, URL, method and module are set before datas is filled.
 */
package cn.galvilio.center.weight.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;
import cn.galvilio.center.weight.entity.ICAFWeight;

import java.util.ArrayList;
import java.util.List;

public class ICAFNetworkWeightSaveRequest extends ICAFBaseNetworkRequest {
    private List<ICAFWeight> datas;

    public ICAFNetworkWeightSaveRequest() {
        apiName = "WeightSave";
        apiUrl = "/api/weight/save";
        apiMethod = "POST";
        module = "Weight";
    }

    public ICAFNetworkWeightSaveRequest(ICAFWeight weight) {
        this();
        datas = new ArrayList<>();
        // A single record is wrapped in a new one-element list.
        datas.add(weight);
    }

    public ICAFNetworkWeightSaveRequest(List<ICAFWeight> datas) {
        this();
        // The given list is kept as is, not copied.
        this.datas = datas;
    }

    public List<ICAFWeight> getDatas() {
        return datas;
    }

    public ICAFNetworkWeightSaveRequest setDatas(List<ICAFWeight> datas) {
        this.datas = datas;
        return this;
    }
}
