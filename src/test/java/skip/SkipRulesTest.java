/*
 * Checks the skip statistics rules on small lists of records built by hand. Most tests build
 * ICAFSkip records through skip, hand them to a SkipStatisticsManager, call updateStatistics and
 * read the results back. The goal and badge tests first put their settings into ICAFCommonlyCenter
 * or PrefsHelper, because the manager is given only the records. Tests that change the default
 * time zone or locale restore it in a finally block, so later tests run under the original. The
 * last two tests cover turning a rope report into a record and the clip lists used to speak
 * numbers.
 */
package skip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.core.CacheKeys;
import app.core.PrefsHelper;
import app.model.SkipData;
import app.skip2.SkipMapper;
import app.skip2.SkipStatisticsManager;
import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.common.entity.badge.ICAFBadge;
import cn.galvilio.center.common.entity.badge.ICAFBadgeSettingResult;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.center.skip.entity.ICAFSkipGoal;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.ui.utils.skip.sound.SoundSDKManager;

/** The rules the skip jobs rest on: bests, streaks, goal progress, badges, reports to records, spoken numbers. */
@RunWith(RobolectricTestRunner.class)
public class SkipRulesTest {
    /** Default badges as the app keeps them: 1 workouts, 2 total jumps, 3 streak seconds. */
    static final String BADGES = "{\"1\":\"{\\\"code_key\\\":\\\"skip_badge_workouts\\\",\\\"medals\\\":[{\\\"id\\\":\\\"w1\\\",\\\"code_key\\\":\\\"skip_badge_first\\\",\\\"sort\\\":1,\\\"itemCondition\\\":{\\\"limit_count\\\":1}}]}\","
            + "\"2\":\"{\\\"code_key\\\":\\\"skip_badge_jumps\\\",\\\"medals\\\":[{\\\"id\\\":\\\"j500\\\",\\\"code_key\\\":\\\"skip_badge_500\\\",\\\"sort\\\":2,\\\"itemCondition\\\":{\\\"limit_count\\\":500}},"
            + "{\\\"id\\\":\\\"j50\\\",\\\"code_key\\\":\\\"skip_badge_50\\\",\\\"sort\\\":1,\\\"itemCondition\\\":{\\\"limit_count\\\":50}}]}\","
            + "\"3\":\"{\\\"code_key\\\":\\\"skip_badge_streak\\\",\\\"medals\\\":[{\\\"id\\\":\\\"s2\\\",\\\"code_key\\\":\\\"skip_badge_2days\\\",\\\"sort\\\":1,\\\"itemCondition\\\":{\\\"limit_time\\\":172800}}]}\"}";

    /**
     * Builds a record from a measure time in epoch seconds, a jump count, a duration in seconds
     * and calories; every other field keeps its default.
     */
    static ICAFSkip skip(long measureTime, int count, int seconds, double kcal) {
        ICAFSkip skip = new ICAFSkip();
        skip.setMeasure_time(measureTime);
        skip.setSkip_count(count);
        skip.setTime(seconds);
        skip.setCalories_burned(kcal);
        return skip;
    }

    static List<ICAFSkip> twoDays() {
        // Records are timed in epoch seconds, so the clock is divided by 1000. The first two
        // records fall a day before the third and 60 seconds apart from each other, so yesterday
        // and today both have workouts.
        long now = System.currentTimeMillis() / 1000;
        return Arrays.asList(skip(now - 86400, 100, 60, 8.5), skip(now - 86400 + 60, 200, 45, 9.0), skip(now, 50, 90, 3.0));
    }

    @Test
    public void bestsTotalsAndStreak() {
        SkipStatisticsManager manager = new SkipStatisticsManager(twoDays());
        manager.updateStatistics(false, true);
        // Totals add all three records: 100 + 200 + 50 = 350 jumps and 60 + 45 + 90 = 195 seconds.
        assertEquals(350, manager.getStatistics().getnTotalJumps());
        assertEquals(195, manager.getStatistics().getnTotalDuration());
        assertEquals(3, manager.getStatistics().getnTotalWorkout());
        // Each best is chosen by its own field, so three different records win: 200 jumps, 90
        // seconds and 9.0 kcal.
        assertEquals(200, manager.getStatistics().getSkipBestJump().getSkip_count());
        assertEquals(90, manager.getStatistics().getSkipBestDuration().getTime());
        assertEquals(9.0, manager.getStatistics().getSkipBestBurn().getCalories_burned(), 0);
        // Workouts yesterday and today make a run of two days.
        assertEquals(2, manager.getStatistics().getContinuousDay());
    }

