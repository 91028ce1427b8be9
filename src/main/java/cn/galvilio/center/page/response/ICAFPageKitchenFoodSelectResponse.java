/*
 * Immutable page event carrying one ICAFFood, stored by reference in the constructor and returned
 * as is by getFood.
 */
package cn.galvilio.center.page.response;

import cn.galvilio.center.scale_kitchen.entity.ICAFFood;

import java.io.Serializable;

public class ICAFPageKitchenFoodSelectResponse implements Serializable {
    private ICAFFood food;

    public ICAFPageKitchenFoodSelectResponse(ICAFFood food) {
        this.food = food;
    }

    public ICAFFood getFood() {
        return food;
    }
}
