package cn.galvilio.ui.skip.fragment;

import android.view.View;

import app.dialog2.BaseCommonDialog;
import app.dialog2.WheelPickerDialog;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;
import app.log.LogManager;
import app.skip2.SkipSettingsRepository;
import app.skip2.SkipValueHelper;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFBaseFragment;
import cn.galvilio.center.page.response.ICAFPageConnectStatueResponse;
import cn.galvilio.center.page.response.ICAFPageRequestPermissionsResponse;
import cn.galvilio.center.page.response.ICAFPageSkipJumpingResponse;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.center.user.entity.ICAFVoiceBCSettingParams;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.ui.device.model.ICAFDeviceData;
import cn.galvilio.ui.skip.ICAFSkipHomeActivity;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.skip.ICMSkipJumpActiveLayout;
import cn.galvilio.uikit.skip.ICMSkipJumpHeaderLayout;
import cn.galvilio.uikit.skip.ICMSkipJumpLayout;

import router.RouterManager;

/**
 * Skip jump tab. It shows the device card, the mode header and the jump controls, and turns their
 * clicks into EventBus posts.
 */
public class ICAFSkipHomeJumpFragment extends ICAFBaseFragment implements EventListener {
    public ICMSkipJumpHeaderLayout headerLayout;
    public ICMSkipJumpActiveLayout activeLayout;
    public ICMSkipJumpLayout jumpLayout;
    public ICAFSkipHomeActivity hostActivity;

    @Override
    public int getLayoutId() {
        return R.layout.icm_fragment_skip_home_jump;
    }

    @Override
    public String getPlaceholderText() {
        return "SKIP";
    }

    @Override
    public void initData() {
        // This cast throws ClassCastException under any other host activity. It must be set before
        // refreshVoice and refreshDevice, which both read it.
        hostActivity = (ICAFSkipHomeActivity)getActivity();
        refreshVoice();
        refreshDevice();
    }

    @Override
    public void initView(View mView) {
        LogManager.verbose("FRAME", "ICAFBaseFragment", "initView");

        headerLayout = mView.findViewById(R.id.v_skip_jump_header_layout);
        jumpLayout = mView.findViewById(R.id.v_skip_jump_layout);
        activeLayout = mView.findViewById(R.id.v_skip_jump_active_layout);

        activeLayout.setOnClickListener(this::onActiveLayoutClick);
        headerLayout.setOnChangeSkipModeListener(this::onSkipModeChanged);
        jumpLayout.setOnClickListenerDurationSelect(this::onDurationSelectClick);
        jumpLayout.setOnClickListenerNumSelect(this::onNumSelectClick);
        jumpLayout.setViewsOnClickListener(this::onViewsClick);
    }

    @Override
    public void initBeforeView() {
        super.initBeforeView();
        setThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        // Subscribed here and unsubscribed in onViewDestroyed. Keep the pair matched so a
        // destroyed view is never updated.
        EventBus.getInstance().subscribe(ICAFPageConnectStatueResponse.class.getName(), this);
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        EventBus.getInstance().unsubscribe(ICAFPageConnectStatueResponse.class.getName(), this);
    }

    @Override
    public void onEvent(String name, EventMessage eventMessage) {
        LogManager.verbose(getPlaceholderText(), this.tag,  "onReceiveNotification name:" + name);
        if (ICAFPageConnectStatueResponse.class.getName().equals(name)) {
            ICAFPageConnectStatueResponse response = (ICAFPageConnectStatueResponse) eventMessage.data;
            if (response != null) {
                // The status is kept even when jumpLayout is absent, because the connect-error
                // click reads connectStatus later.
                connectStatus = ((ICAFPageConnectStatueResponse) eventMessage.data).getnConnectStatus();
                if (jumpLayout != null) {
                    jumpLayout.setConnectStatus(connectStatus);
                }
            }
        }
    }

    public final boolean isDeviceConnected() {
        // Without a host activity, the device counts as connected.
        if (hostActivity == null) {
            return true;
        }
        return hostActivity.isDeviceOnline();
    }
    public void refreshDevice() {
        // Does nothing until initView has found the views.
        if (activeLayout == null) {
            return;
        }

        ICAFDeviceData deviceData = hostActivity.getDeviceData();
        // The device card is hidden when there is no device data.
        activeLayout.setVisibility(deviceData == null ? View.GONE : View.VISIBLE);
        if (deviceData != null) {
            activeLayout.setDeviceData(deviceData);
        }
        if (headerLayout != null) {
            headerLayout.setDeviceCommunicationConnect(isDeviceConnected());
        }
        if (jumpLayout != null) {
            jumpLayout.setDeviceCommunicationConnect(isDeviceConnected());
        }
    }

