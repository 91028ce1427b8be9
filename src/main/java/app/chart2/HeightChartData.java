/*
 * Holds one user's height records as chart points and derives day, month and year series from
 * them. setHeights converts the raw records, keeps one copied point per period key, sorts each
 * series, pads it through ChartSeriesBuilder and then attaches growth standards, which read user,
 * so user must be set first. loadAsync runs the same build on a worker thread into a separate
 * instance, then copies the results into this one on the main looper before calling the listener.
 * Callers read the public list fields directly, and each build replaces the three chart lists with
 * new ones.
 */
package app.chart2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.height_standard.entity.ICAFLorriLix;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartHeight;

import app.units.DateUtils2;

import app.core.ThreadHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @notice: app-UI 身高数据表Data
 */

public class HeightChartData {
    /**
     * These are the converted points in input order; setHeights and applyLoaded refill this same
     * list instance rather than replacing it.
     */
    public List<ICAFChartHeight> heights = new ArrayList<ICAFChartHeight>();
    /**
     * Each build replaces the day, month and year charts with the padded lists from
     * ChartSeriesBuilder, so a caller holding an old reference keeps the old data.
     */
    public List<ICAFChartHeight> dayChart = new ArrayList<ICAFChartHeight>();
    public List<ICAFChartHeight> monthChart = new ArrayList<ICAFChartHeight>();
    public List<ICAFChartHeight> yearChart = new ArrayList<ICAFChartHeight>();
    public ICAFUser user;
    public int period = 1;

    /**
     * This is a shallow copy: the new point shares the source's ICAFHeight object, gets the same
     * measured time, and has its date fields filled again by DateUtils2.
     */
    public static ICAFChartHeight copyChartHeight(ICAFChartHeight orgChartHeight) {
        ICAFChartHeight rs = new ICAFChartHeight();
        rs.setMeasured_time(orgChartHeight.getMeasured_time());
        if (orgChartHeight.getIcafHeight() != null) {
            rs.setIcafHeight(orgChartHeight.getIcafHeight());
        }

        DateUtils2.fillHeightDate(rs);

        return rs;
    }

    /**
     * user and period are stored before building because setChartHeights ends by attaching
     * standards that read user.
     */
    public final void setHeights(List<ICAFHeight> heights, ICAFUser user, int period) {
        this.user = user;
        this.period = period;
        List<ICAFChartHeight> chartHeights = convertHeights(heights);
        this.heights.clear();
        this.heights.addAll(chartHeights);

        setChartHeights(chartHeights);
    }

    public void loadAsync(
		final List<ICAFHeight> heights, final ICAFUser user,
		final int period, final FinishListener listener) {
        ThreadHelper threadHelper = ThreadHelper.getInstance();
        threadHelper.postToWork(
			() -> loadThenNotify(heights, user, period, listener));
    }
    
	private void loadThenNotify(final List<ICAFHeight> heights, final ICAFUser user,
		final int period, FinishListener listener) {
        // The build goes into a new instance on the worker thread, so this object's lists are not
        // changed off the main thread.
        final HeightChartData loaded = new HeightChartData();
        loaded.setHeights(heights, user, period);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Posting to the main looper runs the swap and then the listener on the main thread, in
        // that order; a null listener only skips the callback.
        mainHandler.post(() -> {
            applyLoaded(loaded);
            if(null != listener)
            {
                notifyFinish(listener);
            }
        });
	}

	/**
	 * heights keeps its list instance and takes the loaded contents, while the three chart lists
	 * are taken over by reference.
	 */
	private void applyLoaded(HeightChartData loaded) {
		this.user = loaded.user;
		this.period = loaded.period;
		this.heights.clear();
		this.heights.addAll(loaded.heights);
		this.dayChart = loaded.dayChart;
		this.monthChart = loaded.monthChart;
		this.yearChart = loaded.yearChart;
	}

	public static void notifyFinish(FinishListener listener) {
		listener.onFinish();
	}
	
	/**
	 * Only the ICAFHeight is set here; the point's other fields come from
	 * DateUtils2.fillHeightDate.
	 */
	public final ICAFChartHeight toChartHeight(ICAFHeight height) {
		ICAFChartHeight result = new ICAFChartHeight();
		result.setIcafHeight(height);

		DateUtils2.fillHeightDate(result);
		return result;
	}

	// 1011 日，1012 月，1013 年
	public final String getPeriodKey(int unitType, ICAFChartHeight info) {
		String result;

		// Unknown unit types return an empty string, which setChartHeights treats as no key and
		// skips.
		switch (unitType) {
		case 1011:
			result = info.getStrKeyDay();
			break;
			
		case 1012:
			result = info.getStrKeyMonth();
			break;
			
		case 1013:
			result = info.getStrKeyYear();
			break;

		default:
			result = "";
		}
		return result;
	}
	
	// 转为图表的数据
	public List<ICAFChartHeight> convertHeights(List<ICAFHeight> heights) {
		List<ICAFChartHeight> chartHeights;

		chartHeights = new ArrayList<ICAFChartHeight>();
		// Null records are skipped, so the result can be shorter than the input.
		for (ICAFHeight cur : heights) {
			if(null == cur)
			{
				continue;
			}
			
			chartHeights.add(toChartHeight(cur));
		}
		return chartHeights;
	}

	public List<ICAFChartHeight> getDayChart() {
		return dayChart;
	}

	public List<ICAFChartHeight> getMonthChart() {
		return monthChart;
	}

	public List<ICAFChartHeight> getYearChart() {
		return yearChart;
	}

	public ICAFUser getUser() {
		return user;
	}

