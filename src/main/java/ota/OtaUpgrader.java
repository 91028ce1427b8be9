/*
 * Runs a BLE firmware upgrade as a callback-driven state machine on top of BleDataWriter.
 * onStarted loads the file through the protocol codec; then the connect, service, characteristic
 * and notify callbacks each trigger the next step. Replies arriving through onValueRead go to
 * handleFrame, whose frame type picks the next command sent by writeFrame. baseAddr, packetIndex,
 * sentSize, progressSize and the timeout timer are shared across these callbacks. finished
 * separates a disconnect after completion from a drop mid-transfer, which leads to onReconnect.
 */
package ota;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icdevicemanager.common.ICStreamBuffer;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBleState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSettingCallBackCode;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICUpgradeStatus;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.AppLog;
import app.core.ThreadHelper;
import app.util.ScheduledTask;
import profile.BodyProfile;

import app.ble.BleDataWriter;
import app.model3.BleItemModel;

/**
 * OTA 固件升级工作线程。
 *
 * <p>流程：加载固件文件 → 连接设备 → 发现 OTA 服务与特征 → 开启 NOTIFY →
 * 获取基地址 → 按 4096 字节逐块设置地址 → 发送文件数据 → 发送结束命令。</p>
 *
 * <p>设备应答通过 NOTIFY 接收，由 {@link #onValueRead} 交给 {@link #handleFrame} 推进流程。</p>
 */
public class OtaUpgrader extends BleDataWriter {

    // ------------------------------------------------------------------
    // 成员变量
    // ------------------------------------------------------------------

    // lastReceiveTime：记录最后一次收到设备响应的时间，用于超时检测
    //
    // timeoutTimer : 超时计时器，开启 NOTIFY 后启动，超时未响应则断开
    //
    // finished     : 升级完成或失败的标志，用于区分 BLE 断开是否为意外断开
    //
    // lastPercent  : 上次上报给 UI 的进度百分比，单调递增，避免进度回退
    //
    // filePath     : 固件文件路径，来自 otaFilePath
    //
    // protocol     : OTA 协议编解码器

    public int  stage;         // 当前阶段编号
    public int  baseAddr;      // 动态基地址，由设备在 BASE_ADDR_INFO 中返回
    public int  fileSize;      // 固件总大小（字节），加载文件时读取
    public int  sentSize;      // 已发送字节数，每次设备确认后递增
    public int  progressSize;  // 用于上报百分比的进度字节数
    public int  packetCount;   // 总 packet 数 = ceil(fileSize / 4096)
    public int  packetIndex;   // 当前 packet 下标
    public int  packetSize;    // 每次发送的文件数据长度，默认 500，MTU 交换后为 MTU - 9

    public boolean fileReady;      // 文件加载成功后置 true
    public boolean started = false;
    public int     lastPercent = 0;
    public long    lastReceiveTime;
    public ScheduledTask timeoutTimer;
    public boolean finished;

    public String filePath;
    public ICBleProtocol protocol;

    // ------------------------------------------------------------------
    // 生命周期
    // ------------------------------------------------------------------

    /**
     * 初始化所有状态field，
     * 然后解码固件文件读取文件大小，
     * 文件加载成功后调用 connect() 连接设备
     */
    @Override
    public void onStarted() {
        // Every counter is reset at start, so no value from an earlier run feeds the address, byte
        // or percent math. A packetSize of 500 is only a fallback until onMtuChanged replaces it.
        packetSize      = 500;
        sentSize        = 0;
        packetIndex     = 0;
        packetCount     = 0;
        lastReceiveTime = 0;
        timeoutTimer    = null;
        fileReady       = false;
        finished        = false;
        lastPercent     = 0;
        fileSize        = 0;
        progressSize    = 0;

        // Read once here; each later encode passes this same path, so the codec always works on
        // the same file.
        filePath = otaFilePath;
        protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerBaseSTOTA);

