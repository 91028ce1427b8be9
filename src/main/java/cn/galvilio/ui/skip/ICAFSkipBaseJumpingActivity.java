/*
 * Base activity that runs a jump-rope session over Bluetooth. initData loads the active bound
 * device, asks the SDK layer to connect to its MAC, and loads the voice-broadcast settings.
 * onSkipData either updates the live ICAFSkip from frames of the device the session is locked to,
 * or stores stabilized frames: as the final session record, followed by a reset and navigation to
 * the detail page, or as offline records for other devices. Voice prompts and start/stop commands
 * are posted as EventBus events, and prompts are gated by isPlayAllowed and the voice settings.
 * Two Handlers hold a delayed reset (3 s) and a delayed account query (6 s), and both are cleared
 * in onDestroy.
 */
package cn.galvilio.ui.skip;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.skip2.SkipSettingsRepository;
import app.skip2.SkipMapper;
import app.api.SkipRequestSender;
import app.log.LogManager;
import app.event.EventBus;
import router.RouterManager;
import app.model.SkipData;
import device.BluetoothDevice2;
import cn.galvilio.base.DeviceUtils;

import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFBluetoothSDKManagerActivity;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothSkipStartOrStopRequest;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothSkipDataResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothSkipHistoryDataResponse;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.page.response.ICAFPageConnectStatueResponse;
import cn.galvilio.center.page.response.ICAFPagePlayVoiceResponse;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.center.user.entity.ICAFVoiceBCSettingParams;
import cn.galvilio.ui.device.model.ICAFDeviceData;
import cn.galvilio.ui.utils.skip.sound.SoundPlayParams;

import java.util.ArrayList;
import java.util.List;

public class ICAFSkipBaseJumpingActivity extends ICAFBluetoothSDKManagerActivity {
    /**
     * Set true by a live frame from the locked device; cleared by connection status changes and by
     * resetSkipState.
     */
    public boolean connected = false;
    /**
     * Set either locally by startSkipMode or by the first live frame; onSkipStart runs only while
     * it is still false.
     */
    public boolean started = false;
    /**
     * Only read by isPlayAllowed, and only for devices that match the DeviceUtils type check;
     * onSkipStart sets it true and startSkipMode sets it false.
     */
    public boolean silent = false;
    /**
     * Holds the pending reset posted by scheduleReset; it is cleared before saving and on destroy.
     */
    public Handler delayHandler = new Handler();
    /**
     * Holds the pending clearAccountCache call; because scheduleOfflineClear cancels before
     * reposting, a burst of offline saves leads to one call 6 s after the last save.
     */
    public final Handler timeoutHandler = new Handler();
    /**
     * MAC the live session is locked to; set from the first live frame with a positive count and
     * cleared by resetSkipState.
     */
    public String deviceMac;
    /**
     * Last connected MAC, recorded when a start command is sent; getDeviceMac uses it until
     * deviceMac is known.
     */
    public String fallbackMac;
    public ICAFSkip skipData = new ICAFSkip();
    public ICAFVoiceBCSettingParams voiceParams;
    /**
     * Index of the next interval boundary that should trigger a middle prompt; see
     * updateGapProgress.
     */
    public int lastPlayedGap = 0;
    public ICAFDeviceData deviceData = null;
    public ICAFDevice device = null;

    public ICAFDeviceData getDeviceData() {
        return deviceData;
    }

    public ICAFSkip getSkipData() {
        return skipData;
    }

    public final void cancelDelayHandler() {
        if (delayHandler == null) return;
        delayHandler.removeCallbacksAndMessages(null);
    }

