/*
 * Shows three wheels for picking a year, month and day inside a range. The current* fields hold
 * the upper bound and the min* fields the lower one. createContentView maps the wheels by
 * layoutOrder, sets the range from the same month and day a hundred years ago up to today, fills
 * the lists, and calls bindPickers to select today and attach listeners. The year and month
 * listeners rebuild the dependent lists so they are cut at the range ends. setDateRange and
 * setValues change only fields; show rebuilds every list from them and applies the selection, so
 * both must be called before show.
 */
package app.picker;

import android.content.Context;
import android.view.View;

import app.dialog2.BaseCommonDialog;

import cn.ajido.ajidohealth.R;
import cn.galvilio.uikit.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePicker extends BaseCommonDialog {
    public WheelPicker dayPicker;      // 日期选择器
    public WheelPicker monthPicker;// 月份选择器
    public WheelPicker yearPicker; // 年份选择器

    /**
     * Upper bound of the range: today by default, or the max date passed to setDateRange. Months
     * are 1-based.
     */
    public int currentYear; // 当前年
    public int currentMonth; // 当前月
    public int currentDay; // 当前日期
    /**
     * Lower bound of the range: a hundred years before today by default, or the min date passed to
     * setDateRange.
     */
    public int minYear; // 最小年份
    public int minMonth; // 最小月份
    public int minDay; // 最小日期
    /**
     * A value of 1 orders the wheels month, day, year; any other value orders them year, month,
     * day. getValues and setValues handle only 1 and 2.
     */
    public int layoutOrder = 1; // 布局顺序
    /**
     * The selected values (month is 1-based) are updated by the listeners and by setValues, and
     * show reads them to rebuild the lists.
     */
    public int selectedYear; //选择的年
    public int selectedMonth; //选择的月
    public int selectedDay; //选择的日

    public DatePicker(Context context) {
        super(context, 2, null);
    }

    /**
     * Example: if the year and month are the upper-bound year and month and currentDay is 15, the
     * day list becomes 1 to 15. At the lower-bound year and month it runs from minDay to the end
     * of the month. Otherwise it covers the whole month.
     */
    private void onMonthSelected(WheelPicker wheelPIcker, Object data, int position) {
        selectedMonth = Integer.parseInt(data.toString());
        // 更新日期
        int daysInMonth = getDaysInMonth(selectedYear, selectedMonth);
        List<String> dayDataList = new ArrayList<>();
        // The upper bound is tested first, so when both bounds fall in the same month the list
        // runs from 1 to currentDay.
        if (selectedYear == currentYear && selectedMonth == currentMonth) {
            for (int i = 1; i <= currentDay; i++) {
                dayDataList.add("" + i);
            }
        } else if (selectedYear == minYear && selectedMonth == minMonth) {
            for (int i = minDay; i <= daysInMonth; i++) {
                dayDataList.add("" + i);
            }
        } else {
            for (int i = 1; i <= daysInMonth; i++) {
                dayDataList.add("" + i);
            }
        }
        dayPicker.setData(dayDataList); // 更新日期数据源
    }

    /**
     * Rebuilds the months for the chosen year, clamps selectedMonth into the year's months and
     * keeps the month wheel on it, then rebuilds the days.
     */
    private void onYearSelected(WheelPicker wheelPicker, Object data, int position) {
        selectedYear = Integer.parseInt(data.toString());
        /*
         * 选取完年份后需要重新更新月份和日期的显示
         */
        int max = 12;
        int min = 1;
        List<String> monthDataList = new ArrayList<>();
        if (selectedYear == currentYear) {
            max = currentMonth;
            for (int i = 1; i <= currentMonth; i++) {
                monthDataList.add("" + i);
            }
        } else if (selectedYear == minYear) {
            min = minMonth;
            for (int i = minMonth; i <= 12; i++) {
                monthDataList.add("" + i);
            }
        } else {
            for (int i = 1; i <= 12; i++) {
                monthDataList.add("" + i);
            }
        }
        // Example: month 11 is selected and the user switches to the upper-bound year with
        // currentMonth 6, so selectedMonth becomes 6.
        if (selectedMonth > max) {
            selectedMonth = max;
        }
        if (selectedMonth < min) {
            selectedMonth = min;
        }
        monthPicker.setData(monthDataList);
        // The selection is reapplied after setData because the month list has just been replaced.
        monthPicker.setSelectedByContent(selectedMonth + "");
        // 更新日期
        int daysInMonth = getDaysInMonth(selectedYear, selectedMonth);
        List<String> dayDataList = new ArrayList<>();
        // The upper-bound year's month list starts at 1, so position + 1 equals the month number;
        // this tests whether the wheel sits on the last allowed month.
        if (selectedYear == currentYear && monthPicker.getCurrentItemPosition() + 1 == max) {
            for (int i = 1; i <= currentDay; i++) {
                dayDataList.add("" + i);
            }
        } else if (selectedYear == minYear && Integer.parseInt(monthPicker.getData().get(monthPicker.getCurrentItemPosition()).toString()) == minMonth) {
            for (int i = minDay; i <= daysInMonth; i++) {
                dayDataList.add("" + i);
            }
        } else {
            for (int i = 1; i <= daysInMonth; i++) {
                dayDataList.add("" + i);
            }
        }
        dayPicker.setData(dayDataList);
    }

    private void onDaySelected(WheelPicker wheelPIcker, Object data, int position) {
        this.selectedDay = Integer.parseInt(data.toString());
    }

    @Override
    public View createContentView(Object data) {
        View contentView = View.inflate(getContext(), R.layout.icm_layout_date_picker_view, null);
        WheelPicker wheelPicker1 = contentView.findViewById(R.id.wheelpicker_1);
        WheelPicker wheelPicker2 = contentView.findViewById(R.id.wheelpicker_2);
        WheelPicker wheelPicker3 = contentView.findViewById(R.id.wheelpicker_3);

        // With order 1 the first, second and third wheels hold month, day and year; otherwise they
        // hold year, month and day.
        if (layoutOrder == 1) {
            monthPicker = wheelPicker1;
            dayPicker = wheelPicker2;
            yearPicker = wheelPicker3;
        } else {
            yearPicker = wheelPicker1;
            monthPicker = wheelPicker2;
            dayPicker = wheelPicker3;
        }

        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1.
        currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // The default range starts at the same month and day a hundred years ago.
        minYear = currentYear - 100;
        minMonth = currentMonth;
        minDay = currentDay;

        // 设置月份数据源
        List<String> monthDataList = new ArrayList<>();
        // The initial month list runs from 1 to the current month because the initial year is the
        // current year.
        selectedMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        for (int i = 0; i < selectedMonth; i++) {
            monthDataList.add("" + (i + 1));
        }
        monthPicker.setData(monthDataList);

        // 设置年份数据源
        List<String> yearDataList = new ArrayList<>();
        selectedYear = Calendar.getInstance().get(Calendar.YEAR);
        // Years are listed in ascending order from minYear up to the current year.
        for (int i = minYear; i <= selectedYear; i++) {
            yearDataList.add("" + i);
        }
        yearPicker.setData(yearDataList);

        // 设置日期数据源
        List<String> dayDataList = new ArrayList<>();
        // The initial day list runs from 1 to today, matching the initial current year and month.
        for (int i = 1; i <= currentDay; i++) {
            dayDataList.add("" + i);
        }
        dayPicker.setData(dayDataList);

        bindPickers();
        return contentView;
    }

    /**
     * Takes a 1-based month. It sets day 1 and rolls DATE back by one; roll wraps within the month
     * without changing it, which lands on the last day. For example, February of a leap year gives
     * 29 and month 4 gives 30.
     */
    public final int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        return calendar.get(Calendar.DATE);
    }

    /**
     * 获取选中日期
     *
     * @return [month, day, year] or [year, month, day]
     */
    public String[] getValues() {
        // Reads the text the wheels show right now, not the selected* fields. The array order
        // follows layoutOrder.
        if (this.layoutOrder == 1) {
            return new String[]{
                    "" + monthPicker.getData().get(monthPicker.getCurrentItemPosition()),
                    "" + dayPicker.getData().get(dayPicker.getCurrentItemPosition()),
                    "" + yearPicker.getData().get(yearPicker.getCurrentItemPosition())
            };
        } else if (this.layoutOrder == 2) {
            return new String[]{
                    "" + yearPicker.getData().get(yearPicker.getCurrentItemPosition()),
                    "" + monthPicker.getData().get(monthPicker.getCurrentItemPosition()),
                    "" + dayPicker.getData().get(dayPicker.getCurrentItemPosition())
            };
        }
        // Any layoutOrder other than 1 or 2 gives an empty array.
        return new String[]{};
    }


    @Override
    public void show() {
        super.show();
        // 设置年份数据源
        List<String> yearDataList = new ArrayList<>();
        for (int i = minYear; i <= currentYear; i++) {
            yearDataList.add("" + i);
        }
        yearPicker.setData(yearDataList);

        // 设置月份数据源
        int mMaxMonth = selectedYear == currentYear ? currentMonth : 12;
        int mMinMonth = selectedYear == minYear ? minMonth : 1;
        List<String> monthDataList = new ArrayList<>();
        for (int i = mMinMonth - 1; i < mMaxMonth; i++) {
            monthDataList.add("" + (i + 1));
        }
        monthPicker.setData(monthDataList);

        // 设置日期数据源
        List<String> dayDataList = new ArrayList<>();
        // The last day is currentDay in the upper-bound month, and otherwise the length of the
        // month.
        int mMaxDay = selectedYear == currentYear && selectedMonth == currentMonth ?
                currentDay : getDaysInMonth(selectedYear, selectedMonth);
        int mMinDay = selectedYear == minYear && selectedMonth == minMonth ? minDay : 1;
        for (int i = mMinDay; i <= mMaxDay; i++) {
            dayDataList.add("" + i);
        }
        dayPicker.setData(dayDataList);

        // The selection is applied only after all three lists are rebuilt from the current fields.
        yearPicker.setSelectedByContent(selectedYear + "");
        monthPicker.setSelectedByContent(selectedMonth + "");
        dayPicker.setSelectedByContent(selectedDay + "");
    }

    /**
     * 绑定三个滚轮容器
     */
    public final void bindPickers() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // This resets the selection to today. Because createContentView calls this method,
        // setValues must be called after the view is built, or its values are lost.
        selectedYear = Calendar.getInstance().get(Calendar.YEAR);
        selectedMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        selectedDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        yearPicker.setSelectedByContent(selectedYear + "");
        monthPicker.setSelectedByContent(selectedMonth + "");
        dayPicker.setSelectedByContent(selectedDay + "");
        // The listeners are attached only after the initial selection has been set.
        monthPicker.setOnItemSelectedListener((wheelPicker, data, position) -> {
            onMonthSelected(wheelPicker, data, position);
        });
        yearPicker.setOnItemSelectedListener((wheelPicker, data, position) -> {
            onYearSelected(wheelPicker, data, position);
        });
        dayPicker.setOnItemSelectedListener((wheelPicker, data, position) -> {
            onDaySelected(wheelPicker, data, position);
        });
    }

    /**
     * 设置日期的范围
     *
     * @param minDate 最小日期
     * @param maxDate 最大日期
     */
    public void setDateRange(Calendar minDate, Calendar maxDate) {
        // 更新最大和最小日期
        currentYear = maxDate.get(Calendar.YEAR);
        // The month is converted from Calendar's zero-based value. The wheels keep their old lists
        // until show rebuilds them from these fields.
        currentMonth = maxDate.get(Calendar.MONTH) + 1;
        currentDay = maxDate.get(Calendar.DATE);
        minYear = minDate.get(Calendar.YEAR);
        minMonth = minDate.get(Calendar.MONTH) + 1;
        minDay = minDate.get(Calendar.DATE);
    }

    /**
     * 设置滚轮选中的值
     *
     * @param args [month, day, year] or [year, month, day]
     */
    public void setValues(String... args) {
        // A null array, fewer than three values, or a layoutOrder other than 1 or 2 leaves the
        // selection unchanged. Non-numeric text makes Integer.parseInt throw
        // NumberFormatException. The values are only stored; show puts them on the wheels.
        if (args != null) {
            if (args.length >= 3) {
                if (this.layoutOrder == 1) {
                    selectedMonth = Integer.parseInt(args[0]);
                    selectedDay = Integer.parseInt(args[1]);
                    selectedYear = Integer.parseInt(args[2]);
                } else if (this.layoutOrder == 2) {
                    selectedYear = Integer.parseInt(args[0]);
                    selectedMonth = Integer.parseInt(args[1]);
                    selectedDay = Integer.parseInt(args[2]);
                }
            }
        }
    }

    /**
     * layoutOrder has to be set before createContentView runs, because that method reads it to
     * assign the wheels.
     */
    public DatePicker(Context context, int layoutOrder) {
        this(context);
        this.layoutOrder = layoutOrder;
        setContent(createContentView(null));
    }
}
