/*
 * Insert command in the nutrition module that carries one recent-food record; the constructor sets
 * name, method and module, and holds the record for writing.
 */
package cn.galvilio.center.scale_kitchen.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.scale_kitchen.entity.ICAFRecentFood;

public class ICAFDBFoodRecentSaveRequest extends ICAFDBCommandRequest {
    private ICAFRecentFood recentFood;

    public ICAFDBFoodRecentSaveRequest(ICAFRecentFood recentFood) {
        dbRequestName = "FoodRecentSave";
        dbMethod = ICAFDBMethod.INSERT;
        module = "nutrition";
        this.recentFood = recentFood;
    }
}
