/*
 * Checks three flows on a Wi-Fi scale with the simulator: joining a home network, the share QR
 * code, and the user list of a remote scale. Graphics run in native mode so that the drawn QR
 * bitmap has real pixels to decode. openDetail opens the detail page of a scale bound on the
 * server. It then waits for the user manager to see this account as master. clickItem rebuilds the
 * detail rows and taps the row with a given id, which the share and user tests use to reach their
 * screens.
 */
package device;

import static device.DeviceFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.App.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.List;

import app.dialog2.JudgementDialog;
import app.userselect.UserSelectDialog;
import cn.galvilio.base.ICAFJson;
import cn.galvilio.ui.device.ICAFDeviceBindConfirmActivity;
import cn.galvilio.ui.device.ICAFDeviceDetailActivity;
import cn.galvilio.ui.device.ICAFDeviceShareActivity;
import cn.galvilio.ui.device.ap.ICAFDeviceApGuildActivity;
import cn.galvilio.ui.device.ap.ICAFDeviceApPariResultActivity;
import cn.galvilio.ui.device.ap.ICAFDeviceApParingActivity;
import cn.galvilio.ui.device.ap.ICAFDeviceApSettingActivity;
import cn.galvilio.ui.device.remote_scale.ICARenleToShareInfo;
import cn.galvilio.ui.device.remote_scale.RenleToUserManagerActivity;
import cn.galvilio.ui.utils.CryptoUtils;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import device.sim.DeviceSimulator;
import renleto.RenleToUserManager;

/** Wi-Fi setup of a Wi-Fi scale, sharing a scale by QR code, the users of a remote scale. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WifiScaleTest extends DeviceTest {

    @Test
    public void wifiScaleJoinsTheHomeNetwork() throws Exception {
        signIn(register("wifi"));
        String mac = newMac();
        // A device with only the Wi-Fi function, so binding leads on to the network setup guide.
        DeviceSimulator.getInstance().addDevice(mac, 1, 2).functions.add(ICConstant.ICDeviceFunction.ICDeviceFunctionWiFi);
        ICAFDeviceBindConfirmActivity confirm = confirmFromScan();
        click(confirm.apSettingButton);
        click(dialog(JudgementDialog.class).rightButton);
        next(ICAFDeviceDetailActivity.class);

        ICAFDeviceApGuildActivity guide = next(ICAFDeviceApGuildActivity.class);
        click(guide.mBtnApSetting);
        ICAFDeviceApSettingActivity setting = next(ICAFDeviceApSettingActivity.class);
        // These fields are filled through their EditTexts before Next, and the SSID is then
        // expected to reach the simulated scale unchanged.
        setting.networkNameInput.getEditText().setText("HomeNet");
        setting.passwordInput.getEditText().setText("secret99");
        click(setting.nextButton);
        next(ICAFDeviceApParingActivity.class);

        ICAFDeviceApPariResultActivity result = next(ICAFDeviceApPariResultActivity.class);
        // The default -1 makes a missing extra fail. 0 is the value the test requires for success.
        assertEquals(0, result.getIntent().getIntExtra("pariResult", -1));
        assertEquals("HomeNet", DeviceSimulator.getInstance().getDevice(mac).wifiSsid);
    }

    static ICAFDeviceDetailActivity openDetail(JSONObject bound) {
        ICAFDeviceDetailActivity detail = openBoundDetail(bound);
        // The detail page is handed back only after the current account is seen as master, so the
        // rows the tests tap can be expected on the page.
        await("the scale's users", () -> RenleToUserManager.getInstance().isCurrentAccountMaster());
        return detail;
    }

    static void clickItem(ICAFDeviceDetailActivity detail, int id) {
        // The rows are rebuilt and refreshed first, so the id search below sees the current list
        // and not one built before the user data arrived.
        detail.rebuildDataList();
        detail.refreshDeviceList();
        for (int i = 0; i < detail.deviceDataList.size(); i++) {
            if (detail.deviceDataList.get(i).getId() == id) {
                clickRow(detail.recyclerView, i);
                return;
            }
        }
        // Reached only when no row has that id, and the message names the missing id.
        throw new AssertionError("no row " + id);
    }

    @Test
    public void shareCodeCarriesTheScale() throws Exception {
        String email = register("owner");
        // The scale is bound on the server with the registered account's token before signing in,
        // so the app finds it already bound.
        JSONObject bound = bindElsewhere(token, newMac(), 3);
        signIn(email);
        // Row 2012 is expected to open the share screen.
        clickItem(openDetail(bound), 2012);

        ICAFDeviceShareActivity share = next(ICAFDeviceShareActivity.class);
        Bitmap code = ((BitmapDrawable) share.qrCodeImage.getDrawable()).getBitmap();
        // One ARGB int per pixel, in row-major order, which is the layout RGBLuminanceSource
        // reads.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // the code is the app's clean black-on-white drawing with a one-module margin, read as such
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The decoded Base64 bytes are split into two parts. The first part, as a String, is
        // passed with the second to decryptAes, and the JSON that results is read as share info.
        List<byte[]> keyAndData = CryptoUtils.splitIvAndData(Base64.decode(text, Base64.NO_WRAP));
        ICARenleToShareInfo info = ICAFJson.toJavaObject(CryptoUtils.decryptAes(keyAndData.get(1), new String(keyAndData.get(0))),
                ICARenleToShareInfo.class);
        // The QR code must carry the same device_id the server returned when binding.
        assertEquals(bound.getJSONObject("devices").getString("device_id"), info.getDeviceId());
    }

    @Test
    public void familyMemberIsAddedToTheRemoteScaleAndRemoved() throws Exception {
        String email = register("family");
        // The family member Kim is created on the server before the scale is bound. This lets the
        // user picker offer Kim as a candidate.
        call("/api/user/create", token, "{\"nickname\":\"Kim\",\"sex\":2,\"birthday\":\"2000-05-05\",\"height\":160,\"weight\":\"52\"}");
        JSONObject bound = bindElsewhere(token, newMac(), 3);
        signIn(email);
        clickItem(openDetail(bound), 2011);

        RenleToUserManagerActivity users = next(RenleToUserManagerActivity.class);
        int before = users.userInfos.size();
        click(users.rightButton);
        UserSelectDialog pick = dialog(UserSelectDialog.class);
        layout(pick.listView.getRootView());
        // Lay-out comes first so the list has rows, and position 0 is expected to be Kim.
        pick.listView.performItemClick(null, 0, 0);
        click(pick.doneView);
        await("Kim on the scale", () -> shownNow(users.recyclerView).contains("Kim"));
        // The count only has to grow, so any users already listed don't matter.
        assertTrue(users.userInfos.size() > before);

        click(users.leftButton);
        for (int i = 0; i < users.userInfos.size(); i++) {
            // The null check skips entries that have no remote-scale user attached, and only Kim's
            // entries are toggled.
            if (users.userInfos.get(i).getIcaRenleToUser() != null && "Kim".equals(users.userInfos.get(i).getIcaRenleToUser().getNickname())) {
                RenleToUserManager.getInstance().toggleSelection(users.userInfos, users.userInfos.get(i));
            }
        }
        // The page is refreshed after the selection changes in code, before the right button and
        // its confirm dialog remove the selected users.
        users.refreshPage();
        click(users.rightButton);
        click(dialog(JudgementDialog.class).rightButton);
        await("Kim off the scale", () -> !shownNow(users.recyclerView).contains("Kim"));
    }
}
