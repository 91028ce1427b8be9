/*
 * Turns nutrition records, single foods and stored user settings into ordered lists of
 * ICAFRvCommonInfo rows for list views, along with the lookup tables those rows depend on.
 * Nutrient rows are all built by buildNutrientValueRows. It walks an id list taken from
 * Dao.allNutrientIds, Dao.detailNutrientIds or the stored setting, and joins each id with a name
 * resource, a unit resource and a value from a per-food id-to-value map. The stored nutrient
 * setting in ICAFCommonlyCenter is shared state: reading it through getNutritionSettingIds also
 * forces ids 1, 2 and 3 into it and may write it back. Food categories also come from
 * ICAFCommonlyCenter. When none remain usable, a language-dependent default list is built from the
 * category dictionaries.
 */
package app.nutrition;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodCategory;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodViewInfo;
import cn.galvilio.center.scale_kitchen.entity.ICAFMeal;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;
import cn.galvilio.ui.utils.TranslatedStrings;
import app.units.UnitConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 餐饮模块通用工具类。
 * 提供餐记录汇总、营养项构建、分类管理、营养字典映射等能力。
 */
public class NutritionUtils {

    // ============================================================
    // 餐记录汇总
    // ============================================================

    /**
     * 计算营养数据汇总（脂肪/热量/蛋白质/碳水化合物）。
     */
    public static List<ICAFRvCommonInfo> summarizeRecord(ICAFNutritionRecord nutritionRecord) {
        // Totals fat, energy, protein and carbohydrate across every food of every meal in the
        // record. A null meal list or a null food list is skipped, so a record without foods
        // yields four rows whose values are formatNumber(0, 2). Each food's value goes through
        // roundToPrecision(…, 2) before it is added, so the total is a sum of per-food rounded
        // values, not a rounded sum.
        List<ICAFMeal> meals = nutritionRecord.getMeals();
        double fatSum = 0, kcalSum = 0, proteinSum = 0, carbSum = 0;
        if (meals != null) {
            for (ICAFMeal meal : meals) {
                List<ICAFFood> foods = meal.getFoods();
                if (foods != null) {
                    for (ICAFFood food : foods) {
                        fatSum += UnitConverter.roundToPrecision(food.getFat(), 2);
                        kcalSum += UnitConverter.roundToPrecision(food.getKcal(), 2);
                        proteinSum += UnitConverter.roundToPrecision(food.getProtein(), 2);
                        carbSum += UnitConverter.roundToPrecision(food.getCarbohydrates(), 2);
                    }
                }
            }
        }
        // The header list is fixed as fat, calories, protein, carbohydrate, so indices 0 to 3 here
        // must follow that order. This differs from the nutrient-id order (1 calories, 2 protein,
        // 3 fat), so reordering createNutritionHeaders would put totals under the wrong names.
        List<ICAFRvCommonInfo> nutritionInfos = createNutritionHeaders();
        nutritionInfos.get(0).setValue(UnitConverter.formatNumber(fatSum, 2));
        nutritionInfos.get(1).setValue(UnitConverter.formatNumber(kcalSum, 2));
        nutritionInfos.get(2).setValue(UnitConverter.formatNumber(proteinSum, 2));
        nutritionInfos.get(3).setValue(UnitConverter.formatNumber(carbSum, 2));
        return nutritionInfos;
    }

    // ============================================================
    // 餐记录构建
    // ============================================================

