/*
 * Immutable page event carrying one ICAFFoodViewInfo; the reference itself is kept, so later
 * changes to that object are visible to the receiver.
 */
package cn.galvilio.center.page.response;

import cn.galvilio.center.scale_kitchen.entity.ICAFFoodViewInfo;

import java.io.Serializable;

public class ICAFPageKitchenFoodDeleteResponse implements Serializable {
    private ICAFFoodViewInfo foodViewInfo;

    public ICAFPageKitchenFoodDeleteResponse(ICAFFoodViewInfo foodViewInfo) {
        this.foodViewInfo = foodViewInfo;
    }

    public ICAFFoodViewInfo getFoodViewInfo() {
        return foodViewInfo;
    }
}
