/*
 * Screen for recording a weight by hand: the ruler sets weightKg, three rows open date, time and
 * body-fat pickers, and the save button builds an ICAFWeight and posts a save request on the event
 * bus. initData seeds the form from the device clock and the last stored weight. The date and time
 * pickers write into the shared year, month, day, hour and minute fields, which buildMeasureTime
 * turns into the record's timestamp. The screen subscribes to the insert response in
 * registerTranslationListener and finishes when a matching response without an error arrives.
 */
package cn.galvilio.ui.device.measure;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.WeightDataUnit;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.weight.db.response.ICAFDBWeightInsertResponse;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.center.weight.request.ICAFNetworkWeightSaveRequest;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.scale_item.ICMScaleRulerLayout;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.units.DateUtils2;
import app.units.UnitConverter;

import app.dialog2.BaseCommonDialog;
import app.dialog2.WheelPickerDialog;

import java.util.Calendar;

import app.log.LogManager;

import app.picker.DatePicker;
import app.picker.TimePickerDialog;

import app.api.WeightRequestSender;
import app.event.EventBus;
import app.event.EventMessage;
import app.scale.cards.ScaleCardItems;

@Route(
        path = "/ic_common/page/device_scale_manual_set_weight"
)
public class ICAFScaleManualSetWeightActivity extends ICMInitBaseActivity {

    /**
     * Weight unit passed to the ruler; the 2 is only a starting value and initData replaces it
     * from the common center.
     */
    public int unitWeight = 2;
    /**
     * Current ruler reading; the save button is enabled, and a record is built, only while it is
     * above 0.
     */
    public double weightKg = 0.0;
    /**
     * Body-fat rate in percent; values below 3 are shown as "--", and 0.0 stays in place when no
     * earlier weight exists.
     */
    public double bfrValue = 0.0;

    public ICMTitleBar titleBar;
    public ICMScaleRulerLayout rulerLayout;
    public ICMTextButton saveButton;

    public RelativeLayout dateLayout;
    public RelativeLayout timeLayout;
    public RelativeLayout bfrLayout;

    public ICMCommonTextView dateValueView;
    public ICMCommonTextView timeValueView;
    public ICMCommonTextView bfrValueView;

    public ICMCommonTextView dateLabelView;
    public ICMCommonTextView timeLabelView;
    public ICMCommonTextView bfrLabelView;

    /**
     * Measure date and time shared by the pickers and buildMeasureTime; month uses Calendar's
     * 0-based numbering, so the date picker's text is shifted by one in both directions.
     */
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;

    public DatePicker dateDialog;
    public TimePickerDialog timeDialog;
    public WheelPickerDialog bfrDialog;

    /**
     * Event-bus name of the insert response, set when subscribing and reused to unsubscribe and to
     * match incoming events in onEvent.
     */
    public String busKey;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_scale_set_weight_value;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        rulerLayout = findViewById(R.id.ruler_layout_weight);
        saveButton = findViewById(R.id.bt_set_weight_save);

        dateValueView = findViewById(R.id.tv_manual_weight_date_value);
        timeValueView = findViewById(R.id.tv_manual_weight_time_value);
        bfrValueView = findViewById(R.id.tv_manual_weight_bfr_value);

        dateLabelView = findViewById(R.id.tv_manual_weight_date);
        timeLabelView = findViewById(R.id.tv_manual_weight_time);
        bfrLabelView = findViewById(R.id.tv_manual_weight_bfr);

        dateLayout = findViewById(R.id.rl_manual_weight_date);
        timeLayout = findViewById(R.id.rl_manual_weight_time);
        bfrLayout = findViewById(R.id.rl_manual_weight_bfr);

        titleBar = findViewById(R.id.tool_bar);
        titleBar.setTitleTextSize(17.0F)
                .setLeftTextColor(ResourceUtils.getColor(R.color.icm_text_black_3a41))
                .setLeftIconResource(R.drawable.ic_icm_svg_close);

        dateLayout.setOnClickListener(this::onDateClicked);
        timeLayout.setOnClickListener(this::onTimeClicked);
        bfrLayout.setOnClickListener(this::onBfrClicked);

