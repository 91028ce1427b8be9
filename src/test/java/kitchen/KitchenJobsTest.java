/*
 * Tests the kitchen scale's home screen, library, records and trends. Every test runs through the
 * shared start flow against a simulated scale. setUp calls KitchenFlow.start, which gives each
 * test a new account with a bound kitchen scale and its home screen open. tearDown puts the
 * process back as later tests need it. The language goes back to English, app state is cleared,
 * and the animation clock is reset. The helpers header and nutrients poll until the fragment's
 * adapter has bound its card. pick and save run the plate, library, food and Save, then the meal
 * steps, and each waits on today's record from the common center. The tests then read texts from
 * the cards, lists and pages.
 */
package kitchen;

import static kitchen.KitchenFlow.lines;
import static kitchen.KitchenFlow.screen;
import static kitchen.KitchenFlow.tapRow;
import static kitchen.KitchenFlow.weigh;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.App.*;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import actionsheet.BottomActionDialog;
import app.kitchen.center.KitchenDataCenter;
import app.nutrition.NutritionUtils;
import cn.ajido.ajidohealth.R;
import cn.galvilio.ajidohealth.MainActivity;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodCategory;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;
import cn.galvilio.center.scale_kitchen.response.ICAFNetworkFoodCategoryQueryResponse;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBrineFenUnit;
import cn.galvilio.ui.scale_kitchen.ICAFScaleKitchenFoodDetailActivity;
import cn.galvilio.ui.scale_kitchen.ICAFScaleKitchenFoodShareActivity;
import cn.galvilio.ui.scale_kitchen.ICAFScaleKitchenHomeActivity;
import cn.galvilio.ui.scale_kitchen.custom.ICAFScaleKitchenNutritionCustomSetActivity;
import cn.galvilio.ui.scale_kitchen.fragment.ICAFScaleKitchenTrendFragment;
import cn.galvilio.ui.scale_kitchen.library.ICAFScaleKitchenFoodCategoryActivity;
import cn.galvilio.ui.scale_kitchen.library.ICAFScaleKitchenFoodSelectActivity;
import cn.galvilio.ui.scale_kitchen.library.search.ICAFScaleKitchenFoodAllSearchActivity;
import cn.galvilio.ui.scale_kitchen.library.search.ICAFScaleKitchenFoodCategorySearchActivity;
import cn.galvilio.ui.utils.LanguageUtils;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.uikit.scale_kitchen.ICMScaleKitchenItemDataLayout;
import cn.galvilio.uikit.scale_kitchen.ICMScaleKitchenItemHeaderLayout;
import device.sim.DeviceSimulator;

