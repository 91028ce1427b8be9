/*
 * Lets the user choose a height either in centimetres on one wheel, or as feet plus inches on two
 * linked wheels, with a third wheel showing the unit. selectedCm, selectedFeet and selectedInches
 * keep the value in both systems. The feet listener swaps in that foot's inch list, and the unit
 * listener converts the held value into the other system, clamps it to the option lists, and hides
 * or shows the feet wheel. Callers build the lists with the build* methods and pass them to
 * setCmOptions and setFeetInchOptions. Feet text ends in an apostrophe and inch text in a double
 * quote, and the parsing depends on that.
 */
package app.picker;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.dialog2.BaseCommonDialog;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.List;

public class HeightPicker extends BaseCommonDialog {
    public WheelPicker feetPicker;
    public WheelPicker valuePicker;
    public WheelPicker unitPicker;
    /**
     * Holds the texts "15" to "255" when filled from buildCmOptions.
     */
    public List<String> cmOptions;
    public List<String> feetOptions;
    /**
     * Parallel to feetOptions: entry i holds the inch labels that belong to feetOptions entry i.
     */
    public List<List<String>> inchOptions;
    public String selectedFeet;
    public String selectedInches;
    public String selectedCm;
    /**
     * The label of the unit in use; it counts as cm when it equals "cm" or cmUnitLabel.
     */
    public String unit;
    /**
     * Read from the data passed to createContentView: 1 puts the cm label on the unit wheel, and
     * any other value puts the ft/in label.
     */
    public int unitType = 1; //默认公制
    /**
     * The last unit handled by onUnitSelected, so selecting the same unit again does nothing.
     */
    public String lastUnit = "";

    public String cmUnitLabel;
    public String feetUnitLabel;


    public HeightPicker(Context context, int unitType) {
        super(context, 2, unitType);
    }

    /**
     * position indexes inchOptions in parallel with the feet list. The inch wheel resets to that
     * foot's first entry; for example, picking 0' resets it to 6".
     */
    private void onFeetSelected(WheelPicker wheelPicker, Object data, int position) {
        valuePicker.setData(inchOptions.get(position));
        valuePicker.setSelectedItemPosition(0, false);
        selectedFeet = (String) data;
        selectedInches = inchOptions.get(position).get(0);
    }

    private void onInchSelected(WheelPicker wheelPicker, Object data, int position) {
        // The text "cm" or the translated cm label counts as cm mode here, as in setUnit.
        if (TextUtils.equals(unit, "cm") || TextUtils.equals(unit, cmUnitLabel)) {
            selectedCm = (String) data;
        } else {
            //切记，要保证unit是格式化后的字段
            selectedInches = (String) data;
        }
    }

