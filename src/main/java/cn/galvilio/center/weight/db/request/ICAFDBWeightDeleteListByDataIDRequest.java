/*
 * Holds the request for deleting weight records by their data ids. The list constructor pulls the
 * ids out of the given delete entries and stores them before the request is sent.
 */
package cn.galvilio.center.weight.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.user.entity.ICAFDeleteDataInfo;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.ui.utils.CommonUtil;

import java.util.List;

public class ICAFDBWeightDeleteListByDataIDRequest extends ICAFDBCommandRequest {
    public ICAFDBWeightDeleteListByDataIDRequest() {
        dbRequestName = "WeightDeleteListByData";
        dbMethod = ICAFDBMethod.DELETE_LIST_BY_DATA_ID;
        module = "weight";
    }

    public ICAFDBWeightDeleteListByDataIDRequest(List<ICAFDeleteDataInfo> list) {
        dbRequestName = "WeightDeleteListByData";
        dbMethod = ICAFDBMethod.DELETE_LIST_BY_DATA_ID;
        module = "weight";

        // The ids come from the ICAFDeleteDataInfo entries, so a delete covers exactly the data
        // ids in the list passed in.
        setListDataID(CommonUtil.getDataIds(list));
    }

    private ICAFWeight weight;
}
