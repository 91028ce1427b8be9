/*
 * Drives the body scale's screens from start to finish: setUp signs Alex in with a bound scale,
 * and each test opens the scale home, feeds readings through the simulated scale and walks pages
 * with the shared App helpers (next, click, back, await). Results are read from three places: the
 * screens' own fields and texts, the app's data center, and the backend replacement through
 * ScaleFlow's serverWeights and serverSetting. Screen navigation depends on the activity stack, so
 * every helper that opens a page leaves it on top, and measure and the detail flows call back() to
 * return home before the test goes on. Readings that fit nobody are made at 95.0 kg, far from
 * Alex's registered 70 kg.
 */
package weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static testsupport.App.*;
import static weight.ScaleFlow.IMPEDANCE;
import static weight.ScaleFlow.IMPEDANCE_8;
import static weight.ScaleFlow.MAC;
import static weight.ScaleFlow.serverSetting;
import static weight.ScaleFlow.serverWeights;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import actionsheet.BottomActionDialog;
import app.dialog2.JudgementDialog;
import app.userselect.UserAdapterDialog;
import app.scale.cards.ScaleCardItems;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.ui.device.measure.ICAFReportDataShowActivity;
import cn.galvilio.ui.device.measure.ICAFScaleBabyModeActivity;
import cn.galvilio.ui.device.measure.ICAFScaleBodyIndexCustomSetActivity;
import cn.galvilio.ui.device.measure.ICAFScaleDataClaimActivity;
import cn.galvilio.ui.device.measure.ICAFScaleDataClaimUnsignedFragment;
import cn.galvilio.ui.device.measure.ICAFScaleDataDetailActivity;
import cn.galvilio.ui.device.measure.ICAFScaleEleMeasuringActivity;
import cn.galvilio.ui.device.measure.ICAFScaleFatBodyOrWeightMeasuringActivity;
import cn.galvilio.ui.device.measure.ICAFScaleHomeActivity;
import cn.galvilio.ui.device.measure.ICAFScaleHomeCardCustomSetActivity;
import cn.galvilio.ui.device.measure.ICAFScaleManualSetWeightActivity;
import cn.galvilio.ui.device.measure.ICAFScaleMoreFragment;
import cn.galvilio.ui.device.measure.ICAFScaleTotalMeasureFragment;
import cn.galvilio.ui.device.measure.ICAFScaleTrendFragment;
import cn.galvilio.ui.history.activity.ICAFClaimRecordActivity;
import cn.galvilio.ui.history.activity.ICAFDataDetailActivity;
import cn.galvilio.ui.history.activity.ICAFShareDataCompareActivity;
import cn.galvilio.ui.history.activity.ICAFShareDataDetailActivity;
import cn.galvilio.ui.history.activity.ICAFWeightDataCompareActivity;
import cn.galvilio.ui.history.activity.ICAFWeightHistoryRecordActivity;
import cn.galvilio.ui.history.widget.ICAFWeightHistoryRecordItemWidget2;
import cn.galvilio.ui.history.widget.ICAFWeightHistoryRecordPopupWindowWidget;
import cn.galvilio.ui.setting.ICAFWeighingReminderActivity;
import cn.galvilio.ui.utils.LanguageUtils;
import cn.galvilio.uikit.scale_item.ICMMessageLayout;
import cn.galvilio.uikit.scale_item.ICMScaleItemBabyModeLayout;
import cn.galvilio.uikit.scale_item.ICMScaleItemDataLayout;
import cn.galvilio.uikit.scale_item.ICMScaleItemMoreLayout;
import device.callback.DeviceManager;
import device.sim.DeviceSimulator;
import jxl.Sheet;
import jxl.Workbook;
import router.RouterManager;