    /**
     * 构建餐记录的 RecyclerView 数据项列表。
     *
     * @param nutritionRecord 营养记录数据，可为 null（空记录）
     * @param includeHeader   是否包含首项
     */
    public static List<ICAFRvCommonInfo> buildRecordItems(ICAFNutritionRecord nutritionRecord, boolean includeHeader) {
        // View types: 1001 is the item added only when includeHeader is set, 1002 always follows
        // it, 1005 is the upload-food item, and 1003 (below) is one item per meal slot. The first
        // two start out carrying the record itself; the empty branches replace that data.
        ICAFRvCommonInfo rvCommonInfoContainer = new ICAFRvCommonInfo(1001, nutritionRecord);
        ICAFRvCommonInfo rvCommonInfoUpper = new ICAFRvCommonInfo(1002, nutritionRecord);
        ICAFRvCommonInfo rvCommonInfoUploadFood = new ICAFRvCommonInfo(1005);
        List<ICAFRvCommonInfo> rvCommonInfos = new ArrayList<>();

        // A null record gets the layout: optional 1001, then 1002, then 1005. Both data-bearing
        // items point at a fresh record instead of null, so their consumers never receive a null
        // record from this method.
        if (nutritionRecord == null) {
            ICAFNutritionRecord icafNutritionRecord = new ICAFNutritionRecord();
            // Measure time is stored in whole seconds; integer division drops the milliseconds,
            // e.g. 12,345 ms becomes 12.
            icafNutritionRecord.setMeasure_time(System.currentTimeMillis() / 1000);
            rvCommonInfoContainer.setData(icafNutritionRecord);
            rvCommonInfoUpper.setData(icafNutritionRecord);
            if (includeHeader) {
                rvCommonInfos.add(rvCommonInfoContainer);
            }
            rvCommonInfos.add(rvCommonInfoUpper);
            rvCommonInfos.add(rvCommonInfoUploadFood);
            return rvCommonInfos;
        }

        List<ICAFMeal> icafMeals = nutritionRecord.getMeals();
        // An existing record with a null or empty meal list renders exactly like a null record.
        // Its own data is swapped for the placeholder, so its measure time is not carried to these
        // items. Only these two empty layouts include the 1005 item; a record with meals never
        // gets it.
        if (icafMeals == null || icafMeals.isEmpty()) {
            ICAFNutritionRecord icafNutritionRecord = new ICAFNutritionRecord();
            icafNutritionRecord.setMeasure_time(System.currentTimeMillis() / 1000);
            rvCommonInfoContainer.setData(icafNutritionRecord);
            rvCommonInfoUpper.setData(icafNutritionRecord);
            if (includeHeader) {
                rvCommonInfos.add(rvCommonInfoContainer);
            }
            rvCommonInfos.add(rvCommonInfoUpper);
            rvCommonInfos.add(rvCommonInfoUploadFood);
            return rvCommonInfos;
        }

        if (includeHeader) {
            rvCommonInfos.add(rvCommonInfoContainer);
        }
        rvCommonInfos.add(rvCommonInfoUpper);

        // 餐类型 1/2/3 为早/午/晚餐，其余归为加餐
        ICAFRvCommonInfo rvCommonInfoBreakfast = null;
        ICAFRvCommonInfo rvCommonInfoLunch = null;
        ICAFRvCommonInfo rvCommonInfoDinner = null;
        ICAFRvCommonInfo rvCommonInfoElse = null;
        // Each of the four slots holds at most one item. A later meal of the same type replaces an
        // earlier one, and every type other than 1, 2 and 3 shares the single extra slot. For
        // example, with meal types [1, 5, 1, 4] the list gets the second breakfast and the meal of
        // type 4.
        for (ICAFMeal icafMeal : icafMeals) {
            // Each view info wraps the meal type, the meal and the owning record, so a meal item
            // can reach its parent record as well as its own meal.
            ICAFFoodViewInfo icafFoodViewInfo = new ICAFFoodViewInfo(icafMeal.getType(), icafMeal, nutritionRecord);
            if (1 == icafMeal.getType()) {
                rvCommonInfoBreakfast = new ICAFRvCommonInfo(icafMeal.getType(), 1003, icafFoodViewInfo);
            } else if (2 == icafMeal.getType()) {
                rvCommonInfoLunch = new ICAFRvCommonInfo(icafMeal.getType(), 1003, icafFoodViewInfo);
            } else if (3 == icafMeal.getType()) {
                rvCommonInfoDinner = new ICAFRvCommonInfo(icafMeal.getType(), 1003, icafFoodViewInfo);
            } else {
                rvCommonInfoElse = new ICAFRvCommonInfo(icafMeal.getType(), 1003, icafFoodViewInfo);
            }
        }
        // Items are appended in breakfast, lunch, dinner, other order regardless of the order of
        // the meal list, so the result holds at most six items.
        if (rvCommonInfoBreakfast != null) {
            rvCommonInfos.add(rvCommonInfoBreakfast);
        }
        if (rvCommonInfoLunch != null) {
            rvCommonInfos.add(rvCommonInfoLunch);
        }
        if (rvCommonInfoDinner != null) {
            rvCommonInfos.add(rvCommonInfoDinner);
        }
        if (rvCommonInfoElse != null) {
            rvCommonInfos.add(rvCommonInfoElse);
        }
        return rvCommonInfos;
    }

    // ============================================================
    // 营养项构建
    // ============================================================

    /**
     * 将营养 ID 列表转为营养名称展示项。
     */
    public static List<ICAFRvCommonInfo> buildNutrientNameRows(List<Integer> nutrientIds) {
        // Keeps the order and any repeats of nutrientIds. An id missing from the name dictionary
        // still produces a row, with an empty title. The list must be non-null because it is
        // iterated directly.
        List<ICAFRvCommonInfo> infos = new ArrayList<>();
        HashMap<Integer, Integer> nameMap = nutrientNameResIds();
        for (Integer nutritionId : nutrientIds) {
            Integer nameRes = nameMap.get(nutritionId);
            String title = "";
            if (nameRes != null) {
                title = TranslatedStrings.getStringById(nameRes);
            }
            infos.add(new ICAFRvCommonInfo(nutritionId, title));
        }
        return infos;
    }

    /**
     * 确保默认营养项存在（热量/蛋白质/脂肪），有变更时持久化。
     */
    public static void ensureDefaultNutrients(List<Integer> nutritionIds) {
        // Mutates the caller's list in place and inserts each missing id at index 0, checking 1,
        // then 2, then 3. So [5, 7] becomes [1, 5, 7], then [2, 1, 5, 7], then [3, 2, 1, 5, 7].
        // Ids already present keep their positions.
        boolean changed = false;
        if (!nutritionIds.contains(1)) {
            nutritionIds.add(0, 1);
            changed = true;
        }
        if (!nutritionIds.contains(2)) {
            nutritionIds.add(0, 2);
            changed = true;
        }
        if (!nutritionIds.contains(3)) {
            nutritionIds.add(0, 3);
            changed = true;
        }
        // The list is written to ICAFCommonlyCenter only when an insert happened, so a list that
        // already holds 1, 2 and 3 is never persisted here.
        if (changed) {
            ICAFCommonlyCenter.setListNutritionSetting(nutritionIds);
        }
    }

    // ============================================================
    // 营养表头
    // ============================================================

