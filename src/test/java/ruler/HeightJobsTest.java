/*
 * Drives the height ruler's screens from a signed-in app: each test opens the ruler's home from
 * the Health tab's card, has the simulated ruler connect and send a stable length, saves it and
 * follows the flow through analysis, the home's chart, manual entry, claiming of unassigned
 * readings, history, export, deletion, compare, share and the growth standard's table. Saved
 * heights are checked through ICAFCommonlyCenter, where lengths are stored as hundredths of a
 * centimetre. connected() and measure() are shared by all the tests, and history() opens the
 * record list from whichever screen is passed to it. Waits use awaitTicking wherever the app
 * answers in the background.
 */
package ruler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ruler.RulerFlow.*;
import static testsupport.App.*;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.api.HeightApi;
import app.model.RulerData;
import app.userselect.UserAdapterDialog;
import cn.galvilio.ajidohealth.MainActivity;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.ui.ruler_height.ICAFHeightManualSetActivity;
import cn.galvilio.ui.ruler_height.ICAFRulerHeightHomeActivity;
import cn.galvilio.ui.ruler_height.ICAFRulerLorriLixSourceActivity;
import cn.galvilio.ui.ruler_height.claim.ICAFHeightClaimGroupItemWidget;
import cn.galvilio.ui.ruler_height.claim.ICAFHeightDataClaimActivity;
import cn.galvilio.ui.ruler_height.history.ICAFHeightDataCompareActivity;
import cn.galvilio.ui.ruler_height.history.ICAFHeightDataCompareShareActivity;
import cn.galvilio.ui.ruler_height.history.ICAFHeightDataShareActivity;
import cn.galvilio.ui.ruler_height.history.ICAFHeightDetailActivity;
import cn.galvilio.ui.ruler_height.history.ICAFHeightHistoryActivity;
import cn.galvilio.ui.utils.scale_page.chart_data.views.ICAFLineChart;
import cn.galvilio.uikit.rulser_height.ICMHeightAnalysisLayout;
import cn.galvilio.uikit.rulser_height.ICMHeightChartLayout;
import cn.galvilio.uikit.scale_item.ICMConnectStatusLayout;
import device.callback.DeviceManager;
import device.sim.DeviceSimulator;
import jxl.Sheet;
import testsupport.App;

