/*
 * Nutrition-module query command over ICAFFood.
 */
package cn.galvilio.center.scale_kitchen.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;

import java.util.HashMap;

/**
 * Library foods, all or those of one category.
 */
public class ICAFDBFoodQueryRequest extends ICAFDBCommandRequest {

    public ICAFDBFoodQueryRequest() {
        dbRequestName = "FoodQuery";
        dbMethod = ICAFDBMethod.QUERY;
        module = "nutrition";
        // A fresh mutable map with no conditions, which selects every food and gives the
        // one-argument constructor a map to add to.
        whereOf(ICAFFood.class, new HashMap<>());
    }

    /**
     * Runs the no-argument constructor first so the entity's map exists, then adds cid under the
     * class-name key that whereOf used.
     */
    public ICAFDBFoodQueryRequest(String cid) {
        this();
        where.get(ICAFFood.class.getName()).put("cid", cid);
    }
}
