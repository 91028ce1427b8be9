package cn.galvilio.uikit.skip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.page.response.ICAFPageSkipShowBCGuideResponse;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.scale_item.ICMConnectStatusLayout;

import app.event.EventBus;
import app.ui.style.ViewStyler;
import app.units.DateUtils2;

public class ICMSkipJumpLayout extends RelativeLayout {
    public AppCompatImageView voiceIcon;

    public ICMCommonTextView numberValueText;
    public AppCompatImageView numberEditIcon;

    public RelativeLayout durationContainer;
    public ICMCommonTextView durationValueText;
    public AppCompatImageView durationEditIcon;

    public ICMConnectStatusLayout connectStatusLayout;

    public ICMCommonTextView burnTitleText;
    public ICMCommonTextView burnValueText;
    public ICMCommonTextView burnValueUnitText;

    public ICMCommonTextView consumeTitleText;
    public ICMCommonTextView consumeValueText;
    public ICMCommonTextView burnConsumeUnitText;

    public ICMTextButton startButton;
    public ICMTextButton bcGuideButton;

    public Drawable enabledBackground;
    public int disabledTextColor = ResourceUtils.getColor(R.color.icm_gray_A8B2BD);
    public int backgroundColor = ResourceUtils.getColor(R.color.grey_100);
    public int enabledTextColor = ResourceUtils.getColor(R.color.grey_700);
    public int connectStatus = 1005;
    public boolean jumping = false;        // 是否跳绳中
    public boolean isPlayVoice = true;         // 是否播放声音
    public int nSkipMode = 0;   // 跳绳模式：0 自由，1 计时，2 计数
    public int nDurationValue = 60;            // 计时模式的目标时长
    public int nCountingValue = 100;           // 跳绳计数（跳绳个数）
    public boolean bluetoothConnected = true;  // 设备通信是否连接
    
    public int themeColor = ICAFCommonlyCenter.getInstance().getModuleThemeParams().getThemeColor();
    public ICAFSkip skipData;

    public View.OnClickListener onClickListenerDurationSelect;
    public View.OnClickListener onClickListenerNumSelect;

    public ICMSkipJumpLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ICMSkipJumpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMSkipJumpLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public static void onBcGuideClick(View view) {
        EventBus.getInstance().post(ICAFPageSkipShowBCGuideResponse.class.getName(), new ICAFPageSkipShowBCGuideResponse());
    }

    private void onDurationClick(View v) {
        if (!bluetoothConnected) return;
        if (nSkipMode != 1) return;
        if (jumping) return;
        if (onClickListenerDurationSelect != null)
            onClickListenerDurationSelect.onClick(v);
    }

    private void onNumberClick(View v) {
        if (!bluetoothConnected) return;
        if (nSkipMode != 2) return;
        if (jumping) return;
        if (onClickListenerNumSelect != null)
            onClickListenerNumSelect.onClick(v);
    }

    public void updateDrawables() {
        Drawable unFocusable = ViewStyler.createCornerDrawable(backgroundColor, 4, false, true, true, false);
        enabledBackground = ViewStyler.createCornerDrawable(backgroundColor, 8, true, false, true, true);
        numberEditIcon.setBackground(unFocusable);
        durationEditIcon.setBackground(unFocusable);
    }

