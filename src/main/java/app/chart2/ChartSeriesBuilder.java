/*
 * Pads time-sorted chart series so that every day, month or year on the X axis gets a point. Each
 * fill method keys the real items by period and asks the matching range method for a widened start
 * and end in milliseconds. It then counts the slots and walks them in order, taking the real item
 * whose key matches a slot or else a placeholder built from the slot time. Item times arrive in
 * seconds and are multiplied by 1000 for the range math; placeholders get seconds back. The range
 * methods read only the first and last items, so input must already be sorted ascending by time.
 */
package app.chart2;

import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartHeight;
import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartSkip;

import app.units.DateUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * 图表界面的数据构造辅助工具
 * <p>
 * 日期类型：1011 日，1012 月，1013 年
 */
public class ChartSeriesBuilder {

    //统一在数据源前后填充对应点上的占位符，以使得图表的X轴便宜对应
    public static List<ICAFBodyIndexInfo> fillBodyIndexSeries(List<ICAFBodyIndexInfo> listModel, int appUnitDateType) {
        // Null or empty input yields a new empty list rather than a run of placeholders.
        if (listModel == null || listModel.size() <= 0) {
            return new ArrayList<ICAFBodyIndexInfo>();
        }
        //listModelHash用于快速获取对应key的数据
        HashMap<String, ICAFBodyIndexInfo> listModelHash = new HashMap<String, ICAFBodyIndexInfo>();
        String key;
        // getBodyIndexKey also fills each item's date fields in place; when two items share a
        // period key the later one in the list replaces the earlier, so at most one item is kept
        // per slot.
        for (ICAFBodyIndexInfo al : listModel) {
            key = getBodyIndexKey(appUnitDateType, al);
            listModelHash.put(key, al);
        }

        // The range comes back in milliseconds, already widened by getDayRange, getMonthRange or
        // getYearRange. For a date type other than 1011, 1012 or 1013 it is {0, 0}, no switch case
        // below matches, and the result is an empty list.
        long[] listModelTimeRange = getBodyIndexRange(listModel, appUnitDateType);
        ArrayList<ICAFBodyIndexInfo> listTemp = new ArrayList<ICAFBodyIndexInfo>();

        // Counted in local calendar days, daylight saving included.
        int startDays = localDays(listModelTimeRange[0]);
        int endDays = localDays(listModelTimeRange[1]);

        int nCount = 0;
        switch (appUnitDateType) {
            case 1011:
                // The loop is inclusive, so there are nCount + 1 points: a span of 20 local days
                // gives 21 points, and shorter spans are raised to 14, which gives the 15 points
                // that getDayRange pads to.
                nCount = endDays - startDays;// 计算天

                if (nCount < 15) {
                    //x轴可以显示15个位置
                    nCount = 14;
                }
                break;
            case 1012:
                // getMonthRange stretches the range to whole calendar years, so this is 12 months
                // per covered year minus one for the inclusive loop: data within a single year
                // gives 11, which is 12 points from January to December.
                nCount = (Math.abs(getYear(listModelTimeRange[0]) - getYear(listModelTimeRange[1])) + 1) * 12 - 1;// 计算月
                if (nCount == 0) {
                    nCount = 11;
                }
                break;
            case 1013:
                // This is the year difference of the widened range. A padded range from
                // getYearRange spans 8 years, giving 7 here and 8 points; an unpadded span
                // touching 10 calendar years gives 9 here and 10 points.
                nCount = Math.abs(getYear(listModelTimeRange[0]) - getYear(listModelTimeRange[1]));// 计算年
                if (nCount == 0) {
                    nCount = 8;
                }
                break;
        }
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(listModelTimeRange[0]);
        Calendar slotCalendar;
        String keyTmp;
        // Slots are produced in ascending time order, so the returned list is already sorted along
        // the X axis.
        for (int i = 0; i <= nCount; i++) {
            slotCalendar = Calendar.getInstance();
            switch (appUnitDateType) {
                case 1011: {
                    // Day slots step by a fixed 86,400,000 ms from the range start, and the long
                    // cast keeps i times one day from overflowing int on long spans. The key is
                    // formatted in the default time zone, and a real item is used only when its
                    // day key equals this string exactly.
                    long currentTime = listModelTimeRange[0] + (long)i * (1000 * 60 * 60 * 24);
                    slotCalendar.setTimeInMillis(currentTime);
                    key = formatDate(currentTime, "yyyy-MM-dd");
                    addBodyIndexOrPlaceholder(listTemp, key, listModelHash, currentTime);
                    break;
                }
                case 1012: {
                    int month = startCalendar.get(Calendar.MONTH);
                    int year = startCalendar.get(Calendar.YEAR);
                    // The month index is the start month plus i, carried into years. For example,
                    // start month index 10 with i = 3 gives j = 13, so the year rises by 1, j
                    // becomes 1, and the key is the next year followed by "-02".
                    int j = month + i;
                    if (j >= 12) {
                        year = year + j / 12;
                        j = j % 12;
                    }
                    slotCalendar.set(Calendar.YEAR, year);
                    slotCalendar.set(Calendar.MONTH, j);
                    // The placeholder time is day 1 of the slot month; the time of day stays that
                    // of the moment Calendar.getInstance was called.
                    slotCalendar.set(Calendar.DAY_OF_MONTH, 1);
                    // The key is the year, a dash and the 1-based month, zero-padded below 10 so
                    // it is always two digits.
                    keyTmp = year + "-" + ((j + 1) < 10 ? "0" + (j + 1) : (j + 1));
                    key = keyTmp;
                    addBodyIndexOrPlaceholder(listTemp, key, listModelHash, slotCalendar.getTimeInMillis());
                    break;
                }
                case 1013: { //年点图
                    // Only the year of a fresh Calendar is changed, so each placeholder carries
                    // the current month, day and time of day within its slot year, and the key is
                    // the bare year number.
                    slotCalendar.set(Calendar.YEAR, startCalendar.get(Calendar.YEAR) + i);
                    keyTmp = String.valueOf(slotCalendar.get(Calendar.YEAR));
                    key = keyTmp;
                    addBodyIndexOrPlaceholder(listTemp, key, listModelHash, slotCalendar.getTimeInMillis());
                    break;
                }
            }
        }
        return listTemp;
    }

