package device;

import static device.DeviceFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.App.*;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.device.ICAFDeviceDetailActivity;
import cn.galvilio.ui.device.ota.ICAFBluetoothOtaProcessActivity;
import cn.galvilio.ui.device.ota.ICAFBluetoothOtaResultActivity;
import cn.galvilio.ui.device.ota.ICAFBluetoothOtaVersionPreviewActivity;
import device.sim.DeviceSimulator;

/** Job 37: a firmware upgrade offered on the detail page, downloaded and written to the scale. */
@RunWith(RobolectricTestRunner.class)
public class OtaTest extends DeviceTest {

    @Before
    public void account() throws Exception {
        signIn(register("device"));
    }

    @Test
    public void newerFirmwareIsWrittenToTheScale() throws Exception {
        String mac = newMac();
        ICAFDeviceDetailActivity first = bindByScan(mac, 1, 2);
        String model = DeviceSimulator.getInstance().getDevice(mac).model;
        publishFirmware(model, "2.0.0", new byte[2048]);
        await("the scale to connect", () -> DeviceSimulator.getInstance().getDevice(mac).connected);
        first.onBackPressed();
        back();

        // Opened again from the Device tab: the page asks the server for newer firmware.
        ICAFDeviceDetailActivity detail = open(ICAFDeviceDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ICAFDeviceDetailActivity.class)
                        .putExtra("PAGE_TRANSPORT_ICAF_DEVICE", first.device).putExtra("PAGE_TRANSPORT_ICAF_BIND", first.bindInfo));
        await("the newer version on the firmware row",
                () -> "2.0.0".equals(detail.deviceDataList.get(3).getIcmotaData().getFirmware_ver_latest()));
        clickRow(detail.recyclerView, 3);

        ICAFBluetoothOtaVersionPreviewActivity preview = next(ICAFBluetoothOtaVersionPreviewActivity.class);
        assertTrue(texts(preview).contains("2.0.0"));
        click(preview.findViewById(R.id.icm_common_login_email_step1_next_btn));
        next(ICAFBluetoothOtaProcessActivity.class);

        ICAFBluetoothOtaResultActivity result = next(ICAFBluetoothOtaResultActivity.class);
        assertTrue(texts(result).contains("2.0.0"));
        assertEquals("the scale runs the written file", model + "-2.0.0.zip", DeviceSimulator.getInstance().getDevice(mac).firmwareVersion);
    }
}
