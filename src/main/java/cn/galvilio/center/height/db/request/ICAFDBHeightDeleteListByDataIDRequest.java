/*
 * Builds a database request that deletes rows by a list of data ids, taken from ICAFDeleteDataInfo
 * entries.
 */
package cn.galvilio.center.height.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.user.entity.ICAFDeleteDataInfo;
import cn.galvilio.ui.utils.CommonUtil;

import java.util.List;

/**
 * Deletes the height and girth rows with the given data ids.
 */
public class ICAFDBHeightDeleteListByDataIDRequest extends ICAFDBCommandRequest {
    private ICAFHeight height;

    public ICAFDBHeightDeleteListByDataIDRequest(List<ICAFDeleteDataInfo> list) {
        dbRequestName = "HeightDeleteListByData";
        dbMethod = ICAFDBMethod.DELETE_LIST_BY_DATA_ID;
        module = "height";
        // No where clause is built here. The ids go in through setListDataID and are acted on by
        // the DELETE_LIST_BY_DATA_ID method instead.
        setListDataID(CommonUtil.getDataIds(list));
    }
}
