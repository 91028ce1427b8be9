/*
 * Turns a list of height records carrying girth measurements into chart series per girth part.
 * Each record becomes a chart entry holding one index entry per chart girth id. The positive
 * values are then gathered per id into a trend map, reduced to one value per day, month or year,
 * and passed through ChartSeriesBuilder.fillBodyIndexSeries to build the series lists.
 * calculateAsync runs this on a worker copy and swaps the results into this instance on the main
 * thread, and getLastIndexes and the getters read those results afterwards.
 */
package girth.chart;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.girth.entity.ICAFGirthExt;
import cn.galvilio.center.girth.entity.ICAFGirthPart;
import cn.galvilio.center.girth.entity.ICAFGirthType;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartGirth;

import app.units.DateUtils2;
import app.units.UnitConverter;
import app.core.ThreadHelper;
import app.log.LogManager;
import app.girth2.GirthIndexUtils;
import app.chart2.ChartSeriesBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the girth chart series, keyed by girth id string. calculateAsync replaces the maps on the
 * main thread, so callers read them through the manager after its callback.
 */
public class ChartGirthManager {
    /**
     * When true, only the day series are rebuilt, the month and year work is skipped, and each day
     * list is cut to its latest 30 entries.
     */
    public boolean limitToRecent = false;
    public List<ICAFChartGirth> chartGirths = new ArrayList<>();
    /**
     * Per girth id, every reading with a positive original value, in record order; the day, month
     * and year maps are all built from this one.
     */
    public HashMap<String, List<ICAFBodyIndexInfo>> trendIndexMap = new HashMap<>();
    /**
     * Per girth id, one reading per day key, sorted by measured time; the month and year maps
     * below do the same per month and per year.
     */
    public HashMap<String, List<ICAFBodyIndexInfo>> dayIndexMap = new HashMap<>();
    public HashMap<String, List<ICAFBodyIndexInfo>> monthIndexMap = new HashMap<>();
    public HashMap<String, List<ICAFBodyIndexInfo>> yearIndexMap = new HashMap<>();
    /**
     * The day, month and year maps after ChartSeriesBuilder has processed them; these are what the
     * getters return.
     */
    public HashMap<String, List<ICAFBodyIndexInfo>> dayIndexLists = new HashMap<>();
    public HashMap<String, List<ICAFBodyIndexInfo>> monthIndexLists = new HashMap<>();
    public HashMap<String, List<ICAFBodyIndexInfo>> yearIndexLists = new HashMap<>();
    /**
     * Read once when the manager is built; a value of 1 picks the first of the two girth
     * precisions in fillLastBodyIndex.
     */
    public int unitHeight = ICAFCommonlyCenter.getInstance().getUnitHeight();

    /**
     * The context is not used, which lets calculateAsync build its worker copy with null.
     */
    public ChartGirthManager(Context context) {
    }

    public interface Callback {
        void onFinish();
    }

    /**
     * The callback must not be null; both callers check before calling.
     */
    public static void notifyFinished(Callback callback) {
        callback.onFinish();
    }

