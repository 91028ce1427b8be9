/*
 * Drives the girth tape's screens from a signed-in app: each test opens the tape's home from the
 * Health tab's card, has the simulated device connect and send readings, and then follows the flow
 * through saving, history, detail, compare, share, export, custom parts and the trend chart. Saved
 * records are checked through ICAFCommonlyCenter's girth list, where lengths are stored as
 * hundredths of a centimetre. The helpers build on one another: home() connects, measure() takes
 * one part's reading, measureAndSave() saves a waist and hip pair, twoRecords() saves two pairs,
 * and history() and detail() open the record screens. Every test waits on conditions with
 * awaitTicking instead of fixed delays wherever the app works in the background.
 */
package ruler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ruler.RulerFlow.*;
import static testsupport.App.*;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.api.GirthApi;
import app.dialog2.EditDialog;
import app.units.DateUtils2;
import cn.ajido.ajidohealth.R;
import cn.galvilio.ajidohealth.MainActivity;
import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.ui.ruler_girth.ICAFGirthStandardActivity;
import cn.galvilio.ui.ruler_girth.ICAFRulerGirthHomeActivity;
import cn.galvilio.ui.ruler_girth.custom.ICAFRulerGirthCustomObjectSetActivity;
import cn.galvilio.ui.ruler_girth.fragment.ICAFRulerGirthTrendFragment;
import cn.galvilio.ui.ruler_girth.history.ICAFGirthDataCompareActivity;
import cn.galvilio.ui.ruler_girth.history.ICAFGirthDataCompareShareActivity;
import cn.galvilio.ui.ruler_girth.history.ICAFGirthDataShareActivity;
import cn.galvilio.ui.ruler_girth.history.ICAFGirthDetailActivity;
import cn.galvilio.ui.ruler_girth.history.ICAFGirthHistoryActivity;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.ruler_girth.GirthChartViewManager;
import cn.galvilio.uikit.ruler_girth.ICMGirthManualMeasureLayout;
import cn.galvilio.uikit.ruler_girth.ICMGirthMeasuringContentLayout;
import com.github.mikephil.charting.utils.ViewPortHandler;
import device.sim.DeviceSimulator;
import jxl.Sheet;
import testsupport.App;

