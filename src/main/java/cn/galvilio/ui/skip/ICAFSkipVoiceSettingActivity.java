/*
 * Edits the skip rope's voice coach settings, held in one voiceParams object loaded in initData.
 * The switches and pickers change fields on that object. Each change goes through save, which
 * stores and uploads the whole object and then redraws every row with refreshItems. refreshItems
 * sets the switch states without firing their listeners, so redrawing never triggers another save.
 * The pickers share createPicker and showPicker, and each one sets its starting wheel positions
 * from the current value after the dialog is shown.
 */
package cn.galvilio.ui.skip;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.dialog2.BaseCommonDialog;
import app.dialog2.BgMusicSelectDialog;
import app.dialog2.WheelPickerDialog;
import app.event.EventBus;
import app.skip2.SkipSettingsRepository;
import app.skip2.SkipValueHelper;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.user.entity.ICAFVoiceBCSettingParams;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.skip.sound.MusicManager;
import cn.galvilio.uikit.ICMListItemLayout;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * Voice coach settings of the skip rope (account setting VoiceSetting): the broadcast switch and
 * voice, the interval broadcast by jumps or by time, the target speed, and the background music.
 * Every change is saved and uploaded at once.
 */
@Route(path = "/ic_common/page/device_skip_more_voice_setting")
public class ICAFSkipVoiceSettingActivity extends ICMInitBaseActivity {

    /**
     * Rows are bound in initView; the field names match their layout ids.
     */
    public ICMTitleBar titleBar;
    public ICMListItemLayout totalItem;
    public ICMListItemLayout voiceTypeItem;
    public ICMListItemLayout middleItem;
    public ICMListItemLayout gapModeItem;
    public ICMListItemLayout gapItem;
    public ICMListItemLayout fullMarksItem;
    public ICMListItemLayout fullMarksRpmItem;
    public ICMListItemLayout musicItem;
    public ICMListItemLayout musicNameItem;

