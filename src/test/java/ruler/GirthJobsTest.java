package ruler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ruler.RulerFlow.await;
import static ruler.RulerFlow.tap;
import static ruler.RulerFlow.tapText;
import static ruler.RulerFlow.texts;

import android.content.Intent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.ajido.ajidohealth.R;
import app.core.PrefsHelper;
import app.dialog2.EditDialog;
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
import cn.galvilio.uikit.ruler_girth.ICMGirthMeasuringContentLayout;
import device.sim.DeviceSimulator;
import jxl.Sheet;
import jxl.Workbook;

/** Jobs 80-86: the girth tape's screens, from the app's start, on the simulated tape and the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class GirthJobsTest {
    static final String MAC = "C8:00:00:00:02:01";
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        RulerFlow.startServer();
        String email = RulerFlow.accountWithRuler(MAC, 1);
        RulerFlow.bluetoothOn();
        main = RulerFlow.startAndSignIn(email, MAC, 1);
    }

    /** The Health tab's girth card opens the tape's home; the user switches the tape on. */
    ICAFRulerGirthHomeActivity home() {
        ICAFRulerGirthHomeActivity home = RulerFlow.tapHealthCard(main, 2, ICAFRulerGirthHomeActivity.class);
        RulerFlow.switchOn(MAC, 1);
        await("the tape to connect", () -> home.measuringFragment.connectStatus == 1006);
        return home;
    }

    static ICMGirthMeasuringContentLayout content(ICAFRulerGirthHomeActivity home) {
        return home.findViewById(R.id.v_girth_measuring_layout);
    }

    /** Taps the part, pulls the tape round it until it reads steady, and waits for the reading to be taken. */
    static void measure(ICAFRulerGirthHomeActivity home, String part, double cm) {
        tapText(home, part);
        ICMGirthMeasuringContentLayout content = content(home);
        assertTrue(DeviceSimulator.getInstance().feedRuler(MAC, cm, null, ICConstant.ICRulerMeasureMode.ICRulerMeasureModeGirth, true));
        await("the reading's pop-up", () -> content.girthDeviceReceiverLayout.popup.isShowing());
        RulerFlow.windowShown(content.girthDeviceReceiverLayout.popup);
        await(part + " taken", () -> content.dataManager.getMainOptions().stream()
                .anyMatch(o -> o.getnNewValue() == Math.round(cm * 100)));
    }

    static ICAFHeight lastGirth() {
        java.util.List<ICAFHeight> all = ICAFCommonlyCenter.getInstance().getListAllGirthData();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** Job 80: waist 80 cm and hip 95 cm from the tape, saved; the ratio 0.84 shows as 0.8. */
    @Test
    public void measureWithTheTape() {
        ICAFRulerGirthHomeActivity home = home();
        measure(home, "Waist", 80.0);
        measure(home, "Hip", 95.0);
        assertTrue(texts(home).contains("Waist-to-hip ratio:0.8"));
        tap(content(home).saveButton);
        await("the saved girths", () -> lastGirth() != null);
        assertEquals(8000, lastGirth().getGirthExt().getWaist());
        assertEquals(9500, lastGirth().getGirthExt().getHip());
    }

    /** Both parts measured and saved, as in job 80. */
    static void measureAndSave(ICAFRulerGirthHomeActivity home, double waist, double hip) {
        int before = ICAFCommonlyCenter.getInstance().getListAllGirthData().size();
        measure(home, "Waist", waist);
        measure(home, "Hip", hip);
        tap(content(home).saveButton);
        await("the saved girths", () -> ICAFCommonlyCenter.getInstance().getListAllGirthData().size() == before + 1);
    }

    /** The history from the trend tab's "All data". */
    static ICAFGirthHistoryActivity history(ICAFRulerGirthHomeActivity home) {
        home.bottomNavView.setSelectedItemId(home.bottomNavView.getMenu().getItem(1).getItemId());
        await("the trend tab", () -> home.trendFragment.dataButton != null && home.trendFragment.dataButton.isShown());
        tap(home.trendFragment.dataButton);
        ICAFGirthHistoryActivity history = RulerFlow.next(ICAFGirthHistoryActivity.class);
        await("the records", () -> !history.measuredHeights.isEmpty());
        return history;
    }

    static void menu(ICAFGirthHistoryActivity history, String item) {
        tap(history.titleBar.rightIcon);
        await("the menu", () -> history.skipPopWindow != null && history.skipPopWindow.isShowing());
        RulerFlow.layout(history.skipPopWindow.recyclerView);
        tapText(history.skipPopWindow.recyclerView, item);
    }

    static ICAFGirthDetailActivity detail(ICAFRulerGirthHomeActivity home) {
        ICAFGirthHistoryActivity history = history(home);
        tapText(history, "80.0");
        return RulerFlow.next(ICAFGirthDetailActivity.class);
    }

    /** Job 81: a part of one's own ("Wrist") is added on the custom page and offered for measuring. */
    @Test
    public void chooseAndOrderTheParts() {
        ICAFRulerGirthHomeActivity home = home();
        tap(content(home).customButton);
        ICAFRulerGirthCustomObjectSetActivity custom = RulerFlow.next(ICAFRulerGirthCustomObjectSetActivity.class);
        for (String name : new String[]{"Wrist", "Ankle"}) {
            tap(custom.titleBar.rightIcon);
            EditDialog add = (EditDialog) RulerFlow.dialog();
            add.getInputLayoutView().getEditText().setText(name);
            RulerFlow.windowShown(add);
            tapText(add.getWindow().getDecorView(), "Save");
        }
        assertTrue(texts(custom).containsAll(java.util.Arrays.asList("Wrist", "Ankle")));
        custom.adapter.moveItem(1, 0);
        custom.onBackPressed();
        await("the setting saved", () -> ICAFCommonlyCenter.getInstance().getGirthCustomObject().getList_parts_set().size() == 2);
        assertEquals("Ankle", ICAFCommonlyCenter.getInstance().getGirthCustomObject().getList_parts_set().get(0).getType_name());
        await("the new parts on the home", () -> texts(home).contains("Wrist"));
        measure(home, "Wrist", 16.5);
    }

    /** Job 82: from a record's detail, the waist's reference standard: 80 cm against a 10-year-old boy's band. */
    @Test
    public void referenceStandards() {
        ICAFRulerGirthHomeActivity home = home();
        measureAndSave(home, 80.0, 95.0);
        ICAFGirthDetailActivity detail = detail(home);
        tapText(detail, "Waist-to-hip ratio");
        ICAFGirthStandardActivity standard = RulerFlow.next(ICAFGirthStandardActivity.class);
        assertEquals("Waist-to-hip ratio", standard.titleBar.leftText.getText().toString());
        ICAFBodyIndexInfo whr = standard.indexInfos.get(standard.viewPager.getCurrentItem());
        assertEquals(0.842, whr.getValueOrigin(), 0.001);
        assertEquals(0.8, whr.getBodyIndexRange()[0], 0.0001);
        assertEquals(0.9, whr.getBodyIndexRange()[1], 0.0001);
        assertTrue(texts(standard).contains("0.8"));
    }

    /** Job 83: two measurements a day apart; opened again later, the trend tab draws the waist over time. */
    @Test
    public void trendChart() throws Exception {
        ICAFRulerGirthHomeActivity first = home();
        measureAndSave(first, 82.0, 96.0);
        Thread.sleep(1100);
        measureAndSave(first, 80.0, 95.0);
        first.finish();
        ICAFRulerGirthHomeActivity home = RulerFlow.tapHealthCard(main, 2, ICAFRulerGirthHomeActivity.class);
        home.bottomNavView.setSelectedItemId(home.bottomNavView.getMenu().getItem(1).getItemId());
        ICAFRulerGirthTrendFragment trend = home.trendFragment;
        await("the trend", () -> trend.chartLayout.chartView != null && trend.chartLayout.chartView.lineChart.getData() != null
                && trend.chartLayout.chartView.lineChart.getData().getEntryCount() > 0);
        List<String> shown = texts(home);
        assertTrue(shown.toString(), shown.contains("Waist") && shown.contains("80.0"));
    }

    /** Job 84: the saved record is in the history; exported to a spreadsheet, then deleted. */
    @Test
    public void historyWithDeleteAndExport() throws Exception {
        ICAFRulerGirthHomeActivity home = home();
        measureAndSave(home, 80.0, 95.0);
        ICAFGirthHistoryActivity history = history(home);
        assertTrue(texts(history).contains("80.0"));

        menu(history, "Export");
        tap(history.claimLayout);
        tap(history.deleteButton);
        tapText(RulerFlow.dialog().getWindow().getDecorView(), "Share");
        RulerFlow.started(Intent.ACTION_CHOOSER);
        Sheet sheet = Workbook.getWorkbook(new File(PrefsHelper.getInstance().getString("excel_path"))).getSheet(0);
        List<String> row = new ArrayList<>();
        for (int c = 0; c < sheet.getColumns(); c++) {
            row.add(sheet.getCell(c, 1).getContents());
        }
        assertTrue(row.toString(), row.contains("80.0 cm") && row.contains("95.0 cm") && row.contains("0.8"));

        menu(history, "Delete");
        tapText(history, "80.0");
        tap(history.deleteButton);
        tapText(RulerFlow.dialog().getWindow().getDecorView(), "Delete");
        await("no record left", () -> ICAFCommonlyCenter.getInstance().getListAllGirthData().isEmpty());
    }

    /** Job 85: a record's detail lists its parts; share makes a picture of it. */
    @Test
    public void detailAndShare() {
        ICAFRulerGirthHomeActivity home = home();
        measureAndSave(home, 80.0, 95.0);
        ICAFGirthDetailActivity detail = detail(home);
        assertTrue(texts(detail).containsAll(java.util.Arrays.asList("Waist", "80.0", "Hip", "95.0")));
        tap(((ICMTitleBar) detail.findViewById(R.id.title_bar)).rightIcon);
        ICAFGirthDataShareActivity share = RulerFlow.next(ICAFGirthDataShareActivity.class);
        assertTrue(texts(share).contains("80.0"));
        RulerFlow.started(Intent.ACTION_CHOOSER);
    }

    /** Job 86: two records side by side (waist 2 cm less); share makes a picture of it. */
    @Test
    public void compareAndShare() throws Exception {
        ICAFRulerGirthHomeActivity home = home();
        measureAndSave(home, 82.0, 96.0);
        Thread.sleep(1100);
        measureAndSave(home, 80.0, 95.0);
        ICAFGirthHistoryActivity history = history(home);
        menu(history, "Compare");
        tapText(history, "82.0");
        tapText(history, "80.0");
        tap(history.compareButton);
        ICAFGirthDataCompareActivity compare = RulerFlow.next(ICAFGirthDataCompareActivity.class);
        List<String> shown = texts(compare);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("82.0", "80.0", "2.0")));
        tap(((ICMTitleBar) compare.findViewById(R.id.title_bar)).rightIcon);
        ICAFGirthDataCompareShareActivity share = RulerFlow.next(ICAFGirthDataCompareShareActivity.class);
        assertTrue(texts(share).contains("82.0"));
        RulerFlow.started(Intent.ACTION_CHOOSER);
    }
}