/** The girth tape's screens, from the app's start, on the simulated tape and the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class GirthJobsTest {
    /**
     * The tape's address; signedInWithRuler, switchOn and every feedRuler call use it to reach the
     * same simulated device.
     */
    static final String MAC = "C8:00:00:00:02:01";
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The same 1 is passed to switchOn in home(), so sign-in and switch-on refer to the same
        // kind of device.
        main = signedInWithRuler(MAC, 1);
    }

    @After
    public void tearDown() {
        App.tearDown();
    }

    /** The Health tab's girth card opens the tape's home; the user switches the tape on. */
    ICAFRulerGirthHomeActivity home() {
        // Card index 2 on the Health tab is the girth card; the height tests use index 4.
        ICAFRulerGirthHomeActivity home = tapHealthCard(main, 2, ICAFRulerGirthHomeActivity.class);
        switchOn(MAC, 1);
        // The home is only returned once the measuring fragment's status reaches 1006, the value
        // this wait treats as connected; readings fed earlier would find no connection.
        awaitTicking("the tape to connect", () -> home.measuringFragment.connectStatus == 1006);
        return home;
    }

    static ICMGirthMeasuringContentLayout content(ICAFRulerGirthHomeActivity home) {
        // Returns null while the home's view tree lacks this layout, which homeOpenedWithTheTapeOn
        // relies on.
        return home.findViewById(R.id.v_girth_measuring_layout);
    }

    /** Taps the part, pulls the tape round it until it reads steady, and waits for the reading to be taken. */
    static void measure(ICAFRulerGirthHomeActivity home, String part, double cm) {
        clickText(home, part);
        ICMGirthMeasuringContentLayout content = content(home);
        // The trailing true asks for a stable reading; feedRuler's false result, such as an
        // unknown address, fails the test at once rather than timing out later.
        assertTrue(DeviceSimulator.getInstance().feedRuler(MAC, cm, null, ICConstant.ICRulerMeasureMode.ICRulerMeasureModeGirth, true));
        // The reading first shows in a pop-up; windowShown then marks that window as displayed
        // before the test goes on.
        awaitTicking("the reading's pop-up", () -> content.girthDeviceReceiverLayout.popup.isShowing());
        windowShown(content.girthDeviceReceiverLayout.popup);
        // Options hold hundredths of a centimetre, so 80.0 cm is matched as 8000 and 16.5 cm as
        // 1650.
        awaitTicking(part + " taken", () -> content.dataManager.getMainOptions().stream()
                .anyMatch(o -> o.getnNewValue() == Math.round(cm * 100)));
    }

    static ICAFHeight lastGirth() {
        List<ICAFHeight> all = ICAFCommonlyCenter.getInstance().getListAllGirthData();
        // The newest record is the last one in the list; an empty list gives null, which the
        // callers' waits use as "not saved yet".
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** Waist 80 cm and hip 95 cm from the tape, saved; the ratio 0.84 shows as 0.8. */
    @Test
    public void measureWithTheTape() {
        ICAFRulerGirthHomeActivity home = home();
        measure(home, "Waist", 80.0);
        measure(home, "Hip", 95.0);
        // 80 / 95 is about 0.842, which the home shows rounded to one place as 0.8.
        assertTrue(texts(home).contains("| Waist-to-hip ratio:0.8 |"));
        click(content(home).saveButton);
        awaitTicking("the saved girths", () -> lastGirth() != null);
        // Girths are stored in hundredths of a centimetre: 80.0 cm becomes 8000 and 95.0 cm
        // becomes 9500.
        assertEquals(8000, lastGirth().getGirthExt().getWaist());
        assertEquals(9500, lastGirth().getGirthExt().getHip());
    }

    /** The same with the tape switched on before the Health tab's card is tapped. */
    @Test
    public void homeOpenedWithTheTapeOn() {
        // Arguments are the address, the device kind 1 and the Health card index 2; the lambda
        // finds the status row and gives null while the measuring layout is not there yet.
        openedWithRulerOn(main, MAC, 1, 2, ICAFRulerGirthHomeActivity.class,
                home -> content(home) == null ? null : content(home).girthDeviceReceiverLayout.connectStatusLayout);
    }

    /** By hand: on the Manual tab the waist's picker is dragged to 80.0 cm, confirmed and saved. */
    @Test
    public void measureByHand() {
        ICAFRulerGirthHomeActivity home = home();
        clickText(home, "Manual");
        ICMGirthManualMeasureLayout manual = content(home).manualInputLayout;
        awaitTicking("the manual tab's parts", () -> withText(manual, "Waist") != null);
        // The manual tab must not show the connection rows, even though the tape is connected.
        assertFalse("no connection rows", manual.findViewById(R.id.v_connect_status_layout).isShown());
        clickText(manual, "Waist");
        awaitTicking("the picker", () -> manual.pickerDialog.isShowing());
        windowShown(manual.pickerDialog);
        // The picker's window needs a layout pass before the drag, so the ruler view has a size to
        // drag across.
        layout(manual.pickerDialog.getWindow().getDecorView());
        drag(manual.pickerDialog.rulerLayout.rulerView, 80.0f);
        click(manual.pickerDialog.okButton);
        click(content(home).saveButton);
        awaitTicking("the saved girth", () -> lastGirth() != null);
        assertEquals(8000, lastGirth().getGirthExt().getWaist());
    }

    /** Both parts measured and saved, as in the first test. */
    static void measureAndSave(ICAFRulerGirthHomeActivity home, double waist, double hip) {
        // Counting before saving lets the wait look for exactly one new record, even when earlier
        // records already exist.
        int before = ICAFCommonlyCenter.getInstance().getListAllGirthData().size();
        measure(home, "Waist", waist);
        measure(home, "Hip", hip);
        click(content(home).saveButton);
        awaitTicking("the saved girths", () -> ICAFCommonlyCenter.getInstance().getListAllGirthData().size() == before + 1);
    }

    /** Two records a second apart: waist 82, hip 96, then waist 80, hip 95. */
    ICAFRulerGirthHomeActivity twoRecords() throws InterruptedException {
        ICAFRulerGirthHomeActivity home = home();
        measureAndSave(home, 82.0, 96.0);
        // The pause keeps the two saves more than a second apart, so the records get different
        // measure times.
        Thread.sleep(1100);
        measureAndSave(home, 80.0, 95.0);
        return home;
    }

    /** The history from the trend tab's "All data". */
    static ICAFGirthHistoryActivity history(ICAFRulerGirthHomeActivity home) {
        // The second bottom-bar item is the trend tab, whose "All data" button leads to the
        // history.
        home.bottomNavView.setSelectedItemId(home.bottomNavView.getMenu().getItem(1).getItemId());
        awaitTicking("the trend tab", () -> home.trendFragment.dataButton != null && home.trendFragment.dataButton.isShown());
        click(home.trendFragment.dataButton);
        ICAFGirthHistoryActivity history = next(ICAFGirthHistoryActivity.class);
        // The history loads its records in the background, so the wait stops it being read while
        // still empty.
        awaitTicking("the records", () -> !history.measuredHeights.isEmpty());
        return history;
    }

    static ICAFGirthDetailActivity detail(ICAFRulerGirthHomeActivity home) {
        ICAFGirthHistoryActivity history = history(home);
        // Taps the record by its waist value of 80.0, which every caller has saved.
        clickText(history, "80.0");
        return next(ICAFGirthDetailActivity.class);
    }

    /** A part of one's own ("Wrist") is added on the custom page and offered for measuring. */
    @Test
    public void chooseAndOrderTheParts() {
        ICAFRulerGirthHomeActivity home = home();
        click(content(home).customButton);
        ICAFRulerGirthCustomObjectSetActivity custom = next(ICAFRulerGirthCustomObjectSetActivity.class);
        for (String name : new String[]{"Wrist", "Ankle"}) {
            // Each pass opens the add dialog from the title bar's right icon, types the name and
            // saves, so both names end up on the custom page.
            click(custom.titleBar.rightIcon);
            EditDialog add = dialog(EditDialog.class);
            add.getInputLayoutView().getEditText().setText(name);
            // The dialog's window is marked as shown before the Save label inside it is tapped.
            windowShown(add);
            clickText(add.getWindow().getDecorView(), "Save");
        }
        String parts = texts(custom);
        assertTrue(parts, parts.contains("Wrist") && parts.contains("Ankle"));
        // Moving the item at position 1 to position 0 puts Ankle first, which is checked against
        // the saved setting below.
        custom.adapter.moveItem(1, 0);
        // The page's own back handling runs first, then back() leaves it, and the setting is
        // expected to be saved with exactly the two added parts.
        custom.onBackPressed();
        back();
        awaitTicking("the setting saved", () -> ICAFCommonlyCenter.getInstance().getGirthCustomObject().getList_parts_set().size() == 2);
        assertEquals("Ankle", ICAFCommonlyCenter.getInstance().getGirthCustomObject().getList_parts_set().get(0).getType_name());
        awaitTicking("the new parts on the home", () -> texts(home).contains("Wrist"));
        // The new part can be measured like a built-in one: 16.5 cm must come back as 1650.
        measure(home, "Wrist", 16.5);
    }

    /** From a record's detail, the waist's reference standard: 80 cm against a 10-year-old boy's band. */
    @Test
    public void referenceStandards() {
        ICAFRulerGirthHomeActivity home = home();
        measureAndSave(home, 80.0, 95.0);
        ICAFGirthDetailActivity detail = detail(home);
        clickText(detail, "Waist-to-hip ratio");
        ICAFGirthStandardActivity standard = next(ICAFGirthStandardActivity.class);
        assertEquals("Waist-to-hip ratio", standard.titleBar.leftText.getText().toString());
        // The standard page opens on the index that was tapped, so the view pager's current page
        // holds the waist-to-hip ratio's info.
        ICAFBodyIndexInfo whr = standard.indexInfos.get(standard.viewPager.getCurrentItem());
        // 80 / 95 = 0.8421, within the 0.001 tolerance of 0.842.
        assertEquals(0.842, whr.getValueOrigin(), 0.001);
        // The band runs from 0.8 to 0.9, which the page shows as 0.8.
        assertEquals(0.8, whr.getBodyIndexRange()[0], 0.0001);
        assertEquals(0.9, whr.getBodyIndexRange()[1], 0.0001);
        assertTrue(texts(standard).contains("0.8"));
    }

    /** Two measurements a moment apart; opened again later, the trend tab draws the waist over time. */
    @Test
    public void trendChart() throws Exception {
        twoRecords();
        // the user stays a moment: the home's own trend sums, started by the saves, come back first
        idleFor(1000);
        Thread.sleep(500);
        idle();
        // Leaving and tapping the card again opens a new home, so the trend tab is built from the
        // saved records rather than from the live session.
        back();
        ICAFRulerGirthHomeActivity home = tapHealthCard(main, 2, ICAFRulerGirthHomeActivity.class);
        home.bottomNavView.setSelectedItemId(home.bottomNavView.getMenu().getItem(1).getItemId());
        ICAFRulerGirthTrendFragment trend = home.trendFragment;
        // The wait lasts until the chart exists and its line data holds at least one entry, since
        // the data arrives after the tab is selected.
        awaitTicking("the trend", () -> trend.chartLayout.chartView != null && trend.chartLayout.chartView.lineChart.getData() != null
                && trend.chartLayout.chartView.lineChart.getData().getEntryCount() > 0);
        String shown = texts(home);
        assertTrue(shown, shown.contains("Waist") && shown.contains("80.0"));
        // A layout pass gives the chart a real size; without it the viewport's content height
        // would be zero.
        layout(home.getWindow().getDecorView());
        assertTrue("the chart has room to draw", trend.chartLayout.chartView.lineChart.getViewPortHandler().contentHeight() > 0);
    }

    /** The trend over three weeks: dragged to a fiftieth of a pixel past the fourth day, the title names that day and the 14 after it. */
    @Test
    public void trendTitleFollowsTheDrag() throws Exception {
        twoRecords();
        // Waits for the app's backend requests from the saves to finish before the stored list is
        // changed.
        awaitRequests();
        idleFor(1000);
        // A copy of the list is changed and saved, so the center's own list is only replaced by
        // reading it back.
        List<ICAFHeight> stored = new ArrayList<>(ICAFCommonlyCenter.getInstance().getListAllGirthData());
        // Measure times are in seconds: 20 × 86400 moves the older record 20 days back, so the
        // trend spans 21 days, day 0 to day 20.
        stored.get(0).setMeasure_time(stored.get(0).getMeasure_time() - 20 * 86400L);
        GirthApi.getInstance().saveGirthLocal(stored);
        // The first element is a new object once the saved list has been read back, which is how
        // the wait knows the change took effect.
        awaitTicking("the moved record read back", () -> ICAFCommonlyCenter.getInstance().getListAllGirthData().get(0) != stored.get(0));
        back();
        ICAFRulerGirthHomeActivity home = tapHealthCard(main, 2, ICAFRulerGirthHomeActivity.class);
        home.bottomNavView.setSelectedItemId(home.bottomNavView.getMenu().getItem(1).getItemId());
        ICAFRulerGirthTrendFragment trend = home.trendFragment;
        // The presenter's info list has one entry per day, 21 for the 20-day span.
        awaitTicking("three weeks of days", () -> trend.chartLayout.chartView != null
                && trend.chartLayout.chartView.presenter.infoList.size() == 21);
        layout(home.getWindow().getDecorView());
        GirthChartViewManager chart = trend.chartLayout.chartView.presenter;
        ViewPortHandler port = chart.lineChart.getViewPortHandler();
        // The drag should leave the chart's translation at -(3 × width / 14 + 0.02): a day is one
        // fourteenth of the content width, so with a 350 px width the target is -75.02, just past
        // the fourth day; dx is that target minus the current translation.
        float dx = -port.getTransX() - (3 * port.contentWidth() / 14f + 0.02f);
        // The touch starts at the chart's horizontal middle, 10 px below the top of its content.
        float x = port.contentLeft() + port.contentWidth() / 2f, y = port.contentTop() + 10f;
        long t = SystemClock.uptimeMillis();
        // Down, move and up share one down time, 50 ms apart, so the chart sees a single drag.
        chart.lineChart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.lineChart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        chart.lineChart.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
        // With day 3 at the left edge, the title is expected to run from info entry 3 to entry 17,
        // fifteen days in all.
        assertEquals(DateUtils2.formatDate(chart.infoList.get(3).getMeasured_time()) + " - "
                + DateUtils2.formatDate(chart.infoList.get(17).getMeasured_time()), trend.chartLayout.titleText.getText().toString());
    }

    /** The saved record is in the history; exported to a spreadsheet, then deleted. */
    @Test
    public void historyWithDeleteAndExport() throws Exception {
        ICAFRulerGirthHomeActivity home = home();
        measureAndSave(home, 80.0, 95.0);
        ICAFGirthHistoryActivity history = history(home);
        assertTrue(texts(history).contains("80.0"));

        // Exports every record through the history's menu and returns the first sheet of the
        // written spreadsheet.
        Sheet sheet = exportAll(history.titleBar, () -> history.skipPopWindow, history.claimLayout, history.deleteButton);
        List<String> row = new ArrayList<>();
        for (int c = 0; c < sheet.getColumns(); c++) {
            // Row 1 of the sheet holds the single saved record.
            row.add(sheet.getCell(c, 1).getContents());
        }
        // Lengths are written with their unit, the ratio with one decimal.
        assertTrue(row.toString(), row.contains("80.0 cm") && row.contains("95.0 cm") && row.contains("0.8"));

        // Deletes the record shown as 80.0 through the history's menu and delete button.
        delete(history, history.titleBar, () -> history.skipPopWindow, "80.0", history.deleteButton);
        awaitTicking("no record left", () -> ICAFCommonlyCenter.getInstance().getListAllGirthData().isEmpty());
    }

    /** A record's detail lists its parts; share makes a picture of it. */
    @Test
    public void detailAndShare() {
        ICAFRulerGirthHomeActivity home = home();
        measureAndSave(home, 80.0, 95.0);
        ICAFGirthDetailActivity detail = detail(home);
        String shown = texts(detail);
        assertTrue(shown, shown.contains("Waist | 80.0") && shown.contains("Hip | 95.0"));
        // The detail's title bar right icon opens the share page.
        click(((ICMTitleBar) detail.findViewById(R.id.title_bar)).rightIcon);
        ICAFGirthDataShareActivity share = next(ICAFGirthDataShareActivity.class);
        assertTrue(texts(share).contains("80.0"));
        // sharedPicture checks that the share page handed a picture on.
        sharedPicture();
    }

    /** Two records side by side (waist 2 cm less); share makes a picture of it. */
    @Test
    public void compareAndShare() throws Exception {
        ICAFGirthHistoryActivity history = history(twoRecords());
        // Compare mode lets two records be picked and then compared.
        menu(history.titleBar, () -> history.skipPopWindow, "Compare");
        clickText(history, "82.0");
        clickText(history, "80.0");
        click(history.compareButton);
        ICAFGirthDataCompareActivity compare = next(ICAFGirthDataCompareActivity.class);
        String shown = texts(compare);
        // 2.0 is the waist difference, 82.0 − 80.0.
        assertTrue(shown, shown.contains("82.0") && shown.contains("80.0") && shown.contains("2.0"));
        click(((ICMTitleBar) compare.findViewById(R.id.title_bar)).rightIcon);
        ICAFGirthDataCompareShareActivity share = next(ICAFGirthDataCompareShareActivity.class);
        assertTrue(texts(share).contains("82.0"));
        sharedPicture();
    }
}