    /**
     * 创建营养数据表头项（脂肪/热量/蛋白质/碳水化合物）。
     */
    public static List<ICAFRvCommonInfo> createNutritionHeaders() {
        // Builds four rows with translated names and fixed unit strings but no values. Callers
        // fill the values by index.
        ICAFRvCommonInfo fat = new ICAFRvCommonInfo();
        ICAFRvCommonInfo calories = new ICAFRvCommonInfo();
        ICAFRvCommonInfo protein = new ICAFRvCommonInfo();
        ICAFRvCommonInfo carbon = new ICAFRvCommonInfo();
        fat.setName(TranslatedStrings.getStringById(R.string.scale_kitchen_nutrient_fat));
        calories.setName(TranslatedStrings.getStringById(R.string.scale_kitchen_nutrient_calories));
        protein.setName(TranslatedStrings.getStringById(R.string.scale_kitchen_nutrient_protein));
        carbon.setName(TranslatedStrings.getStringById(R.string.scale_kitchen_nutrient_carbohydrate));
        fat.setUnit("g");
        calories.setUnit("kcal");
        protein.setUnit("g");
        carbon.setUnit("g");
        // Arrays.asList gives a fixed-size list, so callers may set values on its elements but
        // cannot add or remove rows.
        return Arrays.asList(fat, calories, protein, carbon);
    }

    // ============================================================
    // 营养值展示
    // ============================================================

    /**
     * 将营养值字典转为展示行列表。
     */
    public static List<ICAFRvCommonInfo> buildNutrientValueRows(List<Integer> nutrientIds, HashMap<Integer, Double> valueMap, Object extraObj) {
        // Rows follow nutrientIds exactly, including order and repeats. Each title is the
        // translated name followed by the translated unit in parentheses, e.g. "Protein(g)" if
        // those are the translations. A missing name leaves just the unit part, and a missing unit
        // leaves just the name.
        HashMap<Integer, Integer> nameMap = nutrientNameResIds();
        HashMap<Integer, Integer> unitMap = nutrientUnitResIds();
        List<ICAFRvCommonInfo> result = new ArrayList<>();
        for (Integer key : nutrientIds) {
            Double value = valueMap.get(key);
            Integer nameRes = nameMap.get(key);
            Integer unitRes = unitMap.get(key);
            String title = "";
            // "0.0" is the text for any id whose value is absent from valueMap or mapped to null.
            // Present values are formatted by formatNumber with precision 2.
            String value_str = "0.0";
            String unit_str = "";
            if (unitRes != null) {
                unit_str = "(" + TranslatedStrings.getStringById(unitRes) + ")";
            }
            if (nameRes != null) {
                title = TranslatedStrings.getStringById(nameRes);
            }
            if (value != null) {
                value_str = UnitConverter.formatNumber(value, 2);
            }
            // Every row uses view type 1003 and carries the same extraObj, so a row handler can
            // reach the source object (the food, for the builders below) from any row.
            result.add(new ICAFRvCommonInfo(key, title + unit_str, 1003, value_str, extraObj));
        }
        return result;
    }

    /**
     * 从 ICAFFood 构建完整的营养值行列表（全量营养项）。
     */
    public static List<ICAFRvCommonInfo> buildFoodValueRows(ICAFFood food) {
        // Lists every nutrient id from Dao, with unscaled values taken directly from the food.
        return buildNutrientValueRows(Arrays.asList(Dao.allNutrientIds()), nutrientValueMap(food), food);
    }

    /**
     * 从 ICAFFood 构建营养值详情行列表。
     * 委托给 buildNutrientValueRows。
     */
    public static List<ICAFRvCommonInfo> buildFoodDetailRows(ICAFFood food) {
        // Same as buildFoodValueRows but limited to the ids from Dao.detailNutrientIds, in that
        // order.
        return buildNutrientValueRows(Arrays.asList(Dao.detailNutrientIds()), nutrientValueMap(food), food);
    }


    /**
     * 从字典构建 ICAFRvCommonInfo 列表（未选营养项）。
     * 遍历所有营养 ID，排除已选中的，剩余即未选。
     */
    public static List<ICAFRvCommonInfo> getUnselectedNutrientRows() {
        // The result follows the order of Dao.allNutrientIds, not the setting order, and ids found
        // in the setting are dropped. Reading the setting may also persist it, because
        // getNutritionSettingIds calls ensureDefaultNutrients.
        Integer[] allIds = Dao.allNutrientIds();
        List<Integer> nutritionSetting = getNutritionSettingIds();

        List<Integer> unselectedIds = new ArrayList<>();
        for (Integer id : allIds) {
            if (!nutritionSetting.contains(id)) {
                unselectedIds.add(id);
            }
        }
        return buildNutrientNameRows(unselectedIds);
    }

    /**
     * 从设置按顺序获取已选营养 ID，并构建 ICAFRvCommonInfo 列表。
     */
    public static List<ICAFRvCommonInfo> getSelectedNutrientRows() {
        // Rows follow the stored setting order, with ids 1, 2 and 3 forced in by
        // getNutritionSettingIds. When nothing is stored, every id from Dao is shown.
        return buildNutrientNameRows(getNutritionSettingIds());
    }

