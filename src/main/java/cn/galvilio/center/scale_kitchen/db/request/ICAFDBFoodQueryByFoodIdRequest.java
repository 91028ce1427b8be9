/*
 * Nutrition-module query for library foods matching both a cid and a food_id; the two pairs go
 * into one condition map on the ICAFFood entity.
 */
package cn.galvilio.center.scale_kitchen.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;

public class ICAFDBFoodQueryByFoodIdRequest extends ICAFDBCommandRequest {

    public ICAFDBFoodQueryByFoodIdRequest(String cid, String foodId) {
        dbRequestName = "FoodQueryByFoodId";
        dbMethod = ICAFDBMethod.QUERY;
        module = "nutrition";
        whereOf(ICAFFood.class, conditions("cid", cid, "food_id", foodId));
    }
}
