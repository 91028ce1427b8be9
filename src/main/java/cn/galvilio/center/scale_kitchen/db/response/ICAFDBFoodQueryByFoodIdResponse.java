/*
 * Result of the food-id lookup: the base result plus a list of ICAFFood, which is null until
 * setFoods is called.
 */
package cn.galvilio.center.scale_kitchen.db.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;

import java.util.List;

public class ICAFDBFoodQueryByFoodIdResponse extends ICAFDBResultResponse {
    private List<ICAFFood> foods;

    public List<ICAFFood> getFoods() {
        return foods;
    }

    public void setFoods(List<ICAFFood> foods) {
        this.foods = foods;
    }
}