    /** Workouts at noon on 30 and 31 March and 1 April 2024 in Berlin, where the clocks went forward on 31 March: a three-day streak. */
    @Test
    public void aStreakRunsOnOverTheClockChange() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            // The gaps are 82800 seconds (23 hours, the short day) and 86400 seconds, so a single
            // run of 3 shows that the days are joined by local date, not by 24-hour spans.
            SkipStatisticsManager manager = new SkipStatisticsManager(Arrays.asList(
                    skip(1711796400L, 100, 60, 8), skip(1711879200L, 100, 60, 8), skip(1711965600L, 100, 60, 8)));
            manager.updateStatistics(false, true);
            assertEquals(Collections.singletonList(3), manager.getStatistics().getListContinuous());
        } finally {
            // Restored even when the test fails, because the default zone is shared by the whole
            // test run.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void goalCountsWorkoutsOfThisPeriod() {
        // With one workout now and one 40 days ago, only the one now falls in the goal's period,
        // which gives 1.
        assertEquals(1, goalProgress(new ICAFSkipGoal(2, 10), 40));
    }

    /** A weekly goal counts this week's workout where weeks start on Monday (Germany) too. */
    @Test
    public void aWeeklyGoalCountsWhereWeeksStartOnMonday() {
        Locale locale = Locale.getDefault();
        TimeZone zone = TimeZone.getDefault();
        Locale.setDefault(Locale.GERMANY);
        // on a Sunday the week starts alike either way: a zone where today is another day (they are 26 hours apart)
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
        // The weekday is read in the zone just set, so it is Kiritimati's weekday that decides
        // whether to move to UTC-12.
        if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
        }
        try {
            // Eight days back always lies before the start of the current week, so only today's
            // workout counts.
            assertEquals(1, goalProgress(new ICAFSkipGoal(1, 3), 8));
        } finally {
            Locale.setDefault(locale);
            TimeZone.setDefault(zone);
        }
    }

    /** The goal's progress with one workout now and one the given number of days ago. */
    static int goalProgress(ICAFSkipGoal goal, int daysAgo) {
        // The goal is stored as JSON in the shared settings under the name SkipGoal, because the
        // manager is given only the records.
        ICAFAccountSetting setting = new ICAFAccountSetting();
        setting.setCls_name("SkipGoal");
        setting.setCls_content(ICAFJson.beanToJson(goal));
        ICAFCommonlyCenter.getInstance().addHashMapSetting("SkipGoal", setting);
        long now = System.currentTimeMillis() / 1000;
        SkipStatisticsManager manager = new SkipStatisticsManager(Arrays.asList(
                skip(now - 86400L * daysAgo, 10, 10, 1), skip(now, 10, 10, 1)));
        // The flags here are (true, false), the other way round from the other tests; the goal's
        // current count is read after this call.
        manager.updateStatistics(true, false);
        return manager.getSkipGoal().getCurrent();
    }

    @Test
    public void badgesAreEarnedOnceByTheirRule() {
        // The default badges are stored in preferences and the cached badge map is reset before
        // the rules are fetched below.
        PrefsHelper.getInstance().putString(CacheKeys.badgeDefault, BADGES);
        ICAFCommonlyCenter.getInstance().resetHashMapBadge();
        SkipStatisticsManager manager = new SkipStatisticsManager(twoDays());
        manager.updateStatistics(false, true);
        HashMap<String, ICAFBadge> got = new HashMap<>();
        ICAFBadgeSettingResult result = new ICAFBadgeSettingResult();
        HashMap<Integer, cn.galvilio.center.common.entity.badge.ICAFBadgeItem> rules = ICAFCommonlyCenter.getInstance().getHashMapBadgeDefault();
        // Against twoDays, 3 workouts earn w1 (limit 1), 350 jumps earn j50 but not j500, and the
        // two-day streak meets s2's 172800 seconds, which is two days.
        assertTrue(manager.awardBadges(1, rules, got, result));
        assertTrue(manager.awardBadges(2, rules, got, result));
        assertTrue(manager.awardBadges(3, rules, got, result));
        assertEquals(new ArrayList<>(Arrays.asList("j50", "s2", "w1")), sorted(got));
        // Type 2 again returns false: j50 is already in got and 350 jumps are still short of 500,
        // so nothing is added.
        assertFalse(manager.awardBadges(2, rules, got, result));
        // The result holds one entry per badge earned, with none added by the repeated call.
        assertEquals(3, result.getListBadgeGot().size());
    }

    static List<String> sorted(HashMap<String, ICAFBadge> got) {
        List<String> ids = new ArrayList<>(got.keySet());
        // Sorting by natural order makes the check independent of the HashMap's iteration order.
        ids.sort(null);
        return ids;
    }

    @Test
    public void ropeReportBecomesARecord() {
        SkipData data = new SkipData();
        data.time = 1700000000L;
        // In count mode the record's mode becomes 2.
        data.mode = ICConstant.ICSkipMode.ICSkipModeCount;
        data.setting = 100;
        data.skipCount = 100;
        data.elapsedTime = 50;
        data.freqCount = 2;
        data.freqs.add(new SkipData.Freq(30, 60));
        data.freqs.add(new SkipData.Freq(20, 40));
        ICAFSkip skip = SkipMapper.createSkip(null);
        SkipMapper.fillSkip(skip, data);
        // After filling, the record must carry a data id.
        assertNotNull(skip.getData_id());
        assertEquals(2, skip.getMode());
        assertEquals(1700000000L, skip.getMeasure_time());
        assertEquals(50, skip.getTime());
        // The trip count follows freqCount, 2, and each Freq(duration, count) becomes one per-trip
        // entry, so the second entry is 20 seconds and 40 jumps.
        assertEquals(2, skip.getTripCount());
        assertEquals(40, skip.getFreqs().get(1).getSkip_count());
        // The per-trip entries are written into ext, and a new record given only that ext reads
        // them back with their durations intact.
        skip.setExtBySkipExt();
        ICAFSkip stored = new ICAFSkip();
        stored.setExt(skip.getExt());
        assertEquals(20, stored.getFreqs().get(1).getDuration());
    }

    @Test
    public void numbersAreSpokenFromClips() {
        List<String> clips = new ArrayList<>();
        // 125 is spoken as the hundreds digit plus hundred, then the tens as one clip and the
        // units as another.
        SoundSDKManager.addNumber(clips, 125);
        assertEquals(Arrays.asList("n1", "hundred", "n20", "n5"), clips);
        clips.clear();
        // Zero parts are left out, so 2000 takes only two clips.
        SoundSDKManager.addNumber(clips, 2000);
        assertEquals(Arrays.asList("n2", "thousand"), clips);
        clips.clear();
        // 75 seconds is split into 1 minute and 15 seconds.
        SoundSDKManager.addDuration(clips, 75);
        assertEquals(Arrays.asList("n1", "minutes", "n15", "seconds"), clips);
    }
}