    //统一在数据源前后填充对应点上的占位符，以使得图表的X轴便宜对应
    public static List<ICAFChartHeight> fillChartHeightSeries(List<ICAFChartHeight> listModel, int appUnitDateType) {
        // Same path as fillBodyIndexSeries but for ICAFChartHeight items. HeightChartData calls it
        // once per period after sorting and replaces that chart list with the returned list.
        if (listModel == null || listModel.size() <= 0) {
            return new ArrayList<ICAFChartHeight>();
        }
        //listModelHash用于快速获取对应key的数据
        HashMap<String, ICAFChartHeight> listModelHash = new HashMap<String, ICAFChartHeight>();
        String key;
        for (ICAFChartHeight al : listModel) {
            // getChartHeightKey fills date fields on each item before reading its key, so this
            // call changes the caller's items.
            key = getChartHeightKey(appUnitDateType, al);
            listModelHash.put(key, al);
        }

        long[] listModelTimeRange = getChartHeightRange(listModel, appUnitDateType);
        ArrayList<ICAFChartHeight> listTemp = new ArrayList<ICAFChartHeight>();

        int startDays = localDays(listModelTimeRange[0]);
        int endDays = localDays(listModelTimeRange[1]);

        int nCount = 0;
        switch (appUnitDateType) {
            case 1011:
                nCount = endDays - startDays;// 计算天

                if (nCount < 15) {
                    //x轴可以显示15个位置
                    nCount = 14;
                }
                break;
            case 1012:
                nCount = (Math.abs(getYear(listModelTimeRange[0]) - getYear(listModelTimeRange[1])) + 1) * 12 - 1;// 计算月
                if (nCount == 0) {
                    nCount = 11;
                }
                break;
            case 1013:
                nCount = Math.abs(getYear(listModelTimeRange[0]) - getYear(listModelTimeRange[1]));// 计算年
                if (nCount == 0) {
                    nCount = 8;
                }
                break;
        }
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(listModelTimeRange[0]);
        Calendar slotCalendar;
        String keyTmp;
        for (int i = 0; i <= nCount; i++) {
            slotCalendar = Calendar.getInstance();
            switch (appUnitDateType) {
                case 1011: {
                    // Each day slot is the range start plus i whole days, and a real item is used
                    // only when its day key equals this yyyy-MM-dd string.
                    long currentTime = listModelTimeRange[0] + (long)i * (1000 * 60 * 60 * 24);
                    slotCalendar.setTimeInMillis(currentTime);
                    key = formatDate(currentTime, "yyyy-MM-dd");
                    addChartHeightOrPlaceholder(listTemp, key, listModelHash, currentTime);
                    break;
                }
                case 1012: {
                    int month = startCalendar.get(Calendar.MONTH);
                    int year = startCalendar.get(Calendar.YEAR);
                    int j = month + i;
                    if (j >= 12) {
                        year = year + j / 12;
                        j = j % 12;
                    }
                    slotCalendar.set(Calendar.YEAR, year);
                    slotCalendar.set(Calendar.MONTH, j);
                    slotCalendar.set(Calendar.DAY_OF_MONTH, 1);
                    keyTmp = year + "-" + ((j + 1) < 10 ? "0" + (j + 1) : (j + 1));
                    key = keyTmp;
                    addChartHeightOrPlaceholder(listTemp, key, listModelHash, slotCalendar.getTimeInMillis());
                    break;
                }
                case 1013: { //年点图
                    slotCalendar.set(Calendar.YEAR, startCalendar.get(Calendar.YEAR) + i);
                    keyTmp = String.valueOf(slotCalendar.get(Calendar.YEAR));
                    key = keyTmp;
                    addChartHeightOrPlaceholder(listTemp, key, listModelHash, slotCalendar.getTimeInMillis());
                    break;
                }
            }
        }
        return listTemp;
    }

