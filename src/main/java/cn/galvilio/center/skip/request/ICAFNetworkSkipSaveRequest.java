/*
 * Describes a POST request to the skip save endpoint that carries a list of skip records. Each
 * constructor first runs the no-argument one, which fills in the inherited route fields.
 */
package cn.galvilio.center.skip.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;
import cn.galvilio.center.skip.entity.ICAFSkip;

import java.util.ArrayList;
import java.util.List;

public class ICAFNetworkSkipSaveRequest extends ICAFBaseNetworkRequest {
    private List<ICAFSkip> datas;

    public ICAFNetworkSkipSaveRequest() {
        apiName = "SkipSave";
        apiUrl = "/api/skip/save";
        apiMethod = "POST";
        module = "Skip";
    }

    /**
     * Wraps the single record in a new mutable ArrayList, so later adds through getDatas() work. A
     * null skip gives a one-element list that holds null.
     */
    public ICAFNetworkSkipSaveRequest(ICAFSkip skip) {
        this();
        datas = new ArrayList<>();
        datas.add(skip);
    }

    /**
     * Keeps the caller's list reference as it is, with no copy.
     */
    public ICAFNetworkSkipSaveRequest(List<ICAFSkip> datas) {
        this();
        this.datas = datas;
    }

    public List<ICAFSkip> getDatas() {
        return datas;
    }

    public ICAFNetworkSkipSaveRequest setDatas(List<ICAFSkip> datas) {
        this.datas = datas;
        return this;
    }
}
