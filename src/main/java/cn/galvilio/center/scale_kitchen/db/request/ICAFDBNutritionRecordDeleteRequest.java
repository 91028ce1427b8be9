/*
 * Delete command in the nutrition module that targets ICAFNutritionRecord rows through a single
 * data_id condition, with the id string passed through unchanged.
 */
package cn.galvilio.center.scale_kitchen.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;

public class ICAFDBNutritionRecordDeleteRequest extends ICAFDBCommandRequest {

    public ICAFDBNutritionRecordDeleteRequest(String dataId) {
        dbRequestName = "NutritionRecordDelete";
        dbMethod = ICAFDBMethod.DELETE;
        module = "nutrition";
        whereOf(ICAFNutritionRecord.class, conditions("data_id", dataId));
    }
}
