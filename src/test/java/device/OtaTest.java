package device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.galvilio.ui.device.ICAFDeviceDetailActivity;
import cn.galvilio.ui.device.ota.ICAFBluetoothOtaProcessActivity;
import cn.galvilio.ui.device.ota.ICAFBluetoothOtaResultActivity;
import cn.galvilio.ui.device.ota.ICAFBluetoothOtaVersionPreviewActivity;
import device.sim.DeviceSimulator;

/** Job 37: a firmware upgrade offered on the detail page, downloaded and written to the scale. */
@RunWith(RobolectricTestRunner.class)
public class OtaTest {
    static final String MAC = DeviceFlow.newMac();

    @Before
    public void setUp() throws Exception {
        DeviceFlow.signIn();
        DeviceFlow.allowBluetooth();
    }

    @Test
    public void newerFirmwareIsWrittenToTheScale() throws Exception {
        ICAFDeviceDetailActivity first = DeviceFlow.bindByScan(MAC, 1, 2);
        String model = DeviceSimulator.getInstance().getDevice(MAC).model;
        DeviceFlow.publishFirmware(model, "2.0.0", new byte[2048]);
        DeviceFlow.await("the scale to connect", () -> DeviceSimulator.getInstance().getDevice(MAC).connected);
        DeviceFlow.back(first);

        // Opened again from the Device tab: the page asks the server for newer firmware.
        ICAFDeviceDetailActivity detail = DeviceFlow.open(ICAFDeviceDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ICAFDeviceDetailActivity.class)
                        .putExtra("PAGE_TRANSPORT_ICAF_DEVICE", first.device).putExtra("PAGE_TRANSPORT_ICAF_BIND", first.bindInfo));
        DeviceFlow.await("the newer version on the firmware row",
                () -> "2.0.0".equals(detail.deviceDataList.get(3).getIcmotaData().getFirmware_ver_latest()));
        DeviceFlow.clickRow(detail.recyclerView, 3);

        ICAFBluetoothOtaVersionPreviewActivity preview = DeviceFlow.next(ICAFBluetoothOtaVersionPreviewActivity.class);
        assertTrue(DeviceFlow.texts(preview.getWindow().getDecorView()).contains("2.0.0"));
        DeviceFlow.click(preview.findViewById(cn.ajido.ajidohealth.R.id.icm_common_login_email_step1_next_btn));
        DeviceFlow.next(ICAFBluetoothOtaProcessActivity.class);

        ICAFBluetoothOtaResultActivity result = DeviceFlow.next(ICAFBluetoothOtaResultActivity.class);
        assertTrue(DeviceFlow.texts(result.getWindow().getDecorView()).contains("2.0.0"));
        assertEquals("the scale runs the written file", model + "-2.0.0.zip", DeviceSimulator.getInstance().getDevice(MAC).firmwareVersion);
    }
}