/** The height ruler's screens, from the app's start, on the simulated ruler and the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class HeightJobsTest {
    /**
     * The ruler's address; sign-in, switch-on, every feedRuler call and the claim test's device
     * lookup all use it.
     */
    static final String MAC = "C8:00:00:00:02:02";
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The 2 matches the device kind passed to switchOn in connected().
        main = signedInWithRuler(MAC, 2);
    }

    @After
    public void tearDown() {
        App.tearDown();
    }

    /** The Health tab's height card opens the ruler's home; the user switches the ruler on. */
    ICAFRulerHeightHomeActivity home() {
        // Card index 4 on the Health tab is the height card; the girth card is index 2.
        return connected(tapHealthCard(main, 4, ICAFRulerHeightHomeActivity.class));
    }

    static ICAFRulerHeightHomeActivity connected(ICAFRulerHeightHomeActivity home) {
        switchOn(MAC, 2);
        // Waits for status 1006, the value this wait treats as connected, since readings are only
        // taken afterwards.
        awaitTicking("the ruler to connect", () -> home.rulerFragment.connectStatus == 1006);
        ICMConnectStatusLayout status = home.rulerFragment.adapter.measuringLayout.connectStatusLayout;
        // The status row may show only one message: the connecting text visible and the error text
        // hidden.
        assertTrue("one status at a time", status.connectText.isShown() && !status.errorText.isShown());
        return home;
    }

    /** A stable reading from the ruler, saved with the home's Save button. */
    static void measure(ICAFRulerHeightHomeActivity home, double cm) {
        // The count before the reading lets the wait after Save look for exactly one new record.
        int before = ICAFCommonlyCenter.getInstance().getListAllHeightData().size();
        // The trailing true asks for a stable reading in length mode; a false result, such as an
        // unknown address, fails at once.
        assertTrue(DeviceSimulator.getInstance().feedRuler(MAC, cm, null, ICConstant.ICRulerMeasureMode.ICRulerMeasureModeLength, true));
        // The home holds the reading as pending until it is saved, so a non-null pending height
        // means the reading arrived.
        awaitTicking("the reading on screen", () -> home.getPendingHeight() != null);
        // String.valueOf gives "132.5" for 132.5 and "128.0" for 128.0, the form the home shows.
        assertTrue(texts(home).contains(String.valueOf(cm)));
        click(home.rulerFragment.adapter.measuringLayout.saveButton);
        awaitTicking("the saved height", () -> ICAFCommonlyCenter.getInstance().getListAllHeightData().size() == before + 1);
    }

    static ICMHeightAnalysisLayout analysisShowing(ICAFRulerHeightHomeActivity home, String ageText) {
        // The analysis layout may be built before it has the age, so the wait holds until the age
        // text matches, such as "10 : 0" for ten years and zero months.
        awaitTicking("the analysis", () -> home.rulerFragment.adapter.analysisLayout != null
                && ageText.equals(home.rulerFragment.adapter.analysisLayout.ageMonthView.getText().toString()));
        return home.rulerFragment.adapter.analysisLayout;
    }

    /** The history from the home's chart ("All data"). */
    static ICAFHeightHistoryActivity history(Activity home) {
        // Works from any screen with an "All data" label, not only the home.
        clickText(home, "All data");
        ICAFHeightHistoryActivity history = next(ICAFHeightHistoryActivity.class);
        awaitTicking("the records", () -> !history.heights.isEmpty());
        return history;
    }

    /** The same with the ruler switched on before the Health tab's card is tapped. */
    @Test
    public void homeOpenedWithTheRulerOn() {
        openedWithRulerOn(main, MAC, 2, 4, ICAFRulerHeightHomeActivity.class,
                home -> home.rulerFragment.adapter == null ? null : home.rulerFragment.adapter.measuringLayout.connectStatusLayout);
    }

    /** With Bluetooth switched off the home offers only its tap-to-reconnect row; with Bluetooth back on, a
     *  tap there reconnects, and a stable 132.5 cm for the 10-year-old, saved, is analysed against the standard. */
    @Test
    public void measureWithTheRuler() {
        ICAFRulerHeightHomeActivity home = tapHealthCard(main, 4, ICAFRulerHeightHomeActivity.class);
        // Robolectric's shadow switches the adapter off, and the state-change broadcast tells the
        // app's receivers about it.
        BluetoothAdapter bluetooth = ((BluetoothManager) main.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(bluetooth).setEnabled(false);
        main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        ICMConnectStatusLayout status = home.rulerFragment.adapter.measuringLayout.connectStatusLayout;
        // A layout pass gives the error container a real height to check.
        layout(status.getRootView());
        assertTrue("the reconnect row alone", status.errorContainer.getHeight() > 0 && !status.connectText.isShown());
        // Bluetooth is switched back on before the tap, so the reconnect attempt can start and
        // shows the connecting text instead of the error.
        shadowOf(bluetooth).setEnabled(true);
        click(status.errorContainer);
        assertTrue("the tap reconnects", status.connectText.isShown() && !status.errorText.isShown());
        connected(home);
        measure(home, 132.5);
        ICMHeightAnalysisLayout analysis = analysisShowing(home, "10 : 0");
        String shown = texts(home);
        // 132.5 cm is stored as 13250 hundredths.
        assertEquals(13250, ICAFCommonlyCenter.getInstance().getActiveUserHeightLast().getDistance());
        // The fourth of the analysis' standard-deviation values is 137.8 for a 10-year-old; 131.4
        // is also expected in the shown text.
        assertEquals("137.8", analysis.sdValueViews.get(3).getText().toString());
        assertTrue(shown.contains("131.4") && shown.contains("137.8"));
        layout(home.getWindow().getDecorView());
        // The first line chart in the home's window must have a content height above zero after
        // layout.
        assertTrue("the chart has room to draw", first(home.getWindow().getDecorView(), ICAFLineChart.class)
                .getViewPortHandler().contentHeight() > 0);
    }

    /** Two days on the home's chart: the previous arrow steps the highlight to the earlier day, the next arrow back. */
    @Test
    public void chartArrowsStepThroughTheDays() {
        ICAFRulerHeightHomeActivity home = home();
        measure(home, 128.0);
        // Backend requests from the first save finish before the record is changed.
        awaitRequests();
        ICAFHeight first = ICAFCommonlyCenter.getInstance().getListAllHeightData().get(0);
        // Measure times are in seconds, so 86400 moves the first reading one day back and the two
        // readings fall on different days.
        first.setMeasure_time(first.getMeasure_time() - 86400);
        HeightApi.getInstance().saveHeightLocal(first);
        measure(home, 132.5);
        layout(home.getWindow().getDecorView());
        ICMHeightChartLayout chart = home.rulerFragment.adapter.chartDataLayout.chartLayout;
        // Each day gives one chart entry, so two entries mean both days are drawn.
        awaitTicking("two days on the chart", () -> chart.chartView.chartController.entries.size() == 2);
        click(chart.previousButton);
        // After one tap on the previous arrow, the highlighted x is kept as the reference.
        float last = chart.chartView.lineChart.getHighlighted()[0].getX();
        click(chart.previousButton);
        // A second tap must move the highlight to a smaller x, the earlier day, and next must
        // return to exactly the same x.
        assertTrue("the earlier day", chart.chartView.lineChart.getHighlighted()[0].getX() < last);
        click(chart.nextButton);
        assertEquals(last, chart.chartView.lineChart.getHighlighted()[0].getX(), 0);
    }

    /** The edit button opens the manual page; the ruler dragged to 128.0 cm is saved. */
    @Test
    public void enterAHeightByHand() {
        ICAFRulerHeightHomeActivity home = home();
        click(home.rulerFragment.adapter.measuringLayout.editImage);
        ICAFHeightManualSetActivity manual = next(ICAFHeightManualSetActivity.class);
        // Save stays disabled until the ruler has been moved.
        assertFalse(manual.saveButton.isEnabled());
        drag(manual.rulerLayout.rulerLayout.rulerView, 128.0f);
        assertEquals("128.0", manual.rulerLayout.valueText.getText().toString());
        click(manual.saveButton);
        // The manual page closes itself after saving; back() then returns to the home.
        awaitTicking("the manual page to close after the save", manual::isFinishing);
        back();
        // The home should then show 128.0 cm as the user's latest height, stored as 12800.
        awaitTicking("the home to show it", () -> ICAFCommonlyCenter.getInstance().getActiveUserHeightLast() != null
                && ICAFCommonlyCenter.getInstance().getActiveUserHeightLast().getDistance() == 12800);
        analysisShowing(home, "10 : 0");
        assertTrue(texts(home).contains("128.0"));
    }

    /** Readings the ruler stored while away belong to nobody; they are claimed for Sam. */
    @Test
    public void claimUnassignedHeights() {
        ICAFRulerHeightHomeActivity home = home();
        for (double cm : new double[]{120.0, 121.5}) {
            // Each reading is built by hand and handed straight to the device delegates as if it
            // came from the ruler, with a time one day ago in seconds.
            RulerData data = new RulerData();
            data.setStabilized(true);
            data.setTime(System.currentTimeMillis() / 1000 - 86400);
            // 120.0 cm gives 12000 hundredths and 47.2 in (120 / 2.54 = 47.24, kept to one
            // decimal); 121.5 cm gives 12150 and 47.8 in.
            data.distance = (int) Math.round(cm * 100);
            data.distanceCm = cm;
            data.distanceIn = Math.round(cm / 2.54 * 10) / 10.0;
            data.precisionCm = 1;
            data.precisionIn = 1;
            // The simulated device's handle ties each reading to the connected ruler.
            DeviceManager.getInstance().notifyDelegate(d -> d.onMeasureDataReceived(DeviceSimulator.getInstance().getDevice(MAC).handle, data));
        }
        // Readings that arrive without an owner end up in the height message list, which the claim
        // page shows.
        awaitTicking("the unclaimed readings", () -> ICAFCommonlyCenter.getInstance().getListHeightMessage().size() > 0);
        // The second bottom-bar item holds the "Data claim" entry.
        home.bottomNavView.setSelectedItemId(home.bottomNavView.getMenu().getItem(1).getItemId());
        clickText(home, "Data claim");
        ICAFHeightDataClaimActivity claim = next(ICAFHeightDataClaimActivity.class);
        // Both readings share a day, so the page lists them as two items under one group.
        awaitTicking("the list", () -> claim.allItems.size() == 2);
        assertTrue(texts(claim).contains("121.5"));
        // After the select-all box, the test expects the first tap on the day's group row to leave
        // nothing checked and the second to check both readings.
        click(claim.checkBoxLayout);
        ICAFHeightClaimGroupItemWidget day = first(claim.recyclerView, ICAFHeightClaimGroupItemWidget.class);
        clickText(day, day.dateText.getText().toString());
        assertTrue(claim.checkedItems.isEmpty());
        clickText(day, day.dateText.getText().toString());
        assertEquals(2, claim.checkedItems.size());
        click(claim.claimButton);
        UserAdapterDialog users = dialog(UserAdapterDialog.class);
        // Picks the named user in the dialog's list and confirms with Yes; the page then empties
        // once both readings have been claimed.
        clickRow(users.listView, "Sam");
        clickText(users.getWindow().getDecorView(), "Yes");
        awaitTicking("the claimed readings", () -> claim.allItems.isEmpty());
        // Counts stored heights whose uid is the active user's; both claimed readings must count.
        long sams = ICAFCommonlyCenter.getInstance().getListAllHeightData().stream()
                .filter(h -> h.getUid() == ICAFCommonlyCenter.getInstance().getUserActive().getUid()).count();
        assertEquals(2, sams);
    }

    /** Both readings are in the history; exported to a spreadsheet, then one is deleted. */
    @Test
    public void historyWithDeleteAndExport() throws Exception {
        ICAFRulerHeightHomeActivity home = home();
        measure(home, 128.0);
        measure(home, 132.5);
        ICAFHeightHistoryActivity history = history(home);
        String shown = texts(history);
        assertTrue(shown.contains("128.0") && shown.contains("132.5"));

        Sheet sheet = exportAll(history.titleBar, () -> history.skipPopWindow, history.claimLayout, history.deleteButton);
        // Column 1 holds the height; rows 1 and 2 hold the two readings, oldest first.
        assertEquals("128.0", sheet.getCell(1, 1).getContents());
        assertEquals("132.5", sheet.getCell(1, 2).getContents());

        // Deletes the record shown as 128.0 through the history's menu and delete button.
        delete(history, history.titleBar, () -> history.skipPopWindow, "128.0", history.deleteButton);
        awaitTicking("one record left", () -> ICAFCommonlyCenter.getInstance().getListAllHeightData().size() == 1);
        // The list refreshes in the background, so the wait holds until 128.0 is gone while 132.5
        // stays.
        awaitTicking("the list without it", () -> !texts(history).contains("128.0"));
        assertTrue(texts(history).contains("132.5"));
    }

    /** A record's detail shows it with its analysis; share makes a picture of it. */
    @Test
    public void detailAndShare() {
        ICAFRulerHeightHomeActivity home = home();
        measure(home, 132.5);
        ICAFHeightHistoryActivity history = history(home);
        clickText(history, "132.5");
        ICAFHeightDetailActivity detail = next(ICAFHeightDetailActivity.class);
        awaitTicking("the analysis", () -> detail.analysisLayout.isShown());
        String shown = texts(detail);
        assertTrue(shown.contains("132.5") && shown.contains("137.8"));
        click(detail.titleBar.rightIcon);
        ICAFHeightDataShareActivity share = next(ICAFHeightDataShareActivity.class);
        // The share page shows the user's name.
        assertTrue(texts(share).contains("Sam"));
        // sharedPicture returns the share intent, whose type must be a JPEG picture.
        assertEquals("image/jpeg", sharedPicture().getType());
    }

    /** Two records compared side by side (4.5 cm apart); share makes a picture of it. */
    @Test
    public void compareAndShare() throws Exception {
        ICAFRulerHeightHomeActivity home = home();
        measure(home, 128.0);
        // The pause keeps the two saves more than a second apart, so they are separate records in
        // the history.
        Thread.sleep(1100);
        measure(home, 132.5);
        ICAFHeightHistoryActivity history = history(home);
        menu(history.titleBar, () -> history.skipPopWindow, "Compare");
        clickText(history, "128.0");
        clickText(history, "132.5");
        click(history.compareButton);
        ICAFHeightDataCompareActivity compare = next(ICAFHeightDataCompareActivity.class);
        assertEquals("128.0", compare.leftValueTextView.getText().toString());
        assertEquals("132.5", compare.rightValueTextView.getText().toString());
        // The gap is 132.5 − 128.0 = 4.5.
        assertEquals("4.5", compare.gapTextView.getText().toString());
        click(compare.titleBar.rightIcon);
        ICAFHeightDataCompareShareActivity share = next(ICAFHeightDataCompareShareActivity.class);
        assertTrue(texts(share).contains("132.5"));
        sharedPicture();
    }

    /** The analysis block opens the standard's table, with Sam's age (10:0) ticked. */
    @Test
    public void growthStandardSource() {
        ICAFRulerHeightHomeActivity home = home();
        measure(home, 132.5);
        ICMHeightAnalysisLayout analysis = analysisShowing(home, "10 : 0");
        click(analysis.rootLayout);
        ICAFRulerLorriLixSourceActivity source = next(ICAFRulerLorriLixSourceActivity.class);
        // The table has 230 rows, and the ticked row is age month 120, ten years and zero months.
        assertEquals(230, source.adapter.getItemCount());
        assertEquals(120, source.adapter.selectedAgeMonth);
        // Scrolling to position 121 and idling lets the rows around the ticked age bind, so "10:0"
        // and 137.8 appear in the shown text.
        source.recyclerView.scrollToPosition(121);
        idle();
        String shown = texts(source);
        assertTrue(shown.contains("10:0") && shown.contains("137.8"));
    }
}
