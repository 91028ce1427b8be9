/*
 * Command that deletes nutrition records in bulk by data id: the constructor reduces the
 * delete-info list to its ids through CommonUtil.getDataIds and hands them to setListDataID
 * instead of a where clause.
 */
package cn.galvilio.center.scale_kitchen.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;
import cn.galvilio.center.user.entity.ICAFDeleteDataInfo;
import cn.galvilio.ui.utils.CommonUtil;

import java.util.List;

public class ICAFDBNutritionRecordDeleteListByDataIDRequest extends ICAFDBCommandRequest {
    private ICAFNutritionRecord record;

    public ICAFDBNutritionRecordDeleteListByDataIDRequest(List<ICAFDeleteDataInfo> list) {
        dbRequestName = "NutritionRecordDeleteListByData";
        dbMethod = ICAFDBMethod.DELETE_LIST_BY_DATA_ID;
        module = "nutrition";
        setListDataID(CommonUtil.getDataIds(list));
    }
}
