package app.nutrition;

/**
 * The kitchen scale's id tables: the nutrient ids in display order and the food category ids of the
 * food library.
 */
public class Dao {

    /**
     * Every nutrient a food carries, in the numbering of NutritionUtils.nutrientNameResIds.
     */
    public static Integer[] allNutrientIds() {
        return new Integer[]{1, 2, 3, 4, 5, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25};
    }

    /**
     * The nutrients listed below the calorie, protein, fat and carbohydrate tiles.
     */
    public static Integer[] detailNutrientIds() {
        return new Integer[]{5, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25};
    }

    /**
     * The food library's category ids. The Chinese food tables group foods in categories 01 to 22;
     * the library in other languages adds 25, 35 and 36.
     */
    public static String[] categoryIds(String language) {
        if ("zh_hans".equals(language) || "zh_hant".equals(language)) {
            return new String[]{"0100", "0200", "0300", "0400", "0500", "0600", "0700", "0800", "0900", "1000", "1100",
                    "1200", "1300", "1400", "1500", "1600", "1700", "1800", "1900", "2000", "2100", "2200"};
        }
        return new String[]{"0100", "0200", "0300", "0400", "0500", "0600", "0700", "0800", "0900", "1000", "1100",
                "1200", "1300", "1400", "1500", "1600", "1700", "1800", "1900", "2000", "2100", "2200", "2500", "3500", "3600"};
    }
}
