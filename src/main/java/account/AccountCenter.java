/*
 * Keeps the signed-in account, its users, settings and synced records in the shared
 * ICAFCommonlyCenter state and mirrors them to the local database by posting requests on the event
 * bus. Events whose names start with the request prefix are outgoing requests: onEvent caches each
 * one, sends database requests to the database command channel, and reposts every other request
 * under its bare class name after local handling for setting and active-user changes. Events
 * without the prefix are responses: network replies go through onNetworkResponse and database
 * replies through onDbResponse. Both then publish a result under the simple class name joined to
 * the response class name.
 */
package account;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.common.request.ICAFNetworkGetBadgeRequest;
import cn.galvilio.center.common.request.ICAFNetworkGetConfigRequest;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.response.ICAFDBCommandResponse;
import cn.galvilio.center.device.db.request.ICAFDBBindUpdateRequest;
import cn.galvilio.center.device.db.request.ICAFDBDeviceUpdateRequest;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.girth.db.request.ICAFDBGirthSaveRequest;
import cn.galvilio.center.height.db.request.ICAFDBHeightDeleteListByDataIDRequest;
import cn.galvilio.center.height.db.request.ICAFDBHeightSaveRequest;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBNutritionRecordDeleteListByDataIDRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBNutritionRecordSaveRequest;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;
import cn.galvilio.center.skip.db.request.ICAFDBSkipDeleteListByDataIDRequest;
import cn.galvilio.center.skip.db.request.ICAFDBSkipUpdateRequest;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingQueryRequest;
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingUpdateRequest;
import cn.galvilio.center.user.db.request.ICAFDBUserDeleteRequest;
import cn.galvilio.center.user.db.request.ICAFDBUserInsertRequest;
import cn.galvilio.center.user.db.request.ICAFDBUserQueryRequest;
import cn.galvilio.center.user.db.request.ICAFDBUserUpdateRequest;
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingQueryResponse;
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingUpdateResponse;
import cn.galvilio.center.user.db.response.ICAFDBUserActiveResponse;
import cn.galvilio.center.user.db.response.ICAFDBUserDeleteResponse;
import cn.galvilio.center.user.db.response.ICAFDBUserInsertResponse;
import cn.galvilio.center.user.db.response.ICAFDBUserQueryResponse;
import cn.galvilio.center.user.db.response.ICAFDBUserUpdateResponse;
import cn.galvilio.center.user.entity.ICAFAccount;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.user.entity.ICAFDeleteDataInfo;
import cn.galvilio.center.user.entity.ICAFThirdPart;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.center.user.request.ICAFNetworkUserActiveRequest;
import cn.galvilio.center.user.request.ICAFNetworkUserDeleteRequest;
import cn.galvilio.center.user.response.ICAFNetworkAccountBindResponse;
import cn.galvilio.center.user.response.ICAFNetworkAccountCheckResponse;
import cn.galvilio.center.user.response.ICAFNetworkAccountDataSyncResponse;
import cn.galvilio.center.user.response.ICAFNetworkAccountDeleteResponse;
import cn.galvilio.center.user.response.ICAFNetworkAccountEmailModifyResponse;
import cn.galvilio.center.user.response.ICAFNetworkAccountLogoutResponse;
import cn.galvilio.center.user.response.ICAFNetworkAccountSettingResponse;
import cn.galvilio.center.user.response.ICAFNetworkAccountUnBindResponse;
import cn.galvilio.center.user.response.ICAFNetworkAvatarUploadResponse;
import cn.galvilio.center.user.response.ICAFNetworkFitbitRevokeResponse;
import cn.galvilio.center.user.response.ICAFNetworkFitbitTokenCheckResponse;
import cn.galvilio.center.user.response.ICAFNetworkGetAccountSettingResponse;
import cn.galvilio.center.user.response.ICAFNetworkLoginResponse;
import cn.galvilio.center.user.response.ICAFNetworkPasswordResetResponse;
import cn.galvilio.center.user.response.ICAFNetworkRegisterResponse;
import cn.galvilio.center.user.response.ICAFNetworkSendCodeResponse;
import cn.galvilio.center.user.response.ICAFNetworkThirdListResponse;
import cn.galvilio.center.user.response.ICAFNetworkThirdLoginResponse;
import cn.galvilio.center.user.response.ICAFNetworkUserActiveResponse;
import cn.galvilio.center.user.response.ICAFNetworkUserCreateResponse;
import cn.galvilio.center.user.response.ICAFNetworkUserDeleteResponse;
import cn.galvilio.center.user.response.ICAFNetworkUserUpdateResponse;
import cn.galvilio.center.user.response.ICAFNetworkVerifyCodeResponse;
import cn.galvilio.center.weight.db.request.ICAFDBWeightDeleteListByDataIDRequest;
import cn.galvilio.center.weight.db.request.ICAFDBWeightUpdateRequest;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.ui.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import app.api.FeedbackApi;

import app.core.FileUtils;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;

/**
 * One shared object receives both prefixed request events and response events; apart from
 * requestCache, every handler reads and writes the process-wide ICAFCommonlyCenter singleton, so
 * the order in which events arrive decides the state other code sees.
 */
