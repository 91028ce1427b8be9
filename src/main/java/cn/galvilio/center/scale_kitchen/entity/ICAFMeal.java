package cn.galvilio.center.scale_kitchen.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The foods of one meal (type: breakfast, lunch, dinner or snack) in a record.
 */
public class ICAFMeal implements Serializable {
    private int type;
    private List<ICAFFood> foods;

    public ICAFMeal() {
    }

    public ICAFMeal(int type, List<ICAFFood> foods) {
        this.type = type;
        this.foods = foods;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<ICAFFood> getFoods() {
        return foods;
    }

    public void setFoods(List<ICAFFood> foods) {
        this.foods = foods;
    }
}
