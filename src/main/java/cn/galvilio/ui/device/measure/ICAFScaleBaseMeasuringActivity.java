/*
 * Runs one Bluetooth scale measurement: it merges readings from one device into a shared
 * ICAFWeight, then posts a save request and closes the screen. initData reads the device, bind
 * info, start step and an optional bridge weight from the intent. Readings then arrive through
 * onWeightDataMeasure, onWeightCenterMeasure and onWeightStepData, which skip other MACs and pause
 * while the user picker is open. Three Handlers drive the flow: a 10 s silence timeout, a 3 s
 * no-weight timer (both finish the screen) and a 3 s save delay after a stable reading that calls
 * saveAndFinish. saveAndFinish uploads for the active user, or opens a picker whose choice may
 * recompute the metrics first; subclasses follow progress by overriding onMeasureStep.
 */
package cn.galvilio.ui.device.measure;

import app.event.EventBus;
import app.log.LogManager;
import app.model.WeightCenterData;
import app.model.WeightData;
import app.userselect.UserAdapterDialog;
import device.BluetoothDevice2;

import android.app.Activity;
import android.app.Service;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.DeviceBundle;
import cn.galvilio.base.DeviceUtils;
import cn.galvilio.base.WeightDataUnit;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFBluetoothSDKManagerActivity;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightCenterMeasureResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightDataMeasureResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightStepDataResponse;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.page.response.ICAFPageShowNoBfrResponse;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.user.request.ICAFNetworkUserActiveRequest;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.center.weight.request.ICAFNetworkWeightSaveRequest;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.ele_smooth.ICAFSmoothManager;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.LogUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 秤测量类型【蓝牙】基础页
 */
public class ICAFScaleBaseMeasuringActivity extends ICAFBluetoothSDKManagerActivity {
  /**
   * Scale this screen serves, taken from the intent; its MAC is what isOtherDevice compares
   * incoming readings against.
   */
  public ICAFDevice device;
  public ICAFCommonlyCenter commonlyCenter;
  /**
   * Active user at initData; default readings are attributed to them, and the picker compares its
   * choice against this uid.
   */
  public ICAFUser user;
  public ICAFBindInfo bindInfo;
  /**
   * While this dialog is showing, readings are ignored and a disconnect does not close the screen.
   */
  public UserAdapterDialog userSelectDialog;
  /**
   * Only the save-delay callback is posted here, so clearing the whole handler cancels just that
   * timer; the same holds for dazeHandler and timeoutHandler.
   */
  public final Handler saveHandler = new Handler();

