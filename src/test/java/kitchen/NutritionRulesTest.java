/*
 * Checks the nutrition helpers that kitchen weighing relies on, using one apple food with per-100
 * g values and stable readings from grams() or ozReading(). Portions are built from WeighRecord
 * objects through KitchenRecordFactory and compared with those per-100 g figures scaled by weight.
 * Three tests write shared state in ICAFCommonlyCenter (the nutrient setting or the list of
 * kitchen records) before reading what NutritionUtils derives from it.
 */
package kitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.KitchenScaleData;
import app.nutrition.KitchenRecordFactory;
import app.nutrition.NutritionUtils;
import app.units.UnitConverter;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.center.scale_kitchen.entity.ICAFMeal;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;
import weighing.WeighRecord;

/** The rules the kitchen jobs rest on: nutrient scaling, unit conversion, nutrient choice, averages. */
@RunWith(RobolectricTestRunner.class)
public class NutritionRulesTest {

    /**
     * Every figure is per 100 g, so a 150 g portion is 1.5 times these and a 200 g reading twice.
     */
    static ICAFFood apple() {
        ICAFFood apple = new ICAFFood();
        apple.setFood_id("0601001");
        apple.setCid("0600");
        apple.setName("Apple");
        apple.setKcal(52);
        apple.setProtein(0.26);
        apple.setFat(0.17);
        apple.setCarbohydrates(13.81);
        apple.setK(107);
        return apple;
    }

    /**
     * The reading is marked stable; the ounce precision is not set here, unlike in ozReading.
     */
    static KitchenScaleData grams(double g) {
        KitchenScaleData data = new KitchenScaleData();
        data.stabilized = true;
        data.valueG = g;
        return data;
    }

    /**
     * Returns the value of the first row with that id, or null when none has it, so a missing
     * nutrient fails the string comparison instead of throwing.
     */
    static String row(List<ICAFRvCommonInfo> rows, int nutrientId) {
        for (ICAFRvCommonInfo row : rows) {
            if (row.getId() == nutrientId) {
                return row.getValue();
            }
        }
        return null;
    }

    @Test
    public void aWeighedPortionCarriesItsNutrientsScaledFromPer100g() {
        // At 150 g: 52 × 1.5 = 78 kcal, 0.26 × 1.5 = 0.39 protein, 107 × 1.5 = 160.5 for getK, and
        // the weight is kept both as a number and as the text "150.0".
        ICAFFood portion = KitchenRecordFactory.createFood(new WeighRecord(0, 1, apple(), grams(150)));
        assertEquals(78.0, portion.getKcal(), 1e-9);
        assertEquals(0.39, portion.getProtein(), 1e-9);
        assertEquals(160.5, portion.getK(), 1e-9);
        assertEquals(150.0, portion.getWeight_g(), 1e-9);
        assertEquals("150.0", portion.getWeight());

        // The live nutrient list on the home screen scales the library food to the reading.
        List<ICAFRvCommonInfo> rows = NutritionUtils.buildScaledFoodRows(apple(), 200);
        // The factor is 2: row 1 reads 52 × 2 = 104.0 and row 4 reads 13.81 × 2 = 27.62.
        assertEquals("104.0", row(rows, 1));
        assertEquals("27.62", row(rows, 4));
    }

    @Test
    public void entriesInEachKitchenUnitAreTurnedIntoGrams() {
        // Factors as the expected values trace them: unit 4 about 453.59 per unit, unit 3 about
        // 28.35 (3 gives 85.05), unit 5 about 29.574, unit 2 about 1.0299, unit 7 divides by 1000
        // (2500 gives 2.5) and unit 0 leaves grams unchanged.
        assertEquals(453.59, KitchenRecordFactory.convertWeight(1, 4), 0.01);
        assertEquals(85.05, KitchenRecordFactory.convertWeight(3, 3), 0.01);
        assertEquals(295.74, KitchenRecordFactory.convertWeight(10, 5), 0.01);
        assertEquals(102.99, KitchenRecordFactory.convertWeight(100, 2), 0.01);
        assertEquals(2.5, KitchenRecordFactory.convertWeight(2500, 7), 1e-9);
        assertEquals(150.0, KitchenRecordFactory.convertWeight(150, 0), 1e-9);

        // The reverse direction reads the first array element: 150 ÷ 28.35 ≈ 5.29.
        assertEquals(5.29, KitchenRecordFactory.convertWeightValues(150, 3)[0], 0.01);
        // 150 g shown in ounces, as the home screen writes it.
        assertEquals("5.29", UnitConverter.formatKitchenValue(new WeighRecord(3, 150.0, apple(), ozReading(150))));
        // 500 g in pounds and ounces: 1 lb 1.6 oz.
        assertEquals("1:1.6", UnitConverter.formatKitchenValue(new WeighRecord(4, 500.0, apple(), grams(500))));
    }