    public void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.icm_view_skip_jump_2, this, true);

        voiceIcon = rootView.findViewById(R.id.iv_skip_voice);

        numberValueText = rootView.findViewById(R.id.tv_skip_number_value);
        numberEditIcon = rootView.findViewById(R.id.iv_skip_number_edit);

        durationContainer = rootView.findViewById(R.id.rl_skip_duration_value);
        durationValueText = rootView.findViewById(R.id.tv_skip_duration_value);
        durationEditIcon = rootView.findViewById(R.id.iv_skip_duration_edit);

        connectStatusLayout = rootView.findViewById(R.id.v_connect_status_layout);

        burnTitleText = rootView.findViewById(R.id.tv_skip_burn_title);
        burnValueText = rootView.findViewById(R.id.tv_skip_burn_value);
        burnValueUnitText = rootView.findViewById(R.id.tv_skip_burn_value_unit);
        consumeTitleText = rootView.findViewById(R.id.tv_skip_consume_title);
        consumeValueText = rootView.findViewById(R.id.tv_skip_consume_value);
        burnConsumeUnitText = rootView.findViewById(R.id.tv_skip_burn_consume_unit);

        startButton = rootView.findViewById(R.id.ic_bt_start);
        bcGuideButton = rootView.findViewById(R.id.ic_bt_bc_guide);
        bcGuideButton.setBgColor(Color.TRANSPARENT);
        bcGuideButton.setButtonTextColor(themeColor);
        bcGuideButton.setTextColorPress(themeColor);
        bcGuideButton.setBorderColor(themeColor);
        bcGuideButton.setBorderWidth(CommonUtil.dpToPx(1.0f));
        bcGuideButton.setOnClickListener(v -> onBcGuideClick(v));

        View.OnClickListener durationClick = v -> onDurationClick(v);
        View.OnClickListener numberClick = v -> onNumberClick(v);

        durationValueText.setOnClickListener(durationClick);
        durationEditIcon.setOnClickListener(durationClick);
        numberValueText.setOnClickListener(numberClick);
        numberEditIcon.setOnClickListener(numberClick);

        // 设置编辑图标及可编辑数值的背景
        updateDrawables();

        refreshTexts();

        refreshView();
    }


    /**
     * 为开始按钮、语音图标及连接状态视图设置点击监听。
     */
    public void setViewsOnClickListener(OnClickListener onClickListener) {
        ViewStyler.setClickListenerAll(onClickListener, startButton, voiceIcon);
        connectStatusLayout.setViewsOnClickListener(onClickListener);
    }

    /**
     * 设置相应时间选择的点击事件。
     */
    public void setOnClickListenerDurationSelect(OnClickListener onClickListener) {
        onClickListenerDurationSelect = onClickListener;
    }

    /**
     * 设置相应次数选择的点击事件。
     */
    public void setOnClickListenerNumSelect(OnClickListener onClickListener) {
        onClickListenerNumSelect = onClickListener;
    }

    /**
     * 设置连接状态。
     */
    public void setConnectStatus(int status) {
        connectStatus = status;
        refreshView();
    }

    /**
     * 同步设备跳绳状态。
     */
    public void setIsJumping(boolean isJumping) {
        this.jumping = isJumping;
        if (!isJumping) {
            //停止跳绳时清空跳绳数据
            skipData = null;
        }
        refreshView();
    }

    /**
     * 设置播放声音的状态。
     */
    public void setPlayVoice(boolean isPlayVoice) {
        this.isPlayVoice = isPlayVoice;
        refreshView();
    }

    /**
     * 计数模式下更新目标计数并刷新展示。
     */
    public void setnCountingValue(int nCountingValue) {
        this.nCountingValue = nCountingValue;
        refreshView();
    }

    /**
     * 计时模式下更新目标时长并刷新展示。
     */
    public void setnDurationValue(int nDurationValue) {
        this.nDurationValue = nDurationValue;
        refreshView();
    }

    /**
     * 刷新连接状态、语音开关、各模式的编辑状态以及时长与次数。
     */
    public final void refreshView() {
        connectStatusLayout.setConnectStatusView(connectStatus);
        updateStartButton(bluetoothConnected, connectStatus, jumping);
        voiceIcon.setImageResource(isPlayVoice ? R.drawable.ic_icm_svg_skip_jump_voice : R.drawable.ic_icm_svg_skip_jump_no_voice);

        switch (nSkipMode) {
            case 0:
                updateNumberViews(false, jumping, bluetoothConnected);
                updateDurationViews(false, jumping, bluetoothConnected);
                break;
            case 1:
                updateNumberViews(false, jumping, bluetoothConnected);
                updateDurationViews(true, jumping, bluetoothConnected);
                break;
            case 2:
                updateNumberViews(true, jumping, bluetoothConnected);
                updateDurationViews(false, jumping, bluetoothConnected);
                break;
        }

        durationValueText.setText(DateUtils2.formatMinutesAsClock(0));
        numberValueText.setText(String.valueOf(0));

        if (jumping) {
            // 更新跳绳时消耗的热量与脂肪燃烧效率
            refreshBurnData();
        } else {
            if (nSkipMode == 1) {
                durationValueText.setText(DateUtils2.formatMinutesAsClock(nDurationValue));
            }

            if (nSkipMode == 2) {
                numberValueText.setText(String.valueOf(nCountingValue));
            }

            burnValueText.setText(String.valueOf(0.0));
            consumeValueText.setText(String.valueOf(0.0));
        }
    }

    public final void updateNumberViews(boolean editable, boolean jumping, boolean connected) {
        applyTextState(editable, jumping, connected, numberValueText, numberEditIcon);
    }

    public final void updateDurationViews(boolean editable, boolean jumping, boolean connected) {
        applyTextState(editable, jumping, connected, durationValueText, durationEditIcon);
    }

    public final void applyTextState(boolean editable, boolean jumping, boolean connected, ICMCommonTextView textView, AppCompatImageView editIcon) {
        if (jumping) {
            textView.setBackground(null);
            textView.setTextColor(enabledTextColor);
            editIcon.setVisibility(GONE);
        } else {
            textView.setBackground(editable ? enabledBackground : null);
            textView.setTextColor(editable ? enabledTextColor : disabledTextColor);
            editIcon.setVisibility(editable && connected ? VISIBLE : GONE);
        }
    }

    public void setData(Object object) {
        if (object == null) return;
        if (object instanceof ICAFSkip) {
            skipData = (ICAFSkip) object;
            nSkipMode = skipData.getMode();
            refreshView();
        }
    }

    /**
     * 展示当前跳绳模式下的燃脂/热量数据。
     */
    public final void refreshBurnData() {
        ICAFSkip data = skipData;
        if (data == null) return;

        // 脂肪燃烧效率
        burnValueText.setText(String.valueOf(data.getFat_burn_efficiency()));
        // 消耗热量
        consumeValueText.setText(String.valueOf(data.getCalories_burned()));

        int value = 0;
        int setVal = 0;
        switch (nSkipMode) {
            case 0:
                value = data.getTime();
                setVal = data.getSkip_count();
                break;
            case 1:
                value = data.getSetting() - data.getTime();
                setVal = data.getSkip_count();
                break;
            case 2:
                value = data.getTime();
                setVal = data.getSetting() - data.getSkip_count();
                break;

        }
        if (value < 0) {
            value = 0;
        }
        if (setVal < 0) {
            setVal = 0;
        }
        numberValueText.setText(String.valueOf(setVal));
        durationValueText.setText(DateUtils2.formatMinutesAsClock(value));
    }

    public void setDeviceCommunicationConnect(boolean connected) {
        this.bluetoothConnected = connected;
        refreshView();
    }


    /**
     * 根据连接与运动状态控制底部按钮的可点和文案；非跳绳时仅在连接状态为 1006 时可开始。
     */
    public final void updateStartButton(boolean connected, int connectStatus, boolean jumping) {
        if (startButton == null || bcGuideButton == null) return;

        bcGuideButton.setVisibility(connected? GONE : VISIBLE);
        startButton.setVisibility(connected ? VISIBLE : GONE);

        if (jumping) {
            startButton.setBgColor(ResourceUtils.getColor(R.color.icm_red_FF6363));
            startButton.setEnabled(true);
            startButton.setText(TranslatedStrings.getStringById(R.string.common_end));
        } else {
            startButton.setBgColor(themeColor);
            boolean enable = connectStatus == 1006;
            startButton.setEnabled(enable);
            startButton.setText(TranslatedStrings.getStringById(R.string.common_start));
        }
    }

    // 刷新标题、单位等文字
    public void refreshTexts() {
        burnTitleText.setText(TranslatedStrings.getStringById(R.string.skip_jump_burn_efficiency));
        consumeTitleText.setText(TranslatedStrings.getStringById(R.string.skip_activity_statistics_burned));
        bcGuideButton.setText(TranslatedStrings.getStringById(R.string.skip_bc_how_to_use));
        burnValueUnitText.setText("kcal/h");
        burnConsumeUnitText.setText("kcal");
        updateStartButton(bluetoothConnected, connectStatus, false);
    }

    public boolean isJumping() {
        return jumping;
    }

    public int getnSkipMode() {
        return nSkipMode;
    }

    /**
     * 设置跳绳模式并刷新。
     */
    public void setSkipMode(int skipMode) {
        this.nSkipMode = skipMode;
        refreshView();
    }

    public int getnCountingValue() {
        return nCountingValue;
    }

    public int getnDurationValue() {
        return nDurationValue;
    }
}
