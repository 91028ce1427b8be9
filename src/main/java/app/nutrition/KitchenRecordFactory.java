/*
 * Builds and updates kitchen-scale nutrition records from a WeighRecord, which supplies the food,
 * the scale reading (KitchenScaleData), the meal type through getCount and the device. createFood
 * turns one reading into an ICAFFood. createNutritionRecord wraps that food in a record with one
 * meal, and createKitchenRecord fills that record with ids, account, time, device and user fields.
 * addFoodToRecord appends a food to an existing record, grouped by meal type. Every path that
 * changes meals then calls updateMealExt, and account, language and main user come from the
 * ICAFCommonlyCenter singleton.
 */
package app.nutrition;

import app.model.KitchenScaleData;
import app.units.DateUtils2;
import app.units.UnitConverter;
import app.core.FileUtils;
import app.log.LogManager;
import weighing.WeighRecord;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.center.scale_kitchen.entity.ICAFMeal;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;
import cn.galvilio.center.scale_kitchen.entity.ICAFRecentFood;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.utils.Md5Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * 食物 / 饮食记录 数据构建器
 */
public class KitchenRecordFactory {

    // ==================== 创建 Food ====================

    /**
     * 从 WeighRecord 创建 ICAFFood
     */
    public static ICAFFood createFood(WeighRecord record) {

        KitchenScaleData source =
                record.getCallback();

        // The display text comes from UnitConverter, while the stored weight is the gram value
        // from getValueG.
        String desc = UnitConverter.formatKitchenValue(record);

        ICAFFood food = new ICAFFood(
                record.getFood(),
                source.getValueG(),
                desc
        );

        // Stamps the current time in seconds and picks the device id by the rule in
        // fillFoodDefaults.
        fillFoodDefaults(
                source.isStabilized(),
                food,
                record.getDevice()
        );

        return food;
    }

    // ==================== 创建 Nutrition Record ====================

    /**
     * 创建基础营养记录（单餐、单食物）
     */
    public static ICAFNutritionRecord createNutritionRecord(WeighRecord record) {

        ICAFNutritionRecord nutrition =
                new ICAFNutritionRecord();

        ICAFFood food = createFood(record);

        List<ICAFMeal> meals = new ArrayList<>();

        List<ICAFFood> foods = new ArrayList<>();
        foods.add(food);

        // The meal type is record.getCount(), and the new record holds just this one meal with one
        // food. Ids, time and user data are left for createKitchenRecord to add.
        meals.add(new ICAFMeal(record.getCount(), foods));

        nutrition.setMeals(meals);

        return nutrition;
    }

    // ==================== 创建最近使用 ====================

    /**
     * 创建或更新最近使用食物记录
     */
    public static ICAFRecentFood createRecentFood(ICAFFood food) {

        List<ICAFRecentFood> recentList =
                ICAFCommonlyCenter.getInstance().getFoodRecentUse();

        ICAFRecentFood result = null;

        if (recentList != null) {
            // The loop has no break, so if several recent entries share the food id (case
            // ignored), the last match is the one updated.
            for (ICAFRecentFood rf : recentList) {
                if (food.getFood_id()
                        .equalsIgnoreCase(rf.getFood_id())) {
                    result = rf;
                }
            }
        }

        // No match, or a null list, gives a fresh entry whose data id is the MD5 of a random UUID.
        if (result == null) {
            result = new ICAFRecentFood(food);
            result.setData_id(
                    FileUtils.md5(UUID.randomUUID().toString())
            );
        }

        // 公共字段补充
        result.setLanguage(
                ICAFCommonlyCenter.getInstance().getLanguage()
        );

        result.setAccount_id(
                ICAFCommonlyCenter.getInstance().getAccountID()
        );

        // Runs for both the matched and the new entry, so every call raises the use count by one.
        result.setUse_count(result.getUse_count() + 1);

        return result;
    }

    // ==================== 创建完整 Kitchen 记录 ====================

