/*
 * Drives the Device tab and the add-device pages of a freshly started app, signed in as a newly
 * registered account. Each test follows the pages that every tap starts, using next, and asserts
 * on their adapters and fields. One test puts a simulated scale in Bluetooth reach and follows it
 * from the scan list to its detail page, then back onto the tab. Another test checks that a
 * permission hint rebuilt by recreation still reaches the callback given to show.
 */
package device;

import static device.DeviceFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.App.*;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ajidohealth.MainActivity;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.ui.device.ICAFDeviceAddDetailActivity;
import cn.galvilio.ui.device.ICAFDeviceAddTypeActivity;
import cn.galvilio.ui.device.ICAFDeviceDetailActivity;
import cn.galvilio.ui.device.ICAFDeviceFragment;
import cn.galvilio.ui.device.ICAFDeviceGroupSupportActivity;
import cn.galvilio.ui.device.ICAFDeviceScanActivity;
import cn.galvilio.ui.utils.permission.CommPermissionHintActivity;
import device.sim.DeviceSimulator;

/** The Device tab, the device types, the add methods and binding by a Bluetooth scan. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest extends DeviceTest {

    @Before
    public void account() throws Exception {
        signIn(register("device"));
    }

    /**
     * Selects the second bottom-navigation item and returns the main page's fragment at index 1,
     * so it relies on that item and that index both being the Device tab.
     */
    static ICAFDeviceFragment deviceTab() {
        MainActivity main = open(MainActivity.class);
        awaitRequests(); // the new account's devices in place of those of the test before
        main.bottomNav.setSelectedItemId(main.bottomNav.getMenu().getItem(1).getItemId());
        idle();
        return (ICAFDeviceFragment) main.fragments.get(1);
    }

    /** A permission hint recreated on the way (e.g. on rotation) still hands its confirm on to the request. */
    @Test
    public void aRecreatedPermissionHintStillConfirms() {
        List<CommPermissionHintActivity> confirmed = new ArrayList<>();
        // The hint is prepared from a plain activity and shown with a callback that records each
        // confirm. The activity built on the next line is a separate instance that is then
        // recreated, so the assertion only holds if the confirm reaches the callback through that
        // new instance.
        CommPermissionHintActivity.prepare(Robolectric.setupActivity(Activity.class)).setTitle("Bluetooth").show(confirmed::add);
        CommPermissionHintActivity hint = Robolectric.buildActivity(CommPermissionHintActivity.class).setup().recreate().get();
        click(hint.findViewById(R.id.btn_okey));
        assertEquals(1, confirmed.size());
    }

    @Test
    public void emptyDeviceTabLeadsToTheDeviceTypes() {
        ICAFDeviceFragment tab = deviceTab();
        assertEquals("only the empty-list row", 1, tab.adapter.getItemCount());
        clickRow(tab.recyclerView, 0);

        ICAFDeviceGroupSupportActivity groups = next(ICAFDeviceGroupSupportActivity.class);
        // Five group rows are expected, and the first row leads to the category whose type is 1.
        assertEquals(5, groups.adapter.getItemCount());
        clickRow(groups.recyclerView, 0);
        ICAFDeviceAddTypeActivity addType = next(ICAFDeviceAddTypeActivity.class);
        assertEquals(1, addType.categoryData.getType());
    }

    @Test
    public void scaleFoundByBluetoothIsBoundAndListed() {
        // DeviceFlow's counter yields a MAC not used before in this run; for example, the first
        // call gives C8:47:80:00:01:01.
        String mac = newMac();
        DeviceSimulator.getInstance().addDevice(mac, 1, 2);
        ICAFDeviceFragment tab = deviceTab();
        clickRow(tab.recyclerView, 0);
        clickRow(next(ICAFDeviceGroupSupportActivity.class).recyclerView, 0);
        click(next(ICAFDeviceAddTypeActivity.class).bluetoothLayout);

        click(next(ICAFDeviceAddDetailActivity.class).nextButton);
        ICAFDeviceScanActivity scan = next(ICAFDeviceScanActivity.class);
        await("the simulated scale in the scan list", () -> scan.devices.size() == 1);
        assertEquals(mac, scan.devices.get(0).getMac());
        // Row 0 is not a device row, so the one scale found sits at row 1.
        clickRow(scan.recyclerView, 1);

        ICAFDeviceDetailActivity detail = next(ICAFDeviceDetailActivity.class);
        assertEquals(mac, detail.device.getMac());
        assertTrue(ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyID().containsKey(detail.device.getDevice_id()));
        // The empty tab had one row, so a count of two means the bound scale now has a row of its
        // own.
        await("the device row on the Device tab", () -> tab.adapter.getItemCount() == 2);
        assertTrue(shown(tab.recyclerView).contains(mac));
    }
}