    /**
     * 从 ICAFRvCommonInfo 列表提取营养 ID 列表（按列表顺序）。
     */
    public static List<Integer> extractNutrientIds(List<ICAFRvCommonInfo> items) {
        // Keeps list order, so reordering the rows reorders the returned ids; an empty input gives
        // an empty list.
        List<Integer> ids = new ArrayList<>();
        for (ICAFRvCommonInfo item : items) {
            ids.add(item.getId());
        }
        return ids;
    }

    // ============================================================
    // 菜单构建
    // ============================================================

    /**
     * 构建菜单项（删除 + 分享）。
     */
    public static List<ICAFRvCommonInfo> buildSingleMenuItems() {
        // Action ids are 307 for delete and 304 for share. 304 is also the share id in
        // buildMoreMenuItems, so a handler keyed on 304 serves both menus.
        List<ICAFRvCommonInfo> menuItems = new ArrayList<>();
        menuItems.add(new ICAFRvCommonInfo(307, R.drawable.ic_delete, TranslatedStrings.getStringById(R.string.common_delete)));
        menuItems.add(new ICAFRvCommonInfo(304, R.drawable.ic_icm_svg_scale_home_pop_single_share, TranslatedStrings.getStringById(R.string.common_share)));
        return menuItems;
    }

    /**
     * 构建"更多"菜单项（设备管理 + 分享 + 常见问题）。
     */
    public static List<ICAFRvCommonInfo> buildMoreMenuItems() {
        List<ICAFRvCommonInfo> moreMenuItems = new ArrayList<>();
        // Ids 303, 304 and 306 identify device manager, share and FAQ. The share label here uses a
        // different string resource from the one in buildSingleMenuItems, though the id is the
        // same.
        moreMenuItems.add(new ICAFRvCommonInfo(303, R.drawable.ic_icm_svg_scale_home_pop_device_manager, TranslatedStrings.getStringById(R.string.scale_more_device_manager)));
        moreMenuItems.add(new ICAFRvCommonInfo(304, R.drawable.ic_icm_svg_scale_home_pop_single_share, TranslatedStrings.getStringById(R.string.scale_kitchen_home_food_share)));
        moreMenuItems.add(new ICAFRvCommonInfo(306, R.drawable.ic_icm_svg_skip_home_pop_faq, TranslatedStrings.getStringById(R.string.scale_more_faq)));
        return moreMenuItems;
    }

    // ============================================================
    // 分类字典
    // ============================================================

    /**
     * 分类 ID → 分类名称字符串资源。
     */
    public static HashMap<String, Integer> categoryNameResIds() {
        // Keys are four-digit string ids matched with equals, so "0100" matches but "100" does
        // not. Both category dictionaries hold the same 25 keys. An id present in only one of them
        // gets an empty title or the fallback icon in buildDefaultCategories.
        HashMap<String, Integer> map = new HashMap<>();
        map.put("0100", R.string.kitchen_category_01);
        map.put("0200", R.string.kitchen_category_02);
        map.put("0300", R.string.kitchen_category_03);
        map.put("0400", R.string.kitchen_category_04);
        map.put("0500", R.string.kitchen_category_05);
        map.put("0600", R.string.kitchen_category_06);
        map.put("0700", R.string.kitchen_category_07);
        map.put("0800", R.string.kitchen_category_08);
        map.put("0900", R.string.kitchen_category_09);
        map.put("1000", R.string.kitchen_category_10);
        map.put("1100", R.string.kitchen_category_11);
        map.put("1200", R.string.kitchen_category_12);
        map.put("1300", R.string.kitchen_category_13);
        map.put("1400", R.string.kitchen_category_14);
        map.put("1500", R.string.kitchen_category_15);
        map.put("1600", R.string.kitchen_category_16);
        map.put("1700", R.string.kitchen_category_17);
        map.put("1800", R.string.kitchen_category_18);
        map.put("1900", R.string.kitchen_category_19);
        map.put("2000", R.string.kitchen_category_20);
        map.put("2100", R.string.kitchen_category_21);
        map.put("2200", R.string.kitchen_category_22);
        map.put("2500", R.string.kitchen_category_25);
        map.put("3500", R.string.kitchen_category_35);
        map.put("3600", R.string.kitchen_category_36);
        return map;
    }

    /**
     * 分类 ID → 分类图标资源。
     */
    public static HashMap<String, Integer> categoryIconResIds() {
        // Uses the same keys as categoryNameResIds; ids not listed here receive
        // icm_ic_food_category_3 in buildDefaultCategories.
        HashMap<String, Integer> map = new HashMap<>();
        map.put("0100", R.drawable.icm_ic_food_category_1);
        map.put("0200", R.drawable.icm_ic_food_category_2);
        map.put("0300", R.drawable.icm_ic_food_category_3);
        map.put("0400", R.drawable.icm_ic_food_category_4);
        map.put("0500", R.drawable.icm_ic_food_category_5);
        map.put("0600", R.drawable.icm_ic_food_category_6);
        map.put("0700", R.drawable.icm_ic_food_category_7);
        map.put("0800", R.drawable.icm_ic_food_category_8);
        map.put("0900", R.drawable.icm_ic_food_category_9);
        map.put("1000", R.drawable.icm_ic_food_category_10);
        map.put("1100", R.drawable.icm_ic_food_category_11);
        map.put("1200", R.drawable.icm_ic_food_category_12);
        map.put("1300", R.drawable.icm_ic_food_category_13);
        map.put("1400", R.drawable.icm_ic_food_category_14);
        map.put("1500", R.drawable.icm_ic_food_category_15);
        map.put("1600", R.drawable.icm_ic_food_category_16);
        map.put("1700", R.drawable.icm_ic_food_category_17);
        map.put("1800", R.drawable.icm_ic_food_category_18);
        map.put("1900", R.drawable.icm_ic_food_category_19);
        map.put("2000", R.drawable.icm_ic_food_category_20);
        map.put("2100", R.drawable.icm_ic_food_category_21);
        map.put("2200", R.drawable.icm_ic_food_category_22);
        map.put("2500", R.drawable.icm_ic_food_category_25);
        map.put("3500", R.drawable.icm_ic_food_category_35);
        map.put("3600", R.drawable.icm_ic_food_category_36);
        return map;
    }

