/*
 * Exercises the app's data layer end to end through the event bus. Requests are posted under their
 * class names, with a prefix for the centers that face the screens. Each test waits for the key
 * that one of several namer singletons derives from a class name. Before every test, signedIn puts
 * a fresh account and user into the common center, and helpers build weights, heights, skips and
 * devices tied to them, with ids taken from a static counter. result() checks for an error and
 * unwraps the executor's command response. Several checks read the caches the common center fills
 * after a query, such as the last weight, the family list or translations.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import api.RequestKeyGenerator;
import app.api.ApiConfig;
import app.api.ApiKeyNamer;
import app.api.DeviceApi;
import app.api.FeedbackApi;
import app.api.GirthApi;
import app.api.HeightApi;
import app.api.NutritionRequestSender;
import app.api.ResponseKeyNamer;
import app.api.ResponseNameMapper;
import app.api.SkipRequestSender;
import app.api.WeightRequestSender;
import app.core.CacheKeys;
import app.core.PrefsHelper;
import app.db.DBCommandCenter;
import app.device2.DeviceCenter;
import app.event.EventBus;
import app.event.EventMessage;
import app.feedback.FeedbackCenter;
import app.girth.GirthDataCenter;
import app.height.HeightDataCenter;
import app.kitchen.center.KitchenDataCenter;
import app.lorrilix.LorriLixCenter;
import app.network2.NetworkingCenter;
import app.scale.cards.ScaleHistoryManager;
import app.skip.SkipDataCenter;
import app.sound.SoundCenter;
import app.translation.TranslationCenter;
import app.weight.WeightCenter;
import cn.galvilio.ICAFApplication;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.autosign.entity.ICAFAutoSign;
import cn.galvilio.center.autosign.request.ICAFDBAutoSignedInsertRequest;
import cn.galvilio.center.autosign.request.ICAFDBAutoSignedQueryRequest;
import cn.galvilio.center.autosign.response.ICAFDBAutoSignedQueryResponse;
import cn.galvilio.center.common.db.request.ICAFDBCommonQueryTranslationRequest;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.response.ICAFDBCommandResponse;
import cn.galvilio.center.db.response.ICAFDBResultResponse;
import cn.galvilio.center.device.db.request.ICAFDBDeviceDeleteRequest;
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingQueryRequest;
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingUpdateRequest;
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingQueryResponse;
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingUpdateResponse;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.user.entity.ICAFDeleteDataInfo;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.center.weight.db.request.ICAFDBWeightDeleteListByDataIDRequest;
import cn.galvilio.center.device.db.request.ICAFDBBindUpdateRequest;
import cn.galvilio.center.device.db.request.ICAFDBDeviceUpdateRequest;
import cn.galvilio.center.device.db.request.ICAFDeviceBindBothQueryRequest;
import cn.galvilio.center.device.db.response.ICAFDeviceBindBothQueryResponse;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.feedback.db.request.ICAFDBFeedbackInsertOrUpdateRequest;
import cn.galvilio.center.feedback.db.request.ICAFDBFeedbackListQueryRequest;
import cn.galvilio.center.feedback.db.response.ICAFDBFeedbackListQueryResponse;
import cn.galvilio.center.feedback.entity.ICAFFeedback;
import cn.galvilio.center.girth.db.request.ICAFDBGirthQueryAllRequest;
import cn.galvilio.center.girth.db.request.ICAFDBGirthSaveRequest;
import cn.galvilio.center.girth.db.response.ICAFDBGirthQueryAllResponse;
import cn.galvilio.center.height.db.request.ICAFDBHeightQueryAllRequest;
import cn.galvilio.center.height.db.request.ICAFDBHeightSaveRequest;
import cn.galvilio.center.height.db.response.ICAFDBHeightQueryAllResponse;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.message.entity.ICAFMessage;
import cn.galvilio.center.message.request.ICAFDBMessageDeleteRequest;
import cn.galvilio.center.message.request.ICAFDBMessageInsertRequest;
import cn.galvilio.center.message.request.ICAFDBMessageQueryRequest;
import cn.galvilio.center.message.response.ICAFDBMessageQueryResponse;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBFoodFuzzyQueryRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBNutritionRecordQueryAllRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBNutritionRecordSaveRequest;
import cn.galvilio.center.scale_kitchen.db.response.ICAFDBFoodFuzzyQueryResponse;
import cn.galvilio.center.scale_kitchen.db.response.ICAFDBNutritionRecordQueryAllResponse;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;
import cn.galvilio.center.skip.db.request.ICAFDBSkipQueryAllRequest;
import cn.galvilio.center.skip.db.request.ICAFDBSkipSaveRequest;
import cn.galvilio.center.skip.db.response.ICAFDBSkipQueryAllResponse;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.center.translation.db.request.ICAFDBTranslationInsertOrUpdateRequest;
import cn.galvilio.center.translation.entity.ICAFTranslate;
import cn.galvilio.center.user.db.request.ICAFDBUserInsertRequest;
import cn.galvilio.center.user.db.response.ICAFDBUserQueryResponse;
import cn.galvilio.center.user.entity.ICAFAccount;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.weight.db.request.ICAFDBWeightInsertRequest;
import cn.galvilio.center.weight.db.request.ICAFDBWeightQueryLast30Request;
import cn.galvilio.center.weight.db.request.ICAFDBWeightQueryLatestRequest;
import cn.galvilio.center.weight.db.response.ICAFDBWeightQueryLast30Response;
import cn.galvilio.center.weight.entity.ICAFWeight;
import dao.DaoManager;
import message.MessageCenter;
import testsupport.Backend;
import unit.UnitCenter;

/**
 * The data layer as the screens use it: the centers the Application joins, each answering a
 * database request posted with the screen prefix under the key its namer gives, with what was
 * stored; and the rules the database executor and the account center hold. Ids are new per test
 * (the database outlives a test in this process).
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    /**
     * Seeds the id counter from the clock, so each run starts from a different point. For example,
     * at 1,700,000,123,456 ms the remainder modulo 100,000,000 is 123,456, giving a seed of
     * 12,345,600. Every id taken with ++next is one above the last.
     */
    private static long next = System.currentTimeMillis() % 100_000_000L * 100;

    /**
     * A new account id and user are set by signedIn for each test, and every builder below reads
     * them.
     */
    long accountId;
    ICAFUser user;

    /**
     * Runs before each test. accountId is assigned before user() is called, so the new user
     * carries the new account id. The account's main and active user both point at that same user.
     */
    @Before
    public void signedIn() {
        accountId = ++next;
        user = user(++next, "Robin", "2024-01-01 08:00:00");
        ICAFAccount account = new ICAFAccount();
        account.setAccount_id(accountId);
        account.setMuid(user.getUid());
        account.setAuid(user.getUid());
        ICAFCommonlyCenter.getInstance().setAccount(account);
        ICAFCommonlyCenter.getInstance().setUserActive(user);
        ICAFCommonlyCenter.getInstance().setUserMain(user);
    }

    @Test
    public void theApplicationJoinsEveryCenterUnderTheNamesItIsGiven() {
        ((ICAFApplication) RuntimeEnvironment.getApplication()).initModules();
        ApiConfig c = ApiConfig.getInstance();
        // The prefix goes in front of request names only; response names are checked as given.
        String p = "ICAFApiConfigRequestPrefix_";
        // The networking center must hear every request name without a prefix, and the database
        // executor only the command request name.
        listens(NetworkingCenter.getInstance(), "", c.getAllRequestNames());
        listens(DBCommandCenter.getInstance(), "", Collections.singletonList(ICAFDBCommandRequest.class.getName()));
        listens(account.AccountCenter.getInstance(), p, c.getAccountAndUserRequestNames(), c.getAccountAndUserResponseNames());
        listens(DeviceCenter.getInstance(), p, c.getDeviceAllRequestNames(), c.getDeviceAllResponseNames());
        listens(WeightCenter.getInstance(), p, c.getWeightRequestNames(), c.getWeightResponseNames());
        listens(UnitCenter.getInstance(), p, c.getCommonAllRequestNames(), c.getCommonAllResponseNames());
        listens(FeedbackCenter.getInstance(), p, c.getFeedbackRequestNames(), c.getFeedbackResponseNames());
        listens(TranslationCenter.getInstance(), p, c.getTranslationRequestNames(), c.getTranslationResponseNames());
        // This is a different class from the one checked above: account.center.AccountCenter
        // covers the auto-sign names, while account.AccountCenter covers account and user names.
        listens(account.center.AccountCenter.getInstance(), p, c.getAutoSignRequestNames(), c.getAutoSignResponseNames());
        listens(MessageCenter.getInstance(), p, c.getMessageRequestNames(), c.getMessageResponseNames());
        listens(SkipDataCenter.getInstance(), p, c.getSkipRequestNames(), c.getSkipResponseNames());
        listens(SoundCenter.getInstance(), p, c.getSoundRequestNames(), c.getSoundResponseNames());
        listens(HeightDataCenter.getInstance(), p, c.getHeightRequestNames(), c.getHeightResponseNames());
        listens(GirthDataCenter.getInstance(), p, c.getGirthRequestNames(), c.getGirthResponseNames());
        listens(KitchenDataCenter.getInstance(), p, c.getNutritionRequestNames(), c.getNutritionResponseNames());
        listens(LorriLixCenter.getInstance(), p, c.getLorriLixRequestNames(), c.getLorriLixResponseNames());
    }

    @Test
    public void weightsOfAUserComeBackOldestFirstAndTheNewestAsTheLatest() {
        WeightRequestSender names = WeightRequestSender.getInstance();
        // 1700086400 is 86,400 seconds, one day, after 1700000000.
        ICAFWeight older = weight(1700000000L, 72.4);
        ICAFWeight newer = weight(1700086400L, 71.9);
        // The newer weight is inserted first, so the expected oldest-first order cannot come from
        // insertion order.
        EventMessage inserted = Backend.send(new ICAFDBWeightInsertRequest(Arrays.asList(newer, older)),
                names.toResponseName(ICAFDBWeightInsertRequest.class.getName()));
        assertNull(inserted.error);

        List<ICAFWeight> weights = ((ICAFDBWeightQueryLast30Response) result(Backend.send(new ICAFDBWeightQueryLast30Request(user.getUid()),
                names.toResponseName(ICAFDBWeightQueryLast30Request.class.getName())))).getWeights();
        // The query returns the user's weights in ascending measure time, older before newer.
        assertEquals(Arrays.asList(older.getData_id(), newer.getData_id()), weights.stream().map(ICAFWeight::getData_id).collect(Collectors.toList()));
        assertEquals(72.4, weights.get(0).getWeight_kg(), 0.001);

        // The effect of the latest-weight query is read from the common center's map, keyed by the
        // uid as a string, rather than from its answer.
        Backend.send(new ICAFDBWeightQueryLatestRequest(user.getUid()), names.toResponseName(ICAFDBWeightQueryLatestRequest.class.getName()));
        assertEquals(newer.getData_id(), ICAFCommonlyCenter.getInstance().getMapUserLastWeight().get(String.valueOf(user.getUid())).getData_id());
    }

    @Test
    public void membersStoredForTheAccountAreReadBackIntoTheFamilyList() {
        ICAFUser member = user(++next, "Sam", "2024-02-01 08:00:00");
        ICAFDBUserInsertRequest insert = new ICAFDBUserInsertRequest();
        // Sam is inserted before Robin, yet the expected family list puts Robin, created a month
        // earlier, first.
        insert.setUsers(Arrays.asList(member, user));
        // The insert is awaited under the key of the user query response, so the test depends on
        // an insert being followed by a read of the account's users.
        EventMessage read = Backend.send(insert, ResponseKeyNamer.getInstance().toResponseKey(ICAFDBUserQueryResponse.class.getName()));

        // Exactly the two users of this account come back, because the account id is new for this
        // test.
        assertEquals(2, ((ICAFDBUserQueryResponse) result(read)).getUsers().size());
        assertEquals(Arrays.asList(user.getUid(), member.getUid()),
                ICAFCommonlyCenter.getInstance().getListUser().stream().map(ICAFUser::getUid).collect(Collectors.toList()));
        assertEquals("Sam", ICAFCommonlyCenter.getInstance().getListUser().get(1).getNickname());
    }

    @Test
    public void aBoundDeviceIsStoredWithItsBindAndReadBackForTheAccount() {
        // storeDevice's two posts are the action being waited on. The bind-both query answer that
        // follows carries the devices and bind records together.
        EventMessage read = Backend.await(DeviceApi.getInstance().toResponseKey(ICAFDeviceBindBothQueryRequest.class.getName()),
                this::storeDevice);

        ICAFDeviceBindBothQueryResponse both = (ICAFDeviceBindBothQueryResponse) result(read);
        assertEquals("C8:00:00:00:00:01", both.getDevices().get(0).getMac());
        assertEquals("Hall", both.getBindInfos().get(0).getRemark());
        // The common center's device map is keyed by device id, here "dev-" followed by the
        // account id.
        assertEquals("Scale", ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyID().get("dev-" + accountId).getName());
    }

    @Test
    public void heightsAndGirthsShareATableAndAreReadBackByKind() {
        // Type 2 is saved as a height and type 1 as a girth. Both are ICAFHeight rows, and each is
        // read back only by its own kind's query.
        ICAFHeight height = height(2, 121.5);
        ICAFHeight girth = height(1, 64.0);
        // Each save is awaited under its own kind's query-all key, so a save is expected to be
        // followed by a read of that kind.
        EventMessage heights = Backend.await(HeightApi.getInstance().toResponseKey(ICAFDBHeightQueryAllRequest.class.getName()),
                () -> Backend.request(new ICAFDBHeightSaveRequest(Collections.singletonList(height))));
        EventMessage girths = Backend.await(GirthApi.getInstance().toResponseKey(ICAFDBGirthQueryAllRequest.class.getName()),
                () -> Backend.request(new ICAFDBGirthSaveRequest(Collections.singletonList(girth))));

        List<ICAFHeight> h = ((ICAFDBHeightQueryAllResponse) result(heights)).getListHeight();
        List<ICAFHeight> g = ((ICAFDBGirthQueryAllResponse) result(girths)).getListHeight();
        // One row each: the height query does not return the girth, and the girth query does not
        // return the height.
        assertEquals(1, h.size());
        assertEquals(121.5, h.get(0).getDistance_cm(), 0.001);
        assertEquals(1, g.size());
        assertEquals(girth.getData_id(), g.get(0).getData_id());
    }

    @Test
    public void skipSessionsAreReadBackWithTheLastOneKept() {
        ICAFSkip first = skip(1700000000L, 120);
        // The second session is one hour after the first. The sessions are saved last-first, to
        // show that the read order does not follow the save order.
        ICAFSkip last = skip(1700003600L, 310);
        // The save is awaited under the query-all answer's name, so the test depends on a save
        // being followed by a read of all sessions.
        EventMessage read = Backend.send(new ICAFDBSkipSaveRequest(Arrays.asList(last, first)),
                SkipRequestSender.getInstance().toResponseName(ICAFDBSkipQueryAllRequest.class.getName()));

        List<ICAFSkip> skips = ((ICAFDBSkipQueryAllResponse) result(read)).getSkips();
        // Counts come back in measure-time order, 120 and then 310.
        assertEquals(Arrays.asList(120, 310), skips.stream().map(ICAFSkip::getSkip_count).collect(Collectors.toList()));
        // The common center keeps the session with the later measure time as its last skip data.
        assertEquals(last.getData_id(), ICAFCommonlyCenter.getInstance().getLastSkipData().getData_id());
    }

    @Test
    public void nutritionRecordsAreReadBackAndTheFoodLibraryIsSearched() {
        ICAFNutritionRecord record = new ICAFNutritionRecord();
        // Building the data id from the account id keeps it unique for each test.
        record.setData_id("n-" + accountId);
        record.setAccount_id(accountId);
        record.setUid(user.getUid());
        record.setMeasure_time(1700000000L);
        // The nutrition record stores its weight as a string.
        record.setWeight("70");
        NutritionRequestSender names = NutritionRequestSender.getInstance();
        EventMessage read = Backend.send(new ICAFDBNutritionRecordSaveRequest(Collections.singletonList(record)),
                names.toResponseName(ICAFDBNutritionRecordQueryAllRequest.class.getName()));
        assertEquals(record.getData_id(), ((ICAFDBNutritionRecordQueryAllResponse) result(read)).getKitchenData().get(0).getData_id());
        // The cached kitchen list holds exactly this test's one record.
        assertEquals(1, ICAFCommonlyCenter.getInstance().getListAllKitchenData().size());

        // The food library becomes ready separately. until blocks on DaoManager's foodDbReady flag
        // before searching, and names what it waits for.
        Backend.until("the food library", () -> DaoManager.getInstance().foodDbReady);
        EventMessage found = Backend.await(names.toResponseName(ICAFDBFoodFuzzyQueryRequest.class.getName()),
                () -> names.fuzzyQueryFood("en", "Carr", "NAME"));
        assertEquals("Carrot", ((ICAFDBFoodFuzzyQueryResponse) result(found)).getFoods().get(0).getName());
    }

    @Test
    public void feedbackIsStoredAndListedForTheAccount() {
        ICAFFeedback feedback = new ICAFFeedback();
        feedback.setFeedback_no("fb-" + accountId);
        feedback.setAccount_id(accountId);
        feedback.setContent("The scale shows no weight");
        feedback.setFeedback_time(1700000000L);
        // The insert's answer is awaited before the listing is sent, so the list query runs after
        // the row is stored.
        Backend.send(new ICAFDBFeedbackInsertOrUpdateRequest(Collections.singletonList(feedback)),
                FeedbackApi.getInstance().toResponseKey(ICAFDBFeedbackInsertOrUpdateRequest.class.getName()));
        EventMessage listed = Backend.send(new ICAFDBFeedbackListQueryRequest(accountId),
                FeedbackApi.getInstance().toResponseKey(ICAFDBFeedbackListQueryRequest.class.getName()));

        assertEquals("The scale shows no weight", ((ICAFDBFeedbackListQueryResponse) result(listed)).getList().get(0).getContent());
        // FeedbackCenter also caches the list it received, in the same order as the answer.
        assertEquals(feedback.getFeedback_no(), FeedbackCenter.getInstance().getFeedbackList().get(0).getFeedback_no());
    }

    @Test
    public void messagesAreListedAgainAfterAnInsertAndADelete() {
        // The insert and the delete are both awaited under the message query's response name,
        // because each is expected to be followed by a fresh listing.
        String key = ResponseNameMapper.getInstance().toResponseName(ICAFDBMessageQueryRequest.class.getName());
        ICAFMessage message = new ICAFMessage("m-" + accountId, accountId, 1700000000L, 1);
        message.setContent("New firmware");
        EventMessage listed = Backend.send(new ICAFDBMessageInsertRequest(message), key);
        // The message answer is read from data directly, without the command-response wrapper that
        // result() unwraps.
        assertEquals("New firmware", ((ICAFDBMessageQueryResponse) listed.data).getListMessage().get(0).getContent());

        // Deleting by data id leaves this account with no messages.
        EventMessage emptied = Backend.send(new ICAFDBMessageDeleteRequest(message.getData_id()), key);
        assertTrue(((ICAFDBMessageQueryResponse) emptied.data).getListMessage().isEmpty());
    }

    @Test
    public void storedTranslationsOfTheCurrentLanguageAreLoaded() {
        // The stored language is read first and put back in the finally block, so later tests see
        // the original value even if an assertion fails.
        String language = PrefsHelper.getInstance().getString(CacheKeys.language);
        PrefsHelper.getInstance().putString(CacheKeys.language, "zz");
        try {
            ICAFTranslate translate = new ICAFTranslate();
            translate.setData_id("zz_scale_title");
            translate.setLanguage("zz");
            translate.setKey("scale_title");
            translate.setValue("Zcale");
            // stored the way the translation center stores a downloaded package; it then asks the
            // common center for the current language
            Backend.await(ApiKeyNamer.getInstance().toResponseKey(ICAFDBCommonQueryTranslationRequest.class.getName()),
                    () -> EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(),
                            new ICAFDBTranslationInsertOrUpdateRequest(Collections.singletonList(translate))));
            // The loaded map is keyed by the translation key and holds the value stored for the
            // language zz.
            assertEquals("Zcale", ICAFCommonlyCenter.getInstance().getHashMapTranslation().get("scale_title"));
        } finally {
            PrefsHelper.getInstance().putString(CacheKeys.language, language);
        }
    }

    @Test
    public void anAutoSignedWeightIsListedForTheAccount() {
        ICAFWeight w = weight(1700000000L, 80.2);
        // The wait is on the name RequestKeyGenerator gives the auto-sign insert request.
        // postAutoSigned builds that insert from the weight and the user.
        Backend.await(RequestKeyGenerator.getInstance().generate(ICAFDBAutoSignedInsertRequest.class.getName()),
                () -> ScaleHistoryManager.getInstance().postAutoSigned(w, user));
        EventMessage listed = Backend.send(new ICAFDBAutoSignedQueryRequest(accountId),
                RequestKeyGenerator.getInstance().generate(ICAFDBAutoSignedQueryRequest.class.getName()));

        // As with messages, the answer in data is not wrapped in a command response.
        ICAFAutoSign signed = ((ICAFDBAutoSignedQueryResponse) listed.data).getListAutoSign().get(0);
        // The nickname comes from the user passed to postAutoSigned.
        assertEquals("Robin", signed.getNickName());
        assertEquals(80.2, signed.getIcafWeight().getWeight_kg(), 0.001);
    }

    @Test
    public void theExecutorAnswersUnderTheResponseNameAndReportsAFailingStatement() {
        // The query is scoped to this account. An unknown column is added to the where map kept
        // under the skip entity's class name, so the statement cannot run.
        ICAFDBSkipQueryAllRequest bad = new ICAFDBSkipQueryAllRequest(String.valueOf(accountId));
        bad.getWhere().get(ICAFSkip.class.getName()).put("no_such_column", "1");
        // Awaited under the plain response class name, with no namer applied.
        EventMessage answer = Backend.await("cn.galvilio.center.skip.db.response.ICAFDBSkipQueryAllResponse", () -> Backend.request(bad));

        assertNotNull(answer.error);
        // Even when the statement fails, the command response carries an answer object of the
        // requested response type alongside the error.
        assertTrue(((ICAFDBCommandResponse) answer.data).getData() instanceof ICAFDBSkipQueryAllResponse);
    }

    @Test
    public void aSyncDeleteListRemovesOnlyTheListedRecords() {
        List<ICAFWeight> weights = Arrays.asList(weight(1700000000L, 70), weight(1700000100L, 71), weight(1700000200L, 72));
        Backend.send(new ICAFDBWeightInsertRequest(weights), WeightRequestSender.getInstance().toResponseName(ICAFDBWeightInsertRequest.class.getName()));
        List<ICAFDeleteDataInfo> gone = new ArrayList<>();
        // Three entries: the ids of the first and third weights, with an empty id between them.
        for (String id : new String[]{weights.get(0).getData_id(), "", weights.get(2).getData_id()}) {
            ICAFDeleteDataInfo info = new ICAFDeleteDataInfo();
            info.setData_id(id);
            gone.add(info);
        }
        EventMessage deleted = Backend.await("cn.galvilio.center.weight.db.response.ICAFDBWeightDeleteListByDataIDResponse",
                () -> EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), new ICAFDBWeightDeleteListByDataIDRequest(gone)));

        // The count is 2 for three entries, which matches the two listed weights that exist.
        assertEquals(2, ((ICAFDBResultResponse) result(deleted)).count);
        List<ICAFWeight> left = ((ICAFDBWeightQueryLast30Response) result(Backend.send(new ICAFDBWeightQueryLast30Request(user.getUid()),
                WeightRequestSender.getInstance().toResponseName(ICAFDBWeightQueryLast30Request.class.getName())))).getWeights();
        // Only the middle weight, which was not listed, remains.
        assertEquals(Collections.singletonList(weights.get(1).getData_id()), left.stream().map(ICAFWeight::getData_id).collect(Collectors.toList()));
    }

    @Test
    public void droppingABindDeletesTheDeviceAndTheBindByDataIdInBothTables() {
        ICAFBindInfo bind = storeDevice();
        // deleteBindInfos is given only the bind, yet the device row is removed along with it.
        EventMessage deleted = Backend.await(DeviceApi.getInstance().toResponseKey(ICAFDBDeviceDeleteRequest.class.getName()),
                () -> DeviceApi.getInstance().deleteBindInfos(Collections.singletonList(bind)));
        // Two rows in total: the device and its bind, one from each table.
        assertEquals(2, ((ICAFDBResultResponse) result(deleted)).count);

        EventMessage read = Backend.send(new ICAFDeviceBindBothQueryRequest(String.valueOf(accountId)),
                DeviceApi.getInstance().toResponseKey(ICAFDeviceBindBothQueryRequest.class.getName()));
        // Both lists in the same answer must be empty for this account.
        assertTrue(((ICAFDeviceBindBothQueryResponse) result(read)).getDevices().isEmpty());
        assertTrue(((ICAFDeviceBindBothQueryResponse) result(read)).getBindInfos().isEmpty());
    }

    @Test
    public void aSettingIsAppliedAndStoredLocallyBeforeTheServerAnswers() throws Exception {
        // Backend.start is paired with stop in the finally block, so it does not outlive this
        // test.
        Backend.start();
        try {
            // The setters chain and return the request: setting name UnitWeight, content "2", for
            // this user.
            ICAFNetworkAccountSettingRequest request = new ICAFNetworkAccountSettingRequest()
                    .setCls_name("UnitWeight").setCls_content("2").setUid(user.getUid());
            // The wait is on the local update's key, not on an answer from the server.
            EventMessage applied = Backend.await(ResponseKeyNamer.getInstance().toResponseKey(ICAFDBAccountSettingUpdateRequest.class.getName()),
                    () -> Backend.request(request));

            assertEquals("UnitWeight", ((ICAFDBAccountSettingUpdateResponse) applied.data).getSettingName());
            // Right after the local update, the cached setting and the stored row both carry sync
            // state 1 and the new content.
            assertEquals(1, ICAFCommonlyCenter.getInstance().getSetting("UnitWeight").getSyncState());
            assertEquals("2", ICAFCommonlyCenter.getInstance().getSetting("UnitWeight").getCls_content());
            EventMessage stored = Backend.send(new ICAFDBAccountSettingQueryRequest(accountId),
                    ResponseKeyNamer.getInstance().toResponseKey(ICAFDBAccountSettingQueryRequest.class.getName()));
            ICAFAccountSetting row = ((ICAFDBAccountSettingQueryResponse) result(stored)).getSettings().get(0);
            assertEquals("UnitWeight", row.getCls_name());
            assertEquals(1, row.getSyncState());
        } finally {
            Backend.stop();
        }
    }

    /**
     * For each list, every name must have the center among its registered bus listeners. Only the
     * first list, the requests, gets the prefix. getOrDefault turns an unregistered key into a
     * failed assertion that names the center class and the key, instead of a NullPointerException.
     */
    private static void listens(Object center, String prefix, List<String>... lists) {
        for (int i = 0; i < lists.length; i++) {
            for (String name : lists[i]) {
                String key = (i == 0 ? prefix : "") + name;
                assertTrue(center.getClass().getName() + " on " + key,
                        EventBus.getInstance().listeners.getOrDefault(key, new ArrayList<>()).contains(center));
            }
        }
    }

    static Object result(EventMessage message) {
        // Fails the test on any error before unwrapping, so callers can cast straight to the
        // expected response type.
        assertNull(message.error);
        return ((ICAFDBCommandResponse) message.data).getData();
    }

    /**
     * Builds a user of the current account, with the account id stored as a string and the given
     * creation stamp.
     */
    ICAFUser user(long uid, String nickname, String created) {
        ICAFUser u = new ICAFUser();
        u.setUid(uid);
        u.setAccount_id(String.valueOf(accountId));
        u.setNickname(nickname);
        u.setCreated_at(created);
        return u;
    }

    /** Writes a device and its bind the way a sync does; the device center then reads both back. */
    ICAFBindInfo storeDevice() {
        ICAFDevice device = new ICAFDevice();
        device.setDevice_id("dev-" + accountId);
        device.setMac("C8:00:00:00:00:01");
        device.setName("Scale");
        device.setAccount_id(accountId);
        ICAFBindInfo bind = new ICAFBindInfo();
        bind.setDevice_id(device.getDevice_id());
        bind.setAccount_id(accountId);
        bind.setRemark("Hall");
        ICAFDBDeviceUpdateRequest saveDevice = new ICAFDBDeviceUpdateRequest();
        saveDevice.setDevice(Collections.singletonList(device));
        ICAFDBBindUpdateRequest saveBind = new ICAFDBBindUpdateRequest();
        saveBind.setBindInfo(Collections.singletonList(bind));
        // The device is posted before its bind, each one straight to the executor's command key.
        EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), saveDevice);
        EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), saveBind);
        // The bind is returned so the drop test can hand it back to deleteBindInfos.
        return bind;
    }

    ICAFWeight weight(long time, double kg) {
        ICAFWeight w = new ICAFWeight();
        // Each builder takes its data id from the shared counter with its own prefix (w-, h-, s-),
        // so ids do not repeat within a run.
        w.setData_id("w-" + (++next));
        w.setAccount_id(accountId);
        w.setUid(user.getUid());
        w.setMeasure_time(time);
        w.setWeight_kg(kg);
        return w;
    }

    ICAFHeight height(int type, double cm) {
        ICAFHeight h = new ICAFHeight();
        h.setData_id("h-" + (++next));
        h.setAccount_id(accountId);
        h.setUid(user.getUid());
        // The type is what separates a height from a girth when they are read back.
        h.setType(type);
        h.setMeasure_time(1700000000L);
        h.setDistance_cm(cm);
        return h;
    }

    ICAFSkip skip(long time, int count) {
        ICAFSkip s = new ICAFSkip();
        // Skip sessions take their ids from the same counter, with the s- prefix.
        s.setData_id("s-" + (++next));
        s.setAccount_id(accountId);
        s.setUid(user.getUid());
        s.setMeasure_time(time);
        s.setSkip_count(count);
        return s;
    }
}
