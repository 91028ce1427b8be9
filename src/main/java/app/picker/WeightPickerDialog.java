package app.picker;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.dialog2.BaseCommonDialog;
import cn.galvilio.uikit.wheelpicker.WheelPicker;

/**
 * Bottom dialog for a weight. For kg and lb the wheels hold the whole part and the tenths (".3"),
 * so the two values joined read as the number; for st:lb they hold the stones and the pounds
 * ("5.2").
 */
public class WeightPickerDialog extends BaseCommonDialog {
    public WheelPicker firstPicker;
    public WheelPicker secondPicker;
    public TextView unitView;
    public int unitType;

    /**
     * @param unitType weight unit: 2 lb, 3 st:lb, anything else kg
     */
    public WeightPickerDialog(Context context, int unitType) {
        super(context, 2, null);
        this.unitType = unitType;
        fillWheels();
    }

    @Override
    public View createContentView(Object data) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        firstPicker = new WheelPicker(getContext());
        secondPicker = new WheelPicker(getContext());
        unitView = new TextView(getContext());
        unitView.setTextSize(17);
        layout.addView(firstPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        layout.addView(secondPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        layout.addView(unitView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return layout;
    }

    public final void fillWheels() {
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        if (unitType == 3) {
            for (int st = 0; st <= 39; st++) {
                first.add(String.valueOf(st));
            }
            for (int tenths = 0; tenths < 140; tenths++) {
                second.add(String.format(Locale.US, "%.1f", tenths / 10f));
            }
        } else {
            int max = unitType == 2 ? 550 : 250;
            for (int i = 0; i <= max; i++) {
                first.add(String.valueOf(i));
            }
            for (int tenth = 0; tenth < 10; tenth++) {
                second.add("." + tenth);
            }
        }
        firstPicker.setData(first);
        secondPicker.setData(second);
    }

    public void setUnit(String unit) {
        unitView.setText(unit);
    }

    /** Shows a kg or lb value (rounded to a tenth). */
    public void setValue(float value) {
        int tenths = Math.round(value * 10f);
        firstPicker.setSelectedByContent(String.valueOf(tenths / 10));
        secondPicker.setSelectedByContent("." + (tenths % 10));
    }

    /** Shows a weight given in pounds as stones and pounds. */
    public void setSecondValue(float pounds) {
        int tenths = Math.round(pounds * 10f);
        firstPicker.setSelectedByContent(String.valueOf(tenths / 140));
        secondPicker.setSelectedByContent(String.format(Locale.US, "%.1f", (tenths % 140) / 10f));
    }

    /** [whole, ".tenth"] for kg and lb, [stones, pounds] for st:lb. */
    public String[] getValues() {
        return new String[]{
                String.valueOf(firstPicker.getData().get(firstPicker.getCurrentItemPosition())),
                String.valueOf(secondPicker.getData().get(secondPicker.getCurrentItemPosition()))
        };
    }
}