	public int getPeriod() {
		return period;
	}

    //判断数据是否过大
    public boolean isTooLarge(List<ICAFHeight> listModel) {
        boolean rs = false;
        // Lists of 0 or 1 records are never too large; otherwise more than 500 records, or a span
        // of more than 500 whole days between the first and last measure times, counts as too
        // large.
        if (listModel != null && listModel.size() > 1) {
            //个数过多
            if (listModel.size() > 500) {
                rs = true;
            } else {
                long secondStart = listModel.get(0).getMeasure_time();
                long secondEnd = listModel.get(listModel.size() - 1).getMeasure_time();
                //跨度过大
                if ((Math.abs((secondEnd - secondStart)) / (60 * 60 * 24)) > 500) {
                    rs = true;
                }
            }
        }
        return rs;
    }

    public final void setChartHeights(List<ICAFChartHeight> chartHeights) {
        HashMap<String, ICAFChartHeight> dayDatas = new HashMap<String, ICAFChartHeight>();
        HashMap<String, ICAFChartHeight> monthDatas = new HashMap<String, ICAFChartHeight>();
        HashMap<String, ICAFChartHeight> yearDatas = new HashMap<String, ICAFChartHeight>();

        String dayKey;
        String monthKey;
        String yearKey;

        // Each point goes into all three maps, and HashMap.put keeps the last point per key in
        // list order. Stored values are new copies, so the charts never hold the objects in
        // heights.
        for (ICAFChartHeight cur : chartHeights) {
            dayKey = getPeriodKey(1011, cur);
            if (!TextUtils.isEmpty(dayKey)) {
                putCopy(dayKey, cur, dayDatas);
            }

            monthKey = getPeriodKey(1012, cur);
            if (!TextUtils.isEmpty(monthKey)) {
                putCopy(monthKey, cur, monthDatas);
            } 

            yearKey = getPeriodKey(1013, cur);
            if (!TextUtils.isEmpty(yearKey)) {
                putCopy(yearKey, cur, yearDatas);   
            }
        }
		
        // HashMap iteration order is arbitrary, so the lists are sorted before padding, which
        // reads only their first and last entries to find its range.
        dayChart.clear();
        for (Map.Entry<String, ICAFChartHeight> entry : dayDatas.entrySet()) {
            dayChart.add(entry.getValue());
        }
        monthChart.clear();
        for (Map.Entry<String, ICAFChartHeight> entry : monthDatas.entrySet()) {
            monthChart.add(entry.getValue());
        }
        yearChart.clear();
        for (Map.Entry<String, ICAFChartHeight> entry : yearDatas.entrySet()) {
            yearChart.add(entry.getValue());
        }

        sortByTime(dayChart);
        sortByTime(monthChart);
        sortByTime(yearChart);

        dayChart = ChartSeriesBuilder.fillChartHeightSeries(dayChart, 1011);
        monthChart = ChartSeriesBuilder.fillChartHeightSeries(monthChart, 1012);
        yearChart = ChartSeriesBuilder.fillChartHeightSeries(yearChart, 1013);

        // Standards are attached after padding, so placeholder slots get a standard too.
        attachStandardsToMonths();
        attachStandardsToYears();
    }

    public static int compareByTime(ICAFChartHeight lhs, ICAFChartHeight rhs) {
		// Orders points ascending by measured time, using the difference of the two times narrowed
		// to int.
		return (int)(lhs.getMeasured_time() - rhs.getMeasured_time());
    }
	
    public static void sortByTime(List<ICAFChartHeight> chartHeights) {
		Collections.sort(chartHeights,
			(lhs, rhs) -> compareByTime(lhs, rhs));
    }

    public final void putCopy(String key, ICAFChartHeight val, HashMap<String, ICAFChartHeight> map) {
        map.put(key, copyChartHeight(val));
    }

    public final void attachStandardsToMonths() {
        if (monthChart != null && monthChart.size() > 0 && user != null) {
            // Standards are keyed by whole months of age; a slot whose month count has no entry
            // gets null from the map.
            HashMap<Integer, ICAFLorriLix> standards =
				ICAFCommonlyCenter.getInstance().getHashMapLorriLixBySex(user.getSex());
            for (ICAFChartHeight target : monthChart) {
                target.setIcafLorriLix(
					standards.get(DateUtils2.monthsSinceDate(user.getBirthday(), target.getMeasured_time())));
            }
        }
    }

    public final void attachStandardsToYears() {
        if (yearChart != null && yearChart.size() > 0 && user != null) {
            HashMap<Integer, ICAFLorriLix> standards =
				ICAFCommonlyCenter.getInstance().getHashMapLorriLixBySex(user.getSex());

            // All year slots use one month of year: the getMonth of the last point in chart order
            // with a positive cm value, or 1 if no point has one.
            int month = 1;
            for (ICAFChartHeight target : yearChart) {
                if (target.getfValueCm() > 0f) {
                    month = target.getMonth();
                }
            }

            long timeVal;
            for (ICAFChartHeight target : yearChart) {
				// Each year slot is evaluated at day 1 of that month in its own year, so with
				// month 6 every slot's age is counted to the first of month 6 in its year. The
				// parsed milliseconds are turned into seconds for monthsSinceDate.
				timeVal = DateUtils2.parseDate(target.getYear() + "-" + month + "-1");
                target.setIcafLorriLix(
					standards.get(DateUtils2.monthsSinceDate(user.getBirthday(), (int)(timeVal / 1000))));
            }
        }
    }

	public interface FinishListener {
		void onFinish();
	}
	
}
