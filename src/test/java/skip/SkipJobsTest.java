/*
 * Runs the skip-rope screens end to end on a phone-sized Robolectric screen, with a simulated rope
 * and the backend replacement. Every test starts from a new account whose rope is bound and signed
 * in. Most tests reach the skip home through SkipFlow.home, which switches the rope on. They then
 * drive sessions, pickers and menus through the app's own views and check three things: what the
 * simulated rope received, what the app stored or shows, and what files it wrote. The simulator is
 * reset after each test so the next one starts with no devices in reach.
 */
package skip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static skip.SkipFlow.MAC;
import static skip.SkipFlow.home;
import static skip.SkipFlow.save;
import static skip.SkipFlow.session;
import static skip.SkipFlow.start;
import static skip.SkipFlow.tab;
import static testsupport.App.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.core.CacheKeys;
import app.core.PrefsHelper;
import app.dialog2.BgMusicSelectDialog;
import app.dialog2.JudgementDialog;
import app.dialog2.WheelPickerDialog;
import app.skip2.SkipSettingsRepository;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.common.request.ICAFNetworkGetConfigRequest;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.center.sound.response.ICAFSoundUnzipResponse;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.ui.device.ICAFDeviceDetailActivity;
import cn.galvilio.ui.device.measure.ICAFDeviceManagerActivity;
import cn.galvilio.ui.skip.ICAFSkipHomeActivity;
import cn.galvilio.ui.skip.ICAFSkipReadyGoActivity;
import cn.galvilio.ui.skip.ICAFSkipVoiceSettingActivity;
import cn.galvilio.ui.skip.history.ICAFSkipDataShareActivity;
import cn.galvilio.ui.skip.history.ICAFSkipDetailActivity;
import cn.galvilio.ui.skip.history.ICAFSkipHistoryActivity;
import cn.galvilio.ui.skip.history.ICAFSkipTripDetailActivity;
import cn.galvilio.ui.skip.statistics.ICAFSkipBadgeDetailActivity;
import cn.galvilio.ui.skip.statistics.ICAFSkipBadgeStatisticsActivity;
import cn.galvilio.ui.skip.statistics.ICAFSkipBestStatisticsActivity;
import cn.galvilio.ui.skip.statistics.ICMSkipBadgeItemLayout;
import cn.galvilio.ui.utils.scale_page.chart_data.views.ICAFBarChart;
import cn.galvilio.ui.utils.skip.sound.SoundSDKManager;
import cn.galvilio.uikit.skip.ICMSkipActivityProgressLayout;
import cn.galvilio.uikit.skip.ICMSkipActivityStatisticsLayout;
import device.sim.DeviceSimulator;
import jxl.Workbook;
import testsupport.Backend;

