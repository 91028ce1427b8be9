/*
 * Builds the POST request for the height delete endpoint. The request carries a list of data id
 * and data flag pairs as ICAFHeightDeleteReq entries.
 */
package cn.galvilio.center.height.request;

import cn.galvilio.center.height.entity.ICAFHeightDeleteReq;
import cn.galvilio.center.network.ICAFBaseNetworkRequest;

import java.util.List;

public class ICAFNetworkHeightDeleteRequest extends ICAFBaseNetworkRequest {
    private List<ICAFHeightDeleteReq> datas;

    public ICAFNetworkHeightDeleteRequest() {
        apiName = "HeightDelete";
        apiUrl = "/api/height/delete";
        apiMethod = "POST";
        module = "Height";
    }

    public ICAFNetworkHeightDeleteRequest(List<ICAFHeightDeleteReq> datas) {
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
    public ICAFNetworkHeightDeleteRequest setDatas(List<ICAFHeightDeleteReq> datas) {
        this.datas = datas;
        return this;
    }
}
