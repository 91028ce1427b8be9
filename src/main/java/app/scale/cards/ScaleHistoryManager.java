/*
 * Takes weight history records that a scale sends over Bluetooth and drops those from unknown or
 * unbound devices, those dated too early, and repeats of a timestamp already seen. Each remaining
 * record becomes an ICAFWeight, is matched to a user where possible, and is posted on the EventBus
 * as a save request. Matching uses the record's own user id first. For devices that DeviceUtils
 * does not class as network devices, it falls back to matching by weight. Each accepted record
 * restarts a 6-second timer on a shared Handler; when the timer fires, uploadPendingHistory acts
 * on the pendingUpload and accountQueryPending flags that records and callers set.
 */
package app.scale.cards;

import app.model.WeightCenterData;
import app.model.WeightData;
import app.model.WeightHistoryData;

import android.os.Handler;
import android.text.TextUtils;

import app.log.LogManager;
import app.event.EventBus;
import renleto.RenleToUserManager;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.DeviceBundle;
import cn.galvilio.base.DeviceUtils;
import cn.galvilio.base.WeightDataUnit;
import cn.galvilio.center.autosign.entity.ICAFAutoSign;
import cn.galvilio.center.autosign.request.ICAFDBAutoSignedInsertRequest;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightHistoryDataResponse;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.message.request.ICAFDBMessageInsertRequest;
import cn.galvilio.center.user.entity.ICAFAccount;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.weight.db.request.ICAFDBWeightDataNotClaimRequest;
import cn.galvilio.center.weight.db.request.ICAFDBWeightInsertRequest;
import cn.galvilio.center.weight.db.request.ICAFDBWeightQueryNoSysRequest;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.center.weight.request.ICAFNetworkWeightSaveRequest;
import cn.galvilio.ui.utils.ele_smooth.ICAFSmoothManager;
import cn.galvilio.ui.utils.DateUtils2;
import cn.galvilio.ui.utils.Md5Utils;
import cn.galvilio.ui.utils.NumberUtils;