    private void onUnitSelected(WheelPicker wheelPicker, Object data, int position) {
        // Selecting the same unit again is ignored, so no second conversion runs.
        if (lastUnit != null && lastUnit.equals(data)) return;
        lastUnit = (String) data;
        if (TextUtils.equals(lastUnit, "cm") || TextUtils.equals(lastUnit, cmUnitLabel)) {
            /*
            step 1 更新联动的数据
             */
            feetPicker.setVisibility(View.GONE);
            valuePicker.setData(cmOptions);
            /*
            step 2 转换后的值没在数据源里面要处理边界情况
             */
            //去掉末尾的'和"符号，取出英尺和英寸的数值
            int feet = Integer.parseInt(selectedFeet.substring(0, selectedFeet.length() - 1));
            int inch = Integer.parseInt(selectedInches.substring(0, selectedInches.length() - 1));
            float resultFloat = UnitConverter.feetInchesToCm(feet, inch);
            int resultInt = (int) resultFloat;
            //小数部分四舍五入后超过9则进一
            boolean point = (int) UnitConverter.roundToFloat((resultFloat - resultInt) * 10.0F, 0) > 9;
            if (point) {
                resultInt = resultInt + 1;
            }
            // The result is clamped to the first and last entries of the cm list (15 and 255 with
            // the built list).
            int maxCm = Integer.parseInt(cmOptions.get(cmOptions.size() - 1));
            if (resultInt > maxCm) {
                selectedCm = cmOptions.get(cmOptions.size() - 1);
            } else if (resultInt < Integer.parseInt(cmOptions.get(0))) {
                selectedCm = cmOptions.get(0);
            } else {
                selectedCm = "" + resultInt;
            }
            valuePicker.setSelectedByContent(selectedCm);

        } else {
            feetPicker.setVisibility(View.VISIBLE);
            feetPicker.setData(feetOptions);

            // Example: 170 becomes the text "170.0", then 170.0*0.0328 = 5.576 feet. That gives
            // feetResult 5 and 0.576*12 = 6.912, which rounds to 7, so the result is 5'7".
            double dd = UnitConverter.scaleFeetInches(Integer.parseInt(selectedCm), 0);
            int feetResult = (int) dd;
            int inchResult = (int) UnitConverter.roundToFloat((dd - (int) dd) * 12, 0);
            //英寸超过11时进一
            if (inchResult > 11) {
                feetResult += 1;
                inchResult = 0;
            }
            // The apostrophe is stripped so the feet can be compared as numbers; the value is
            // clamped to 0' through 8' with the built list.
            String maxFeet = feetOptions.get(feetOptions.size() - 1).replace("\'", "");
            if (feetResult > Integer.parseInt(maxFeet)) {
                selectedFeet = feetOptions.get(feetOptions.size() - 1);
            } else if (feetResult < Integer.parseInt(feetOptions.get(0).replace("\'", ""))) {
                selectedFeet = feetOptions.get(0);
            } else {
                selectedFeet = feetResult + "\'";
            }

            // If selectedFeet is not in the list, indexOf gives -1 and the inch wheel keeps its
            // current data.
            int resultIndex = feetOptions.indexOf(selectedFeet);
            if (resultIndex >= 0)
                valuePicker.setData(inchOptions.get(resultIndex));
            selectedInches = inchResult + "\"";
            feetPicker.setSelectedByContent(selectedFeet);
            valuePicker.setSelectedByContent(selectedInches);
        }
        // unit changes only after the conversion has finished.
        this.unit = lastUnit;
    }


    public void setCmOptions(List<String> cmOptions) {
        this.cmOptions = cmOptions;
        if (this.cmOptions == null) return;
        // The list is not put on the value wheel here; setUnit or onUnitSelected does that.
        if (TextUtils.isEmpty(selectedCm)) {
            selectedCm = this.cmOptions.get(0);
        } else {
            valuePicker.setSelectedByContent(selectedCm);
        }
    }

    public void setFeetInchOptions(List<String> feetOptions, List<List<String>> inchOptions) {
        this.feetOptions = feetOptions;
        this.inchOptions = inchOptions;
        if (this.feetOptions == null) return;
        if (this.inchOptions == null) return;

        // The inch wheel starts with the first foot's list. Values set earlier are reselected;
        // otherwise the first options become the defaults.
        feetPicker.setData(feetOptions);
        valuePicker.setData(this.inchOptions.get(0));
        if (TextUtils.isEmpty(selectedFeet)) {
            selectedFeet = feetOptions.get(0);
        } else {
            feetPicker.setSelectedByContent(selectedFeet);
        }

        if (TextUtils.isEmpty(selectedInches)) {
            selectedInches = this.inchOptions.get(0).get(0);
        } else {
            valuePicker.setSelectedByContent(selectedInches);
        }
    }

    public List<String> buildCmOptions() {
        List<String> heightValueList = new ArrayList<>();
        // 241 entries, from 15 cm to 255 cm.
        for (int i = 15; i <= 255; ++i) {
            heightValueList.add("" + i);
        }
        return heightValueList;
    }

    public List<String> buildFeetOptions() {
        List<String> heightFeetList = new ArrayList<>();
        for (int i = 0; i <= 8; ++i) {
            heightFeetList.add((i) + "\'");
        }
        return heightFeetList;
    }

