package cn.galvilio.uikit.calendar_view;

import java.util.Date;

import app.chart.CalendarEvent;

/**
 * What a month calendar reports; listeners implement the calls they need.
 */
public interface CalendarEventListener {
    /** A day was tapped; event is the first event on that day or null. */
    default void onDayClick(Date date, CalendarEvent event) {
    }

    /** Another month is shown; date is its first day. */
    default void onMonthScroll(Date date) {
    }

    default void onDateChanged(Date date) {
    }
}
