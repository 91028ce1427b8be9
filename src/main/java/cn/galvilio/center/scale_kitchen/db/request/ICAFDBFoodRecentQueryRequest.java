/*
 * Nutrition-module query command over ICAFRecentFood.
 */
package cn.galvilio.center.scale_kitchen.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.scale_kitchen.entity.ICAFRecentFood;

/**
 * The account's recent foods, most used first.
 */
public class ICAFDBFoodRecentQueryRequest extends ICAFDBCommandRequest {

    public ICAFDBFoodRecentQueryRequest(String language, String accountId) {
        dbRequestName = "FoodRecentQuery";
        dbMethod = ICAFDBMethod.QUERY;
        module = "nutrition";
        orderBy = "USE_COUNT desc";
        // Language and account id, both passed as strings, go into one condition map, so only rows
        // matching that language and that account are selected.
        whereOf(ICAFRecentFood.class, conditions("language", language, "account_id", accountId));
    }
}
