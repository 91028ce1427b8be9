/*
 * POST request to the same save path as the WeightSave request, told apart only by its apiName. It
 * carries a weights list taken from the constructor or from setDatas, and both store the caller's
 * list by reference. setDatas returns this for chaining.
 */
package cn.galvilio.center.weight.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;
import cn.galvilio.center.weight.entity.ICAFWeight;

import java.util.List;

public class ICAFNetworkWeightNotSyncSaveRequest extends ICAFBaseNetworkRequest {
    private List<ICAFWeight> datas;

    public ICAFNetworkWeightNotSyncSaveRequest() {
        apiName = "WeightNotSyncSave";
        apiUrl = "/api/weight/save";
        apiMethod = "POST";
        module = "Weight";
    }

    public ICAFNetworkWeightNotSyncSaveRequest(List<ICAFWeight> datas) {
        this();
        this.datas = datas;
    }

    public List<ICAFWeight> getDatas() {
        return datas;
    }

    public ICAFNetworkWeightNotSyncSaveRequest setDatas(List<ICAFWeight> datas) {
        this.datas = datas;
        return this;
    }
}
