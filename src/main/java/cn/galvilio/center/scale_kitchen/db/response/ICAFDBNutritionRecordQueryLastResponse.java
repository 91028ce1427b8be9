/*
 * Result of the last-record nutrition query: the base result plus a list of ICAFNutritionRecord,
 * which stays null until setKitchenData is called.
 */
package cn.galvilio.center.scale_kitchen.db.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;

import java.util.List;

public class ICAFDBNutritionRecordQueryLastResponse extends ICAFDBResultResponse {
    private List<ICAFNutritionRecord> kitchenData;

    public List<ICAFNutritionRecord> getKitchenData() {
        return kitchenData;
    }

    public void setKitchenData(List<ICAFNutritionRecord> kitchenData) {
        this.kitchenData = kitchenData;
    }
}
