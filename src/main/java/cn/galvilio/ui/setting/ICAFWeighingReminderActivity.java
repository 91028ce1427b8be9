/*
 * Edits the weighing-reminder setting: an on/off switch, a time, the weekdays it repeats and a
 * message. initData loads the "WeighingReminder" account setting and parses its JSON content into
 * reminderData, then fills the views. If the content is empty, cannot be parsed or is not open, it
 * uses defaults instead: off, 12:00, all seven days. The switch, time picker and repeat picker
 * write into reminderData as the user edits. onDestroy copies the message in, serialises
 * reminderData back into the setting and posts a save request on the EventBus. Turning the switch
 * on asks for notification permission when notifications are off, and onRestart turns the switch
 * back off if they are still disabled.
 */
package cn.galvilio.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.ui.utils.NotificationUtils;
import cn.galvilio.ui.utils.NumberUtils;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMListItemLayout;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTextareaView;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;

import app.devicelist.DeviceViews;
import app.mine.WeightingReminder;
import app.permission.PermissionRequester;
import app.event.EventBus;
import app.picker.TimePickerDialog;
import app.dialog2.BaseCommonDialog;
import app.dialog2.BottomCheckboxDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Route(path = "/ic_common/page/weighing_reminder")
public class ICAFWeighingReminderActivity extends ICMInitBaseActivity {
    public ICMTitleBar titleBar;

    public ICMListItemLayout switchItem;
    public ICMListItemLayout timeItem;
    public ICMListItemLayout repeatItem;
    public ICMTextButton contentButton;
    public ICMTextareaView contentInput;
    /**
     * Title and right-hand info colours for the enabled and disabled states, loaded in initView
     * and applied by updateItemsEnabled.
     */
    public int colorTitleOn;
    public int colorTitleOff;
    public int colorInfoOn;
    public int colorInfoOff;

    public ICAFAccountSetting accountSetting;
    /**
     * Never null after initData, which creates a default instance whenever the parsed one is not
     * used. onDestroy and both dialogs rely on this.
     */
    public WeightingReminder reminderData;
    public TimePickerDialog timePicker;
    public BottomCheckboxDialog repeatPicker;
    /**
     * Weekday labels. Each index stored in the reminder's dates is used as a position in this
     * list.
     */
    public final List<String> weekNames = DeviceViews.getWeekdayNames();
    /**
     * Set once a notification request has been made. onRestart only re-checks notifications after
     * that.
     */
    public boolean permissionRequested;

    // The permission result is not used here; onRestart re-checks the notification state.
    public static void onPermissionResult(String permission, boolean granted) {
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_weighing_reminder;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        accountSetting = ICAFCommonlyCenter.getInstance().getSettingWithInit("WeighingReminder");
        // The parse happens before the emptiness check. A stored reminder whose isOpen is not "1"
        // is replaced by a fresh default object in the else branch.
        reminderData = ICAFJson.toJavaObject(accountSetting.getCls_content(), WeightingReminder.class);
        if (!TextUtils.isEmpty(accountSetting.getCls_content()) && reminderData != null && "1".equals(reminderData.getIsOpen())) {
            switchItem.setToggle(true);
            timeItem.setInfoTextRight(reminderData.getTime());
            contentInput.contentEditText.setText(reminderData.getReminderMessage());
            List<Integer> dates = reminderData.getDates();
            if (dates != null && dates.size() > 0) {
                // More than six entries counts as every day; for example, [0..6] has seven
                // entries. Six or fewer show the custom label plus the formatted names; for
                // example, [1, 3] shows two names.
                if (dates.size() > 6) {
                    repeatItem.setInfoTextRight(TranslatedStrings.getStringById(R.string.common_every_day));
                    contentButton.setVisibility(View.GONE);
                } else {
                    repeatItem.setInfoTextRight(TranslatedStrings.getStringById(R.string.common_custom));
                    contentButton.setVisibility(View.VISIBLE);
                    contentButton.setText(formatWeekDays(dates));
                }
            } else {
                // An open reminder with no dates shows an empty repeat label and hides the names.
                repeatItem.setInfoTextRight("");
                contentButton.setVisibility(View.GONE);
            }
        } else {
            switchItem.setToggle(false);
            timeItem.setInfoTextRight("12:00");
            repeatItem.setInfoTextRight(TranslatedStrings.getStringById(R.string.common_every_day));
            contentButton.setVisibility(View.GONE);
            contentInput.contentEditText.setText("");
            reminderData = new WeightingReminder();
            // The defaults are indexes 0 to 6, all seven days, which matches the every-day label
            // set above.
            reminderData.setDates(Arrays.asList(0, 1, 2, 3, 4, 5, 6));
            reminderData.setTime("12:00");
        }
        // The enabled state of the other rows follows the toggle set above.
        updateItemsEnabled(switchItem.isChecked());
    }

