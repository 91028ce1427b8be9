/*
 * Holds one calendar marker: a color, a time in milliseconds, a text color and an arbitrary data
 * payload, as public mutable fields with getters. Equality and hashing compare all four values,
 * the payload through Objects.equals.
 */
package app.chart;

import androidx.annotation.Nullable;

import java.util.Objects;

public class CalendarEvent {
        public int color;
        public long timeInMillis;
        public int textColor;
        public Object data;

        /**
         * The constructor leaves textColor at 0, so it only differs between events once it is
         * assigned directly.
         */
        public CalendarEvent(int color, long timeInMillis, Object data) {
            this.color = color;
            this.timeInMillis = timeInMillis;
            this.data = data;
        }

        public int getColor() {
            return color;
        }

        @Nullable
        public Object getData() {
            return data;
        }

        public int getTextColor() {
            return textColor;
        }

        public long getTimeInMillis() {
            return timeInMillis;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CalendarEvent event = (CalendarEvent) o;
            return getColor() == event.getColor() && getTextColor() == event.getTextColor() && getTimeInMillis() == event.getTimeInMillis() && Objects.equals(getData(), event.getData());
        }

        @Override
        public int hashCode() {
            // Hashes the same four values equals compares; because the fields are public, changing
            // one while the event is a HashSet member or HashMap key makes it unfindable there.
            return Objects.hash(getColor(), getTextColor(), getTimeInMillis(), getData());
        }

        @Override
        public String toString() {
            return "Event{" +
                            "color=" + color +
                            ", textColor=" + textColor +
                            ", timeInMillis=" + timeInMillis +
                            ", data=" + data +
                            '}';
        }
    }
