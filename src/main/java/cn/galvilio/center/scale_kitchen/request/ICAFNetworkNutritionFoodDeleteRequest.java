/*
 * Posts to the same URL as the record update request and differs only in apiName, so removing a
 * food goes out as an update of whole records.
 */
package cn.galvilio.center.scale_kitchen.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;

import java.util.List;

/**
 * Sends a record after one of its foods was removed.
 */
public class ICAFNetworkNutritionFoodDeleteRequest extends ICAFBaseNetworkRequest {
    private List<ICAFNutritionRecord> datas;

    public ICAFNetworkNutritionFoodDeleteRequest() {
        apiName = "NutritionFoodDelete";
        apiUrl = "/api/nutrition/update";
        apiMethod = "POST";
        module = "Nutrition";
    }

    /**
     * Calls this() first so the api fields are set before datas is stored.
     */
    public ICAFNetworkNutritionFoodDeleteRequest(List<ICAFNutritionRecord> datas) {
        this();
        this.datas = datas;
    }

    public List<ICAFNutritionRecord> getDatas() {
        return datas;
    }

    /**
     * Returns this so the setter can be chained after construction.
     */
    public ICAFNetworkNutritionFoodDeleteRequest setDatas(List<ICAFNutritionRecord> datas) {
        this.datas = datas;
        return this;
    }
}
