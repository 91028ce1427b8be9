/*
 * Query command over ICAFNutritionRecord in the nutrition module.
 */
package cn.galvilio.center.scale_kitchen.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;

/**
 * All nutrition records of the account, oldest first.
 */
public class ICAFDBNutritionRecordQueryAllRequest extends ICAFDBCommandRequest {

    public ICAFDBNutritionRecordQueryAllRequest(String accountId) {
        dbRequestName = "NutritionRecordQueryAll";
        dbMethod = ICAFDBMethod.QUERY;
        module = "nutrition";
        // Ascending measure time puts the earliest record first and no limit is set, unlike the
        // last-record query, which reverses the order and keeps one row.
        orderBy = "MEASURE_TIME asc";
        whereOf(ICAFNutritionRecord.class, conditions("account_id", accountId));
    }
}
