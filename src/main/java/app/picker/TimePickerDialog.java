package app.picker;

import android.content.Context;
import android.view.View;

import app.dialog2.BaseCommonDialog;
import cn.galvilio.uikit.ICMTimePickerView;

/**
 * Bottom dialog with an hour and a minute wheel (24-hour clock, two-digit values such as "07").
 */
public class TimePickerDialog extends BaseCommonDialog {
    public ICMTimePickerView timePickerView;

    public TimePickerDialog(Context context) {
        super(context, 2, null);
    }

    @Override
    public View createContentView(Object data) {
        timePickerView = new ICMTimePickerView(getContext(), 1);
        return timePickerView;
    }

    /**
     * 设置选中的时间
     *
     * @param values [hour, minute], e.g. ["07", "30"]
     */
    public void setValues(String... values) {
        timePickerView.setSelectValue(values);
    }

    /**
     * 获取选中的时间
     *
     * @return [hour, minute]
     */
    public String[] getValues() {
        return timePickerView.getSelectResult();
    }
}
