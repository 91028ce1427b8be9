/*
 * Stores a day's record as a flat row whose meal list lives as JSON text in ext and becomes
 * ICAFMeal objects on demand. getMeals parses ext once and caches the list in meals, and
 * setExtByMealExt writes that cached list back into ext. Changes made through setMeals or to the
 * cached list reach ext only after setExtByMealExt runs. The food count, the latest-food search
 * and the meal-type lookup all walk the same cached list.
 */
package cn.galvilio.center.scale_kitchen.entity;

import annotation.marker.EntityName;
import annotation.marker.FieldAlias;
import annotation.marker.FieldFlag;
import annotation.marker.FieldIgnore;
import annotation.marker.FieldOption;
import cn.galvilio.base.ICAFJson;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * One day's nutrition record. The meals are kept in ext as {"meals": [...]}.
 */
@EntityName("ICAFNutritionRecord")
public class ICAFNutritionRecord implements Serializable {
    /**
     * Aliased to _id and marked FieldIgnore; this class has no accessor for it.
     */
    @FieldAlias("_id")
    @FieldIgnore
    private Long dbId;

    @FieldAlias("data_id")
    @FieldOption
    private String data_id;
    private long account_id;
    private long uid;
    private String device_id;
    private long measure_time;
    private int sex;
    private int height;
    private String weight;
    private String birthday;
    private String ext;
    private String app_ver;
    private String data_flag;
    private int syncState;
    /**
     * Parsed cache of ext. The first getMeals call that finds a meals array fills it, and setMeals
     * can also set it directly while leaving ext unchanged.
     */
    @FieldFlag
    private List<ICAFMeal> meals;

    public List<ICAFMeal> getMeals() {
        // Parses only while nothing is cached and ext has text, so a later setExt does not replace
        // a list that is already cached.
        if (meals == null && ext != null && !ext.isEmpty()) {
            JSONObject mealExt = JSONObject.parseObject(ext);
            // The cache stays null when ext parses to null or has no meals key, as with ext "{}",
            // so the next call parses again.
            meals = mealExt == null ? null : mealExt.getJSONArray("meals") == null ? null
                    : mealExt.getJSONArray("meals").toJavaList(ICAFMeal.class);
        }
        return meals;
    }

    public void setExtByMealExt() {
        HashMap<String, Object> mealExt = new HashMap<>();
        // Calling getMeals here loads the list from ext first, so on a freshly read record this
        // rewrites the same meals instead of dropping them.
        mealExt.put("meals", getMeals());
        ext = ICAFJson.beanToJson(mealExt);
    }

    /**
     * A record the server already holds (it has a data flag) is sent as an update, not a save.
     */
    @JSONField(serialize = false)
    public boolean isUpdate() {
        return data_flag != null && !data_flag.isEmpty();
    }

    /**
     * Marked not to serialize, so fastjson writes no derived foodSize property into the record's
     * JSON.
     */
    @JSONField(serialize = false)
    public int getFoodSize() {
        int size = 0;
        // getMeals fills the cache, so the loop can read the meals field directly. A meal with a
        // null food list adds 0; for example, meals holding 3 foods, 2 foods and a null list give
        // 5.
        if (getMeals() != null) {
            for (ICAFMeal meal : meals) {
                size += meal.getFoods() == null ? 0 : meal.getFoods().size();
            }
        }
        return size;
    }

    /**
     * The food weighed last (largest time), or null for a record without foods.
     */
    @JSONField(serialize = false)
    public ICAFFood getLatestFood() {
        ICAFFood latest = null;
        if (getMeals() != null) {
            for (ICAFMeal meal : meals) {
                if (meal.getFoods() == null) {
                    continue;
                }
                for (ICAFFood food : meal.getFoods()) {
                    // Because the test is >=, a later food wins a tie: among times 100, 200 and
                    // 200, the second 200 is returned. The walk goes through meals in list order,
                    // then through the foods of each meal.
                    if (latest == null || food.getTime() >= latest.getTime()) {
                        latest = food;
                    }
                }
            }
        }
        return latest;
    }

    /**
     * The type of the meal that holds the food, or -1 when no meal holds it.
     */
    public int getFoodMealsType(ICAFFood food) {
        // A null food, or a record without meals, falls through to -1.
        if (getMeals() != null && food != null) {
            for (ICAFMeal meal : meals) {
                if (meal.getFoods() == null) {
                    continue;
                }
                for (ICAFFood item : meal.getFoods()) {
                    // Matches the same object, or else a food with an equal time and an equal
                    // non-null food_id, so a separately parsed copy still finds its meal. The
                    // first matching meal in list order wins.
                    if (item == food || (item.getTime() == food.getTime()
                            && item.getFood_id() != null && item.getFood_id().equals(food.getFood_id()))) {
                        return meal.getType();
                    }
                }
            }
        }
        return -1;
    }

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public long getAccount_id() {
        return account_id;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public long getMeasure_time() {
        return measure_time;
    }

    public void setMeasure_time(long measure_time) {
        this.measure_time = measure_time;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getApp_ver() {
        return app_ver;
    }

    public void setApp_ver(String app_ver) {
        this.app_ver = app_ver;
    }

    public String getData_flag() {
        return data_flag;
    }

    public void setData_flag(String data_flag) {
        this.data_flag = data_flag;
    }

    public int getSyncState() {
        return syncState;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    /**
     * Replaces the cache without touching ext; call setExtByMealExt afterwards to bring ext in
     * line.
     */
    public void setMeals(List<ICAFMeal> meals) {
        this.meals = meals;
    }
}
