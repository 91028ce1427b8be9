/*
 * Describes a POST request to the skip delete endpoint that carries a list of delete entries,
 * typed with the height module's delete entity. The no-argument constructor fills in the inherited
 * route fields.
 */
package cn.galvilio.center.skip.request;

import cn.galvilio.center.height.entity.ICAFHeightDeleteReq;
import cn.galvilio.center.network.ICAFBaseNetworkRequest;

import java.util.List;

public class ICAFNetworkSkipDeleteRequest extends ICAFBaseNetworkRequest {
    private List<ICAFHeightDeleteReq> datas;

    public ICAFNetworkSkipDeleteRequest() {
        apiName = "SkipDelete";
        apiUrl = "/api/skip/delete";
        apiMethod = "POST";
        module = "Skip";
    }

    /**
     * Chains to the no-argument constructor first, so the route fields are set before the list is
     * stored as given.
     */
    public ICAFNetworkSkipDeleteRequest(List<ICAFHeightDeleteReq> datas) {
        this();
        this.datas = datas;
    }

    public List<ICAFHeightDeleteReq> getDatas() {
        return datas;
    }

    public ICAFNetworkSkipDeleteRequest setDatas(List<ICAFHeightDeleteReq> datas) {
        this.datas = datas;
        return this;
    }
}
