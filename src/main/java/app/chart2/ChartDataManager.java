/*
 * Turns a list of scale weight records into chart series for each body index. Each record becomes
 * a chart entry whose composition values are derived and then formatted per index. These entries
 * are gathered into a trend map per index type, grouped by day, month and year with one value kept
 * per period, and finally passed to ChartSeriesBuilder to produce the limited maps.
 * calculateAllChartData runs these steps in order on the calling thread, each step clearing and
 * refilling a public map field. calculateChartDataAsync runs the same steps on a worker copy and
 * swaps the results in on the main thread. With dayOnly set, only the day maps are rebuilt.
 */
package app.chart2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.core.ThreadHelper;
import app.log.LogManager;
import app.measure.BodyIndexConfig;
import app.report2.ReportManager;
import app.units.BodyCalculator;
import app.units.DateUtils2;
import app.units.UnitConverter;

import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.WeightDataUnit;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.weight.entity.ICAFComposition;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartWeight;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChartDataManager {

    public Context context;

    /**
     * Shared by reference with any worker copy made for async runs; its unit, decimal, unit-name
     * and name maps drive the formatting in fillLastBodyIndex.
     */
    public BodyIndexConfig indexConfig;

    // 只统计天的数据就可以了
    public boolean dayOnly = false;

    /**
     * The weight unit is read from ICAFCommonlyCenter once, at construction, and the config keeps
     * it for later calculations by this manager.
     */
    public ChartDataManager(Context context) {
        this.context = context;
        // 加载指标配置数据(单位、常量、名称)
        indexConfig = new BodyIndexConfig(context);
        indexConfig.setWeightUnit(ICAFCommonlyCenter.getInstance().getUnitWeight());
    }

    /**
     * Same setup as the one-argument constructor, plus the flag that limits rebuilding to the day
     * maps.
     */
    public ChartDataManager(Context context, boolean dayOnly) {
        this.dayOnly = dayOnly;
        this.context = context;
        // 加载指标配置数据(单位、常量、名称)
        indexConfig = new BodyIndexConfig(context);
        indexConfig.setWeightUnit(ICAFCommonlyCenter.getInstance().getUnitWeight());
    }

    /** A worker's manager: it shares the owner's settings instead of loading its own. */
    private ChartDataManager(ChartDataManager owner) {
        this.dayOnly = owner.dayOnly;
        this.context = owner.context;
        // The same BodyIndexConfig object is shared rather than rebuilt, so both managers format
        // values with one set of units; the worker's maps and list are its own fresh instances
        // from the field initialisers.
        this.indexConfig = owner.indexConfig;
    }

    public interface FinishCallback {
        void onFinish();
    }

    public static void notifyFinish(FinishCallback cb) {
        cb.onFinish();
    }

    /**
     * Runs the full calculation on the calling thread, then posts cb to the main looper so it runs
     * on the UI thread after every map is filled; with a null cb nothing is posted.
     */
    private void calculateAndNotify(List<ICAFWeight> source, FinishCallback cb) {
        calculateAllChartData(source);
        if (cb != null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(()->notifyFinish(cb));
        }
    }

    // 数据存储MAP
    public List<ICAFChartWeight> chartWeights = new ArrayList<>();
    /**
     * Per index type, every positive value in record order.
     */
    public HashMap<Integer , List<ICAFBodyIndexInfo>> trendMap=new HashMap<>();
    /**
     * Per index type, one value per day (the last record of that day), sorted by time; monthMap
     * and yearMap hold the same per month and per year.
     */
    public HashMap<Integer , List<ICAFBodyIndexInfo>> dayMap=new HashMap<>();
    public HashMap<Integer , List<ICAFBodyIndexInfo>> monthMap=new HashMap<>();
    public HashMap<Integer , List<ICAFBodyIndexInfo>> yearMap=new HashMap<>();

    // 由 fillLimitedMap 填充的MAP
    public HashMap<Integer , List<ICAFBodyIndexInfo>> dayMapEmpty=new HashMap<>();
    public HashMap<Integer , List<ICAFBodyIndexInfo>> monthMapEmpty=new HashMap<>();
    public HashMap<Integer , List<ICAFBodyIndexInfo>> yearMapEmpty=new HashMap<>();

    /**
     * 计算ICAFChartWeight列表以及体脂相关参数, 并填充数据存储的MAP
     */
    public final void calculateAllChartData(List<ICAFWeight> source){
        // Each step reads the previous step's output: chart entries feed the trend map, the trend
        // map feeds the grouped maps, and those feed the limited maps, so reordering the calls
        // would work from stale or empty data.
        long weightsStart=System.currentTimeMillis();
        chartWeights.clear();
        chartWeights.addAll(buildChartWeights(source));
        long weightsEnd=System.currentTimeMillis();
        LogManager.verbose("CHART", "ChartDataManager", "calculateAllChartData()" + " getListChartWeight TIME:" + (weightsEnd - weightsStart) + "list size:" + source.size());
        long trendStart = System.currentTimeMillis();
        // 填充所有历史记录列表数据(多个)
        collectTrendMap(trendMap, chartWeights);
        long trendEnd = System.currentTimeMillis();
        LogManager.verbose("CHART", "ChartDataManager", "calculateAllChartData() setTrendBodyIndexMap TIME:" + (trendEnd - trendStart));

        long groupStart = System.currentTimeMillis();
        // 填充MAP数据(1011: 天, 1012: 月, 1013: 年)
        fillGroupedMap(1011, dayMap, trendMap);
        // With dayOnly set, the month and year maps and their limited versions keep whatever they
        // held before this call.
        if (!dayOnly) {
            fillGroupedMap(1012, monthMap, trendMap);
            fillGroupedMap(1013, yearMap, trendMap);
        }

        long groupEnd = System.currentTimeMillis();
        LogManager.verbose("CHART", "ChartDataManager", "calculateAllChartData() setListDayOrMonthOrYear TIME:" + (groupEnd - groupStart));
        long limitStart = System.currentTimeMillis();

        fillLimitedMap(1011, dayMapEmpty, dayMap);
        if (!dayOnly) {
            fillLimitedMap(1012, monthMapEmpty, monthMap);
            fillLimitedMap(1013, yearMapEmpty, yearMap);
        }

        long limitEnd = System.currentTimeMillis();
        LogManager.verbose("CHART", "ChartDataManager", "calculateAllChartData() setTrendBodyIndexMapEmpty TIME:" + (limitEnd - limitStart));
    }
    
    // 异步转换
    public void calculateChartDataAsync(List<ICAFWeight> source, FinishCallback cb) {
        // The copy is taken on the calling thread, so the worker never reads the caller's list
        // while it changes; a null source becomes an empty list and yields empty maps.
        List<ICAFWeight> newSource = new ArrayList<>();
        if (source != null) {
            newSource.addAll(source);
        }
        // The worker fills its own manager, and this one takes its lists over on the main thread,
        // so a page reading the maps meanwhile never sees them half filled. With dayOnly set, the
        // month and year maps stay as they were.
        ChartDataManager work = new ChartDataManager(this);
        // The lambda given as callback is posted to the main thread by calculateAndNotify, so the
        // field swaps and cb both run there. Objects held from the previous maps are left
        // untouched and keep the old data.
        ThreadHelper.getInstance().postToWork(()-> work.calculateAndNotify(newSource, () -> {
            chartWeights = work.chartWeights;
            trendMap = work.trendMap;
            dayMap = work.dayMap;
            dayMapEmpty = work.dayMapEmpty;
            if (!dayOnly) {
                monthMap = work.monthMap;
                yearMap = work.yearMap;
                monthMapEmpty = work.monthMapEmpty;
                yearMapEmpty = work.yearMapEmpty;
            }
            if (cb != null) {
                notifyFinish(cb);
            }
        }));
    }

    // 1. 抽取 ICAFWeight 各个 body index 到一个 map
    public final HashMap<Integer, Double> buildValueMap(ICAFWeight weight) {
        // Keys are body index type ids, the same ids listed by BodyIndexConfig.getIndexTypes. Ids
        // 2 and 15 both take the BMI, and heart rate and body type are widened to double. The
        // derived masses read here are only set once fillCompositionValues has run.
        ICAFComposition comp = weight.getIcafComposition();
        HashMap<Integer, Double> values = new HashMap<>();
        values.put(1, weight.getWeight_kg());
        values.put(2, UnitConverter.parseDouble(weight.getBmi()));
        values.put(4, UnitConverter.parseDouble(weight.getPbf()));
        values.put(19, comp.getMusclePercent());
        values.put(20, comp.getSmPercent());
        values.put(21, comp.getSubcutaneousFatPercent());
        values.put(22, comp.getVisceralFat());
        values.put(11, comp.getMoisturePercent());
        values.put(17, comp.getProteinPercent());
        values.put(18, comp.getMusclePercentKg());
        values.put(25, comp.getSmPercentKg());
        values.put(10, comp.getMoisturePercentKg());
        values.put(16, comp.getProteinPercentKg());
        values.put(7, comp.getPhysicalAge());
        values.put(6, comp.getBmr());
        values.put(13, (double) comp.getHr());
        values.put(14, comp.getHrIndex());
        values.put(3, comp.getBfrKg());
        values.put(5, comp.getBoneMass());
        values.put(12, comp.getNoBfrKg());
        values.put(26, comp.getHealthWeight());
        values.put(15, UnitConverter.parseDouble(weight.getBmi()));
        values.put(9, (double) comp.getBodyType());
        values.put(8, comp.getBodyScore());
        values.put(23, comp.getWeightControl());

        return values;
    }

    // 2. 补充成分值
    public final void fillCompositionValues(ICAFWeight weight) {
        if (weight == null) {
            return;
        }
        ICAFComposition comp = weight.getIcafComposition();
        // Derived masses are recomputed from the percentages on every call: for 70 kg and 18%
        // protein, protein mass is 18 * 70 / 100 = 12.6 kg.
        comp.setHealthWeight(BodyCalculator.idealWeight(weight.getSex(),
                weight.getHeight()));
        comp.setProteinPercentKg(comp.getProteinPercent() * weight.getWeight_kg()/ 100);
        comp.setMoisturePercentKg(comp.getMoisturePercent() * weight.getWeight_kg() / 100);
        comp.setMusclePercentKg(comp.getMusclePercent() * weight.getWeight_kg() / 100);
        comp.setSmPercentKg(comp.getSmPercent() * weight.getWeight_kg() / 100);
        comp.setBfrKg(weight.getDoublePbf() * weight.getWeight_kg() / 100);
        // Fat-free mass is only set when body fat is positive: 70 kg at 25% gives 17.5 kg fat and
        // 52.5 kg fat-free; otherwise the earlier value stays.
        if (weight.getDoublePbf() > 0) {
            comp.setNoBfrKg(weight.getWeight_kg()
                    - weight.getDoublePbf() * weight.getWeight_kg() / 100);
        }
        // The heart index needs a heart rate; with zero, the previous value is kept.
        if (comp.getHr() > 0) {
            comp.setHrIndex(BodyCalculator.estimateHeartIndex(weight.getWeight_kg(),
                    weight.getHeight(), comp.getHr()));
        }

        WeightDataUnit.fillDerivedMass(weight,
                ICAFCommonlyCenter.getInstance().getLanguage());
    }

    // 获取某月或某天的体成分数据值
    // @param type: 可取值： 1011(天) or 1012(月) or 1013(年)
    public List<ICAFBodyIndexInfo> getIndexInfoList(int type) {
        // The result follows the configured index order, taking for each index the last entry of
        // its time-sorted grouped list, which is the latest period. An unknown type leaves the
        // empty map, so only the fallback applies.
        List<ICAFBodyIndexInfo> indexes = indexConfig.getIndexInfos();
        HashMap<Integer, List<ICAFBodyIndexInfo>> indexMap = new HashMap<>();
        switch (type) {
            case 1011:
                indexMap = dayMap;
                break;
            case 1012:
                indexMap = monthMap;
                break;
            case 1013:
                indexMap = yearMap;
                break;
            default:
                break;
        }
        List<ICAFBodyIndexInfo> pick = new ArrayList<>();
        for (ICAFBodyIndexInfo index : indexes) {
            int indexType = index.getnIndexType();
            if (indexMap.containsKey(indexType)) {
                List<ICAFBodyIndexInfo> dayHistory = indexMap.get(indexType);
                if (dayHistory != null && dayHistory.size() > 0) {
                    pick.add(dayHistory.get(dayHistory.size() - 1));
                }
            }
        }
        // When no index has data in that period map, the first two configured indexes are returned
        // as placeholders.
        if (pick.size() <= 0) {
            // 默认添加前两项指标
            pick.add(indexes.get(0));
            pick.add(indexes.get(1));
        }
        return pick;
    }

    // 创建chart字段, 给ICAFChartWeight的measureTime赋值
    public final ICAFChartWeight createChartWeight(ICAFWeight weight) {
        // The time is set before fillWeightDate so that the date fill sees it.
        ICAFChartWeight chart = new ICAFChartWeight();
        chart.setMeasured_time(weight.getMeasure_time());
        // 生成其日期的字符串格式
        DateUtils2.fillWeightDate(chart);
        chart.setIcafWeight(weight);
        return chart;
    }

    public HashMap<Integer, List<ICAFBodyIndexInfo>> getDayMap() {
        return dayMap;
    }

    public HashMap<Integer, List<ICAFBodyIndexInfo>> getDayMapEmpty() {
        return dayMapEmpty;
    }

    public HashMap<Integer, List<ICAFBodyIndexInfo>> getMonthMapEmpty() {
        return monthMapEmpty;
    }
    public HashMap<Integer, List<ICAFBodyIndexInfo>> getYearMapEmpty() {
        return yearMapEmpty;
    }

    // 获取一个 map key 的值
    public final String getKeyForType(int type, ICAFBodyIndexInfo bodyIndex) {
        // Date key strings are filled on the index info first; an unknown type returns an empty
        // key, which fillGroupedMap skips.
        DateUtils2.fillBodyIndexDate(bodyIndex);
        String s = "";
        switch (type) {
            case 1011:
                s = bodyIndex.getStrKeyDay();
                break;
            case 1012:
                s = bodyIndex.getStrKeyMonth();
                break;
            case 1013:
                s = bodyIndex.getStrKeyYear();
                break;
        }
        return s;
    }

    // 从ICAFWeight列表中构建ICAFChartWeight列表
    public List<ICAFChartWeight> buildChartWeights(List<ICAFWeight> source) {
        // Null records are skipped; each kept record gets its own chart entry with a full
        // per-index map, in source order.
        List<ICAFChartWeight> chartWeights = new ArrayList<>();
        for (ICAFWeight weight: source) {
            if (weight == null) {
                continue;
            }
            // 生成ICAFChartWeight列表, 创建chart字段
            ICAFChartWeight chart = createChartWeight(weight);
            fillLastBodyIndex(chart);
            chartWeights.add(chart);
        }
        return chartWeights;
    }

    // 判断是否大数据
    public boolean isLargeDataset(List<ICAFWeight> source) {
        // Null or single-record lists are never large. Otherwise more than 500 records, or a
        // first-to-last gap over 500 days, counts as large. The gap is divided by 86400, so times
        // are taken as seconds, and abs makes record order irrelevant: a gap of 501 * 86400 gives
        // 501 days and returns true.
        if ((source != null) && (source.size() > 1)) {
            if (source.size() > 500) { // 超出500条记录, 为大数据
                return true;
            }
            // 最后一条与第一条的时间差>500天
            ICAFWeight oldW = source.get(0);
            ICAFWeight newW = source.get(source.size() - 1);
            long days = Math.abs(newW.getMeasure_time() - oldW.getMeasure_time()) / (60*60*24);
            if (days > 500) {
                return true;
            }
        }
        return false;
    }

    // 从一条秤上传数据计算出所有体成分数据, 并填充ICAFChartWeight
    @SuppressLint("WrongConstant")
    public final void fillLastBodyIndex(ICAFChartWeight chart) {
        if (chart == null) {
            return;
        }
        ICAFWeight weight = chart.getIcafWeight();
        if (weight == null) {
            return;
        }

        // 填充成分值
        fillCompositionValues(weight);

        List<Integer> indexList = BodyIndexConfig.getIndexTypes();
        // The composition must be filled before buildValueMap reads it, because the masses,
        // fat-free mass, heart index and ideal weight come from that step.
        HashMap<Integer, Double> values = buildValueMap(weight);
        HashMap<Integer, ICAFBodyIndexInfo> valuesOut = new HashMap<>();

        // Builds one info per configured index type. A missing unit falls back to -1 and a missing
        // decimal count to 1, while the weight index takes its decimals from UnitConverter for its
        // record and unit.
        for (Integer index: indexList) {
            ICAFBodyIndexInfo info = new ICAFBodyIndexInfo();
            info.setnIndexType(index);
            info.setValueOrigin(values.get(index));
            Integer unit = indexConfig.getUnitMap().get(index);
            if (unit == null) {
                unit = -1;
            }
            Integer decimal = indexConfig.getDecimalMap().get(index);
            if (decimal == null) {
                decimal = 1;
            }
            // 1: 体重
            if (index == 1) {
                decimal = UnitConverter.getWeightDivision(weight, unit);
            }
            info.setDecimal(decimal);
            info.setnUnit(unit);
            info.setUnit(indexConfig.getUnitNameMap().get(index));
            info.setStrIndexName(TranslatedStrings.getStringById(indexConfig.getNameResMap().get(index)));
            // 格式化数值
            info.setValue(ReportManager.formatValue(index, info.getnUnit(), "", info.getDecimal(), info.getValueOrigin(), 0.0));
            // Each info keeps its source record and measured time; sortByTime later compares that
            // time.
            info.setIcafWeightLast(weight);
            info.setMeasured_time(chart.getMeasured_time());
            valuesOut.put(index, info);
        }
        chart.setHashMapLastBodyIndex(valuesOut);
    }

    // 按天/月/年分组, 将 subSource 中每个指标的列表去重后填充到 mMap
    public void fillGroupedMap(int type, HashMap<Integer, List<ICAFBodyIndexInfo>> mMap,
                               HashMap<Integer, List<ICAFBodyIndexInfo>> subSource) {
        // Within one index list, a later entry with the same period key replaces an earlier one,
        // so each day, month or year keeps its last entry in list order. The key map loses that
        // order, so the result is sorted by time afterwards. For example, three readings on one
        // day leave only the third.
        mMap.clear();
        for (Map.Entry<Integer, List<ICAFBodyIndexInfo>> entry: subSource.entrySet()) {
            // 本月/本年/本天去重, 保留最后一个
            HashMap<String, ICAFBodyIndexInfo> singleHistoryMap = new HashMap<>();
            List<ICAFBodyIndexInfo> singleHistoryList = entry.getValue();
            // Null lists are skipped, so that index gets no entry at all.
            if (singleHistoryList != null) {
                for (ICAFBodyIndexInfo indexInfo: singleHistoryList) {
                    String strKey = getKeyForType(type, indexInfo);
                    if (TextUtils.isEmpty(strKey)) {
                        continue;
                    }
                    singleHistoryMap.put(strKey, indexInfo);
                }
                List<ICAFBodyIndexInfo> tmp = new ArrayList<>();
                for (Map.Entry<String, ICAFBodyIndexInfo> entryS : singleHistoryMap.entrySet()) {
                    tmp.add(entryS.getValue());
                }

                sortByTime(tmp);
                mMap.put(entry.getKey(), tmp);
            }
        }
    }

    /**
     * Orders ascending by measured time.
     */
    public static int compareByTime(ICAFBodyIndexInfo a, ICAFBodyIndexInfo b) {
        return (int) (a.getMeasured_time() - b.getMeasured_time());
    }

    public final void sortByTime(List<ICAFBodyIndexInfo> list) {
        Collections.sort(list, (a, b)->compareByTime(a, b));
    }

    // 将 value 填充到指定的 map
    public void collectTrendMap(HashMap<Integer, List<ICAFBodyIndexInfo>> mMap,
                                List<ICAFChartWeight> chartWeights) {
        // Index types are the outer loop, so each index's list follows record order. Only values
        // above zero are kept, so an index never measured gets no key, and getIndexInfoList treats
        // it as absent.
        mMap.clear();
        List<Integer> indexTypes = BodyIndexConfig.getIndexTypes();
        for (Integer index: indexTypes) {
            for (ICAFChartWeight chart: chartWeights) {
                ICAFBodyIndexInfo item = chart.getHashMapLastBodyIndex().get(index);
                if (item != null) {
                    if (item.getValueOrigin() > 0) {
                        List<ICAFBodyIndexInfo> list = mMap.get(index);
                        if (list == null) {
                            list = new ArrayList<>();
                            mMap.put(index, list);
                        }
                        list.add(item);
                    }
                }
            }
        }
    }

    // 填充受限的数据, 只统计天时最多保留最后30条
    public void fillLimitedMap(int type, HashMap<Integer, List<ICAFBodyIndexInfo>> mMap,
                               HashMap<Integer, List<ICAFBodyIndexInfo>> subSource) {
        // Each index list goes through ChartSeriesBuilder for the period type; only in dayOnly
        // mode with the day type is the result then cut.
        mMap.clear();
        for (Map.Entry<Integer, List<ICAFBodyIndexInfo>> entry: subSource.entrySet()) {
            mMap.put(entry.getKey(), ChartSeriesBuilder.fillBodyIndexSeries(entry.getValue(), type));
            if (dayOnly && (type == 1011)) {
                List<ICAFBodyIndexInfo> list = mMap.get(entry.getKey());
                // Keeps the last 30 by walking back from the end, then re-sorts them ascending:
                // with 45 entries, i runs from 44 down to 15, copying 30.
                if ((list != null) && (list.size() > 30)) {
                    List<ICAFBodyIndexInfo> liPut = new ArrayList<>();
                    for (int i = list.size() - 1; i >= (list.size() - 30); i--) {
                        liPut.add(list.get(i));
                    }
                    sortByTime(liPut);
                    mMap.put(entry.getKey(), liPut);
                }
            }
        }
    }
}
