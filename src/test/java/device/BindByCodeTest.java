/*
 * Binds a scale owned by a second account by scanning the QR share code that the owner's share
 * page draws, either from the camera view or from an album pick. The same code is also scanned
 * from the bind confirmation, and an unreadable code is scanned there too. Rendered bitmaps have
 * real pixels because the class runs in native graphics mode, so codes can be encoded and decoded.
 * The scan helpers wait for the page that started the QR page for a result, drive that QR page,
 * and then hand its result back by hand. The last test finds a device by serial number and takes
 * ownership of it.
 */
package device;

import static device.DeviceFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.App.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

import app.dialog2.DeviceCodeShareDialog;
import app.dialog2.JudgementDialog;
import app.media.PhotoPicker;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.component.selectpicture.activity.PhotoSelectActivity;
import cn.galvilio.component.selectpicture.bean.MediaData;
import cn.galvilio.ui.device.ICAFDeviceAddTypeActivity;
import cn.galvilio.ui.device.ICAFDeviceBindConfirmActivity;
import cn.galvilio.ui.device.ICAFDeviceDetailActivity;
import cn.galvilio.ui.device.ICAFDeviceShareActivity;
import cn.galvilio.ui.device.ICAFDeviceSnAddActivity;
import cn.galvilio.ui.device.ICAFQrCodeScanActivity;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.TranslatedStrings;
import app.devicelist.DeviceViews;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import device.sim.DeviceSimulator;
import qrcode.QrCodeUtils;

