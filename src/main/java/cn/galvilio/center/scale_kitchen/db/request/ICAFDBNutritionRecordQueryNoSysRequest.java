/*
 * Nutrition-module query command over ICAFNutritionRecord, ordered oldest first by measure time.
 */
package cn.galvilio.center.scale_kitchen.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;

/**
 * Nutrition records of the account not yet sent to the server (syncState 1).
 */
public class ICAFDBNutritionRecordQueryNoSysRequest extends ICAFDBCommandRequest {

    public ICAFDBNutritionRecordQueryNoSysRequest(String accountId) {
        dbRequestName = "NutritionRecordQueryNoSys";
        dbMethod = ICAFDBMethod.QUERY;
        module = "nutrition";
        orderBy = "MEASURE_TIME asc";
        // Both filters share one map: the account id, and syncState matched against the text "1"
        // rather than a number.
        whereOf(ICAFNutritionRecord.class, conditions("account_id", accountId, "syncState", "1"));
    }
}
