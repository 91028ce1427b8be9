/*
 * Static helpers for skip-rope settings screens. They build column lists for multi-column pickers,
 * combine picker digits into numbers and split numbers back into digits, and clamp values into
 * fixed ranges. They also format counts and durations with localized unit strings from
 * TranslatedStrings, sort badges, and build activity-statistics items. Each picker builder returns
 * a list of columns, and each column is filled in ascending order, so a selected index equals its
 * digit. The only state is the public static, non-final range fields. clampSpeedValue,
 * clampSeconds, clampSecondsFromMinutes, clampTripleValue and formatLargeCount read them at call
 * time; clampSpeedLimit, getClampedCountFromDigits and getClampedMinutes use literal bounds
 * instead.
 */
package app.skip2;

import android.text.TextUtils;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.center.common.entity.badge.ICAFBadge;
import cn.galvilio.center.device.entity.ICAFDeviceLightSettingItem;
import cn.galvilio.center.user.entity.ICAFVoiceBCSettingParams;
import cn.galvilio.ui.utils.TranslatedStrings;
import app.units.UnitConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SkipValueHelper {

    /** 超过该值时按百万显示 */
    public static int maxCount = 999999;
    /** 时间最小值(秒) */
    public static int minDurationSeconds = 20;
    /** 时间最大值(秒) */
    public static int maxDurationSeconds = 300;
    /** 速度最小值 */
    public static int minSpeed = 50;
    /** 速度最大值 */
    public static int maxSpeed = 600;
    /** 三位数值最小值 */
    public static int minTriple = 50;
    /** 三位数值最大值 */
    public static int maxTriple = 999;

    /** 跳绳数选择器 */
    public static List<List<String>> getJumpCountPickerData() {
        // Three digit columns of 0 to 9 are followed by a single-entry label column at index 3.
        // The selected digits combine to 0 through 999.
        List<String> hundredsColumn = new ArrayList<>();
        List<String> tensColumn = new ArrayList<>();
        List<String> unitsColumn = new ArrayList<>();
        List<String> labelColumn = new ArrayList<>();
        for (int i = 0; i <= 9; i++) {
            hundredsColumn.add(String.valueOf(i));
            tensColumn.add(String.valueOf(i));
            unitsColumn.add(String.valueOf(i));
        }
        labelColumn.add(TranslatedStrings.getStringById(R.string.skip_voice_unit_jumps));

        List<List<String>> options = new ArrayList<>();
        options.add(hundredsColumn);
        options.add(tensColumn);
        options.add(unitsColumn);
        options.add(labelColumn);
        return options;
    }

    /** 分钟选择器 */
    public static List<List<String>> getMinuteSecondPickerData() {
        // Minutes 0 to 5 and seconds 0 to 59 sit at columns 0 and 2, with single-entry label
        // columns at 1 and 3. splitSecondsToTime's zero padding matches this layout. The largest
        // pick is 5:59, or 359 seconds, which clampSeconds would cut to 300.
        List<String> minuteColumn = new ArrayList<>();
        List<String> minuteLabelColumn = new ArrayList<>();
        List<String> secondColumn = new ArrayList<>();
        List<String> secondLabelColumn = new ArrayList<>();
        for (int i = 0; i <= 5; i++) {
            minuteColumn.add(String.valueOf(i));
        }
        for (int i = 0; i <= 59; i++) {
            secondColumn.add(String.valueOf(i));
        }
        minuteLabelColumn.add(TranslatedStrings.getStringById(R.string.unit_minute));
        secondLabelColumn.add(TranslatedStrings.getStringById(R.string.unit_second_short));

        List<List<String>> options = new ArrayList<>();
        options.add(minuteColumn);
        options.add(minuteLabelColumn);
        options.add(secondColumn);
        options.add(secondLabelColumn);
        return options;
    }

    /** 分钟秒钟选择器 */
    public static List<List<String>> getJumpMinuteSecondPickerData() {
        // Same layout as getMinuteSecondPickerData, but the minute column runs 0 to 99 and
        // different label strings are used.
        List<String> minuteColumn = new ArrayList<>();
        List<String> minuteLabelColumn = new ArrayList<>();
        List<String> secondColumn = new ArrayList<>();
        List<String> secondLabelColumn = new ArrayList<>();
        minuteLabelColumn.add(TranslatedStrings.getStringById(R.string.skip_jump_min));
        secondLabelColumn.add(TranslatedStrings.getStringById(R.string.skip_jump_second));
        for (int i = 0; i <= 99; i++) {
            minuteColumn.add(String.valueOf(i));
        }
        for (int i = 0; i <= 59; i++) {
            secondColumn.add(String.valueOf(i));
        }

        List<List<String>> options = new ArrayList<>();
        options.add(minuteColumn);
        options.add(minuteLabelColumn);
        options.add(secondColumn);
        options.add(secondLabelColumn);
        return options;
    }

    /** 秒钟选择器 */
    public static List<List<String>> getJumpSecondPickerData() {
        // Eleven second entries, 0 through 10, plus a single label column.
        List<String> secondColumn = new ArrayList<>();
        List<String> secondLabelColumn = new ArrayList<>();
        secondLabelColumn.add(TranslatedStrings.getStringById(R.string.skip_jump_second));
        for (int i = 0; i <= 10; i++) {
            secondColumn.add(String.valueOf(i));
        }

        List<List<String>> options = new ArrayList<>();
        options.add(secondColumn);
        options.add(secondLabelColumn);
        return options;
    }

    /** 数字选择器(0-9各一位) */
    public static List<List<String>> getDigitPickerData() {
        // Four unlabeled digit columns, giving 0 to 9999 through combineFourDigits. splitThousands
        // produces the matching indices.
        List<String> thousandsColumn = new ArrayList<>();
        List<String> hundredsColumn = new ArrayList<>();
        List<String> tensColumn = new ArrayList<>();
        List<String> unitsColumn = new ArrayList<>();
        for (int i = 0; i <= 9; i++) {
            thousandsColumn.add(String.valueOf(i));
            hundredsColumn.add(String.valueOf(i));
            tensColumn.add(String.valueOf(i));
            unitsColumn.add(String.valueOf(i));
        }

        List<List<String>> options = new ArrayList<>();
        options.add(thousandsColumn);
        options.add(hundredsColumn);
        options.add(tensColumn);
        options.add(unitsColumn);
        return options;
    }

    /** 转速选择器 */
    public static List<List<String>> getRpmPickerData() {
        // The hundreds column stops at 6, so the largest pick is 699. The speed clamps then cap it
        // at 600.
        List<String> hundredsColumn = new ArrayList<>();
        List<String> tensColumn = new ArrayList<>();
        List<String> unitsColumn = new ArrayList<>();
        List<String> labelColumn = new ArrayList<>();
        for (int i = 0; i <= 6; i++) {
            hundredsColumn.add(String.valueOf(i));
        }
        for (int i = 0; i <= 9; i++) {
            tensColumn.add(String.valueOf(i));
            unitsColumn.add(String.valueOf(i));
        }
        labelColumn.add(TranslatedStrings.getStringById(R.string.unit_rpm));

        List<List<String>> options = new ArrayList<>();
        options.add(hundredsColumn);
        options.add(tensColumn);
        options.add(unitsColumn);
        options.add(labelColumn);
        return options;
    }

    // ========== 速度相关 ==========

    /** 三位数字拼接后限制在 [50, 600] */
    public static int getSpeedFromDigits(int hundreds, int tens, int units) {
        // Example: digits 0,3,0 give 30 and clamp to 50; digits 6,5,0 give 650 and clamp to 600.
        int speed = combineThreeDigits(hundreds, tens, units);
        return clampSpeedLimit(speed);
    }

    /** 速度限制在最小最大值之间 */
    public static int clampSpeedLimit(int speed) {
        // Uses literal bounds equal to the default minSpeed and maxSpeed. It does not follow later
        // changes to those fields.
        if (speed < 50) speed = 50;
        if (speed > 600) speed = 600;
        return speed;
    }

    /** 三位数字拆解 */
    public static int[] splitHundreds(int value) {
        // Example: 345 gives {3,4,5}. A value of 1000 or more puts more than one digit in the
        // first slot, so 1234 gives {12,3,4}.
        int h = value / 100;
        int t = (value - h * 100) / 10;
        int u = value % 10;
        return new int[]{h, t, u};
    }

    /** 数字拼接为三位值 */
    public static int combineThreeDigits(int hundreds, int tens, int units) {
        // No digit range check is made, so a tens argument of 12 adds 120.
        return hundreds * 100 + tens * 10 + units;
    }

    /** 大数格式化显示 */
    public static String formatLargeCount(int value) {
        // Zero or negative values show "--". Larger values are divided by one million and rounded
        // by UnitConverter.roundTo2Decimals, so 2500000 shows the rounded form of 2.5 with no unit
        // suffix.
        if (value <= 0) return "--";
        if (value > maxCount) {
            double million = value / 1000000.0;
            return String.valueOf(UnitConverter.roundTo2Decimals(million));
        }
        return String.valueOf(value);
    }

    // ========== 转速相关 ==========

    /** 检查转速是否与已有档位拉开距离 */
    public static boolean isRpmDistinct(int index, int newRpm, List<ICAFDeviceLightSettingItem> effects) {
        // A null list counts as distinct. The new rpm is compared with every other slot, skipping
        // slot index, so a level can move near its own old value. Example: rpms [100,160,200],
        // index 0, newRpm 185: the gap to 160 is 25, which passes, but the gap to 200 is 15, which
        // is under 20, so the result is false.
        if (effects == null) return true;
        for (int j = 0; j < effects.size(); j++) {
            if (index != j) {
                int diff = Math.abs(effects.get(j).getRpm() - newRpm);
                if (diff < 20) {
                    return false;
                }
            }
        }
        return true;
    }

    // ========== 勋章 ==========

    /** 按获得时间倒序排序 */
    public static void sortBadgesByTimeDesc(List<ICAFBadge> badges) {
        // Subtracting lhs from rhs puts larger got_badge_time values, the newer badges, first. The
        // list is sorted in place.
        Collections.sort(badges, new Comparator<ICAFBadge>() {
            @Override
            public int compare(ICAFBadge lhs, ICAFBadge rhs) {
                long r = rhs.getGot_badge_time() - lhs.getGot_badge_time();
                return (int) r;
            }
        });
    }

    /** 勋章排序 */
    public static void sortBadgesBySort(List<ICAFBadge> list) {
        // Ascending by sort value, in place.
        Collections.sort(list, new Comparator<ICAFBadge>() {
            @Override
            public int compare(ICAFBadge lhs, ICAFBadge rhs) {
                return lhs.getSort() - rhs.getSort();
            }
        });
    }

    /** 从 ICAFRvCommonInfo 安全提取勋章 */
    public static ICAFBadge getBadgeFromInfo(ICAFRvCommonInfo info) {
        // Returns null when info or its data is missing, or when the data holds something other
        // than an ICAFBadge.
        if (info == null || info.getData() == null) return null;
        if (!(info.getData() instanceof ICAFBadge)) return null;
        return (ICAFBadge) info.getData();
    }

    // ========== 跳绳 ==========

    /** 三位数字拼接后按速度范围限制 */
    public static int getClampedSpeedFromDigits(int hundreds, int tens, int units) {
        // Same digit combination as getSpeedFromDigits, but bounded by the mutable minSpeed and
        // maxSpeed fields.
        int speed = combineThreeDigits(hundreds, tens, units);
        return clampSpeedValue(speed);
    }

    /** 速度限制 */
    public static int clampSpeedValue(int speed) {
        if (speed < minSpeed) speed = minSpeed;
        if (speed > maxSpeed) speed = maxSpeed;
        return speed;
    }

    /** 格式化数字 */
    public static String formatCountShort(int count) {
        // Integer division truncates, so 999 shows "999", 1000 and 1999 both show "1k", and 25000
        // shows "25k".
        if (count < 1000) {
            return String.valueOf(count);
        } else {
            return count / 1000 + "k";
        }
    }

    /** 四位数字拼接，最小 50 */
    public static int getClampedCountFromDigits(int thousands, int hundreds, int tens, int units) {
        // Only a lower bound is applied. Digits 0,0,4,9 give 49, which becomes 50, and 9999 passes
        // unchanged.
        int count = combineFourDigits(thousands, hundreds, tens, units);
        if (count < 50) count = 50;
        return count;
    }

    /** 千位数字拆解 */
    public static int[] splitThousands(int value) {
        // Example: 4321 gives k 4 and remainder 321, which yields h 3, t 2 and u 1, so the result
        // is {4,3,2,1}.
        int k = value / 1000;
        int remainder = value - k * 1000;
        int h = remainder / 100;
        int t = (remainder - h * 100) / 10;
        int u = value % 10;
        return new int[]{k, h, t, u};
    }

    /** 数字拼接为4位值 */
    public static int combineFourDigits(int k, int h, int t, int u) {
        return k * 1000 + h * 100 + t * 10 + u;
    }

    /** 分钟秒钟目标时间: 最小 30 秒 */
    public static int getClampedMinutes(int minuteDigit, int decimalDigit) {
        // The two arguments are minutes and seconds, combined by toSeconds. (0,25) gives 25, which
        // becomes 30; (1,5) gives 65. No upper bound is applied.
        int seconds = toSeconds(minuteDigit, decimalDigit);
        if (seconds < 30) seconds = 30;
        return seconds;
    }

    /** 将秒数拆分为 {分钟, 0, 秒数, 0} */
    public static int[] splitSecondsToTime(int totalSeconds) {
        // The zeros at indices 1 and 3 line up with the label columns of the minute/second
        // pickers. Example: 125 gives {2,0,5,0}.
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        return new int[]{minutes, 0, seconds, 0};
    }

    /** 长格式时长 */
    public static String formatDurationLong(int seconds) {
        // A non-positive input prints "0" followed by the short second unit.
        return formatDuration(seconds, true);
    }

    /** 格式化时长 */
    public static String formatDuration(int seconds, boolean zeroAsSeconds) {
        // All five unit strings are looked up on every call, whichever branch is used.
        String hShort = TranslatedStrings.getStringById(R.string.unit_hour_short);
        String hUnit = TranslatedStrings.getStringById(R.string.unit_hour);
        String mShort = TranslatedStrings.getStringById(R.string.unit_minute_short);
        String mUnit = TranslatedStrings.getStringById(R.string.unit_minute);
        String sUnit = TranslatedStrings.getStringById(R.string.unit_second_short);

        StringBuilder sb = new StringBuilder();
        // With zeroAsSeconds false, non-positive input gives "--"; with it true, it gives "0" plus
        // the second unit.
        if (seconds <= 0) {
            if (!zeroAsSeconds) {
                sb.append("--");
            } else {
                sb.append("0").append(sUnit);
            }
        } else if (seconds / 3600 >= 99) {
            int hr = seconds / 3600;
            sb.append(hr).append(hShort);
        } else if (seconds / 3600 >= 1) {
            int totalSeconds = seconds;
            int hr = totalSeconds / 3600;
            totalSeconds -= hr * 3600;
            int min = totalSeconds / 60;
            sb.append(hr).append(min == 0 ? hUnit : hShort);
            if (min != 0)
                sb.append(" ").append(min).append(mShort);
        } else {
            // Under an hour, 120 gives 2 with the long minute unit. 90 gives 1 with the short
            // minute unit, a space, then 30 seconds.
            int min = seconds / 60;
            int sec = seconds % 60;
            if (min != 0)
                sb.append(min).append(sec == 0 ? mUnit : mShort);
            if (min != 0 && sec != 0)
                sb.append(" ");
            if (sec != 0)
                sb.append(sec).append(sUnit);
        }
        return sb.toString();
    }

    /** 短格式时长 */
    public static String formatDurationShort(int seconds) {
        // A non-positive input prints "--".
        return formatDuration(seconds, false);
    }

    /** 分钟数换算为秒 */
    public static int toSeconds(int minuteDigit, int decimalDigit) {
        // Seconds are not normalized: (1,75) gives 135.
        return minuteDigit * 60 + decimalDigit;
    }

    /** clamp 到 [20, 300] 范围 */
    public static int clampSeconds(int seconds) {
        // Example: 10 becomes 20, 400 becomes 300 and 150 is kept.
        if (seconds < minDurationSeconds) {
            return minDurationSeconds;
        }
        if (seconds > maxDurationSeconds) {
            return maxDurationSeconds;
        }
        return seconds;
    }

    /** 从分钟和秒数两个参数 clamp */
    public static int clampSecondsFromMinutes(int minutes, int seconds) {
        // The total is clamped, not each part: (5,30) gives 330, which becomes 300.
        int totalSeconds = toSeconds(minutes, seconds);
        if (totalSeconds < minDurationSeconds) {
            return minDurationSeconds;
        }
        if (totalSeconds > maxDurationSeconds) {
            return maxDurationSeconds;
        }
        return totalSeconds;
    }

    // ========== 语音 ==========

    public static String formatMinutesSeconds(int totalSeconds) {
        String minShort = TranslatedStrings.getStringById(R.string.unit_minute);
        String secShort = TranslatedStrings.getStringById(R.string.unit_second_short);

        // Zero gives an empty string. 90 gives "1", the minute label, "30" and the second label,
        // each separated by a space.
        int min = totalSeconds / 60;
        int sec = totalSeconds % 60;
        StringBuilder sb = new StringBuilder();
        if (min > 0)
            sb.append(min + " " + minShort);
        if (min > 0 && sec > 0)
            sb.append(" ");
        if (sec > 0)
            sb.append(sec + " " + secShort);
        return sb.toString();
    }

    /** 三位数值限制 */
    public static int getClampedTripleValue(int hundreds, int tens, int units) {
        // Example: digits 0,2,0 give 20, which becomes 50; 9,9,9 stays 999.
        int value = combineHundreds(hundreds, tens, units);
        return clampTripleValue(value);
    }

    /** 三位数值限制在最小最大值之间 */
    public static int clampTripleValue(int value) {
        if (value < minTriple) {
            value = minTriple;
        }
        if (value > maxTriple) {
            value = maxTriple;
        }
        return value;
    }

    /** 3 位数字拆分，末位补 0 */
    public static int[] splitHundredsWithPad(int value) {
        // Same split as splitHundreds plus a trailing 0 at index 3, so 120 gives {1,2,0,0}.
        int hundreds = value / 100;
        int tens = (value - hundreds * 100) / 10;
        int units = value % 10;
        return new int[]{hundreds, tens, units, 0};
    }

    /** 3 个数字拼接为 3 位值 */
    public static int combineHundreds(int hundreds, int tens, int units) {
        return hundreds * 100 + tens * 10 + units;
    }

    /** 语音间隔显示文本(跳绳数 / 分秒) */
    public static String describeVoiceGap(ICAFVoiceBCSettingParams p) {
        // Null params give "". An open times gap shows the jump count with its unit. Otherwise the
        // duration gap is formatted by formatMinutesSeconds, which gives "" when it is zero.
        if (p == null) return "";
        if (p.isTimesGapOpen()) {
            return p.getTimesGapTimes() + " " + TranslatedStrings.getStringById(R.string.skip_voice_unit_jumps);
        }
        int seconds = p.getDurationGapSecond();
        return formatMinutesSeconds(seconds);
    }

    /** 音色选择器 */
    public static List<List<String>> getVoiceTypeOptions() {
        // A single column with two entries. The selected index is the position in this list.
        List<String> voiceTypes = new ArrayList<>();
        voiceTypes.add(TranslatedStrings.getStringById(R.string.skip_voice_type_male_standard));
        voiceTypes.add(TranslatedStrings.getStringById(R.string.skip_voice_type_female_standard));
        List<List<String>> options = new ArrayList<>();
        options.add(voiceTypes);
        return options;
    }

    /** 剥离 .mp3 后缀 */
    public static String stripMp3Extension(String name) {
        // Every occurrence of ".mp3" is removed, not only a trailing one, so "a.mp3.mp3" becomes
        // "a". Null or empty names are returned unchanged.
        if (!TextUtils.isEmpty(name) && name.contains(".mp3")) {
            return name.replace(".mp3", "");
        }
        return name;
    }

    // ========== 活动统计 ==========

    /** 活动统计项列表 */
    public static List<ICAFRvCommonInfo> getActivityStatisticsItems() {
        // Names are keyed by id, while the order comes from getActivityStatisticsIds. An id added
        // there without a name here gets a null name.
        HashMap<Integer, String> names = new HashMap<>();
        names.put(701, TranslatedStrings.getStringById(R.string.skip_activity_statistics_jumps));
        names.put(702, TranslatedStrings.getStringById(R.string.skip_activity_statistics_duration));
        names.put(703, TranslatedStrings.getStringById(R.string.skip_activity_statistics_burned));
        names.put(704, TranslatedStrings.getStringById(R.string.skip_activity_statistics_workout));

        List<ICAFRvCommonInfo> items = new ArrayList<>();
        for (Integer id : getActivityStatisticsIds()) {
            items.add(new ICAFRvCommonInfo(id, names.get(id)));
        }
        return items;
    }

    public static List<Integer> getActivityStatisticsIds() {
        // This order is the order of the items built by getActivityStatisticsItems.
        List<Integer> values = new ArrayList<>();
        values.add(701);
        values.add(702);
        values.add(703);
        values.add(704);
        return values;
    }

    /** 活动目标选择器 */
    public static List<List<String>> getActivityGoalPickerData() {
        List<String> goalColumn = new ArrayList<>();
        List<String> periodColumn = new ArrayList<>();
        // Goal values run 1 to 99 with no zero, and the period column holds two entries, weekly
        // then monthly.
        for (int i = 1; i <= 99; i++) {
            goalColumn.add(String.valueOf(i));
        }
        periodColumn.add(TranslatedStrings.getStringById(R.string.skip_activity_weekly));
        periodColumn.add(TranslatedStrings.getStringById(R.string.skip_activity_monthly));

        List<List<String>> options = new ArrayList<>();
        options.add(goalColumn);
        options.add(periodColumn);
        return options;
    }

    /** 十位时间选择器 */
    public static List<List<String>> getTensTimePickerData() {
        List<String> hundredsColumn = new ArrayList<>();
        List<String> tensColumn = new ArrayList<>();
        List<String> unitsColumn = new ArrayList<>();
        // Unlike getRpmPickerData, this has no label column. Its first column runs 0 to 6, so
        // picks span 0 to 699.
        for (int i = 0; i <= 6; i++) {
            hundredsColumn.add(String.valueOf(i));
        }
        for (int i = 0; i <= 9; i++) {
            tensColumn.add(String.valueOf(i));
            unitsColumn.add(String.valueOf(i));
        }

        List<List<String>> options = new ArrayList<>();
        options.add(hundredsColumn);
        options.add(tensColumn);
        options.add(unitsColumn);
        return options;
    }
}