    //统一在数据源前后填充对应点上的占位符，以使得图表的X轴便宜对应
    public static List<ICAFChartSkip> fillChartSkipSeries(List<ICAFChartSkip> listModel, int appUnitDateType) {
        // This is the ICAFChartSkip counterpart of the two fill methods above; only the key, range
        // and placeholder helpers differ.
        if (listModel == null || listModel.size() <= 0) {
            return new ArrayList<ICAFChartSkip>();
        }
        //listModelHash用于快速获取对应key的数据
        HashMap<String, ICAFChartSkip> listModelHash = new HashMap<String, ICAFChartSkip>();
        String key;
        for (ICAFChartSkip al : listModel) {
            key = getChartSkipKey(appUnitDateType, al);
            listModelHash.put(key, al);
        }

        long[] listModelTimeRange = getChartSkipRange(listModel, appUnitDateType);
        ArrayList<ICAFChartSkip> listTemp = new ArrayList<ICAFChartSkip>();

        int startDays = localDays(listModelTimeRange[0]);
        int endDays = localDays(listModelTimeRange[1]);

        int nCount = 0;
        switch (appUnitDateType) {
            case 1011:
                nCount = endDays - startDays;// 计算天

                if (nCount < 15) {
                    //x轴可以显示15个位置
                    nCount = 14;
                }
                break;
            case 1012:
                nCount = (Math.abs(getYear(listModelTimeRange[0]) - getYear(listModelTimeRange[1])) + 1) * 12 - 1;// 计算月
                if (nCount == 0) {
                    nCount = 11;
                }
                break;
            case 1013:
                nCount = Math.abs(getYear(listModelTimeRange[0]) - getYear(listModelTimeRange[1]));// 计算年
                if (nCount == 0) {
                    nCount = 8;
                }
                break;
        }
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(listModelTimeRange[0]);
        Calendar slotCalendar;
        String keyTmp;
        for (int i = 0; i <= nCount; i++) {
            slotCalendar = Calendar.getInstance();
            switch (appUnitDateType) {
                case 1011: {
                    long currentTime = listModelTimeRange[0] + (long)i * (1000 * 60 * 60 * 24);
                    slotCalendar.setTimeInMillis(currentTime);
                    key = formatDate(currentTime, "yyyy-MM-dd");
                    addChartSkipOrPlaceholder(listTemp, key, listModelHash, currentTime);
                    break;
                }
                case 1012: {
                    int month = startCalendar.get(Calendar.MONTH);
                    int year = startCalendar.get(Calendar.YEAR);
                    int j = month + i;
                    if (j >= 12) {
                        year = year + j / 12;
                        j = j % 12;
                    }
                    slotCalendar.set(Calendar.YEAR, year);
                    slotCalendar.set(Calendar.MONTH, j);
                    slotCalendar.set(Calendar.DAY_OF_MONTH, 1);
                    keyTmp = year + "-" + ((j + 1) < 10 ? "0" + (j + 1) : (j + 1));
                    key = keyTmp;
                    addChartSkipOrPlaceholder(listTemp, key, listModelHash, slotCalendar.getTimeInMillis());
                    break;
                }
                case 1013: { //年点图
                    slotCalendar.set(Calendar.YEAR, startCalendar.get(Calendar.YEAR) + i);
                    keyTmp = String.valueOf(slotCalendar.get(Calendar.YEAR));
                    key = keyTmp;
                    addChartSkipOrPlaceholder(listTemp, key, listModelHash, slotCalendar.getTimeInMillis());
                    break;
                }
            }
        }
        return listTemp;
    }

