/*
 * Sets the inherited request fields for a category query posted to /api/food/category under the
 * Nutrition module; it adds no payload fields.
 */
package cn.galvilio.center.scale_kitchen.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkFoodCategoryQueryRequest extends ICAFBaseNetworkRequest {

    public ICAFNetworkFoodCategoryQueryRequest() {
        apiName = "FoodCategoryQuery";
        apiUrl = "/api/food/category";
        apiMethod = "POST";
        module = "Nutrition";
    }
}
