/*
 * Turns raw skip records into chart items and groups them into day, month and year series. Each
 * series is summed per date key, sorted by measured time and passed through
 * ChartSeriesBuilder.fillChartSkipSeries. loadAsync does the rebuild on a worker thread inside a
 * fresh SkipChartData instance. It then posts to the main looper to copy the results into this
 * instance and calls the callback. rebuildData runs convertAll and then groupSkips, and grouping
 * keys come from getGroupKey with type codes 1011 (day), 1012 (month) and 1013 (year).
 */
package app.chart2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.core.ThreadHelper;
import app.units.DateUtils2;

import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartSkip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 跳绳图表数据处理器，负责数据分组和格式转换 */
public class SkipChartData {

    /** 加载完成回调接口 */
    public interface FinishCallback {
        void onFinish();
    }

    /** 原始数据列表 */
    public List<ICAFChartSkip> allSkips = new ArrayList<>();
    /** 按天分组数据 */
    public List<ICAFChartSkip> daySkips = new ArrayList<>();
    /** 按月度分组数据 */
    public List<ICAFChartSkip> monthSkips = new ArrayList<>();
    /** 按年度分组数据 */
    public List<ICAFChartSkip> yearSkips = new ArrayList<>();

    /** 异步加载数据并回调 */
    public void loadAsync(final List<ICAFSkip> skips, final FinishCallback callback) {
        // Rebuilding runs on the worker thread into separate lists. The results and the callback
        // are moved to the main looper, so these lists are only written on the main thread.
        ThreadHelper.getInstance().postToWork(
                new ThreadHelper.Callback() {
                    @Override
                    public void execute() {
                        // The caller's skips list is read here on the worker thread, not on the
                        // thread that called loadAsync.
                        updateAndFinish(skips, callback);
                    }
                });
    }