    public void calculateAsync(List<ICAFHeight> list, Callback callback) {
        // The worker fills its own manager, and this one takes its lists over on the main thread,
        // so a page reading the maps meanwhile never sees them half filled. With limitToRecent set,
        // the month and year maps stay as they were.
        ChartGirthManager work = new ChartGirthManager(null);
        // The worker has its own fields, so the settings the calculation depends on are copied
        // into it.
        work.limitToRecent = limitToRecent;
        work.unitHeight = unitHeight;
        // calculateAndNotify posts its callback to the main looper, so the field swaps below run
        // on the main thread.
        ThreadHelper.getInstance().postToWork(() -> work.calculateAndNotify(list, () -> {
            chartGirths = work.chartGirths;
            trendIndexMap = work.trendIndexMap;
            dayIndexMap = work.dayIndexMap;
            dayIndexLists = work.dayIndexLists;
            if (!limitToRecent) {
                monthIndexMap = work.monthIndexMap;
                yearIndexMap = work.yearIndexMap;
                monthIndexLists = work.monthIndexLists;
                yearIndexLists = work.yearIndexLists;
            }
            if (callback != null) {
                notifyFinished(callback);
            }
        }));
    }
    /**
     * Runs on the worker thread; only the finishing callback is posted to the main thread.
     */
    private void calculateAndNotify(List<ICAFHeight> list, Callback callback) {
        this.calculateAllChartData(list);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                notifyFinished(callback);
            });
        }
    }

    /**
     * Orders by measured time, earlier first, using the difference of the two times cast to int.
     */
    public static int compareMeasuredTime(ICAFBodyIndexInfo info1, ICAFBodyIndexInfo info2) {
        return (int) (info1.getMeasured_time() - info2.getMeasured_time());
    }

    public final void calculateAllChartData(List<ICAFHeight> list) {
        long start = System.currentTimeMillis();

        // Cleared before refilling, so a second run on the same manager does not append to the
        // first run's entries.
        this.chartGirths.clear();
        this.chartGirths.addAll(buildChartGirths(list));
        LogManager.verbose("CHART", "ICMGirthChartDataManager", "calculateAllChartData() getListChartWeight TIME:" + (System.currentTimeMillis() - start) + "list size:" + list.size());

        start = System.currentTimeMillis();
        // 2/4 构建趋势数据图表列表
        setTrendBodyIndexMap(trendIndexMap, this.chartGirths);
        LogManager.verbose("CHART", "ICMGirthChartDataManager", "calculateAllChartData() setTrendBodyIndexMap TIME:" + (System.currentTimeMillis() - start));

        // The typed maps are built from trendIndexMap, so this step must follow the trend step;
        // 1011 keys by day, 1012 by month and 1013 by year.
        start = System.currentTimeMillis();
        // 3/4 构建日、月、年数据图表列表
        fillTypedIndexLists(1011, dayIndexMap, trendIndexMap);
        if (!limitToRecent) {
            fillTypedIndexLists(1012, monthIndexMap, trendIndexMap);
            fillTypedIndexLists(1013, yearIndexMap, trendIndexMap);
        }
        LogManager.verbose("CHART", "ICMGirthChartDataManager", "calculateAllChartData() setListDayOrMonthOrYear TIME:" + (System.currentTimeMillis() - start));

        // Each series list is built from the matching typed map, so this step has to come after
        // the previous one.
        start = System.currentTimeMillis();
        // 4/4 填充空数据
        fillEmptyIndexLists(1011, dayIndexLists, dayIndexMap);
        if (!limitToRecent) {
            fillEmptyIndexLists(1012, monthIndexLists, monthIndexMap);
            fillEmptyIndexLists(1013, yearIndexLists, yearIndexMap);
        }
        LogManager.verbose("CHART", "ICMGirthChartDataManager", "calculateAllChartData() setTrendBodyIndexMapEmpty TIME:" + (System.currentTimeMillis() - start));
    }

    /**
     * Maps girth id strings to raw values: "1" to "12" hold the fixed parts from head to right
     * calf. Each custom part then goes under its combined id and replaces a fixed entry if the ids
     * match. A null record gives an empty map.
     */
    public final HashMap<String, Integer> buildGirthValueMap(ICAFHeight icafHeight) {
        HashMap<String, Integer> girthValueMap = new HashMap<>();
        if (icafHeight != null) {
            ICAFGirthExt icafGirthExt = icafHeight.getGirthExt();
            girthValueMap.put(String.valueOf(1), icafGirthExt.getHead());
            girthValueMap.put(String.valueOf(2), icafGirthExt.getNeck());
            girthValueMap.put(String.valueOf(3), icafGirthExt.getShoulder());
            girthValueMap.put(String.valueOf(4), icafGirthExt.getChest());
            girthValueMap.put(String.valueOf(5), icafGirthExt.getArm_l());
            girthValueMap.put(String.valueOf(6), icafGirthExt.getArm_r());
            girthValueMap.put(String.valueOf(7), icafGirthExt.getWaist());
            girthValueMap.put(String.valueOf(8), icafGirthExt.getHip());
            girthValueMap.put(String.valueOf(9), icafGirthExt.getThigh_l());
            girthValueMap.put(String.valueOf(10), icafGirthExt.getThigh_r());
            girthValueMap.put(String.valueOf(11), icafGirthExt.getCalf_l());
            girthValueMap.put(String.valueOf(12), icafGirthExt.getCalf_r());

            // With no custom list, only the twelve fixed parts are present.
            List<ICAFGirthPart> custom = icafGirthExt.getList_custom();
            if (custom != null) {
                for (ICAFGirthPart part : custom) {
                    girthValueMap.put(part.getCombineId(), part.getValue());
                }
            }
        }
        return girthValueMap;
    }

    /**
     * Returns, for each chart item in the order of GirthIndexUtils.buildChartItems, the last entry
     * of its list in the day, month or year map. Those lists are sorted by time, so this is the
     * latest reading per part.
     */
    public List<ICAFBodyIndexInfo> getLastIndexes(int surveyType) {

        List<ICAFBodyIndexInfo> originals = GirthIndexUtils.buildChartItems();
        HashMap<String, List<ICAFBodyIndexInfo>> map = new HashMap<>();

        // A survey type other than 1011, 1012 or 1013 keeps the new empty map, so nothing is found
        // and the fallback below applies.
        switch (surveyType) {
            case 1011: {
                map = dayIndexMap;
                break;
            }
            case 1012: {
                map = monthIndexMap;
                break;
            }
            case 1013: {
                map = yearIndexMap;
                break;
            }
        }
        List<ICAFBodyIndexInfo> lastIndexes = new ArrayList<>();
        for (ICAFBodyIndexInfo info : originals) {
            String indexType = info.getStrIndexType();
            if (!map.containsKey(indexType)) {
                continue;
            }
            List<ICAFBodyIndexInfo> icafBodyIndexInfoList = map.get(indexType);
            if (icafBodyIndexInfoList == null || icafBodyIndexInfoList.size() <= 0) {
                continue;
            }
            ICAFBodyIndexInfo lastInfo = icafBodyIndexInfoList.get(icafBodyIndexInfoList.size() - 1);
            lastIndexes.add(lastInfo);
        }
        // With no readings at all, the first two chart items are returned as placeholders, which
        // needs buildChartItems to give at least two items.
        if (lastIndexes.size() <= 0) {
            lastIndexes.add(originals.get(0));
            lastIndexes.add(originals.get(1));
        }
        return lastIndexes;
    }

    /**
     * Copies the measure time, lets DateUtils2 fill the date fields from it, and keeps the source
     * record for fillLastBodyIndex.
     */
    public final ICAFChartGirth createChartGirth(ICAFHeight shake) {
        ICAFChartGirth chartGirth = new ICAFChartGirth();
        chartGirth.setMeasured_time(shake.getMeasure_time());
        DateUtils2.fillGirthDate(chartGirth);
        chartGirth.setIcafHeight(shake);
        return chartGirth;
    }

    public HashMap<String, List<ICAFBodyIndexInfo>> getDayIndexLists() {
        return dayIndexLists;
    }

    public HashMap<String, List<ICAFBodyIndexInfo>> getMonthIndexLists() {
        return monthIndexLists;
    }

    public HashMap<String, List<ICAFBodyIndexInfo>> getYearIndexLists() {
        return yearIndexLists;
    }

    /**
     * Besides choosing the key, fills the entry's day, month and year key fields through
     * DateUtils2. Any other survey type returns the empty string, which fillTypedIndexLists skips.
     */
    public final String getKeyForType(int surveyType, ICAFBodyIndexInfo info) {
        String key = "";
        DateUtils2.fillBodyIndexDate(info);
        switch (surveyType) {
            case 1011: {
                key = info.getStrKeyDay();
                break;
            }
            case 1012: {
                key = info.getStrKeyMonth();
                break;
            }
            case 1013: {
                key = info.getStrKeyYear();
                break;
            }
        }
        return key;
    }

    /**
     * Builds one chart entry per non-null record, in input order; null records are dropped.
     */
    public List<ICAFChartGirth> buildChartGirths(List<ICAFHeight> sourceList) {
        List<ICAFChartGirth> list = new ArrayList<>();
        List<String> ids = ICAFGirthType.getChartStrAllIds();
        HashMap<String, String> lastNamesMap = GirthIndexUtils.buildNameMap();

        for (ICAFHeight icafHeight : sourceList) {
            if (icafHeight == null) {
                continue;
            }
            ICAFChartGirth chartGirth = createChartGirth(icafHeight);
            fillLastBodyIndex(chartGirth, ids, lastNamesMap);
            list.add(chartGirth);
        }

        return list;
    }

    /**
     * True for more than 500 records, or for 2 to 500 records whose first and last measure times,
     * taken as seconds, lie more than 500 days apart in either order. Example: a gap of 43,286,400
     * seconds is 501 days and counts as long, while 43,200,000 is exactly 500 and does not. Null,
     * empty and single-record lists are never long.
     */
    public boolean isLongRange(List<ICAFHeight> list) {
        boolean isLong = false;
        if (null != list && 1 < list.size()) {
            if (500 < list.size()) {
                isLong = true;
            } else {
                long delta = list.get(list.size() - 1).getMeasure_time() - list.get(0).getMeasure_time();
                long day = Math.abs(delta) / (60 * 60 * 24);
                if (500 < day) {
                    isLong = true;
                }
            }
        }
        return isLong;
    }

    /**
     * Gives the chart entry one index entry per id, all sharing the record, unit, precision and
     * measured time.
     */
    public final void fillLastBodyIndex(ICAFChartGirth chartGirth, List<String> ids, HashMap<String, String> lastNamesMap) {
        if (chartGirth == null) {
            return;
        }

        ICAFHeight icafHeight = chartGirth.getIcafHeight();
        if (icafHeight == null) {
            return;
        }
        int[] decList = UnitConverter.getGirthPrecisions(icafHeight);
        // unitHeight 1 takes decList[0], and any other unit takes decList[1].
        int decimal = this.unitHeight == 1 ? decList[0] : decList[1];
        HashMap<String, Integer> girthValuesMap = buildGirthValueMap(icafHeight);

        HashMap<String, ICAFBodyIndexInfo> mapLast = new HashMap<>();
        for (String key : ids) {
            ICAFBodyIndexInfo info = new ICAFBodyIndexInfo();
            info.setnUnit(this.unitHeight);
            info.setIcafHeightLast(icafHeight);
            info.setDecimal(decimal);

            info.setUnit(UnitConverter.getHeightUnit(this.unitHeight));
            info.setMeasured_time(chartGirth.getMeasured_time());

            info.setStrIndexType(key);
            // An id missing from the record gets no value set here, and setTrendBodyIndexMap later
            // drops entries whose original value is not positive.
            Integer value = girthValuesMap.get(key);
            if (value != null) {
                info.setValueOrigin(value);
                info.setValue(UnitConverter.formatWeight(value, this.unitHeight, decList));
            }
            // The name is null when the name map lacks the id.
            info.setStrIndexName(lastNamesMap.get(key));
            mapLast.put(key, info);
        }
        chartGirth.setHashMapLastBodyIndex(mapLast);
    }

    /**
     * For each chart girth id, gathers every entry with a positive original value in the order of
     * sources; ids with no positive value get no key at all. Relies on fillLastBodyIndex having
     * set each chart entry's map.
     */
    public void setTrendBodyIndexMap(HashMap<String, List<ICAFBodyIndexInfo>> map, List<ICAFChartGirth> sources) {
        map.clear();
        List<String> keyList = ICAFGirthType.getChartStrAllIds();
        for (String key : keyList) {
            for (ICAFChartGirth chartGirth : sources) {
                ICAFBodyIndexInfo icafBodyIndexInfo = chartGirth.getHashMapLastBodyIndex().get(key);
                if (icafBodyIndexInfo == null) {
                    continue;
                }
                if (icafBodyIndexInfo.getValueOrigin() > 0) {
                    List<ICAFBodyIndexInfo> chartlist = map.get(key);
                    if (chartlist == null) {
                        chartlist = new ArrayList<>();
                        map.put(key, chartlist);
                    }
                    chartlist.add(icafBodyIndexInfo);
                }
            }
        }
    }

    /**
     * result is cleared first, so keys absent from source keep no earlier lists.
     */
    public void fillTypedIndexLists(int surveyType, HashMap<String, List<ICAFBodyIndexInfo>> result, HashMap<String, List<ICAFBodyIndexInfo>> source) {
        result.clear();
        for (Map.Entry<String, List<ICAFBodyIndexInfo>> entryChart : source.entrySet()) {
            // A new map per girth id collapses its entries by period key. An entry later in the
            // trend list replaces an earlier one with the same key, so two readings on one day
            // leave only the one listed later.
            HashMap<String, ICAFBodyIndexInfo> dataMap = new HashMap<>();
            List<ICAFBodyIndexInfo> dataListTrend = entryChart.getValue();
            if (dataListTrend == null) {
                continue;
            }
            for (ICAFBodyIndexInfo icafBodyIndexInfo : dataListTrend) {
                String key = getKeyForType(surveyType, icafBodyIndexInfo);
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                dataMap.put(key, icafBodyIndexInfo);
            }
            // HashMap order is arbitrary, so the list is sorted by measured time before it is
            // stored.
            List<ICAFBodyIndexInfo> resultList = new ArrayList<>();
            for (Map.Entry<String, ICAFBodyIndexInfo> entryValue : dataMap.entrySet()) {
                resultList.add(entryValue.getValue());
            }

            sortByMeasuredTime(resultList);

            result.put(entryChart.getKey(), resultList);
        }
    }

    /**
     * Clears result, then stores per girth id the list that ChartSeriesBuilder.fillBodyIndexSeries
     * builds from the typed list for this survey type.
     */
    public void fillEmptyIndexLists(int surveyType, HashMap<String, List<ICAFBodyIndexInfo>> result, HashMap<String, List<ICAFBodyIndexInfo>> source) {
        result.clear();
        for (Map.Entry<String, List<ICAFBodyIndexInfo>> entryChart : source.entrySet()) {
            result.put(String.valueOf(entryChart.getKey()), ChartSeriesBuilder.fillBodyIndexSeries(entryChart.getValue(), surveyType));
            // Only the day series is trimmed, and only when limitToRecent is set.
            if (limitToRecent && surveyType == 1011) {
                List<ICAFBodyIndexInfo> newlist = result.get(entryChart.getKey());
                if (null != newlist && 30 < newlist.size()) {
                    List<ICAFBodyIndexInfo> recent = new ArrayList<>();
                    // Takes the last 30 positions, walking backwards from the end; with 45 entries
                    // that is indexes 44 down to 15. Lists of 30 or fewer stay whole.
                    for (int i = newlist.size() - 1; i >= newlist.size() - 30; i--) {
                        recent.add(newlist.get(i));
                    }
                    // The entries were gathered in reverse, so they are sorted again to restore
                    // ascending time.
                    sortByMeasuredTime(recent);
                    result.put(String.valueOf(entryChart.getKey()), recent);
                }
            }
        }
    }

    /**
     * Sorts in place, ascending by measured time.
     */
    public final void sortByMeasuredTime(List<ICAFBodyIndexInfo> list) {
        Collections.sort(list, (info1, info2) -> compareMeasuredTime(info1, info2));
    }
}
