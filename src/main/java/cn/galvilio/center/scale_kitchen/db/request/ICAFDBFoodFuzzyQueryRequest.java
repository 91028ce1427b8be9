/*
 * Fuzzy-search command in the nutrition module, keyed to the ICAFFood entity.
 */
package cn.galvilio.center.scale_kitchen.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;

/**
 * Library foods whose column contains the keyword.
 */
public class ICAFDBFoodFuzzyQueryRequest extends ICAFDBCommandRequest {

    public ICAFDBFoodFuzzyQueryRequest(String keyword, String column) {
        dbRequestName = "FoodFuzzyQuery";
        dbMethod = ICAFDBMethod.FUZZY_QUERY;
        module = "nutrition";
        // Passes the name of the column to search and the keyword as two conditions named column
        // and keyword, rather than as a column-to-value match.
        whereOf(ICAFFood.class, conditions("column", column, "keyword", keyword));
    }
}