        // The ruler reports every change here, which keeps weightKg and the save button's enabled
        // state in step.
        rulerLayout.setOnRulerChangeListener(this::onRulerChanged);
        saveButton.setOnClickListener(this::onSaveClicked);
    }

    private void onDateClicked(View view) {
        showDateDialog();
    }

    private void onTimeClicked(View view) {
        showTimeDialog();
    }

    private void onBfrClicked(View view) {
        showBfrDialog();
    }

    private void onRulerChanged(double value) {
        weightKg = value;
        saveButton.setEnabled(weightKg > 0);
    }

    private void onSaveClicked(View view) {
        // Guards a tap that arrives while the ruler reads 0 or less, even though the button is
        // disabled then.
        if (weightKg <= 0) {
            return;
        }
        // Each WeightDataUnit step fills the same object in turn: the base record, then account
        // and active user, then the weight and body-fat values, before the extension data is set.
        ICAFWeight weightData = new ICAFWeight();
        WeightDataUnit.createWeightData(weightData, null);
        WeightDataUnit.fillWeightDetails(weightData,
                ICAFCommonlyCenter.getInstance().getAccount(),
                ICAFCommonlyCenter.getInstance().getUserActive(), null);
        WeightDataUnit.fillFromActiveUser(weightData, weightKg, bfrValue,
                ICAFCommonlyCenter.getInstance());
        weightData.setExtByWeightExt();

        // The timestamp comes from the picker fields, not from the moment of saving, so a record
        // can carry an earlier date and time.
        int measureTime = buildMeasureTime();
        weightData.setMeasure_time(measureTime);
        LogManager.verbose("SCALE", TAG, "Save Manual Weight:" + weightData.toString());
        String reqName;
        Object request;
        // The request goes out on the event bus; this screen closes only when the matching insert
        // response arrives in onEvent.
        reqName = "ICAFApiConfigRequestPrefix_" + ICAFNetworkWeightSaveRequest.class.getName();
        request = new ICAFNetworkWeightSaveRequest(weightData);
        EventBus.getInstance().post(reqName, request);
    }

    public final int buildMeasureTime() {
        // Because this starts from now and overwrites only year through minute, the seconds and
        // milliseconds of the current moment carry into the result, which is then cut to whole
        // seconds since the epoch.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        return (int) (cal.getTimeInMillis() / 1000);
    }

    /**
     * Seeds the picker fields from the device clock and shows them, so saving without touching the
     * pickers records the current minute.
     */
    public final void initDateTimeNow() {
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
        hour = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);
        refreshDateTimeViews();
    }

    /**
     * Takes the date picker's values in month, day, year order with a 1-based month: for {"3",
     * "15", ...} month becomes 2, Calendar's March. A null array or one with fewer than three
     * values leaves the fields unchanged.
     */
    public final void setSelectedDate(String[] values) {
        if (values == null || values.length < 3) {
            return;
        }
        day = UnitConverter.parseInt(values[1]);
        month = UnitConverter.parseInt(values[0]) - 1;
        year = UnitConverter.parseInt(values[2]);
        LogManager.verbose("SCALE", TAG, "setSelectDate result: " + values[0] + "-" + values[1] + "-" + values[2]);
    }

    /**
     * Takes hour and minute text from the time picker; a null or short array leaves both fields
     * unchanged.
     */
    public final void setSelectedTime(String[] values) {
        if (values == null || values.length < 2) {
            return;
        }
        hour = UnitConverter.parseInt(values[0]);
        minute = UnitConverter.parseInt(values[1]);
        LogManager.verbose("SCALE", TAG, "setSelectTime result: " + values[0] + "-" + values[1]);
    }

    public final void refreshLabels() {
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.scale_weight_manual_record));
        dateLabelView.setText(TranslatedStrings.getStringById(R.string.common_date));
        timeLabelView.setText(TranslatedStrings.getStringById(R.string.common_time));
        bfrLabelView.setText(TranslatedStrings.getStringById(R.string.scale_body_index_bfr_rate));
        saveButton.setText(TranslatedStrings.getStringById(R.string.common_save));
    }

    public final void refreshBfrText() {
        // The picker's smallest value is 3, so anything lower, including the 0.0 default, is shown
        // as unset.
        bfrValueView.setText(bfrValue < 3 ? "--" : (bfrValue + "%"));
    }

    public final void refreshDateTimeViews() {
        dateValueView.setText(DateUtils2.formatDateFromFields(year, month, day));
        timeValueView.setText(DateUtils2.formatHourMinute(hour, minute));
    }

    public final void showBfrDialog() {
        // The dialog is built once and reused, so its title, options and listener are set only on
        // the first call.
        if (bfrDialog == null) {
            bfrDialog = new WheelPickerDialog(getContext());
            bfrDialog.setTitleText(TranslatedStrings.getStringById(R.string.scale_body_index_bfr_rate))
                    .setLeftText(TranslatedStrings.getStringById(R.string.common_cancel))
                    .setRightText(TranslatedStrings.getStringById(R.string.common_save));
            bfrDialog.setData(ScaleCardItems.buildPickerOptions());
            bfrDialog.setListener(new BaseCommonDialog.ButtonListener() {
                @Override
                public void onConfirm() {
                    bfrDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    bfrDialog.dismiss();
                    int[] selectValue = bfrDialog.getSelectedValues();
                    // Wheel one holds whole percent counted from 3 and wheel two the tenths:
                    // indexes {19, 5} give 3 + 19 + 0.5 = 22.5.
                    bfrValue = 3 + selectValue[0] + selectValue[1] / 10.0;
                    refreshBfrText();
                }
            });
        }
        bfrDialog.showDialog();

        // first wheel: whole percent starting at 3, second wheel: tenths
        int selectChineseId = (int) Math.round(bfrValue * 10) / 10;
        int selectLastId = selectChineseId - 3;
        int selectEnglishId = (int) Math.round(bfrValue * 10) % 10;
        // Values under 3, such as the 0.0 default, would give a negative index, so the first wheel
        // is pinned to its first entry.
        if (selectLastId < 0) {
            selectLastId = 0;
        }
        int[] selectValues = new int[]{selectLastId, selectEnglishId};

        bfrDialog.setSelectedValues(selectValues);
    }

    public final void showDateDialog() {
        // Any open instance is dismissed before it is shown again, so only one date dialog is on
        // screen.
        if (dateDialog != null) {
            dateDialog.dismiss();
        }
        if (dateDialog == null) {
            // Range and starting values are set only here, on the first open; later opens show
            // whatever the picker last held.
            dateDialog = new DatePicker(this, 1);
            dateDialog.setTitleText(TranslatedStrings.getStringById(R.string.common_date))
                    .setLeftText(TranslatedStrings.getStringById(R.string.common_cancel))
                    .setRightText(TranslatedStrings.getStringById(R.string.common_save));
            // Selectable dates run from the fixed start set below up to the moment the dialog is
            // first built.
            Calendar calendarStart = Calendar.getInstance();
            calendarStart.set(1990, Calendar.JANUARY, 1);
            Calendar calendarEnd = Calendar.getInstance();
            dateDialog.setDateRange(calendarStart, calendarEnd);
            // The picker takes month, day, year with a 1-based month, hence month + 1;
            // setSelectedDate reverses this.
            dateDialog.setValues(String.valueOf(month + 1), String.valueOf(day), String.valueOf(year));
            dateDialog.setListener(new BaseCommonDialog.ButtonListener() {
                @Override
                public void onConfirm() {
                    dateDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    dateDialog.dismiss();
                    String[] values = dateDialog.getValues();
                    // Picked values go into the shared fields first, then the rows are redrawn
                    // from them.
                    setSelectedDate(values);
                    refreshDateTimeViews();
                }
            });
        }
        dateDialog.show();
    }

    public final void showTimeDialog() {
        if (timeDialog != null) {
            timeDialog.dismiss();
        }
        if (timeDialog == null) {
            // Like the date dialog, this is built once, and its starting hour and minute come from
            // the fields at the first open.
            timeDialog = new TimePickerDialog(this);
            timeDialog.setTitleText(TranslatedStrings.getStringById(R.string.common_time))
                    .setLeftText(TranslatedStrings.getStringById(R.string.common_cancel))
                    .setRightText(TranslatedStrings.getStringById(R.string.common_save));
            // Hour and minute are padded to two digits, so 9:05 is passed as "09" and "05".
            timeDialog.setValues(new String[]{
                    "" + (hour < 10 ? "0" : "") + hour,
                    "" + (minute < 10 ? "0" : "") + minute
            });
            timeDialog.setListener(new BaseCommonDialog.ButtonListener() {
                @Override
                public void onConfirm() {
                    timeDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    timeDialog.dismiss();
                    String[] values = timeDialog.getValues();
                    setSelectedTime(values);
                    refreshDateTimeViews();
                }
            });
        }
        timeDialog.show();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The unit is read before the ruler is set, because setValue takes it with every value.
        unitWeight = ICAFCommonlyCenter.getInstance().getUnitWeight();
        // The date and time fields must be seeded before any picker opens, since the pickers read
        // them when first built.
        initDateTimeNow();
        ICAFWeight defaultWeight = ICAFCommonlyCenter.getInstance().getWeightLast();
        // With no earlier record, the ruler starts at 0 and the body-fat value keeps its 0.0
        // default.
        if (defaultWeight != null) {
            bfrValue = defaultWeight.getDoublePbf();
            rulerLayout.setValue(defaultWeight.getWeight_kg(), unitWeight);
        } else {
            rulerLayout.setValue(0.0, unitWeight);
        }
        // Both refreshes run after bfrValue is loaded, so the row shows the seeded rate along with
        // the translated labels.
        refreshBfrText();
        refreshLabels();
    }

    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();
        // The key is derived through WeightRequestSender from the insert response class name and
        // stored, so onEvent and unsubscribe use the same name.
        String key = WeightRequestSender.getInstance().toResponseName(ICAFDBWeightInsertResponse.class.getName());
        busKey = key;
        EventBus.getInstance().subscribe(key, this);
    }

    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();
        // Uses the key stored at registration, so this must follow registerTranslationListener.
        EventBus.getInstance().unsubscribe(busKey, this);
    }

    @Override
    public void onEvent(String name, EventMessage message) {
        super.onEvent(name, message);
        // Error responses are ignored, which leaves the screen open so the user can save again.
        if (message.error != null) {
            return;
        }
        // Only the insert response closes the screen; other event names are handled only by the
        // base class call above.
        if (busKey.equals(name)) {
            finish();
        }
    }
}