    public void updateSkip(ICAFSkip sk) {
        if (jumpLayout != null) {
            // Mode 1 treats the setting as a duration and mode 2 as a count. Any other mode leaves
            // both values unchanged.
            jumpLayout.setSkipMode(sk.getMode());
            if (sk.getMode() == 1) {
                jumpLayout.setnDurationValue(sk.getSetting());
            } else if (sk.getMode() == 2) {
                jumpLayout.setnCountingValue(sk.getSetting());
            }
        }
        if (headerLayout != null) {
            // A pushed skip setting always puts the header in its idle state.
            headerLayout.setState(false, sk.getMode(), isDeviceConnected());
        }
    }

    public void updateJumpState(boolean isGoing, ICAFSkip sk) {
        if (sk == null) {
            return;
        }

        if (headerLayout != null) {
            headerLayout.setState(isGoing, sk.getMode(), isDeviceConnected());
        }

        if (jumpLayout != null) {
            jumpLayout.setIsJumping(isGoing);
            jumpLayout.setData(sk);
        }

        if (activeLayout != null) {
            // Device card controls are locked while a jump is going.
            activeLayout.setViewsStatusEnable(!isGoing);
        }
    }

    public void refreshVoice() {
        if (jumpLayout == null) {
            return;
        }

        ICAFVoiceBCSettingParams voiceParams = hostActivity.getVoiceParams();
        jumpLayout.setPlayVoice(voiceParams.isOpenTotal());
    }

    private void onActiveLayoutClick(View view) {
        // The device manager cannot be opened mid-jump.
        if (jumpLayout.isJumping()) {
            return;
        }
        RouterManager.getInstance().build("/ic_common/page/device_home_device_manager").withInt("PAGE_TRANSPORT_DEVICE_TYPE", 3).navigation();
    }

    private void onSkipModeChanged(int mode) {
        jumpLayout.setSkipMode(mode);
    }

    public final void showTimingDialog() {
        if (timingDialog == null) {
            timingDialog = new WheelPickerDialog(getContext());
            timingDialog.setTitleText(TranslatedStrings.getStringById(R.string.skip_jump_timing))
                            .setDescribe(TranslatedStrings.getStringById(R.string.skip_jump_timing_select_description))
                    .setLeftText(TranslatedStrings.getStringById(R.string.common_cancel))
                    .setRightText(TranslatedStrings.getStringById(R.string.common_save))
                    .setRightTextColor(ResourceUtils.getColor(R.color.colorPrimaryRope))
            ;
            timingDialog.setData(SkipValueHelper.getJumpMinuteSecondPickerData());
            timingDialog.setValuesChangedListener(this::onTimingPicked);
            timingDialog.setListener(new BaseCommonDialog.ButtonListener() {
                @Override
                public void onConfirm() {
                    timingDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    timingDialog.dismiss();

                    // 获取更新的数据
                    int[] indices = timingDialog.getSelectedValues();

                    // Only wheels 0 and 2 are read; wheels 1 and 3 take no part in the value.
                    int value = SkipValueHelper.getClampedMinutes(indices[0], indices[2]);
                    jumpLayout.setnDurationValue(value);
                }
            });
        }
        timingDialog.showDialog();


        // 设置当前值
        int sel = jumpLayout.getnDurationValue();
        // An unset or short duration opens the wheels at the 30 minimum instead of zero.
        if (sel < 30) {
            sel = 30;
        }
        timingDialog.setSelectedValues(SkipValueHelper.splitSecondsToTime(sel));
    }
    private void onDurationSelectClick(View view) {
        showTimingDialog();
    }

    public WheelPickerDialog countingDialog;
    public WheelPickerDialog timingDialog;

    /**
     * Treated as status 1005 until the first connect-status event arrives.
     */
    public int connectStatus = 1005;

    private void onNumSelectClick(View view) {
        showCountingDialog();
    }

