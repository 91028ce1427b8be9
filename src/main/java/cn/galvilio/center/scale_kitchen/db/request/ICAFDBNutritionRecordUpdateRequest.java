/*
 * Update command for a batch of nutrition records: the constructor sets name, update method and
 * module, and keeps the list reference rather than a copy.
 */
package cn.galvilio.center.scale_kitchen.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;

import java.util.List;

public class ICAFDBNutritionRecordUpdateRequest extends ICAFDBCommandRequest {
    private List<ICAFNutritionRecord> records;

    public ICAFDBNutritionRecordUpdateRequest(List<ICAFNutritionRecord> records) {
        dbRequestName = "NutritionRecordUpdate";
        dbMethod = ICAFDBMethod.UPDATE;
        module = "nutrition";
        this.records = records;
    }
}
