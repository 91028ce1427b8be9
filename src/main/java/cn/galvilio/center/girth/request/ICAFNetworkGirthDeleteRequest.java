/*
 * Builds the POST request for the girth delete endpoint. The request carries a list of data id and
 * data flag pairs as ICAFHeightDeleteReq entries.
 */
package cn.galvilio.center.girth.request;

import cn.galvilio.center.height.entity.ICAFHeightDeleteReq;
import cn.galvilio.center.network.ICAFBaseNetworkRequest;

import java.util.List;

public class ICAFNetworkGirthDeleteRequest extends ICAFBaseNetworkRequest {
    private List<ICAFHeightDeleteReq> datas;

    public ICAFNetworkGirthDeleteRequest() {
        apiName = "GirthDelete";
        apiUrl = "/api/girth/delete";
        apiMethod = "POST";
        module = "Girth";
    }

    public ICAFNetworkGirthDeleteRequest(List<ICAFHeightDeleteReq> datas) {
        // Runs the no-argument constructor first, so the endpoint fields are set for this form as
        // well.
        this();
        this.datas = datas;
    }

    public List<ICAFHeightDeleteReq> getDatas() {
        return datas;
    }

    /**
     * Returns this so that calls can be chained.
     */
    public ICAFNetworkGirthDeleteRequest setDatas(List<ICAFHeightDeleteReq> datas) {
        this.datas = datas;
        return this;
    }
}
