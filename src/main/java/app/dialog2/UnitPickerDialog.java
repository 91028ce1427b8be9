/*
 * Shows up to five wheel pickers, with the number of visible wheels set by setPickerData. Each
 * wheel's selected position is kept in selectedFirst to selectedFifth. Every item selection
 * reports all five positions to the UnitPickerListener. setSelectedValues presets positions. The
 * third and fourth wheels are linked: while the third is at position 1, the fourth is held at the
 * item "5" or lower. createContentView assigns the wheel fields, so setPickerData and
 * setSelectedValues need it to have run first.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;

import cn.ajido.ajidohealth.R;
import cn.galvilio.uikit.wheelpicker.WheelPicker;

import java.util.List;

public class UnitPickerDialog extends BaseCommonDialog {
    public interface UnitPickerListener {
        void onValuesChanged(int first, int second, int third, int fourth, int fifth);
    }

    public WheelPicker firstPicker;
    public WheelPicker secondPicker;
    public WheelPicker thirdPicker;
    public WheelPicker fourthPicker;
    public WheelPicker fifthPicker;
    public UnitPickerListener selectListener;

    /**
     * These are item positions, not values; they stay 0 until a selection or setSelectedValues
     * changes them.
     */
    public int selectedFirst = 0;
    public int selectedSecond = 0;
    public int selectedThird = 0;
    public int selectedFourth = 0;
    public int selectedFifth = 0;

    public UnitPickerDialog(Context context) {
        super(context, 2, null);
    }

    @Override
    public View createContentView(Object data) {
        View view = View.inflate(getContext(), R.layout.icm_layout_picker_unit_lz_oz, null);
        this.firstPicker = view.findViewById(R.id.wheelpicker_1);
        this.secondPicker = view.findViewById(R.id.wheelpicker_2);
        this.thirdPicker = view.findViewById(R.id.wheelpicker_3);
        this.fourthPicker = view.findViewById(R.id.wheelpicker_4);
        this.fifthPicker = view.findViewById(R.id.wheelpicker_5);
        // Each wheel stores its new position and then reports all five stored positions together.
        this.firstPicker.setOnItemSelectedListener((wheelPicker, item, i) -> UnitPickerDialog.this.onFirstSelected(wheelPicker, item, i));
        this.secondPicker.setOnItemSelectedListener((wheelPicker, item, i) -> UnitPickerDialog.this.onSecondSelected(wheelPicker, item, i));
        this.thirdPicker.setOnItemSelectedListener((wheelPicker, item, i) -> UnitPickerDialog.this.onThirdSelected(wheelPicker, item, i));
        this.fourthPicker.setOnItemSelectedListener((wheelPicker, item, i) -> UnitPickerDialog.this.onFourthSelected(wheelPicker, item, i));
        this.fifthPicker.setOnItemSelectedListener((wheelPicker, item, i) -> UnitPickerDialog.this.onFifthSelected(wheelPicker, item, i));
        this.thirdPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int i) {
            }

            @Override
            public void onWheelSelected(int i) {
                // Uses the stored selectedThird and selectedFourth. For example, third at 1 and
                // fourth at 8 moves the fourth wheel to the item labelled "5". The clamp does not
                // call notifyChanged itself.
                if (UnitPickerDialog.this.selectedThird == 1 && UnitPickerDialog.this.selectedFourth > 5) {
                    UnitPickerDialog.this.selectedFourth = 5;
                    fourthPicker.setSelectedByContent("5");
                }
            }

            @Override
            public void onWheelScrollStateChanged(int i) {
            }
        });
        this.fourthPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int i) {
            }

            @Override
            public void onWheelSelected(int i) {
                // Checks the fourth wheel's position from the callback instead of the stored
                // field, so scrolling the fourth wheel past 5 is clamped while the third is at 1.
                if (UnitPickerDialog.this.selectedThird == 1 && i > 5) {
                    UnitPickerDialog.this.selectedFourth = 5;
                    fourthPicker.setSelectedByContent("5");
                }
            }

            @Override
            public void onWheelScrollStateChanged(int i) {
            }
        });
        return view;
    }

    private void onFirstSelected(WheelPicker wheelPicker, Object item, int i) {
        this.selectedFirst = i;
        notifyChanged();
    }

    private void onSecondSelected(WheelPicker wheelPicker, Object item, int i) {
        this.selectedSecond = i;
        notifyChanged();
    }

    private void onThirdSelected(WheelPicker wheelPicker, Object item, int i) {
        this.selectedThird = i;
        notifyChanged();
    }

    private void onFourthSelected(WheelPicker wheelPicker, Object item, int i) {
        this.selectedFourth = i;
        notifyChanged();
    }

    private void onFifthSelected(WheelPicker wheelPicker, Object item, int i) {
        this.selectedFifth = i;
        notifyChanged();
    }

    public final void notifyChanged() {
        // The listener is read into a local once, and the call is skipped when none is set.
        UnitPickerListener unitPickerListener = this.selectListener;
        if (unitPickerListener != null) {
            unitPickerListener.onValuesChanged(this.selectedFirst, this.selectedSecond, this.selectedThird, this.selectedFourth, this.selectedFifth);
        }
    }

    public final void setPickerData(List<List<String>> list) {
        // A null or empty list changes nothing. For a list of 3, the first three wheels are shown
        // and filled, and the fourth and fifth are hidden.
        if (list != null && list.size() > 0) {
            this.firstPicker.setVisibility(View.VISIBLE);
            this.secondPicker.setVisibility(list.size() >= 2 ? View.VISIBLE : View.GONE);
            this.thirdPicker.setVisibility(list.size() >= 3 ? View.VISIBLE : View.GONE);
            this.fourthPicker.setVisibility(list.size() >= 4 ? View.VISIBLE : View.GONE);
            // 0 and 8 are the values of View.VISIBLE and View.GONE, so the fifth wheel follows the
            // same rule as the others.
            this.fifthPicker.setVisibility(list.size() >= 5 ? 0 : 8);
            // Always true inside this branch, since the list is non-empty.
            if (list.size() >= 1) {
                this.firstPicker.setData(list.get(0));
            }
            if (list.size() >= 2) {
                this.secondPicker.setData(list.get(1));
            }
            if (list.size() >= 3) {
                this.thirdPicker.setData(list.get(2));
            }
            if (list.size() >= 4) {
                this.fourthPicker.setData(list.get(3));
            }
            if (list.size() >= 5) {
                this.fifthPicker.setData(list.get(4));
            }
        }
    }

    public void setSelectListener(UnitPickerListener unitPickerListener) {
        this.selectListener = unitPickerListener;
    }

    /**
     * Returns a new array in wheel order. Positions of hidden wheels are included as last stored.
     */
    public int[] getSelectedValues() {
        return new int[]{this.selectedFirst, this.selectedSecond, this.selectedThird, this.selectedFourth, this.selectedFifth};
    }

    /**
     * Assigns positions in wheel order. Fewer than five arguments leave the rest untouched, extra
     * ones are ignored, and no argument changes nothing. It never calls notifyChanged.
     */
    public void setSelectedValues(int... positions) {
        if (positions.length >= 1) {
            int first = positions[0];
            this.selectedFirst = first;
            this.firstPicker.setSelectedItemPosition(first, false);
        }
        if (positions.length >= 2) {
            int second = positions[1];
            this.selectedSecond = second;
            this.secondPicker.setSelectedItemPosition(second, false);
        }
        if (positions.length >= 3) {
            int third = positions[2];
            this.selectedThird = third;
            this.thirdPicker.setSelectedItemPosition(third, false);
        }
        if (positions.length >= 4) {
            int fourth = positions[3];
            this.selectedFourth = fourth;
            this.fourthPicker.setSelectedItemPosition(fourth, false);
        }
        if (positions.length >= 5) {
            int fifth = positions[4];
            this.selectedFifth = fifth;
            this.fifthPicker.setSelectedItemPosition(fifth, false);
        }
    }
}
