package device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.galvilio.ajidohealth.MainActivity;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.ui.device.ICAFDeviceAddDetailActivity;
import cn.galvilio.ui.device.ICAFDeviceAddTypeActivity;
import cn.galvilio.ui.device.ICAFDeviceDetailActivity;
import cn.galvilio.ui.device.ICAFDeviceFragment;
import cn.galvilio.ui.device.ICAFDeviceGroupSupportActivity;
import cn.galvilio.ui.device.ICAFDeviceScanActivity;
import device.sim.DeviceSimulator;

/** Jobs 27-30: the Device tab, the device types, the add methods and binding by a Bluetooth scan. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {
    static final String MAC = DeviceFlow.newMac();

    @Before
    public void setUp() throws Exception {
        DeviceFlow.signIn();
        DeviceFlow.allowBluetooth();
    }

    static ICAFDeviceFragment deviceTab() {
        MainActivity main = DeviceFlow.open(MainActivity.class);
        main.bottomNav.setSelectedItemId(main.bottomNav.getMenu().getItem(1).getItemId());
        DeviceFlow.idle();
        return (ICAFDeviceFragment) main.fragments.get(1);
    }

    @Test
    public void emptyDeviceTabLeadsToTheDeviceTypes() {
        ICAFDeviceFragment tab = deviceTab();
        assertEquals("only the empty-list row", 1, tab.adapter.getItemCount());
        DeviceFlow.clickRow(tab.recyclerView, 0);

        ICAFDeviceGroupSupportActivity groups = DeviceFlow.next(ICAFDeviceGroupSupportActivity.class);
        assertEquals(5, groups.adapter.getItemCount());
        DeviceFlow.clickRow(groups.recyclerView, 0);
        ICAFDeviceAddTypeActivity addType = DeviceFlow.next(ICAFDeviceAddTypeActivity.class);
        assertEquals(1, addType.categoryData.getType());
    }

    @Test
    public void scaleFoundByBluetoothIsBoundAndListed() {
        DeviceSimulator.getInstance().addDevice(MAC, 1, 2);
        ICAFDeviceFragment tab = deviceTab();
        DeviceFlow.clickRow(tab.recyclerView, 0);
        ICAFDeviceGroupSupportActivity groups = DeviceFlow.next(ICAFDeviceGroupSupportActivity.class);
        DeviceFlow.clickRow(groups.recyclerView, 0);
        ICAFDeviceAddTypeActivity addType = DeviceFlow.next(ICAFDeviceAddTypeActivity.class);
        DeviceFlow.click(addType.bluetoothLayout);

        ICAFDeviceAddDetailActivity guide = DeviceFlow.next(ICAFDeviceAddDetailActivity.class);
        DeviceFlow.click(guide.nextButton);
        ICAFDeviceScanActivity scan = DeviceFlow.next(ICAFDeviceScanActivity.class);
        DeviceFlow.await("the simulated scale in the scan list", () -> scan.devices.size() == 1);
        assertEquals(MAC, scan.devices.get(0).getMac());
        DeviceFlow.clickRow(scan.recyclerView, 1);

        ICAFDeviceDetailActivity detail = DeviceFlow.next(ICAFDeviceDetailActivity.class);
        assertEquals(MAC, detail.device.getMac());
        assertTrue(ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyID().containsKey(detail.device.getDevice_id()));
        DeviceFlow.await("the device row on the Device tab", () -> tab.adapter.getItemCount() == 2);
        assertTrue(DeviceFlow.texts(tab.recyclerView).contains(MAC));
    }
}