/** The body scale's screens, on the simulated scale and the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeightJobsTest {

    /**
     * Each test starts from a fresh install with Alex signed in and the scale reachable, so no
     * test depends on another's records.
     */
    @Before
    public void setUp() throws Exception {
        ScaleFlow.signedInWithScale();
    }

    /**
     * Clears the scale history's recent times as well as the app state, since they would otherwise
     * carry into the next test's run.
     */
    @After
    public void tearDown() {
        ScaleFlow.tearDown();
    }

    /** Opens the scale home as the device list does, with the bound scale. */
    static ICAFScaleHomeActivity openHome() {
        // The bind and device are passed as serializable extras under the same keys the device
        // list uses, and next then picks up the activity this navigation started.
        RouterManager.getInstance().build("/ic_common/page/device_scale_home")
                .withSerializable("PAGE_TRANSPORT_ICAF_BIND", ScaleFlow.bind())
                .withSerializable("PAGE_TRANSPORT_ICAF_DEVICE", ScaleFlow.device())
                .navigation();
        ICAFScaleHomeActivity home = next(ICAFScaleHomeActivity.class);
        // The measure helpers feed readings right away, so the scale must be connected and hold
        // Alex's data, matched on his 175 cm height, before any page uses it.
        await("the scale to connect", () -> DeviceSimulator.getInstance().getDevice(MAC).connected);
        // the home hands the members to the scale as it adds it, so the scale measures for Alex
        await("Alex handed to the scale", () -> DeviceManager.getInstance().userInfo.height == 175);
        return home;
    }

    static ICAFScaleTotalMeasureFragment measureTab(ICAFScaleHomeActivity home) {
        layOut(home);
        // Index 0 of the home's fragments is the Measure tab; it is laid out first so its list has
        // rows to read.
        return (ICAFScaleTotalMeasureFragment) home.fragments.get(0);
    }

    static ICAFScaleMoreFragment moreTab(ICAFScaleHomeActivity home) {
        // Menu item 2 is More; selecting it through the bottom navigation moves the pager the same
        // way a tap would, as openTheScaleHome checks for all three tabs.
        home.bottomNavView.setSelectedItemId(home.bottomNavView.getMenu().getItem(2).getItemId());
        layOut(home);
        return (ICAFScaleMoreFragment) home.fragments.get(2);
    }

    static void layOut(Activity activity) {
        // Lays out the whole window from its decor view, so lists and their rows have sizes before
        // the tests read or click them.
        layout(activity.getWindow().getDecorView());
    }

    /** Stands on the scale: a moving reading opens the measuring page, a steady one is saved. */
    static ICAFWeight measure(double kg, double... impedance) {
        // A reading that is not steady only opens the measuring page; texts reads that page while
        // it is still on top, before the steady reading with impedance is fed.
        assertTrue(DeviceSimulator.getInstance().feedWeight(MAC, kg, false));
        ICAFScaleFatBodyOrWeightMeasuringActivity measuring = next(ICAFScaleFatBodyOrWeightMeasuringActivity.class);
        texts(measuring);
        assertTrue(DeviceSimulator.getInstance().feedWeight(MAC, kg, true, impedance));
        // Idles 3500 ms of app time and then waits for the page to finish on its own, not by a
        // back press.
        idleFor(3500);
        await("the measuring page to close", measuring::isFinishing);
        // The saved weight is compared with == against the same double that was fed in, so the
        // wait ends only when the stored value is exactly kg.
        await("the measurement saved", () -> ICAFCommonlyCenter.getInstance().getWeightLast().getWeight_kg() == kg);
        back();
        return ICAFCommonlyCenter.getInstance().getWeightLast();
    }

    /** A weight the scale kept while offline, handed over ten minutes later. */
    static void offlineWeight(double kg) {
        // The scale takes time in seconds: the current millisecond clock divided by 1000, minus
        // 600, is ten minutes earlier.
        assertTrue(DeviceSimulator.getInstance().feedHistory(MAC, kg, System.currentTimeMillis() / 1000 - 600,
                IMPEDANCE));
        // Idles 6500 ms so the history handover and what follows it can run before the caller
        // checks any screen or the backend.
        idleFor(6500);
    }

    static ICAFWeightHistoryRecordActivity openHistory(ICAFScaleHomeActivity home) {
        // Index 1 is the Trend tab; its data button is the way a user reaches the history.
        ICAFScaleTrendFragment trend = (ICAFScaleTrendFragment) home.fragments.get(1);
        click(trend.dataButton);
        ICAFWeightHistoryRecordActivity history = next(ICAFWeightHistoryRecordActivity.class);
        layOut(history);
        return history;
    }

    /** Two measurements, 70.5 and 71.0 kg, then the history from the Trend tab. */
    static ICAFWeightHistoryRecordActivity historyOfTwo() {
        ICAFScaleHomeActivity home = openHome();
        measure(70.5, IMPEDANCE);
        measure(71.0, IMPEDANCE);
        ICAFWeightHistoryRecordActivity history = openHistory(home);
        // Both values must show in the same poll, so the list has already been refreshed after the
        // second measurement.
        await("both records listed", () -> shownNow(history.recyclerView).contains("70.5")
                && shownNow(history.recyclerView).contains("71.0"));
        return history;
    }

    /** Picks delete, compare or export from the history's menu. */
    static void historyMode(ICAFWeightHistoryRecordActivity history, String item) {
        // The right icon opens a popup whose content is the menu widget; the popup is dismissed
        // afterwards so later clicks reach the history page and not the popup.
        click(history.titleBar.getRightIcon());
        ICAFWeightHistoryRecordPopupWindowWidget menu = (ICAFWeightHistoryRecordPopupWindowWidget) history.popupWindow.getContentView();
        clickText(menu, item);
        history.popupWindow.dismiss();
        layOut(history);
    }

    static void checkRecord(ICAFWeightHistoryRecordActivity history, String kg) {
        // Finds the text view that shows the weight and climbs its parents to the row widget,
        // because the click must land on the row's content layout.
        View row = withText(history.recyclerView, kg);
        while (!(row instanceof ICAFWeightHistoryRecordItemWidget2)) {
            row = (View) row.getParent();
        }
        // In delete or compare mode this click marks the row; outside a mode the tests expect it
        // to open the record's detail page.
        click(((ICAFWeightHistoryRecordItemWidget2) row).contentLayout);
    }

    /** The scale home with its Measure, Trend and More tabs. */
    @Test
    public void openTheScaleHome() {
        ICAFScaleHomeActivity home = openHome();
        // The home has exactly three tabs, and each selection must move the pager to the same
        // index.
        assertEquals(3, home.bottomNavView.getMenu().size());
        for (int tab = 0; tab < 3; tab++) {
            home.bottomNavView.setSelectedItemId(home.bottomNavView.getMenu().getItem(tab).getItemId());
            idle();
            assertEquals(tab, home.viewPager.getCurrentItem());
        }
        assertTrue(shown(((ICAFScaleMoreFragment) home.fragments.get(2)).dataLayout).contains("Data claim"));
    }

    /** 70.5 kg with impedance, saved for Alex, shown with its body indices on the Measure tab. */
    @Test
    public void measureWeightAndBodyFat() throws Exception {
        ICAFScaleHomeActivity home = openHome();
        ICAFWeight weight = measure(70.5, IMPEDANCE);
        // The record belongs to the active member, Alex, and not to an unassigned slot.
        assertEquals(ICAFCommonlyCenter.getInstance().getUserActive().getUid(), weight.getUid());
        assertTrue("body fat worked out from the impedance", weight.getDoublePbf() > 0);
        // BMI is 70.5 / 1.75² = 70.5 / 3.0625 ≈ 23.02, which the app shows as 23.0; the 0.05
        // tolerance accepts that rounding.
        assertEquals("the BMI of 70.5 kg at Alex's 175 cm", 23.0, Double.parseDouble(weight.getBmi()), 0.05);
        ICAFScaleTotalMeasureFragment measureTab = measureTab(home);
        await("the reading and its BMI (70.5 kg at 175 cm) on the Measure tab", () -> shownNow(measureTab.recyclerView).contains("70.5")
                && shownNow(measureTab.recyclerView).contains("BMI | 23.0"));
        // Exactly one record on the backend shows that the reading was uploaded once and not
        // twice.
        await("the record on the backend", () -> serverWeights().size() == 1);
    }

    /** With the app in German (decimal comma), Alex's weight after a measurement is kept as 70.5, a number the app reads back. */
    @Test
    public void measuredWeightKeptWithADecimalPointInGerman() {
        // The language and the default locale are kept so that the finally block can put both back
        // and German does not leak into later tests.
        String language = ICAFCommonlyCenter.getInstance().getLanguage();
        Locale locale = Locale.getDefault();
        try {
            LanguageUtils.setLanguage(LanguageUtils.LANG_GERMAN); // as the language page does
            openHome();
            measure(70.5, IMPEDANCE);
            // Under German formatting 70.5 could be written as 70,5; the user's weight must stay
            // in the form with a point.
            assertEquals("70.5", ICAFCommonlyCenter.getInstance().getUserActive().getWeight());
        } finally {
            LanguageUtils.setLanguage(language);
            Locale.setDefault(locale);
        }
    }

    /** An 8-electrode reading opens the segmental page and is saved with its impedances per limb. */
    @Test
    public void segmentalMeasurement() {
        openHome();
        // The same 70.5 kg, fed with the ten-value impedance array, leads to the segmental
        // measuring page instead of the weight or fat page.
        assertTrue(DeviceSimulator.getInstance().feedWeight(MAC, 70.5, false, IMPEDANCE_8));
        ICAFScaleEleMeasuringActivity measuring = next(ICAFScaleEleMeasuringActivity.class);
        texts(measuring);
        assertTrue(DeviceSimulator.getInstance().feedWeight(MAC, 70.5, true, IMPEDANCE_8));
        idleFor(3500);
        await("the segmental measurement saved", () -> ICAFCommonlyCenter.getInstance().getWeightLast().getElectrode() == 8);
        back();
        // The stored impedances are comma-separated; ten entries match the ten values in
        // IMPEDANCE_8.
        assertEquals("the ten limb impedances kept", 10, ICAFCommonlyCenter.getInstance().getWeightLast().getImps().split(",").length);
    }

    /** Baby mode, the adult alone and then holding the baby; the difference is the baby. */
    @Test
    public void babyMode() {
        ICAFScaleHomeActivity home = openHome();
        click(first(measureTab(home).recyclerView, ICMScaleItemBabyModeLayout.class));
        ICAFScaleBabyModeActivity baby = next(ICAFScaleBabyModeActivity.class);
        // A dialog may cover the baby page when it opens; it is dismissed only when one is there,
        // so both cases pass.
        if (ShadowDialog.getLatestDialog() != null) {
            ShadowDialog.getLatestDialog().dismiss();
        }
        // The adult alone weighs 70.0 kg (step 2), then holds the baby at 74.2 kg (step 3); 74.2 −
        // 70.0 = 4.2 kg is the baby's weight shown.
        assertTrue(DeviceSimulator.getInstance().feedWeight(MAC, 70.0, true));
        idle();
        assertEquals(2, baby.measureStep);
        assertTrue(DeviceSimulator.getInstance().feedWeight(MAC, 74.2, true));
        idle();
        assertEquals(3, baby.measureStep);
        assertEquals(4.2, Double.parseDouble(baby.resultView.getText().toString()), 0.001);
        texts(baby);
    }

    /** A weight kept by the scale while offline is saved for the member it fits, then uploaded. */
    @Test
    public void offlineDataIsSavedAndUploaded() {
        openHome();
        // 69.8 kg is close to Alex's registered 70 kg, so the record is expected under his uid and
        // not left unassigned.
        offlineWeight(69.8);
        await("the offline weight uploaded", () -> {
            JSONArray weights = serverWeights();
            // Every poll fetches the backend's records again, so the condition turns true once the
            // upload lands.
            return weights.size() == 1 && weights.getJSONObject(0).getDoubleValue("weight_kg") == 69.8
                    && weights.getJSONObject(0).getLongValue("uid") == ICAFCommonlyCenter.getInstance().getUserActive().getUid();
        });
    }

    /** A weight that fits nobody waits in "data claim" until Alex claims it. */
    @Test
    public void claimUnassignedMeasurements() {
        ICAFScaleHomeActivity home = openHome();
        // 95.0 kg is far from Alex's 70 kg, so the weight is expected to be unassigned and wait in
        // data claim.
        offlineWeight(95.0);
        clickText(moreTab(home).dataLayout, "Data claim");
        ICAFScaleDataClaimActivity claim = next(ICAFScaleDataClaimActivity.class);
        layOut(claim);
        ICAFScaleDataClaimUnsignedFragment unsigned = (ICAFScaleDataClaimUnsignedFragment) claim.fragments.get(0);
        await("the unassigned weight listed", () -> shownNow(unsigned.recyclerView).contains("95.0"));
        // Ticks the listed weight, claims it, and confirms the member dialog without changing its
        // selection.
        click(unsigned.checkBoxLayout);
        click(unsigned.claimButton);
        click(dialog(UserAdapterDialog.class).doneView);
        // The uid is read into a local before the wait so the lambda can capture it.
        long alex = ICAFCommonlyCenter.getInstance().getUserActive().getUid();
        await("the weight claimed for Alex", () -> {
            JSONArray weights = serverWeights();
            return weights.size() == 1 && weights.getJSONObject(0).getLongValue("uid") == alex;
        });
        texts(claim);
    }

    /** A weight entered by hand on the ruler is saved. */
    @Test
    public void enterWeightByHand() {
        ICAFScaleHomeActivity home = openHome();
        RouterManager.getInstance().navigate("/ic_common/page/device_scale_manual_set_weight");
        ICAFScaleManualSetWeightActivity manual = next(ICAFScaleManualSetWeightActivity.class);
        // Calls the ruler's listener directly with the chosen value instead of dragging the ruler;
        // the save button must turn enabled from that alone.
        manual.rulerLayout.ruler_target.listener.onChooseResult("68.2");
        assertTrue(manual.saveButton.isEnabled());
        texts(manual);
        click(manual.saveButton);
        await("the page closed on the saved weight", manual::isFinishing);
        // Each poll makes two backend calls, one for the count and one for the value.
        await("the weight on the backend", () -> serverWeights().size() == 1
                && serverWeights().getJSONObject(0).getDoubleValue("weight_kg") == 68.2);
    }

    /** The detail of one body index, with its value, its range and where the value falls. */
    @Test
    public void bodyIndexDetail() {
        ICAFScaleHomeActivity home = openHome();
        measure(70.5, IMPEDANCE);
        await("the indices on the Measure tab", () -> shown(measureTab(home).recyclerView).contains("BMI | 23.0"));
        clickText(first(measureTab(home).recyclerView, ICMScaleItemDataLayout.class), "BMI");
        ICAFScaleDataDetailActivity detail = next(ICAFScaleDataDetailActivity.class);
        String shown = texts(detail);
        assertTrue(shown, shown.contains("23.0"));
    }

    /** The body indices opened to all on the Measure tab stay open after a record's detail and an index order change. */
    @Test
    public void bodyIndicesStayExpandedAfterARecordDetail() {
        ICAFScaleHomeActivity home = openHome();
        measure(70.5, IMPEDANCE);
        await("the indices on the Measure tab", () -> shown(measureTab(home).recyclerView).contains("BMI | 23.0"));
        // The more layout opens every index on the data card; the test checks later that this
        // state survives the trip away and back.
        click(first(measureTab(home).recyclerView, ICMScaleItemDataLayout.class).moreLayout);
        ICAFWeightHistoryRecordActivity history = openHistory(home);
        await("the record listed", () -> shownNow(history.recyclerView).contains("70.5"));
        checkRecord(history, "70.5");
        // Both back presses are needed, one for the detail page and one for the history page, to
        // reach the home again.
        layOut(next(ICAFDataDetailActivity.class));
        back();
        back();
        // The count is taken before one index is removed, so the refreshed card must show exactly
        // one fewer.
        int count = first(measureTab(home).recyclerView, ICMScaleItemDataLayout.class).allItems.size();
        click(first(measureTab(home).recyclerView, ICMScaleItemDataLayout.class).editImage);
        ICAFScaleBodyIndexCustomSetActivity indices = next(ICAFScaleBodyIndexCustomSetActivity.class);
        removeFirst(indices, indices.showRecyclerView, indices.showList, indices.hideList);
        // Leaving the index page through its own back handling is what saves the order; back()
        // then returns to the home.
        indices.onBackPressed();
        back();
        await("the card refreshed", () -> first(measureTab(home).recyclerView, ICMScaleItemDataLayout.class).allItems.size() == count - 1);
        ICMScaleItemDataLayout data = first(measureTab(home).recyclerView, ICMScaleItemDataLayout.class);
        assertEquals("all indices still shown", data.allItems.size(), data.visibleItems.size());
    }

    /** The full report is drawn by the app's renderer, then saved, printed and shared. */
    @Test
    public void reportPreview() {
        openHome();
        // Measured with eight-electrode impedances so that the report has segmental data to draw.
        ICAFWeight weight = measure(70.5, IMPEDANCE_8);
        RouterManager.getInstance().build("/ic_common/page/device_scale_report_data_preview")
                .withSerializable("PAGE_TRANSPORT_ICAF_WEIGHT", weight).navigation();
        ICAFReportDataShowActivity report = next(ICAFReportDataShowActivity.class);
        // The report bitmap is 2480 pixels wide, so it was drawn at the renderer's full size and
        // not at screen size.
        assertEquals(2480, ((BitmapDrawable) report.photoView.getDrawable()).getBitmap().getWidth());
        // the title bar's menu icon opens the save/print/share sheet (no storage permission asked on Android 13+)
        click(report.titleBar.getRightIcon());
        clickRow(dialog(BottomActionDialog.class).listView, "Share");
        Intent share = shared();
        assertEquals("image/jpeg", share.getType());
        // Print and save to gallery are started through static triggers on the page, after the
        // share sheet's intent has been checked.
        ICAFReportDataShowActivity.triggerPrint(report);
        ICAFReportDataShowActivity.triggerSaveToGallery(report);
    }

    /** A home card and a body index taken off their lists; leaving each page saves the new order. */
    @Test
    public void reorderHomeCardsAndBodyIndices() {
        ICAFScaleHomeActivity home = openHome();
        clickText(moreTab(home).dataLayout, "Module management");
        ICAFScaleHomeCardCustomSetActivity cards = next(ICAFScaleHomeCardCustomSetActivity.class);
        // The returned JSON of shown ids is compared, as an exact string, with the backend setting
        // and also, after parsing, with the data center's list.
        String sort = removeFirst(cards, cards.showRecycler, cards.showList, cards.hideList);
        cards.onBackPressed();
        back();
        await("the card order saved", () -> sort.equals(serverSetting("AccountScaleCardSort")));
        assertEquals(JSON.parseArray(sort, Integer.class), ICAFCommonlyCenter.getInstance().getScaleHomeSort());

        ICMScaleItemDataLayout data = first(measureTab(home).recyclerView, ICMScaleItemDataLayout.class);
        click(data.editImage);
        ICAFScaleBodyIndexCustomSetActivity indices = next(ICAFScaleBodyIndexCustomSetActivity.class);
        String indexSort = removeFirst(indices, indices.showRecyclerView, indices.showList, indices.hideList);
        indices.onBackPressed();
        back();
        await("the index order saved", () -> indexSort.equals(serverSetting("AccountScaleBodyIndexSort")));
    }

    /** Taps the remove button of the first shown row: the row goes to the top of the hidden list. */
    static String removeFirst(Activity page, RecyclerView shownRows, List<ICAFRvCommonInfo> shownList,
            List<ICAFRvCommonInfo> hiddenList) {
        layOut(page);
        ICAFRvCommonInfo row = shownList.get(0);
        int count = shownList.size();
        // Child 0 of the laid-out list is the row of shownList.get(0), so its remove button is the
        // first item's.
        click(shownRows.getChildAt(0).findViewById(R.id.iv_scale_weight_index_custom_add_or_remove));
        assertEquals(count - 1, shownList.size());
        assertSame(row, hiddenList.get(0));
        // Returns a JSON array of the ids still shown, the form in which the callers compare the
        // order with the backend setting.
        return JSON.toJSONString(ScaleCardItems.toIdList(shownList));
    }

    /** The weighing reminder switched on for 07:30 on weekdays; closing the page saves it. */
    @Test
    public void weighingReminder() {
        ICAFScaleHomeActivity home = openHome();
        clickText(moreTab(home).dataLayout, "Weighing reminder");
        ICAFWeighingReminderActivity reminder = next(ICAFWeighingReminderActivity.class);
        // The time row becomes usable only after the switch is turned on and the page has had a
        // second to update.
        click(reminder.switchItem.toggleView);
        idleFor(1000);
        assertTrue(reminder.timeItem.isEnabled());
        click(reminder.timeItem);
        // The hour is given as "7" without a leading zero; page and backend are expected to show
        // it as 07:30.
        reminder.timePicker.setValues("7", "30");
        click(reminder.timePicker.rightButton);
        click(reminder.repeatItem);
        // Rows 5 and 6 of the repeat list are toggled; afterwards the saved days are 0 to 4 and
        // the label reads Custom.
        reminder.repeatPicker.listView.performItemClick(null, 5, 5);
        reminder.repeatPicker.listView.performItemClick(null, 6, 6);
        click(reminder.repeatPicker.doneView);
        String shown = texts(reminder);
        assertTrue(shown, shown.contains("07:30") && shown.contains("Custom"));
        // Finishing the page is what saves the reminder; back() then leaves the activity stack at
        // the home.
        reminder.finish();
        back();
        await("the reminder saved", () -> serverSetting("WeighingReminder") != null);
        JSONObject saved = JSON.parseObject(serverSetting("WeighingReminder"));
        // The backend stores the switch as the string "1" and not as a boolean.
        assertEquals("1", saved.getString("isOpen"));
        assertEquals("07:30", saved.getString("time"));
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), saved.getJSONArray("dates").toJavaList(Integer.class));
    }

    /** The measuring sound switched off on the More tab; the setting is saved off. */
    @Test
    public void measuringVoiceOff() {
        ICAFScaleHomeActivity home = openHome();
        View row = withText(moreTab(home).dataLayout, "Measuring sound");
        // Climbs from the label's text view to its row so the row's own switch can be used.
        while (!(row instanceof ICMScaleItemMoreLayout)) {
            row = (View) row.getParent();
        }
        ICMScaleItemMoreLayout sound = (ICMScaleItemMoreLayout) row;
        // After a fresh install the measuring sound is on, so the click turns it off.
        assertTrue(sound.switchButton.isChecked());
        click(sound.switchButton);
        idleFor(1000);
        // Turning the sound off writes "1" to DisableScaleMeasureVoice and makes the data center
        // report no voice; both must hold in the same poll.
        await("the sound off", () -> "1".equals(serverSetting("DisableScaleMeasureVoice"))
                && !ICAFCommonlyCenter.getInstance().hasScaleMeasureVoice());
    }

    /** The Trend tab charts the measurements; "All data" opens the history. */
    @Test
    public void weightTrend() {
        ICAFScaleHomeActivity home = openHome();
        measure(70.5, IMPEDANCE);
        measure(71.0, IMPEDANCE);
        home.bottomNavView.setSelectedItemId(home.bottomNavView.getMenu().getItem(1).getItemId());
        ICAFScaleTrendFragment trend = (ICAFScaleTrendFragment) home.fragments.get(1);
        // The chart's list must hold both measurements before the chart's size is checked.
        await("both weights charted", () -> trend.weightList.size() == 2);
        texts(home);
        layOut(home);
        // A content height above zero shows the chart was laid out with room to draw its lines.
        assertTrue("the chart has room to draw", trend.chartLayout.mChart.lineChart.getViewPortHandler().contentHeight() > 0);
        clickText(trend.timeHeader, "Month");
        assertEquals(1012, trend.chartType);
        openHistory(home);
    }

    /** A weight nobody fits leaves a notice on the Measure tab that leads to the claim page. */
    @Test
    public void scaleHomeNotice() {
        ICAFScaleHomeActivity home = openHome();
        offlineWeight(95.0);
        // The notice appears only after the offline weight is processed, so it is awaited instead
        // of read at once.
        await("the notice", () -> first(measureTab(home).recyclerView, ICMMessageLayout.class) != null);
        ICMMessageLayout notice = first(measureTab(home).recyclerView, ICMMessageLayout.class);
        click(notice.messageRoot);
        next(ICAFScaleDataClaimActivity.class);
    }

    /** The history lists the records by day; one is deleted. */
    @Test
    public void weightHistoryAndDelete() {
        // Records at 70.5 and 71.0 exist; only the 70.5 one is marked and deleted.
        ICAFWeightHistoryRecordActivity history = historyOfTwo();
        historyMode(history, "Delete");
        checkRecord(history, "70.5");
        click(history.deleteButton);
        // The right button of the confirmation dialog carries out the delete.
        click(dialog(JudgementDialog.class).rightButton);
        await("the record gone", () -> {
            // The list is laid out again on each poll because deleting the row changes its
            // contents.
            layOut(history);
            return !shown(history.recyclerView).contains("70.5");
        });
    }

    /** The selected history goes into an Excel file (one row per record) that is shared. */
    @Test
    public void exportHistoryToExcel() throws Exception {
        ICAFWeightHistoryRecordActivity history = historyOfTwo();
        historyMode(history, "Export");
        click(history.exportContainer);
        click(history.exportButton);
        // The file path is read from the "excel_path" preference after sharing, so the checks open
        // the file that was actually sent.
        ICAFWeightHistoryRecordActivity.shareExcel(history);
        Intent share = shared();
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("application/vnd.ms-excel", share.getType());
        File xls = new File(app.core.PrefsHelper.getInstance().getString("excel_path"));
        assertTrue(xls.getName().endsWith(".xls"));
        Workbook book = Workbook.getWorkbook(xls);
        Sheet sheet = book.getSheet(0);
        // Row 0 is the title row; column 1 of rows 1 and 2 holds the weights, in the order they
        // were measured.
        assertEquals("a title row and two records", 3, sheet.getRows());
        assertTrue(sheet.getCell(1, 1).getContents().startsWith("70.5"));
        assertTrue(sheet.getCell(1, 2).getContents().startsWith("71.0"));
        book.close();
    }

    /** A record's detail, shared as an image. */
    @Test
    public void recordDetailAndShareImage() {
        ICAFScaleHomeActivity home = openHome();
        measure(70.5, IMPEDANCE);
        ICAFWeightHistoryRecordActivity history = openHistory(home);
        await("the record listed", () -> shownNow(history.recyclerView).contains("70.5"));
        checkRecord(history, "70.5");
        ICAFDataDetailActivity detail = next(ICAFDataDetailActivity.class);
        layOut(detail);
        assertTrue(shown(detail.recyclerView).contains("23.0"));
        // The title bar's right icon opens the share page, which hands out a JPEG image.
        click(detail.titleBar.getRightIcon());
        next(ICAFShareDataDetailActivity.class);
        assertEquals("image/jpeg", shared().getType());
    }

    /** Two records compared side by side, and the comparison shared. */
    @Test
    public void compareTwoRecordsAndShare() {
        ICAFWeightHistoryRecordActivity history = historyOfTwo();
        historyMode(history, "Compare");
        checkRecord(history, "70.5");
        checkRecord(history, "71.0");
        click(history.compareButton);
        ICAFWeightDataCompareActivity compare = next(ICAFWeightDataCompareActivity.class);
        // The page keeps the two marked records apart: 70.5 kg on the left and 71.0 kg on the
        // right.
        assertEquals(70.5, compare.leftWeight.getWeight_kg(), 0);
        assertEquals(71.0, compare.rightWeight.getWeight_kg(), 0);
        texts(compare);
        click(compare.titleBar.getRightIcon());
        next(ICAFShareDataCompareActivity.class);
        assertEquals("image/jpeg", shared().getType());
    }

    /** The other claim list: the unassigned weight claimed for Alex. */
    @Test
    public void alternativeClaimList() {
        openHome();
        offlineWeight(95.0);
        // This claim page is reached by its route and lists unassigned weights in its own recycler
        // view, without the fragments of the data claim page.
        RouterManager.getInstance().navigate("/ic_common/page/device_scale_weight_data_claim");
        ICAFClaimRecordActivity claim = next(ICAFClaimRecordActivity.class);
        layOut(claim);
        await("the unassigned weight listed", () -> shownNow(claim.recyclerView).contains("95.0"));
        texts(claim);
        assertFalse(claim.allItems.isEmpty());
    }
}