	public static void addBodyIndexOrPlaceholder(List<ICAFBodyIndexInfo> tmpList, String key,
		HashMap<String, ICAFBodyIndexInfo> modelMap, long time) {
        // A matching key adds the very instance stored in the map. A missing key gets a
        // placeholder whose measured time is the slot time converted from milliseconds to whole
        // seconds, so 1,500 ms becomes 1 s.
        if (modelMap.containsKey(key)) {
            tmpList.add(modelMap.get(key));
        } else {
            tmpList.add(createBodyIndex(time / 1000));
        }
    }

	public static void addChartHeightOrPlaceholder(List<ICAFChartHeight> tmpList, String key,
		HashMap<String, ICAFChartHeight> modelMap, long time) {
        if (modelMap.containsKey(key)) {
            tmpList.add(modelMap.get(key));
        } else {
            tmpList.add(createChartHeight(time / 1000));
        }
    }

	public static void addChartSkipOrPlaceholder(List<ICAFChartSkip> tmpList, String key,
		HashMap<String, ICAFChartSkip> modelMap, long time) {
        if (modelMap.containsKey(key)) {
            tmpList.add(modelMap.get(key));
        } else {
            tmpList.add(createChartSkip(time / 1000));
        }
    }
    public static ICAFBodyIndexInfo createBodyIndex(long measureTime) {
        // The placeholder has only its measured time in seconds set; DateUtils2 then derives its
        // date fields from that time.
        ICAFBodyIndexInfo result = new ICAFBodyIndexInfo();
        result.setMeasured_time(measureTime);
        DateUtils2.fillBodyIndexDate(result);
        return result;
    }

    public static ICAFChartHeight createChartHeight(long measureTime) {
        ICAFChartHeight result = new ICAFChartHeight();
        result.setMeasured_time(measureTime);
        DateUtils2.fillHeightDate(result);
        return result;
    }

    public static ICAFChartSkip createChartSkip(long measureTime) {
        ICAFChartSkip result = new ICAFChartSkip();
        result.setMeasured_time(measureTime);
        DateUtils2.fillSkipDate(result);
        return result;
    }
    public static String getBodyIndexKey(int appUnitDateType, ICAFBodyIndexInfo info) {
        // Date fields are filled on the passed item before they are read, so the key follows the
        // item's current measured time; any date type other than the three codes returns an empty
        // string.
        DateUtils2.fillBodyIndexDate(info);

        switch (appUnitDateType) {
            case 1011:
                return info.getStrKeyDay();
            case 1012:
                return info.getStrKeyMonth();
            case 1013:
                return info.getStrKeyYear();
        }
        return "";
    }
    public static String getChartHeightKey(int appUnitDateType, ICAFChartHeight info) {
        DateUtils2.fillHeightDate(info);

        switch (appUnitDateType) {
            case 1011:
                return info.getStrKeyDay();
            case 1012:
                return info.getStrKeyMonth();
            case 1013:
                return info.getStrKeyYear();
        }
        return "";
    }

    public static String getChartSkipKey(int appUnitDateType, ICAFChartSkip info) {
        DateUtils2.fillSkipDate(info);

        switch (appUnitDateType) {
            case 1011:
                return info.getStrKeyDay();
            case 1012:
                return info.getStrKeyMonth();
            case 1013:
                return info.getStrKeyYear();
        }
        return "";
    }
	