    /**
     * The single working copy of the settings, loaded in initData. Every listener and picker
     * writes to it, and save uploads it whole.
     */
    public ICAFVoiceBCSettingParams voiceParams;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_skip_voice_setting;
    }

    @Override
    public void setThemeParams() {
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        totalItem = findViewById(R.id.li_voice_total);
        voiceTypeItem = findViewById(R.id.li_voice_type);
        middleItem = findViewById(R.id.li_voice_middle);
        gapModeItem = findViewById(R.id.li_voice_gap_mode);
        gapItem = findViewById(R.id.li_voice_gap);
        fullMarksItem = findViewById(R.id.li_voice_full_marks);
        fullMarksRpmItem = findViewById(R.id.li_voice_full_marks_rpm);
        musicItem = findViewById(R.id.li_voice_music);
        musicNameItem = findViewById(R.id.li_voice_music_name);

        // These four rows are on/off switches with no arrow.
        for (ICMListItemLayout item : new ICMListItemLayout[]{totalItem, middleItem, fullMarksItem, musicItem}) {
            item.setHasToggle(true);
            item.setHasArrow(false);
        }
        // These five rows open a picker; their current value is written on the right by
        // refreshItems.
        for (ICMListItemLayout item : new ICMListItemLayout[]{voiceTypeItem, gapModeItem, gapItem, fullMarksRpmItem, musicNameItem}) {
            item.setStyle(1);
            item.setHasArrow(true);
        }

        totalItem.setOnCheckedChangeListener(checked -> {
            // Switches are stored as 1 or 0, not as booleans.
            voiceParams.setTotalOpen(checked ? 1 : 0);
            save();
        });
        middleItem.setOnCheckedChangeListener(checked -> {
            voiceParams.setMiddleOpen(checked ? 1 : 0);
            save();
        });
        fullMarksItem.setOnCheckedChangeListener(checked -> {
            voiceParams.setFullMarksOpen(checked ? 1 : 0);
            save();
        });
        musicItem.setOnCheckedChangeListener(checked -> {
            voiceParams.setMusicOpen(checked ? 1 : 0);
            save();
        });
        voiceTypeItem.setOnClickListener(v -> showVoiceTypeDialog());
        gapModeItem.setOnClickListener(v -> showGapModeDialog());
        gapItem.setOnClickListener(v -> showGapDialog());
        fullMarksRpmItem.setOnClickListener(v -> showRpmDialog());
        musicNameItem.setOnClickListener(v -> showMusicDialog());
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        voiceParams = SkipSettingsRepository.getVoiceSetting();
        // A stored track that is gone from the assets falls back to the default one.
        ICAFVoiceBCSettingParams reset = MusicManager.getInstance().resetMusicIfNeeded();
        // A non-null result replaces the loaded settings and is saved at once, so the account no
        // longer names the missing track.
        if (reset != null) {
            voiceParams = reset;
            save();
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.skip_more_voice_settings));
        totalItem.setTitleText(TranslatedStrings.getStringById(R.string.skip_voice_broadcast));
        voiceTypeItem.setTitleText(TranslatedStrings.getStringById(R.string.skip_voice_type));
        middleItem.setTitleText(TranslatedStrings.getStringById(R.string.skip_voice_middle_broadcast));
        gapModeItem.setTitleText(TranslatedStrings.getStringById(R.string.skip_voice_gap_mode));
        gapItem.setTitleText(TranslatedStrings.getStringById(R.string.skip_voice_gap));
        fullMarksItem.setTitleText(TranslatedStrings.getStringById(R.string.skip_voice_full_marks));
        fullMarksRpmItem.setTitleText(TranslatedStrings.getStringById(R.string.skip_voice_full_marks_rpm));
        musicItem.setTitleText(TranslatedStrings.getStringById(R.string.skip_voice_music));
        musicNameItem.setTitleText(TranslatedStrings.getStringById(R.string.skip_voice_music_name));
        // The titles are written first, then the values and visibility.
        refreshItems();
    }

    /**
     * The rows under a switch that is off are hidden; the broadcast switch hides all but itself.
     */
    public final void refreshItems() {
        boolean total = voiceParams.isOpenTotal();
        // The NoEvent setters change the switch without calling its listener. A normal setter here
        // would run save again from inside save.
        totalItem.setToggleNoEvent(total);
        middleItem.setToggleNoEvent(voiceParams.isMiddleOpen());
        fullMarksItem.setToggleNoEvent(voiceParams.isFullMarksOpen());
        musicItem.setToggleNoEvent(voiceParams.isMusicOpen());

        // Any voice type other than 1 shows the first option, matching the picker's starting index
        // in showVoiceTypeDialog.
        voiceTypeItem.setInfoTextRight(SkipValueHelper.getVoiceTypeOptions().get(0).get(voiceParams.getVoiceType() == 1 ? 1 : 0));
        gapModeItem.setInfoTextRight(TranslatedStrings.getStringById(voiceParams.isTimesGapOpen()
                ? R.string.skip_voice_gap_by_jumps : R.string.skip_voice_gap_by_time));
        gapItem.setInfoTextRight(SkipValueHelper.describeVoiceGap(voiceParams));
        fullMarksRpmItem.setInfoTextRight(voiceParams.getFullMarkRpm() + " " + TranslatedStrings.getStringById(R.string.unit_rpm));
        musicNameItem.setInfoTextRight(SkipValueHelper.stripMp3Extension(voiceParams.getMusicFileName()));

        voiceTypeItem.setVisibility(total ? View.VISIBLE : View.GONE);
        middleItem.setVisibility(total ? View.VISIBLE : View.GONE);
        // A row needs both the broadcast switch and its own parent switch. For example, with
        // broadcast on and middle broadcast off, the gap mode and gap rows are hidden while the
        // middle switch itself stays visible.
        gapModeItem.setVisibility(total && voiceParams.isMiddleOpen() ? View.VISIBLE : View.GONE);
        gapItem.setVisibility(total && voiceParams.isMiddleOpen() ? View.VISIBLE : View.GONE);
        fullMarksItem.setVisibility(total ? View.VISIBLE : View.GONE);
        fullMarksRpmItem.setVisibility(total && voiceParams.isFullMarksOpen() ? View.VISIBLE : View.GONE);
        musicItem.setVisibility(total ? View.VISIBLE : View.GONE);
        musicNameItem.setVisibility(total && voiceParams.isMusicOpen() ? View.VISIBLE : View.GONE);
    }

    /**
     * Stores the settings in the account and uploads them; the skip home follows the answer.
     */
    public final void save() {
        // saveVoiceSetting's result becomes the upload's body, so the stored and uploaded settings
        // come from the same call.
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountSettingRequest.class.getName(),
                new ICAFNetworkAccountSettingRequest(SkipSettingsRepository.saveVoiceSetting(voiceParams)));
        // Redraws right after each change, so visibility follows the switch just changed.
        refreshItems();
    }

    /**
     * Every picker on this page gets the same Cancel and Save texts and the rope primary colour on
     * Save.
     */
    public final WheelPickerDialog createPicker(String title, List<List<String>> data) {
        WheelPickerDialog dialog = new WheelPickerDialog(getContext());
        dialog.setTitleText(title)
                .setLeftText(TranslatedStrings.getStringById(R.string.common_cancel))
                .setRightText(TranslatedStrings.getStringById(R.string.common_save))
                .setRightTextColor(ResourceUtils.getColor(R.color.colorPrimaryRope));
        dialog.setData(data);
        return dialog;
    }

    /**
     * The right button (Save) reports as onCancel, as in the other pickers.
     */
    public final void showPicker(WheelPickerDialog dialog, Runnable onSave) {
        // onConfirm is left empty, so that button leaves voiceParams untouched.
        dialog.setListener(new BaseCommonDialog.ButtonListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                // The edit runs before save, so the upload already includes the new value.
                onSave.run();
                save();
            }
        });
        dialog.showDialog();
    }

    public final void showVoiceTypeDialog() {
        WheelPickerDialog dialog = createPicker(TranslatedStrings.getStringById(R.string.skip_voice_type),
                SkipValueHelper.getVoiceTypeOptions());
        // The picked index itself becomes the voice type, 0 or 1.
        showPicker(dialog, () -> voiceParams.setVoiceType(dialog.getSelectedValues()[0]));
        // The starting index is set after the listener, using the same rule as refreshItems: only
        // 1 selects the second option.
        dialog.setSelectedValues(voiceParams.getVoiceType() == 1 ? 1 : 0);
    }

    public final void showGapModeDialog() {
        List<String> modes = new ArrayList<>();
        modes.add(TranslatedStrings.getStringById(R.string.skip_voice_gap_by_jumps));
        modes.add(TranslatedStrings.getStringById(R.string.skip_voice_gap_by_time));
        List<List<String>> data = new ArrayList<>();
        data.add(modes);
        WheelPickerDialog dialog = createPicker(TranslatedStrings.getStringById(R.string.skip_voice_gap_mode), data);
        showPicker(dialog, () -> {
            // Index 0 is by jumps. The two flags are always written as opposites, so exactly one
            // gap mode is on after a save.
            boolean byJumps = dialog.getSelectedValues()[0] == 0;
            voiceParams.setTimesGapOpen(byJumps ? 1 : 0);
            voiceParams.setDurationGapOpen(byJumps ? 0 : 1);
        });
        // Selects the wheel for the current mode; anything not by jumps starts on the by-time
        // entry.
        dialog.setSelectedValues(voiceParams.isTimesGapOpen() ? 0 : 1);
    }

    /**
     * By jumps: three digits, 50 to 999. By time: minutes and seconds, 20 s to 5 min.
     */
    public final void showGapDialog() {
        // The current mode picks which picker opens. To edit the other kind of gap, the user
        // changes the gap mode first.
        if (voiceParams.isTimesGapOpen()) {
            WheelPickerDialog dialog = createPicker(TranslatedStrings.getStringById(R.string.skip_voice_gap),
                    SkipValueHelper.getJumpCountPickerData());
            showPicker(dialog, () -> {
                int[] selectedValues = dialog.getSelectedValues();
                // The three digit wheels are combined into one count and clamped to the allowed
                // range.
                voiceParams.setTimesGapTimes(SkipValueHelper.getClampedTripleValue(selectedValues[0], selectedValues[1], selectedValues[2]));
            });
            // Splits the stored count back into per-wheel positions so the picker opens on the
            // current value.
            dialog.setSelectedValues(SkipValueHelper.splitHundredsWithPad(voiceParams.getTimesGapTimes()));
        } else {
            WheelPickerDialog dialog = createPicker(TranslatedStrings.getStringById(R.string.skip_voice_gap),
                    SkipValueHelper.getMinuteSecondPickerData());
            showPicker(dialog, () -> {
                int[] selectedValues = dialog.getSelectedValues();
                // Only the first and third wheels are read. They are turned into seconds and
                // clamped to the allowed range.
                voiceParams.setDurationGapSecond(SkipValueHelper.clampSecondsFromMinutes(selectedValues[0], selectedValues[2]));
            });
            // The stored seconds are clamped before splitting, so an out-of-range stored value
            // still lands on a valid wheel position.
            dialog.setSelectedValues(SkipValueHelper.splitSecondsToTime(SkipValueHelper.clampSeconds(voiceParams.getDurationGapSecond())));
        }
    }

    public final void showRpmDialog() {
        WheelPickerDialog dialog = createPicker(TranslatedStrings.getStringById(R.string.skip_voice_full_marks_rpm),
                SkipValueHelper.getRpmPickerData());
        showPicker(dialog, () -> {
            int[] selectedValues = dialog.getSelectedValues();
            // Same three-digit pattern as the jump gap, but clamped as a speed.
            voiceParams.setFullMarkRpm(SkipValueHelper.getClampedSpeedFromDigits(selectedValues[0], selectedValues[1], selectedValues[2]));
        });
        // The picker opens on the current speed, split into digits the same way as the jump count.
        dialog.setSelectedValues(SkipValueHelper.splitHundredsWithPad(voiceParams.getFullMarkRpm()));
    }

    /**
     * The picked track's list tells its type: 0 music, 1 metronome.
     */
    public final void showMusicDialog() {
        BgMusicSelectDialog dialog = new BgMusicSelectDialog(getContext());
        dialog.setTitleText(TranslatedStrings.getStringById(R.string.skip_voice_music_name))
                .setLeftText(TranslatedStrings.getStringById(R.string.common_cancel))
                .setRightText(TranslatedStrings.getStringById(R.string.common_save))
                .setRightTextColor(ResourceUtils.getColor(R.color.colorPrimaryRope));
        // Pre-selects the stored track so the dialog opens on it.
        dialog.saveSelection(voiceParams.getMusicFileName());
        dialog.setListener(new BaseCommonDialog.ButtonListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                String name = dialog.getSelectedTitle();
                // With nothing picked, the settings are not changed and nothing is uploaded.
                if (name == null || name.isEmpty()) {
                    return;
                }
                MusicManager manager = MusicManager.getInstance();
                voiceParams.setMusicFileName(name);
                // A name found in MusicManager's music files is stored as type 0. Any other name
                // is stored as 1.
                voiceParams.setMusicType(manager.containsName(name, manager.getMusicFiles()) ? 0 : 1);
                save();
            }
        });
        dialog.showDialog();
    }
}
