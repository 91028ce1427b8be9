/*
 * Bundles the record a page shows with either one meal or one food of that record. Each
 * constructor fills exactly one of meal and food and leaves the other null, so the null one tells
 * which case was built until a setter changes it.
 */
package cn.galvilio.center.scale_kitchen.entity;

import java.io.Serializable;

/**
 * What the food detail and meal pages show: a meal or a single food of a record.
 */
public class ICAFFoodViewInfo implements Serializable {
    private int mealType;
    private ICAFFood food;
    private ICAFMeal meal;
    private ICAFNutritionRecord record;
    /**
     * Defaults to false; neither constructor sets it, only setFromDetail does.
     */
    private boolean fromDetail;

    public ICAFFoodViewInfo(int mealType, ICAFMeal meal, ICAFNutritionRecord record) {
        this.mealType = mealType;
        this.meal = meal;
        this.record = record;
    }

    public ICAFFoodViewInfo(int mealType, ICAFFood food, ICAFNutritionRecord record) {
        this.mealType = mealType;
        this.food = food;
        this.record = record;
    }

    public int getMealType() {
        return mealType;
    }

    public void setMealType(int mealType) {
        this.mealType = mealType;
    }

    public ICAFFood getFood() {
        return food;
    }

    public void setFood(ICAFFood food) {
        this.food = food;
    }

    public ICAFMeal getMeal() {
        return meal;
    }

    public void setMeal(ICAFMeal meal) {
        this.meal = meal;
    }

    public ICAFNutritionRecord getRecord() {
        return record;
    }

    public void setRecord(ICAFNutritionRecord record) {
        this.record = record;
    }

    public boolean isFromDetail() {
        return fromDetail;
    }

    public void setFromDetail(boolean fromDetail) {
        this.fromDetail = fromDetail;
    }
}
