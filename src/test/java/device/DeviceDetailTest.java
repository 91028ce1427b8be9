/*
 * Covers the device detail page and its neighbours: rename, unbind, a colour scale's battery row,
 * the weight-only switch of voice scales, the active skipping rope among two, and the connection
 * help list. Devices are bound either by a simulated Bluetooth scan through DeviceFlow.bindByScan
 * or directly against the test backend, and then opened with openBoundDetail. Because RecyclerView
 * only creates rows when it is laid out, tests call layout before they read or tap rows. Saved
 * state is checked through ICAFCommonlyCenter's device maps, the bind info's remark and
 * SkipSettingsRepository.
 */
package device;

import static device.DeviceFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static testsupport.App.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import app.dialog2.EditDialog;
import app.dialog2.JudgementDialog;
import app.skip2.SkipSettingsRepository;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.DeviceUtils;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.ui.device.ICAFDeviceDetailActivity;
import cn.galvilio.ui.device.measure.ICAFDeviceManagerActivity;
import cn.galvilio.ui.setting.ICAFConnectHelpActivity;
import cn.galvilio.uikit.ICMSwitchButton;
import device.callback.DeviceManager;
import device.sim.DeviceSimulator;

/** Device details and rename, unbind, the active device per type, connection help. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailTest extends DeviceTest {

    @Before
    public void account() throws Exception {
        signIn(register("device"));
    }

    @Test
    public void scaleIsRenamedOnItsDetailPage() {
        String mac = newMac();
        ICAFDeviceDetailActivity detail = bindByScan(mac, 1, 2);
        // Lays the view tree out so the list's rows exist before their text is read.
        layout(detail.recyclerView.getRootView());
        assertTrue(shown(detail.recyclerView).contains(mac));
        rename(detail, "Bathroom");
        layout(detail.recyclerView.getRootView());
        assertTrue(shown(detail.recyclerView).contains("Bathroom"));
    }

    /** Renames the device through its name row and the edit dialog, and waits for the saved name. */
    private static void rename(ICAFDeviceDetailActivity detail, String name) {
        // Row 1 is the name row; tapping it opens the edit dialog.
        clickRow(detail.recyclerView, 1);
        EditDialog dialog = dialog(EditDialog.class);
        dialog.getInputLayoutView().getEditText().setText(name);
        click(dialog.rightButton);
        // The rename is saved as the bind info's remark, so the test waits for that value to
        // change instead of for the dialog to close.
        await("the new name", () -> name.equals(detail.bindInfo.getRemark()));
    }

    /** A colour-screen scale that reported its battery: after a rename draws the list again, only the battery row shows the sync time and battery image. */
    @Test
    public void onlyTheBatteryRowShowsItsSyncTime() throws Exception {
        String mac = newMac();
        // Binds the scale against the backend with an ext property list, so it is treated as a
        // colour-screen scale and not bound by a scan.
        JSONObject bound = call("/api/device/bind", token, "{\"mac\":\"" + mac + "\",\"name\":\"Colour Scale\",\"device_type\":1,"
                + "\"device_sub_type\":2,\"communication\":1,\"ext\":\"{\\\"property\\\":[3]}\"}");
        DeviceSimulator.Device scale = DeviceSimulator.getInstance().addDevice(mac, 1, 2);
        // Sends the simulated scale's report, with value 80, through the device manager's delegate
        // before the page opens, so there is a report and a sync time to show.
        DeviceManager.getInstance().notifyDelegate(d -> d.onDeviceData(scale.handle, 80));
        ICAFDeviceDetailActivity detail = openBoundDetail(bound);
        layout(detail.recyclerView.getRootView());
        rename(detail, "Hall");

        layout(detail.recyclerView.getRootView());
        for (int i = 0; i < detail.recyclerView.getChildCount(); i++) {
            View row = detail.recyclerView.getChildAt(i);
            View syncTime = row.findViewById(R.id.tv_info_bottom);
            // getChildAdapterPosition maps each laid-out row back to its adapter item, so the
            // row's id is read from the data and not from the view order.
            int id = detail.adapter.getItem(detail.recyclerView.getChildAdapterPosition(row)).getId();
            // Only rows that have a sync-time view are checked; the sync time must be visible
            // exactly when the row id is 2007.
            if (syncTime != null) {
                assertEquals("row " + id, id == 2007, syncTime.isShown());
                if (id == 2007) { // synced now, so this year, not 1970
                    assertTrue(((TextView) syncTime).getText().toString().contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
                }
                // The right-hand image follows the same rule as the sync time: it is visible on
                // row 2007 only.
                assertEquals("row " + id, id == 2007, row.findViewById(R.id.iv_right).isShown());
            }
        }
    }

    @Test
    public void unboundScaleLeavesTheAccount() {
        ICAFDeviceDetailActivity detail = bindByScan(newMac(), 1, 1);
        String id = detail.device.getDevice_id();
        // Opens the delete confirmation directly instead of through a row, and the judgement
        // dialog's right button confirms it.
        detail.showDeleteDialog();
        click(dialog(JudgementDialog.class).rightButton);

        await("the detail page to close", detail::isFinishing);
        // After the unbind, the centre's id map must no longer hold the device.
        assertFalse(ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyID().containsKey(id));
    }

    @Test
    public void secondRopeIsMadeTheActiveOne() {
        // Type 3, subtype 1 binds a skipping rope, and the first rope bound is expected to become
        // active on its own.
        String firstId = bindByScan(newMac(), 3, 1).device.getDevice_id();
        await("the first rope to be active", () -> SkipSettingsRepository.isActiveDevice(firstId));
        awaitRequests(); // its upload is in before the second bind
        bindByScan(newMac(), 3, 1);
        awaitRequests();
        // Binding a second rope must not move the active mark away from the first.
        assertTrue("the first rope stays active", SkipSettingsRepository.isActiveDevice(firstId));

        ICAFDeviceManagerActivity manager = open(ICAFDeviceManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ICAFDeviceManagerActivity.class).putExtra("PAGE_TRANSPORT_DEVICE_TYPE", 3));
        await("both ropes listed", () -> manager.adapter != null && manager.adapter.getItemCount() == 3);
        // The list order is not fixed, so the second rope is whichever index does not hold the
        // first rope's id. That index is also used as the adapter position.
        int second = manager.deviceList.get(0).getDevice().getDevice_id().equals(firstId) ? 1 : 0;
        String secondId = manager.deviceList.get(second).getDevice().getDevice_id();
        layout(manager.recyclerView.getRootView());
        // Tapping the row's icon asks for confirmation, and the right button makes that rope the
        // active one.
        click(manager.recyclerView.findViewHolderForAdapterPosition(second).itemView.findViewById(R.id.iv_icon));
        click(dialog(JudgementDialog.class).rightButton);

        await("the second rope to be active", () -> SkipSettingsRepository.isActiveDevice(secondId));
    }

    /** A Bluetooth voice scale, opened after a Wi-Fi scale this account owns, has no owner to offer the weight-only switch to. */
    @Test
    public void bluetoothScaleAfterAnOwnedWifiScaleHasNoWeightOnlySwitch() throws Exception {
        WifiScaleTest.openDetail(bindElsewhere(token, newMac(), 3));
        ICAFDeviceDetailActivity detail = openBoundDetail(bindVoiceScale(newMac(), 1));
        // No item with id 2013 may be in the page's data list.
        assertTrue(detail.deviceDataList.stream().noneMatch(d -> d.getId() == 2013));
    }

    /** A Wi-Fi voice scale this account owns: the device its weight-only switch update brings back is kept under its MAC, as under its id. */
    @Test
    public void weightOnlySwitchUpdatesTheDeviceKeptByMac() throws Exception {
        String mac = newMac();
        JSONObject bound = bindVoiceScale(mac, 3);
        // Takes the scale over with type 0 before the page opens, so this account is its owner.
        call("/api/device/v3/scanBind", token, "{\"device_id\":\"" + bound.getJSONObject("devices").getString("device_id") + "\",\"type\":0}");
        ICAFDeviceDetailActivity detail = openBoundDetail(bound);
        // The switch only appears once the data has loaded, so the list is laid out again on each
        // tick until a switch is found.
        awaitTicking("the weight-only switch", () -> {
            layout(detail.recyclerView.getRootView());
            return first(detail.recyclerView, ICMSwitchButton.class) != null;
        });
        click(first(detail.recyclerView, ICMSwitchButton.class));
        click(dialog(JudgementDialog.class).rightButton);
        awaitRequests();
        ICAFDevice updated = ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyID().get(detail.device.getDevice_id());
        assertNotNull(updated);
        // assertSame checks identity: the MAC map must hold the very object that the id map holds
        // after the update.
        assertSame(updated, ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyMac().get(mac));
    }

    /** Binds a scale with the voice-language function to this account through the replacement. */
    private JSONObject bindVoiceScale(String mac, int communication) throws Exception {
        // ext is a JSON string inside the JSON body, so its quotes are escaped twice; its
        // functions list holds the voice-language function.
        return call("/api/device/bind", token, "{\"mac\":\"" + mac + "\",\"device_type\":1,\"device_sub_type\":2,"
                + "\"communication\":" + communication + ",\"ext\":\"{\\\"functions\\\":[" + DeviceUtils.voiceLanguageFunction + "]}\"}");
    }

    @Test
    public void connectionHelpListsTheTips() {
        ICAFConnectHelpActivity help = open(ICAFConnectHelpActivity.class);
        // Six items are expected: one picture and five tips.
        assertEquals("a picture and five tips", 6, help.adapter.getItemCount());
    }
}
