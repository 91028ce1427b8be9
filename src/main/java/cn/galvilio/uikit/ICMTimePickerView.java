/*
 * A configurable wheel-based time picker built from up to three WheelPicker columns, with a text
 * label beside each column. initView inflates the layout and fills the wheels according to mode:
 * mode 1 shows zero-padded 24-hour hours and minutes, mode 2 shows 12-hour hours, minutes and an
 * AM/PM wheel, and any other mode shows 12-hour hours, minutes and seconds. The hour, minute and
 * second fields mirror the current selection. Selection listeners, setSelectValue and initView's
 * defaults write them, and getSelectResult reads them back. setData and setUnit let callers
 * replace the wheel contents and the label texts afterwards.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.DensityUtils;
import cn.galvilio.uikit.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.List;

public class ICMTimePickerView extends LinearLayout {

    public WheelPicker hourPicker;
    public WheelPicker minutePicker;
    public WheelPicker secondPicker;
    public TextView hoursLabel, minuteLabel, secondLabel;

    /**
     * Current selection of each wheel as shown text; second is unused in mode 1 and holds "AM" or
     * "PM" in mode 2.
     */
    public String hour, minute, second;

    /**
     * Chooses both the initial wheel contents and how many values setSelectValue and
     * getSelectResult use (2 in mode 1, 3 otherwise); it must be set before initView runs.
     */
    public int mode = 1;
    /**
     * Extra label spacing in pixels for setUnit; 0 means the width of "888" in the hour label's
     * font is used instead.
     */
    public int unitPadding = 0;

    public ICMTimePickerView(Context context, int mode) {
        super(context);
        // Assigned before initView so the branch there sees it; with no attrs, the field is not
        // overwritten by the styleable value.
        this.mode = mode;
        initView(context, null);
    }

    public ICMTimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMTimePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        View inflate = View.inflate(context, R.layout.icm_layout_time_picker_view, this);
        hourPicker = inflate.findViewById(R.id.wheelpicker_1);
        minutePicker = inflate.findViewById(R.id.wheelpicker_2);
        secondPicker = inflate.findViewById(R.id.wheelpicker_3);

        hoursLabel = inflate.findViewById(R.id.tv_hours);
        minuteLabel = inflate.findViewById(R.id.tv_min);
        secondLabel = inflate.findViewById(R.id.tv_second);

        if (attrs != null) {
            // When inflated from XML, the styleable's first attribute overrides mode, falling back
            // to 1; the array is recycled right after reading since it is a pooled resource.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, cn.galvilio.ajidohealth.R.styleable.IcmTimePickerView);
            mode = typedArray.getInteger(0, 1);
            typedArray.recycle();
        }

        if (mode == 1) {
            // The third wheel is hidden, so mode 1 only offers hour and minute.
            secondPicker.setVisibility(GONE);
            hoursLabel.setVisibility(VISIBLE);
            minuteLabel.setVisibility(VISIBLE);
            secondLabel.setVisibility(GONE);

            List<String> hours = new ArrayList<>();
            // Produces 24 two-digit entries "00" to "23"; e.g. i = 7 gives "07" and i = 15 gives
            // "15".
            for (int i = 0; i < 24; i++) {
                if (i < 10) {
                    hours.add("0" + i);
                } else {
                    hours.add(i + "");
                }
            }

            List<String> minutes = new ArrayList<>();
            // Produces 60 two-digit entries "00" to "59".
            for (int i = 0; i < 60; i++) {
                if (i < 10) {
                    minutes.add("0" + i);
                } else {
                    minutes.add(i + "");
                }
            }

            hourPicker.setData(hours);
            minutePicker.setData(minutes);
            // Labels only get their texts and padding here in mode 1; other modes leave whatever
            // the layout defines.
            setUnit("hours", "min");
            // The fields start at the first entry and the wheels are moved to match, so
            // getSelectResult returns "00","00" before any scrolling.
            hour = hours.get(0);
            minute = minutes.get(0);
            hourPicker.setSelectedByContent(hour);
            minutePicker.setSelectedByContent(minute);
        } else if (mode == 2) {
            hoursLabel.setVisibility(GONE);
            minuteLabel.setVisibility(GONE);
            secondLabel.setVisibility(GONE);
            List<String> hours = new ArrayList<>();
            // Unlike mode 1, entries are not zero-padded: hours run "1" to "12" and minutes "0" to
            // "59".
            for (int i = 1; i <= 12; i++) {
                hours.add(i + "");
            }

            List<String> minutes = new ArrayList<>();
            for (int i = 0; i < 60; i++) {
                minutes.add(i + "");
            }

            List<String> amPm = new ArrayList<>();
            amPm.add("AM");
            amPm.add("PM");

            hourPicker.setData(hours);
            minutePicker.setData(minutes);
            // In this mode the third wheel holds AM/PM, so the second field carries the period
            // rather than seconds.
            secondPicker.setData(amPm);

            hour = hours.get(0);
            minute = minutes.get(0);
            second = amPm.get(0);

            hourPicker.setSelectedByContent(hour);
            minutePicker.setSelectedByContent(minute);
            secondPicker.setSelectedByContent(second);
        } else {
            List<String> hours = new ArrayList<>();
            for (int i = 1; i <= 12; i++) {
                hours.add(i + "");
            }

            List<String> minutes = new ArrayList<>();
            for (int i = 0; i < 60; i++) {
                minutes.add(i + "");
            }

            List<String> seconds = new ArrayList<>();
            for (int i = 0; i < 60; i++) {
                seconds.add(i + "");
            }

            hourPicker.setData(hours);
            minutePicker.setData(minutes);
            secondPicker.setData(seconds);
            hour = hours.get(0);
            minute = minutes.get(0);
            second = seconds.get(0);

            hourPicker.setSelectedByContent(hour);
            minutePicker.setSelectedByContent(minute);
            secondPicker.setSelectedByContent(second);
        }

        // Each wheel listener overwrites its field with the picked item's text, keeping the fields
        // in step with user scrolling.
        hourPicker.setOnItemSelectedListener(new WheelPicker.WheelItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker wheelPicker, Object data, int position) {
                hour = data.toString();
            }
        });

        minutePicker.setOnItemSelectedListener(new WheelPicker.WheelItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker wheelPicker, Object data, int position) {
                minute = data.toString();
            }
        });


        secondPicker.setOnItemSelectedListener(new WheelPicker.WheelItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker wheelPicker, Object data, int position) {
                second = data.toString();
            }
        });
    }

    public void setOnItemSelectedListener(TimePickerListener listener) {
    }


    /**
     * @param data 最多指只能支持 3个分组 超过3个的话, 只能重新修改代码
     */
    @SafeVarargs
    public final void setData(List<String>... data) {
        // Null or empty input changes nothing.
        if (data == null || data.length <= 0) {
            return;
        }

        // The number of lists decides how many columns and labels are visible. More than three
        // lists falls through every branch and nothing changes. The selection fields and mode are
        // not touched here, so getSelectResult keeps the old values until the user scrolls.
        if (data.length == 1) {
            hourPicker.setVisibility(VISIBLE);
            minutePicker.setVisibility(GONE);
            secondPicker.setVisibility(GONE);

            hoursLabel.setVisibility(VISIBLE);
            minuteLabel.setVisibility(GONE);
            secondLabel.setVisibility(GONE);

            hourPicker.setData(data[0]);
        } else if (data.length == 2) {
            hourPicker.setVisibility(VISIBLE);
            minutePicker.setVisibility(VISIBLE);
            secondPicker.setVisibility(GONE);

            hoursLabel.setVisibility(VISIBLE);
            minuteLabel.setVisibility(VISIBLE);
            secondLabel.setVisibility(GONE);

            hourPicker.setData(data[0]);
            minutePicker.setData(data[1]);
        } else if (data.length == 3) {
            hourPicker.setVisibility(VISIBLE);
            minutePicker.setVisibility(VISIBLE);
            secondPicker.setVisibility(VISIBLE);

            hoursLabel.setVisibility(VISIBLE);
            minuteLabel.setVisibility(VISIBLE);
            secondLabel.setVisibility(VISIBLE);

            hourPicker.setData(data[0]);
            minutePicker.setData(data[1]);
            secondPicker.setData(data[2]);
        }
    }

    /**
     * Values are stored as given and passed to setSelectedByContent, so they should use the same
     * text as the wheel entries, e.g. "07" in mode 1 but "7" in other modes.
     */
    public void setSelectValue(String... value) {
        if (mode == 1) {
            // Mode 1 needs exactly two values; any other count is ignored silently.
            if (value == null || value.length != 2) {
                return;
            }

            hour = value[0];
            minute = value[1];
            hourPicker.setSelectedByContent(hour);
            minutePicker.setSelectedByContent(minute);
        } else {
            // Every other mode needs exactly three values, the third being seconds or "AM"/"PM".
            if (value == null || value.length != 3) {
                return;
            }

            hour = value[0];
            minute = value[1];
            second = value[2];

            hourPicker.setSelectedByContent(hour);
            minutePicker.setSelectedByContent(minute);
            secondPicker.setSelectedByContent(second);
        }
    }

    /**
     * Returns a new array each call, with two entries in mode 1 and three otherwise, built from
     * the fields the listeners keep current.
     */
    public String[] getSelectResult() {
        if (mode == 1) {
            return new String[]{hour, minute};
        } else {
            return new String[]{hour, minute, second};
        }
    }

    public void setUnit(String... txt) {
        // Null or empty input is ignored, and more than three texts also changes nothing since no
        // branch matches.
        if (txt == null || txt.length <= 0) {
            return;
        }

        // Padding uses unitPadding if set, else the measured width of "888"; changing unitPadding
        // later only affects the next setUnit call.
        int padding = unitPadding == 0 ? (int) hoursLabel.getPaint().measureText("888") : unitPadding;
        // Bottom padding of 4 dp applies to every label that gets a text.
        int bottom = DensityUtils.dpToPx(4.0F);

        if (txt.length == 1) {
            hoursLabel.setText(txt[0]);
            // The left padding adds the unit text's own width to the base spacing; e.g. base 30 px
            // plus "hours" at 40 px gives 70 px.
            hoursLabel.setPadding((int) (padding + hoursLabel.getPaint().measureText(txt[0])), 0, 0, bottom);
        } else if (txt.length == 2) {
            hoursLabel.setText(txt[0]);
            minuteLabel.setText(txt[1]);
            hoursLabel.setPadding((int) (padding + hoursLabel.getPaint().measureText(txt[0])), 0, 0, bottom);
            minuteLabel.setPadding((int) (padding + minuteLabel.getPaint().measureText(txt[1])), 0, 0, bottom);
        } else if (txt.length == 3) {
            hoursLabel.setText(txt[0]);
            minuteLabel.setText(txt[1]);
            secondLabel.setText(txt[2]);
            hoursLabel.setPadding((int) (padding + hoursLabel.getPaint().measureText(txt[0])), 0, 0, bottom);
            minuteLabel.setPadding((int) (padding + minuteLabel.getPaint().measureText(txt[1])), 0, 0, bottom);
            secondLabel.setPadding((int) (padding + secondLabel.getPaint().measureText(txt[2])), 0, 0, bottom);
        }
    }

    /**
     * Changes only the text; the padding from the last setUnit call is kept, so a longer unit is
     * not re-measured.
     */
    public void setUnitLeft(String unit) {
        if (hoursLabel == null) {
            return;
        }

        hoursLabel.setText(unit);
    }

    /**
     * Like setUnitLeft, only the minute label's text changes, not its padding.
     */
    public void setUnitRight(String unit) {
        if (minuteLabel == null) {
            return;
        }

        minuteLabel.setText(unit);
    }

    /**
     * Takes effect on the next setUnit call only; in mode 1 initView has already applied the
     * default spacing.
     */
    public void setUnitPadding(int padding) {
        this.unitPadding = padding;
    }

    public interface TimePickerListener {
    }
}