/**
 * The skip rope's screens, from the main screen's rope card, on the simulated rope and
 * the backend replacement; on a phone's screen (the jump tab's start button has no room on a smaller one).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SkipJobsTest {

    /**
     * JUnit runs this before each test, so each test gets a new install, a new account and its own
     * bound rope.
     */
    @Before
    public void setUp() throws Exception {
        SkipFlow.signedInWithRope();
    }

    @After
    public void after() {
        tearDown();
        // Each test adds its rope to the shared simulator singleton. Without this reset the next
        // test would find the rope already in reach and connected.
        DeviceSimulator.getInstance().reset();
    }

    /** Whether the screen shows that text (the screen's texts go to the log). */
    static boolean shows(Activity screen, String text) {
        // Logs the screen's texts first, which helps when an assertion on them fails.
        texts(screen);
        return withText(screen.getWindow().getDecorView(), text) != null;
    }

    static List<ICAFSkip> saved() {
        return ICAFCommonlyCenter.getInstance().getListAllSkipData();
    }

    /** A 60-second session after the ready-go countdown; 120 jumps in three runs end it in its result, kept. */
    @Test
    public void timedSession() {
        ICAFSkipHomeActivity home = home();
        start(home, 1, 60);
        // The countdown screen starts at 3. Idling five seconds runs it out, and the test then
        // returns to the home, where the session runs.
        ICAFSkipReadyGoActivity readyGo = next(ICAFSkipReadyGoActivity.class);
        assertEquals("3", readyGo.numberText.getText().toString());
        idleFor(5000);
        assertTrue(readyGo.isFinishing());
        back();
        await("the session to start", home::isStarted);
        // Timed mode with a 60-second target must reach the rope as timing mode with setting 60.
        assertEquals(ICConstant.ICSkipMode.ICSkipModeTiming, DeviceSimulator.getInstance().getDevice(MAC).skipMode);
        assertEquals(60, DeviceSimulator.getInstance().getDevice(MAC).skipSetting);

        assertTrue(DeviceSimulator.getInstance().feedSkip(MAC, 50, 25, false));
        idle();
        assertTrue(shows(home, "50"));
        // 25 s at 70 kg gives 11.8 × 70 × 25 / 3600 = 5.736, shown as 5.7. This is the same
        // arithmetic finishWithRuns uses for the final report.
        assertEquals("the calories of 25 s for Alex's 70 kg", "5.7", home.jumpFragment.jumpLayout.consumeValueText.getText().toString());
        // The final report sums the runs to 50 + 40 + 30 = 120 jumps in three runs, which is why
        // the saved record has a count of 120 and a trip count of 3.
        SkipFlow.finishWithRuns(60, new int[][]{{50, 25}, {40, 20}, {30, 15}});
        ICAFSkipDetailActivity detail = next(ICAFSkipDetailActivity.class);
        layout(detail.recyclerView);
        assertTrue(shows(detail, "120"));
        await("the saved session", () -> !saved().isEmpty());
        assertEquals(1, saved().size());
        assertEquals(120, saved().get(0).getSkip_count());
        assertEquals(1, saved().get(0).getMode());
        assertEquals(3, saved().get(0).getTripCount());
    }

    /** From the rope's side: the blue light's new speed, set on the rope's detail from the jump tab, goes to the rope. */
    @Test
    public void lightEffectReachesTheRope() {
        ICAFSkipHomeActivity home = home();
        tab(home, 1);
        click(home.jumpFragment.activeLayout);
        ICAFDeviceManagerActivity manager = next(ICAFDeviceManagerActivity.class);
        // The test waits until the manager lists exactly two entries before it taps the first one,
        // the rope.
        await("the rope listed", () -> manager.adapter != null && manager.adapter.getItemCount() == 2);
        clickRow(manager.recyclerView, 0);
        ICAFDeviceDetailActivity detail = next(ICAFDeviceDetailActivity.class);
        for (int i = 0; i < detail.deviceDataList.size(); i++) {
            // The detail row with id 2004 is the one that opens the light's speed picker.
            if (detail.deviceDataList.get(i).getId() == 2004) {
                clickRow(detail.recyclerView, i);
            }
        }
        WheelPickerDialog speed = dialog(WheelPickerDialog.class);
        // The three wheels give the digits 1, 3 and 0, which the rope receives as 130 rpm.
        speed.setSelectedValues(1, 3, 0);
        save(speed);
        // The setting reaches the rope asynchronously, so the await below polls the simulator's
        // light setting after both screens are closed.
        detail.onBackPressed();
        back();
        await("the blue light at 130 rpm on the rope", () -> String.valueOf(DeviceSimulator.getInstance().getDevice(MAC).lightSetting)
                .contains("rpm=130"));
    }

    /** More tab, voice settings: a female voice and a metronome track; the session's end is announced from the unpacked sounds. */
    @Test
    public void voiceAndMusic() {
        ICAFSkipHomeActivity home = home();
        tab(home, 2);
        clickText(home.moreFragment.recyclerView, "Voice settings");
        ICAFSkipVoiceSettingActivity page = next(ICAFSkipVoiceSettingActivity.class);
        click(page.voiceTypeItem);
        WheelPickerDialog voice = dialog(WheelPickerDialog.class);
        voice.setSelectedValues(1);
        save(voice);
        assertEquals(1, SkipSettingsRepository.getVoiceSetting().getVoiceType());
        assertTrue(shows(page, "Female standard"));

        click(page.musicNameItem);
        BgMusicSelectDialog music = dialog(BgMusicSelectDialog.class);
        // Two tracks are offered locally; the test picks one of them by its file name.
        assertEquals(2, music.localMusicList.size());
        music.saveSelection("100 BPM metronome.mp3");
        save(music);
        assertEquals("100 BPM metronome.mp3", SkipSettingsRepository.getVoiceSetting().getMusicFileName());
        assertTrue(shows(page, "100 BPM metronome"));

        back();
        // A free 30-second session of 40 jumps ends the session, which makes the voice coach play
        // its end sound.
        session(home, 0, 0, 30, new int[][]{{40, 30}});
        // The end sound must come from the female voice folder under the default sound path, so
        // the voice type chosen above decides the file.
        assertTrue(String.valueOf(home.soundManager.playingPath), String.valueOf(home.soundManager.playingPath)
                .startsWith(SoundSDKManager.getSoundDefaultFolderPath() + "/en/female/end.mp3"));
    }

    /** A voice package fetched with the config after sign-in is kept when the skip home opens; a damaged one does not count as installed. */
    @Test
    public void downloadedVoicePackageIsKept() throws Exception {
        // The name Backend.await waits on while the config request runs and the package it names
        // is handled.
        String unpacked = "SoundCenter_" + ICAFSoundUnzipResponse.class.getName();
        // The replacement first serves bytes that are not a zip. After that request, the stored
        // remote sound version stays 0, so the package is not counted as installed.
        Backend.call("/debug/sound", null, new HashMap<>(), "damaged".getBytes());
        Backend.await(unpacked, () -> Backend.request(new ICAFNetworkGetConfigRequest()));
        assertEquals(0, (int) PrefsHelper.getInstance().getInt(CacheKeys.soundRemoteVersion));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A real zip with a single entry, en/male/end.mp3, holding the text "downloaded".
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("en/male/end.mp3"));
            zip.write("downloaded".getBytes());
        }
        Backend.call("/debug/sound", null, new HashMap<>(), bytes.toByteArray());
        Backend.await(unpacked, () -> Backend.request(new ICAFNetworkGetConfigRequest()));
        // Opening the skip home is when the fetched package is kept, so the file is checked only
        // afterwards.
        home();
        File end = new File(SoundSDKManager.getSoundDefaultFolderPath(), "en/male/end.mp3");
        assertEquals("downloaded", new String(Files.readAllBytes(end.toPath())));
    }

    /** More tab, countdown selection set to none: a session by count starts at once, without the ready-go screen. */
    @Test
    public void noCountdown() {
        ICAFSkipHomeActivity home = home();
        tab(home, 2);
        clickText(home.moreFragment.recyclerView, "Countdown selection");
        WheelPickerDialog seconds = dialog(WheelPickerDialog.class);
        // Wheel value 0 is "none". The test waits until the home's voice parameters show a zero
        // countdown, because the start below reads them.
        seconds.setSelectedValues(0);
        save(seconds);
        await("no countdown", () -> home.getVoiceParams().getSkipStartCountdown() == 0);

        start(home, 2, 100);
        await("the session to start", home::isStarted);
        // With no countdown the session starts directly, so the ready-go screen was never opened.
        assertNull(find(ICAFSkipReadyGoActivity.class));
        assertEquals(ICConstant.ICSkipMode.ICSkipModeCount, DeviceSimulator.getInstance().getDevice(MAC).skipMode);
        assertEquals(100, DeviceSimulator.getInstance().getDevice(MAC).skipSetting);
    }

    /** The activity tab's "all data" opens the history; its record is exported to Excel, then deleted. */
    @Test
    public void historyExportAndDelete() throws Exception {
        ICAFSkipHomeActivity home = home();
        // A count session of 100 jumps in 50 s, made of runs of 60 and 40.
        session(home, 2, 100, 50, new int[][]{{60, 30}, {40, 20}});
        back();
        // A sync state of 0 is taken as the record having reached the backend, which the history
        // and statistics read from.
        await("the synced session", () -> saved().size() == 1 && saved().get(0).getSyncState() == 0);
        tab(home, 0);
        // Each poll lays the list out again, because the statistics card is only created and bound
        // during layout.
        awaitTicking("the last session in the statistics", () -> {
            layout(home.activityFragment.recyclerView);
            ICMSkipActivityStatisticsLayout statistics = first(home.activityFragment.recyclerView, ICMSkipActivityStatisticsLayout.class);
            return statistics != null && statistics.statistics != null && statistics.statistics.getSkipLast() != null;
        });
        click(first(home.activityFragment.recyclerView, ICMSkipActivityStatisticsLayout.class).rlAllData);
        ICAFSkipHistoryActivity history = next(ICAFSkipHistoryActivity.class);
        layout(history.recyclerView);
        assertTrue(shows(history, "100"));
        assertFalse(shows(history, "Count"));

        history.showPopWindow();
        // In the history's popup, item 2 starts the export and item 1 the deletion. In both modes,
        // claimLayout selects the records and deleteButton confirms the choice.
        history.popWindow.itemClickListener.onItemClick(null, 2);
        history.claimLayout.performClick();
        click(history.deleteButton);
        history.dialog.saveWithPermission();
        File excel = new File(PrefsHelper.getInstance().getString("excel_path"));
        // In jxl, getCell(1, 1) is column 1 of the first row below the header, where the exported
        // jump count of 100 lies.
        assertEquals("100", Workbook.getWorkbook(excel).getSheet(0).getCell(1, 1).getContents());

        history.showPopWindow();
        history.popWindow.itemClickListener.onItemClick(null, 1);
        history.claimLayout.performClick();
        click(history.deleteButton);
        JudgementDialog confirm = dialog(JudgementDialog.class);
        // The confirmation's listener is called directly with its right button, which answers the
        // delete question with yes.
        confirm.rightClickListener.onClick(confirm.rightButton);
        await("the deleted session", () -> saved().isEmpty());
        layout(history.recyclerView);
        assertFalse(shows(history, "100"));
    }

    /** A session's detail (mode, runs) and its per-break detail, one row per run. */
    @Test
    public void detailAndRuns() {
        ICAFSkipDetailActivity detail = session(home(), 2, 100, 50, new int[][]{{60, 30}, {40, 20}});
        assertTrue(shows(detail, "Rope - Counting"));
        // Adapter position 6 is the detail row that opens the per-run screen, which lists the two
        // runs of 60 and 40.
        click(detail.recyclerView.findViewHolderForAdapterPosition(6).itemView);
        ICAFSkipTripDetailActivity trips = next(ICAFSkipTripDetailActivity.class);
        layout(trips.recyclerView);
        assertTrue(shows(trips, "60") && shows(trips, "40"));
    }

    /** The detail's share icon makes a picture of the result and offers it to the share sheet. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareResult() throws Exception {
        ICAFSkipDetailActivity detail = session(home(), 1, 60, 60, new int[][]{{90, 60}});
        click(detail.titleBar.rightIcon);
        ICAFSkipDataShareActivity share = next(ICAFSkipDataShareActivity.class);
        layout(share.getWindow().getDecorView());
        // The share screen draws first and shares a moment later, so 600 ms of idling lets the
        // share intent go out.
        idleFor(600);
        Intent sent = shared();
        assertEquals("image/jpeg", sent.getType());
        Uri picture = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap bitmap = BitmapFactory.decodeStream(share.getContentResolver().openInputStream(picture));
        // A red channel above 200 at the top-left pixel means that corner is drawn light.
        assertTrue("a light page behind the header", Color.red(bitmap.getPixel(0, 0)) > 200);
    }

    /** A free session of 70 jumps earns the first-workout and 50-jumps badges, shown in the badge list and its detail. */
    @Test
    public void badges() {
        ICAFSkipHomeActivity home = home();
        // the badge catalogue, once the start's answers (the replacement's empty catalogue) are in
        PrefsHelper.getInstance().putString(CacheKeys.badgeDefault, SkipRulesTest.BADGES);
        ICAFCommonlyCenter.getInstance().resetHashMapBadge();
        session(home, 0, 0, 30, new int[][]{{70, 30}});
        // 70 jumps earn the first-workout badge and the 50-jump badge, but not the 500-jump one.
        awaitTicking("the badges", () -> SkipSettingsRepository.getShownBadgeMap().containsKey("w1")
                && SkipSettingsRepository.getShownBadgeMap().containsKey("j50"));
        assertFalse(SkipSettingsRepository.getShownBadgeMap().containsKey("j500"));
        // each earned badge once, in the stored (and uploaded) setting and on the Activity tab's card
        String stored = ICAFCommonlyCenter.getInstance().getSetting("SkipBadgeGot").getCls_content();
        // One occurrence of "w1" in the stored setting splits it into 2 pieces; a duplicate entry
        // would give 3.
        assertEquals(stored, 2, stored.split("\"w1\"").length);

        back();
        tab(home, 0);
        await("the badge card", () -> home.activityFragment.adapter.badgeLayout != null);
        List<ICAFRvCommonInfo> card = home.activityFragment.adapter.badgeLayout.badgeList;
        // The card must show each earned badge exactly once, even though it combines the stored
        // setting with what the session just earned.
        assertEquals(1, card.stream().filter(b -> "w1".equals(b.getStrID())).count());
        assertEquals(1, card.stream().filter(b -> "j50".equals(b.getStrID())).count());
        tab(home, 2);
        clickText(home.moreFragment.recyclerView, "Badge");
        ICAFSkipBadgeStatisticsActivity badges = next(ICAFSkipBadgeStatisticsActivity.class);
        layout(badges.recyclerView);
        ICMSkipBadgeItemLayout workouts = first(badges.recyclerView, ICMSkipBadgeItemLayout.class);
        // The first badge in the workouts group is w1. Its detail must hold the earned record, not
        // only the catalogue entry.
        click(workouts.badgeRecycler.findViewHolderForAdapterPosition(0).itemView);
        ICAFSkipBadgeDetailActivity detail = next(ICAFSkipBadgeDetailActivity.class);
        assertEquals("w1", detail.badge.getId());
        assertNotNull(detail.gotBadge);
    }

    /** More tab, personal best: the best session of two. */
    @Test
    public void personalBests() {
        ICAFSkipHomeActivity home = home();
        session(home, 0, 0, 30, new int[][]{{70, 30}});
        back();
        // The second session, 45 jumps in 20 s, is worse than the first, so the best page keeps
        // the 70.
        session(home, 0, 0, 20, new int[][]{{45, 20}});
        back();
        tab(home, 2);
        clickText(home.moreFragment.recyclerView, "Personal best");
        ICAFSkipBestStatisticsActivity bests = next(ICAFSkipBestStatisticsActivity.class);
        layout(bests.recyclerView);
        assertTrue(shows(bests, "70"));
        assertFalse(shows(bests, "45"));
    }

    /** The activity tab counts the session towards the goal, shows it in its statistics and chart; a new goal (3 a month) is kept. */
    @Test
    public void activityGoal() {
        ICAFSkipHomeActivity home = home();
        session(home, 0, 0, 30, new int[][]{{70, 30}});
        back();
        // The single session counts as 1 toward the goal once the app has processed it.
        awaitTicking("the goal progress", () -> ICAFCommonlyCenter.getInstance().getSkipActivityGoal().getCurrent() == 1);
        tab(home, 0);
        click(first(home.activityFragment.recyclerView, ICMSkipActivityProgressLayout.class).iv_skip_goal_edit);
        WheelPickerDialog goal = dialog(WheelPickerDialog.class);
        // Wheel index 2 gives a goal of 3 and index 1 the monthly mode 2, as the two assertions
        // below expect.
        goal.setSelectedValues(2, 1);
        save(goal);
        assertEquals(3, SkipSettingsRepository.getSkipGoal().getValue());
        assertEquals(2, SkipSettingsRepository.getSkipGoal().getMode());
        // the goal card once the backend keeps the goal, the statistics card (last session) and the chart card
        awaitTicking("the new goal, the last session and the chart", () -> {
            View tab = home.getWindow().getDecorView();
            layout(tab);
            // A goal of 3 with 1 session done leaves "2 workouts left". The 70 comes from the
            // statistics card's last session, and "Day" from the chart card.
            return withText(tab, "Monthly goal") != null && withText(tab, "2 workouts left") != null
                    && withText(tab, "70") != null && withText(tab, "Day") != null;
        });
        // The chart's content height is above zero only if the chart was laid out with room to
        // draw its bars.
        assertTrue("the chart has room to draw", first(home.getWindow().getDecorView(), ICAFBarChart.class)
                .getViewPortHandler().contentHeight() > 0);
    }
}