    // ============================================================
    // 营养字典转换
    // ============================================================

    /**
     * 营养 ID → 营养名称字符串资源。
     */
    public static HashMap<Integer, Integer> nutrientNameResIds() {
        // Covers ids 1 to 25, the numbering shared with the unit map, both value maps and the
        // stored nutrient setting. Ids 1, 2 and 3 (calories, protein, fat) are the ones
        // ensureDefaultNutrients forces into the setting.
        HashMap<Integer, Integer> map = new HashMap<>();
        map.put(1, R.string.scale_kitchen_nutrient_calories);
        map.put(2, R.string.scale_kitchen_nutrient_protein);
        map.put(3, R.string.scale_kitchen_nutrient_fat);
        map.put(4, R.string.scale_kitchen_nutrient_carbohydrate);
        map.put(5, R.string.scale_kitchen_nutrient_dietary_fiber);
        map.put(6, R.string.scale_kitchen_nutrient_carbohydrate);
        map.put(7, R.string.scale_kitchen_nutrient_vitamin_a);
        map.put(8, R.string.scale_kitchen_nutrient_carotene);
        map.put(9, R.string.scale_kitchen_nutrient_retinol_equivalent);
        map.put(10, R.string.scale_kitchen_nutrient_vitamin_b1);
        map.put(11, R.string.scale_kitchen_nutrient_vitamin_b2);
        map.put(12, R.string.scale_kitchen_nutrient_niacin);
        map.put(13, R.string.scale_kitchen_nutrient_vitamin_c);
        map.put(14, R.string.scale_kitchen_nutrient_vitamin_e);
        map.put(15, R.string.scale_kitchen_nutrient_cholesterol);
        map.put(16, R.string.scale_kitchen_nutrient_k);
        map.put(17, R.string.scale_kitchen_nutrient_na);
        map.put(18, R.string.scale_kitchen_nutrient_ca);
        map.put(19, R.string.scale_kitchen_nutrient_mg);
        map.put(20, R.string.scale_kitchen_nutrient_fe);
        map.put(21, R.string.scale_kitchen_nutrient_mn);
        map.put(22, R.string.scale_kitchen_nutrient_zn);
        map.put(23, R.string.scale_kitchen_nutrient_cu);
        map.put(24, R.string.scale_kitchen_nutrient_p);
        map.put(25, R.string.scale_kitchen_nutrient_se);
        return map;
    }

    /**
     * 营养 ID → 单位字符串资源。
     */
    public static HashMap<Integer, Integer> nutrientUnitResIds() {
        // Unit resources for the same ids 1 to 25; buildNutrientValueRows wraps the translated
        // unit in parentheses after the name.
        HashMap<Integer, Integer> map = new HashMap<>();
        map.put(1, R.string.unit_kitchen_kcal);
        map.put(2, R.string.unit_kitchen_g);
        map.put(3, R.string.unit_kitchen_g);
        map.put(4, R.string.unit_kitchen_g);
        map.put(5, R.string.unit_kitchen_g);
        map.put(6, R.string.unit_kitchen_g);
        map.put(7, R.string.unit_kitchen_ug);
        map.put(8, R.string.unit_kitchen_g);
        map.put(9, R.string.unit_kitchen_ug);
        map.put(10, R.string.unit_kitchen_ug);
        map.put(11, R.string.unit_kitchen_ug);
        map.put(12, R.string.unit_kitchen_mg);
        map.put(13, R.string.unit_kitchen_mg);
        map.put(14, R.string.unit_kitchen_mg);
        map.put(15, R.string.unit_kitchen_mg);
        map.put(16, R.string.unit_kitchen_mg);
        map.put(17, R.string.unit_kitchen_mg);
        map.put(18, R.string.unit_kitchen_mg);
        map.put(19, R.string.unit_kitchen_mg);
        map.put(20, R.string.unit_kitchen_mg);
        map.put(21, R.string.unit_kitchen_mg);
        map.put(22, R.string.unit_kitchen_mg);
        map.put(23, R.string.unit_kitchen_mg);
        map.put(24, R.string.unit_kitchen_mg);
        map.put(25, R.string.unit_kitchen_mg);
        return map;
    }