    private void onViewsClick(View view) {
        switch (view.getId()) {
            case R.id.fl_scale_header_connect_error: {
                // statuses 1005 and 1006 need no permission request
                if (connectStatus != 1005 && connectStatus != 1006) {
                    EventBus.getInstance().post(ICAFPageRequestPermissionsResponse.class.getName(), new ICAFPageRequestPermissionsResponse());
                }
                break;
            }
            case R.id.ic_bt_start:
                // Start while idle sends the chosen mode and its value. Start while jumping sends
                // the current mode with value 0.
                int applyMode = jumpLayout.getnSkipMode();
                int applyValue = 0;

                if (!jumpLayout.isJumping()) {
                    if (applyMode == 1) {
                        applyValue = jumpLayout.getnDurationValue();
                        // A missing duration or count opens the matching picker instead, and the
                        // method returns before anything is posted.
                        if (applyValue <= 0) {
                            showTimingDialog();
                            return;
                        }
                    } else if (applyMode == 2) {
                        applyValue = jumpLayout.getnCountingValue();
                        if (applyValue <= 0 ) {
                            showCountingDialog();
                            return;
                        }
                    }
                }

                EventBus.getInstance().post(ICAFPageSkipJumpingResponse.class.getName(), new ICAFPageSkipJumpingResponse(applyMode, applyValue));
                break;
            case R.id.iv_skip_voice:
                ICAFVoiceBCSettingParams voiceParams = hostActivity.getVoiceParams();
                // Flips the total voice switch in place: on becomes 0, off becomes 1. The jump
                // layout is not updated here; refreshVoice does that.
                voiceParams.setTotalOpen(voiceParams.isOpenTotal() ? 0 : 1);

                // Posted under the prefixed class name, unlike the bare class names this fragment
                // uses for page events.
                EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountSettingRequest.class.getName(), new ICAFNetworkAccountSettingRequest(SkipSettingsRepository.saveVoiceSetting(voiceParams)));
                break;
            default:
                break;
        }
    }

    public final void showCountingDialog() {
        if (countingDialog == null) {
            countingDialog = new WheelPickerDialog(getContext());
            countingDialog.setTitleText(TranslatedStrings.getStringById(R.string.skip_jump_counting))
                            .setDescribe(TranslatedStrings.getStringById(R.string.skip_jump_counting_select_description))
                    .setLeftText(TranslatedStrings.getStringById(R.string.common_cancel))
                    .setRightText(TranslatedStrings.getStringById(R.string.common_save))
                    .setRightTextColor(ResourceUtils.getColor(R.color.colorPrimaryRope))
            ;
            countingDialog.setData(SkipValueHelper.getDigitPickerData());
            countingDialog.setValuesChangedListener(this::onCountingPicked);
            countingDialog.setListener(new BaseCommonDialog.ButtonListener() {
                @Override
                public void onConfirm() {
                    countingDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    countingDialog.dismiss();

                    // 获取更新的数据
                    int[] indices = countingDialog.getSelectedValues();

                    // All four wheels feed the count.
                    int value = SkipValueHelper.getClampedCountFromDigits(indices[0], indices[1], indices[2], indices[3]);
                    jumpLayout.setnCountingValue(value);
                }
            });
        }
        countingDialog.showDialog();

        // 设置当前值
        int sel = jumpLayout.getnCountingValue();
        // An unset or low count opens the wheels at the 50 minimum. For example, a count of 0
        // shows 50.
        if (sel < 50) {
            sel = 50;
        }
        countingDialog.setSelectedValues(SkipValueHelper.splitThousands(sel));
    }

    private void onCountingPicked(int thousands, int hundreds, int tens, int ones) {
        // 判断值是否符合要求
        int value = SkipValueHelper.combineFourDigits(thousands, hundreds, tens, ones);
        // Wheels that land below 50 are reset to 50 as soon as the pick is reported.
        if (value < 50) {
            countingDialog.setSelectedValues(SkipValueHelper.splitThousands(50));
        }
    }

    private void onTimingPicked(int minutes, int minuteLabel, int seconds, int secondLabel) {
        // 判断值是否符合要求
        int value = SkipValueHelper.toSeconds(minutes, seconds);
        // Likewise, a pick under 30 is reset to 30.
        if (value < 30) {
            timingDialog.setSelectedValues(SkipValueHelper.splitSecondsToTime(30));
        }
    }
}
