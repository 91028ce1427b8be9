/*
 * Posts whole records, with their ext JSON, to /api/nutrition/save in the Nutrition module; the
 * list constructor sets the api fields through this() before storing the list.
 */
package cn.galvilio.center.scale_kitchen.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;

import java.util.List;

public class ICAFNetworkNutritionRecordSaveRequest extends ICAFBaseNetworkRequest {
    private List<ICAFNutritionRecord> datas;

    public ICAFNetworkNutritionRecordSaveRequest() {
        apiName = "NutritionRecordSave";
        apiUrl = "/api/nutrition/save";
        apiMethod = "POST";
        module = "Nutrition";
    }

    public ICAFNetworkNutritionRecordSaveRequest(List<ICAFNutritionRecord> datas) {
        this();
        this.datas = datas;
    }

    public List<ICAFNutritionRecord> getDatas() {
        return datas;
    }

    /**
     * Returns this so the call can be chained.
     */
    public ICAFNetworkNutritionRecordSaveRequest setDatas(List<ICAFNutritionRecord> datas) {
        this.datas = datas;
        return this;
    }
}