  public final Handler dazeHandler = new Handler();
  /**
   * Single record that every reading is merged into in place; it is the object finally uploaded
   * and handed to the member page.
   */
  public ICAFWeight weight = new ICAFWeight();
  public MediaPlayer beepPlayer;
  public MediaPlayer musicPlayer;
  /**
   * List last given to the picker; its final entry is the "add member" placeholder, which
   * onItemSelected detects by index.
   */
  public ArrayList<ICAFUser> userList;
  public final Handler timeoutHandler = new Handler();

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // 防止灭屏
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    super.onCreate(savedInstanceState);
  }

  public ICAFCommonlyCenter getCommonlyCenter() {
    if (commonlyCenter == null) {
      commonlyCenter = ICAFCommonlyCenter.getInstance();
    }
    return commonlyCenter;
  }

  /**
   * Merges a WeightData reading into the shared weight through fillWeightDetails, with the
   * account, the given user and a device bundle carrying the reading as status.
   */
  public final void saveWeightData(WeightData weightData, ICAFUser user) {
    WeightDataUnit.fillWeightDetails(
            weight,
            getCommonlyCenter().getAccount(),
            user,
            new DeviceBundle().setDevice(device).setStatus(weightData));
  }

  /**
   * Same merge as saveWeightData, but the centre-of-gravity reading goes into the bundle as spec.
   */
  public final void saveWeightCenterData(WeightCenterData weightData, ICAFUser user) {
    WeightDataUnit.fillWeightDetails(
            weight,
            getCommonlyCenter().getAccount(),
            user,
            new DeviceBundle().setDevice(device).setSpec(weightData));
  }


  /**
   * Plays only when the scale voice setting is on; the old player is released first so two loops
   * never overlap, and the loop runs until releaseMusicPlayer, which onDestroy calls. Any
   * exception, including a failed create, is swallowed so sound never interrupts measuring.
   */
  public void playMeasureMusic() {
    if (ICAFCommonlyCenter.getInstance().hasScaleMeasureVoice()) {
      try {
        releaseMusicPlayer();
        this.musicPlayer = MediaPlayer.create(this, R.raw.measure_music);
        this.musicPlayer.setLooping(true);
        this.musicPlayer.start();
      } catch (Exception ignored) {
      }
    }

  }

  /**
   * One-shot beep that releases itself on completion; the 1000 ms vibration sits outside the try,
   * so it still happens if the sound fails, but only when the voice setting is on.
   */
  public final void playBeep() {
    if (ICAFCommonlyCenter.getInstance().hasScaleMeasureVoice()) {
      try {
        releaseBeepPlayer();
        beepPlayer = MediaPlayer.create(getActivity(), R.raw.beep);
        beepPlayer.setOnCompletionListener(
                (MediaPlayer mp) -> onBeepComplete(mp));
        beepPlayer.start();
      } catch (Exception ignored) {
      }
      vibrate(getActivity(), 1000);
    }

  }

  /**
   * The field is not cleared after release, so a repeat call meets a released player; the
   * IllegalStateException that raises is caught here.
   */
  public final void releaseBeepPlayer() {
    if (beepPlayer != null) {
      LogManager.verbose(
          "SCALE", "TAG_ICAFScaleBaseMeasuringActivity", "releaseMediaPlayerBeep()");
      try {
        if (beepPlayer.isPlaying()) {
          beepPlayer.stop();
        }
        beepPlayer.release();
      } catch (IllegalStateException ignored) {
      }
    }
  }

  private void onBeepComplete(MediaPlayer mp) {
    LogManager.verbose(
        "SCALE", "TAG_ICAFScaleBaseMeasuringActivity", "playMeasureEndBeepAndVibrate() OnCompletionListener()");
    releaseBeepPlayer();
  }

  /**
   * Duration is in milliseconds, passed straight to the system Vibrator.
   */
  public final void vibrate(Activity activity, long milliseconds) {
    Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
    vib.vibrate(milliseconds);
  }

  public void releaseMusicPlayer() {
    if (musicPlayer != null) {
      try {
        if (musicPlayer.isPlaying()) {
          musicPlayer.stop();
        }
        musicPlayer.release();
      } catch (IllegalStateException ignored) {
      }
    }
  }

  /**
   * Finishing step once the user is settled: optionally announces missing body fat, folds the ext
   * data into the weight, posts the save request on EventBus and closes the screen.
   */
  public final void uploadWeightAndFinish() {
    // The no-body-fat page event is posted only for a type-1-sub-two device whose getMeasureImp is
    // not 1 and whose weight has no positive body fat.
    if (this.weight != null
        && this.weight.getDoublePbf() <= 0D
        && DeviceUtils.isType1SubTwo(this.device)
        && this.device.getMeasureImp() != 1) {
      // An eight-electrode reading with exactly 10 impedance values also carries a score; any
      // other case reports the electrode count alone.
      if (this.weight.getElectrode() == 8
          && WeightDataUnit.parseImpedances(this.weight.getImps()).size() == 10) {

        int score =
            WeightDataUnit.getScoreIfValid(WeightDataUnit.parseImpedances(this.weight.getImps()));
        EventBus.getInstance()
          .post(
            ICAFPageShowNoBfrResponse.class.getName(),
            new ICAFPageShowNoBfrResponse(this.weight.getElectrode(), score));

      } else {
        EventBus.getInstance()
          .post(
            ICAFPageShowNoBfrResponse.class.getName(),
            new ICAFPageShowNoBfrResponse(this.weight.getElectrode()));
      }
    }

    this.weight.setExtByWeightExt();
    LogManager.verbose(
        "SCALE",
        "TAG_ICAFScaleBaseMeasuringActivity",
        "handlerUploadDelay  OVER Weight:" + this.weight.toString());
      // The EventBus key is the request prefix plus the request class name; the request object
      // carries the weight.
      EventBus.getInstance()
        .post(
          "ICAFApiConfigRequestPrefix_" + ICAFNetworkWeightSaveRequest.class.getName(),
          new ICAFNetworkWeightSaveRequest(this.weight));
    // finish() does not stop this method, so callers that post more after calling it still run
    // those lines.
    finish();

  }

  @Override
  public void initData(@Nullable Bundle savedInstanceState) {
    super.initData(savedInstanceState);
    // Bind info and device come from the starting intent; a missing device is handled below.
    this.bindInfo = (ICAFBindInfo) getIntent().getSerializableExtra("PAGE_TRANSPORT_ICAF_BIND");
    this.device = (ICAFDevice) getIntent().getSerializableExtra("PAGE_TRANSPORT_ICAF_DEVICE");

    // 当前步骤
    ICConstant.ICMeasureStep curStep = ICConstant.ICMeasureStep.ICMeasureStepMeasureWeightData;
    // The step arrives as an enum ordinal and defaults to the weight-data step's ordinal, so it is
    // compared by ordinal() below.
    int stepValue =
            getIntent()
                    .getIntExtra(
                            "PAGE_TRANSPORT_MEASURE_STEP_VALUE", curStep.ordinal());
    // weight Bridge
    ICAFWeight bridgeWeight =
            (ICAFWeight) getIntent().getSerializableExtra("PAGE_TRANSPORT_ICAF_WEIGHT");

    // A device without a MAC can never match incoming readings, so the screen closes at once.
    if (this.device == null || TextUtils.isEmpty(this.device.getMac())) {
      LogManager.verbose(
          "SCALE", "TAG_ICAFScaleBaseMeasuringActivity", "initData icafDevice is null");
      finish();
      return;
    }

    this.user = getCommonlyCenter().getUserActive();
    // Seeds the shared weight from the bridge weight, which may be null when no earlier
    // measurement is handed over.
    WeightDataUnit.createWeightData(
            this.weight, bridgeWeight);

    // Arms the 3 s no-weight timer only when the seeded weight is not positive.
    startDazeTimer();

    setDeviceMac(device.getMac());

    // Only an eight-electrode bridge weight or a type-1-sub-two property-2 device can resume at
    // the ADC step, and only that case starts without the 10 s timeout. Example: bridge electrode
    // 8 and stepValue equal to the AdcStart ordinal gives curStep AdcStart with no timeout; any
    // other stepValue keeps the weight-data step and starts the timeout.
    if ((bridgeWeight != null && bridgeWeight.getElectrode() == 8)
            || DeviceUtils.isType1SubTwoWithProperty2(device)) {
      if (stepValue == ICConstant.ICMeasureStep.ICMeasureStepAdcStart.ordinal()) {
        curStep = ICConstant.ICMeasureStep.ICMeasureStepAdcStart;
        LogManager.verbose("SCALE", "TAG_ICAFScaleBaseMeasuringActivity",
                "initData  step is adc" + curStep.name());
      } else {
        startTimeout();
      }
    } else {
      startTimeout();
    }

    // Subclasses get the starting step before any reading arrives.
    onMeasureStep(curStep);
  }

  /**
   * Cancelling first keeps at most one pending timeout, so each restart means 10 s without a
   * qualifying packet closes the screen.
   */
  public final void startTimeout() {
    cancelTimeout();
    timeoutHandler.postDelayed(ICAFScaleBaseMeasuringActivity.this::onTimeout, 10000);
  }

  /**
   * Armed only while no positive weight is held: with weight 0 the screen closes after 3 s unless
   * a reading arrives, and once a positive weight is stored each restart only cancels.
   */
  public final void startDazeTimer() {
    cancelDazeTimer();
    if (this.weight.getWeight_kg() <= 0D) {
      LogManager.verbose("SCALE", "TAG_ICAFScaleBaseMeasuringActivity", "startDazeDelay");
      dazeHandler.postDelayed(this::onDazeTimeout, 3000);
    }
  }

  /**
   * A stable reading waits 3 s before saving; a later centre reading cancels and may re-arm it.
   */
  public final void startSaveDelay() {
    cancelSaveTimer();
    saveHandler.postDelayed(this::onSaveDelayEnd, 3000);
  }

  private void onSaveDelayEnd() {
    saveAndFinish();
  }

  private void onDazeTimeout() {
    finish();
  }

  private void onTimeout() {
    finish();
  }

  public final void cancelSaveTimer() {
    saveHandler.removeCallbacksAndMessages(null);
  }

  public final void cancelDazeTimer() {
    dazeHandler.removeCallbacksAndMessages(null);
  }

  public final void cancelTimeout() {
    timeoutHandler.removeCallbacksAndMessages(null);
  }

  /**
   * Every status other than 1006 closes the screen, except while the user picker is open so a
   * choice can still be made.
   */
  @Override
  public void onConnectStatusChanged(int connectStatus) {
    super.onConnectStatusChanged(connectStatus);
    if (1006 != connectStatus){
      if (isUserSelectDialogShowing()) {
        return;
      }
      finish();
    }

  }

  /**
   * 测量步骤
   * @param step 步骤
   */
  public void onMeasureStep(ICConstant.ICMeasureStep step) {
  }

  /**
   * Step packets drive the timeout before the device filter runs, so another scale's step packets
   * can also restart or cancel it.
   */
  @Override
  public void onWeightStepData(@Nullable ICAFBluetoothWeightStepDataResponse weightData) {
    super.onWeightStepData(weightData);
    if (weightData == null) {
      return;
    }

    BluetoothDevice2 device2 = weightData.getIcDevice();
    ICConstant.ICMeasureStep icMeasureStep = weightData.getIcMeasureStep();
    // Only the weight-data step restarts the 10 s timeout; every other step cancels it, so later
    // steps are not time-bounded.
    if (icMeasureStep == ICConstant.ICMeasureStep.ICMeasureStepMeasureWeightData) {
      startTimeout();
    } else {
      cancelTimeout();
    }
    Object object = weightData.getObject();
    if (isOtherDevice(device2)) {
      return;
    }
    if (isUserSelectDialogShowing()) {
      return;
    }
    LogUtils.logEvent("onWeightStepData ", " icMeasureStep: " + icMeasureStep.toString());

    // The payload may be either reading type; each matching type is merged for the active user.
    if (object != null && object instanceof WeightData) {
      saveWeightData((WeightData) object, user);
    }
    if (object != null && object instanceof WeightCenterData) {
      saveWeightCenterData((WeightCenterData) object, user);
    }
    startDazeTimer();
    onMeasureStep(icMeasureStep);
    // The measure-over step saves immediately, without the 3 s save delay used for stable weight
    // packets.
    if (icMeasureStep == ICConstant.ICMeasureStep.ICMeasureStepMeasureOver) {
      saveAndFinish();
    }
  }

  // 测量结束后开始保存与和退出
  public final void saveAndFinish() {
    // No positive weight means there is nothing to upload, so the screen simply closes.
    if (this.weight == null || this.weight.getWeight_kg() <= 0) {
      finish();
      return;
    }
    // 测量完成播放蜂鸣器
    playBeep();
    cancelDazeTimer();
    LogManager.verbose(
            "SCALE", "TAG_ICAFScaleBaseMeasuringActivity", "handSaveAndFinish");
    // 目前用户与测量不相符, 需要弹出选择
    if (!ICAFCommonlyCenter.getInstance().getListAllWeightData().isEmpty()
            && !WeightDataUnit.isWeightMatch(this.user, this.weight.getWeight_kg())) {
      showUserSelectDialog();
    } else {
      // 符合, 则直接流程计算平滑处理, 并上传
      ICAFSmoothManager.getInstance().smoothImp(this.weight, this.user);
      uploadWeightAndFinish();
    }
  }

  /**
   * False when no dialog has been created yet.
   */
  public final boolean isUserSelectDialogShowing() {
    return userSelectDialog != null && userSelectDialog.isShowing();
  }

  /**
   * Also true when either side has no device or MAC, so incomplete packets are ignored like
   * another scale's.
   */
  public final boolean isOtherDevice(BluetoothDevice2 device2) {
    return device2 == null
            || device == null
            || TextUtils.isEmpty(device.getMac())
            || !device.getMac().equals(device2.getMac());
  }

  /**
   * Builds the picker list as closest user first, the remaining users in stored order, then an
   * "add member" placeholder. Example: users A(1), B(2), C(3) with B closest gives [B, A, C, add];
   * with one or no users the list is copied unchanged. Save and no-weight timers are cancelled so
   * they cannot close the screen under the dialog.
   */
  public final void showUserSelectDialog() {
    cancelSaveTimer();
    cancelDazeTimer();

    userSelectDialog = new UserAdapterDialog(this, 2);
    final List<ICAFUser> listUser = ICAFCommonlyCenter.getInstance().getListUser();

    if (listUser.size() <= 1) {
      this.userList = new ArrayList<>(listUser);
    } else {
      // 找出最接近的用户
      ICAFUser user = WeightDataUnit.findClosestUser(this.weight.getWeight_kg(), listUser);
      this.userList = new ArrayList<>();
      for (ICAFUser u : listUser) {
        // Users are matched by uid, so only the closest user's entry is removed from its original
        // position.
        if (user == null || user.getUid() != u.getUid()) {
          this.userList.add(u);
        }
      }

      if (user != null) {
        this.userList.add(0, user);
      }
    }
    // The placeholder gets only a nickname; onConfirm treats any selected uid of 0 or below by
    // closing without upload.
    ICAFUser user = new ICAFUser();
    user.setNickname(TranslatedStrings.getStringById(R.string.frame_user_member_add));
    this.userList.add(user);
    userSelectDialog.setUsers(this.userList);
    // The first entry is preselected and named in the title, with "xxxx" replaced by its nickname.
    userSelectDialog.selectUsers(Collections.singletonList(this.userList.get(0)));
    String titleText = ResourceUtils.getString(R.string.frame_user_is_xxxx);
    userSelectDialog.setTitleText(titleText.replace("xxxx", this.userList.get(0).getNickname()));
    userSelectDialog.setCancelText(CommonUtil.getYesNoText(false));
    userSelectDialog.setDoneText(CommonUtil.getYesNoText(true));
    userSelectDialog.setListener(
            new UserAdapterDialog.UserSelectListener() {
              @Override
              public void onCancel() {
                finish();
              }

              @Override
              public void onConfirm(List<ICAFUser> selectUsers) {
                // Only the first selected user is used.
                ICAFUser selectedUser = selectUsers.get(0);
                if (selectedUser.getUid() <= 0) {
                  finish();
                } else if (selectedUser.getUid() == ICAFScaleBaseMeasuringActivity.this.user.getUid()) {
                  ICAFSmoothManager.getInstance().smoothImp(weight, ICAFScaleBaseMeasuringActivity.this.user);
                  uploadWeightAndFinish();
                } else {

                  // 重新计算切换用户后的数值!!!!!
                  WeightData weightData = WeightDataUnit.calculateMetrics(weight, selectedUser);
                  saveWeightData(weightData, selectedUser);
                  // 根据介抗做平滑处理
                  ICAFSmoothManager.getInstance().smoothImp(weight, selectedUser);
                  uploadWeightAndFinish();
                  // 请求一个确认用户的请求
                  ICAFNetworkUserActiveRequest confirm = new ICAFNetworkUserActiveRequest(selectedUser.getUid());
                    EventBus.getInstance()
                      .post(
                        "ICAFApiConfigRequestPrefix_"
                          + ICAFNetworkUserActiveRequest.class.getName(),
                        confirm);
                }
              }

              @Override
              public void onItemSelected(int index) {
                userSelectDialog.selectItem(index);
                // The last index is the placeholder: the dialog closes and the member-info page
                // opens with the weight; any other index only retitles the dialog.
                if (index == userList.size() - 1) {
                  userSelectDialog.dismiss();
                  ARouter.getInstance()
                          .build("/ic_common/page/member_info")
                          .withSerializable("PAGE_TRANSPORT_FROM", 2)
                          .withSerializable("PAGE_TRANSPORT_ICAF_WEIGHT", weight)
                          .navigation(ICAFScaleBaseMeasuringActivity.this);
                } else {
                  ICAFUser seletUser = userList.get(index);
                  String titleText = ResourceUtils.getString(R.string.frame_user_is_xxxx);
                  userSelectDialog.setTitleText(titleText.replace("xxxx", seletUser.getNickname()));
                }
              }
            });
    userSelectDialog.show();
  }

  /**
   * Empty on purpose, so back cannot leave a running measurement.
   */
  @Override
  public void onBackPressed() {
    // 测量中不能返回上一页
  }

  /**
   * Cancels every timer so no delayed finish or save runs after destruction, stops the music loop
   * and dismisses any open picker so its window does not outlive the activity.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    LogManager.verbose("SCALE", "TAG_ICAFScaleBaseMeasuringActivity", "onDestroy()");
    cancelDazeTimer();
    cancelSaveTimer();
    cancelTimeout();
    releaseMusicPlayer();
    if (userSelectDialog != null) {
      userSelectDialog.dismiss();
    }
  }

  /**
   * The timeout restarts before any filtering. An unstable reading reports the weight-data step; a
   * stable one reports measure-over, cancels the timeout and starts the 3 s save delay, and each
   * further stable reading restarts that delay.
   */
  @Override
  public void onWeightDataMeasure(@Nullable ICAFBluetoothWeightDataMeasureResponse weightData) {
    super.onWeightDataMeasure(weightData);
    startTimeout();
    BluetoothDevice2 device2 = weightData.getIcDevice();
    WeightData data = weightData.getIcWeightData();

    if (isOtherDevice(device2)) {
      return;
    }
    if (data == null) {
      return;
    }
    if (isUserSelectDialogShowing()) {
      return;
    }

    saveWeightData(data, this.user);
    startDazeTimer();
    LogUtils.logEvent(
            "onNormalWeightMeasureData",
            "kg " + weight.getWeight_kg() + " <--isStabilized: " + data.isStabilized);
    onMeasureStep(data.isStabilized
            ? ICConstant.ICMeasureStep.ICMeasureStepMeasureOver
            : ICConstant.ICMeasureStep.ICMeasureStepMeasureWeightData);

    if (data.isStabilized) {
      cancelTimeout();
      startSaveDelay();
    }
  }

  /**
   * Centre readings cancel the timeout and always report the weight-data step. Each one cancels a
   * pending save and only a stable one re-arms it, so saving happens 3 s after a stable reading
   * with no later centre reading.
   */
  @Override
  public void onWeightCenterMeasure(@Nullable ICAFBluetoothWeightCenterMeasureResponse weight) {
    super.onWeightCenterMeasure(weight);
    cancelTimeout();
    BluetoothDevice2 device2 = weight.getIcDevice();

    if (isOtherDevice(device2)) {
      return;
    }
    if (isUserSelectDialogShowing()) {
      return;
    }

    WeightCenterData data = weight.getIcWeightCenterData();
    saveWeightCenterData(data, this.user);
    startDazeTimer();

    onMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepMeasureWeightData);

    LogUtils.logEvent("onWeightCenterData", " isStabilized: " + data.isStabilized);

    cancelSaveTimer();
    if (data.isStabilized) {
      startSaveDelay();
    }
  }
}