    /**
     * 创建一条完整的 Kitchen 记录
     */
    public static ICAFNutritionRecord createKitchenRecord(WeighRecord record) {

        ICAFNutritionRecord kitchenRecord =
                createNutritionRecord(record);

        kitchenRecord.setSyncState(1);
        kitchenRecord.setApp_ver("1.0.2");

        // A random UUID is hashed, so each call produces a different data id.
        kitchenRecord.setData_id(
                Md5Utils.md5Hex(UUID.randomUUID().toString())
        );

        kitchenRecord.setAccount_id(
                ICAFCommonlyCenter.getInstance().getLongAccountID()
        );

        // Refreshes the ext after the meals are set; ext built earlier would miss the new food.
        updateMealExt(kitchenRecord);

        // Sets the measure time and device id; when the reading is stable, the fixed id is used
        // even if a device is present.
        fillRecordDefaults(
                record.getCallback().stabilized,
                kitchenRecord,
                record.getDevice()
        );

        // If there is no main user, fillUserInfo returns and the body fields stay unset.
        fillUserInfo(
                kitchenRecord,
                ICAFCommonlyCenter.getInstance().getUserMain()
        );

        LogManager.verbose(
                "RULER_GIRTH",
                "ICAFKitchenDataUnit",
                "createKitchenRecordData"
        );

        return kitchenRecord;
    }

    // ==================== 向已有记录追加食物 ====================

    /**
     * 向已有 NutritionRecord 中追加一个食物
     */
    public static void addFoodToRecord(
            WeighRecord record,
            ICAFNutritionRecord nutritionRecord) {

        KitchenScaleData callback =
                record.getCallback();

        ICAFDevice device = record.getDevice();

        // Unlike fillRecordDefaults, the real device id is written here only when the reading is
        // stable and a device exists. Otherwise the record keeps its current id.
        if (callback.stabilized && device != null) {
            nutritionRecord.setDevice_id(
                    device.getDevice_id()
            );
        }

        List<ICAFMeal> meals =
                nutritionRecord.getMeals();

        if (meals == null) {
            meals = new ArrayList<>();
        }

        // 已存在同类型 Meal
        if (!meals.isEmpty()
                && hasMeal(record.getCount(), nutritionRecord)) {

            for (ICAFMeal meal : meals) {

                if (record.getCount() == meal.getType()) {

                    List<ICAFFood> foods =
                            meal.getFoods();

                    ICAFFood food =
                            createFood(record);

                    if (foods == null) {
                        meal.setFoods(
                                new ArrayList<>(Collections.singletonList(food))
                        );
                    } else {
                        meal.getFoods().add(food);
                    }

                    nutritionRecord.setMeals(meals);
                    updateMealExt(nutritionRecord);
                    return;
                }
            }

            LogManager.verbose(
                    "RULER_GIRTH",
                    "ICAFKitchenDataUnit",
                    "createKitchenRecordData"
            );

        } else {

            // 新的 Meal
            ICAFFood food = createFood(record);

            // Wrapped in an ArrayList for the same reason, so the next food of this meal type can
            // be appended.
            meals.add(
                    new ICAFMeal(
                            record.getCount(),
                            new ArrayList<>(Collections.singletonList(food))
                    )
            );

            nutritionRecord.setMeals(meals);
            updateMealExt(nutritionRecord);
        }
    }

    // ==================== 工具方法 ====================

