/*
 * Builds a delete-many command in the skip module, keyed by the data ids that
 * CommonUtil.getDataIds collects from the given delete infos; the skip field is never assigned.
 */
package cn.galvilio.center.skip.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.center.user.entity.ICAFDeleteDataInfo;
import cn.galvilio.ui.utils.CommonUtil;

import java.util.List;

public class ICAFDBSkipDeleteListByDataIDRequest extends ICAFDBCommandRequest {
    private ICAFSkip skip;

    public ICAFDBSkipDeleteListByDataIDRequest(List<ICAFDeleteDataInfo> list) {
        dbRequestName = "SkipDeleteListByData";
        dbMethod = ICAFDBMethod.DELETE_LIST_BY_DATA_ID;
        module = "skip";
        setListDataID(CommonUtil.getDataIds(list));
    }
}
