/*
 * Posts a list of data_id and data_flag pairs to /api/nutrition/delete in the Nutrition module,
 * rather than whole records.
 */
package cn.galvilio.center.scale_kitchen.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecordDeleteReq;

import java.util.List;

public class ICAFNetworkNutritionRecordDeleteRequest extends ICAFBaseNetworkRequest {
    private List<ICAFNutritionRecordDeleteReq> datas;

    public ICAFNetworkNutritionRecordDeleteRequest() {
        apiName = "NutritionRecordDelete";
        apiUrl = "/api/nutrition/delete";
        apiMethod = "POST";
        module = "Nutrition";
    }

    /**
     * Chains to the no-argument constructor so the api fields are set first, then keeps the given
     * list as it is.
     */
    public ICAFNetworkNutritionRecordDeleteRequest(List<ICAFNutritionRecordDeleteReq> datas) {
        this();
        this.datas = datas;
    }

    public List<ICAFNutritionRecordDeleteReq> getDatas() {
        return datas;
    }

    /**
     * Returns this for chaining.
     */
    public ICAFNetworkNutritionRecordDeleteRequest setDatas(List<ICAFNutritionRecordDeleteReq> datas) {
        this.datas = datas;
        return this;
    }
}
