package device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dialog2.EditDialog;
import app.dialog2.JudgementDialog;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.ui.device.ICAFDeviceDetailActivity;
import cn.galvilio.ui.device.measure.ICAFDeviceManagerActivity;
import cn.galvilio.ui.setting.ICAFConnectHelpActivity;
import app.skip2.SkipSettingsRepository;

/** Jobs 34-36 and 44: device details and rename, unbind, the active device per type, connection help. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailTest {

    @Before
    public void setUp() throws Exception {
        DeviceFlow.signIn();
        DeviceFlow.allowBluetooth();
    }

    @Test
    public void scaleIsRenamedOnItsDetailPage() {
        String mac = DeviceFlow.newMac();
        ICAFDeviceDetailActivity detail = DeviceFlow.bindByScan(mac, 1, 2);
        DeviceFlow.layout(detail.recyclerView);
        assertTrue(DeviceFlow.texts(detail.recyclerView).contains(mac));
        DeviceFlow.clickRow(detail.recyclerView, 1);
        EditDialog dialog = DeviceFlow.dialog(EditDialog.class);
        dialog.getInputLayoutView().getEditText().setText("Bathroom");
        DeviceFlow.click(dialog.rightButton);

        DeviceFlow.await("the new name", () -> "Bathroom".equals(detail.bindInfo.getRemark()));
        DeviceFlow.layout(detail.recyclerView);
        assertTrue(DeviceFlow.texts(detail.recyclerView).contains("Bathroom"));
    }

    @Test
    public void unboundScaleLeavesTheAccount() {
        ICAFDeviceDetailActivity detail = DeviceFlow.bindByScan(DeviceFlow.newMac(), 1, 1);
        String id = detail.device.getDevice_id();
        detail.showDeleteDialog();
        DeviceFlow.click(DeviceFlow.dialog(JudgementDialog.class).rightButton);

        DeviceFlow.await("the detail page to close", detail::isFinishing);
        assertFalse(ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyID().containsKey(id));
    }

    @Test
    public void secondRopeIsMadeTheActiveOne() {
        ICAFDeviceDetailActivity first = DeviceFlow.bindByScan(DeviceFlow.newMac(), 3, 1);
        DeviceFlow.bindByScan(DeviceFlow.newMac(), 3, 1);
        String firstId = first.device.getDevice_id();
        DeviceFlow.await("the first rope to be active", () -> SkipSettingsRepository.isActiveDevice(firstId));

        ICAFDeviceManagerActivity manager = DeviceFlow.open(ICAFDeviceManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ICAFDeviceManagerActivity.class).putExtra("PAGE_TRANSPORT_DEVICE_TYPE", 3));
        DeviceFlow.await("both ropes listed", () -> manager.adapter != null && manager.adapter.getItemCount() == 3,
                () -> manager.deviceList.size() + " rows, binds " + ICAFCommonlyCenter.getInstance().getListBind().size()
                        + " devices " + ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyID().keySet());
        int second = manager.deviceList.get(0).getDevice().getDevice_id().equals(firstId) ? 1 : 0;
        String secondId = manager.deviceList.get(second).getDevice().getDevice_id();
        DeviceFlow.layout(manager.recyclerView);
        DeviceFlow.click(manager.recyclerView.findViewHolderForAdapterPosition(second).itemView.findViewById(cn.ajido.ajidohealth.R.id.iv_icon));
        DeviceFlow.click(DeviceFlow.dialog(JudgementDialog.class).rightButton);

        DeviceFlow.await("the second rope to be active", () -> SkipSettingsRepository.isActiveDevice(secondId));
    }

    @Test
    public void connectionHelpListsTheTips() {
        ICAFConnectHelpActivity help = DeviceFlow.open(ICAFConnectHelpActivity.class);
        assertEquals("a picture and five tips", 6, help.adapter.getItemCount());
    }
}
