/*
 * Shows up to eight wheel columns, each displaying a list of strings supplied by the caller.
 * setColumnData shows one wheel per list in order, hides the rest, and allocates mSelectedValues
 * with one slot per list. Each wheel's listener writes its selected text into its own slot, and
 * selectContents presets wheels and slots together. Both depend on the array, so setColumnData
 * must run before any selection or preset. getSelectedValues returns that same array, so a slot
 * stays null until its wheel fires or is preset.
 */
package app.picker;

import android.content.Context;
import android.view.View;

import app.dialog2.BaseCommonDialog;

import cn.ajido.ajidohealth.R;
import cn.galvilio.uikit.wheelpicker.WheelPicker;

import java.util.List;

public class MultiColumnPicker extends BaseCommonDialog {
    /**
     * Array position i matches slot i of mSelectedValues.
     */
    public WheelPicker[] wheelPickers;
    public WheelPicker wheelPicker1;
    public WheelPicker wheelPicker2;
    public WheelPicker wheelPicker3;
    public WheelPicker wheelPicker4;
    public WheelPicker wheelPicker5;
    public WheelPicker wheelPicker6;
    public WheelPicker wheelPicker7;
    public WheelPicker wheelPicker8;

    /**
     * Null until setColumnData runs; its length equals the number of lists passed.
     */
    public String[] mSelectedValues;

    @Override
    public View createContentView(Object data) {
        View contentView = View.inflate(getContext(), R.layout.icm_layout_common_picker_view, null);
        wheelPicker1 = contentView.findViewById(R.id.wheelpicker_1);
        wheelPicker2 = contentView.findViewById(R.id.wheelpicker_2);
        wheelPicker3 = contentView.findViewById(R.id.wheelpicker_3);
        wheelPicker4 = contentView.findViewById(R.id.wheelpicker_4);
        wheelPicker5 = contentView.findViewById(R.id.wheelpicker_5);
        wheelPicker6 = contentView.findViewById(R.id.wheelpicker_6);
        wheelPicker7 = contentView.findViewById(R.id.wheelpicker_7);
        wheelPicker8 = contentView.findViewById(R.id.wheelpicker_8);

        wheelPickers = new WheelPicker[]{
                wheelPicker1,
                wheelPicker2,
                wheelPicker3,
                wheelPicker4,
                wheelPicker5,
                wheelPicker6,
                wheelPicker7,
                wheelPicker8
        };

        wheelPicker1.setOnItemSelectedListener(new WheelPicker.WheelItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker wheelPicker, Object data, int position) {
                // Wheel 1 writes slot 0, wheel 2 slot 1, and so on up to wheel 8 writing slot 7.
                mSelectedValues[0] = data.toString();
            }
        });
        wheelPicker2.setOnItemSelectedListener(new WheelPicker.WheelItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker wheelPicker, Object data, int position) {
                mSelectedValues[1] = data.toString();
            }
        });
        wheelPicker3.setOnItemSelectedListener(new WheelPicker.WheelItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker wheelPicker, Object data, int position) {
                mSelectedValues[2] = data.toString();
            }
        });
        wheelPicker4.setOnItemSelectedListener(new WheelPicker.WheelItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker wheelPicker, Object data, int position) {
                mSelectedValues[3] = data.toString();
            }
        });
        wheelPicker5.setOnItemSelectedListener(new WheelPicker.WheelItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker wheelPicker, Object data, int position) {
                mSelectedValues[4] = data.toString();
            }
        });
        wheelPicker6.setOnItemSelectedListener(new WheelPicker.WheelItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker wheelPicker, Object data, int position) {
                mSelectedValues[5] = data.toString();
            }
        });
        wheelPicker7.setOnItemSelectedListener(new WheelPicker.WheelItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker wheelPicker, Object data, int position) {
                mSelectedValues[6] = data.toString();
            }
        });
        wheelPicker8.setOnItemSelectedListener(new WheelPicker.WheelItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker wheelPicker, Object data, int position) {
                mSelectedValues[7] = data.toString();
            }
        });
        return contentView;
    }

    public String[] getSelectedValues() {
        return mSelectedValues;
    }

    @SafeVarargs
    public final void setColumnData(List<String>... columns) {
        // A null or empty call leaves the wheels and the array unchanged.
        if (columns == null || columns.length <= 0)
            return;
        mSelectedValues = new String[columns.length];
        // The loop covers the eight wheels. Lists past the eighth get no wheel but still get a
        // slot in the array.
        for (int i = 0; i < wheelPickers.length; i++) {
            if (i + 1 <= columns.length) {
                wheelPickers[i].setVisibility(View.VISIBLE);
                wheelPickers[i].setData(columns[i]);
            } else {
                wheelPickers[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Values beyond eight are ignored. The number of values may not exceed the column count, or
     * the slot write throws ArrayIndexOutOfBoundsException.
     */
    public void selectContents(String... values) {
        for (int i = 0; i < wheelPickers.length; i++) {
            if (i + 1 <= values.length) {
                wheelPickers[i].setSelectedByContent(values[i]);
                mSelectedValues[i] = values[i];
            }
        }
    }

    public MultiColumnPicker(Context context) {
        super(context, 2, null);
    }
}
