/*
 * Result of the unsynced-record query: the base result plus the ICAFNutritionRecord list, which is
 * null until setData is called.
 */
package cn.galvilio.center.scale_kitchen.db.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;

import java.util.List;

public class ICAFDBNutritionRecordQueryNoSysResponse extends ICAFDBResultResponse {
    private List<ICAFNutritionRecord> data;

    public List<ICAFNutritionRecord> getData() {
        return data;
    }

    public void setData(List<ICAFNutritionRecord> data) {
        this.data = data;
    }
}