    /** Lunch added to the day's record after breakfast, then a second food recorded to lunch: both are kept. */
    @Test
    public void aSecondFoodGoesIntoAMealAddedToTheDaysRecord() {
        // The day starts with one meal of type 1 holding a 150 g apple, as record() builds it.
        ICAFNutritionRecord day = record(KitchenRecordFactory.createFood(new WeighRecord(0, 1, apple(), grams(150))));
        // Per the assertions, the first add creates a type 2 meal at index 1 and the second joins
        // it, so it ends with two foods, the later one 100 g at 52 kcal.
        KitchenRecordFactory.addFoodToRecord(new WeighRecord(0, 2, apple(), grams(200)), day);
        KitchenRecordFactory.addFoodToRecord(new WeighRecord(0, 2, apple(), grams(100)), day);
        assertEquals(2, day.getMeals().get(1).getType());
        assertEquals(2, day.getMeals().get(1).getFoods().size());
        assertEquals(52.0, day.getMeals().get(1).getFoods().get(1).getKcal(), 1e-9);
    }

    static KitchenScaleData ozReading(double g) {
        KitchenScaleData data = grams(g);
        data.precisionOz = 2;
        return data;
    }

    @Test
    public void caloriesProteinAndFatAlwaysStayChosen() {
        // Wrapped in an ArrayList because ensureDefaultNutrients inserts into the list in place.
        List<Integer> chosen = new ArrayList<>(Arrays.asList(5, 13));
        NutritionUtils.ensureDefaultNutrients(chosen);
        // IDs 1, 2 and 3 end up in front as 3, 2, 1 ahead of 5 and 13, and this list is also
        // stored as the setting the following lines read.
        assertEquals(Arrays.asList(3, 2, 1, 5, 13), chosen);
        assertEquals(chosen, ICAFCommonlyCenter.getListNutritionSetting());

        // Read against that stored setting: 13 is chosen so it is absent, 4 is not so it is
        // present, and 19 rows remain.
        List<Integer> hidden = NutritionUtils.extractNutrientIds(NutritionUtils.getUnselectedNutrientRows());
        assertFalse(hidden.contains(13));
        assertTrue(hidden.contains(4));
        assertEquals(19, hidden.size());
    }

    /** ID 6 holds the food's carbon_water, which the food tables fill with its carbohydrate, in grams. */
    @Test
    public void nutrientSixIsNamedCarbohydrateNotCalcium() {
        ICAFCommonlyCenter.setListNutritionSetting(new ArrayList<>(Arrays.asList(1, 2, 3, 6)));
        assertEquals("Carbohydrate(g)", NutritionUtils.buildScaledSettingRows(apple(), 100).get(3).getName());
    }

    @Test
    public void theAverageIsTakenPerRecordedDay() {
        // 300 g gives 156 kcal and 100 g gives 52; 208 over the two recorded days is 104, not 208
        // ÷ 7.
        ICAFNutritionRecord day1 = record(KitchenRecordFactory.createFood(new WeighRecord(0, 1, apple(), grams(300))));
        ICAFNutritionRecord day2 = record(KitchenRecordFactory.createFood(new WeighRecord(0, 2, apple(), grams(100))));
        ICAFCommonlyCenter.getInstance().setListAllKitchenData(Arrays.asList(day1, day2));
        ICAFFood average = NutritionUtils.averageLast7Days();
        assertEquals(104.0, average.getKcal(), 1e-9);
        assertEquals("104.0", NutritionUtils.buildFoodNutritionRows(average).get(1).getValue());
    }

    static ICAFNutritionRecord record(ICAFFood food) {
        ICAFNutritionRecord record = new ICAFNutritionRecord();
        List<ICAFFood> foods = new ArrayList<>();
        foods.add(food);
        List<ICAFMeal> meals = new ArrayList<>();
        meals.add(new ICAFMeal(1, foods));
        record.setMeals(meals);
        return record;
    }
}
