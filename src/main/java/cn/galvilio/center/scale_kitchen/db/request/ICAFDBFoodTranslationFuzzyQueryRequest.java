/*
 * Fuzzy-search command over ICAFFoodTranslation in the nutrition module; language, the column to
 * search and the keyword travel together as three named conditions in one map.
 */
package cn.galvilio.center.scale_kitchen.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodTranslation;

public class ICAFDBFoodTranslationFuzzyQueryRequest extends ICAFDBCommandRequest {

    public ICAFDBFoodTranslationFuzzyQueryRequest(String language, String keyword, String column) {
        dbRequestName = "FoodTranslationFuzzyQuery";
        dbMethod = ICAFDBMethod.FUZZY_QUERY;
        module = "nutrition";
        whereOf(ICAFFoodTranslation.class, conditions("language", language, "column", column, "keyword", keyword));
    }
}
