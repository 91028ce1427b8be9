/*
 * Lets the user record a height by hand. A ruler picks the value, two rows open date and time
 * pickers, and save sends the height with the chosen moment to the remote height API. The year,
 * month, day, hour and minute fields hold that moment: initData seeds them with the current time,
 * the picker listeners rewrite them, and getMeasuredTimestamp reads them back on save. initData
 * relies on the views looked up in initView. registerTranslationListener subscribes to the save
 * response key, and onEvent closes the page when a response without an error arrives on it.
 */
package cn.galvilio.ui.ruler_height;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.height.db.request.ICAFDBHeightSaveRequest;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.rulser_height.ICMHeightSetRulerLayout;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.api.HeightApi;
import app.dialog2.BaseCommonDialog;
import app.event.EventBus;
import app.event.EventMessage;
import app.log.LogManager;
import app.picker.DatePicker;
import app.picker.TimePickerDialog;
import app.ruler.HeightDataBuilder;
import app.units.DateUtils2;
import app.units.UnitConverter;

import java.util.Calendar;

@Route(path = "/ic_common/page/device_ruler_height_manual_set")
public class ICAFHeightManualSetActivity	extends ICMInitBaseActivity
{

    public ICMHeightSetRulerLayout rulerLayout;
    public ICMTextButton saveButton;
    public RelativeLayout dateRow;
    public RelativeLayout timeRow;
    public ICMCommonTextView dateValueView;
    public ICMCommonTextView timeValueView;
    public ICMCommonTextView dateLabel;
    public ICMCommonTextView timeLabel;
    public ICMTitleBar titleBar;
    public DatePicker datePicker;
    public TimePickerDialog timePicker;
    /**
     * Unit code for height, 1 until initData reads the user's setting.
     */
    public int heightUnit;
    /**
     * Height from the ruler; 0 means nothing has been picked yet, which keeps save disabled and
     * makes onSaveClick return early.
     */
    public int selectedHeight;
    public int year;
    /**
     * Zero-based, as Calendar uses it, so January is 0; the pickers show it plus one.
     */
    public int month;
    public int day;
    public int hour;
    public int minute;
    /**
     * Response key of the height save request, used to subscribe, to match incoming events and to
     * unsubscribe.
     */
    public String requestKey;

	public ICAFHeightManualSetActivity()
	{
        this.heightUnit = 1;
        this.selectedHeight = 0;
	}

    @Override
    public String getPageTag() {
        return "RULER_HEIGHT";
    }

	@Override
	public void initData(@Nullable Bundle savedInstanceState)
	{
        this.heightUnit = ICAFCommonlyCenter.getInstance().getUnitHeight();
        initCurrentDateTime();
        // The ruler starts at the active user's last height in the current unit, but
        // selectedHeight stays 0 until the ruler listener reports a change.
        this.rulerLayout.setHeightAndUnit(ICAFCommonlyCenter.getInstance().getActiveUserHeightLast(), this.heightUnit);
        updateLabels();
	}

	@Override
	public void initView(@Nullable Bundle savedInstanceState)
	{
        this.rulerLayout = findViewById(R.id.v_height_set_ruler_layout);
        this.saveButton = findViewById(R.id.bt_save);
        this.dateValueView = findViewById(R.id.tv_manual_height_date_value);
        this.timeValueView = findViewById(R.id.tv_manual_height_time_value);
        this.dateLabel = findViewById(R.id.tv_manual_height_date);
        this.timeLabel = findViewById(R.id.tv_manual_height_time);
        this.dateRow = findViewById(R.id.rl_manual_height_date);
        this.timeRow = findViewById(R.id.rl_manual_height_time);
        this.titleBar = findViewById(R.id.tool_bar);
        this.titleBar.setTitleTextSize(17.0F).setLeftTextColor(ResourceUtils.getColor(R.color.icm_text_black_3a41)).setLeftIconResource(R.drawable.ic_icm_svg_close);
        this.dateRow.setOnClickListener(v -> onDateClick(v));
        this.timeRow.setOnClickListener(v -> onTimeClick(v));
        // Each ruler change stores the new value and enables save only for positive heights.
        this.rulerLayout.setOnRulerChangeListener(height -> onRulerChanged(height));
        this.saveButton.setOnClickListener(v -> onSaveClick(v));
	}

    private void onDateClick(View v) {
        showDatePicker();
    }

    private void onTimeClick(View v) {
        showTimePicker();
    }

    private void onRulerChanged(int height) {
        this.selectedHeight = height;
        this.saveButton.setEnabled(height > 0);
    }

    private void onSaveClick(View v) {
        int i = this.selectedHeight;
        if (i <= 0) {
            return;
        }
        // The page is not closed here. onEvent finishes it when a save response with no error
        // arrives.
        ICAFHeight data = HeightDataBuilder.buildHeight(i, getMeasuredTimestamp(), ICAFCommonlyCenter.getInstance().getUserActive());
        data.setExtByHeightExt();
        LogManager.verbose(getPageTag(), TAG, "Save Manual Height:" + ICAFJson.beanToJson(data));
        HeightApi.getInstance().saveHeightRemote(data, "ICAFApiConfigRequestPrefix_");
    }

