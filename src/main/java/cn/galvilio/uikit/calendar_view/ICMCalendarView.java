/*
 * Keeps the shown month and the selected day as two Calendar fields and redraws from them. onDraw
 * walks a six-by-seven grid, asks dayAt which date each cell holds, and marks it using getEvents.
 * Touches go through a GestureDetector: taps end in onTap, which selects the day and reports it,
 * and flings end in changeMonth, which moves the month and reports it. Setters that change drawing
 * call invalidate, while the two scroll flags only affect later gestures.
 */
package cn.galvilio.uikit.calendar_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.chart.CalendarEvent;

/**
 * Month calendar: a row of weekday names and six weeks of days. Days with events get a dot in the
 * event's colour (or a filled circle when indicators are not drawn below the days); the selected
 * day is ringed. Tapping a day selects it; a horizontal swipe (when scrolling is enabled) or the
 * show*Month calls change the month.
 */
public class ICMCalendarView extends View {
    /**
     * Held on day 1 of the shown month from the constructor onward. Day 1 exists in every month,
     * so adding months in changeMonth never clamps the day. Its time of day stays as it was when
     * the view was created.
     */
    public final Calendar month = Calendar.getInstance();
    /**
     * Starts as the moment of creation, so today is ringed until a tap or a month change moves it.
     * Only its year and day of year matter when drawing.
     */
    public final Calendar selected = Calendar.getInstance();
    /**
     * Not sorted or grouped by day; getEvents scans the whole list for each lookup.
     */
    public final List<CalendarEvent> events = new ArrayList<>();
    public CalendarEventListener listener;
    public boolean useThreeLetterAbbreviation;
    public int firstDayOfWeek = Calendar.MONDAY;
    public boolean isRtl;
    /**
     * True draws a small dot under the number; false draws a translucent filled circle behind it.
     */
    public boolean drawIndicatorsBelowDays = true;
    public boolean scrollEnabled = true;
    /**
     * When true, a month change moves the selection to the new month's first day.
     */
    public boolean selectFirstDayOnScroll = true;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint eventPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float density;
    public final GestureDetector gestureDetector;

    public ICMCalendarView(Context context) {
        this(context, null);
    }

