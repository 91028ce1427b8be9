/*
 * Wraps a month calendar view with previous and next arrow buttons and a month-year title, and
 * adds one calendar event per nutrition record. Arrow clicks move the calendar by a month, and the
 * calendar's month-scroll callback rewrites the title. Both scroll and day-click callbacks are
 * forwarded to the listener set through setCalendarEventListener whenever one is present.
 * setListData clears the calendar's events and adds new ones whose times are converted from
 * seconds to milliseconds. The calendar is configured once during inflation and titled with the
 * current month.
 */
package cn.galvilio.uikit.scale_kitchen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.calendar_view.ICMCalendarView;
import cn.galvilio.uikit.calendar_view.CalendarEventListener;

import app.units.DateUtils2;
import app.chart.CalendarEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ICMNutritionCalendarLayout extends RelativeLayout {

    public AppCompatImageView nextButton;
    public AppCompatImageView previousButton;
    public ICMCommonTextView titleView;
    public ICMCalendarView calendarView;

    public Calendar calendar = Calendar.getInstance(Locale.getDefault());
    public SimpleDateFormat titleFormat = new SimpleDateFormat("dd-M-yyyy hh:mm:ss a", Locale.getDefault());

    public HashMap<Integer, String> monthNames;
    /**
     * Colour given to every event built from a record. It is read once, when the layout is
     * constructed.
     */
    public int primaryColor = ResourceUtils.getColor(R.color.colorPrimaryBrineFen);

    /**
     * External listener. It stays null until set, and the inner listener checks for null before
     * forwarding to it.
     */
    public CalendarEventListener calendarEventListener;

    public ICMNutritionCalendarLayout(Context context) {
        super(context);
        initView(context,null);
    }

    public ICMNutritionCalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public ICMNutritionCalendarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    public void initView(Context context, AttributeSet attrs)
    {
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.icm_view_nutrition_calendar_view, this, true);

        nextButton = view.findViewById(R.id.iv_scale_trend_next);
        previousButton = view.findViewById(R.id.iv_scale_trend_previous);
        titleView = view.findViewById(R.id.tv_scale_chart_title);

        calendarView = view.findViewById(R.id.calendar_nutrition);

        nextButton.setOnClickListener(this::onNextClicked);
        previousButton.setOnClickListener(this::onPreviousClicked);
        // The calendar gets its own listener, so the title updates on every month scroll even when
        // no external listener is registered.
        calendarView.setListener(new CalendarEventListener() {
            @Override
            public void onMonthScroll(Date date) {
                // Date.getTime() returns milliseconds, which setCalendarTitle converts before
                // formatting.
                setCalendarTitle(date.getTime());
                if(calendarEventListener != null)
                    calendarEventListener.onMonthScroll(date);
            }

            @Override
            public void onDayClick(Date date, CalendarEvent event) {
                if(calendarEventListener != null)
                    calendarEventListener.onDayClick(date,event);
            }
        });
        monthNames = new HashMap<>();
        monthNames.put(1, "January");
        monthNames.put(2, "February");
        monthNames.put(3, "March");
        monthNames.put(4, "April");
        monthNames.put(5, "May");
        monthNames.put(6, "June");
        monthNames.put(7, "July");
        monthNames.put(8, "August");
        monthNames.put(9, "September");
        monthNames.put(10, "October");
        monthNames.put(11, "November");
        monthNames.put(12, "December");

        initCalendarSettings();

    }

    private void onNextClicked(View view) {
        calendarView.showNextMonth();
    }

    private void onPreviousClicked(View view) {
        calendarView.showPreviousMonth();
    }

    /**
     * Callers pass milliseconds. Integer division drops the remainder, so 90,500 ms becomes 90 s.
     */
    @SuppressLint("SetTextI18n")
    private void setCalendarTitle(long time) {
        // the formatter expects seconds
        String dataString = DateUtils2.formatMonthYear(time/1000);
        titleView.setText(dataString);
    }

    public final List<CalendarEvent> toCalendarEvents(List<ICAFNutritionRecord> list)
    {
        // Null or empty input yields an empty list, so refreshEvents then leaves the calendar with
        // no events.
        List<CalendarEvent> data = new ArrayList<>();

        if(list != null)
        {
            for(ICAFNutritionRecord record : list)
            {
                // The cast to long comes before the multiplication, so the scaling runs in long
                // arithmetic. For example, 3,000,000 s becomes 3,000,000,000 ms, which would not
                // fit in an int.
                long time = ((long)record.getMeasure_time()) * 1000L;
                // Each event carries its source record along with the colour and the time in
                // milliseconds.
                data.add(new CalendarEvent(primaryColor,time,record));
            }
        }
        return data;
    }

    public final void refreshEvents(List<ICAFNutritionRecord> list)
    {
        // Existing events are removed first, so repeated calls replace the events rather than
        // adding to them.
        calendarView.removeAllEvents();
        List<CalendarEvent> events = toCalendarEvents(list);
        calendarView.addEvents(events);
        // Requests a redraw so the new event set appears.
        calendarView.invalidate();
    }

    public final void initCalendarSettings()
    {
        // The first title uses the current time, before any month scroll has happened.
        setCalendarTitle(System.currentTimeMillis());
        calendarView.setUseThreeLetterAbbreviation(false);
        calendarView.setFirstDayOfWeek(1);
        calendarView.setIsRtl(false);
        calendarView.setDrawIndicatorsBelowDays(false);
        // Scrolling is turned off in the calendar view. The arrow buttons still change months
        // through showNextMonth and showPreviousMonth.
        calendarView.setScrollEnabled(false);
        calendarView.setSelectFirstDayOnScroll(true);
    }

    public void setCalendarEventListener(CalendarEventListener calendarEventListener) {
        this.calendarEventListener = calendarEventListener;
    }

    public void setData(Object data)
    {

    }

    /**
     * Replaces all calendar events with those built from the given records. Passing null clears
     * them.
     */
    public void setListData(List<ICAFNutritionRecord> data)
    {
        refreshEvents(data);
    }

}