    /** 更新数据并在主线程触发回调 */
    private void updateAndFinish(
            List<ICAFSkip> skips, final FinishCallback callback) {
        // Building into a separate instance leaves this object's lists untouched until the
        // main-thread swap below.
        final SkipChartData built = new SkipChartData();
        built.rebuildData(skips);

        // The rebuilt data is always published on the main thread; the callback runs only when non-null.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // allSkips is refilled in place, so any reference held to it sees the new content.
                // The three grouped lists are replaced by reference instead, so code still holding
                // the old lists keeps the old data.
                allSkips.clear();
                allSkips.addAll(built.allSkips);
                daySkips = built.daySkips;
                monthSkips = built.monthSkips;
                yearSkips = built.yearSkips;
                if (callback != null) {
                    finish(callback);
                }
            }
        });
    }

    /** 触发加载完成回调 */
    public static void finish(FinishCallback callback) {
        // The callback must be non-null; updateAndFinish only calls this when it is.
        callback.onFinish();
    }

    /** 重建所有跳绳数据并进行分组 */
    public final void rebuildData(List<ICAFSkip> skips) {
        // groupSkips reassigns daySkips, monthSkips and yearSkips to the lists returned by
        // fillChartSkipSeries, so earlier references to those fields go stale after a rebuild.
        allSkips.clear();
        allSkips.addAll(convertAll(skips));
        groupSkips(allSkips);
    }

    /** 将原始跳绳数据转换为图表数据格式 */
    public final ICAFChartSkip toChartSkip(ICAFSkip skip) {
        // Copies the measure time first because fillSkipDate derives the day, month and year
        // fields and keys from it.
        ICAFChartSkip item = new ICAFChartSkip();
        item.setMeasured_time(skip.getMeasure_time());
        DateUtils2.fillSkipDate(item);
        item.setIcafSkip(skip);
        return item;
    }

    /** 根据分组类型获取日期分组键 */
    public final String getGroupKey(int type, ICAFChartSkip item) {
        // 填充日期信息
        DateUtils2.fillSkipDate(item);
        // An unknown type returns the empty key, which groupSkips treats as having no group, so
        // the item is left out of that series.
        String key = "";

        // 根据类型返回对应的分组键
        switch (type) {
            case 1011:
                key = item.getStrKeyDay();
                break;
            case 1012:
                key = item.getStrKeyMonth();
                break;
            case 1013:
                key = item.getStrKeyYear();
                break;
            default:
                break;
        }

        return key;
    }

    /** 转换所有跳绳数据 */
    public List<ICAFChartSkip> convertAll(List<ICAFSkip> skips) {
        // A null skips list throws NullPointerException at the loop, while null entries inside the
        // list are skipped.
        List<ICAFChartSkip> items = new ArrayList<>();
        // 遍历所有跳绳数据
        for (ICAFSkip skip : skips) {
            // 跳过空数据
            if (skip == null) {
                continue;
            }
            items.add(toChartSkip(skip));
        }

        return items;
    }

    /** 判断数据量是否过大 */
    public boolean isTooLarge(List<ICAFSkip> skips) {
        // 空数据或只有一条数据，不视为过大
        if (skips == null || skips.size() <= 1) {
            // The first and last elements stand for the start and end dates, so the span check
            // depends on the list being in time order.
            return false;
        }

        // 数据条数过多
        if (skips.size() > 500) {
            return true;
        }
        // 起止日期跨度过大
        long dateDiff =
                Math.abs(
                        skips.get(skips.size() - 1).getMeasure_time()
                                - skips.get(0).getMeasure_time());
        // The difference is counted in seconds, at 86400 per day, and integer division floors it.
        // For example, records 600 days apart give 51,840,000 / 86400 = 600 > 500, which returns
        // true, while a 500.9-day span floors to 500 and is not too large.
        if (dateDiff / 86400 > 500) {
            return true;
        }
        return false;
    }

    /** 累加单个分组数据 */
    public final void accumulate(String key, ICAFChartSkip item, HashMap<String, ICAFChartSkip> map) {
        // The first record for a key seeds a new chart item built from that record, so the group's
        // date fields come from the first item seen. addSkip is then applied to every record,
        // including that first one.
        ICAFChartSkip skip = map.get(key);
        if (skip == null) {
            skip = toChartSkip(item.getIcafSkip());
        }
        skip.addSkip(item.getIcafSkip());
        // Storing the seed is needed when the key is new; for an existing key this re-puts the
        // same object.
        map.put(key, skip);
    }

    /** 按日、月、年分组统计跳绳数据 */
    public final void groupSkips(List<ICAFChartSkip> skips) {
        // Each item is offered to all three maps on its own, so one record counts toward its day,
        // its month and its year.
        HashMap<String, ICAFChartSkip> dateMap = new HashMap<>();
        HashMap<String, ICAFChartSkip> monthMap = new HashMap<>();
        HashMap<String, ICAFChartSkip> yearMap = new HashMap<>();

        // 遍历所有数据
        for (ICAFChartSkip item : skips) {
            String dateKey = getGroupKey(1011, item);
            if (!TextUtils.isEmpty(dateKey)) {
                accumulate(dateKey, item, dateMap);
            }

            String monthKey = getGroupKey(1012, item);
            if (!TextUtils.isEmpty(monthKey)) {
                accumulate(monthKey, item, monthMap);
            }

            String yearKey = getGroupKey(1013, item);
            if (!TextUtils.isEmpty(yearKey)) {
                accumulate(yearKey, item, yearMap);
            }

        }

        // 按日统计
        daySkips.clear();
        // HashMap iteration order is unspecified, which is why the lists are sorted after they are
        // filled.
        for (Map.Entry<String, ICAFChartSkip> entry : dateMap.entrySet()) {
            daySkips.add(entry.getValue());
        }

        // 按月统计
        monthSkips.clear();
        for (Map.Entry<String, ICAFChartSkip> entry : monthMap.entrySet()) {
            monthSkips.add(entry.getValue());
        }

        // 按年统计
        yearSkips.clear();
        for (Map.Entry<String, ICAFChartSkip> entry : yearMap.entrySet()) {
            yearSkips.add(entry.getValue());
        }

        // The lists are sorted before fillChartSkipSeries, so it receives them in ascending time
        // order.
        sortByTime(daySkips);
        sortByTime(monthSkips);
        sortByTime(yearSkips);

        daySkips = ChartSeriesBuilder.fillChartSkipSeries(daySkips, 1011);
        monthSkips = ChartSeriesBuilder.fillChartSkipSeries(monthSkips, 1012);
        yearSkips = ChartSeriesBuilder.fillChartSkipSeries(yearSkips, 1013);
    }

    /** 按时间顺序排序数据列表 */
    public static void sortByTime(List<ICAFChartSkip> skips) {
        Collections.sort(skips, (left, right) -> compareByTime(left, right));
    }

    /** 按测量时间比较两个数据 */
    public static int compareByTime(ICAFChartSkip left, ICAFChartSkip right) {
        // The difference sets ascending order by measured time. A negative result puts left before
        // right.
        return (int) (left.getMeasured_time() - right.getMeasured_time());
    }

    /** 获取按天聚合后的图表数据 */
    public List<ICAFChartSkip> getDaySkips() {
        // Returns the live field, not a copy. After loadAsync publishes, this returns a different
        // list object than before.
        return daySkips;
    }

    /** 获取按月聚合后的图表数据 */
    public List<ICAFChartSkip> getMonthSkips() {
        return monthSkips;
    }

    /** 获取按年聚合后的图表数据 */
    public List<ICAFChartSkip> getYearSkips() {
        return yearSkips;
    }
}