    /**
     * 判断 NutritionRecord 是否已包含指定类型的 Meal
     */
    public static boolean hasMeal(
            int mealType,
            ICAFNutritionRecord record) {

        // Scans the meals in order. For example, meal types [1, 3] and mealType 3 give true, while
        // a null or empty list gives false.
        List<ICAFMeal> meals = record.getMeals();

        if (meals == null || meals.isEmpty()) {
            return false;
        }

        for (ICAFMeal meal : meals) {
            if (mealType == meal.getType()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 计算多种单位的重量 / 容量
     */
    public static double[] convertWeightValues(
            double valueG,
            int precision) {

        // precision selects the target unit: 1 is grams, 2 grams with correction, 3 oz, 4 split
        // lb/oz parts, 5 fl oz, 6 milk fl oz, 7 times 1000 (0.25 gives 250). Unknown values return an
        // empty array.
        switch (precision) {

            case 1: // g
                return new double[]{valueG};

            case 2: // g 校正
                return new double[]{
                        UnitConverter.milkGramsToMl(valueG)
                };

            case 3: // oz
                return new double[]{
                        UnitConverter.gramsToOunces(valueG)
                };

            case 4: // lb oz
                // Returns UnitConverter's array as is, so this case may have more than one element
                // while the others have exactly one.
                return UnitConverter.splitPoundsOunces(valueG);

            case 5: // ml
                return new double[]{
                        UnitConverter.mlToFlOz(valueG)
                };

            case 6: // milk fl oz
                return new double[]{
                        UnitConverter.milkMlToFlOz(valueG)
                };

            case 7: // kg
                return new double[]{
                        valueG * 1000
                };

            default:
                return new double[0];
        }
    }

    /**
     * 按精度把内部单位 g 换算成展示用单位
     *
     * @param valueG    内部统一使用的 g 值（或 ml 对等值）
     * @param precision 目标单位
     * @return 换算后的值
     */
    public static double convertWeight(double valueG, int precision) {
        // Returns one number. Precision 1 and any unknown value pass the input through unchanged.
        // Case 7 divides by 1000, so 250 gives 0.25, which undoes case 7 of convertWeightValues.
        switch (precision) {


            case 2:
                //g 校正
                return UnitConverter.milkMlToGrams(valueG);

            case 3:
                //oz
                return UnitConverter.ouncesToGrams(valueG);

            case 4:
                //lb排g
                return UnitConverter.lbToGrams(valueG);

            case 5:
                //fluid oz
                return UnitConverter.flOzToMl(valueG);

            case 6:
                //milk fl oz
                return UnitConverter.milkFlOzToMl(valueG);

            case 7:
                //mg
                return valueG / 1000;

            case 1:
            default:
                //g
                return valueG;
        }
    }

    /**
     * 补充食物的时间和设备 ID
     */
    public static void fillFoodDefaults(
            boolean isStabilized,
            ICAFFood food,
            ICAFDevice device) {

        // A null food is a no-op, so callers need no null check.
        if (food == null) {
            return;
        }

        food.setTime(DateUtils2.currentTimeSeconds());

        // A stable reading always gets the fixed id. An unstable reading with no device leaves the
        // existing id untouched.
        if (isStabilized) {
            food.setDevice_id("00000000000d9038");
        } else if (device != null) {
            food.setDevice_id(device.getDevice_id());
        }
    }

    /**
     * 补充记录的测量时间和设备 ID
     */
    public static void fillRecordDefaults(
            boolean isStabilized,
            ICAFNutritionRecord record,
            ICAFDevice device) {

        if (record == null) {
            return;
        }

        record.setMeasure_time(
                DateUtils2.currentTimeSeconds()
        );

        // Same rule as fillFoodDefaults, applied to the record and paired with its measure time.
        if (isStabilized) {
            record.setDevice_id("00000000000d9038");
        } else if (device != null) {
            record.setDevice_id(device.getDevice_id());
        }
    }

    /**
     * 更新 MealExt
     */
    public static void updateMealExt(ICAFNutritionRecord record) {
        if (record == null) {
            return;
        }

        // Null-safe wrapper, so callers can run it after any meal change.
        record.setExtByMealExt();
    }

    /**
     * 补充用户身体数据
     */
    public static void fillUserInfo(
            ICAFNutritionRecord record,
            ICAFUser user) {

        // Needs both arguments. It copies uid, weight, height, birthday and sex from the user onto
        // the record.
        if (record == null || user == null) {
            return;
        }

        record.setUid(user.getUid());
        record.setWeight(user.getWeight());
        record.setHeight(user.getHeight());
        record.setBirthday(user.getBirthday());
        record.setSex(user.getSex());
    }
}
