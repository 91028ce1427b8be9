/*
 * Tests the app's request path against a locally started backend. Each test builds requests as the
 * screens do and hands them to Backend.send, along with the event key the matching center answers
 * under, then reads the EventMessage that comes back. ok() asserts the answer has no error and
 * code "0" and returns its ICAFResponse; account(), device(), feedback() and unit() derive the
 * event keys from the request class name through each family's namer. setUp gives every test a
 * fresh install, a running backend, no signed-in account and a new email. signUp() registers that
 * email and stores the first member in main for later steps. Besides the endpoint families, tests
 * check the failure answers for a missing file, a wrong password, an unknown account and a bad
 * token.
 */
package network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.api.ApiKeyNamer;
import app.api.DeviceApi;
import app.api.FeedbackApi;
import app.api.GirthApi;
import app.api.HeightApi;
import app.api.NutritionRequestSender;
import app.api.ResponseKeyNamer;
import app.api.SkipRequestSender;
import app.api.WeightRequestSender;
import app.core.CacheKeys;
import app.core.FileUtils;
import app.core.PrefsHelper;
import app.event.EventMessage;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.common.request.ICAFNetFileDownloadRequest;
import cn.galvilio.center.common.request.ICAFNetworkGetBadgeRequest;
import cn.galvilio.center.common.request.ICAFNetworkGetConfigRequest;
import cn.galvilio.center.common.request.ICAFTokenInvalidRequest;
import cn.galvilio.center.common.response.ICAFNetworkGetConfigResponse;
import cn.galvilio.center.device.request.ICAFNetworkDeviceBindRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceModifyRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceOTAUrlRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceUnBindRequest;
import cn.galvilio.center.device.response.ICAFNetworkDeviceBindResponse;
import cn.galvilio.center.device.response.ICAFNetworkDeviceOTAUrlResponse;
import cn.galvilio.center.device.response.ICAFNetworkDeviceUnBindResponse;
import cn.galvilio.center.feedback.entity.ICAFFeedback;
import cn.galvilio.center.feedback.request.ICAFNetworkFeedbackCreateRequest;
import cn.galvilio.center.feedback.request.ICAFNetworkFeedbackDeleteRequest;
import cn.galvilio.center.feedback.request.ICAFNetworkFeedbackListRequest;
import cn.galvilio.center.feedback.response.ICAFNetworkFeedbackCreateResponse;
import cn.galvilio.center.feedback.response.ICAFNetworkFeedbackListResponse;
import cn.galvilio.center.girth.request.ICAFNetworkGirthDeleteRequest;
import cn.galvilio.center.girth.request.ICAFNetworkGirthSaveRequest;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.height.entity.ICAFHeightDeleteReq;
import cn.galvilio.center.height.request.ICAFNetworkHeightSaveRequest;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkNutritionRecordSaveRequest;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.center.skip.request.ICAFNetworkSkipSaveRequest;
import cn.galvilio.center.user.entity.ICAFAccount;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.user.request.ICAFNetworkAccountDataSyncRequest;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.center.user.request.ICAFNetworkAvatarUploadRequest;
import cn.galvilio.center.user.request.ICAFNetworkGetAccountSettingRequest;
import cn.galvilio.center.user.request.ICAFNetworkLoginRequest;
import cn.galvilio.center.user.request.ICAFNetworkPasswordResetRequest;
import cn.galvilio.center.user.request.ICAFNetworkRegisterRequest;
import cn.galvilio.center.user.request.ICAFNetworkSendCodeRequest;
import cn.galvilio.center.user.request.ICAFNetworkThirdListRequest;
import cn.galvilio.center.user.request.ICAFNetworkUserActiveRequest;
import cn.galvilio.center.user.request.ICAFNetworkUserCreateRequest;
import cn.galvilio.center.user.request.ICAFNetworkUserDeleteRequest;
import cn.galvilio.center.user.request.ICAFNetworkUserUpdateRequest;
import cn.galvilio.center.user.response.ICAFNetworkAccountDataSyncResponse;
import cn.galvilio.center.user.response.ICAFNetworkAvatarUploadResponse;
import cn.galvilio.center.user.response.ICAFNetworkGetAccountSettingResponse;
import cn.galvilio.center.user.response.ICAFNetworkLoginResponse;
import cn.galvilio.center.user.response.ICAFNetworkRegisterResponse;
import cn.galvilio.center.user.response.ICAFNetworkUserCreateResponse;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.center.weight.request.ICAFNetworkWeightIncrementsRequest;
import cn.galvilio.center.weight.request.ICAFNetworkWeightSaveRequest;
import cn.galvilio.center.weight.response.ICAFNetworkWeightIncrementsResponse;
import cn.galvilio.center.weight.response.ICAFNetworkWeightSaveResponse;
import cn.galvilio.ui.utils.skip.sound.SoundSDKManager;
import server.BackendServer;
import testsupport.Backend;