    /**
     * 从 ICAFFood 构建营养 ID → 数值的映射表。
     */
    public static HashMap<Integer, Double> nutrientValueMap(ICAFFood food) {
        // Copies the food's raw values into a map keyed by nutrient id. Any id not put here counts
        // as absent in buildNutrientValueRows and shows "0.0".
        HashMap<Integer, Double> valueMap = new HashMap<>();
        valueMap.put(1, food.getKcal());
        valueMap.put(2, food.getProtein());
        valueMap.put(3, food.getFat());
        valueMap.put(4, food.getCarbohydrates());
        valueMap.put(5, food.getDietary_fiber());
        valueMap.put(7, food.getVA());
        valueMap.put(8, food.getCarotene());
        valueMap.put(9, food.getRetinol());
        valueMap.put(10, food.getVB1());
        valueMap.put(11, food.getVB2());
        valueMap.put(12, food.getNiacin());
        valueMap.put(13, food.getVC());
        valueMap.put(14, food.getVE());
        valueMap.put(15, food.getCholesterol());
        valueMap.put(16, food.getK());
        valueMap.put(17, food.getNa());
        valueMap.put(18, food.getCa());
        valueMap.put(19, food.getMg());
        valueMap.put(20, food.getFe());
        valueMap.put(21, food.getMn());
        valueMap.put(22, food.getZn());
        valueMap.put(23, food.getCu());
        valueMap.put(24, food.getP());
        valueMap.put(25, food.getSe());
        return valueMap;
    }

    /**
     * 从 ICAFFood 构建营养 ID → 数值的映射表。
     * 系数大于 0 时按 /100 换算后缩放。
     */
    public static HashMap<Integer, Double> scaledNutrientValueMap(ICAFFood food, double scale) {
        // A positive scale is divided by 100 before use: scale 150 becomes a factor of 1.5, so a
        // kcal value of 200 becomes 300. A zero or negative scale skips the division and is
        // multiplied in as given, so 0 yields all zeros.
        HashMap<Integer, Double> valueMap = new HashMap<>();
        if (scale > 0) {
            scale = scale / 100.0;
        }
        valueMap.put(1, food.getKcal() * scale);
        valueMap.put(2, food.getProtein() * scale);
        valueMap.put(3, food.getFat() * scale);
        valueMap.put(4, food.getCarbohydrates() * scale);
        valueMap.put(5, food.getDietary_fiber() * scale);
        // Unlike nutrientValueMap, this map fills id 6 from getCarbon_water, so every id from 1 to
        // 25 gets a value.
        valueMap.put(6, food.getCarbon_water() * scale);
        valueMap.put(7, food.getVA() * scale);
        valueMap.put(8, food.getCarotene() * scale);
        valueMap.put(9, food.getRetinol() * scale);
        valueMap.put(10, food.getVB1() * scale);
        valueMap.put(11, food.getVB2() * scale);
        valueMap.put(12, food.getNiacin() * scale);
        valueMap.put(13, food.getVC() * scale);
        valueMap.put(14, food.getVE() * scale);
        valueMap.put(15, food.getCholesterol() * scale);
        valueMap.put(16, food.getK() * scale);
        valueMap.put(17, food.getNa() * scale);
        valueMap.put(18, food.getCa() * scale);
        valueMap.put(19, food.getMg() * scale);
        valueMap.put(20, food.getFe() * scale);
        valueMap.put(21, food.getMn() * scale);
        valueMap.put(22, food.getZn() * scale);
        valueMap.put(23, food.getCu() * scale);
        valueMap.put(24, food.getP() * scale);
        valueMap.put(25, food.getSe() * scale);
        return valueMap;
    }

    /**
     * 从 ICAFFood 构建营养值行列表（全部营养元素）。
     * 使用 Dao.allNutrientIds() 获取全部营养 ID。
     */
    public static List<ICAFRvCommonInfo> buildScaledFoodRows(ICAFFood food, double scale) {
        // Same rows as buildFoodValueRows, but every value is multiplied by the factor derived in
        // scaledNutrientValueMap.
        return buildNutrientValueRows(Arrays.asList(Dao.allNutrientIds()), scaledNutrientValueMap(food, scale), food);
    }


    /**
     * 从 ICAFFood 构建营养值行列表（按用户配置的营养元素顺序和显示）。
     * 使用 getNutritionSettingIds() 获取用户设置，并应用缩放系数。
     */
    public static List<ICAFRvCommonInfo> buildScaledSettingRows(ICAFFood food, double scale) {
        // Rows follow the stored setting order, so the nutrients shown and their order match
        // getSelectedNutrientRows.
        return buildNutrientValueRows(getNutritionSettingIds(), scaledNutrientValueMap(food, scale), food);
    }

    /**
     * 获取用户营养设置的 ID 列表，为空则使用全部营养，并确保默认营养项存在。
     */
    public static List<Integer> getNutritionSettingIds() {
        // Falls back to every id from Dao when nothing is stored or the stored list is empty.
        List<Integer> nutritionSetting = ICAFCommonlyCenter.getListNutritionSetting();
        if (nutritionSetting == null || nutritionSetting.isEmpty()) {
            nutritionSetting = Arrays.asList(Dao.allNutrientIds());
        }
        // Runs on every read, so a list returned from here contains 1, 2 and 3. A stored list
        // lacking them is rewritten as a side effect of reading.
        ensureDefaultNutrients(nutritionSetting);
        return nutritionSetting;
    }

    // ============================================================
    // 食物数据处理
    // ============================================================

