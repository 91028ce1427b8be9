/*
 * Provides up to four wheel pickers in one dialog built on BaseCommonDialog and keeps the selected
 * index of each. createContentView inflates the four-picker layout. It wires each picker to store
 * its position and then call notifyListener, which sends all four indices to the
 * ValuesChangedListener. setData shows one picker per column list. setSelectedValues and
 * getSelectedValues write and read the stored indices.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;

import cn.ajido.ajidohealth.R;
import cn.galvilio.uikit.wheelpicker.WheelPicker;

import java.util.List;

public class WheelPickerDialog extends BaseCommonDialog {
   public WheelPicker picker1;
   public WheelPicker picker2;
   public WheelPicker picker3;
   public WheelPicker picker4;
   public ValuesChangedListener valuesChangedListener;
   /**
    * The indices start at 0 and keep their values while a picker is hidden, so getSelectedValues
    * always returns four numbers.
    */
   public int selected1 = 0;
   public int selected2 = 0;
   public int selected3 = 0;
   public int selected4 = 0;

   public WheelPickerDialog(Context context) {
      super(context, 2, null);
   }

   /**
    * Every picker change reports all four indices, not just the one that moved.
    */
   private void onPicker1Selected(WheelPicker picker, Object data, int position) {
      this.selected1 = position;
      this.notifyListener();
   }

   private void onPicker2Selected(WheelPicker picker, Object data, int position) {
      this.selected2 = position;
      this.notifyListener();
   }

   private void onPicker3Selected(WheelPicker picker, Object data, int position) {
      this.selected3 = position;
      this.notifyListener();
   }

   private void onPicker4Selected(WheelPicker picker, Object data, int position) {
      this.selected4 = position;
      this.notifyListener();
   }

   /**
    * The picker fields are assigned only in createContentView, so this method and setData need the
    * content view to exist first. Values fill the pickers in order, and any past the fourth are
    * ignored: (3, 7) moves pickers 1 and 2 and leaves 3 and 4 unchanged. Passing false means the
    * moves are not animated.
    */
   public void setSelectedValues(int... values) {
      if (values.length >= 1) {
         this.selected1 = values[0];
         this.picker1.setSelectedItemPosition(this.selected1, false);
      }
      if (values.length >= 2) {
         this.selected2 = values[1];
         this.picker2.setSelectedItemPosition(this.selected2, false);
      }
      if (values.length >= 3) {
         this.selected3 = values[2];
         this.picker3.setSelectedItemPosition(this.selected3, false);
      }
      if (values.length >= 4) {
         this.selected4 = values[3];
         this.picker4.setSelectedItemPosition(this.selected4, false);
      }
   }

   @Override
   public View createContentView(Object data) {
      View view = View.inflate(this.getContext(), R.layout.icm_layout_picker_view_four, null);
      this.picker1 = view.findViewById(R.id.wheelpicker_1);
      this.picker2 = view.findViewById(R.id.wheelpicker_2);
      this.picker3 = view.findViewById(R.id.wheelpicker_3);
      this.picker4 = view.findViewById(R.id.wheelpicker_4);
      this.picker1.setOnItemSelectedListener((wheelPicker, pickerData, position) -> this.onPicker1Selected(wheelPicker, pickerData, position));
      this.picker2.setOnItemSelectedListener((wheelPicker, pickerData, position) -> this.onPicker2Selected(wheelPicker, pickerData, position));
      this.picker3.setOnItemSelectedListener((wheelPicker, pickerData, position) -> this.onPicker3Selected(wheelPicker, pickerData, position));
      this.picker4.setOnItemSelectedListener((wheelPicker, pickerData, position) -> this.onPicker4Selected(wheelPicker, pickerData, position));
      return view;
   }

   /**
    * Returns a new array on each call, ordered from picker 1 to picker 4.
    */
   public int[] getSelectedValues() {
      return new int[]{this.selected1, this.selected2, this.selected3, this.selected4};
   }

   public final void notifyListener() {
      if (this.valuesChangedListener != null) {
         this.valuesChangedListener.onValuesChanged(this.selected1, this.selected2, this.selected3, this.selected4);
      }
   }

   /**
    * Each inner list feeds one picker: two lists show pickers 1 and 2 with that data and hide 3
    * and 4. A null or empty argument changes nothing, and lists past the fourth are ignored.
    */
   public final void setData(List<List<String>> dataList) {
      if (dataList != null && dataList.size() > 0) {
         this.picker1.setVisibility(dataList.size() >= 1 ? View.VISIBLE : View.GONE);
         this.picker2.setVisibility(dataList.size() >= 2 ? View.VISIBLE : View.GONE);
         this.picker3.setVisibility(dataList.size() >= 3 ? View.VISIBLE : View.GONE);
         this.picker4.setVisibility(dataList.size() >= 4 ? View.VISIBLE : View.GONE);
         if (dataList.size() >= 1) {
            this.picker1.setData(dataList.get(0));
         }
         if (dataList.size() >= 2) {
            this.picker2.setData(dataList.get(1));
         }
         if (dataList.size() >= 3) {
            this.picker3.setData(dataList.get(2));
         }
         if (dataList.size() >= 4) {
            this.picker4.setData(dataList.get(3));
         }
      }
   }

   public void setValuesChangedListener(ValuesChangedListener listener) {
      this.valuesChangedListener = listener;
   }

   public interface ValuesChangedListener {
      void onValuesChanged(int value1, int value2, int value3, int value4);
   }
}