/** Bind by a QR share code, by serial number, and confirm a bind or take a device over. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BindByCodeTest extends DeviceTest {
    /**
     * Bind answer for the friend's scale. Its devices and bind_device objects are read both to
     * build the share page and to check the later bind.
     */
    JSONObject friendScale;

    @Before
    public void setUp() throws Exception {
        register("friend");
        // Runs before the account under test is registered and signed in, so the scale belongs to
        // the friend and not to the account the tests then use.
        friendScale = bindElsewhere(token, newMac(), 1);
        signIn(register("device"));
    }

    /** The friend's phone shows the share code of their scale (the share page). */
    Bitmap friendShareCode() {
        // Both JSON parts are turned into the entity types that the share page reads from these
        // extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ICAFDeviceShareActivity.class)
                .putExtra("PAGE_TRANSPORT_ICAF_DEVICE", (ICAFDevice) ICAFJson.toJavaObject(friendScale.getJSONObject("devices").toJSONString(), ICAFDevice.class))
                .putExtra("PAGE_TRANSPORT_ICAF_BIND", (ICAFBindInfo) ICAFJson.toJavaObject(friendScale.getJSONObject("bind_device").toJSONString(), ICAFBindInfo.class));
        ICAFDeviceShareActivity share = open(ICAFDeviceShareActivity.class, intent);
        // Expects the QR image to be a BitmapDrawable; any other drawable makes the cast fail.
        return ((BitmapDrawable) share.qrCodeImage.getDrawable()).getBitmap();
    }

    /** Scans the picture (or picks it from the album) with the QR page the add-type page opens, and hands its answer back. */
    static void scan(ICAFDeviceAddTypeActivity addType, Bitmap picture, boolean album) throws IOException {
        click(addType.scanLayout);
        scanned(addType, picture, album);
    }

    /** The QR page the given page started reads the picture (or picks it from the album) and hands its answer back. */
    static void scanned(Activity page, Bitmap picture, boolean album) throws IOException {
        // Waits until the page has started the QR page for a result and keeps that intent, so the
        // result can be delivered to it below.
        Intent request = startedForResult(page, ICAFQrCodeScanActivity.class);
        ICAFQrCodeScanActivity qr = open(ICAFQrCodeScanActivity.class, request);
        if (album) {
            click(qr.albumText);
            next(PhotoSelectActivity.class);
            // The album path needs a real file, so the code is written into the app's files
            // directory and the picker's callback is handed that path as if the user had picked
            // it.
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "code.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless and ignores the quality value, so the decoded code matches the
                // drawn one.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            MediaData picked = new MediaData();
            picked.setPath(file.getPath());
            PhotoPicker.callback.onLoaded(Collections.singletonList(picked));
            back(); // the album
        } else {
            assertTrue("the camera stand-in reads the code", qr.scanView.decodeBitmap(picture));
        }
        // Reading a code is expected to make the QR page finish itself.
        assertTrue(qr.isFinishing());
        back();
        // The result is not routed back on its own in the test, so the QR page's result code and
        // intent are delivered to the starting page here, followed by idle to run what it does
        // with them.
        shadowOf(page).receiveResult(request, shadowOf(qr).getResultCode(), shadowOf(qr).getResultIntent());
        idle();
    }

    /** The device detail opens with the friend's scale, which is now bound here. */
    void friendScaleBoundHere() {
        ICAFDeviceDetailActivity detail = next(ICAFDeviceDetailActivity.class);
        // The detail page must show the friend's device id, and the shared centre's id map must
        // now hold that device.
        assertEquals(friendScale.getJSONObject("devices").getString("device_id"), detail.device.getDevice_id());
        assertTrue(ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyID().containsKey(detail.device.getDevice_id()));
    }

    static ICAFDeviceAddTypeActivity addType() {
        // Opens the add-type page directly with the scale category, skipping the tab and the group
        // pages.
        return open(ICAFDeviceAddTypeActivity.class, new Intent(RuntimeEnvironment.getApplication(), ICAFDeviceAddTypeActivity.class)
                .putExtra("PAGE_TRANSPORT_DEVICE_CATEGORY_DATA", DeviceViews.scaleCategory()));
    }

    @Test
    public void shareCodeOfAFriendsScaleBindsItHere() throws Exception {
        Bitmap code = friendShareCode();
        // false selects the camera path, where the scan view decodes the bitmap itself.
        scan(addType(), code, false);

        friendScaleBoundHere();
    }

    /** The bind confirmation's "Scan share code" opens its guide; the friend's code scanned from there binds their scale. */
    @Test
    public void bindConfirmationScansAShareCode() throws Exception {
        Bitmap code = friendShareCode();
        // Giving the simulated scale the Wi-Fi function makes the scan tap lead to the bind
        // confirmation and not to the detail page.
        DeviceSimulator.getInstance().addDevice(newMac(), 1, 2).functions.add(ICConstant.ICDeviceFunction.ICDeviceFunctionWiFi);
        ICAFDeviceBindConfirmActivity confirm = confirmFromScan();
        // The measure button opens the share-code dialog, and its confirm starts the QR page for a
        // result from the confirmation page.
        click(confirm.measureButton);
        click(dialog(DeviceCodeShareDialog.class).confirmButton);
        scanned(confirm, code, false);

        friendScaleBoundHere();
    }

    /** A code that reads as key and data but holds no share info: the confirmation's loading ends. */
    @Test
    public void bindConfirmationEndsItsLoadingOnAnUnreadableCode() throws Exception {
        DeviceSimulator.getInstance().addDevice(newMac(), 1, 2).functions.add(ICConstant.ICDeviceFunction.ICDeviceFunctionWiFi);
        ICAFDeviceBindConfirmActivity confirm = confirmFromScan();
        click(confirm.measureButton);
        click(dialog(DeviceCodeShareDialog.class).confirmButton);
        // NO_WRAP keeps the Base64 text on one line, so the QR code carries no line breaks.
        String code = Base64.encodeToString("0123456789abcdefnot a share code".getBytes(), Base64.NO_WRAP);
        scanned(confirm, QrCodeUtils.createQrCode(code, 400), false);

        confirm.getWindow().getDecorView().requestLayout(); // the next frame lays the page out
        // Advances the clock by one second so that delayed work posted after the failed read can
        // run before the check.
        idleFor(1000);
        assertFalse("the loading is gone", LoadingToast.isShowing());
    }

    @Test
    public void shareCodePickedFromTheAlbumBindsIt() throws Exception {
        Bitmap code = friendShareCode();
        scan(addType(), code, true);

        friendScaleBoundHere();
    }

    @Test
    public void aScaleAlreadyBoundHereIsNotBoundTwice() throws Exception {
        Bitmap code = friendShareCode();
        // The first scan binds the scale, and next takes its detail page off the stack, so the
        // second scan starts from a fresh add-type page.
        scan(addType(), code, false);
        next(ICAFDeviceDetailActivity.class);

        scan(addType(), code, false);
        // Scanning the same code a second time is expected to give the already-bound toast and no
        // second bind.
        awaitToast(TranslatedStrings.getStringById(R.string.device_exist_bind));
    }

    @Test
    public void serialNumberFindsTheScaleAndOwnerTakesItOver() throws Exception {
        // Creates, with no token, a device known only by its serial number, so the SN page has
        // something to find.
        call("/debug/device", null, "{\"mac\":\"C8:47:80:20:00:02\",\"sn\":\"SN0042\",\"name\":\"Wi-Fi Scale\","
                + "\"device_type\":1,\"device_sub_type\":2,\"communication\":3}");
        click(addType().snLayout);
        ICAFDeviceSnAddActivity sn = next(ICAFDeviceSnAddActivity.class);
        sn.snImeiInput.setText("SN0042");
        click(sn.nextButton);

        ICAFDeviceBindConfirmActivity confirm = next(ICAFDeviceBindConfirmActivity.class);
        assertEquals("SN0042", confirm.device.getSn());
        // Taking over goes through the AP setting button and the judgement dialog's right button,
        // and ends on the detail page.
        click(confirm.apSettingButton);
        click(dialog(JudgementDialog.class).rightButton);

        ICAFDeviceDetailActivity detail = next(ICAFDeviceDetailActivity.class);
        // The detail page must report this account as the owner and show the device that the
        // confirmation found.
        assertTrue("this account owns the scale now", detail.isDeviceOwner);
        assertEquals(confirm.device.getDevice_id(), detail.device.getDevice_id());
    }
}