    /**
     * 0' gets 6" to 11", 8' gets 0" to 4", and every other foot gets 0" to 11", so the covered
     * range is 0'6" to 8'4".
     */
    public List<List<String>> buildInchOptions() {
        List<List<String>> heightInchList = new ArrayList<>();
        //每个英尺对应的英寸列表
        for (int i = 0; i <= 8; ++i) {
            List<String> heightInList = new ArrayList<>();
            if (i == 0) {
                for (int j = 6; j <= 11; ++j) {
                    heightInList.add((j) + "\"");
                }
            } else if (i == 1) {
                for (int j = 0; j <= 11; ++j) {
                    heightInList.add((j) + "\"");
                }
            } else if (i == 8) {
                for (int j = 0; j <= 4; ++j) {
                    heightInList.add((j) + "\"");
                }
            } else {
                for (int j = 0; j <= 11; ++j) {
                    heightInList.add((j) + "\"");
                }
            }
            heightInchList.add(heightInList);
        }
        return heightInchList;
    }


    public String[] getHeightValues() {
        // The feet wheel's visibility is the mode flag: cm mode returns two entries, feet/inches
        // mode returns three.
        if (feetPicker.getVisibility() == View.GONE) {
            return new String[]{selectedCm, unit};
        } else {
            return new String[]{selectedFeet, selectedInches, unit};
        }
    }

    @Override
    public View createContentView(Object data) {
        View contentView = View.inflate(getContext(), R.layout.icm_layout_comm_height_dialog, null);
        feetPicker = contentView.findViewById(R.id.wheelpicker_1);
        valuePicker = contentView.findViewById(R.id.wheelpicker_2);
        unitPicker = contentView.findViewById(R.id.wheelpicker_3);

        cmUnitLabel = TranslatedStrings.getStringById(R.string.unit_height_cm);
        feetUnitLabel = TranslatedStrings.getStringById(R.string.unit_height_ft_in);

        // data must be an Integer; null makes the unboxing throw NullPointerException.
        unitType = (int) data;
        List<String> unitList = new ArrayList<>();
        // The unit wheel lists only one label, chosen by unitType.
        if (unitType == 1) {
            unitList.add(cmUnitLabel);
        } else {
            unitList.add(feetUnitLabel);
        }
        unitPicker.setData(unitList);

        feetPicker.setOnItemSelectedListener((wheelPicker, itemData, position) -> {
            onFeetSelected(wheelPicker, itemData, position);
        });
        valuePicker.setOnItemSelectedListener((wheelPicker, itemData, position) -> {
            onInchSelected(wheelPicker, itemData, position);
        });
        unitPicker.setOnItemSelectedListener((wheelPicker, itemData, position) -> {
            onUnitSelected(wheelPicker, itemData, position);
        });


        return contentView;
    }


    /**
     * Selects on the value wheel as it is, so that wheel should already be showing the cm list.
     */
    public void setSelectedCm(String cm) {
        selectedCm = cm;
        valuePicker.setSelectedByContent(selectedCm);
    }

    /**
     * strings[0] is the feet text with its apostrophe and strings[1] is the inch text with its
     * double quote.
     */
    public void setSelectedFeetInches(String[] strings) {
        selectedFeet = strings[0];
        selectedInches = strings[1];
        feetPicker.setSelectedByContent(selectedFeet);
        valuePicker.setSelectedByContent(selectedInches);
    }

    public void setUnit(String unit) {
        this.unit = unit;
        String unitCm = TranslatedStrings.getStringById(R.string.unit_height_cm);
        // Uses the same resource as cmUnitLabel, so the test matches onUnitSelected.
        if (TextUtils.equals("cm", unit) || TextUtils.equals(unitCm, unit)) {
            feetPicker.setVisibility(View.GONE);
            valuePicker.setData(cmOptions);
            valuePicker.setSelectedByContent(this.selectedCm);
        } else {

            feetPicker.setVisibility(View.VISIBLE);
            feetPicker.setData(feetOptions);
            // selectedFeet must be one of feetOptions; otherwise indexOf returns -1 and get(-1)
            // throws IndexOutOfBoundsException.
            valuePicker.setData(inchOptions.get(feetOptions.indexOf(selectedFeet)));
            feetPicker.setSelectedByContent(selectedFeet);
            valuePicker.setSelectedByContent(selectedInches);
        }
        // The unit wheel is selected by its label text, so unit must match the label that wheel is
        // showing.
        unitPicker.setSelectedByContent(this.unit);
    }
}
