/*
 * Tests firmware upgrades of a Bluetooth scale bound by a simulated scan. openPreview binds the
 * scale and publishes firmware 2.0.0 for its model on the test backend. It waits for the scale to
 * connect, closes the detail page, and opens it again so that the page asks for newer firmware and
 * offers it on its fourth row. From the preview page, one test lets the download and write succeed
 * and checks the simulator's firmware. The other restarts the backend empty on the same port, so
 * the download gets a 404 and the result page reports failure.
 */
package device;

import static device.DeviceFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.App.*;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URI;

import app.core.FileUtils;
import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.device.ICAFDeviceDetailActivity;
import cn.galvilio.ui.device.ota.ICAFBluetoothOtaProcessActivity;
import cn.galvilio.ui.device.ota.ICAFBluetoothOtaResultActivity;
import cn.galvilio.ui.device.ota.ICAFBluetoothOtaVersionPreviewActivity;
import device.sim.DeviceSimulator;
import server.BackendServer;
import testsupport.Backend;

/** A firmware upgrade offered on the detail page, downloaded and written to the scale. */
@RunWith(RobolectricTestRunner.class)
public class OtaTest extends DeviceTest {

    @Before
    public void account() throws Exception {
        signIn(register("device"));
    }

    @Test
    public void newerFirmwareIsWrittenToTheScale() throws Exception {
        String mac = newMac();
        ICAFBluetoothOtaVersionPreviewActivity preview = openPreview(mac);
        String model = DeviceSimulator.getInstance().getDevice(mac).model;
        // Taps the preview's button with this id to start the upgrade, which is expected to lead
        // to the process page.
        click(preview.findViewById(R.id.icm_common_login_email_step1_next_btn));
        next(ICAFBluetoothOtaProcessActivity.class);

        ICAFBluetoothOtaResultActivity result = next(ICAFBluetoothOtaResultActivity.class);
        assertTrue(texts(result).contains("2.0.0"));
        // The simulator records the written file's name as its firmware version, for example
        // model-2.0.0.zip.
        assertEquals("the scale runs the written file", model + "-2.0.0.zip", DeviceSimulator.getInstance().getDevice(mac).firmwareVersion);
    }

    /** The server no longer has the offered file (HTTP 404): the download fails and the result page says so. */
    @Test
    public void failedDownloadShowsTheFailedResult() throws Exception {
        String mac = newMac();
        ICAFBluetoothOtaVersionPreviewActivity preview = openPreview(mac);
        // the replacement starts again at its address, empty: the file the offer names is gone
        int port = URI.create(Backend.url).getPort();
        BackendServer.stop();
        BackendServer.start(port);
        click(preview.findViewById(R.id.icm_common_login_email_step1_next_btn));
        next(ICAFBluetoothOtaProcessActivity.class);

        ICAFBluetoothOtaResultActivity result = next(ICAFBluetoothOtaResultActivity.class);
        assertTrue(texts(result).contains("Update failed."));
        String model = DeviceSimulator.getInstance().getDevice(mac).model;
        // The failed answer must leave no file under the OTA folder with the name a successful
        // download would have.
        assertFalse("no firmware file kept from the 404 answer", new File(FileUtils.getFilesDirPath() + "OTA", model + "-2.0.0.zip").exists());
        assertEquals("the scale keeps its firmware", "1.0.0", DeviceSimulator.getInstance().getDevice(mac).firmwareVersion);
    }

    /** A bound scale with firmware 2.0.0 published for its model; its detail, opened again, offers it. */
    private static ICAFBluetoothOtaVersionPreviewActivity openPreview(String mac) throws Exception {
        ICAFDeviceDetailActivity first = bindByScan(mac, 1, 2);
        // The firmware is published after the first bind, so only the detail page opened later
        // sees it; the file is 2048 bytes.
        publishFirmware(DeviceSimulator.getInstance().getDevice(mac).model, "2.0.0", new byte[2048]);
        await("the scale to connect", () -> DeviceSimulator.getInstance().getDevice(mac).connected);
        // The first detail page is closed, and back() removes it, so the page opened below is a
        // new one that checks for firmware again.
        first.onBackPressed();
        back();

        // Opened again from the Device tab: the page asks the server for newer firmware.
        ICAFDeviceDetailActivity detail = open(ICAFDeviceDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ICAFDeviceDetailActivity.class)
                        .putExtra("PAGE_TRANSPORT_ICAF_DEVICE", first.device).putExtra("PAGE_TRANSPORT_ICAF_BIND", first.bindInfo));
        // Row 3 is expected to be the firmware row; the test waits until its data names 2.0.0 as
        // the latest version.
        await("the newer version on the firmware row",
                () -> "2.0.0".equals(detail.deviceDataList.get(3).getIcmotaData().getFirmware_ver_latest()));
        clickRow(detail.recyclerView, 3);

        ICAFBluetoothOtaVersionPreviewActivity preview = next(ICAFBluetoothOtaVersionPreviewActivity.class);
        assertTrue(texts(preview).contains("2.0.0"));
        return preview;
    }
}