    /**
     * 从 ICAFFood 构建营养汇总行列表（固定 4 项：脂肪/热量/蛋白质/碳水）。
     */
    public static List<ICAFRvCommonInfo> buildFoodNutritionRows(ICAFFood food) {
        // Uses the same four-row layout as summarizeRecord, but for one food and without the
        // per-value roundToPrecision step before formatting.
        List<ICAFRvCommonInfo> infos = createNutritionHeaders();
        infos.get(0).setValue(UnitConverter.formatNumber(food.getFat(), 2));
        infos.get(1).setValue(UnitConverter.formatNumber(food.getKcal(), 2));
        infos.get(2).setValue(UnitConverter.formatNumber(food.getProtein(), 2));
        infos.get(3).setValue(UnitConverter.formatNumber(food.getCarbohydrates(), 2));
        return infos;
    }

    /**
     * 根据食物的分类 ID 在可用分类中查找对应的分类。
     */
    public static ICAFFoodCategory findFoodCategory(ICAFFood food) {
        // Returns null when the food or its cid is null, or when no category matches. Otherwise it
        // returns the first category whose cid equals the food's, searching the list from
        // getFoodCategories, which may be the default list.
        if (food != null && food.getCid() != null) {
            List<ICAFFoodCategory> foodCategories = getFoodCategories();
            for (int i = 0; i < foodCategories.size(); i++) {
                if (food.getCid().equals(foodCategories.get(i).getCid())) {
                    return foodCategories.get(i);
                }
            }
        }
        return null;
    }

    /**
     * 计算最近 7 天记录的营养数据平均值。
     */
    public static ICAFFood averageLast7Days() {
        // Returns null when there are no records. Otherwise it sums 24 nutrient fields over every
        // food of every meal of every record, passing each value through roundToPrecision(…, 2)
        // first. It then divides by the number of records, not by the number of foods.
        List<ICAFNutritionRecord> last7KitchenData = ICAFCommonlyCenter.getInstance().getLast7KitchenData();
        if (last7KitchenData.isEmpty()) {
            return null;
        }
        // Accumulates into a new ICAFFood, so fields not summed below keep whatever initial values
        // a new ICAFFood holds.
        ICAFFood cacheFood = new ICAFFood();
        int count = 0;

        for (ICAFNutritionRecord record : last7KitchenData) {
            // Every record counts, including one with no meals or no foods. So three records
            // totaling 1500 kcal give 500 kcal even if one of them is empty.
            count++;
            List<ICAFMeal> meals = record.getMeals();
            if (meals != null) {
                for (ICAFMeal meal : meals) {
                    List<ICAFFood> foods = meal.getFoods();
                    if (foods != null) {
                        for (ICAFFood food : foods) {
                            cacheFood.setP(cacheFood.getP() + UnitConverter.roundToPrecision(food.getP(), 2));
                            cacheFood.setK(cacheFood.getK() + UnitConverter.roundToPrecision(food.getK(), 2));
                            cacheFood.setVA(cacheFood.getVA() + UnitConverter.roundToPrecision(food.getVA(), 2));
                            cacheFood.setVC(cacheFood.getVC() + UnitConverter.roundToPrecision(food.getVC(), 2));
                            cacheFood.setVE(cacheFood.getVE() + UnitConverter.roundToPrecision(food.getVE(), 2));
                            cacheFood.setNa(cacheFood.getNa() + UnitConverter.roundToPrecision(food.getNa(), 2));
                            cacheFood.setCa(cacheFood.getCa() + UnitConverter.roundToPrecision(food.getCa(), 2));
                            cacheFood.setMg(cacheFood.getMg() + UnitConverter.roundToPrecision(food.getMg(), 2));
                            cacheFood.setFe(cacheFood.getFe() + UnitConverter.roundToPrecision(food.getFe(), 2));
                            cacheFood.setMn(cacheFood.getMn() + UnitConverter.roundToPrecision(food.getMn(), 2));
                            cacheFood.setZn(cacheFood.getZn() + UnitConverter.roundToPrecision(food.getZn(), 2));
                            cacheFood.setCu(cacheFood.getCu() + UnitConverter.roundToPrecision(food.getCu(), 2));
                            cacheFood.setSe(cacheFood.getSe() + UnitConverter.roundToPrecision(food.getSe(), 2));
                            cacheFood.setVB1(cacheFood.getVB1() + UnitConverter.roundToPrecision(food.getVB1(), 2));
                            cacheFood.setVB2(cacheFood.getVB2() + UnitConverter.roundToPrecision(food.getVB2(), 2));
                            cacheFood.setFat(cacheFood.getFat() + UnitConverter.roundToPrecision(food.getFat(), 2));
                            cacheFood.setNiacin(cacheFood.getNiacin() + UnitConverter.roundToPrecision(food.getNiacin(), 2));
                            cacheFood.setRetinol(cacheFood.getRetinol() + UnitConverter.roundToPrecision(food.getRetinol(), 2));
                            cacheFood.setCarotene(cacheFood.getCarotene() + UnitConverter.roundToPrecision(food.getCarotene(), 2));
                            cacheFood.setProtein(cacheFood.getProtein() + UnitConverter.roundToPrecision(food.getProtein(), 2));
                            cacheFood.setKcal(cacheFood.getKcal() + UnitConverter.roundToPrecision(food.getKcal(), 2));
                            cacheFood.setCholesterol(cacheFood.getCholesterol() + UnitConverter.roundToPrecision(food.getCholesterol(), 2));
                            cacheFood.setCarbohydrates(cacheFood.getCarbohydrates() + UnitConverter.roundToPrecision(food.getCarbohydrates(), 2));
                            cacheFood.setDietary_fiber(cacheFood.getDietary_fiber() + UnitConverter.roundToPrecision(food.getDietary_fiber(), 2));
                        }
                    }
                }
            }
        }

        // With a single record, dividing would change nothing, so the sums are returned as they
        // are.
        if (count > 1) {
            cacheFood.setP(cacheFood.getP() / count);
            cacheFood.setK(cacheFood.getK() / count);
            cacheFood.setVA(cacheFood.getVA() / count);
            cacheFood.setVC(cacheFood.getVC() / count);
            cacheFood.setVE(cacheFood.getVE() / count);
            cacheFood.setNa(cacheFood.getNa() / count);
            cacheFood.setCa(cacheFood.getCa() / count);
            cacheFood.setMg(cacheFood.getMg() / count);
            cacheFood.setFe(cacheFood.getFe() / count);
            cacheFood.setMn(cacheFood.getMn() / count);
            cacheFood.setZn(cacheFood.getZn() / count);
            cacheFood.setCu(cacheFood.getCu() / count);
            cacheFood.setSe(cacheFood.getSe() / count);
            cacheFood.setVB1(cacheFood.getVB1() / count);
            cacheFood.setVB2(cacheFood.getVB2() / count);
            cacheFood.setFat(cacheFood.getFat() / count);
            cacheFood.setNiacin(cacheFood.getNiacin() / count);
            cacheFood.setRetinol(cacheFood.getRetinol() / count);
            cacheFood.setCarotene(cacheFood.getCarotene() / count);
            cacheFood.setProtein(cacheFood.getProtein() / count);
            cacheFood.setKcal(cacheFood.getKcal() / count);
            cacheFood.setCholesterol(cacheFood.getCholesterol() / count);
            cacheFood.setCarbohydrates(cacheFood.getCarbohydrates() / count);
            cacheFood.setDietary_fiber(cacheFood.getDietary_fiber() / count);
        }
        return cacheFood;
    }