import device.BluetoothDevice2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class ScaleHistoryManager {
    /**
     * new Handler() with no argument binds to the Looper of the thread that runs it, so the
     * instance must first be created on a thread with a Looper, and uploadPendingHistory later
     * runs on that thread.
     */
    public final Handler handler = new Handler();
    /**
     * Set when a saved record ended up without a user (uid not above 0); reset by
     * uploadPendingHistory after it requests unclaimed weights.
     */
    public boolean pendingUpload;
    public static volatile ScaleHistoryManager instance;
    /**
     * Set by scheduleAccountQuery and cleared by cancelAccountQuery; uploadPendingHistory leaves
     * it set, so each run repeats the query until it is cancelled.
     */
    public boolean accountQueryPending = false;
    /**
     * Timestamps of history records already handled; onHistoryWeightData rejects a record whose
     * time is in this list.
     */
    public List<Integer> recentHistoryTimes = new ArrayList<>();

    public static ScaleHistoryManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner one stops two threads that both saw null from each building an instance; volatile
        // makes the finished object visible to other threads.
        if (instance == null) {
            synchronized (ScaleHistoryManager.class){
                if (instance == null){
                    instance = new ScaleHistoryManager();
                }
            }
        }
        return instance;
    }

    public ScaleHistoryManager() {

    }

    /**
     * Runs from the delayed callback set by scheduleUpload. The account query goes first; then, if
     * a record was left unclaimed, init messages are inserted and unclaimed weights are requested.
     * pendingUpload is reset after both, so a later record can set it again.
     */
    private void uploadPendingHistory() {

        LogManager.verbose("SCALE", "ICAFScaleHistoryManager", "startHandlerUploadHistory activation");
        if (this.accountQueryPending) {
            queryWeightsWithoutSys();
        }
        if (this.pendingUpload) {
            insertInitMessages();
            requestUnclaimedWeights();
        }
        this.pendingUpload = false;
    }

    /**
     * Builds an auto-sign entry for a weight and posts it as a DB insert request. Its id is the
     * MD5 hex of a random UUID, and its sign time is the current time in whole seconds, e.g.
     * 1,700,000,123,456 ms becomes 1,700,000,123.
     */
    public final void postAutoSigned(ICAFWeight ICAFWeight, ICAFUser user) {

        if (ICAFWeight == null) {
            return;
        }
        // Refreshes the weight's ext from its weight ext before the weight is put into the entry.
        ICAFWeight.setExtByWeightExt();
        ICAFAutoSign ICAFAutoSign = new ICAFAutoSign(
                Md5Utils.md5Hex(UUID.randomUUID().toString()),
                ICAFCommonlyCenter.getInstance().getAccount().getAccount_id(),
                ICAFWeight.getUid(),
                ICAFWeight.getMeasure_time(),
                System.currentTimeMillis() / 1000,
                ICAFWeight
        );
        // The entry starts with the logged-in account; a weight already tagged with a different
        // positive account id, as handleMatchedWeight sets for other accounts' users, keeps that
        // account instead.
        if (ICAFWeight.getAccount_id() > 0 && ICAFWeight.getAccount_id() != ICAFCommonlyCenter.getInstance().getAccount().getAccount_id()) {
            ICAFAutoSign.setAccount_id(ICAFWeight.getAccount_id());
        }

        ICAFAutoSign.setAvatarUrl(user.getAvatar());
        ICAFAutoSign.setNickName(user.getNickname());

        LogManager.verbose("SCALE", "ICAFScaleHistoryManager", "postNotificationDBAutoSigned:" + ICAFAutoSign.toString());
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFDBAutoSignedInsertRequest.class.getName(), new ICAFDBAutoSignedInsertRequest(ICAFAutoSign));
    }

    /**
     * Fills the weight's details from the account, the user and the device; unlike
     * applyHistoryInfo, the bundle carries a status built from measured data rather than a spec.
     */
    public final void applyMatchInfo(ICAFWeight ICAFWeight, ICAFDevice ICAFDevice, WeightData ICWeightData, ICAFUser ICAFUser) {

        WeightDataUnit.fillWeightDetails(ICAFWeight, ICAFCommonlyCenter.getInstance().getAccount(), ICAFUser,
                new DeviceBundle().setDevice(ICAFDevice).setStatus(ICWeightData));
    }

    /**
     * Posts a request for the current account's weights without sys; does nothing when no account
     * is logged in.
     */
    public final void queryWeightsWithoutSys() {

        ICAFAccount ICAFAccount = ICAFCommonlyCenter.getInstance().getAccount();
        if (ICAFAccount == null) {
            return;
        }
        ICAFDBWeightQueryNoSysRequest hiUpdateLatestWeightReq = new ICAFDBWeightQueryNoSysRequest(ICAFAccount.getAccount_id());
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFDBWeightQueryNoSysRequest.class.getName(), hiUpdateLatestWeightReq);

    }

    /**
     * Handles one history record from a scale: a record that passes the filters is filled from
     * device data, gets a user if one can be found, and is then smoothed, scheduled for upload and
     * saved.
     */
    public void onHistoryWeightData(ICAFBluetoothWeightHistoryDataResponse icafWeightResMsg) {
        WeightHistoryData icWeightHistoryData = icafWeightResMsg.getData();
        BluetoothDevice2 icDevice = icafWeightResMsg.getIcDevice();
        if (icDevice == null || icWeightHistoryData == null) {
            return;
        }

        WeightCenterData ICWeightSettings = icWeightHistoryData.getCenterData();
        // Devices are looked up by MAC in the center's device map; records from a scale not in
        // that map are ignored, as are those from a device with no bind record.
        ICAFDevice ICAFDevice = (ICAFDevice) ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyMac().get(icDevice.getMac());
        if (ICAFDevice == null) {
            return;
        }

        ICAFBindInfo bindInfo = ICAFCommonlyCenter.getInstance().findBindByDeviceId(ICAFDevice.getDevice_id());
        if (bindInfo == null) {
            return;
        }


        // The bind's created_at string becomes a timestamp that, less the one-hour grace below, is
        // the earliest accepted measurement time.
        long timeBindDevice = DateUtils2.parseTimestamp(bindInfo.getCreated_at(), "yyyy-MM-dd HH:mm:ss");
        //限制极限时间 ，历史数据，小于 2022 4月 1号 的不给你跑了
        long timeMin = DateUtils2.parseTimestamp("2022-04-01", "yyyy-MM-dd");

        // Records from up to one hour before the device was bound are still accepted
        if (timeBindDevice - 3600 > icWeightHistoryData.getTime() || icWeightHistoryData.getTime() < timeMin) {
            // Example: with a bind time of 1,000,000, a record at 996,399 is dropped here and one
            // at 996,400 is kept.
            LogManager.verbose("SCALE", "ICAFScaleHistoryManager", "onHistoryWeightData timeBindDevice - 3600 > icWeightHistoryData.getTime() || icWeightHistoryData.getTime() < timeMin time:" + icWeightHistoryData.getTime() + " timeBindDevice:" + timeBindDevice + " timeMin:" + timeMin + "\nICWeightHistoryData:" + icWeightHistoryData.toString());
            return;
        }

        if (this.recentHistoryTimes.contains(icWeightHistoryData.getTime())) {
            LogManager.verbose("SCALE", "ICAFScaleHistoryManager", "onHistoryWeightData contains listWeightDataTime");
            return;
        }
        // The time is recorded before any matching, so a repeat of this record is dropped even if
        // this one finds no user.
        this.recentHistoryTimes.add(icWeightHistoryData.getTime());

        ICAFUser activeUser = ICAFCommonlyCenter.getInstance().getUserActive();
        double weight = icWeightHistoryData.getWeight();
        ICAFUser hitUser = null;

        ICAFWeight ICAFWeight = new ICAFWeight();
         // The weight is built from the raw record and then filled with device and spec data with
         // a null user; user data comes later through handleMatchedWeight.
         WeightDataUnit.createWeightData(ICAFWeight, null);
         WeightDataUnit.copyRawToWeight(ICAFWeight, icWeightHistoryData);

        applyHistoryInfo(ICAFWeight, ICAFDevice, ICWeightSettings, null);


        ICAFUser weightOwner = null;

        // A user id above 0 on the record names its owner; the device is set on RenleToUserManager
        // before the lookup, and the center's user map is the fallback.
        if (icWeightHistoryData.getUserId() != null && icWeightHistoryData.getUserId() > 0) {
            RenleToUserManager.getInstance().setDevice(ICAFDevice);
            weightOwner = RenleToUserManager.getInstance().findUserByUid(icWeightHistoryData.getUserId());
            if (weightOwner == null) {
                weightOwner = (ICAFUser) ICAFCommonlyCenter.getInstance().getHashMapUser().get(icWeightHistoryData.getUserId());
            }

        }

        if (weightOwner != null) {
            hitUser = weightOwner;
            handleMatchedWeight(ICAFWeight, ICAFDevice, icWeightHistoryData, weightOwner);
            LogManager.verbose("SCALE", "ICAFScaleHistoryManager", "handleHistoryMatchData:" + ICAFWeight);
        } else {
            // Without an owner, network devices leave the weight unmatched; other devices try the
            // active user, then a single user in the list whose weight fits, and if neither fits
            // the weight stays without a user.
            if (!DeviceUtils.isNetworkDevice(ICAFDevice)) {
                if (WeightDataUnit.isWeightMatch(activeUser, weight)) {
                    hitUser = activeUser;
                    handleMatchedWeight(ICAFWeight, ICAFDevice, icWeightHistoryData, activeUser);
                } else {
                    hitUser = WeightDataUnit.findUniqueUserByWeight(weight, ICAFCommonlyCenter.getInstance().getListUser());
                    if (hitUser != null) {
                        handleMatchedWeight(ICAFWeight, ICAFDevice, icWeightHistoryData, hitUser);
                    }
                }
            }
        }

        // A weight still without a positive uid is unclaimed, so the next upload run will insert
        // init messages and request unclaimed weights.
        if (!(ICAFWeight.getUid() > 0)) {
            this.pendingUpload = true;
        }

        if (hitUser != null) {
            ICAFSmoothManager.getInstance().smoothImp(ICAFWeight, hitUser);
        }

        ICAFWeight.setExtByWeightExt();


        // Each record cancels and restarts the 6-second timer, so a burst of history records
        // triggers one upload run 6 seconds after the last one.
        scheduleUpload();

        LogManager.verbose("SCALE", "ICAFScaleHistoryManager", "onHistoryWeightData icafWeight:" + ICAFWeight.toString());

        // Weights belonging to another account are saved over the network, own weights go to the local database
        if (ICAFWeight.getAccount_id() > 0 && ICAFWeight.getAccount_id() != ICAFCommonlyCenter.getInstance().getLongAccountID()) {
            EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkWeightSaveRequest.class.getName(), new ICAFNetworkWeightSaveRequest(ICAFWeight));
        } else {
            EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFDBWeightInsertRequest.class.getName(), new ICAFDBWeightInsertRequest(ICAFWeight));
        }

    }

    /**
     * Fills a weight for a known user: details from a status built from the raw record, then the
     * latest-weight map, then the account. A user whose non-empty account id differs, ignoring
     * case, from the logged-in one moves the weight to that account; this must happen before
     * postAutoSigned, which copies that account into the entry.
     */
    public final void handleMatchedWeight(ICAFWeight ICAFWeight, ICAFDevice ICAFDevice, WeightHistoryData WeightData, ICAFUser ICAFUser) {
        applyMatchInfo(ICAFWeight, ICAFDevice, WeightDataUnit.buildFromRaw(ICAFUser, WeightData), ICAFUser);
        ICAFCommonlyCenter.getInstance().updateLatestWeightMapByHistory(ICAFWeight, ICAFUser);
        if (!TextUtils.isEmpty(ICAFUser.getAccount_id()) && !ICAFUser.getAccount_id().equalsIgnoreCase(ICAFCommonlyCenter.getInstance().getAccountID())) {
            ICAFWeight.setAccount_id(NumberUtils.toLong(ICAFUser.getAccount_id(), 0L));
        }
        postAutoSigned(ICAFWeight, ICAFUser);
    }

    /**
     * onHistoryWeightData calls this with a null user, before any user is matched; the bundle
     * carries the scale's spec.
     */
    public final void applyHistoryInfo(ICAFWeight ICAFWeight, ICAFDevice ICAFDevice, WeightCenterData ICWeightSettings, ICAFUser ICAFUser) {
        WeightDataUnit.fillWeightDetails(ICAFWeight, ICAFCommonlyCenter.getInstance().getAccount(), ICAFUser,
                new DeviceBundle().setDevice(ICAFDevice).setSpec(ICWeightSettings));
    }

    public final void cancelScheduledUpload() {
        if (this.handler == null) {
            return;
        }
        // Passing null removes every pending callback and message on this handler, including a
        // scheduled upload run.
        this.handler.removeCallbacksAndMessages(null);
    }

    public void cancelAccountQuery() {
        this.accountQueryPending = false;
    }


    /**
     * Asks the database for the current account's weights whose uid is "0", with the filter keyed
     * by the ICAFWeight class name.
     */
    public final void requestUnclaimedWeights() {

        long account_id = ICAFCommonlyCenter.getInstance().getAccount().getAccount_id();

        ICAFDBCommandRequest ICAFDBCommandRequest = new ICAFDBWeightDataNotClaimRequest();
        HashMap<String, String> bindwhere = new HashMap<String, String>();
        bindwhere.put("account_id", String.valueOf(account_id));
        bindwhere.put("uid", "0");
        HashMap<String, HashMap<String, String>> where = new HashMap<String, HashMap<String, String>>();
        where.put(ICAFWeight.class.getName(), bindwhere);
        ICAFDBCommandRequest.setWhere(where);

        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFDBWeightDataNotClaimRequest.class.getName(), ICAFDBCommandRequest);

    }

    public void scheduleAccountQuery() {
        this.accountQueryPending = true;
    }

    public final void insertInitMessages() {
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFDBMessageInsertRequest.class.getName(), new ICAFDBMessageInsertRequest(ICAFCommonlyCenter.getInstance().getMessageWithInit(1)));
    }

    /**
     * Updates the latest weight and posts an auto-sign entry just for weights whose account id
     * equals the logged-in account; other weights are ignored.
     */
    public void handleOwnWeight(ICAFWeight ICAFWeight, ICAFUser ICAFUser) {
        if (ICAFCommonlyCenter.getInstance().getLongAccountID() == ICAFWeight.getAccount_id()) {
            ICAFCommonlyCenter.getInstance().updateLatestWeightMapByHistory(ICAFWeight, ICAFUser);
            postAutoSigned(ICAFWeight, ICAFUser);
        }
    }

    public void setPendingUpload(boolean pendingUpload) {
        this.pendingUpload = pendingUpload;
    }


    /**
     * Debounces uploads: any pending run is removed before a new one is posted 6,000 ms later.
     */
    public void scheduleUpload() {
        cancelScheduledUpload();
        this.handler.postDelayed(() -> uploadPendingHistory(), 6000);
    }
}