    public ICMCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
        textPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
        headerPaint.setTextAlign(Paint.Align.CENTER);
        headerPaint.setTextSize(12 * density);
        headerPaint.setColor(Color.GRAY);
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStrokeWidth(1.5f * density);
        selectedPaint.setColor(Color.GRAY);
        month.set(Calendar.DAY_OF_MONTH, 1);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector see the rest of the gesture, because
                // onTouchEvent passes the detector's answer back as the view's own.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling that is more vertical than horizontal is ignored, and so is any fling
                // while scrolling is off. Returning false lets super.onTouchEvent handle the
                // event.
                if (!scrollEnabled || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                // In left-to-right a leftward fling (negative velocityX) shows the next month.
                // isRtl flips this, so there a leftward fling shows the previous month.
                if ((velocityX < 0) != isRtl) {
                    showNextMonth();
                } else {
                    showPreviousMonth();
                }
                return true;
            }
        });
    }

    public void setListener(CalendarEventListener listener) {
        this.listener = listener;
    }

    public void setUseThreeLetterAbbreviation(boolean use) {
        useThreeLetterAbbreviation = use;
        invalidate();
    }

    /** Calendar.SUNDAY (1) to Calendar.SATURDAY (7). */
    public void setFirstDayOfWeek(int day) {
        firstDayOfWeek = day;
        invalidate();
    }

    public void setIsRtl(boolean rtl) {
        isRtl = rtl;
        invalidate();
    }

    public void setDrawIndicatorsBelowDays(boolean below) {
        drawIndicatorsBelowDays = below;
        invalidate();
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    public void setSelectFirstDayOnScroll(boolean select) {
        selectFirstDayOnScroll = select;
    }

    public void addEvents(List<CalendarEvent> list) {
        // Appends without removing duplicates, so an event added twice is returned twice by
        // getEvents.
        events.addAll(list);
        invalidate();
    }

    public void removeAllEvents() {
        events.clear();
        invalidate();
    }

    public Date getFirstDayOfCurrentMonth() {
        return month.getTime();
    }

    public void showNextMonth() {
        changeMonth(1);
    }

    public void showPreviousMonth() {
        changeMonth(-1);
    }

    /**
     * The listener is told after the selection has moved and a redraw is requested, so a listener
     * reading selected sees the new value.
     */
    private void changeMonth(int delta) {
        month.add(Calendar.MONTH, delta);
        if (selectFirstDayOnScroll) {
            selected.setTime(month.getTime());
        }
        invalidate();
        if (listener != null) {
            listener.onMonthScroll(month.getTime());
        }
    }

    /** Events on the given day, in the order they were added. */
    public List<CalendarEvent> getEvents(Calendar day) {
        List<CalendarEvent> result = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        for (CalendarEvent event : events) {
            // Each event's time is put into a calendar in the default time zone, so the day an
            // event falls on follows that zone.
            c.setTimeInMillis(event.getTimeInMillis());
            if (sameDay(c, day)) {
                result.add(event);
            }
        }
        return result;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** Column (0-6) of a weekday, counted from firstDayOfWeek and mirrored when right-to-left. */
    private int column(int dayOfWeek) {
        // Adding 7 keeps the difference non-negative. With firstDayOfWeek Monday (2), Sunday (1)
        // gives (1 - 2 + 7) % 7 = 6, and Monday gives 0.
        int col = (dayOfWeek - firstDayOfWeek + 7) % 7;
        // In right-to-left, Monday in that example moves to column 6.
        return isRtl ? 6 - col : col;
    }

    private float cellWidth() {
        return getWidth() / 7f;
    }

    private float cellHeight() {
        // Six rows are always laid out, whether the month needs four, five or six weeks.
        return (getHeight() - headerHeight()) / 6f;
    }

    private float headerHeight() {
        return 28 * density;
    }

    /** The day shown at the cell, or null for an empty cell. */
    private Calendar dayAt(int row, int col) {
        // Works on a clone so month itself stays on day 1.
        Calendar c = (Calendar) month.clone();
        // offset is the column of the month's first day.
        int offset = column(c.get(Calendar.DAY_OF_WEEK));
        // Mirrored columns are turned back into left-to-right order, so the day arithmetic is the
        // same in both directions.
        int ltrCol = isRtl ? 6 - col : col;
        int ltrOffset = isRtl ? 6 - offset : offset;
        // Example: a month starting on Wednesday with firstDayOfWeek Monday gives offset 2. Cell
        // (0, 2) is day 1, cell (0, 0) gives -1 and is empty, and cell (1, 0) is day 6.
        int day = row * 7 + ltrCol - ltrOffset + 1;
        // Cells before day 1 or past the month's last day, such as day 32 in a 31-day month, stay
        // empty.
        if (day < 1 || day > c.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return null;
        }
        c.set(Calendar.DAY_OF_MONTH, day);
        return c;
    }

    private void onTap(float x, float y) {
        // Taps in the weekday header select nothing.
        if (y < headerHeight()) {
            return;
        }
        int col = (int) (x / cellWidth());
        int row = (int) ((y - headerHeight()) / cellHeight());
        // A tap on the far right or bottom edge can give column 7 or row 6, so both are clamped to
        // the last cell.
        Calendar day = dayAt(Math.min(row, 5), Math.min(col, 6));
        if (day == null) {
            return;
        }
        // The time is copied, so later changes to day do not move the selection.
        selected.setTime(day.getTime());
        invalidate();
        if (listener != null) {
            List<CalendarEvent> list = getEvents(day);
            listener.onDayClick(day.getTime(), list.isEmpty() ? null : list.get(0));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the detector does not consume fall through to the default View handling.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The wanted height is the header plus six 44dp rows, 292dp in all. resolveSize keeps it
        // unless the parent sets an exact size or a smaller limit. Width always takes the size in
        // the spec.
        int height = resolveSize((int) (headerHeight() + 6 * 44 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // getShortWeekdays is indexed by the Calendar constants 1 to 7; index 0 is not read here.
        String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        for (int d = Calendar.SUNDAY; d <= Calendar.SATURDAY; d++) {
            String name = names[d];
            // Without the three-letter setting, each name is cut to its first character.
            if (!useThreeLetterAbbreviation && name.length() > 1) {
                name = name.substring(0, 1);
            }
            // The weekday names sit on a baseline at 70% of the header height.
            canvas.drawText(name, (column(d) + 0.5f) * cellWidth(), headerHeight() * 0.7f, headerPaint);
        }
        Calendar today = Calendar.getInstance();
        // The radius is 40% of the smaller cell side, so circles fit in both square and stretched
        // cells.
        float radius = Math.min(cellWidth(), cellHeight()) * 0.4f;
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 7; col++) {
                Calendar day = dayAt(row, col);
                if (day == null) {
                    continue;
                }
                float cx = (col + 0.5f) * cellWidth();
                float cy = headerHeight() + (row + 0.5f) * cellHeight();
                List<CalendarEvent> dayEvents = getEvents(day);
                if (!dayEvents.isEmpty()) {
                    // When a day has several events, only the first one's colour is used.
                    eventPaint.setColor(dayEvents.get(0).getColor());
                    if (drawIndicatorsBelowDays) {
                        canvas.drawCircle(cx, cy + radius * 0.8f, 2.5f * density, eventPaint);
                    } else {
                        // Alpha is set after setColor, so the colour's own alpha is replaced by 90
                        // for this circle. It is then set back to fully opaque.
                        eventPaint.setAlpha(90);
                        canvas.drawCircle(cx, cy, radius, eventPaint);
                        eventPaint.setAlpha(255);
                    }
                }
                if (sameDay(day, selected)) {
                    canvas.drawCircle(cx, cy, radius, selectedPaint);
                }
                // Set for every cell, so the bold from today's cell does not carry over to the
                // cells drawn after it.
                textPaint.setFakeBoldText(sameDay(day, today));
                // ascent is negative, so subtracting half of descent plus ascent lowers the
                // baseline just enough to centre the digits on cy.
                canvas.drawText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), cx, cy - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
            }
        }
    }
}
