/*
 * Drives device screens against a simulated device to check settings that go out to the device and
 * are read back. Each test begins signed in to a newly registered account. voiceScale builds a
 * scale whose current voice language is missing from its supported list. soundRow and
 * chooseLanguage walk the detail page's sound row and the language page. Other tests edit the
 * colour-screen display order and a light speed chosen on a wheel picker. They then poll the app's
 * settings stores for the saved value.
 */
package device;

import static device.DeviceFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.App.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import app.dialog2.JudgementDialog;
import app.dialog2.WheelPickerDialog;
import app.skip2.SkipSettingsRepository;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.device.entity.ICAFDeviceLightSettingItem;
import cn.galvilio.ui.device.ICAFDeviceColorScaleSettingActivity;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.ui.device.ICAFDeviceBindConfirmActivity;
import cn.galvilio.ui.device.ICAFDeviceDetailActivity;
import cn.galvilio.ui.device.scale_sound.ICAFDeviceScaleSoundGuideActivity;
import cn.galvilio.ui.device.scale_sound.ICAFDeviceScaleSoundLanguageSelectActivity;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.device_scale_sound.ICMDeviceScaleSoundLayout;
import device.sim.DeviceSimulator;

/** Scale voice and language, the colour-screen scale's display settings and the skip rope's light effects. */
@RunWith(RobolectricTestRunner.class)
public class ScaleSettingsTest extends DeviceTest {

    @Before
    public void account() throws Exception {
        // Registered and signed in before every test, so each test binds its devices to an account
        // of its own.
        signIn(register("device"));
    }

    /** A Wi-Fi scale that speaks: it knows Chinese only and speaks English now. */
    static DeviceSimulator.Device voiceScale(String mac) {
        DeviceSimulator.Device scale = DeviceSimulator.getInstance().addDevice(mac, 1, 2);
        scale.functions.add(ICConstant.ICDeviceFunction.ICDeviceFunctionWiFi);
        scale.functions.add(ICConstant.ICDeviceFunction.ICDeviceFunctionVoiceLanguage);
        scale.soundSetting.setSoundBroadcastOn(true);
        // The current language code 1 is not in the supported list set on the next line, which
        // holds only 0. That mismatch is what the first test expects the app to act on.
        scale.soundSetting.setSoundLanguageCode(1);
        scale.soundSetting.setSoundSupportLanguages(new ArrayList<>(Arrays.asList(0)));
        return scale;
    }

    @Test
    public void newScaleIsSetToALanguageItSpeaks() {
        String mac = newMac();
        voiceScale(mac);
        // voiceScale is called twice for the same MAC, once before the scan and once after
        // removal, and each call sets up the same voice settings again.
        ICAFDeviceBindConfirmActivity confirm = confirmFromScan();
        // The scale sleeps while the phone binds it, and wakes when the guide asks to step on it.
        DeviceSimulator.getInstance().removeDevice(mac);
        click(confirm.apSettingButton);
        click(dialog(JudgementDialog.class).rightButton);
        next(ICAFDeviceDetailActivity.class);
        next(ICAFDeviceScaleSoundGuideActivity.class);
        // Re-added only once the guide page is open, so the scale can first report its voice
        // settings at this point of the flow.
        voiceScale(mac);
        // Stepped on again, the scale reports its voice setting as it connects.
        DeviceSimulator.getInstance().disconnect(mac);
        DeviceSimulator.getInstance().connect(mac);

        ICAFDeviceScaleSoundLanguageSelectActivity select = next(ICAFDeviceScaleSoundLanguageSelectActivity.class);
        // Row 0 is expected to be code 0, since the await below checks that the scale now holds
        // code 0.
        clickRow(select.languageList, 0);
        click(select.confirmButton);
        await("the scale to speak Chinese", () -> DeviceSimulator.getInstance().getDevice(mac).soundSetting.getSoundLanguageCode() == 0);
    }

    /** The language chosen from the detail's Sound language row, then the close entry, then a language again, show on that row. */
    @Test
    public void languageChosenOnTheDetailShowsThere() throws Exception {
        String mac = newMac();
        voiceScale(mac);
        ICAFDeviceDetailActivity detail = WifiScaleTest.openDetail(bindElsewhere(token, mac, 3));
        // Before any change, the row shows the name mapped from code 1, the scale's starting
        // language.
        assertEquals(ICAFCommonlyCenter.getInstance().getMapScaleSoundCodeLanguage().get(1), soundRow(detail).valueView.getText().toString());

        chooseLanguage(detail, 0);
        await("the scale to speak Chinese", () -> DeviceSimulator.getInstance().getDevice(mac).soundSetting.getSoundLanguageCode() == 0);
        // Each wait on the simulator comes before the row check, so the row is read after the
        // scale has taken the new setting.
        assertEquals(ICAFCommonlyCenter.getInstance().getMapScaleSoundCodeLanguage().get(0), soundRow(detail).valueView.getText().toString());
        chooseLanguage(detail, -1);
        await("the scale to be silent", () -> !DeviceSimulator.getInstance().getDevice(mac).soundSetting.isSoundBroadcastOn());
        assertEquals(TranslatedStrings.getStringById(R.string.frame_device_detail_sound_language_close),
                soundRow(detail).valueView.getText().toString());
        // a language chosen after the close entry turns the voice on again
        chooseLanguage(detail, 0);
        await("the scale to speak again", () -> DeviceSimulator.getInstance().getDevice(mac).soundSetting.isSoundBroadcastOn());
        assertEquals(ICAFCommonlyCenter.getInstance().getMapScaleSoundCodeLanguage().get(0), soundRow(detail).valueView.getText().toString());
    }

