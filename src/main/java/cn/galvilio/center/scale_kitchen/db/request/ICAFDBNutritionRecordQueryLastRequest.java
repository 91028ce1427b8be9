/*
 * Query command that returns at most the newest nutrition record of one account.
 */
package cn.galvilio.center.scale_kitchen.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;

public class ICAFDBNutritionRecordQueryLastRequest extends ICAFDBCommandRequest {

    public ICAFDBNutritionRecordQueryLastRequest(String accountId) {
        dbRequestName = "NutritionRecordQueryLast";
        dbMethod = ICAFDBMethod.QUERY;
        module = "nutrition";
        // Descending measure time puts the newest record first, and limit 1 cuts the result down
        // to that single record.
        orderBy = "MEASURE_TIME desc";
        limit = 1;
        whereOf(ICAFNutritionRecord.class, conditions("account_id", accountId));
    }
}
