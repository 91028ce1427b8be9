package device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import app.dialog2.JudgementDialog;
import app.userselect.UserSelectDialog;
import cn.galvilio.base.ICAFJson;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.ui.device.ICAFDeviceBindConfirmActivity;
import cn.galvilio.ui.device.ICAFDeviceDetailActivity;
import cn.galvilio.ui.device.ICAFDeviceScanActivity;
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

/** Jobs 38-40: Wi-Fi setup of a Wi-Fi scale, sharing a scale by QR code, the users of a remote scale. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WifiScaleTest {

    @Before
    public void setUp() throws Exception {
        DeviceFlow.startServer();
        DeviceFlow.allowBluetooth();
    }

    @Test
    public void wifiScaleJoinsTheHomeNetwork() throws Exception {
        DeviceFlow.signIn();
        String mac = DeviceFlow.newMac();
        DeviceSimulator.getInstance().addDevice(mac, 1, 2).functions.add(ICConstant.ICDeviceFunction.ICDeviceFunctionWiFi);
        ICAFDeviceScanActivity scan = DeviceFlow.openScan(1, 2);
        DeviceFlow.clickRow(scan.recyclerView, 1);
        ICAFDeviceBindConfirmActivity confirm = DeviceFlow.next(ICAFDeviceBindConfirmActivity.class);
        DeviceFlow.click(confirm.apSettingButton);
        DeviceFlow.click(DeviceFlow.dialog(JudgementDialog.class).rightButton);
        DeviceFlow.next(ICAFDeviceDetailActivity.class);

        ICAFDeviceApGuildActivity guide = DeviceFlow.next(ICAFDeviceApGuildActivity.class);
        DeviceFlow.click(guide.mBtnApSetting);
        ICAFDeviceApSettingActivity setting = DeviceFlow.next(ICAFDeviceApSettingActivity.class);
        setting.networkNameInput.getEditText().setText("HomeNet");
        setting.passwordInput.getEditText().setText("secret99");
        DeviceFlow.click(setting.nextButton);
        DeviceFlow.next(ICAFDeviceApParingActivity.class);

        ICAFDeviceApPariResultActivity result = DeviceFlow.next(ICAFDeviceApPariResultActivity.class);
        assertEquals(0, result.getIntent().getIntExtra("pariResult", -1));
        assertEquals("HomeNet", DeviceSimulator.getInstance().getDevice(mac).wifiSsid);
    }

    /** This account owns a remote (network) scale, set up on another phone; returns the server's bind. */
    static JSONObject ownRemoteScale(String token, String mac) throws Exception {
        JSONObject bound = DeviceFlow.call("/api/device/bind", token, "{\"mac\":\"" + mac + "\",\"name\":\"Remote Scale\","
                + "\"device_type\":1,\"device_sub_type\":2,\"communication\":3}");
        DeviceFlow.call("/api/device/v3/scanBind", token, "{\"device_id\":\"" + bound.getJSONObject("devices").getString("device_id")
                + "\",\"type\":0,\"is_reset\":1}");
        return bound;
    }

    static ICAFDeviceDetailActivity openDetail(JSONObject bound) {
        ICAFDeviceDetailActivity detail = DeviceFlow.open(ICAFDeviceDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ICAFDeviceDetailActivity.class)
                        .putExtra("PAGE_TRANSPORT_ICAF_DEVICE", (ICAFDevice) ICAFJson.toJavaObject(bound.getJSONObject("devices").toJSONString(), ICAFDevice.class))
                        .putExtra("PAGE_TRANSPORT_ICAF_BIND", (ICAFBindInfo) ICAFJson.toJavaObject(bound.getJSONObject("bind_device").toJSONString(), ICAFBindInfo.class)));
        DeviceFlow.await("the scale's users", () -> RenleToUserManager.getInstance().isCurrentAccountMaster());
        return detail;
    }

    static void clickItem(ICAFDeviceDetailActivity detail, int id) {
        detail.rebuildDataList();
        detail.refreshDeviceList();
        for (int i = 0; i < detail.deviceDataList.size(); i++) {
            if (detail.deviceDataList.get(i).getId() == id) {
                DeviceFlow.clickRow(detail.recyclerView, i);
                return;
            }
        }
        throw new AssertionError("no row " + id);
    }

    @Test
    public void shareCodeCarriesTheScale() throws Exception {
        String email = "owner-" + System.nanoTime() + "@example.com";
        JSONObject bound = ownRemoteScale(DeviceFlow.register(email, "Alex"), DeviceFlow.newMac());
        DeviceFlow.signIn(email);
        clickItem(openDetail(bound), 2012);

        ICAFDeviceShareActivity share = DeviceFlow.next(ICAFDeviceShareActivity.class);
        Bitmap code = ((BitmapDrawable) share.qrCodeImage.getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        List<byte[]> keyAndData = CryptoUtils.splitIvAndData(Base64.decode(text, Base64.NO_WRAP));
        ICARenleToShareInfo info = ICAFJson.toJavaObject(CryptoUtils.decryptAes(keyAndData.get(1), new String(keyAndData.get(0))),
                ICARenleToShareInfo.class);
        assertEquals(bound.getJSONObject("devices").getString("device_id"), info.getDeviceId());
    }

    @Test
    public void familyMemberIsAddedToTheRemoteScaleAndRemoved() throws Exception {
        String email = "family-" + System.nanoTime() + "@example.com";
        String token = DeviceFlow.register(email, "Alex");
        DeviceFlow.call("/api/user/create", token, "{\"nickname\":\"Kim\",\"sex\":2,\"birthday\":\"2000-05-05\",\"height\":160,\"weight\":\"52\"}");
        JSONObject bound = ownRemoteScale(token, DeviceFlow.newMac());
        DeviceFlow.signIn(email);
        clickItem(openDetail(bound), 2011);

        RenleToUserManagerActivity users = DeviceFlow.next(RenleToUserManagerActivity.class);
        int before = users.userInfos.size();
        DeviceFlow.click(users.rightButton);
        UserSelectDialog pick = DeviceFlow.dialog(UserSelectDialog.class);
        DeviceFlow.layout(pick.listView);
        pick.listView.performItemClick(null, 0, 0);
        DeviceFlow.click(pick.doneView);
        DeviceFlow.await("Kim on the scale", () -> DeviceFlow.texts(users.recyclerView).contains("Kim"));
        assertTrue(users.userInfos.size() > before);

        DeviceFlow.click(users.leftButton);
        for (int i = 0; i < users.userInfos.size(); i++) {
            if (users.userInfos.get(i).getIcaRenleToUser() != null && "Kim".equals(users.userInfos.get(i).getIcaRenleToUser().getNickname())) {
                RenleToUserManager.getInstance().toggleSelection(users.userInfos, users.userInfos.get(i));
            }
        }
        users.refreshPage();
        DeviceFlow.click(users.rightButton);
        DeviceFlow.click(DeviceFlow.dialog(JudgementDialog.class).rightButton);
        DeviceFlow.await("Kim off the scale", () -> !DeviceFlow.texts(users.recyclerView).contains("Kim"));
    }
}