    public static long[] getBodyIndexRange(List<ICAFBodyIndexInfo> listModel, int appUnitDateType) {
        // Both arrays start as {0, 0}. Each known date type passes the first and last items'
        // measured seconds to the matching range method, so the list must be sorted ascending for
        // these to be the earliest and latest items.
        long[] listModelTimeRange = new long[2];
        long[] listModelTimeRangeMight = new long[2];
        if (listModel != null && listModel.size() > 0) {
            switch (appUnitDateType) {
                case 1011:
                    listModelTimeRange = getDayRange(listModel.get(0).getMeasured_time(), listModel.get(listModel.size() - 1).getMeasured_time());
                    listModelTimeRangeMight = listModelTimeRange;
                    break;
                case 1012:
                    listModelTimeRange = getMonthRange(listModel.get(0).getMeasured_time(), listModel.get(listModel.size() - 1).getMeasured_time());
                    listModelTimeRangeMight = listModelTimeRange;
                    break;
                case 1013:
                    listModelTimeRange = getYearRange(listModel.get(0).getMeasured_time(), listModel.get(listModel.size() - 1).getMeasured_time());
                    listModelTimeRangeMight = listModelTimeRange;
                    break;
            }
        }
        // The result is a fresh two-element array holding the start and end, not the array the
        // range method returned.
        long[] listModelTimeRangePrivate = new long[2];
        listModelTimeRangePrivate[0] = listModelTimeRange[0];
        listModelTimeRangePrivate[1] = listModelTimeRangeMight[1];
        return listModelTimeRangePrivate;
    }
    public static long[] getChartHeightRange(List<ICAFChartHeight> listModel, int appUnitDateType) {
        long[] listModelTimeRange = new long[2];
        long[] listModelTimeRangeMight = new long[2];
        if (listModel != null && listModel.size() > 0) {
            switch (appUnitDateType) {
                case 1011:
                    listModelTimeRange = getDayRange(listModel.get(0).getMeasured_time(), listModel.get(listModel.size() - 1).getMeasured_time());
                    listModelTimeRangeMight = listModelTimeRange;
                    break;
                case 1012:
                    listModelTimeRange = getMonthRange(listModel.get(0).getMeasured_time(), listModel.get(listModel.size() - 1).getMeasured_time());
                    listModelTimeRangeMight = listModelTimeRange;
                    break;
                case 1013:
                    listModelTimeRange = getYearRange(listModel.get(0).getMeasured_time(), listModel.get(listModel.size() - 1).getMeasured_time());
                    listModelTimeRangeMight = listModelTimeRange;
                    break;
            }
        }
        long[] listModelTimeRangePrivate = new long[2];
        listModelTimeRangePrivate[0] = listModelTimeRange[0];
        listModelTimeRangePrivate[1] = listModelTimeRangeMight[1];
        return listModelTimeRangePrivate;
    }
    public static long[] getChartSkipRange(List<ICAFChartSkip> listModel, int appUnitDateType) {
        long[] listModelTimeRange = new long[2];
        long[] listModelTimeRangeMight = new long[2];
        if (listModel != null && listModel.size() > 0) {
            switch (appUnitDateType) {
                case 1011:
                    listModelTimeRange = getDayRange(listModel.get(0).getMeasured_time(), listModel.get(listModel.size() - 1).getMeasured_time());
                    listModelTimeRangeMight = listModelTimeRange;
                    break;
                case 1012:
                    listModelTimeRange = getMonthRange(listModel.get(0).getMeasured_time(), listModel.get(listModel.size() - 1).getMeasured_time());
                    listModelTimeRangeMight = listModelTimeRange;
                    break;
                case 1013:
                    listModelTimeRange = getYearRange(listModel.get(0).getMeasured_time(), listModel.get(listModel.size() - 1).getMeasured_time());
                    listModelTimeRangeMight = listModelTimeRange;
                    break;
            }
        }
        long[] listModelTimeRangePrivate = new long[2];
        listModelTimeRangePrivate[0] = listModelTimeRange[0];
        listModelTimeRangePrivate[1] = listModelTimeRangeMight[1];
        return listModelTimeRangePrivate;
    }
    public static String formatDate(long timeInMillis, String formate) {
        // A new SimpleDateFormat is created on each call, using the default locale and time zone,
        // so no formatter is shared between calls.
        SimpleDateFormat sdf = new SimpleDateFormat(formate);
        return sdf.format(new Date(timeInMillis));
    }

