/*
 * Turns a private copy of skip records into goal progress and lifetime statistics, then awards
 * badges based on those statistics. updateStatistics walks the records once. It can count records
 * since the start of the current goal period, and it can rebuild totals, best records and runs of
 * consecutive days. After a rebuild it calls calculateBadge, which checks three badge kinds
 * against the default badge definitions. When any badge is newly reached, it saves the badge
 * setting and posts an upload request on the main thread through the event bus.
 */
package app.skip2;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.common.entity.badge.ICAFBadge;
import cn.galvilio.center.common.entity.badge.ICAFBadgeCondition;
import cn.galvilio.center.common.entity.badge.ICAFBadgeItem;
import cn.galvilio.center.common.entity.badge.ICAFBadgeSettingItem;
import cn.galvilio.center.common.entity.badge.ICAFBadgeSettingResult;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.center.skip.entity.ICAFSkipGoal;
import cn.galvilio.center.skip.entity.ICAFSkipStatistics;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;

import app.core.ThreadHelper;
import app.event.EventBus;
import app.log.LogManager;
import app.units.DateUtils2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class SkipStatisticsManager {
    /**
     * Replaced by the repository goal on each updateStatistics call with calgoal set; its current
     * value becomes the count of records after the period start.
     */
    public ICAFSkipGoal skipGoal;

    /**
     * Rebuilt from scratch whenever calstatistics is set; until the first rebuild it is null and
     * calculateBadge does nothing.
     */
    public ICAFSkipStatistics statistics;

    /**
     * Stays null when the constructor receives null, which makes updateStatistics return
     * immediately.
     */
    public List<ICAFSkip> skipList;

    /**
     * Copies the caller's list, so later changes to that list do not affect the statistics.
     */
    public SkipStatisticsManager(List<ICAFSkip> skipList) {
        if (skipList != null) {
            this.skipList = new ArrayList<ICAFSkip>();
            this.skipList.addAll(skipList);
        }
    }

    /**
     * The event key is a fixed prefix joined with the request class name, so only a subscriber
     * registered under that exact key receives the request.
     */
    public static void uploadAccountSetting(ICAFAccountSetting iCAFAccountSetting) {
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountSettingRequest.class.getName(), new ICAFNetworkAccountSettingRequest(iCAFAccountSetting));
    }

    public final void calculateBadge() {
        ICAFBadgeSettingResult settingResult;
        if (this.statistics != null) {
            // Badges already earned, keyed by badge id; awardBadges adds to this map, so a badge
            // reached by two checks is granted once.
            HashMap<String, ICAFBadge> map = SkipSettingsRepository.getShownBadgeMap();
            ICAFBadgeSettingResult savedResult = SkipSettingsRepository.getBadgeSettingResult();
            if (savedResult != null) {
                settingResult = savedResult;
            } else {
                settingResult = new ICAFBadgeSettingResult();
            }
            // Default badge groups keyed by kind: 1 compares the workout count, 2 compares total
            // jumps, 3 compares the longest streak.
            HashMap<Integer, ICAFBadgeItem> badgeMapDefault = ICAFCommonlyCenter.getInstance().getHashMapBadgeDefault();
            // all three badge types are evaluated, no short-circuit
            boolean awardBadges = awardBadges(1, badgeMapDefault, map, settingResult) | false | awardBadges(2, badgeMapDefault, map, settingResult) | awardBadges(3, badgeMapDefault, map, settingResult);
            if (awardBadges) {
                // Only runs when at least one new badge was added to settingResult, so unchanged
                // results are not saved or uploaded.
                ICAFAccountSetting saveBadgeSetting = SkipSettingsRepository.saveBadgeSetting(settingResult);
                LogManager.error("SKIP", "ICAFSkipStatisticalAndBadgeManager", "calculateBadge() upload setting:" + saveBadgeSetting.getCls_content());
                // The upload is handed to the main thread, because this method can run inside the
                // synchronized updateStatistics on another thread.
                ThreadHelper.getInstance().postToMain(() -> uploadAccountSetting(saveBadgeSetting));
            } else {
                LogManager.error("SKIP", "ICAFSkipStatisticalAndBadgeManager", "calculateBadge() No need to upload");
            }
        }
    }

    /**
     * The two flags select independent work in a single pass over the list; badge calculation runs
     * only when statistics are rebuilt.
     */
    public synchronized void updateStatistics(boolean calgoal, boolean calstatistics) {
        if (this.skipList == null) {
            return;
        }
        long goalStart = 0;
        if (calgoal) {
            this.skipGoal = SkipSettingsRepository.getSkipGoal();
            // Period start in epoch seconds; measure times are compared with it directly, so they
            // are expected in seconds too.
            goalStart = getGoalStartTime();
        }
        long lastMeasureTime = 0;
        // Each entry is the length of one run of days that follow each other; the last entry is
        // the run still being built.
        List<Integer> list = new ArrayList<Integer>();
        int recordsSinceGoalStart = 0;
        if (calstatistics) {
            this.statistics = new ICAFSkipStatistics();
        }
        for (int i = 0; i < this.skipList.size(); i++) {
            ICAFSkip iCAFSkip = this.skipList.get(i);
            // Strictly greater than the start, so a record stamped exactly at midnight of the
            // first day is not counted.
            if (calgoal && iCAFSkip.getMeasure_time() > goalStart) {
                recordsSinceGoalStart++;
            }
            if (calstatistics) {
                int daysBetween = DateUtils2.daysBetween(lastMeasureTime, iCAFSkip.getMeasure_time());
                // A one-day gap extends the current run, a larger gap starts a new run of 1, and a
                // same-day record leaves the runs unchanged. Runs are built in list order, so they
                // reflect real streaks only when the records are sorted by time.
                if (daysBetween == 1) {
                    list.set(list.size() - 1, list.get(list.size() - 1) + 1);
                } else if (daysBetween > 1) {
                    list.add(1);
                }
                lastMeasureTime = iCAFSkip.getMeasure_time();
                this.statistics.setnTotalJumps(this.statistics.getnTotalJumps() + iCAFSkip.getSkip_count());
                this.statistics.setnTotalDuration(this.statistics.getnTotalDuration() + iCAFSkip.getTime());
                this.statistics.setnTotalBurn((int) (this.statistics.getnTotalBurn() + iCAFSkip.getCalories_burned()));
                // The comparison uses <=, so on ties the later record wins; with counts 100, 120,
                // 120, the third record becomes the best.
                if (this.statistics.getSkipBestJump() == null || this.statistics.getSkipBestJump().getSkip_count() <= iCAFSkip.getSkip_count()) {
                    this.statistics.setSkipBestJump(iCAFSkip);
                }
                if (this.statistics.getSkipBestDuration() == null || this.statistics.getSkipBestDuration().getTime() <= iCAFSkip.getTime()) {
                    this.statistics.setSkipBestDuration(iCAFSkip);
                }
                if (this.statistics.getSkipBestBurn() == null || this.statistics.getSkipBestBurn().getCalories_burned() <= iCAFSkip.getCalories_burned()) {
                    this.statistics.setSkipBestBurn(iCAFSkip);
                }
                this.statistics.setSkipLast(iCAFSkip);
            }
        }
        if (calgoal) {
            this.skipGoal.setCurrent(recordsSinceGoalStart);
        }
        if (calstatistics) {
            this.statistics.setnTotalWorkout(this.skipList.size());
            this.statistics.setListContinuous(list);
            if (list.size() > 0) {
                // The streak counts as current only if the last record was made today or
                // yesterday; for example, a run of 5 ending three days ago gives 0.
                int daysSinceLast = DateUtils2.daysBetween(lastMeasureTime, System.currentTimeMillis() / 1000);
                int continuousDay = 0;
                if (daysSinceLast <= 1) {
                    continuousDay = list.get(list.size() - 1).intValue();
                }
                this.statistics.setContinuousDay(continuousDay);
            }
            calculateBadge();
        }
    }

    /**
     * Mode 2 starts the period on the first of the current month; any other mode starts it on the
     * Sunday of the current week, at 00:00:00 local time. Milliseconds are left as they are, but
     * dividing by 1000 drops them.
     */
    public final long getGoalStartTime() {
        Calendar instance = Calendar.getInstance();
        if (this.skipGoal.getMode() == 2) {
            instance.set(Calendar.DAY_OF_MONTH, 1);
        } else {
            instance.setFirstDayOfWeek(Calendar.SUNDAY);
            instance.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        }
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        LogManager.error("SKIP", "ICAFSkipStatisticalAndBadgeManager", "getGoalStartTime() skipActivityGoal:" + this.skipGoal.toString() + " first time:" + instance.getTimeInMillis());
        return instance.getTimeInMillis() / 1000;
    }

    public ICAFSkipGoal getSkipGoal() {
        return this.skipGoal;
    }

    public ICAFSkipStatistics getStatistics() {
        return this.statistics;
    }

    /**
     * Grants each badge of kind i whose threshold is met and which is not already in gotBadges. It
     * records the grant time, the shown badge and a saved id/time item, and returns true if
     * anything was granted. A missing kind, or an empty or null medal list, gives false.
     */
    public final boolean awardBadges(int i, HashMap<Integer, ICAFBadgeItem> map, HashMap<String, ICAFBadge> gotBadges, ICAFBadgeSettingResult iCAFBadgeSettingResult) {
        if (map.containsKey(Integer.valueOf(i))) {
            List<ICAFBadge> medals = map.get(Integer.valueOf(i)).getMedals();
            if (medals == null) {
                medals = null;
            } else if (medals.size() == 0) {
                medals = null;
            }
            if (medals != null) {
                int maxContinuous = this.statistics.getMaxContinuous();
                boolean awarded = false;
                for (ICAFBadge badge : medals) {
                    ICAFBadgeCondition itemCondition = badge.getItemCondition();
                    // Kinds 1 and 2 need a positive limit_count and kind 3 a positive limit_time;
                    // any other kind passes here but is never reached below.
                    if (itemCondition != null && (i != 1 && i != 2 ? i != 3 || itemCondition.getLimit_time() > 0 : itemCondition.getLimit_count() > 0)) {
                        boolean notReached = true;
                        if (i == 1 && ((long) this.statistics.getnTotalWorkout()) >= itemCondition.getLimit_count()) {
                            notReached = false;
                        }
                        if (i == 2 && ((long) this.statistics.getnTotalJumps()) >= itemCondition.getLimit_count()) {
                            notReached = false;
                        }
                        // The streak is converted from days to seconds: 7 days gives 604800, which
                        // meets a limit_time of 604800.
                        if (i == 3 && ((long) (maxContinuous * 24 * 3600)) >= itemCondition.getLimit_time()) {
                            notReached = false;
                        }
                        if (!notReached && !gotBadges.containsKey(badge.getId())) {
                            badge.setGot_badge_time(System.currentTimeMillis() / 1000);
                            iCAFBadgeSettingResult.getListBadgeGotShow().add(badge);
                            iCAFBadgeSettingResult.getListBadgeGot().add(new ICAFBadgeSettingItem(badge.getId(), badge.getGot_badge_time()));
                            gotBadges.put(badge.getId(), badge);
                            awarded = true;
                        }
                    }
                }
                return awarded;
            }
        }
        return false;
    }
}
