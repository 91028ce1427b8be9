/*
 * Drives the Bluetooth bridge the way pages do. Each request is posted on the event bus under its
 * own class name, and the queued work is then run through. The test waits for the answer posted
 * under a response name. A simulated device is first put in reach with bluetoothOn and then added,
 * and only then does the simulator feed readings, whose converted values come back inside response
 * objects. The helpers connect, add and answer wrap this sequence, and each test uses its own
 * address.
 */
package bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.App.bluetoothOn;
import static testsupport.App.idle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.api.DeviceApi;
import app.core.UnitUtils;
import app.event.EventBus;
import app.model.KitchenScaleData;
import app.model.SkipData;
import app.model.WeightData;
import bridge.BluetoothCenter;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothAddDevicesRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothDevicesUpgradeRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothKitchenUnitRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothRemoveDevicesRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothScaleUnitRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothScanDeviceRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothSkipStartOrStopRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothStopScanDeviceRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothSyncUserInfoRequest;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothConnectStatusResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothDevicesUpgradeResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothKitchenDataResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothKitchenUnitResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothScanDeviceResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothSkipDataResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightDataMeasureResponse;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import device.sim.DeviceSimulator;
import testsupport.App;
import testsupport.Backend;

/** BluetoothCenter: the pages' Bluetooth requests reach the devices and their answers come back on the bus. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothCenterTest {
    /**
     * Address of the body scale that the first test scans, adds and removes again.
     */
    static final String MAC = "C8:47:8C:00:00:61";
    /** The SDK keeps the devices it was asked for; each test adds its own. */
    static final String OTHER = "C8:47:8C:00:00:62";
    static final String KITCHEN = "C8:47:8C:00:00:63";
    static final String ROPE = "C8:47:8C:00:00:64";

    /**
     * JUnit runs this after every test, whether it passed or failed, so the shared teardown is
     * never skipped.
     */
    @After
    public void tearDown() {
        App.tearDown();
    }

    static void post(Object request) {
        // The bus key is the request's fully qualified class name, the same key the tests expect
        // the bridge to act on. idle() then runs whatever the post queued, so the caller sees its
        // effects as soon as post returns.
        EventBus.getInstance().post(request.getClass().getName(), request);
        idle();
    }

    /** The device in reach and added, as a measuring page adds its bound device. */
    static void connect(String mac, int type, int subType) {
        bluetoothOn(mac, type, subType);
        add(mac);
    }

    static void add(String mac) {
        // The add request is posted as the action handed to the wait, and the connect-status
        // answer it yields is unwrapped. Any state other than connected fails the test at once, so
        // a caller of connect or add can rely on a live connection afterwards.
        ICAFBluetoothConnectStatusResponse state = (ICAFBluetoothConnectStatusResponse) Backend.await(
                ICAFBluetoothConnectStatusResponse.class.getName(),
                () -> post(new ICAFBluetoothAddDevicesRequest(Collections.singletonList(mac)))).data;
        assertEquals(ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected, state.getIcDeviceConnectState());
    }

    static Object answer(Class<?> request, Runnable action) {
        // DeviceApi derives the response name from the request's class name, so callers pass the
        // request class instead of spelling out the response name.
        return Backend.await(DeviceApi.getInstance().toResponseName(request.getName()), action).data;
    }

    @Test
    public void aScannedScaleIsAddedAndReportsTheUsersBodyComposition() {
        // Type 1 with sub type 2 is put in reach here, and the scan answer must report both values
        // back unchanged.
        bluetoothOn(MAC, 1, 2);
        ICAFDevice found = ((ICAFBluetoothScanDeviceResponse) answer(ICAFBluetoothScanDeviceRequest.class,
                () -> post(new ICAFBluetoothScanDeviceRequest()))).getDevice();
        // The scan is stopped once one device has been returned. The add below works on the
        // address alone.
        post(new ICAFBluetoothStopScanDeviceRequest());
        assertEquals(MAC, found.getMac());
        assertEquals(1, found.getDevice_type());
        assertEquals(2, found.getDevice_sub_type());

        add(MAC);
        // The connection is checked with the lower-case form of the address.
        assertTrue(BluetoothCenter.getInstance().isDeviceConnected(MAC.toLowerCase()));

        ICAFUser user = new ICAFUser();
        user.setUid(7);
        user.setSex(1);
        user.setHeight(175);
        user.setBirthday("1990-01-01");
        post(new ICAFBluetoothSyncUserInfoRequest(user));
        WeightData weight = ((ICAFBluetoothWeightDataMeasureResponse) Backend.await(
                ICAFBluetoothWeightDataMeasureResponse.class.getName(),
                () -> DeviceSimulator.getInstance().feedWeight(MAC, 70.5, true, 500.0)).data).getIcWeightData();
        assertEquals(70.5, weight.weightKg, 0.01);
        // With the synced height of 175 cm, 70.5 kg gives 70.5 / 1.75² = 70.5 / 3.0625 ≈ 23.02,
        // which is inside the 0.05 tolerance. Body fat is only bounded to between 5 and 40
        // percent.
        assertEquals(23.0, weight.bmi, 0.05);
        assertTrue(weight.bodyFatPercent > 5 && weight.bodyFatPercent < 40);

        post(new ICAFBluetoothScaleUnitRequest(2));
        // The unit request has to reach the device itself: the check reads the simulator's stored
        // unit rather than any answer.
        assertEquals(ICConstant.ICWeightUnit.ICWeightUnitLb, DeviceSimulator.getInstance().getDevice(MAC).weightUnit);

        post(new ICAFBluetoothRemoveDevicesRequest(Collections.singletonList(MAC)));
        // Removal is checked with the address as given, in upper case.
        assertFalse(BluetoothCenter.getInstance().isDeviceConnected(MAC));
    }

    @Test
    public void anUpgradeWithoutAFirmwareFileFails() {
        connect(OTHER, 1, 2);
        // A path with no file behind it must be refused with the invalid-file status.
        ICAFBluetoothDevicesUpgradeResponse upgrade = (ICAFBluetoothDevicesUpgradeResponse) Backend.await(
                ICAFBluetoothDevicesUpgradeResponse.class.getName(),
                () -> post(new ICAFBluetoothDevicesUpgradeRequest(OTHER, "/no/such/firmware.bin"))).data;
        assertEquals(ICConstant.ICUpgradeStatus.ICUpgradeStatusFailFileInvalid, upgrade.getIcUpgradeStatus());
        // The simulated device still reports firmware 1.0.0, so the failed upgrade changed nothing
        // on it.
        assertEquals("1.0.0", DeviceSimulator.getInstance().getDevice(OTHER).firmwareVersion);
    }

    @Test
    public void theKitchenScaleTakesTheUnitAndWeighsInIt() {
        connect(KITCHEN, 1, 3);
        // The unit is sent as the code UnitUtils gives for ounces, and the answer must name ounces
        // again.
        ICAFBluetoothKitchenUnitResponse unit = (ICAFBluetoothKitchenUnitResponse) answer(ICAFBluetoothKitchenUnitRequest.class,
                () -> post(new ICAFBluetoothKitchenUnitRequest(UnitUtils.brineFenUnitCode(ICConstant.ICBrineFenUnit.ICBrineFenUnitOz))));
        assertEquals(ICConstant.ICBrineFenUnit.ICBrineFenUnitOz, unit.getBrineFenUnit());
        KitchenScaleData grams = ((ICAFBluetoothKitchenDataResponse) Backend.await(ICAFBluetoothKitchenDataResponse.class.getName(),
                () -> DeviceSimulator.getInstance().feedKitchen(KITCHEN, 150, unit.getBrineFenUnit(), true)).data).getIcKitchenData();
        assertEquals(150.0, grams.valueG, 0.01);
        assertEquals(5.29, grams.valueOz, 0.01);
    }

    @Test
    public void aSkipStartedInCountModeReportsItsJumps() {
        connect(ROPE, 3, 1);
        // Starts the rope in count mode, passing the mode as its enum ordinal together with the
        // value 100.
        post(new ICAFBluetoothSkipStartOrStopRequest(true, ROPE, ICConstant.ICSkipMode.ICSkipModeCount.ordinal(), 100));
        SkipData jumps = ((ICAFBluetoothSkipDataResponse) Backend.await(ICAFBluetoothSkipDataResponse.class.getName(),
                () -> DeviceSimulator.getInstance().feedSkip(ROPE, 100, 60, true)).data).getIcSkipData();
        // The mode comes back as the enum constant, not as the ordinal that was sent.
        assertEquals(ICConstant.ICSkipMode.ICSkipModeCount, jumps.mode);
        assertEquals(100, jumps.skipCount);
        assertEquals(100, jumps.avgFreq);
    }
}