/**
 * The network layer through the app's own path: a request posted the way a screen posts it goes
 * from its center through NetworkingCenter and OkHttp to the backend replacement, and its answer
 * comes back as the event the screens listen to. One test per endpoint family, and the error
 * answers the app acts on.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    /**
     * Counts accounts made in this JVM; static because JUnit makes a new instance per test, and
     * together with nanoTime it keeps each email unused, so no registration meets an earlier
     * test's account.
     */
    private static int accounts;

    String email;
    /**
     * The first member signUp() creates; null until signUp() runs, so record() and the
     * record-building steps need signUp() first.
     */
    ICAFUser main;

    @Before
    public void setUp() throws Exception {
        // Wipes stored app state before the backend starts, and clearAccount() drops any token, so
        // every test starts signed out.
        testsupport.App.freshInstall();
        Backend.start();
        ICAFCommonlyCenter.getInstance().clearAccount();
        // Example: the third test run in a JVM gets "net3-" followed by the current nanosecond
        // clock.
        email = "net" + (++accounts) + "-" + System.nanoTime() + "@example.com";
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void registerLoginSaveAWeightAndSync() {
        ICAFAccount registered = signUp();
        // Signing out first means the token checked below can only come from the login answer.
        ICAFCommonlyCenter.getInstance().clearAccount();

        // account() gives the key the login answer is posted under; ok() fails the test unless the
        // code is "0".
        ICAFNetworkLoginResponse login = (ICAFNetworkLoginResponse) ok(Backend.send(login(password("Secret123")), account(ICAFNetworkLoginRequest.class))).getData();
        assertEquals(registered.getAccount_id(), login.getAccount().getAccount_id());
        // A successful login stores the returned token in ICAFCommonlyCenter.
        assertEquals(login.getAccount().getToken(), ICAFCommonlyCenter.getInstance().getToken());
        assertEquals("Alex", login.getUsers().get(0).getNickname());

        ICAFWeight weight = new ICAFWeight();
        // nanoTime-based ids keep records from clashing with those of other tests on the same
        // backend.
        weight.setData_id("w" + System.nanoTime());
        weight.setUid(main.getUid());
        weight.setAccount_id(registered.getAccount_id());
        // Measure times are Unix seconds, so milliseconds are divided by 1000.
        weight.setMeasure_time(System.currentTimeMillis() / 1000);
        weight.setWeight_kg(68.4);
        // Weight saves answer under a key named by WeightRequestSender, not by the account namer.
        ICAFNetworkWeightSaveResponse saved = (ICAFNetworkWeightSaveResponse) ok(Backend.send(new ICAFNetworkWeightSaveRequest(weight),
                WeightRequestSender.getInstance().toResponseName(ICAFNetworkWeightSaveRequest.class.getName()))).getData();
        // The save answer echoes the saved ids, here just the one sent.
        assertEquals(Collections.singletonList(weight.getData_id()), saved.getData_id());

        // Syncing from 0 to now covers every record of this fresh account, so the one saved weight
        // is first in the list.
        ICAFNetworkAccountDataSyncResponse synced = (ICAFNetworkAccountDataSyncResponse) ok(Backend.send(
                new ICAFNetworkAccountDataSyncRequest().setStart_time(0).setEnd_time(System.currentTimeMillis() / 1000),
                account(ICAFNetworkAccountDataSyncRequest.class))).getData();
        ICAFWeight back = synced.getWeights().get(0);
        assertEquals(weight.getData_id(), back.getData_id());
        assertEquals(68.4, back.getWeight_kg(), 0.001);
        assertEquals(main.getUid(), back.getUid());
        // The data_flag from the save answer must come back unchanged on sync.
        assertEquals(saved.getData_flag(), back.getData_flag());
    }

    @Test
    public void accountSettingsAndPasswordReset() {
        signUp();
        // Stores UnitWeight with content "2" for the main member.
        ok(Backend.send(new ICAFNetworkAccountSettingRequest().setCls_name("UnitWeight").setCls_content("2").setUid(main.getUid()),
                account(ICAFNetworkAccountSettingRequest.class)));
        // The locally kept setting ends with sync state 0 once the server has accepted it.
        assertEquals(0, ICAFCommonlyCenter.getInstance().getSetting("UnitWeight").getSyncState());
        ICAFNetworkGetAccountSettingResponse listed = (ICAFNetworkGetAccountSettingResponse) ok(Backend.send(
                new ICAFNetworkGetAccountSettingRequest(), account(ICAFNetworkGetAccountSettingRequest.class))).getData();
        // The list holds every setting of the account; the one named UnitWeight must carry the "2"
        // just saved.
        assertEquals("2", listed.getSetting().stream().filter(s -> "UnitWeight".equals(s.getCls_name())).findFirst().get().getCls_content());

        // Asks for a code with is_reg 0 and code_type 1, unlike signUp()'s 1 and 0;
        // BackendServer.lastCode then reads the code the backend issued for this email.
        ok(Backend.send(new ICAFNetworkSendCodeRequest().setIs_reg(0).setType(1).setCode_type(1).setAccount(email),
                account(ICAFNetworkSendCodeRequest.class)));
        ok(Backend.send(new ICAFNetworkPasswordResetRequest().setType(1).setAccount(email).setVcode(BackendServer.lastCode(email))
                .setPassword(password("Newer456")), account(ICAFNetworkPasswordResetRequest.class)));
        // Logging in again after signing out, with the new password, shows the reset took effect.
        ICAFCommonlyCenter.getInstance().clearAccount();
        ok(Backend.send(login(password("Newer456")), account(ICAFNetworkLoginRequest.class)));
    }

    @Test
    public void familyMembersAreCreatedRenamedSwitchedToAndDeleted() {
        signUp();
        // The create answer returns the stored user, including the uid the server assigns.
        ICAFUser kim = ((ICAFNetworkUserCreateResponse) ok(Backend.send(new ICAFNetworkUserCreateRequest().setNickname("Kim").setSex(2)
                .setBirthday("2015-05-05").setHeight(130).setWeight("28"), account(ICAFNetworkUserCreateRequest.class))).getData()).getUser();
        // uids() reads the local user list, so this checks that the app cached the new member.
        assertTrue(uids().contains(kim.getUid()));

        kim.setNickname("Kimi");
        // The update sends the whole changed user object.
        ok(Backend.send(new ICAFNetworkUserUpdateRequest(kim), account(ICAFNetworkUserUpdateRequest.class)));
        assertEquals("Kimi", ICAFCommonlyCenter.getInstance().getHashMapUser().get(kim.getUid()).getNickname());

        // Making a member active shows in getUserActive().
        ok(Backend.send(new ICAFNetworkUserActiveRequest(kim.getUid()), account(ICAFNetworkUserActiveRequest.class)));
        assertEquals(kim.getUid(), ICAFCommonlyCenter.getInstance().getUserActive().getUid());

        ok(Backend.send(new ICAFNetworkUserDeleteRequest().setUid(kim.getUid()), account(ICAFNetworkUserDeleteRequest.class)));
        assertFalse(uids().contains(kim.getUid()));
        // After the active member is deleted, the first member is active again.
        assertEquals(main.getUid(), ICAFCommonlyCenter.getInstance().getUserActive().getUid());
    }

    @Test
    public void aScaleIsBoundRenamedAndUnbound() {
        signUp();
        // Device calls answer under keys from DeviceApi; the bind answer carries the device id the
        // server chose.
        ICAFNetworkDeviceBindResponse bound = (ICAFNetworkDeviceBindResponse) ok(Backend.send(new ICAFNetworkDeviceBindRequest()
                .setName("Body Scale").setMac("C8:47:8C:00:00:21").setDevice_type(1).setDevice_sub_type(2).setCommunication(1),
                device(ICAFNetworkDeviceBindRequest.class))).getData();
        String id = bound.getDevices().getDevice_id();
        // The bound device is cached locally by its id.
        assertEquals("C8:47:8C:00:00:21", ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyID().get(id).getMac());

        // The rename is checked only for a success code.
        ok(Backend.send(new ICAFNetworkDeviceModifyRequest().setDevice_id(id).setName("Hall scale"), device(ICAFNetworkDeviceModifyRequest.class)));

        ICAFNetworkDeviceUnBindResponse unbound = (ICAFNetworkDeviceUnBindResponse) ok(Backend.send(
                new ICAFNetworkDeviceUnBindRequest().setDevice_id(id), device(ICAFNetworkDeviceUnBindRequest.class))).getData();
        assertEquals(Collections.singletonList(id), unbound.getIds());
        // Unbinding must remove the device from both the device list and the bind list.
        assertTrue(ICAFCommonlyCenter.getInstance().getListDevice().stream().noneMatch(d -> id.equals(d.getDevice_id())));
        assertTrue(ICAFCommonlyCenter.getInstance().getListBind().stream().noneMatch(b -> id.equals(b.getDevice_id())));
    }

    @Test
    public void heightGirthSkipAndNutritionRecordsAreSavedDeletedAndComeBackAsIncrements() {
        ICAFAccount acc = signUp();
        // record() fills id, member, account and time; heights and girths share ICAFHeight and
        // here differ by type, 2 for the height and 1 for the girth.
        ICAFHeight height = record(new ICAFHeight(), acc);
        height.setType(2);
        height.setDistance_cm(121.5);
        ICAFHeight girth = record(new ICAFHeight(), acc);
        girth.setType(1);
        ICAFSkip skip = new ICAFSkip();
        skip.setData_id("s" + System.nanoTime());
        skip.setUid(main.getUid());
        skip.setSkip_count(250);
        ICAFNutritionRecord meal = new ICAFNutritionRecord();
        meal.setData_id("n" + System.nanoTime());
        meal.setUid(main.getUid());

        // Each record family answers under its own namer's key: HeightApi, GirthApi,
        // SkipRequestSender and NutritionRequestSender.
        ok(Backend.send(new ICAFNetworkHeightSaveRequest(height), HeightApi.getInstance().toResponseKey(ICAFNetworkHeightSaveRequest.class.getName())));
        ok(Backend.send(new ICAFNetworkGirthSaveRequest(girth), GirthApi.getInstance().toResponseKey(ICAFNetworkGirthSaveRequest.class.getName())));
        ok(Backend.send(new ICAFNetworkSkipSaveRequest(skip), SkipRequestSender.getInstance().toResponseName(ICAFNetworkSkipSaveRequest.class.getName())));
        ok(Backend.send(new ICAFNetworkNutritionRecordSaveRequest(Collections.singletonList(meal)),
                NutritionRequestSender.getInstance().toResponseName(ICAFNetworkNutritionRecordSaveRequest.class.getName())));
        // A girth delete names its record by data_id only.
        ICAFHeightDeleteReq drop = new ICAFHeightDeleteReq();
        drop.setData_id(girth.getData_id());
        ok(Backend.send(new ICAFNetworkGirthDeleteRequest(Collections.singletonList(drop)),
                GirthApi.getInstance().toResponseKey(ICAFNetworkGirthDeleteRequest.class.getName())));

        // Backend.await waits for the answer under the increments key while the lambda starts the
        // request itself; increments since 0 carry every saved record plus the delete list.
        ICAFNetworkWeightIncrementsResponse changes = (ICAFNetworkWeightIncrementsResponse) ok(Backend.await(
                WeightRequestSender.getInstance().toResponseName(ICAFNetworkWeightIncrementsRequest.class.getName()),
                () -> WeightRequestSender.getInstance().sendWeightIncrements(0, "ICAFApiConfigRequestPrefix_"))).getData();
        assertEquals(121.5, changes.getHeights().get(0).getDistance_cm(), 0.001);
        assertEquals(250, changes.getSkips().get(0).getSkip_count());
        assertEquals(meal.getData_id(), changes.getReports().get(0).getData_id());
        // The deleted girth comes back in the delete list rather than as a record.
        assertEquals(girth.getData_id(), changes.getRuler_delete_list().get(0).getData_id());
    }

    @Test
    public void feedbackIsSentAnsweredListedAndDeleted() throws Exception {
        ICAFAccount acc = signUp();
        // The create answer carries the feedback number that the reply, the list check and the
        // delete use.
        String no = ((ICAFNetworkFeedbackCreateResponse) ok(Backend.send(new ICAFNetworkFeedbackCreateRequest().setType(1).setContent("No weight shown")
                .setContact(email).setFeedback_time(System.currentTimeMillis() / 1000), feedback(ICAFNetworkFeedbackCreateRequest.class))).getData()).getFeedback_no();
        Map<String, String> reply = new HashMap<>();
        reply.put("feedback_no", no);
        reply.put("content", "Please change the batteries");
        // A debug endpoint of the backend attaches a reply, so the list must show this feedback as
        // answered.
        Backend.call("/debug/feedback_reply", null, reply, null);

        // Built once and sent twice, before and after the delete.
        ICAFNetworkFeedbackListRequest list = new ICAFNetworkFeedbackListRequest(ICAFCommonlyCenter.getInstance().getClientID(), acc.getAccount_id());
        ICAFFeedback listed = ((ICAFNetworkFeedbackListResponse) ok(Backend.send(list, feedback(ICAFNetworkFeedbackListRequest.class))).getData()).getFeedback_list().get(0);
        assertEquals(no, listed.getFeedback_no());
        assertEquals(1, listed.getIs_replied());
        assertTrue(listed.getReply_list().contains("Please change the batteries"));

        ok(Backend.send(new ICAFNetworkFeedbackDeleteRequest().setDatas(Collections.singletonList(no)), feedback(ICAFNetworkFeedbackDeleteRequest.class)));
        // After its only feedback is deleted, the account's list is empty.
        assertTrue(((ICAFNetworkFeedbackListResponse) ok(Backend.send(list, feedback(ICAFNetworkFeedbackListRequest.class))).getData()).getFeedback_list().isEmpty());
    }

    @Test
    public void configBadgesAndTheTranslationAndSoundPackagesAreFetched() throws Exception {
        // Debug endpoints seed the config, badge, translation and sound data that the app then
        // fetches.
        Backend.call("/debug/catalog", null, JSONObject.parseObject(
                "{\"config\":{\"name_maps\":{\"scale-1\":\"Body Scale\"}},\"badges\":{\"1\":{\"code_key\":\"streak\"}}}"), null);
        Backend.call("/debug/translation", null, JSONObject.parseObject("{\"language\":\"zz\",\"entries\":{\"scale_title\":\"Zcale\"}}"), null);
        // The sound package is a zip with one entry, built by zip().
        Backend.call("/debug/sound", null, new HashMap<>(), zip("count_1.mp3", "one"));
        // The current language is kept so finally can restore it; "zz" selects the seeded
        // translation.
        String language = PrefsHelper.getInstance().getString(CacheKeys.language);
        PrefsHelper.getInstance().putString(CacheKeys.language, "zz");
        // as on a first start: no package installed yet
        ICAFCommonlyCenter.getInstance().setLanguageVersion(0);
        PrefsHelper.getInstance().putInt(CacheKeys.soundRemoteVersion, 0);
        try {
            // The config answer fills the device-name map and names the language package url; the
            // packages are fetched after the answer, hence the until waits below.
            ICAFNetworkGetConfigResponse config = (ICAFNetworkGetConfigResponse) ok(Backend.send(new ICAFNetworkGetConfigRequest(),
                    unit(ICAFNetworkGetConfigRequest.class))).getData();
            assertEquals("Body Scale", ICAFCommonlyCenter.getInstance().getHashMapDeviceName().get("scale-1"));
            assertNotNull(config.getLang().getUrl());
            Backend.until("the translation package", () -> "Zcale".equals(ICAFCommonlyCenter.getInstance().getHashMapTranslation().get("scale_title")));
            Backend.until("the sound package", () -> new File(SoundSDKManager.getSoundDefaultFolderPath(), "count_1.mp3").exists());

            ok(Backend.send(new ICAFNetworkGetBadgeRequest(), unit(ICAFNetworkGetBadgeRequest.class)));
            // Badge defaults are keyed by badge id, 1 as seeded.
            assertEquals("streak", ICAFCommonlyCenter.getInstance().getHashMapBadgeDefault().get(1).getCode_key());
        } finally {
            // Restored even when an assertion fails, so later tests see the original language.
            PrefsHelper.getInstance().putString(CacheKeys.language, language);
        }
    }

    @Test
    public void anAvatarIsUploadedAndDownloadedAgain() throws Exception {
        signUp();
        // A temp file with a few fixed bytes; the download must return them byte for byte.
        File avatar = File.createTempFile("avatar", ".png");
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
        Files.write(avatar.toPath(), png);
        // The upload answers with the server path, which the download request takes as its source.
        String path = ((ICAFNetworkAvatarUploadResponse) ok(Backend.send(new ICAFNetworkAvatarUploadRequest(avatar.getAbsolutePath()),
                account(ICAFNetworkAvatarUploadRequest.class))).getData()).getPath();

        File copy = new File(FileUtils.getFilesDirPath(), "avatar-copy.png");
        // Downloads answer under the ApiKeyNamer key, whatever family the file belongs to.
        ok(Backend.send(new ICAFNetFileDownloadRequest(path, copy.getAbsolutePath()), unit(ICAFNetFileDownloadRequest.class)));
        assertArrayEquals(png, Files.readAllBytes(copy.toPath()));
    }

    /** A file the service does not have (404) is answered as a failed download, and no file is written. */
    @Test
    public void aMissingFileIsAnsweredAsAFailedDownload() {
        File copy = new File(FileUtils.getFilesDirPath(), "missing-copy.bin");
        // Not passed to ok(), since this answer is expected to fail.
        EventMessage answer = Backend.send(new ICAFNetFileDownloadRequest(Backend.url + "/files/missing.bin", copy.getAbsolutePath()),
                unit(ICAFNetFileDownloadRequest.class));
        // The HTTP status reaches the app as the response code, and the message carries an error
        // as well.
        assertEquals("404", ((ICAFResponse) answer.data).getCode());
        assertNotNull(answer.error);
        assertFalse(copy.exists());
    }

    @Test
    public void aNewerFirmwareIsOffered() throws Exception {
        byte[] firmware = "firmware image".getBytes();
        Map<String, String> fields = new HashMap<>();
        fields.put("model", "M1");
        fields.put("name", "Body Scale");
        fields.put("firmware_ver", "2.1.0");
        fields.put("hardware_ver", "1.0");
        // Seeds the backend with firmware 2.1.0 for model M1 and hardware 1.0, using these bytes
        // as the image.
        Backend.call("/debug/firmware", null, fields, firmware);

        // Asking with firmware 2.0.0, below the seeded 2.1.0, makes the backend offer the update.
        ICAFNetworkDeviceOTAUrlResponse ota = (ICAFNetworkDeviceOTAUrlResponse) ok(Backend.send(new ICAFNetworkDeviceOTAUrlRequest()
                .setModel("M1").setFirmware_ver("2.0.0").setHardware_ver("1.0").setMac("C8:47:8C:00:00:22").setName("Body Scale"),
                device(ICAFNetworkDeviceOTAUrlRequest.class))).getData();
        assertEquals("2.1.0", ota.getFirmware_ver());
        assertEquals(firmware.length, ota.getFile_size());
        // The md5 of the image text is compared ignoring the case of its hex digits.
        assertTrue(FileUtils.md5(new String(firmware)).equalsIgnoreCase(ota.getFile_md5()));
        // The download path points at the local backend.
        assertTrue(ota.getOta_path().startsWith(Backend.url));
    }

    @Test
    public void wrongPasswordUnknownAccountAndAnInvalidTokenAreAnswered() {
        signUp();
        ICAFCommonlyCenter.getInstance().clearAccount();
        // Expected answer: code 11000 with a non-empty message, and no token stored.
        EventMessage wrong = Backend.send(login(password("Wrong999")), account(ICAFNetworkLoginRequest.class));
        assertEquals("11000", ((ICAFResponse) wrong.data).getCode());
        assertFalse(((ICAFResponse) wrong.data).getMsg().isEmpty());
        assertEquals("", ICAFCommonlyCenter.getInstance().getToken());

        // The prefix gives an address that never registered, expected to answer with 11010.
        email = "nobody-" + email;
        EventMessage unknown = Backend.send(login(password("Secret123")), account(ICAFNetworkLoginRequest.class));
        assertEquals("11010", ((ICAFResponse) unknown.data).getCode());

        // With a made-up token the next account call is expected to come back with 10000;
        // Backend.await waits on the token-invalid key while the call is sent.
        ICAFCommonlyCenter.getInstance().setToken("not-a-token");
        String tokenInvalid = ApiKeyNamer.getInstance().toResponseKey(ICAFTokenInvalidRequest.class.getName());
        // A one-element array, because the lambda can only write through an effectively final
        // local.
        EventMessage[] answer = new EventMessage[1];
        Backend.await(tokenInvalid, () -> answer[0] = Backend.send(new ICAFNetworkThirdListRequest(), account(ICAFNetworkThirdListRequest.class)));
        assertEquals("10000", ((ICAFResponse) answer[0].data).getCode());
    }

    /** Registers a new account through the app's requests and creates its first member. */
    ICAFAccount signUp() {
        // Requests a registration code, then registers with the code BackendServer.lastCode reads
        // for this email; the register answer signs the app in.
        ok(Backend.send(new ICAFNetworkSendCodeRequest().setIs_reg(1).setType(1).setCode_type(0).setAccount(email),
                account(ICAFNetworkSendCodeRequest.class)));
        ICAFAccount registered = ((ICAFNetworkRegisterResponse) ok(Backend.send(new ICAFNetworkRegisterRequest().setType(1)
                .setVcode(BackendServer.lastCode(email)).setAccess_code(password("Secret123")).setAccount(email),
                account(ICAFNetworkRegisterRequest.class))).getData()).getAccount();
        assertEquals(registered.getToken(), ICAFCommonlyCenter.getInstance().getToken());
        // Creates the first member and keeps it in main for later steps.
        main = ((ICAFNetworkUserCreateResponse) ok(Backend.send(new ICAFNetworkUserCreateRequest().setNickname("Alex").setSex(1)
                .setBirthday("1990-01-01").setHeight(175).setWeight("70"), account(ICAFNetworkUserCreateRequest.class))).getData()).getUser();
        return registered;
    }

    ICAFNetworkLoginRequest login(String password) {
        // The hashed password goes into both access_code and access_sign, with an empty vcode.
        return new ICAFNetworkLoginRequest().setType(1).setAccount(email).setVcode("").setAccess_code(password).setAccess_sign(password);
    }

    /** As the login screen hashes a password. */
    static String password(String plain) {
        // Appends a fixed suffix and applies md5 twice; for example, password("Secret123") is
        // md5(md5("Secret123fitdayspro")).
        return FileUtils.md5(FileUtils.md5(plain + "fitdayspro"));
    }

    <T extends ICAFHeight> T record(T h, ICAFAccount acc) {
        // Fills the fields every height or girth record needs; main must already be set, so
        // signUp() has to run first.
        h.setData_id("h" + System.nanoTime());
        h.setUid(main.getUid());
        h.setAccount_id(acc.getAccount_id());
        h.setMeasure_time(System.currentTimeMillis() / 1000);
        return h;
    }

    static List<Long> uids() {
        // Read from the local cache, not from the server.
        return ICAFCommonlyCenter.getInstance().getListUser().stream().map(ICAFUser::getUid).collect(Collectors.toList());
    }

    static ICAFResponse ok(EventMessage message) {
        // An error on the message fails the test before the cast.
        assertNull(message.error);
        ICAFResponse response = (ICAFResponse) message.data;
        // The backend's message is the assertion text, so a failure shows why the call was
        // refused.
        assertEquals(response.getMsg(), "0", response.getCode());
        return response;
    }

    static String account(Class<?> request) {
        // The namers turn a request class name into the event key its answer is posted under, and
        // each family has its own namer.
        return ResponseKeyNamer.getInstance().toResponseKey(request.getName());
    }

    static String device(Class<?> request) {
        return DeviceApi.getInstance().toResponseKey(request.getName());
    }

    static String feedback(Class<?> request) {
        return FeedbackApi.getInstance().toResponseKey(request.getName());
    }

    static String unit(Class<?> request) {
        return ApiKeyNamer.getInstance().toResponseKey(request.getName());
    }

    static byte[] zip(String name, String content) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        // try-with-resources finishes the zip before toByteArray(), so the archive's closing
        // directory is written.
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            zip.putNextEntry(new java.util.zip.ZipEntry(name));
            zip.write(content.getBytes());
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