    /**
     * The local calendar day of a UTC millisecond time, counted from the epoch: the zone's offset
     * at that time, daylight saving included, moves it onto local days before dividing.
     */
    private static int localDays(long millis) {
        return (int) ((millis + TimeZone.getDefault().getOffset(millis)) / (1000 * 60 * 60 * 24));
    }

    public static long[] getDayRange(long start, long end) {
        // Inputs are in seconds, and both are turned into milliseconds before any calendar math.
        long startTime = start * 1000;
        long endTime = end * 1000;
        long[] weightTimeRange = new long[2];
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(startTime);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(endTime);
        // These day numbers are local calendar days, like the zone-adjusted count in the fill methods.
        int startDays = localDays(startTime);
        int endDays = localDays(endTime);
        // This is the local day difference between the first and last item: 0 when both fall on
        // the same local day.
        int dayTait = endDays - startDays;

        int DAY_OF_YEAR = 15;
        // A difference above 14 already fills the 15-slot axis, so the range is kept as given.
        if (dayTait > DAY_OF_YEAR - 1) {
            weightTimeRange[0] = startTime;
            weightTimeRange[1] = endTime;
        } else {
            //如果不足15还需要补齐
            int elseCount = ((DAY_OF_YEAR - (dayTait + 1)) / 2);
            weightTimeRange[1] = endCalendar.getTimeInMillis() + elseCount * 86400000L;
            // The start is derived from the padded end, so both share the end's time of day and
            // are exactly 14 × 86,400,000 ms apart.
            weightTimeRange[0] = weightTimeRange[1] - (DAY_OF_YEAR - 1) * 86400000L;
        }
        return weightTimeRange;
    }

    public static long[] getMonthRange(long start, long end) {
        long[] weightTimeRange = new long[2];
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(start * 1000);
        // The start moves to the first day of its calendar year, keeping its time of day, so month
        // charts begin in January.
        startCalendar.set(Calendar.DAY_OF_YEAR, startCalendar.getActualMinimum(Calendar.DAY_OF_YEAR));
        weightTimeRange[0] = startCalendar.getTime().getTime();
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(end * 1000);
        // The end moves to the last day of its year (day 365 or 366 via getActualMaximum), so the
        // month chart runs to December.
        endCalendar.set(Calendar.DAY_OF_YEAR, endCalendar.getActualMaximum(Calendar.DAY_OF_YEAR));
        weightTimeRange[1] = endCalendar.getTime().getTime();
        return weightTimeRange;
    }

    /**
     * Returns the calendar year of a millisecond time in the default time zone.
     */
    public static int getYear(long millis) {
        Calendar temp = Calendar.getInstance();
        temp.setTimeInMillis(millis);
        return temp.get(Calendar.YEAR);
    }

    public static long[] getYearRange(long start, long end) {
        long startTime = start * 1000;
        long endTime = end * 1000;
        long[] weightTimeRange = new long[2];
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(startTime);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(endTime);

        // This is the inclusive count of calendar years touched; first and last items in the same
        // year give 1.
        int year_size = endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR) + 1;
        int YEAR_OF_YEAR = 8;
        // More than 8 years already fills the year axis, so the raw times are kept.
        if (year_size > YEAR_OF_YEAR) {
            weightTimeRange[0] = startTime;
            weightTimeRange[1] = endTime;
        } else {
            //如果不足8还需要补齐
            int elseCount = ((YEAR_OF_YEAR - year_size) / 2);

            endCalendar.set(Calendar.YEAR, endCalendar.get(Calendar.YEAR) + elseCount);
            // The start keeps its own month, day and time of day; only its year is set from the
            // padded end year.
            startCalendar.set(Calendar.YEAR, endCalendar.get(Calendar.YEAR) - (YEAR_OF_YEAR - 1));
            weightTimeRange[1] = endCalendar.getTimeInMillis();
            weightTimeRange[0] = startCalendar.getTimeInMillis();
        }
        return weightTimeRange;
    }
	
}