    public final void cancelTimeoutHandler() {
        if (timeoutHandler == null) return;
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Prefers the locked session MAC. It may return null or empty when neither MAC is set, which
     * callers treat as no device.
     */
    public final String getDeviceMac() {
        if (!TextUtils.isEmpty(deviceMac))
            return deviceMac;
        return fallbackMac;
    }

    public ICAFVoiceBCSettingParams getVoiceParams() {
        return voiceParams;
    }

    /**
     * The end prompt and the upload read skipData and the MACs before resetSkipState clears them,
     * and the pending reset is cancelled first so it cannot run a second reset.
     */
    public final void saveAndReset() {
        cancelDelayHandler();
        playEndSound();
        saveSkipData(skipData);
        resetSkipState();
        openDetailPage();
    }

    /**
     * Clears the MAC lock and flags so the next live frame starts a new session; skipData itself
     * is kept. Since the MACs are cleared first, isPlayAllowed finds no MAC and lets the ready
     * prompt play whatever silent holds.
     */
    public final void resetSkipState() {
        fallbackMac = null;
        deviceMac = null;
        connected = false;
        started = false;
        onSkipUpdated();
        playReadyVoice();
    }

    public final void scheduleReset() {
        if (delayHandler == null) return;
        // resetSkipState runs 3000 ms later on the Handler's looper; cancelDelayHandler drops it.
        delayHandler.postDelayed(ICAFSkipBaseJumpingActivity.this::onResetTimeout, 3000);
    }

    public final void scheduleOfflineClear() {
        cancelTimeoutHandler();
        if (timeoutHandler == null) return;
        timeoutHandler.postDelayed(ICAFSkipBaseJumpingActivity::clearAccountCache, 6000);
    }

    private void onResetTimeout() {
        resetSkipState();
    }

    /**
     * Asks SkipRequestSender to query by the current account ID; scheduleOfflineClear posts it
     * after offline records are uploaded.
     */
    public static void clearAccountCache() {
        SkipRequestSender.getInstance().querySkipNoSys(ICAFCommonlyCenter.getInstance().getAccountID());
    }

    /**
     * Resolves the active bind's device ID against the device map and the bind list. If either
     * lookup fails, deviceData is null, while device may still hold the map result.
     */
    public void loadBindInfo() {
        ICAFBindInfo bind = SkipSettingsRepository.getActiveDeviceInfo();
        device = null;
        ICAFBindInfo fullBind = null;
        if (bind != null) {
            String did = bind.getDevice_id();
            device = (ICAFDevice) ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyID().get(did);
            fullBind = ICAFCommonlyCenter.getInstance().findBindByDeviceId(did);
        }

        if (fullBind == null || device == null) {
            deviceData = null;
            return;
        }
        deviceData = new ICAFDeviceData();
        deviceData.setDevice(device);
        deviceData.setBindInfo(fullBind);
    }

    public void connectDevice() {
        // Passes zero or one MAC to setDevices; with no device or an empty MAC the list is empty.
        List<String> macList = new ArrayList<>();
        String mac = null;
        if (device != null) {
            mac = device.getMac();
        }
        if (!TextUtils.isEmpty(mac)) {
            macList.add(mac);
        }
        LogManager.verbose(getPageTag(),
                "TAG_ICAFSkipBaseJumpingActivity",
                "connectDeviceHome() MAC:" + mac);
        setDevices(macList);
    }

    public void loadVoiceParams() {
        // Must run before any play method or updateGapProgress, since they dereference voiceParams
        // without a null check.
        voiceParams = SkipSettingsRepository.getVoiceSetting();
        updateGapProgress();
    }

    /**
     * Prompts are blocked only when a MAC is known, that MAC maps to a device in the MAC-keyed
     * map, the DeviceUtils check matches, and silent is true; every other case allows them.
     */
    public final boolean isPlayAllowed() {
        String mac = getDeviceMac();
        if (TextUtils.isEmpty(mac)) {
            return true;
        }
        ICAFDevice device = (ICAFDevice) ICAFCommonlyCenter.getInstance()
                .getHashMapDeviceKeyMac()
                .get(mac);
        if (device != null && DeviceUtils.isTypeThreeSubThreeOrFour(device)) {
            return !silent;
        }
        return true;
    }

    public boolean isDeviceOnline() {
        return DeviceUtils.isNotCommunicationTypeTwo(device);
    }

    /**
     * Compares the current interval index with lastPlayedGap by integer division, and the count
     * interval wins over duration. Example: gap 50 jumps and lastPlayedGap 2; count 100 gives
     * 100/50=2 ≥ 2, so it plays, while count 99 gives 1 and does not.
     */
    public final boolean isNeedPlay() {
        if (skipData == null)
            return false;
        LogManager.verbose(getPageTag(),
                "TAG_ICAFSkipBaseJumpingActivity",
                "isNeedPlay() Skip Count" + skipData.getSkip_count() + " Elapsed time:" + skipData.getTime() + " timesGapTimes:" + voiceParams.getTimesGapTimes() + " durationGapSecond:" + voiceParams.getDurationGapSecond() + " nPlayFlay:" + lastPlayedGap);
        if (voiceParams.isTimesGapOpen()) {
            return skipData.getSkip_count() / voiceParams.getTimesGapTimes() >= lastPlayedGap;
        } else if (voiceParams.isDurationGapOpen()) {
            return skipData.getTime() / voiceParams.getDurationGapSecond() >= lastPlayedGap;
        }
        return false;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Re-broadcasts every status on EventBus; for status 1006, connected is cleared only if the
     * locked MAC is no longer connected, and any other status clears it.
     */
    @Override
    public void onConnectStatusChanged(int connectStatus) {
        super.onConnectStatusChanged(connectStatus);
        EventBus.getInstance().post(ICAFPageConnectStatueResponse.class.getName(), new ICAFPageConnectStatueResponse(connectStatus));
        if (connectStatus == 1006) {
            if (!isDeviceConnected(deviceMac)) {
                connected = false;
            }
        } else {
            connected = false;
        }
    }

    public final void openDetailPage() {
        RouterManager.getInstance()
                .build("/ic_common/page/device_rope_detail")
                .withSerializable("PAGE_TRANSPORT_VALUE_SKIP",
                        skipData)
                .navigation();
    }

    /**
     * Runs on the first live frame of a session. updateGapProgress aligns lastPlayedGap with
     * current progress so the next prompt fires at the next boundary rather than at ones already
     * passed.
     */
    public final void onSkipStart() {
        silent = true;
        updateGapProgress();
        playMusic();
        playTotalAnnounce();
    }

    /**
     * Hook called after skipData changes or a reset; empty by default.
     */
    public void onSkipUpdated() {

    }

    /**
     * Hook that receives a live frame with no jumps, mapped into a fresh ICAFSkip; empty by
     * default.
     */
    public void onSkipDataOffline(ICAFSkip data) {

    }

    /**
     * Mode 1 fills afterTime and mode 2 fills afterCount, and other modes leave both 0. Example:
     * mode 1, setting 60, time 45 gives afterTime 15. With full marks open, rpm = count/time*60,
     * so 120 jumps in 60 s gives 120, which is compared with the configured rpm to pick prompt 705
     * or 706; otherwise prompt 704 is posted.
     */
    public final void playEndSound() {
        if (!isPlayAllowed())
            return;
        if (skipData == null)
            return;
        if (voiceParams.isOpenTotal()) {
            int count = skipData.getSkip_count();
            int time = skipData.getTime();
            int afterTime = 0;
            int afterCount = 0;

            switch (skipData.getMode()) {
                case 1: // timed mode: remaining time
                    afterTime = skipData.getSetting() - skipData.getTime();

                    break;
                case 2: // count mode: remaining jumps
                    afterCount = skipData.getSetting() - skipData.getSkip_count();

                    break;
            }
            SoundPlayParams params = new SoundPlayParams(skipData.getMode(), count, time, afterCount, afterTime);
            if (voiceParams.isFullMarksOpen()) {
                double rpm = ((double) skipData.getSkip_count() / (double) skipData.getTime()) * 60;
                LogManager.verbose(getPageTag(),
                        "TAG_ICAFSkipBaseJumpingActivity",
                        "playEnd() Final rpm" + rpm);
                if (rpm >= voiceParams.getFullMarkRpm()) {
                    EventBus.getInstance().post(ICAFPagePlayVoiceResponse.class.getName(), new ICAFPagePlayVoiceResponse(705, params));
                } else {
                    EventBus.getInstance().post(ICAFPagePlayVoiceResponse.class.getName(), new ICAFPagePlayVoiceResponse(706, params));
                }
            } else {
                EventBus.getInstance().post(ICAFPagePlayVoiceResponse.class.getName(), new ICAFPagePlayVoiceResponse(704, params));
            }
        }
    }

    public void playReadyVoice() {
        if (!isPlayAllowed())
            return;
        EventBus.getInstance().post(ICAFPagePlayVoiceResponse.class.getName(), new ICAFPagePlayVoiceResponse(766));
    }

    public void playPausedVoice() {
        if (!isPlayAllowed())
            return;
        EventBus.getInstance().post(ICAFPagePlayVoiceResponse.class.getName(), new ICAFPagePlayVoiceResponse(710));
    }

    /**
     * Guards run in order, and updateGapProgress advances lastPlayedGap before posting, so each
     * boundary yields one prompt. Example: count gap 50; at 100 jumps lastPlayedGap becomes 3, so
     * the next prompt waits for 150.
     */
    public void playMiddleSound() {
        if (!isPlayAllowed())
            return;
        if (skipData == null)
            return;
        if (!voiceParams.isOpenTotal())
            return;
        if (!voiceParams.isMiddleOpen())
            return;
        if (!isNeedPlay())
            return;
        updateGapProgress();
        int count = skipData.getSkip_count();
        int time = skipData.getTime();
        int afterTime = 0;
        int afterCount = 0;

        switch (skipData.getMode()) {
            case 1: // timed mode: remaining time
                afterTime = skipData.getSetting() - skipData.getTime();

                break;
            case 2: // count mode: remaining jumps
                afterCount = skipData.getSetting() - skipData.getSkip_count();

                break;
        }
        SoundPlayParams params = new SoundPlayParams(skipData.getMode(), count, time, afterCount, afterTime);
        EventBus.getInstance().post(ICAFPagePlayVoiceResponse.class.getName(), new ICAFPagePlayVoiceResponse(703, params));
    }

    /**
     * Needs both the overall voice switch and the music switch on.
     */
    public void playMusic() {
        if (!isPlayAllowed())
            return;
        if (!voiceParams.isOpenTotal())
            return;
        if (!voiceParams.isMusicOpen())
            return;
        EventBus.getInstance().post(ICAFPagePlayVoiceResponse.class.getName(), new ICAFPagePlayVoiceResponse(777));
    }

    public void playTotalAnnounce() {
        if (!isPlayAllowed())
            return;
        if (!voiceParams.isOpenTotal())
            return;
        EventBus.getInstance().post(ICAFPagePlayVoiceResponse.class.getName(), new ICAFPagePlayVoiceResponse(702));
    }

    @Override
    public String getPageTag() {
        return "SKIP";
    }


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Order matters: connectDevice reads device, which loadBindInfo sets.
        super.initData(savedInstanceState);
        loadBindInfo();
        connectDevice();
        loadVoiceParams();
    }

    public final void saveSkipData(ICAFSkip skip) {
        if (skip == null)
            return;
        // setExtBySkipExt runs before the record is logged as JSON and uploaded with the request
        // prefix.
        skip.setExtBySkipExt();
        LogManager.verbose(getPageTag(),
                "TAG_ICAFSkipBaseJumpingActivity",
                "saveData() ICAFSkip:" + ICAFJson.beanToJson(skip));
        SkipRequestSender.getInstance().sendSkipRecord(skip,
                "ICAFApiConfigRequestPrefix_");
    }

    /**
     * Builds a new record from the device and frame instead of touching skipData, uploads it, then
     * schedules the account query.
     */
    public final void saveOfflineData(BluetoothDevice2 device, SkipData data) {
        if (device == null || data == null)
            return;
        ICAFSkip skip = SkipMapper.createSkip(device);
        SkipMapper.fillSkip(skip, data);
        skip.setExtBySkipExt();
        SkipRequestSender.getInstance().saveSkip(skip);
        scheduleOfflineClear();
    }

    /**
     * Sets lastPlayedGap to the index of the next boundary, and the count interval is applied
     * last, so it wins when both are open. Example: duration gap 30 s at 65 s gives 65/30+1 = 3.
     */
    public final void updateGapProgress() {
        if (skipData == null)
            return;
        if (!voiceParams.isMiddleOpen())
            return;
        if (voiceParams.isDurationGapOpen()) {
            lastPlayedGap = skipData.getTime() / voiceParams.getDurationGapSecond() + 1;
        }

        if (voiceParams.isTimesGapOpen()) {
            lastPlayedGap = skipData.getSkip_count() / voiceParams.getTimesGapTimes() + 1;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping pending callbacks keeps the delayed reset and account query from running after
        // destroy.
        removeAllDevices();
        cancelDelayHandler();
        cancelTimeoutHandler();
    }

    @Override
    public void onSkipData(ICAFBluetoothSkipDataResponse response) {
        super.onSkipData(response);
        BluetoothDevice2 device = response.getIcDevice();
        SkipData data = response.getIcSkipData();
        if (device == null || TextUtils.isEmpty(device.getMacAddr()))
            return;
        if (data == null)
            return;
        // Stabilized frames are final results and are handled even while paused: a zero count is
        // ignored, a frame from the locked MAC closes the session, and one from any other MAC is
        // stored as offline data.
        if (data.stabilized) {
            if (data.getSkipCount() <= 0)
                return;
            String mac = device.getMacAddr();
            if (mac.equals(deviceMac)) {
                SkipMapper.fillSkip(skipData, data);
                saveAndReset();
            } else {
                LogManager.verbose(getPageTag(),
                        "TAG_ICAFSkipBaseJumpingActivity",
                        "onSkipData() Receive Offline Data time:" + System.currentTimeMillis());
                saveOfflineData(device, data);
            }
            return;
        }
        // Live frames are ignored while the page is paused.
        if (isOnPause())
            return;
        // Zero-count live frames never start or lock a session; they go only to the
        // onSkipDataOffline hook.
        if (data.getSkipCount() <= 0) {
            ICAFSkip skip = new ICAFSkip();
            SkipMapper.fillSkip(skip, data);
            this.onSkipDataOffline(skip);
            return;
        }
        // The first counted frame locks the MAC and replaces skipData, including any record
        // prepared by startSkipMode, with one created from the device.
        if (TextUtils.isEmpty(deviceMac)) {
            deviceMac = device.getMacAddr();
            skipData = SkipMapper.createSkip(device);
        }
        if (!device.getMacAddr().equals(deviceMac))
            return;
        // onSkipStart runs before started is set, so it fires once per session.
        if (!started) {
            onSkipStart();
        }
        connected = true;
        started = true;
        boolean timeEnd = false;
        // The session ends only once the value passes the setting. Example: count mode, setting
        // 100, skipCount 101 gives -1 < 0, so the device is stopped, the reset runs in 3 s, and
        // this frame is not copied; a skipCount of exactly 100 continues.
        if (isDeviceOnline()) {
            switch (data.mode) {
                case ICSkipModeCount:
                    if (data.setting - data.skipCount < 0) {
                        timeEnd = true;
                    }
                    break;
                case ICSkipModeTiming:
                    if (data.setting - data.elapsedTime < 0) {
                        timeEnd = true;
                    }
                    break;
            }
            if (timeEnd) {
                stopSkipRequest();
                scheduleReset();
                return;
            }
        }
        // Otherwise the frame is copied into the session record, then subclasses are notified and
        // a middle prompt may play.
        SkipMapper.fillSkip(skipData, data);
        onSkipUpdated();
        playMiddleSound();
    }

    @Override
    public void onSkipHistoryData(ICAFBluetoothSkipHistoryDataResponse response) {
        super.onSkipHistoryData(response);
        LogManager.verbose(getPageTag(),
                "TAG_ICAFSkipBaseJumpingActivity",
                "onSkipHistoryData() Receive Offline Data time:" + System.currentTimeMillis());
        BluetoothDevice2 device = response.getIcDevice();
        SkipData data = response.getIcSkipData();
        if (device == null || TextUtils.isEmpty(device.getMacAddr()))
            return;
        if (data == null)
            return;
        if (data.getSkipCount() <= 0)
            return;
        saveOfflineData(device, data);
    }

    /**
     * If there is no last connected MAC, no command is posted, yet startSkipMode still marks the
     * session started.
     */
    public final void startSkipRequest(int mode, int setting) {
        fallbackMac = getLastConnectedMac();
        if (TextUtils.isEmpty(fallbackMac))
            return;
        EventBus.getInstance().post(ICAFBluetoothSkipStartOrStopRequest.class.getName(), new ICAFBluetoothSkipStartOrStopRequest(true, fallbackMac, mode, setting));
    }

    /**
     * Sends the stop command to the locked MAC, or to the fallback when none is locked; nothing is
     * sent without a MAC.
     */
    public final void stopSkipRequest() {
        String mac = getDeviceMac();
        if (TextUtils.isEmpty(mac)) return;
        EventBus.getInstance().post(ICAFBluetoothSkipStartOrStopRequest.class.getName(), new ICAFBluetoothSkipStartOrStopRequest(false, mac));
    }

    /**
     * Prepares a fresh record with the chosen mode and setting and clears silent before the music
     * prompt.
     */
    public void startSkipMode(int mode, int setting) {
        started = true;
        skipData = new ICAFSkip();
        skipData.setMode(mode);
        skipData.setSetting(setting);
        startSkipRequest(mode, setting);
        onSkipUpdated();
        silent = false;
        updateGapProgress();
        playMusic();
    }

    /**
     * When connected and online, the device is stopped and the reset follows in 3 s; otherwise the
     * state resets at once.
     */
    public void resumeSkip() {
        if (connected && isDeviceOnline()) {
            stopSkipRequest();
            scheduleReset();
        } else {
            resetSkipState();
        }
    }
}