    // ============================================================
    // 分类数据
    // ============================================================

    /**
     * 获取过滤后的分类列表（排除已删除）。
     * 若过滤后列表为空，返回默认分类列表。
     */
    public static List<ICAFFoodCategory> getFoodCategories() {
        // Keeps categories whose is_deleted is zero or negative, in source order.
        List<ICAFFoodCategory> foodCategories = ICAFCommonlyCenter.getInstance().getListFoodCategory();
        List<ICAFFoodCategory> canUseFoodCategories = new ArrayList<>();
        for (ICAFFoodCategory foodCategory : foodCategories) {
            if (foodCategory.getIs_deleted() <= 0) {
                canUseFoodCategories.add(foodCategory);
            }
        }

        // When every stored category is deleted, or none are stored, a freshly built default list
        // is returned; this method does not store it back.
        if (canUseFoodCategories.size() <= 0) {
            return buildDefaultCategories();
        }
        return canUseFoodCategories;
    }

    /**
     * 构建默认分类列表（分类 ID 按当前语言获取，国际化名称，字典图标）。
     * 字典中不存在图标时使用默认图标。
     */
    public static List<ICAFFoodCategory> buildDefaultCategories() {
        // The set and order of default category ids depend on the current language through
        // Dao.categoryIds. Names and icons come from the two category dictionaries.
        List<ICAFFoodCategory> categoryList = new ArrayList<>();
        HashMap<String, Integer> nameMap = categoryNameResIds();
        HashMap<String, Integer> iconMap = categoryIconResIds();
        for (String cid : Dao.categoryIds(ICAFCommonlyCenter.getInstance().getLanguage())) {
            // 国际化名称
            Integer nameResId = nameMap.get(cid);
            String title = nameResId != null ? TranslatedStrings.getStringById(nameResId) : "";

            // 字典中没有图标时使用默认图标
            Integer iconResId = iconMap.get(cid);
            int icon = iconResId != null ? iconResId : R.drawable.icm_ic_food_category_3;
            categoryList.add(new ICAFFoodCategory(cid, title, icon));
        }
        return categoryList;
    }

    // ============================================================
    // 数字选择器
    // ============================================================

    /**
     * 构建 5 列数字选择器选项。
     */
    public static List<List<String>> buildNumberPickerOptions() {
        // Builds five option columns, in this order: 0–1, 0–9, 0–1, 0–9, and ".0" to ".9". Each
        // call creates new lists, so callers may modify them.
        List<String> hundredsList = new ArrayList<>();
        List<String> tensList = new ArrayList<>();
        List<String> onesList = new ArrayList<>();
        List<String> decimalsList = new ArrayList<>();
        List<String> decimalListString = new ArrayList<>();
        // The loop bound of 1 limits the first column to "0" and "1".
        for (int i = 0; i <= 1; i++) {
            hundredsList.add(String.valueOf(i));
        }
        for (int i = 0; i <= 9; i++) {
            tensList.add(String.valueOf(i));
            onesList.add(String.valueOf(i));
            decimalsList.add("." + i);
        }
        // The third column holds only "0" and "1", the same values as the first column, and sits
        // between the two 0–9 columns.
        decimalListString.add(String.valueOf(0));
        decimalListString.add(String.valueOf(1));
        List<List<String>> numberLists = new ArrayList<>();
        numberLists.add(hundredsList);
        numberLists.add(tensList);
        numberLists.add(decimalListString);
        numberLists.add(onesList);
        numberLists.add(decimalsList);
        return numberLists;
    }
}
