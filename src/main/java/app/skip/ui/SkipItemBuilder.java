/*
 * Builds the row lists that skip-rope screens display: default badges, best-record statistics,
 * per-session details, per-trip breakdowns and action or popup menus. The list builders create new
 * item objects with translated labels and drawable ids, fill values from the ICAFSkip or
 * ICAFSkipStatistics passed in, and set view type codes plus line, arrow and title flags per
 * position. buildSkipDetails and buildDetailItemsWithCount both start from buildDetailItems,
 * insert a header row at index 0 and append a trailing row, so the six base rows keep their
 * relative order. The class holds no fields, so calls share no state.
 */
package app.skip.ui;

import app.skip2.SkipValueHelper;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.common.entity.badge.ICAFBadgeItem;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.center.skip.entity.ICAFSkipFreq;
import cn.galvilio.center.skip.entity.ICAFSkipStatistics;
import cn.galvilio.ui.skip.history.entity.ICAFSkipDetailItem;
import cn.galvilio.ui.utils.TranslatedStrings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SkipItemBuilder {
    /**
     * Looks up each id from getBadgeIds, in that order, in the default badge map from the
     * ICAFCommonlyCenter singleton; the name is translated from the badge's code key and the badge
     * itself is attached as data.
     */
    public static List<ICAFRvCommonInfo> buildBadgeInfos() {
        List<ICAFRvCommonInfo> items = new ArrayList<>();
        HashMap<Integer, ICAFBadgeItem> map = ICAFCommonlyCenter.getInstance().getHashMapBadgeDefault();
        int[] ids = getBadgeIds();
        for (int id : ids) {
            ICAFBadgeItem badgeItem = map.get(id);
            // Ids without a map entry are skipped, so the result can hold fewer than three rows or
            // be empty.
            if (badgeItem != null) {
                ICAFRvCommonInfo item = new ICAFRvCommonInfo();
                item.setName(TranslatedStrings.getStringByName(badgeItem.getCode_key()));
                item.setData(badgeItem);
                items.add(item);
            }
        }
        return items;
    }

    // Ids of the default badges to look up
    public static int[] getBadgeIds() {
        return new int[]{1, 2, 3};
    }

    /**
     * Always returns four rows in this order: single jumps, duration, burned, streak. A null
     * statistics object or a missing best record leaves that row's value and unit unset, but the
     * row is still present.
     */
    public static List<ICAFSkipDetailItem> buildStatisticsItems(ICAFSkipStatistics item) {
        ICAFSkipDetailItem singleJumps = new ICAFSkipDetailItem(R.drawable.ic_skip_single_jumps, TranslatedStrings.getStringById(R.string.skip_best_single_jumps));
        ICAFSkipDetailItem duration = new ICAFSkipDetailItem(R.drawable.ic_skip_detail_time, TranslatedStrings.getStringById(R.string.skip_activity_statistics_duration));
        ICAFSkipDetailItem burned = new ICAFSkipDetailItem(R.drawable.ic_skip_detail_kcal, TranslatedStrings.getStringById(R.string.skip_activity_statistics_burned));
        ICAFSkipDetailItem streak = new ICAFSkipDetailItem(R.drawable.ic_skip_best_streaks, TranslatedStrings.getStringById(R.string.skip_activity_streaks));

        singleJumps.setShowLine(true);
        singleJumps.setShowTopGap(false);
        singleJumps.setViewType(801);
        if (item != null && item.getSkipBestJump() != null) {
            singleJumps.setValue(String.valueOf(item.getSkipBestJump().getSkip_count()));
            singleJumps.setUnit("");
            singleJumps.setIcafSkip(item.getSkipBestJump());
        }


        // Duration and burned rows get no setViewType call, so they keep the item's default view
        // type, unlike single jumps (801) and streak (803).
        duration.setShowLine(true);
        duration.setShowTopGap(false);
        if (item != null && item.getSkipBestDuration() != null) {
            // The best-duration record's time is formatted by SkipValueHelper.formatDurationLong
            // and shown without a unit.
            duration.setValue(SkipValueHelper.formatDurationLong(item.getSkipBestDuration().getTime()));
            duration.setUnit("");
            duration.setIcafSkip(item.getSkipBestDuration());
        }


        burned.setShowTopGap(false);
        burned.setShowLine(true);
        if (item != null && item.getSkipBestBurn() != null) {
            burned.setValue(String.valueOf(item.getSkipBestBurn().getCalories_burned()));
            // The burn unit here is the plain string "kcal" rather than a translated resource.
            burned.setUnit("kcal");
            burned.setIcafSkip(item.getSkipBestBurn());
        }


        streak.setShowTopGap(false);
        streak.setShowLine(false);
        streak.setHasArrow(false);
        streak.setViewType(803);
        // Only a streak above zero is shown; 0 or a negative value leaves the row empty. For
        // example 5 gives value "5" with the translated days unit.
        if (item != null && item.getMaxContinuous() > 0) {
            streak.setValue(String.valueOf(item.getMaxContinuous()));
            streak.setUnit(TranslatedStrings.getStringById(R.string.unit_days));
        }

        // Arrays.asList gives a fixed-size list, so callers can replace rows but adding or
        // removing one throws UnsupportedOperationException.
        return Arrays.asList(singleJumps, duration, burned, streak);
    }

    /**
     * Ids are not in display order: compare (3) sits between delete (1) and export (2), so the id,
     * not the index, identifies the action.
     */
    public static List<ICAFRvCommonInfo> buildListActions() {
        List<ICAFRvCommonInfo> actions = new ArrayList<>();
        actions.add(new ICAFRvCommonInfo(1, R.drawable.ic_delete, TranslatedStrings.getStringById(R.string.common_delete)));
        actions.add(new ICAFRvCommonInfo(3, R.drawable.ic_compare, TranslatedStrings.getStringById(R.string.common_compare)));
        actions.add(new ICAFRvCommonInfo(2, R.drawable.ic_export, TranslatedStrings.getStringById(R.string.common_export)));
        return actions;
    }

    /**
     * Ids 1 to 4 follow display order: device manager, voice settings, share, FAQ.
     */
    public static List<ICAFRvCommonInfo> buildMorePopupItems() {
        List<ICAFRvCommonInfo> list = new ArrayList<>();
        list.add(new ICAFRvCommonInfo(1, R.drawable.ic_icm_svg_scale_home_pop_device_manager, TranslatedStrings.getStringById(R.string.scale_more_device_manager)));
        list.add(new ICAFRvCommonInfo(2, R.drawable.ic_icm_svg_skip_home_pop_voice_setting, TranslatedStrings.getStringById(R.string.skip_more_voice_settings)));
        list.add(new ICAFRvCommonInfo(3, R.drawable.ic_icm_svg_scale_home_pop_single_share, TranslatedStrings.getStringById(R.string.scale_home_single_share)));
        list.add(new ICAFRvCommonInfo(4, R.drawable.ic_icm_svg_skip_home_pop_faq, TranslatedStrings.getStringById(R.string.scale_more_faq)));
        return list;
    }

    /**
     * Mode 0 and any value other than 1 or 2 both fall to the free-jump label; for example mode 7
     * returns free jump. The empty starting value is always overwritten because the default case
     * covers every remaining input.
     */
    public static String getModeName(int skipMode) {
        String modeName = "";
        switch (skipMode) {
            case 0:
            default:
                modeName = TranslatedStrings.getStringById(R.string.skip_jump_free_jump);
                break;
            case 1:
                modeName = TranslatedStrings.getStringById(R.string.skip_jump_timing);
                break;
            case 2:
                modeName = TranslatedStrings.getStringById(R.string.skip_jump_counting);
                break;
        }
        return modeName;
    }

    /**
     * skip must be non-null, since it is dereferenced at once. The result has 8 rows: a view type
     * 2 header with measure time and skip count, the six base rows with lines on, then a 602
     * trailing row.
     */
    public static List<ICAFSkipDetailItem> buildSkipDetails(ICAFSkip skip) {
        List<ICAFSkipDetailItem> detailItems = buildDetailItems(skip, true);
        ICAFSkipDetailItem timeItem = new ICAFSkipDetailItem();
        timeItem.setMeasure_time(skip.getMeasure_time());
        timeItem.setCount(skip.getSkip_count());
        timeItem.setViewType(2);
        ICAFSkipDetailItem bottomItem = new ICAFSkipDetailItem();
        bottomItem.setViewType(602);
        // Inserting after the base rows are built shifts them to indices 1 to 6; the ArrayList
        // from buildDetailItems allows these inserts.
        detailItems.add(0, timeItem);
        detailItems.add(bottomItem);
        return detailItems;
    }

    /**
     * Returns six rows: burn, duration, average frequency, fastest frequency, max jumps, trips.
     * The first row gets view type 801 and a title, the four middle rows 802, the trips row 803.
     * showLine applies to the first five; the trips row never has a line and is the only one with
     * an arrow.
     */
    public static List<ICAFSkipDetailItem> buildDetailItems(ICAFSkip skip, boolean showLine) {
        ICAFSkipDetailItem burnItem = new ICAFSkipDetailItem(R.drawable.ic_skip_detail_kcal,
                TranslatedStrings.getStringById(R.string.skip_activity_statistics_burned));
        ICAFSkipDetailItem timeItem = new ICAFSkipDetailItem(R.drawable.ic_skip_detail_time,
                TranslatedStrings.getStringById(R.string.skip_activity_statistics_duration));
        ICAFSkipDetailItem freItem = new ICAFSkipDetailItem(R.drawable.ic_skip_detail_avg_freuency,
                TranslatedStrings.getStringById(R.string.skip_detail_avg_frequency));
        ICAFSkipDetailItem maxFreItem = new ICAFSkipDetailItem(R.drawable.ic_skip_detail_fast_freuency,
                TranslatedStrings.getStringById(R.string.skip_detail_fastest_frequency));
        ICAFSkipDetailItem maxJumpNumberItem = new ICAFSkipDetailItem(R.drawable.ic_skip_detail_max_jumps,
                TranslatedStrings.getStringById(R.string.skip_detail_max_jumps));
        ICAFSkipDetailItem tripItem = new ICAFSkipDetailItem(R.drawable.ic_skip_detail_trips,
                TranslatedStrings.getStringById(R.string.skip_detail_trips));

        burnItem.setViewType(801);
        // Numeric values become text by concatenating with an empty string, so 120 calories gives
        // "120" with the translated kcal unit.
        burnItem.setValue(skip.getCalories_burned() + "");
        burnItem.setUnit(TranslatedStrings.getStringById(R.string.unit_kcal));
        String modeName = getModeName(skip.getMode());
        // The title joins the jump-rope label and the mode label with " - ", the mode label coming
        // from getModeName.
        burnItem.setTitle(TranslatedStrings.getStringById(R.string.skip_jump_rope) + " - " + modeName);
        burnItem.setHasArrow(false);
        burnItem.setShowTitle(true);
        burnItem.setShowLine(showLine);

        timeItem.setViewType(802);
        // Duration is formatted by SkipValueHelper.formatDurationLong and, like max jumps, gets no
        // unit.
        timeItem.setValue(SkipValueHelper.formatDurationLong(skip.getTime()));
        timeItem.setHasArrow(false);
        timeItem.setShowLine(showLine);

        freItem.setViewType(802);
        freItem.setValue(skip.getAvg_freq() + "");
        freItem.setUnit(TranslatedStrings.getStringById(R.string.unit_rpm));
        freItem.setHasArrow(false);
        freItem.setShowLine(showLine);

        maxFreItem.setViewType(802);
        maxFreItem.setValue(skip.getFastest_freq() + "");
        maxFreItem.setUnit(TranslatedStrings.getStringById(R.string.unit_rpm));
        maxFreItem.setHasArrow(false);
        maxFreItem.setShowLine(showLine);

        maxJumpNumberItem.setViewType(802);
        maxJumpNumberItem.setValue(skip.getMost_jump() + "");
        maxJumpNumberItem.setHasArrow(false);
        maxJumpNumberItem.setShowLine(showLine);

        tripItem.setViewType(803);
        tripItem.setValue(skip.getTripCount() + "");
        tripItem.setHasArrow(true);
        tripItem.setShowLine(false);

        List<ICAFSkipDetailItem> items = new ArrayList<>();
        items.add(burnItem);
        items.add(timeItem);
        items.add(freItem);
        items.add(maxFreItem);
        items.add(maxJumpNumberItem);
        items.add(tripItem);
        return items;
    }

    public static List<ICAFSkipDetailItem> buildDetailItemsWithCount(ICAFSkip skip) {
        List<ICAFSkipDetailItem> detailItems = buildDetailItems(skip, true);
        // These edits must come before the inserts below, because only now do index 0 and the last
        // index refer to the burn and trips rows. The trips row loses its arrow and the burn row
        // drops its title and takes 802, handing the first data position to the new jumps row.
        detailItems.get(detailItems.size() - 1).setHasArrow(false);
        detailItems.get(0).setShowTitle(false);
        detailItems.get(0).setViewType(802);

        ICAFSkipDetailItem jumpItem = new ICAFSkipDetailItem(R.drawable.ic_skip_detail_jumps, TranslatedStrings.getStringById(R.string.skip_activity_statistics_jumps));
        jumpItem.setValue(skip.getSkip_count() + "");
        jumpItem.setHasArrow(false);
        jumpItem.setShowLine(true);
        jumpItem.setViewType(801);
        // Inserting the jumps row pushes burn to index 1; the header inserted next pushes jumps to
        // 1. Final 9 rows: header, jumps, burn, duration, average, fastest, max jumps, trips,
        // trailing row.
        detailItems.add(0, jumpItem);
        ICAFSkipDetailItem timeItem = new ICAFSkipDetailItem();
        // Unlike buildSkipDetails, this header gets only the measure time, no count, since the
        // jumps row carries it.
        timeItem.setMeasure_time(skip.getMeasure_time());
        timeItem.setViewType(2);
        ICAFSkipDetailItem bottomItem = new ICAFSkipDetailItem();
        bottomItem.setViewType(602);
        detailItems.add(0, timeItem);
        detailItems.add(bottomItem);
        return detailItems;
    }

    /**
     * Reuses the delete (1) and export (2) ids from buildListActions without the compare entry.
     */
    public static List<ICAFRvCommonInfo> buildDeleteExportActions() {
        List<ICAFRvCommonInfo> actions = new ArrayList<>();
        actions.add(new ICAFRvCommonInfo(1, R.drawable.ic_delete, TranslatedStrings.getStringById(R.string.common_delete)));
        actions.add(new ICAFRvCommonInfo(2, R.drawable.ic_export, TranslatedStrings.getStringById(R.string.common_export)));
        return actions;
    }

    /**
     * Produces a total row (804), a column-title row (801, flagged as trip title), then one row
     * per freq entry with serial number, skip count and formatted duration. freqs must not be
     * null, since size() is called on it; an empty list yields only the first two rows.
     */
    public static List<ICAFSkipDetailItem> buildTripItems(ICAFSkip skip) {
        List<ICAFSkipDetailItem> items = new ArrayList<>();
        List<ICAFSkipFreq> freqs = skip.getFreqs();
        ICAFSkipDetailItem totalItem = new ICAFSkipDetailItem();
        totalItem.setViewType(804);
        totalItem.setName(TranslatedStrings.getStringById(R.string.common_total));
        // The total shows getTripCount(), which the code does not compare with the number of freq
        // rows listed below.
        totalItem.setValue(skip.getTripCount() + "");
        ICAFSkipDetailItem titleItem = new ICAFSkipDetailItem();
        titleItem.setViewType(801);
        titleItem.setLeftDisplayStr(TranslatedStrings.getStringById(R.string.skip_detail_trip_serial_number));
        titleItem.setMiddleDisplayStr(TranslatedStrings.getStringById(R.string.skip_detail_trip_number));
        titleItem.setRightDisplayStr(TranslatedStrings.getStringById(R.string.skip_activity_statistics_duration));
        titleItem.setTripTitle(true);
        items.add(totalItem);
        items.add(titleItem);
        for (int i = 0; i < freqs.size(); i++) {
            ICAFSkipDetailItem item = new ICAFSkipDetailItem();
            // Serial numbers start at 0, so three entries are shown as "0", "1", "2".
            item.setLeftDisplayStr(i + "");
            item.setMiddleDisplayStr(freqs.get(i).getSkip_count() + "");
            item.setRightDisplayStr(SkipValueHelper.formatDurationLong(freqs.get(i).getDuration()));
            // The last entry gets 803 and earlier ones 802; with a single entry that one row gets
            // 803.
            if (i == freqs.size() - 1) {
                item.setViewType(803);
            } else {
                item.setViewType(802);
            }
            items.add(item);
        }
        return items;

    }
}