    static ICMDeviceScaleSoundLayout soundRow(ICAFDeviceDetailActivity detail) {
        // The row exists only once the list has been laid out, so every poll lays out the root
        // view before looking for it.
        await("the sound row", () -> {
            layout(detail.recyclerView.getRootView());
            return first(detail.recyclerView, ICMDeviceScaleSoundLayout.class) != null;
        });
        return first(detail.recyclerView, ICMDeviceScaleSoundLayout.class);
    }

    /** The row opens the language choice; the language of that code (-1 the close entry, last) is confirmed. */
    static void chooseLanguage(ICAFDeviceDetailActivity detail, int code) {
        click(soundRow(detail));
        ICAFDeviceScaleSoundLanguageSelectActivity select = next(ICAFDeviceScaleSoundLanguageSelectActivity.class);
        // Finds the index of the entry whose code matches, not a fixed position. If no entry
        // matches, no row is clicked, but Confirm is still pressed.
        for (int i = 0; i < select.languageInfos.size(); i++) {
            if (select.languageInfos.get(i).getCode() == code) {
                clickRow(select.languageList, i);
                break;
            }
        }
        click(select.confirmButton);
        // Called after Confirm, so callers can go on to use the detail page, as the next soundRow
        // call does.
        closeFinished();
    }

    @Test
    public void indexIsTakenOffTheColourScreen() {
        ICAFDeviceColorScaleSettingActivity page = open(ICAFDeviceColorScaleSettingActivity.class);
        int shown = page.showList.size();
        int moved = page.showList.get(0).getId();
        layout(page.showRecycler.getRootView());
        // The holder at position 0 exists only after the layout above. Its add-or-remove icon
        // moves the first shown index to the hidden list.
        click(page.showRecycler.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.iv_scale_weight_index_custom_add_or_remove));
        assertEquals(shown - 1, page.showList.size());
        // The moved index becomes the first entry of the hidden list.
        assertEquals(moved, page.hideList.get(0).getId());
        // left by the title bar's back arrow, which saves as the system back does
        click(page.findViewById(R.id.iv_back));
        back();

        await("the saved display order", () -> !ICAFCommonlyCenter.getInstance().getColorScaleBodyIndexSortSetting().contains(moved));
        // The saved order loses exactly the one removed index. For example, 8 shown indexes would
        // give a saved list of 7.
        assertEquals(shown - 1, ICAFCommonlyCenter.getInstance().getColorScaleBodyIndexSortSetting().size());
    }

    @Test
    public void blueLightComesOnAtANewSpeed() {
        ICAFDeviceDetailActivity detail = bindByScan(newMac(), 3, 2);
        int blue = -1;
        // There is no break, so if several rows have id 2004, the last one is kept.
        for (int i = 0; i < detail.deviceDataList.size(); i++) {
            if (detail.deviceDataList.get(i).getId() == 2004) {
                blue = i;
            }
        }
        // Also fails when the match is row 0, so the row has to come after at least one other row.
        assertTrue("the light rows are shown", blue > 0);
        // Wheels 1, 5, 0 make 150, which is rejected, and the error toast is awaited before the
        // second try.
        saveSpeed(detail, blue, 1, 5, 0);
        awaitToast(TranslatedStrings.getStringById(R.string.frame_device_light_effects_rpm_error));
        saveSpeed(detail, blue, 1, 3, 0);
        // The light effect is polled only after the detail page is left, and is not read at once.
        detail.onBackPressed();
        back();

        String mac = detail.device.getMac();
        await("the saved light effect", () -> SkipSettingsRepository.getLightEffect(mac) != null
                && ((ICAFDeviceLightSettingItem) SkipSettingsRepository.getLightEffect(mac).getDatas().get(0)).getRpm() == 130);
    }

    /** Turns the wheels of a light row's speed picker and saves; 150 is too near the green light's 160. */
    static void saveSpeed(ICAFDeviceDetailActivity detail, int row, int... digits) {
        clickRow(detail.recyclerView, row);
        WheelPickerDialog picker = dialog(WheelPickerDialog.class);
        // Sets one value per wheel, in wheel order, then confirms with the right button.
        picker.setSelectedValues(digits);
        click(picker.rightButton);
    }
}
