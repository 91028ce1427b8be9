/*
 * Insert command for a batch of nutrition records: the constructor sets name, insert method and
 * module, and keeps the list reference rather than a copy.
 */
package cn.galvilio.center.scale_kitchen.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;

import java.util.List;

public class ICAFDBNutritionRecordSaveRequest extends ICAFDBCommandRequest {
    private List<ICAFNutritionRecord> records;

    public ICAFDBNutritionRecordSaveRequest(List<ICAFNutritionRecord> records) {
        dbRequestName = "NutritionRecordSave";
        dbMethod = ICAFDBMethod.INSERT;
        module = "nutrition";
        this.records = records;
    }
}