    /**
     * Starts from the current moment and overwrites the date, hour and minute, so seconds and
     * milliseconds come from now. The result is whole seconds since the epoch, cast to int:
     * 1,700,000,000,123 milliseconds gives 1,700,000,000.
     */
    public final int getMeasuredTimestamp() {
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.YEAR, this.year);
        instance.set(Calendar.MONTH, this.month);
        instance.set(Calendar.DAY_OF_MONTH, this.day);
        instance.set(Calendar.HOUR_OF_DAY, this.hour);
        instance.set(Calendar.MINUTE, this.minute);
        return (int) (instance.getTimeInMillis() / 1000);
    }

    /**
     * Seeds the chosen moment from the clock and shows it, so both rows are filled before any
     * picker opens.
     */
    public final void initCurrentDateTime() {
        Calendar instance = Calendar.getInstance();
        this.year = instance.get(Calendar.YEAR);
        this.month = instance.get(Calendar.MONTH);
        this.day = instance.get(Calendar.DAY_OF_MONTH);
        this.hour = instance.get(Calendar.HOUR_OF_DAY);
        this.minute = instance.get(Calendar.MINUTE);
        updateDisplayValues();
    }

    /**
     * These static helpers let the anonymous picker listeners reach the pickers and setters
     * through an explicit activity instance.
     */
    public static DatePicker getDatePicker(ICAFHeightManualSetActivity heightManualSetActivity) {
        return heightManualSetActivity.datePicker;
    }

    public static void applySelectedDate(ICAFHeightManualSetActivity heightManualSetActivity, String[] dateValues) {
        heightManualSetActivity.setSelectedDate(dateValues);
    }

    public static void refreshDisplay(ICAFHeightManualSetActivity heightManualSetActivity) {
        heightManualSetActivity.updateDisplayValues();
    }

    public static TimePickerDialog getTimePicker(ICAFHeightManualSetActivity heightManualSetActivity) {
        return heightManualSetActivity.timePicker;
    }

    public static void applySelectedTime(ICAFHeightManualSetActivity heightManualSetActivity, String[] timeValues) {
        heightManualSetActivity.setSelectedTime(timeValues);
    }

    // Picker values arrive as month, day, year
    public final void setSelectedDate(String[] dateValues) {
        // Null or fewer than three values leave the previous date unchanged.
        if (dateValues == null || dateValues.length < 3) {
            return;
        }
        this.day = UnitConverter.parseInt(dateValues[1]);
        // The picker's month is one-based, so "3" is stored as 2, which is what Calendar expects.
        this.month = UnitConverter.parseInt(dateValues[0]) - 1;
        this.year = UnitConverter.parseInt(dateValues[2]);
        LogManager.verbose(getPageTag(), TAG, "setSelectDate result: " + dateValues[0] + "-" + dateValues[1] + "-" + dateValues[2]);
    }

    public final void setSelectedTime(String[] timeValues) {
        // Null or fewer than two values leave the previous time unchanged.
        if (timeValues == null || timeValues.length < 2) {
            return;
        }
        this.hour = UnitConverter.parseInt(timeValues[0]);
        this.minute = UnitConverter.parseInt(timeValues[1]);
        LogManager.verbose(getPageTag(), TAG, "setSelectTime result: " + timeValues[0] + "-" + timeValues[1]);
    }

    public final void updateLabels() {
        this.titleBar.setLeftText(TranslatedStrings.getStringById(R.string.scale_weight_manual_record));
        this.dateLabel.setText(TranslatedStrings.getStringById(R.string.common_date));
        this.timeLabel.setText(TranslatedStrings.getStringById(R.string.common_time));
        this.saveButton.setText(TranslatedStrings.getStringById(R.string.common_save));
    }

    public final void updateDisplayValues() {
        this.dateValueView.setText(DateUtils2.formatDateFromFields(this.year, this.month, this.day));
        this.timeValueView.setText(DateUtils2.formatHourMinute(this.hour, this.minute));
    }

    /**
     * A picker that already exists is dismissed and shown again. Its listener and start values are
     * set only when it is first built, so later opens show whatever the picker last held.
     */
    public final void showDatePicker() {
        Dialog dialog = this.datePicker;
        if (dialog != null) {
            dialog.dismiss();
        }
        if (this.datePicker == null) {
            (this.datePicker = new DatePicker(this, 1)).setTitleText(TranslatedStrings.getStringById(R.string.common_date)).setLeftText(TranslatedStrings.getStringById(R.string.common_cancel)).setRightText(TranslatedStrings.getStringById(R.string.common_save)).setRightTextColor(getModuleThemeParams().getThemeColor());
            Calendar instance = Calendar.getInstance();
            // The earliest selectable date is the start of 1990 and the latest is now, so a future
            // date cannot be chosen.
            instance.set(1990, Calendar.JANUARY, 1);
            this.datePicker.setDateRange(instance, Calendar.getInstance());
            // Values go in as month, day, year with a one-based month, the same order
            // setSelectedDate reads back.
            this.datePicker.setValues(String.valueOf(this.month + 1), String.valueOf(this.day), String.valueOf(this.year));
            // onConfirm only closes the dialog; onCancel closes it, copies the picker's values
            // into the date fields and refreshes the displayed rows.
            this.datePicker.setListener(new BaseCommonDialog.ButtonListener() {
                @Override
                public void onConfirm() {
                    ICAFHeightManualSetActivity.getDatePicker(ICAFHeightManualSetActivity.this).dismiss();
                }

                @Override
                public void onCancel() {
                    ICAFHeightManualSetActivity.getDatePicker(ICAFHeightManualSetActivity.this).dismiss();
                    ICAFHeightManualSetActivity.applySelectedDate(ICAFHeightManualSetActivity.this, ICAFHeightManualSetActivity.getDatePicker(ICAFHeightManualSetActivity.this).getValues());
                    ICAFHeightManualSetActivity.refreshDisplay(ICAFHeightManualSetActivity.this);
                }
            });
        }
        this.datePicker.show();
    }

    /**
     * Follows the same pattern as showDatePicker: the start values come from hour and minute only
     * when the dialog is first built.
     */
    public final void showTimePicker() {
        Dialog dialog = this.timePicker;
        if (dialog != null) {
            dialog.dismiss();
        }
        if (this.timePicker == null) {
            (this.timePicker = new TimePickerDialog(this)).setTitleText(TranslatedStrings.getStringById(R.string.common_time)).setLeftText(TranslatedStrings.getStringById(R.string.common_cancel)).setRightText(TranslatedStrings.getStringById(R.string.common_save)).setRightTextColor(getModuleThemeParams().getThemeColor());
            TimePickerDialog timePickerDialog = this.timePicker;
            // Hour and minute are zero-padded to two digits
            String noPadding = "";
            // Hour 7 and minute 5 become "07" and "05"; hour 14 stays "14".
            String hourPadding = this.hour < 10 ? "0" : noPadding;
            String[] timeValues = new String[2];
            StringBuilder hourText = new StringBuilder();
            hourText.append(hourPadding);
            hourText.append(this.hour);
            timeValues[0] = hourText.toString();
            StringBuilder minuteText = new StringBuilder();
            minuteText.append(this.minute < 10 ? "0" : noPadding);
            minuteText.append(this.minute);
            timeValues[1] = minuteText.toString();
            timePickerDialog.setValues(timeValues);
            // The listener split matches the date picker: only onCancel writes the picked time
            // into the fields.
            this.timePicker.setListener(new BaseCommonDialog.ButtonListener() {
                @Override
                public void onConfirm() {
                    ICAFHeightManualSetActivity.getTimePicker(ICAFHeightManualSetActivity.this).dismiss();
                }

                @Override
                public void onCancel() {
                    ICAFHeightManualSetActivity.getTimePicker(ICAFHeightManualSetActivity.this).dismiss();
                    ICAFHeightManualSetActivity.applySelectedTime(ICAFHeightManualSetActivity.this, ICAFHeightManualSetActivity.getTimePicker(ICAFHeightManualSetActivity.this).getValues());
                    ICAFHeightManualSetActivity.refreshDisplay(ICAFHeightManualSetActivity.this);
                }
            });
        }
        this.timePicker.show();
    }

	@Override
	public void setThemeParams()
	{
		super.setThemeParams();
        // The module theme must be set before setTheme reads its resource id from it.
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
	}

    @Override
	public int getLayoutId(@Nullable Bundle savedInstanceState) {
		return R.layout.icm_activity_height_set_height_value;
	}

	@Override
	public void onPageReady()
	{
		super.onPageReady();
        this.saveButton.setBgColor(getModuleThemeParams().getThemeColor());
        // Save is checked again here because selectedHeight is still 0 unless the ruler has
        // already reported a value.
        this.saveButton.setEnabled(this.selectedHeight > 0);
	}

    @Override
    public void onEvent(String apiName, EventMessage response) {
        super.onEvent(apiName, response);
        // Any response carrying an error is ignored, and the page stays open.
        if (response.error != null) {
            return;
        }
        // requestKey must already be set here; only responses under the height save key close the
        // page.
        if (this.requestKey.equals(apiName)) {
            finish();
        }
    }

    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();
        // requestKey is assigned only here. onEvent and unregisterTranslationListener both depend
        // on it being set.
        this.requestKey = HeightApi.getInstance().toResponseKey(ICAFDBHeightSaveRequest.class.getName());
        EventBus.getInstance().subscribe(this.requestKey, this);
    }

    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();
        // Unsubscribes with the same key used to subscribe.
        EventBus.getInstance().unsubscribe(this.requestKey, this);
    }
}
