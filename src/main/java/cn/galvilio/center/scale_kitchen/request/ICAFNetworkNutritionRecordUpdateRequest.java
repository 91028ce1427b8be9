/*
 * Posts whole records to /api/nutrition/update, the same URL the food delete request uses; the
 * list constructor sets the api fields through this() first.
 */
package cn.galvilio.center.scale_kitchen.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;

import java.util.List;

public class ICAFNetworkNutritionRecordUpdateRequest extends ICAFBaseNetworkRequest {
    private List<ICAFNutritionRecord> datas;

    public ICAFNetworkNutritionRecordUpdateRequest() {
        apiName = "NutritionRecordUpdate";
        apiUrl = "/api/nutrition/update";
        apiMethod = "POST";
        module = "Nutrition";
    }

    public ICAFNetworkNutritionRecordUpdateRequest(List<ICAFNutritionRecord> datas) {
        this();
        this.datas = datas;
    }

    public List<ICAFNutritionRecord> getDatas() {
        return datas;
    }

    /**
     * Returns this so the call can be chained.
     */
    public ICAFNetworkNutritionRecordUpdateRequest setDatas(List<ICAFNutritionRecord> datas) {
        this.datas = datas;
        return this;
    }
}