/** The kitchen scale, from its home screen, on a simulated scale and the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class KitchenJobsTest {
    /**
     * The home activity under test. The connection test replaces it after reopening the home.
     */
    ICAFScaleKitchenHomeActivity home;

    @Before
    public void setUp() throws Exception {
        home = KitchenFlow.start();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        // One test switches the language to German, and the tests share one process, so English is
        // put back for the next test.
        LanguageUtils.setLanguage("en");
        testsupport.App.tearDown();
        // Needed because start moves the system clock to real time, and a stale animation clock
        // would keep later scrolling from ending.
        KitchenFlow.resetAnimationClock();
    }

    /** The weighing card the home screen shows now (the list is bound again after each change). */
    ICMScaleKitchenItemHeaderLayout header() {
        // Fetched again on every call, because the card the field holds changes when the list is
        // bound again.
        awaitTicking("the weighing card", () -> shown(() -> home.mKitchenFragment.adapter.headerLayout));
        return home.mKitchenFragment.adapter.headerLayout;
    }

    ICMScaleKitchenItemDataLayout nutrients() {
        awaitTicking("the nutrient card", () -> shown(() -> home.mKitchenFragment.adapter.dataLayout));
        return home.mKitchenFragment.adapter.dataLayout;
    }

    /** Lays the home screen out; then the card its list bound last. */
    boolean shown(Supplier<View> card) {
        // The adapter's cards are set only during binding, so the screen is laid out before each
        // check.
        layout(home.getWindow().getDecorView());
        return home.mKitchenFragment.adapter != null && card.get() != null;
    }

    /** Plate -> library -> a category -> a food -> Select; back on the home screen. */
    void pick(String category, String food) {
        click(header().plateLayout);
        ICAFScaleKitchenFoodCategoryActivity library = next(ICAFScaleKitchenFoodCategoryActivity.class);
        tapRow(library.allFragment.recyclerView, category);
        ICAFScaleKitchenFoodCategorySearchActivity foods = next(ICAFScaleKitchenFoodCategorySearchActivity.class);
        tapRow(foods.recyclerView, food);
        ICAFScaleKitchenFoodSelectActivity select = next(ICAFScaleKitchenFoodSelectActivity.class);
        click(select.selectButton);
        closeFinished();
        // Waits until the plate card names the food, which shows the home has bound the chosen
        // food.
        awaitTicking(food + " on the plate", () -> food.equals(header().nameView.getText().toString()));
    }

    /** Save -> the meal (0 breakfast .. 3 snacks); waits until today's record holds that many foods. */
    void save(int meal, int foodsAfter) {
        ICMScaleKitchenItemHeaderLayout header = header();
        // The same load is sent again, so Save is checked against a current steady reading.
        KitchenFlow.weighAgain();
        assertTrue("a steady reading of a chosen food can be saved", header.saveButton.isEnabled());
        click(header.saveButton);
        BottomActionDialog meals = (BottomActionDialog) dialog();
        // The position and id are both the meal index, so 0 picks the first entry of the meals
        // sheet.
        meals.listView.performItemClick(null, meal, meal);
        idle();
        // foodsAfter counts every food in today's record, not only this meal's foods. That is why
        // a second save passes 2.
        awaitTicking("today's record with " + foodsAfter + " foods", () -> today() != null && today().getFoodSize() == foodsAfter);
    }

    static ICAFNutritionRecord today() {
        return ICAFCommonlyCenter.getInstance().getTodayNutritionRecord();
    }

    ICAFScaleKitchenTrendFragment trend() {
        // Selects the second bottom-navigation item. The trend fragment is read after idle lets
        // the switch finish.
        home.mNavView.setSelectedItemId(home.mNavView.getMenu().getItem(1).getItemId());
        idle();
        return home.mTrendFragment;
    }

    @Test
    public void theHomeScreenShowsTheScaleReadingLive() {
        weigh(150, ICBrineFenUnit.ICBrineFenUnitG);
        // Grams are shown with one decimal, so 150 becomes "150.0".
        assertEquals("150.0", header().valueView.getText().toString());
        assertEquals("g", header().unitView.getText().toString());
        weigh(212.5, ICBrineFenUnit.ICBrineFenUnitG);
        assertEquals("212.5", header().valueView.getText().toString());
        assertFalse("no food chosen yet", header().saveButton.isEnabled());
    }

    /** The scale was on before its home opened: the weighing card shows it connected, also once the home is opened
     *  again, and not connected once the scale is switched off. */
    @Test
    public void theHomeScreenShowsTheScaleConnected() {
        assertEquals("Connected", header().connectStatusLayout.connectText.getText().toString());
        back();
        // After back, the top entry of the screen stack is expected to be MainActivity, and its
        // Health card opens the home again.
        home = KitchenFlow.openHome((MainActivity) screens.peek().get());
        assertEquals("opened again", "Connected", header().connectStatusLayout.connectText.getText().toString());
        DeviceSimulator.getInstance().removeDevice(KitchenFlow.MAC);
        // Removing the simulated device is the switch-off that the card has to show as not
        // connected.
        assertEquals("No connect", header().connectStatusLayout.connectText.getText().toString());
    }

    @Test
    public void switchingTheScaleToOuncesSwitchesTheApp() {
        weigh(150, ICBrineFenUnit.ICBrineFenUnitOz);
        // The first ounce reading changes the app's kitchen unit setting to 3. The reading is then
        // sent again so it is shown in the new unit.
        awaitTicking("the kitchen unit setting", () -> ICAFCommonlyCenter.getInstance().getUnitKitchen() == 3);
        weigh(150, ICBrineFenUnit.ICBrineFenUnitOz);
        // 150 grams is about 5.291 ounces, and it is shown with two decimals as "5.29".
        assertEquals("5.29", header().valueView.getText().toString());
        assertEquals("oz", header().unitView.getText().toString());
    }

    @Test
    public void aFoodIsPickedFromTheLibraryAndThenFromRecent() {
        pick("Fruits", "Apple");
        assertEquals("Fruits", header().categoryView.getText().toString());
        weigh(150, ICBrineFenUnit.ICBrineFenUnitG);
        save(0, 1);

        click(header().plateLayout);
        ICAFScaleKitchenFoodCategoryActivity library = next(ICAFScaleKitchenFoodCategoryActivity.class);
        library.timeHeader.setSelectedMode(1013);
        // Page 1 of the library's pager holds the recent foods, where the Apple saved above is
        // expected to appear.
        library.viewPager.setCurrentItem(1);
        idle();
        tapRow(library.recentFragment.recyclerView, "Apple");
        ICAFScaleKitchenFoodSelectActivity select = next(ICAFScaleKitchenFoodSelectActivity.class);
        assertTrue(screen(select).contains("Apple"));
        // with its nutrients: 52 kcal per 100 g, recorded as 104 kcal for 200 g
        assertEquals(52.0, select.food.getKcal(), 1e-9);
        click(select.selectButton);
        closeFinished();
        weigh(200, ICBrineFenUnit.ICBrineFenUnitG);
        save(1, 2);
        List<String> shown = lines(trend().todayFragment.recyclerView);
        // The first save added 78 kcal, so only the second, 200 g entry gives "104.0kcal".
        assertTrue(shown.toString(), shown.contains("104.0kcal"));
    }

    /** The server's categories change while a food is on the plate and no longer hold its category. */
    @Test
    public void aFoodWhoseCategoryIsGoneIsStillWeighed() {
        pick("Fruits", "Apple");
        // This copy of the app-wide category list is put back in finally, so later tests in the
        // process keep the real categories.
        List<ICAFFoodCategory> stored = new ArrayList<>(ICAFCommonlyCenter.getInstance().getListFoodCategory());
        ICAFNetworkFoodCategoryQueryResponse categories = new ICAFNetworkFoodCategoryQueryResponse();
        // The server's only category is now Cereals, so Apple's Fruits category is gone.
        categories.setFood_category(List.of(new ICAFFoodCategory("0100", "Cereals", R.drawable.icm_ic_food_category_1)));
        KitchenDataCenter.getInstance().handleFoodCategoryResponse(categories);
        try {
            weigh(150, ICBrineFenUnit.ICBrineFenUnitG);
            assertEquals("150.0", header().valueView.getText().toString());
            assertEquals("Apple", header().nameView.getText().toString());
            // The weight and the food name still show, but the missing category leaves the
            // category text empty.
            assertEquals("", header().categoryView.getText().toString());
        } finally {
            ICAFCommonlyCenter.getInstance().setListFoodCategory(stored);
        }
    }

    /** The library's search field: its search page, with the text typed. */
    static ICAFScaleKitchenFoodAllSearchActivity search(ICAFScaleKitchenFoodCategoryActivity library, String text) {
        click(library.searchView);
        ICAFScaleKitchenFoodAllSearchActivity search = next(ICAFScaleKitchenFoodAllSearchActivity.class);
        search.searchView.setText(text);
        return search;
    }

    @Test
    public void foodsAreFoundByNameInAllLanguages() {
        click(header().plateLayout);
        ICAFScaleKitchenFoodCategoryActivity library = next(ICAFScaleKitchenFoodCategoryActivity.class);
        ICAFScaleKitchenFoodAllSearchActivity search = search(library, "an");
        // Polled until exactly three names contain "an". Banana and Orange are expected first and
        // second.
        awaitTicking("foods with \"an\"", () -> search.foods.size() == 3);
        assertEquals("Banana", search.foods.get(0).getName());
        assertEquals("Orange", search.foods.get(1).getName());

        back();
        LanguageUtils.setLanguage("de");
        ICAFScaleKitchenFoodAllSearchActivity suche = search(library, "ei");
        // In German the matches come from the translations list, not the foods list, and three
        // names containing "ei" are expected.
        awaitTicking("German names with \"ei\"", () -> suche.translations.size() == 3);
        assertEquals("Ei", suche.translations.get(0).getName());
        assertEquals("Rindfleisch, mager", suche.translations.get(2).getName());
        tapRow(suche.recyclerView, "Ei");
        ICAFScaleKitchenFoodSelectActivity select = next(ICAFScaleKitchenFoodSelectActivity.class);
        assertEquals("Ei", select.food.getName());
        // Tapping a German name opens that food with its German name and 143 kcal per 100 g.
        assertEquals(143.0, select.food.getKcal(), 1e-9);
    }

    /** The library's search page lists the foods before anything is typed. */
    @Test
    public void theSearchPageListsFoodsBeforeTyping() {
        click(header().plateLayout);
        ICAFScaleKitchenFoodCategoryActivity library = next(ICAFScaleKitchenFoodCategoryActivity.class);
        click(library.searchView);
        ICAFScaleKitchenFoodAllSearchActivity search = next(ICAFScaleKitchenFoodAllSearchActivity.class);
        awaitTicking("the foods listed", () -> KitchenFlow.rowWith(search.recyclerView, "Apple") != null);
        // The list is filled before anything is typed, because the search field is still empty
        // here.
        assertEquals("", search.searchView.getText().toString());
    }

    @Test
    public void aWeighedFoodIsRecordedToAMeal() throws Exception {
        pick("Fruits", "Apple");
        weigh(150, ICBrineFenUnit.ICBrineFenUnitG);
        save(0, 1);
        ICAFFood apple = today().getMeals().get(0).getFoods().get(0);
        // The first meal position, 0, is stored with type 1.
        assertEquals(1, today().getMeals().get(0).getType());
        // 150 g of apple at 52 kcal per 100 g comes to 78 kcal.
        assertEquals(78.0, apple.getKcal(), 1e-6);
        // The weight is stored as a string with one decimal.
        assertEquals("150.0", apple.getWeight());
        // The sync state is polled until it reaches 0, which is what the test takes as the record
        // being on the server.
        awaitTicking("the record on the server", () -> today().getSyncState() == 0);
    }

    @Test
    public void aRecordIsUpdatedViewedAndDeleted() {
        pick("Fruits", "Apple");
        weigh(150, ICBrineFenUnit.ICBrineFenUnitG);
        save(0, 1);

        // 200 g more of it, recorded to lunch: today's record is updated.
        weigh(200, ICBrineFenUnit.ICBrineFenUnitG);
        save(1, 2);

        // View it from today's trend, then delete it from its detail page's menu.
        ICAFScaleKitchenTrendFragment trend = trend();
        // The row for 200 g of apple, at 52 kcal per 100 g, reads "104.0kcal".
        tapRow(trend.todayFragment.recyclerView, "104.0kcal");
        ICAFScaleKitchenFoodDetailActivity detail = next(ICAFScaleKitchenFoodDetailActivity.class);
        List<String> shown = screen(detail);
        assertTrue(shown.toString(), shown.contains("Apple") && shown.contains("104.0"));
        click(detail.titleBar.getRightIconByScaleHome());
        tapRow(detail.popWindow.recyclerView, detail.getString(R.string.common_delete));
        click(detail.deleteDialog.rightButton);
        // After the delete, one food is left, the first 150 g apple at 78 kcal.
        awaitTicking("the food to go", () -> today() != null && today().getFoodSize() == 1);
        assertEquals(78.0, today().getLatestFood().getKcal(), 1e-6);
    }

    @Test
    public void aRecordIsSharedAsAPicture() {
        pick("Fruits", "Apple");
        weigh(150, ICBrineFenUnit.ICBrineFenUnitG);
        save(0, 1);
        tapRow(trend().todayFragment.recyclerView, "78.0kcal");
        ICAFScaleKitchenFoodDetailActivity detail = next(ICAFScaleKitchenFoodDetailActivity.class);
        click(detail.titleBar.getRightIconByScaleHome());
        tapRow(detail.popWindow.recyclerView, detail.getString(R.string.common_share));
        ICAFScaleKitchenFoodShareActivity share = next(ICAFScaleKitchenFoodShareActivity.class);
        assertTrue(screen(share).contains("Apple"));
        // Gives the share page time to render its picture before the shared intent is checked for
        // a stream.
        idleFor(1000);
        assertTrue(shared().hasExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void trendsShowTodayEachDayAndTheAverage() {
        pick("Fruits", "Apple");
        weigh(150, ICBrineFenUnit.ICBrineFenUnitG);
        save(0, 1);
        pick("Eggs", "Egg");
        weigh(50, ICBrineFenUnit.ICBrineFenUnitG);
        save(0, 2);

        ICAFScaleKitchenTrendFragment trend = trend();
        List<String> today = lines(trend.todayFragment.recyclerView);
        // 150 g of apple at 78 kcal plus 50 g of egg at 71.5 kcal (143 per 100 g) gives today's
        // 149.5.
        assertTrue(today.toString(), today.contains("149.5") && today.contains("Breakfast") && today.contains("Egg"));

        trend.timeHeader.setSelectedMode(1012);
        idle();
        // In mode 1012, the selected day's record is today's record.
        assertEquals(today().getData_id(), trend.everyFragment.selectedRecord.getData_id());
        assertTrue(lines(trend.everyFragment.recyclerView).contains("Apple"));

        trend.timeHeader.setSelectedMode(1013);
        idle();
        // In mode 1013 the average is 149.5, the same as today's total, because the account has
        // only this one day of records.
        assertEquals("149.5", trend.averageFragment.statisticsLayout.kcalItem.valueView.getText().toString());
    }

    /** Any event ends the home's loading (a delayed hide); a delete confirmed right after shows it again. */
    @Test
    public void aLoadingShownRightAfterAHideStaysShown() {
        home.onWindowFocusChanged(true); // on a phone the drawn home has focus, so loading shows at once
        home.showLoading();
        home.hideLoading();
        home.showLoading();
        // Waits until the delayed hide from the first hideLoading has had time to run.
        idleFor(600);
        assertTrue(LoadingToast.isShowing());
    }

    /** A loading left up by two shows and one hide times out; a later show and hide still end it. */
    @Test
    public void aHideAfterALoadingTimedOutDismissesIt() {
        home.onWindowFocusChanged(true);
        home.showLoading();
        home.showLoading();
        home.hideLoading();
        // Waits past the loading's timeout, then checks that a later show and hide pair still
        // closes it.
        idleFor(31000);
        home.showLoading();
        home.hideLoading();
        idleFor(600);
        assertFalse(LoadingToast.isShowing());
    }

    @Test
    public void theUserChoosesWhichNutrientsAreShown() {
        pick("Fruits", "Apple");
        weigh(150, ICBrineFenUnit.ICBrineFenUnitG);
        List<String> before = lines(nutrients());
        assertTrue(before.toString(), before.contains("Vitamin C(mg)"));

        click(nutrients().editIcon);
        ICAFScaleKitchenNutritionCustomSetActivity choose = next(ICAFScaleKitchenNutritionCustomSetActivity.class);
        // The custom-set page's row text lacks the unit, so "(mg)" is stripped before the row is
        // looked up.
        View vitaminC = KitchenFlow.rowWith(choose.showRecycler, "Vitamin C(mg)".replace("(mg)", ""));
        click(vitaminC.findViewById(R.id.iv_scale_weight_index_custom_add_or_remove));
        // Leaving the page with the system back saves the choice. closeFinished then returns to
        // the home.
        choose.onBackPressed();
        closeFinished();

        // The saved nutrient ids no longer include 13. The home card is then polled until it drops
        // the vitamin C line.
        assertFalse(NutritionUtils.getNutritionSettingIds().contains(13));
        awaitTicking("the list without vitamin C", () -> !lines(nutrients()).contains("Vitamin C(mg)"));
        // Only the removed nutrient goes, and the calories line still shows.
        assertTrue(lines(nutrients()).contains("Calories(kcal)"));
    }
}