        // 打开并读取文件
        HashMap<String, Object> config = new HashMap<>();
        config.put("filepath", filePath);
        // Encode-side commands carry the path in a config map. Here a one-byte dummy buffer with
        // command 1 asks the codec to check the file, and the first result map carries code and
        // file_size.
        List<Map<String, Object>> fileCheckList = protocol.decodeData(new byte[1], 1, config);
        if (null != fileCheckList && fileCheckList.size() > 0) {
            HashMap<String, Object> fileCheckInfo = (HashMap<String, Object>) fileCheckList.get(0);
            int code = (int) fileCheckInfo.get("code");
            AppLog.info(this.config.getMacAddr(), "load file: " + code);
            // Only code 0 counts as loaded; any other code is reported as an invalid file on the
            // main thread.
            if (code == 0) {
                // Must be set before connecting, because the packet count, remaining bytes and
                // percentages are all computed from it.
                fileSize = (int) fileCheckInfo.get("file_size");
                // 文件有效，连接设备
                connect();
            } else {
                // 加载文件失败
                ThreadHelper.getInstance().postToMain(() -> reportFileInvalid());
            }
        } else {
            AppLog.info(this.config.getMacAddr(), "load file fail, " + otaFilePath);
            // 加载文件失败
            ThreadHelper.getInstance().postToMain(new ThreadHelper.Callback() {
                @Override
                public void execute() {
                    reportStatus(ICUpgradeStatus.ICUpgradeStatusFailFileInvalid);
                    onWorkerOver();
                }
            });
        }
    }

    /** 上报文件无效并结束工作线程。 */
    private void reportFileInvalid() {
        reportStatus(ICUpgradeStatus.ICUpgradeStatusFailFileInvalid);
        onWorkerOver();
    }

    @Override
    public void release() {
        // The pending timeout is cancelled after the base release, so its check cannot fire once
        // the worker is released.
        super.release();
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        // 编码中止命令
        sendAbort();
    }

    @Override
    public void onBleStateChanged(ICBleState state) {
        // Any BLE state change ends the worker, whatever the new state; the timer is cancelled
        // first so it cannot fire afterwards.
        if (timeoutTimer != null) {
            // BLE 状态变化，取消超时定时器
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        onWorkerOver();
    }

    @Override
    public void onUserInfoChanged(BodyProfile oldProfile, BodyProfile newProfile) {
        super.onUserInfoChanged(oldProfile, newProfile);
    }

    // ------------------------------------------------------------------
    // 连接状态回调
    // ------------------------------------------------------------------

    /**
     * 连接状态变化。
     *
     * <ul>
     *   <li>CONNECTED → 延迟后发现服务</li>
     *   <li>DISCONNECTED → 取消超时计时器，检查是否为意外断开</li>
     * </ul>
     */
    @Override
    public void onConnectChanged(ICDeviceConnectState state, Exception error) {
        // An error together with the Connected state counts as a failed connect. Errors with any
        // other state fall through to the disconnect branch.
        if (error != null && state == ICDeviceConnectState.ICDeviceConnectStateConnected) {
            // 连接失败，断开
            disconnectInternal();
            return;
        }
        if (state == ICDeviceConnectState.ICDeviceConnectStateConnected) {

            try {
                // Blocks the callback thread for 600 ms before service discovery starts.
                Thread.sleep(600);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // 连接成功，发现服务
            discoverService();

        } else {
            // 断开连接，取消超时计时器
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer = null;
            }
            if (!stopped) {
                // 非主动停止，分两种情况：
                // - finished=true：升级已成功/失败，本次断开是正常收尾，结束工作线程并上报断开
                // - finished=false：升级途中断链，走 onReconnect() 重连
                if (finished) {
                    onWorkerOver();
                    uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
                } else {
                    onReconnect();
                }
            } else {
                // 主动停止，直接结束工作线程
                onWorkerOver();
            }
        }
    }

    // ------------------------------------------------------------------
    // 发现服务/特征
    // ------------------------------------------------------------------

    /**
     * 特征发现完成后，若为 OTA Service 则开启 OTA NOTIFY 并上报已连接。
     */
    @Override
    public void onCharacteristicsDiscovered(String serviceUUID, List<BleItemModel> chars, Exception error) {
        if (error != null) {
            reportStatus(ICUpgradeStatus.ICUpgradeStatusFail);
            disconnectInternal();
            return;
        }
        // Only the OTA service's characteristics matter; results for other services are ignored
        // and the flow does not advance.
        if (serviceUUID.equalsIgnoreCase("02F00000-0000-0000-0000-00000000FE00")) {
            // 特征发现完成，开启 OTA NOTIFY 监听
            setNotify(true, "02F00000-0000-0000-0000-00000000FE00", "02F00000-0000-0000-0000-00000000FF02");
            // Connected is reported only after the notify request is issued, not when the link
            // itself comes up in onConnectChanged.
            uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        }
    }

    /**
     * 服务发现完成后，检查是否有 OTA service，不存在则断开。
     */
    @Override
    public void onServicesDiscovered(List<String> services, Exception error) {
        if (error != null) {
            reportStatus(ICUpgradeStatus.ICUpgradeStatusFail);
            disconnectInternal();
            return;
        }

        boolean found = false;
        // The UUID comparison ignores case, so the case used by the stack does not matter.
        for (String svc : services) {
            if (svc.equalsIgnoreCase("02F00000-0000-0000-0000-00000000FE00")) {
                found = true;
                break;
            }
        }
        if (!found) {
            // 无 OTA service，固件与 App 不匹配
            reportStatus(ICUpgradeStatus.ICUpgradeStatusFailNotSupport);
            disconnect();
            return;
        }

        // 服务发现完成，发现特征
        try {
            // Blocks the callback thread for 1 s before characteristic discovery.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        discoverCharacteristic("02F00000-0000-0000-0000-00000000FE00");
    }

    // ------------------------------------------------------------------
    // 写入回调
    // ------------------------------------------------------------------

    /**
     * 写回调，无需处理。
     */
    @Override
    public void onWriteData(String uuid, BleItemModel model, Exception error) {
    }

    // ------------------------------------------------------------------
    // MTU 回调
    // ------------------------------------------------------------------

    /** MTU 交换应答，按 MTU 计算每次发送的文件数据长度。 */
    @Override
    public void onMtuChanged(Integer mtu, Exception error) {
        if (error != null) {
            disconnectInternal();
            return;
        }

        // Each data frame's file payload is the MTU minus 9; for example, a granted MTU of 512
        // gives 503 bytes per frame.
        packetSize = mtu.intValue() - 9;
        // Command 5 goes out only after packetSize is updated, since every later data frame sizes
        // itself from it.
        byte[] packet = (byte[]) protocol.encodeData(new HashMap<>(), 5).get(0);
        writeFrame(packet);
    }

    // ------------------------------------------------------------------
    // 不支持的功能回调
    // ------------------------------------------------------------------

    /** OTA 进程中不支持任何配置类设置。 */
    @Override
    public void onUnsupportedSetting(Integer type, ICSettingPublishEvent.ICSettingPublishCode code, Object data) {
        sendSettingResult(type, ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
    }

    // ------------------------------------------------------------------
    // 开启 OTA NOTIFY 回调
    // ------------------------------------------------------------------

    /**
     * 开启 OTA NOTIFY 响应回调，成功后启动超时保护并发送第一条命令。
     * 超时保护：定时检查（10000ms），超过 6s 无任何响应则断开。
     */
    @Override
    public void onNotifySet(String serviceUUID, BleItemModel model, Exception error) {
        // Only the OTA service's notify result is acted on. The 1 s sleep comes before the error
        // check, so failures are delayed too.
        if (serviceUUID.equalsIgnoreCase("02F00000-0000-0000-0000-00000000FE00")) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (error != null) {
                AppLog.info(config.getMacAddr(), "set notify error: %s", error);
                disconnectInternal();
            } else {
                // NOTIFY 开启成功，启动超时定时器（10s）
                timeoutTimer = ScheduledTask.schedule(
                        10000,
                        new ScheduledTask.Callback() {
                            @Override
                            public void run() {
                                long now = System.currentTimeMillis();
                                // 6s 无数据则断开
                                if ((now - lastReceiveTime) > 6000) {
                                    AppLog.debug(config.getMacAddr(), "upload timeout, re-upgrade");
                                    // The timer is cleared before reupgrade, so abortTimeoutTimer
                                    // finds it already null and goes straight to disconnecting.
                                    timeoutTimer.cancel();
                                    timeoutTimer = null;
                                    reupgrade(OtaUpgrader.this);
                                }
                            }
                        });

                // Command 1 opens the exchange and is written only after notify is on, so the
                // device's reply can be received.
                byte[] packet = (byte[]) protocol.encodeData(new HashMap<>(), 1).get(0);
                writeFrame(packet);
            }
        }
    }

    /**
     * Used by the timeout path: it cancels the timer and disconnects. finished is still false, so
     * a following disconnect callback goes to onReconnect unless the worker was stopped.
     */
    public static void reupgrade(OtaUpgrader ota) {
        ota.abortTimeoutTimer();
    }

    /** 取消超时定时器并断开（超时时调用）。 */
    public final void abortTimeoutTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        disconnectInternal();
    }

    // ------------------------------------------------------------------
    // 数据接收回调
    // ------------------------------------------------------------------

    /**
     * NOTIFY 数据从设备返回。
     *
     * <p>解析 OTA 回复帧（{@code [valid(1), type(1), ...]}），按类型推进流程：</p>
     *
     * <ul>
     *   <li>类型 0：请求 MTU 交换</li>
     *   <li>类型 1（valid=1）：获取地址失败；否则记录 baseAddr，发送第一个 packet 的地址</li>
     *   <li>类型 3（valid=1）：重发当前 packet 的地址；否则推进下一 packet，全部完成后开始发送文件数据</li>
     *   <li>类型 5（valid=1）：重发文件数据；否则累加已发送字节，发完后发送结束命令</li>
     *   <li>类型 9（valid=0）：升级成功；否则升级失败，随后断开</li>
     * </ul>
     */
    @Override
    public void onValueRead(byte[] value, String ch, BleItemModel model, Exception error) {
        // ch is compared with the service UUID. Frames whose ch differs are dropped before
        // lastReceiveTime is touched, so they do not keep the timeout alive.
        if (!ch.equalsIgnoreCase("02F00000-0000-0000-0000-00000000FE00")) {
            return;
        }
        lastReceiveTime = System.currentTimeMillis();

        this.handleFrame(value, model.text);
    }

    // ------------------------------------------------------------------
    // 发送辅助
    // ------------------------------------------------------------------

    /** 通过 OTA 特征写出命令帧。 */
    public void writeFrame(byte[] packet) {
        // Writes without response, passing 5 as the timeout argument. Pacing comes from device
        // replies in handleFrame, not from write callbacks, which onWriteData ignores.
        writeValueWithTimeout(
                packet,
                "02F00000-0000-0000-0000-00000000FE00",
                "02F00000-0000-0000-0000-00000000FF01",
                ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse,
                5);
    }

    // ------------------------------------------------------------------
    // 进度上报
    // ------------------------------------------------------------------

    /**
     * 上报当前升级状态和进度。
     *
     * <p>仅在 {@code status=UPGRADING} 时计算百分比，SUCCESS 上报 100，其他状态上报 0。
     * SUCCESS 时额外发布清除缓存事件，使旧缓存失效。</p>
     *
     * @param status 当前升级状态
     */
    public void reportStatus(ICUpgradeStatus status) {
        int percent = 0;
        if (status == ICUpgradeStatus.ICUpgradeStatusUpgrading) {

            // Truncated percentage of progressSize over fileSize; for example, 1509 of 10000 bytes
            // gives 15.
            percent = (int) (progressSize / (1.0 * fileSize) * 100);
            // Equal or lower values return early, so the percent sent to the UI never drops. The
            // first Upgrading report, at 0%, is also skipped, because lastPercent starts at 0.
            if (lastPercent >= percent) {
                return;
            }
            lastPercent = percent;
        } else if (status == ICUpgradeStatus.ICUpgradeStatusSuccess) {

            percent = 100;
        }

        HashMap<String, Object> payload = new HashMap<>();
        payload.put("type", 5);
        payload.put("status", status);
        payload.put("percent", percent);
        uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, payload);

        // Only a success also publishes a cache-clear event keyed by this device's deviceId.
        if (status == ICUpgradeStatus.ICUpgradeStatusSuccess) {
            // 成功后发布 CLEAR_CACHE，使旧缓存失效
            HashMap<String, Object> data = new HashMap<>();
            data.put("identifier", deviceId);
            publishGlobal(ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeClearCache, data);
        }
    }

    // ------------------------------------------------------------------
    // 发送固件数据帧
    // ------------------------------------------------------------------

    public final void sendFileData() {
        // Data addresses run linearly from baseAddr, separate from the 4096-byte block addresses;
        // for example, baseAddr 1000 and sentSize 1006 give addr 2006.
        int addr = baseAddr + sentSize;
        int remainBytes = fileSize - sentSize;
        // The last frame shrinks to the remainder; for example, fileSize 1200, sentSize 1006 and
        // packetSize 503 send 194 bytes.
        int canSendSize = remainBytes >= packetSize ? packetSize : remainBytes;

        // Only the path, offsets and length are passed; the codec takes the bytes from the file
        // itself.
        HashMap<String, Object> config = new HashMap<>();
        config.put("filepath", filePath);
        config.put("addr", addr);
        config.put("sentSize", sentSize);
        config.put("size", canSendSize);

        byte[] packet = (byte[]) protocol.encodeData(config, 4).get(0);
        writeFrame(packet);
    }

    /** 编码中止命令（0xff），结果不写出。 */
    public void sendAbort() {
        HashMap<String, Object> config = new HashMap<>();
        config.put("filepath", filePath);

        protocol.encodeData(config, 0xff);
    }

    /**
     * 发送 SET_FINISH 命令帧。
     * <p>
     * 设备收到 FINISH 后返回回复，success=0 表示 OTA 升级成功，success=1 表示失败。
     */
    public final void sendFinish() {

        HashMap<String, Object> config = new HashMap<>();
        config.put("filepath", filePath);

        // Command 2 ends the transfer, and the device's type 9 reply is handled at the end of
        // handleFrame.
        byte[] packet = (byte[]) protocol.encodeData(config, 2).get(0);
        writeFrame(packet);
    }

    // ------------------------------------------------------------------
    // 逻辑处理
    // ------------------------------------------------------------------

    public void handleFrame(byte[] value, String text) {
        ICStreamBuffer streamBuilder = ICStreamBuffer.ofBytes(value);
        // Sets the byte order used for the multi-byte reads below.
        streamBuilder.setNoByteSwap(false);
        // Each frame starts with a status byte, then a type byte. Types 1, 3 and 5 treat status 1
        // as rejection, while type 9 treats any nonzero status as failure.
        int valid = streamBuilder.readUnsignedByte();
        int type = streamBuilder.readUnsignedByte();

        if (type == 0) {
            // 请求 MTU 交换
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Requests a 512-byte MTU; the granted value arrives in onMtuChanged.
            requestMtu(512);
            return;
        }

        if (type == 1) {
            // 读取基础地址
            if (valid == 1) {
                AppLog.debug(config.getMacAddr(), "\u83b7\u53d6\u5730\u5740\u9519\u8bef");
                // Only reports Fail: finished stays false and no disconnect is requested here.
                reportStatus(ICUpgradeStatus.ICUpgradeStatusFail);
                return;
            }

            //开始升级
            reportStatus(ICUpgradeStatus.ICUpgradeStatusUpgrading);
            // Two bytes are skipped before the 4-byte base address.
            streamBuilder.readUnsignedShort();
            baseAddr = streamBuilder.readInt();
            AppLog.debug(config.getMacAddr(), "base_addr=" + baseAddr);
            // Ceiling division; for example, fileSize 10000 gives 2 full blocks plus a remainder,
            // so packetCount is 3.
            packetCount = fileSize / 4096;
            if (fileSize % 4096 != 0) {
                packetCount ++;
            }
            packetIndex = 0;
            stage = 3;
            // Starts the address phase: one frame per 4096-byte block, each acknowledged by a type
            // 3 reply before the next one is sent.
            sendPacket();

            return;
        }

        if (type == 3) {
            // 发送一个地址包
            if (valid == 1) {
                // A rejected block address is resent with the same packetIndex.
                sendPacket();
                return;
            }

            packetIndex ++;
            // Once the last block address is acknowledged, for example packetIndex reaching 3 of
            // 3, the data phase starts with sentSize still 0 from onStarted.
            if (packetIndex >= packetCount) {
                sendFileData();
                return;
            }

            sendPacket();
            return;
        }

        if (type == 5) {
            //发送文件数据,
            reportStatus(ICUpgradeStatus.ICUpgradeStatusUpgrading);
            if (valid == 1) {
                //重发
                AppLog.debug(config.getMacAddr(), "resend file data");
                sendFileData();
                return;
            }

            // Advances by the full packetSize even after the shortened final frame. For example,
            // fileSize 1200 goes 503, 1006, 1509, and the >= check then sends the finish command.
            sentSize += packetSize;
            progressSize = sentSize;
            if (sentSize >= fileSize) {
                AppLog.info(config.getMacAddr(), "send file finish");
                sendFinish();
            } else {
                sendFileData();
            }
            return;
        }


        if (type == 9) {
            //升级完结
            if (valid != 0) {
                // finished is set before disconnecting, so onConnectChanged treats the coming
                // disconnect as completion and ends the worker instead of reconnecting.
                finished = true;
                if (timeoutTimer != null) {
                    timeoutTimer.cancel();
                    timeoutTimer = null;
                }
                AppLog.info(config.getMacAddr(), "upgrade fail");
                reportStatus(ICUpgradeStatus.ICUpgradeStatusFail);
                disconnectInternal();
            } else {
                finished = true;
                if (timeoutTimer != null) {
                    timeoutTimer.cancel();
                    timeoutTimer = null;
                }
                AppLog.info(config.getMacAddr(), "upgrade success");
                reportStatus(ICUpgradeStatus.ICUpgradeStatusSuccess);
                disconnectInternal();
            }
            return;
        }
        // Any other type is only logged and no command is sent, so the timeout check decides what
        // follows.
        AppLog.info(config.getMacAddr(), "unknown command");
    }

    public final void sendPacket() {
        // Block addresses step by 4096; for example, baseAddr 1000 and packetIndex 2 give 9192.
        int addr = baseAddr + packetIndex * 4096;
        HashMap<String, Object> config = new HashMap<>();
        config.put("filepath", filePath);
        config.put("addr", addr);

        byte[] packet = (byte[]) protocol.encodeData(config, 3).get(0);
        writeFrame(packet);
    }
}
