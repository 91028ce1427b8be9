/*
 * Nutrition-module query command over ICAFFoodTranslation.
 */
package cn.galvilio.center.scale_kitchen.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodTranslation;

/**
 * Food names in one language, all or those of one category.
 */
public class ICAFDBFoodTranslationQueryRequest extends ICAFDBCommandRequest {

    public ICAFDBFoodTranslationQueryRequest(String language) {
        dbRequestName = "FoodTranslationQuery";
        dbMethod = ICAFDBMethod.QUERY;
        module = "nutrition";
        // conditions builds the map that the two-argument constructor later adds cid to, so it has
        // to stay mutable.
        whereOf(ICAFFoodTranslation.class, conditions("language", language));
    }

    /**
     * Calls this(language) first so the translation entity's map exists, then adds cid under the
     * class-name key to narrow the result to one category.
     */
    public ICAFDBFoodTranslationQueryRequest(String language, String cid) {
        this(language);
        where.get(ICAFFoodTranslation.class.getName()).put("cid", cid);
    }
}