    @Override
    public void onDestroy() {
        // The typed message is copied in first, then the whole object is serialised with fastjson
        // into cls_content. The request is posted under a key made from a prefix and the request
        // class name.
        reminderData.setReminderMessage(contentInput.getContentMsg());
        accountSetting.setCls_content(JSON.toJSONString(reminderData));
        ICAFNetworkAccountSettingRequest request = new ICAFNetworkAccountSettingRequest(accountSetting);
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountSettingRequest.class.getName(), request);
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Acts only after a request from this screen and only while notifications are still off.
        // It stores isOpen "0" and disables the dependent rows.
        if (permissionRequested && !NotificationUtils.areNotificationsEnabled(this)) {
            reminderData.setIsOpen("0");
            switchItem.setToggle(false);
            updateItemsEnabled(false);
        }
    }

    /**
     * Switch listener registered in initView. isOpen is set from the toggle at once, without
     * waiting for the permission result; onRestart may undo it.
     */
    private void onSwitchChanged(boolean isChecked) {
        if (isChecked) {
            requestNotificationPermission();
        }
        reminderData.setIsOpen(isChecked ? "1" : "0");
        updateItemsEnabled(isChecked);
    }

    /**
     * Recolours the time and repeat titles and info texts, and enables or disables those rows, the
     * content button and the message input together.
     */
    public final void updateItemsEnabled(boolean isChecked) {
        timeItem.setTitleTextColor(isChecked ? colorTitleOn : colorTitleOff);
        repeatItem.setTitleTextColor(isChecked ? colorTitleOn : colorTitleOff);
        timeItem.setInfoTextRightColor(isChecked ? colorInfoOn : colorInfoOff);
        repeatItem.setInfoTextRightColor(isChecked ? colorInfoOn : colorInfoOff);
        timeItem.setEnabled(isChecked);
        repeatItem.setEnabled(isChecked);
        contentButton.setEnabled(isChecked);
        contentInput.setEnabled(isChecked);
    }

    private void onTimeClick(View v) {
        showTimeDialog();
    }

    private void onRepeatClick(View v) {
        showRepeatDialog();
    }

    public final void requestNotificationPermission() {
        // Nothing is requested, and permissionRequested stays unchanged, when notifications are
        // already enabled.
        if (!NotificationUtils.areNotificationsEnabled(this)) {
            permissionRequested = true;
            PermissionRequester.getInstance().requestPermission(this, "FUNCTION_NOTIFICATION",
                    ICAFWeighingReminderActivity::onPermissionResult);
        }
    }

    /**
     * Each valid name is appended after ", " and then the leading separator is removed. With
     * names A to G, [1, 3] gives "B, D". An empty or all-invalid list gives
     * "".
     */
    public final String formatWeekDays(List<Integer> days) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < days.size(); i++) {
            Integer day = days.get(i);
            if (day != null && day >= 0 && weekNames.size() > day) {
                stringBuffer.append(", ");
                stringBuffer.append(weekNames.get(day));
            }
        }
        if (stringBuffer.length() > 0) {
            stringBuffer.delete(0, 2);
        }
        return stringBuffer.toString();
    }

    /**
     * Supplies the repeat dialog's initial checks. Null or out-of-range indexes are skipped. With
     * no stored content it returns every name, which matches the default dates 0 to 6.
     */
    public final List<String> getSelectedWeekNames() {
        if (!TextUtils.isEmpty(accountSetting.getCls_content()) && reminderData != null) {
            List<Integer> dates = reminderData.getDates();
            ArrayList<String> selectedWeeks = new ArrayList<>();
            if (dates != null) {
                for (int i = 0; i < dates.size(); i++) {
                    Integer day = dates.get(i);
                    if (day != null && day >= 0 && weekNames.size() > day) {
                        selectedWeeks.add(weekNames.get(day));
                    }
                }
            }
            return selectedWeeks;
        } else {
            return weekNames;
        }
    }

    /**
     * The dialog is built once and reused, so its initial checks come only from the first call.
     */
    public final void showRepeatDialog() {
        if (repeatPicker == null) {
            repeatPicker = new BottomCheckboxDialog(this, 1, 0);
            repeatPicker.setHeaderText(TranslatedStrings.getStringById(R.string.common_repeat));
            repeatPicker.setDoneText(TranslatedStrings.getStringById(R.string.common_save));
            repeatPicker.setItems(weekNames);
            repeatPicker.refreshItems(getSelectedWeekNames());

            repeatPicker.setListener(new BottomCheckboxDialog.SelectionListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm(List<String> list, List<Integer> indexs, boolean select) {
                    // Same rule as initData: more than six selected names means every day. The
                    // selected indexes then replace reminderData's dates.
                    if (list.size() > 6) {
                        repeatItem.setInfoTextRight(TranslatedStrings.getStringById(R.string.common_every_day));
                        contentButton.setVisibility(View.GONE);
                    } else {
                        contentButton.setVisibility(View.VISIBLE);
                        repeatItem.setInfoTextRight(TranslatedStrings.getStringById(R.string.common_custom));
                        contentButton.setText(NumberUtils.join(list));
                    }
                    reminderData.setDates(indexs);
                }
            });
        }
        repeatPicker.show();
    }

    public final void showTimeDialog() {
        // The picker is built once. Its starting values come from reminderData's time split at
        // ":", so "12:00" gives ["12", "00"]. A time without ":" leaves the picker's own defaults.
        if (timePicker == null) {
            timePicker = new TimePickerDialog(this);
            timePicker.setTitleText(TranslatedStrings.getStringById(R.string.common_time));
            String reminderTime = reminderData.getTime();

            if (!TextUtils.isEmpty(reminderTime)) {
                String[] split = reminderTime.split(":");
                if (split.length > 1) {
                    timePicker.setValues(split);
                }
            }
            timePicker.setListener(new BaseCommonDialog.ButtonListener() {
                @Override
                public void onConfirm() {
                    timePicker.dismiss();
                }

                @Override
                public void onCancel() {
                    // Single-digit parts get a leading zero; for example, ["7", "5"] becomes
                    // "07:05". That string is stored in reminderData and shown on the time row.
                    String[] times = timePicker.getValues();
                    if (times.length > 1) {
                        if (times[1].length() == 1) {
                            times[1] = "0" + times[1];
                        }
                        if (times[0].length() == 1) {
                            times[0] = "0" + times[0];
                        }
                    }
                    String time = String.format("%s:%s", times[0], times[1]);
                    reminderData.setTime(time);
                    timeItem.setInfoTextRight(time);
                }
            });
        }
        timePicker.show();
    }

    @Override
    public void refreshData() {
        // Applies translated texts to the title bar, the message box and the three rows.
        super.refreshData();
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.scale_more_weighing_reminder));
        contentInput.titleView.setText(TranslatedStrings.getStringById(R.string.common_content));
        switchItem.setTitleText(TranslatedStrings.getStringById(R.string.common_switch));
        timeItem.setTitleText(TranslatedStrings.getStringById(R.string.common_time));
        repeatItem.setTitleText(TranslatedStrings.getStringById(R.string.common_repeat));
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Colours are loaded before any view is styled. The enabled info colour uses the same
        // resource as the disabled title colour.
        colorTitleOn = ResourceUtils.getColor(R.color.icm_text_black_3a41);
        colorTitleOff = ResourceUtils.getColor(R.color.icm_text_A8B2BD);
        colorInfoOn = ResourceUtils.getColor(R.color.icm_text_A8B2BD);
        colorInfoOff = ResourceUtils.getColor(R.color.icm_gray_c2c2);

        titleBar = findViewById(R.id.title_bar);
        switchItem = findViewById(R.id.icm_weighing_reminder_switch_ly);
        timeItem = findViewById(R.id.icm_weighing_reminder_time_ly);
        repeatItem = findViewById(R.id.icm_weighing_reminder_repeat_ly);
        contentButton = findViewById(R.id.icm_weighing_reminder_content);
        contentInput = findViewById(R.id.icm_content);

        switchItem.setTitleTextColor(colorTitleOn);
        timeItem.setTitleTextColor(colorTitleOn);
        repeatItem.setTitleTextColor(colorTitleOn);

        switchItem.setInfoTextRightColor(colorInfoOn);
        timeItem.setInfoTextRightColor(colorInfoOn);
        repeatItem.setInfoTextRightColor(colorInfoOn);

        switchItem.setTitleTextSize(15);
        timeItem.setTitleTextSize(15);
        repeatItem.setTitleTextSize(15);

        switchItem.setHasToggle(true);
        switchItem.setHasArrow(false);
        timeItem.setHasArrow(true);
        repeatItem.setHasArrow(true);

        // From here on, every toggle change goes through onSwitchChanged, and row clicks open the
        // dialogs.
        switchItem.setOnCheckedChangeListener(this::onSwitchChanged);
        timeItem.setOnClickListener(this::onTimeClick);
        repeatItem.setOnClickListener(this::onRepeatClick);

        // A title bar click finishes the activity, which leads to onDestroy and its save.
        titleBar.setRightTextColor(ResourceUtils.getColor(R.color.colorPrimary)).setRightIconVisible(true)
                .setRightTextColor(ResourceUtils.getColor(R.color.icm_text_black_3a41))
                .setOnTitleBarClickListener(this::finish);
    }

}
