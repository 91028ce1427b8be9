package device;

import static org.robolectric.Shadows.shadowOf;
import static testsupport.App.*;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSONObject;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import app.core.PrefsHelper;
import app.devicelist.DeviceViews;
import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.ui.device.ICAFDeviceAddDetailActivity;
import cn.galvilio.ui.device.ICAFDeviceBindConfirmActivity;
import cn.galvilio.ui.device.ICAFDeviceDetailActivity;
import cn.galvilio.ui.device.ICAFDeviceScanActivity;
import device.sim.DeviceSimulator;
import renleto.RenleToUserManager;
import testsupport.Backend;

/** What only the device screens need: a new start of the app, scales bound elsewhere, binding by a scan. */
final class DeviceFlow {
    static int macs;

    private DeviceFlow() {
    }

    /**
     * Each test is a new start of the app, as in a new process: the singletons that keep the
     * signed-in account, its devices and users begin again from this run's (empty) storage; the
     * replacement runs and Bluetooth (and the camera) may be used.
     */
    static void newStart() throws Exception {
        Field center = ICAFCommonlyCenter.class.getDeclaredField("instance");
        center.setAccessible(true);
        center.set(null, null);
        PrefsHelper.instance = null;
        RenleToUserManager.instance = null;
        startBackend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        bluetoothOn(null, 0, 0);
    }

    /** A MAC no device in this run has had yet. */
    static String newMac() {
        return String.format("C8:47:80:%02X:%02X:01", ++macs / 256, macs % 256);
    }

    /** The maker publishes firmware for a model (the replacement's debug "firmware"). */
    static void publishFirmware(String model, String version, byte[] file) throws Exception {
        JSONObject answer = Backend.call("/debug/firmware", null,
                Map.of("model", model, "firmware_ver", version, "hardware_ver", "1.0", "name", model), file);
        if (!"0".equals(answer.getString("code"))) {
            throw new AssertionError("firmware: " + answer);
        }
    }

    /** Opens the detail page of a device bound through the replacement, as the device list hands it over. */
    static ICAFDeviceDetailActivity openBoundDetail(JSONObject bound) {
        return open(ICAFDeviceDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), ICAFDeviceDetailActivity.class)
                .putExtra("PAGE_TRANSPORT_ICAF_DEVICE", (ICAFDevice) ICAFJson.toJavaObject(bound.getJSONObject("devices").toJSONString(), ICAFDevice.class))
                .putExtra("PAGE_TRANSPORT_ICAF_BIND", (ICAFBindInfo) ICAFJson.toJavaObject(bound.getJSONObject("bind_device").toJSONString(), ICAFBindInfo.class)));
    }

    /** The phone of the account with that token binds a scale and takes it over as its owner. */
    static JSONObject bindElsewhere(String token, String mac, int communication) throws Exception {
        JSONObject bound = call("/api/device/bind", token, "{\"mac\":\"" + mac + "\",\"name\":\"Body Scale\",\"device_type\":1,"
                + "\"device_sub_type\":2,\"communication\":" + communication + "}");
        call("/api/device/v3/scanBind", token, "{\"device_id\":\"" + bound.getJSONObject("devices").getString("device_id")
                + "\",\"type\":0,\"is_reset\":1}");
        return bound;
    }

    /**
     * Puts a simulated device in reach and binds it from the scan page of its category, as the
     * add-device guide leads there; returns the detail page the bind opens.
     */
    static ICAFDeviceDetailActivity bindByScan(String mac, int type, int subType) {
        DeviceSimulator.getInstance().addDevice(mac, type, subType);
        ICAFDeviceScanActivity scan = openScan(type, subType);
        await(mac + " in the scan list", () -> scan.items.stream().anyMatch(i -> i instanceof ICAFDevice && mac.equals(((ICAFDevice) i).getMac())));
        for (int i = 0; i < scan.items.size(); i++) {
            if (scan.items.get(i) instanceof ICAFDevice && mac.equals(((ICAFDevice) scan.items.get(i)).getMac())) {
                clickRow(scan.recyclerView, i);
                break;
            }
        }
        return next(ICAFDeviceDetailActivity.class);
    }

    /** The add-device guide of the category, then its scan page, with a device in the list. */
    static ICAFDeviceScanActivity openScan(int type, int subType) {
        ICAFDeviceAddDetailActivity guide = open(ICAFDeviceAddDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ICAFDeviceAddDetailActivity.class)
                        .putExtra("PAGE_TRANSPORT_DEVICE_CATEGORY_DATA", DeviceViews.getCategoryForType(type, subType)));
        click(guide.nextButton);
        ICAFDeviceScanActivity scan = next(ICAFDeviceScanActivity.class);
        await("a device in the scan list", () -> !scan.devices.isEmpty());
        return scan;
    }

    /** Taps the Wi-Fi scale the scan found: the scan page hands it to the confirm page and closes. */
    static ICAFDeviceBindConfirmActivity confirmFromScan() {
        clickRow(openScan(1, 2).recyclerView, 1);
        dropFinished();
        return next(ICAFDeviceBindConfirmActivity.class);
    }

    /** Android destroys the screens that finished; they stop listening to the app's events. */
    static void dropFinished() {
        screens.removeIf(c -> {
            if (!c.get().isFinishing()) {
                return false;
            }
            if (((LifecycleOwner) c.get()).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                c.pause().stop();
            }
            c.destroy();
            return true;
        });
        idle();
    }

    /** The screen a page started for a result. */
    static Intent startedForResult(Activity from, Class<? extends Activity> cls) {
        await(cls.getSimpleName() + " to start for a result", () -> {
            Intent i = shadowOf(from).peekNextStartedActivityForResult() == null ? null
                    : shadowOf(from).peekNextStartedActivityForResult().intent;
            return i != null && i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName());
        });
        return shadowOf(from).getNextStartedActivityForResult().intent;
    }
}