public class AccountCenter implements EventListener {
    /**
     * Used as the log tag in every LogUtils call in this class.
     */
    public final String centerName = "ICAFAccountCenter";
    /**
     * Declared volatile so that the write in getInstance is seen by other threads that pass the
     * first, unlocked null check.
     */
    public static volatile AccountCenter instance;
    /**
     * Holds the latest request for each prefixed event name. It is written in onEvent and read
     * when a response needs its request.
     */
    public final HashMap<String, Object> requestCache = new HashMap<>();
    
    /**
     * Lazily creates the shared object with double-checked locking: the outer check skips the lock
     * once the object exists, and the inner check keeps two racing threads from each building one.
     * The constructor is public, so objects made with new are separate from the one returned here.
     */
    public static AccountCenter getInstance() {
        if (instance == null) {
            synchronized (AccountCenter.class) {
                if (instance == null) {
                    instance = new AccountCenter();
                }
            }
        }
        
        return instance;
    }
    
    public AccountCenter() {
    }
    
    /**
     * Takes the full settings list fetched from the server, drops every entry whose class name is
     * WeighingReminder, then replaces the in-memory settings map and asks the database to store
     * the same filtered list. A null list leaves memory and database untouched; an empty list
     * still goes through and sets an empty map. For example, three settings where one is
     * WeighingReminder give a two-entry list in both places.
     */
    public final void saveAccountSettings(ICAFNetworkGetAccountSettingResponse response) {
        List<ICAFAccountSetting> settings = response.getSetting();
        if(settings == null){
            return;
        }
        List<ICAFAccountSetting> listSettings = new ArrayList<>();
        for (ICAFAccountSetting setting:settings
             ) {
            // equals is called on the literal, so a setting with a null class name does not throw
            // and is kept.
            if(!"WeighingReminder".equals(setting.getCls_name())){
                listSettings.add(setting);
            }
        }
        
        // 同步本地内存数据
        ICAFCommonlyCenter.getInstance().setHashMapSetting(listSettings);
    
        // 同步本地数据库
        ICAFDBAccountSettingUpdateRequest request = new ICAFDBAccountSettingUpdateRequest();
        request.setSetting(listSettings);
        // Posted on the shared command channel without waiting; when the database answers with a
        // settings update response, onDbResponse returns without publishing anything.
        EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(),request);
    }
    
    /**
     * Response classes are subscribed with the request prefix, so requests for them reach
     * onEvent. Local notification names are subscribed as given.
     */
    public void registerListeners(List<String> apiResponseClasses, List<String> apiLocalNotificationNames) {
        // Each prefixed name sends matching events into the request branch of onEvent, which
        // strips this same prefix again, so the text here must match the prefix used in onEvent,
        // onLogin and onDataSync.
        for (String aClass : apiResponseClasses) {
            EventBus.getInstance().subscribe("ICAFApiConfigRequestPrefix_" + aClass, this);
        }
        for (String notificationName : apiLocalNotificationNames) {
            // Names subscribed bare take the response branch of onEvent, which acts on them only
            // when FileUtils resolves the name to a class and the payload is a network or database
            // response.
            EventBus.getInstance().subscribe(notificationName, this);
        }
    }
    
    /**
     * Replaces the stored account and token with those returned by a bind call; the response and
     * its account must be non-null, since getAccount and getToken are called on them without
     * checks.
     */
    public final void onAccountBind(ICAFNetworkAccountBindResponse response) {
        ICAFAccount icafAccount = response.getAccount();
        
        ICAFCommonlyCenter.getInstance().setAccount(icafAccount);
        ICAFCommonlyCenter.getInstance().setToken(icafAccount.getToken());
    }
    
    /**
     * Installs the account and token, rebuilds the user list from the server users and picks the
     * active and main users by matching each uid against the account's auid and muid. Users are
     * then written to the database, and config and badge requests are posted under the request
     * prefix so they take the same onEvent path as caller requests. With a null or empty user list
     * only the account, the token and an emptied list are kept before the two requests go out. The
     * account must be non-null because its token is read first.
     */
    public final void onLogin(ICAFAccount account, List<ICAFUser> internalUsers) {
        ICAFCommonlyCenter.getInstance().setAccount(account);
        ICAFCommonlyCenter.getInstance().setToken(account.getToken());
        
        // Clearing happens before the emptiness check, so a login with no users leaves the list
        // empty instead of holding the previous account's users.
        ICAFCommonlyCenter.getInstance().getListUser().clear();
        if (internalUsers != null && !internalUsers.isEmpty()) {
            ICAFCommonlyCenter.getInstance().setListUser(internalUsers);
            
            ICAFUser mainUser = null;
            for (ICAFUser user : internalUsers) {
                // One user may match both checks and become both active and main; the loop does
                // not stop early, so with repeated uids the last match wins.
                if (user.getUid() == account.getAuid()) {
                    ICAFCommonlyCenter.getInstance().setUserActive(user);
                }
                if (user.getUid() == account.getMuid()){
                    mainUser = user;
                    ICAFCommonlyCenter.getInstance().setUserMain(user);
                }
            }
            
            // 未找到活动用户时，当前活动用户设置成主用户
            if(ICAFCommonlyCenter.getInstance().getUserActive() == null && mainUser != null){
                // Keeps the account's auid equal to the uid of the user made active on the next
                // line. Example: auid 7 matches no user and muid 3 matches one, so auid becomes 3
                // and user 3 becomes active.
                account.setAuid(account.getMuid());
                ICAFCommonlyCenter.getInstance().setUserActive(mainUser);
            }
        
            // The whole server list goes out as a single update request; its database reply makes
            // onDbResponse re-query and rebuild the in-memory list.
            this.saveUsers(internalUsers);
        }
    
        // Posting under the prefixed name means onEvent, when subscribed to it, caches the request
        // and, since neither class is a database request, reposts it under the bare class name to
        // be sent.
        ICAFNetworkGetConfigRequest configRequest = new ICAFNetworkGetConfigRequest();
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkGetConfigRequest.class.getName(),configRequest);
    
        ICAFNetworkGetBadgeRequest badgeRequest = new ICAFNetworkGetBadgeRequest();
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkGetBadgeRequest.class.getName(),badgeRequest);
        
    }
    
    /**
     * Applies an account returned with a newly created user: stores account and token, makes the
     * user active or main only when its uid equals the account's auid or muid, appends it to the
     * in-memory list and saves just that user. The append does not look for an entry with the same
     * uid, so a user already in the list ends up there twice until the next database re-query
     * rebuilds it.
     */
    public final void onUserCreate(ICAFAccount icafAccount, ICAFUser icafUser) {
        ICAFCommonlyCenter.getInstance().setAccount(icafAccount);
        ICAFCommonlyCenter.getInstance().setToken(icafAccount.getToken());
        if (icafAccount.getAuid() == icafUser.getUid()){
            ICAFCommonlyCenter.getInstance().setUserActive(icafUser);
        }
        if (icafAccount.getMuid() == icafUser.getUid()){
            ICAFCommonlyCenter.getInstance().setUserMain(icafUser);
        }
        ICAFCommonlyCenter.getInstance().getListUser().add(icafUser);
        // singletonList gives a fixed one-element list, so saveUsers receives just this user.
        this.saveUsers(Collections.singletonList(icafUser));
    }
    
    /**
     * Applies one sync batch: devices are stamped with the current account id and saved, then
     * binds, weights, skips, heights, rulers and nutrition reports are saved, and then each delete
     * list becomes a delete-by-data-id request. Each database step is a fire-and-forget post on
     * the command channel, made in this order, and is skipped when its list is null or empty.
     * Afterwards the sync time is set to the current second and remote feedback is listed.
     */
    public final void onDataSync(ICAFNetworkAccountDataSyncResponse response) {
        List<ICAFDevice> listDevices = response.getDevices();
        List<ICAFBindInfo> listBinds = response.getBind_device();
        List<ICAFWeight> listWeights = response.getWeights();
        List<ICAFSkip> listSkips = response.getSkips();
        List<ICAFHeight> listHeights = response.getHeights();
        List<ICAFHeight> listRulers = response.getRulers();
        List<ICAFNutritionRecord> listRepors = response.getReports();
        if (listDevices != null && listDevices.size()>0){
            for(ICAFDevice device:listDevices){
                // Every device takes the current session's account id, replacing whatever the
                // server sent, before the devices are saved and cached.
                device.setAccount_id(ICAFCommonlyCenter.getInstance().getLongAccountID());
            }
            ICAFDBDeviceUpdateRequest request = new ICAFDBDeviceUpdateRequest();
            request.setDevice(listDevices);
            EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(),request);
        }
        
        if (listBinds != null && listBinds.size()>0){
            ICAFDBBindUpdateRequest request = new ICAFDBBindUpdateRequest();
            request.setBindInfo(listBinds);
            EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(),request);
        }
        
        // These in-memory setters run even when the lists are null or empty, so a sync without
        // devices or binds replaces the cached ones with whatever the response held.
        ICAFCommonlyCenter.getInstance().setHashMapDevice(listDevices);
        ICAFCommonlyCenter.getInstance().setListBind(listBinds);
        ICAFCommonlyCenter.getInstance().setListDevice(listDevices);
        
        if (listWeights != null && listWeights.size()>0){
            for(ICAFWeight weight:listWeights){
                // initWeightExt is called before the account check below, which reads
                // getIcafWeightExt and still guards against it returning null.
                weight.initWeightExt();
                // 计算类型为4且缺少account_id的数据归属当前账号
                if(weight.getAccount_id() <= 0 && weight.getIcafWeightExt() != null && weight.getIcafWeightExt().getData_calc_type() == 4){
                    weight.setAccount_id(ICAFCommonlyCenter.getInstance().getLongAccountID());
                }
            }
            ICAFDBWeightUpdateRequest request = new ICAFDBWeightUpdateRequest();
            request.setWeight(listWeights);
            EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(),request);
        }
        
        if (listSkips != null && listSkips.size()>0){
            ICAFDBSkipUpdateRequest request = new ICAFDBSkipUpdateRequest(listSkips);
            EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(),request);
        }
    
        if (listHeights != null && listHeights.size()>0){
            ICAFDBHeightSaveRequest request = new ICAFDBHeightSaveRequest(listHeights);
            EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(),request);
        }
    
        if (listRulers != null && listRulers.size()>0){
            // Rulers share the height entity type but are saved through the girth save request
            // rather than the height one.
            ICAFDBGirthSaveRequest request = new ICAFDBGirthSaveRequest(listRulers);
            EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(),request);
        }
    
        if (listRepors != null && listRepors.size()>0){
            ICAFDBNutritionRecordSaveRequest request = new ICAFDBNutritionRecordSaveRequest(listRepors);
            EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(),request);
        }
    
        // The delete lists are read and posted only after every save request above has been
        // posted.
        List<ICAFDeleteDataInfo> listDeleteWeights = response.getWeight_delete_list();
        List<ICAFDeleteDataInfo> listDeleteSkips = response.getSkip_delete_list();
        List<ICAFDeleteDataInfo> listDeleteHeights = response.getHeight_delete_list();
        List<ICAFDeleteDataInfo> listDeleteRulsers = response.getRuler_delete_list();
        List<ICAFDeleteDataInfo> listDeleteReports = response.getReport_delete_list();
    
        if (listDeleteWeights != null && listDeleteWeights.size()>0){
            ICAFDBWeightDeleteListByDataIDRequest request = new ICAFDBWeightDeleteListByDataIDRequest(listDeleteWeights);
            EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(),request);
        }
    
        if (listDeleteSkips != null && listDeleteSkips.size()>0){
            ICAFDBSkipDeleteListByDataIDRequest request = new ICAFDBSkipDeleteListByDataIDRequest(listDeleteSkips);
            EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(),request);
        }
    
        if (listDeleteHeights != null && listDeleteHeights.size()>0){
            ICAFDBHeightDeleteListByDataIDRequest request = new ICAFDBHeightDeleteListByDataIDRequest(listDeleteHeights);
            EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(),request);
        }
    
        if (listDeleteRulsers != null && listDeleteRulsers.size()>0){
            ICAFDBHeightDeleteListByDataIDRequest request = new ICAFDBHeightDeleteListByDataIDRequest(listDeleteRulsers);
            EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(),request);
        }
    
        if (listDeleteReports != null && listDeleteReports.size()>0){
            ICAFDBNutritionRecordDeleteListByDataIDRequest request = new ICAFDBNutritionRecordDeleteListByDataIDRequest(listDeleteReports);
            EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(),request);
        }
        // Milliseconds divided by 1000 give whole seconds, e.g. 5,500 ms yields 5; the value stays
        // correct only while the seconds fit in an int, up to 2,147,483,647.
        int lastSyncTime = (int) (System.currentTimeMillis() / 1000);
        ICAFCommonlyCenter.getInstance().setWeightSyncTime(lastSyncTime);
    
        // Runs on every sync handled here, even when the batch held no records; the request prefix
        // is passed along as the last argument.
        FeedbackApi.getInstance().listFeedbackRemote(ICAFCommonlyCenter.getInstance().getClientID(), ICAFCommonlyCenter.getInstance().getLongAccountID(), "ICAFApiConfigRequestPrefix_");
    
    }
    
    // 数据库返回
    public final void onDbResponse(String apiResponseClassName, Class<?> classByName, EventMessage message) {
        LogUtils.logEvent(centerName,"classByName " + classByName);
        String callerName = this.getClass().getSimpleName();
        // onEvent calls this method only when message.data is an ICAFDBCommandResponse, so the
        // cast holds; the actual result is the object inside that envelope.
        Object data = ((ICAFDBCommandResponse) message.data).getData();
        // Rebuilds the user list from the query result with the active user first and the rest in
        // query order. Example: users 1, 2, 3 with auid 2 give [2, 1, 3]. The account must already
        // be set, since its auid and muid are read without a check. When no row matches auid,
        // whatever active user was set before is inserted first, which is null if none was ever
        // set.
        if (data instanceof ICAFDBUserQueryResponse) {
            List<ICAFUser> users = ((ICAFDBUserQueryResponse) data).getUsers();
            LogUtils.logEvent(centerName,"数据库查询到的用户： " + users.size());
            // The current list is emptied before the rebuilt list replaces it through setListUser
            // below.
            ICAFCommonlyCenter.getInstance().getListUser().clear();
            ICAFAccount account = ICAFCommonlyCenter.getInstance().getAccount();
            ArrayList<ICAFUser> listFamilyUsers = new ArrayList<>();
            for (ICAFUser user : users) {
                if (account.getAuid() == user.getUid()) {
                    ICAFCommonlyCenter.getInstance().setUserActive(user);
                } else {
                    listFamilyUsers.add(user);
                }
                
                if (account.getMuid() == user.getUid()){
                    ICAFCommonlyCenter.getInstance().setUserMain(user);
                }
                
            }
            listFamilyUsers.add(0, ICAFCommonlyCenter.getInstance().getUserActive());
            ICAFCommonlyCenter.getInstance().setListUser(listFamilyUsers);
        }
        else if (data instanceof ICAFDBUserDeleteResponse) {
            // 刷新数据库查询
            queryUsersFromDb();
        }
        else if (data instanceof ICAFDBUserUpdateResponse) {
            // Update and insert replies also trigger a re-query, so after any user write the
            // in-memory list is rebuilt from what the database now holds.
            queryUsersFromDb();
        }
        else if (data instanceof ICAFDBUserInsertResponse) {
            queryUsersFromDb();
        }
        else if (data instanceof ICAFDBAccountSettingUpdateResponse) {
            // 设置更新不需要通知
            return;
        }
        else if (data instanceof ICAFDBAccountSettingQueryResponse){
            // Settings read back from the database replace the memory map as they are, without the
            // WeighingReminder filtering that saveAccountSettings applies to server settings.
            List<ICAFAccountSetting> accountSettings = ((ICAFDBAccountSettingQueryResponse) data).getSettings();
    
            // 同步本地内存数据
            ICAFCommonlyCenter.getInstance().setHashMapSetting(accountSettings);
        }
        
        // Every database reply except a settings update ends here, published through postError
        // with a null error under the simple class name joined to the response class name,
        // carrying the whole command response rather than the unwrapped data.
        EventBus.getInstance().postError(callerName + "_" + apiResponseClassName, message.data, null);
    }
    
    /**
     * Takes the uid from the last cached user-delete request rather than from the network reply,
     * and does nothing without one. It removes the first list entry with that uid; if that user
     * was active, it makes the main user active, points auid at it and posts an active-user
     * notice, then asks the database to delete the row. An active user must be set, and a main
     * user too when the active one is deleted.
     */
    public final void onUserDelete() {
        Object cachedRequest = requestCache.get("ICAFApiConfigRequestPrefix_" + ICAFNetworkUserDeleteRequest.class.getName());
        // instanceof is also false for null, which covers the case where no delete request was
        // cached yet.
        if (!(cachedRequest instanceof ICAFNetworkUserDeleteRequest)){
            return;
        }
        ICAFNetworkUserDeleteRequest req = (ICAFNetworkUserDeleteRequest) cachedRequest;
        
        ListIterator<ICAFUser> listIterator = ICAFCommonlyCenter.getInstance().getListUser().listIterator();
        while (listIterator.hasNext()){
            ICAFUser currentUser = listIterator.next();
            if (currentUser.getUid() == req.getUid()) {
                listIterator.remove();
                // Stopping at the first match means only one entry is removed even if the uid
                // appears more than once.
                break;
            }
        }
    
        ICAFUser activeUser = ICAFCommonlyCenter.getInstance().getUserActive();
        if (req.getUid() == activeUser.getUid()) {
            ICAFUser mainUser = ICAFCommonlyCenter.getInstance().getUserMain();
            // 当前用户更改为主用户
            ICAFCommonlyCenter.getInstance().setUserActive(mainUser);
            
            ICAFCommonlyCenter.getInstance().getAccount().setAuid(mainUser.getUid());
            ICAFAccount account = ICAFCommonlyCenter.getInstance().getAccount();
            account.setAuid(mainUser.getUid());
            ICAFCommonlyCenter.getInstance().setAccount(account);
            
            ICAFDBUserActiveResponse activeResponse = new ICAFDBUserActiveResponse();
            // Posted without the prefix or caller name, so it goes straight to subscribers of that
            // class name.
            EventBus.getInstance().post(ICAFDBUserActiveResponse.class.getName(), activeResponse);
        }

        // 数据库更新
        deleteUserFromDb(req.getUid());
    
        LogUtils.logEntry(centerName, "deleteUser----------------------");
    }
    // 网络返回
    public final void onNetworkResponse(String apiResponseClassName, Class<?> classByName,EventMessage message) {
    
        // The simple name of this class starts every result event name, e.g. AccountCenter_
        // followed by the response class name.
        String callerName = this.getClass().getSimpleName();
        if (message.error != null) {
            // Transport errors are forwarded with the raw payload and the error, and no state is
            // changed.
            EventBus.getInstance().postError(callerName + "_" + apiResponseClassName, message.data, message.error);
            return;
        }
        ICAFResponse response = (ICAFResponse) message.data;
    
        // 请求状态0 表示成功
        boolean success = "0".equals(response.getCode());
        // Any other code, including null, counts as failure and is forwarded whole with a null
        // error, so listeners tell server failures from transport errors by the error argument.
        if (!success){
            // 请求失败
            EventBus.getInstance().postError(callerName + "_" + apiResponseClassName, response, null);
            return;
        }
        // resultData stays null for response classes not listed below, so an unmatched class is
        // dropped without any success event.
        ICAFResponse resultData = null;
        // Class objects are compared by identity, so only the exact response class matches, never
        // a subclass; each branch casts getData to that same class.
        if (classByName == ICAFNetworkSendCodeResponse.class) {
            resultData = (ICAFResponse) message.data;
        }
        else if (classByName == ICAFNetworkAccountSettingResponse.class) {
            resultData = (ICAFResponse) message.data;
            ICAFNetworkAccountSettingResponse info = (ICAFNetworkAccountSettingResponse) resultData.getData();
            // The server has accepted a setting change, so the locally pending copy is confirmed
            // and stored with sync state 0.
            onAccountSettingSaved(info);
        }
        else if (classByName == ICAFNetworkGetAccountSettingResponse.class) {
            resultData = (ICAFResponse) message.data;
            ICAFNetworkGetAccountSettingResponse info = (ICAFNetworkGetAccountSettingResponse) resultData.getData();
            saveAccountSettings(info);
        }
        else if (classByName == ICAFNetworkLoginResponse.class) {
            resultData = (ICAFResponse) message.data;
            ICAFNetworkLoginResponse info = (ICAFNetworkLoginResponse) resultData.getData();
    
            if (info != null) {
                onLogin(info.getAccount(), info.getUsers());
            }
        }
        else if (classByName == ICAFNetworkPasswordResetResponse.class) {
            resultData = (ICAFResponse) message.data;
        }
        else if (classByName == ICAFNetworkRegisterResponse.class) {
            resultData = (ICAFResponse) message.data;
            ICAFNetworkRegisterResponse info = (ICAFNetworkRegisterResponse) resultData.getData();
    
            if (info != null) {
                // Registration passes no users, so onLogin keeps only the account and token,
                // empties the user list and still requests config and badges.
                onLogin(info.getAccount(), null);
            }
        }
        else if (classByName == ICAFNetworkUserActiveResponse.class) {
            resultData = (ICAFResponse) message.data;
            ICAFNetworkUserActiveResponse info = (ICAFNetworkUserActiveResponse) resultData.getData();
    
            if (info != null) {
                List<ICAFUser> currentUsers = ICAFCommonlyCenter.getInstance().getListUser();
                for (ICAFUser user : currentUsers) {
                    // Only a user already in the in-memory list can become active; an auid not
                    // found there leaves account and active user unchanged.
                    if (user.getUid() == info.getAuid()) {
                        switchActiveUser(user);
                        break;
                    }
                }
            }
        }
        else if (classByName == ICAFNetworkUserCreateResponse.class) {
            resultData = (ICAFResponse) message.data;
            ICAFNetworkUserCreateResponse info = (ICAFNetworkUserCreateResponse) resultData.getData();
    
            if (info != null) {
                onUserCreate(info.getAccount(), info.getUser());
            }
        }
        else if (classByName == ICAFNetworkUserDeleteResponse.class) {
            resultData = (ICAFResponse) message.data;
            ICAFNetworkUserDeleteResponse info = (ICAFNetworkUserDeleteResponse) resultData.getData();
            if (info != null) {
                // The uid to remove comes from the cached request, so the reply only needs to be
                // non-null to trigger the local delete.
                onUserDelete();
            }
        }
        else if (classByName == ICAFNetworkUserUpdateResponse.class) {
            resultData = (ICAFResponse) message.data;
            ICAFNetworkUserUpdateResponse info = (ICAFNetworkUserUpdateResponse) resultData.getData();
            if (info != null) {
                // A null user inside the payload is ignored by onUserUpdate.
                onUserUpdate(info.getUser());
            }
        }
        else if (classByName == ICAFNetworkVerifyCodeResponse.class) {
            resultData = (ICAFResponse) message.data;
        }
        else if (classByName == ICAFNetworkAccountDeleteResponse.class) {
            resultData = (ICAFResponse) message.data;
        }
        else if (classByName == ICAFNetworkAccountLogoutResponse.class) {
            resultData = (ICAFResponse) message.data;
        }
        else if (classByName == ICAFNetworkAvatarUploadResponse.class) {
            resultData = (ICAFResponse) message.data;
        }
        else if (classByName == ICAFNetworkAccountUnBindResponse.class) {
            resultData = (ICAFResponse) message.data;
        }
        else if (classByName == ICAFNetworkAccountBindResponse.class) {
            resultData = (ICAFResponse) message.data;
            onAccountBind((ICAFNetworkAccountBindResponse) resultData.getData());
        }
        else if (classByName == ICAFNetworkAccountCheckResponse.class) {
            resultData = (ICAFResponse) message.data;
        }
        else if (classByName == ICAFNetworkThirdLoginResponse.class) {
            resultData = (ICAFResponse) message.data;
            ICAFNetworkThirdLoginResponse info = (ICAFNetworkThirdLoginResponse) resultData.getData();
    
            if (info != null) {
                onLogin(info.getAccount(), info.getUsers());
            }
        }
        else if (classByName == ICAFNetworkAccountEmailModifyResponse.class) {
            resultData = (ICAFResponse) message.data;
        }
        else if (classByName == ICAFNetworkAccountDataSyncResponse.class) {
            resultData = (ICAFResponse) message.data;
            ICAFNetworkAccountDataSyncResponse info = (ICAFNetworkAccountDataSyncResponse) resultData.getData();
            if (info != null) {
                onDataSync(info);
            }
        }
        else if (classByName == ICAFNetworkFitbitRevokeResponse.class) {
            resultData = (ICAFResponse) message.data;
        }
        else if (classByName == ICAFNetworkFitbitTokenCheckResponse.class) {
            resultData = (ICAFResponse) message.data;
        }
        else if (classByName == ICAFNetworkThirdListResponse.class) {
            resultData = (ICAFResponse) message.data;
            ICAFNetworkThirdListResponse info = (ICAFNetworkThirdListResponse) resultData.getData();
            // A null third list skips both the email and the stored list; info itself is read
            // without a null check.
            if (info.getThird_list() != null) {
                List<ICAFThirdPart> list = info.getThird_list();
                
                for (ICAFThirdPart thirdPart : list) {
                    // When several entries have type 1, the last one in the list sets the email.
                    if (thirdPart.getType() == 1) {
                        ICAFCommonlyCenter.getInstance().setEmail(thirdPart.getKey_content());
                    }
                }
                
                ICAFCommonlyCenter.getInstance().setListThirdPart(list);
            }
        }
        
        
        // A success event goes out for every matched class, including those with extra work above,
        // after that work has changed the shared state.
        if (resultData != null) {
            LogUtils.logEvent(centerName, " 通知name: " + callerName + "_" + apiResponseClassName);
            EventBus.getInstance().post(callerName + "_" + apiResponseClassName, resultData);
        }
    }
    
    /**
     * Confirms a setting the server accepted: its sync state becomes 0, replacing the 1 that
     * onEvent gave the pending copy, the setting is saved to the database and then replaces the
     * in-memory entry under its class name. A null setting leaves both untouched.
     */
    public final void onAccountSettingSaved(ICAFNetworkAccountSettingResponse response) {
        ICAFAccountSetting setting = response.getSetting();
        if(setting == null){
            return;
        }
    
        // 同步本地数据库
        ICAFDBAccountSettingUpdateRequest request = new ICAFDBAccountSettingUpdateRequest();
        setting.setSyncState(0);
        ArrayList<ICAFAccountSetting> list = new ArrayList<>();
        list.add(setting);
        request.setSetting(list);
        EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(),request);
        
        // 同步本地内存数据
        ICAFCommonlyCenter.getInstance().addHashMapSetting(setting.getCls_name(), setting);
    }
    
    /**
     * Points the account's auid at the given user and makes that user active; it changes neither
     * the list order nor the database, unlike the local handling of a user-active request in
     * onEvent.
     */
    public final void switchActiveUser(ICAFUser user) {
        ICAFAccount account = ICAFCommonlyCenter.getInstance().getAccount();
        account.setAuid(user.getUid());
        ICAFCommonlyCenter.getInstance().setAccount(account);
        ICAFCommonlyCenter.getInstance().setUserActive(user);
    }
    
    /**
     * Builds a delete request whose where clause maps the user entity class name to a single
     * data_id condition holding the uid as text, e.g. uid 42 gives data_id "42" under the ICAFUser
     * class name.
     */
    public final void deleteUserFromDb(long uid) {
        ICAFDBCommandRequest dbRequest;
        dbRequest = new ICAFDBUserDeleteRequest();
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("data_id", String.valueOf(uid));
        HashMap<String, HashMap<String, String>> tableWhere = new HashMap<>();
        tableWhere.put(ICAFUser.class.getName(), stringHashMap);
        dbRequest.setWhere(tableWhere);
        EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), dbRequest);
    }
    
    /**
     * Asks for every user row whose account_id equals the current account id string; the reply
     * returns through onDbResponse, which rebuilds the in-memory user list with the active user
     * first.
     */
    public final void queryUsersFromDb() {
        ICAFDBCommandRequest dbRequest;
        dbRequest = new ICAFDBUserQueryRequest();
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("account_id", ICAFCommonlyCenter.getInstance().getAccountID());
        HashMap<String, HashMap<String, String>> tableWhere = new HashMap<>();
        tableWhere.put(ICAFUser.class.getName(), stringHashMap);
        ((ICAFDBUserQueryRequest) dbRequest).setWhere(tableWhere);
        EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), dbRequest);
    }
    
    /**
     * Sends one update request for the whole list; its reply makes onDbResponse call
     * queryUsersFromDb, so each save ends with a fresh read.
     */
    public final void saveUsers(List<ICAFUser> list) {
        ICAFDBCommandRequest dbRequest;
        dbRequest = new ICAFDBUserUpdateRequest();
        ((ICAFDBUserUpdateRequest) dbRequest).setUsers(list);
        EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), dbRequest);
    }
    
    /**
     * Replaces the active user when the uids match, swaps the first list entry with the same uid
     * for the new object and saves the user. An active user must be set, since its uid is read
     * without a check; a uid missing from the list leaves the list unchanged but still saves the
     * user.
     */
    public final void onUserUpdate(ICAFUser user) {
        if (user == null) { return; }
        
        LogUtils.logEntry(centerName, "updateUser----------------------");

        ICAFUser localUser = ICAFCommonlyCenter.getInstance().getUserActive();
        if (user.getUid() == localUser.getUid()) {
            ICAFCommonlyCenter.getInstance().setUserActive(user);
        }
        ListIterator<ICAFUser> listIterator = ICAFCommonlyCenter.getInstance().getListUser().listIterator();
        while (listIterator.hasNext()){
            if (listIterator.next().getUid() == user.getUid()) {
                listIterator.set(user);
                break;
            }
        }
        saveUsers(Collections.singletonList(user));
    }
    
    /**
     * Routes each bus event. Prefixed names are requests: the payload is cached under the full
     * prefixed name, the prefix is stripped, and the five listed database request classes go to
     * the database command channel, while all others are network requests that get optional local
     * handling and are reposted under the bare class name. Other names are responses, passed on
     * only when the name resolves to a class, to the network or database handler by payload type.
     */
    @Override
    public void onEvent(String eventName, EventMessage message) {
        
        if (eventName.startsWith("ICAFApiConfigRequestPrefix_")) {
            // 记录请求对象，分2种不同请求处理：网络请求和本地数据库请求
            requestCache.put(eventName, message.data);
            // replace removes every occurrence of the prefix in the name, not only the leading
            // one.
            eventName = eventName.replace("ICAFApiConfigRequestPrefix_", "");
            String requestClassName = ICAFDBUserQueryRequest.class.getName();
            if (requestClassName.equals(eventName) ||
                    ICAFDBUserInsertRequest.class.getName().equals(eventName) ||
                    ICAFDBUserUpdateRequest.class.getName().equals(eventName) ||
                    ICAFDBAccountSettingQueryRequest.class.getName().equals(eventName) ||
                    ICAFDBUserDeleteRequest.class.getName().equals(eventName)
            ) {
                
                // Database requests are forwarded to the command channel only and are not reposted
                // under their bare name.
                EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), message.data);
    
            }
            else { // 发送网络请求
                    // Applies the setting before the server answers: memory is updated, listeners
                    // are told, and the database stores it with sync state 1 until
                    // onAccountSettingSaved writes it back with state 0 after a successful reply.
                    if(ICAFNetworkAccountSettingRequest.class.getName().equals(eventName)){
                        // 记录请求更改
                        ICAFNetworkAccountSettingRequest request = (ICAFNetworkAccountSettingRequest) message.data;
                        ICAFAccountSetting setting = new ICAFAccountSetting();
                        setting.setCls_name(request.getCls_name());
                        setting.setCls_content(request.getCls_content());
                        setting.setUid(request.getUid());
                        // The account must already be set here, since its id is read without a
                        // check.
                        setting.setAccount_id(ICAFCommonlyCenter.getInstance().getAccount().getAccount_id());
                        setting.setSetting_id(request.getSetting_id());
                        // 标记请求同步中
                        setting.setSyncState(1);
                        
                        // 同步本地内存数据
                        ICAFCommonlyCenter.getInstance().addHashMapSetting(setting.getCls_name(), setting);
    
                        // 通知设置已更新
                        String callerName = this.getClass().getSimpleName();
                        ICAFDBAccountSettingUpdateResponse updateResponse = new ICAFDBAccountSettingUpdateResponse();
                        ArrayList<String> settingNames = new ArrayList<>();
                        settingNames.add(request.getCls_name());
                        updateResponse.setSettingName(settingNames);
                        // Uses the database update response type and the same caller-prefixed name
                        // as onDbResponse results, so it reaches the listeners of database setting
                        // updates.
                        EventBus.getInstance().post(callerName + "_" + ICAFDBAccountSettingUpdateResponse.class.getName(), updateResponse);
                        
                        // 同步本地数据库
                        ICAFDBAccountSettingUpdateRequest updateRequest = new ICAFDBAccountSettingUpdateRequest();
                        ArrayList<ICAFAccountSetting> list = new ArrayList<>();
                        list.add(setting);
                        updateRequest.setSetting(list);
                        EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(),updateRequest);
                    }
                    // Switches the active user before the network call: auid changes at once and
                    // the list is reordered with the chosen user first, e.g. users [1, 2, 3] and
                    // uid 3 give [3, 1, 2]. When the uid is not in the list, auid still changes
                    // but the active user stays and the list keeps its order.
                    if(ICAFNetworkUserActiveRequest.class.getName().equals(eventName)){
                        ICAFNetworkUserActiveRequest request = (ICAFNetworkUserActiveRequest) message.data;
                        long activeUid = request.getUid();
                        
                        // 设置本地数据
                        ICAFCommonlyCenter.getInstance().getAccount().setAuid(activeUid);
                        List<ICAFUser> currentUsers = ICAFCommonlyCenter.getInstance().getListUser();
                        ArrayList<ICAFUser> listFamilyUsers = new ArrayList<>();
                        ICAFUser user = null;
                        
                        for (ICAFUser currentUser : currentUsers) {
                            if (currentUser.getUid() == activeUid){
                                user = currentUser;
                            } else {
                                listFamilyUsers.add(currentUser);
                            }
                        }
                        
                        if (user != null) {
                            listFamilyUsers.add(0, user);
                            ICAFCommonlyCenter.getInstance().setUserActive(user);
                        }
                        ICAFCommonlyCenter.getInstance().setListUser(listFamilyUsers);
                        
                        
                        // 通知活动用户变更
                        EventBus.getInstance().post(ICAFDBUserActiveResponse.class.getName(), message.data);
                        
                    }
                    // Every network request, including the two handled above, is reposted under
                    // its bare class name to be sent.
                    EventBus.getInstance().post(eventName, message.data);
            }
            
        }
        else {
            // Names that do not resolve to a class are ignored, and so are payloads that are
            // neither network nor database responses.
            Class<?> classByName = FileUtils.classForName(eventName);
            if (classByName != null) {
                Object data = message.data;
                if(data instanceof ICAFResponse){ // 网络返回
                    onNetworkResponse(eventName, classByName,message);
                }
                else if (data instanceof ICAFDBCommandResponse){
                    onDbResponse(eventName,classByName,message);
                }
            }
        }

    }
}
