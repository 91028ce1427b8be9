package cn.galvilio.uikit.skip;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;

import app.ui.style.ViewStyler;

/**
 * 跳绳设备页头部视图：展示自由/计时/计数三个模式 Tab，并处理模式切换。
 */
public class ICMSkipJumpHeaderLayout extends RelativeLayout {

    public LinearLayoutCompat dayLayout;
    public LinearLayoutCompat monthLayout;
    public LinearLayoutCompat yearLayout;

    // 三个模式的标题文字
    public ICMCommonTextView dayText;
    public ICMCommonTextView monthText;
    public ICMCommonTextView yearText;
    // 选中状态下底部的横线
    public View dayLine;
    public View monthLine;
    public View yearLine;

    public boolean jumping = false;      // 记录设备是否运动中
    public int skipMode = 0; // 记录当前选中的模式：0 自由，1 计时，2 计数
    public boolean connected = true;
    public int inactiveColor = ResourceUtils.getColor(R.color.grey_600);
    public int activeColor = ResourceUtils.getColor(R.color.grey_700);
    public int activeBgColor = ViewStyler.getGirthColor();

    public long lastTipTime = 0L;

    public OnChangeSkipModeListener skipModeListener;

    /**
     * 视图初始化完成后的扩展钩子。
     */
    public void onViewReady() {
    }

    public ICMSkipJumpHeaderLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ICMSkipJumpHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMSkipJumpHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * 初始化头部视图并绑定三个 Tab 的点击事件。
     */
    public void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.icm_view_trend_time_header, this, true);
        dayLayout = rootView.findViewById(R.id.ll_scale_trend_day);
        monthLayout = rootView.findViewById(R.id.ll_scale_trend_month);
        yearLayout = rootView.findViewById(R.id.ll_scale_trend_year);
        dayText = rootView.findViewById(R.id.tv_scale_trend_day);
        monthText = rootView.findViewById(R.id.tv_scale_trend_month);
        yearText = rootView.findViewById(R.id.tv_scale_trend_year);
        dayLine = rootView.findViewById(R.id.v_scale_trend_day);
        monthLine = rootView.findViewById(R.id.v_scale_trend_month);
        yearLine = rootView.findViewById(R.id.v_scale_trend_year);
        dayLayout.setOnClickListener(v -> onDayClick(v));
        monthLayout.setOnClickListener(v -> onMonthClick(v));
        yearLayout.setOnClickListener(v -> onYearClick(v));
        onViewReady();
        initTexts();
        refreshView();
    }

    /**
     * 通知外层监听器模式发生变化。
     */
    public void notifyModeChanged() {
        if (skipModeListener == null) return;
        skipModeListener.onSkipModeChanged(skipMode);
    }

    /**
     * 点击自由模式 Tab：同步跳绳模式并刷新视图。
     */
    private void onDayClick(View v) {
        switchMode(0);
    }

    /**
     * 点击计时模式 Tab：同步跳绳模式并刷新视图。
     */
    private void onMonthClick(View v) {
        switchMode(1);
    }

    /**
     * 点击计数模式 Tab：同步跳绳模式并刷新视图。
     */
    private void onYearClick(View v) {
        switchMode(2);
    }

    /**
     * 切换跳绳模式并刷新相关状态。
     */
    public final void switchMode(int mode) {
        if (!connected) {
            showModeTip();
            return;
        }
        if (jumping) return;
        skipMode = mode;
        refreshView();
        notifyModeChanged();
    }

    /**
     * 刷新选中状态与线条颜色。
     */
    public void refreshView() {
        dayLine.setVisibility(skipMode == 0 ? VISIBLE : INVISIBLE);
        monthLine.setVisibility(skipMode == 1 ? VISIBLE : INVISIBLE);
        yearLine.setVisibility(skipMode == 2 ? VISIBLE : INVISIBLE);

        int dayTypeface = skipMode == 0 ? Typeface.BOLD : Typeface.NORMAL;
        int monthTypeface = skipMode == 1 ? Typeface.BOLD : Typeface.NORMAL;
        int yearTypeface = skipMode == 2 ? Typeface.BOLD : Typeface.NORMAL;

        dayText.setTypeface(dayTypeface);
        monthText.setTypeface(monthTypeface);
        yearText.setTypeface(yearTypeface);

        int textColor = jumping || !connected ? inactiveColor : activeColor;
        dayText.setTextColor(textColor);
        monthText.setTextColor(textColor);
        yearText.setTextColor(textColor);

        int lineColor = jumping || !connected ? inactiveColor : activeBgColor;

        dayLine.setBackground(ViewStyler.createRoundedRect(lineColor, CommonUtil.dpToPx(1.5f)));
        monthLine.setBackground(ViewStyler.createRoundedRect(lineColor, CommonUtil.dpToPx(1.5f)));
        yearLine.setBackground(ViewStyler.createRoundedRect(lineColor, CommonUtil.dpToPx(1.5f)));
    }

    public void setData(Object object) {
    }


    /**
     * 外部刷新可点击与选中状态。
     */
    public void setState(boolean jumping, int skipMode, boolean connected) {
        this.jumping = jumping;
        this.skipMode = skipMode;
        this.connected = connected;
        refreshView();
    }

    /**
     * 设置文字。
     */
    public void initTexts() {
        dayText.setText(TranslatedStrings.getStringById(R.string.skip_jump_free_jump));
        monthText.setText(TranslatedStrings.getStringById(R.string.skip_jump_timing));
        yearText.setText(TranslatedStrings.getStringById(R.string.skip_jump_counting));
    }

    /**
     * 更新设备通信连接状态并刷新颜色。
     */
    public void setDeviceCommunicationConnect(boolean connected) {
        this.connected = connected;
        refreshView();
    }

    public void setOnChangeSkipModeListener(OnChangeSkipModeListener listener) {
        this.skipModeListener = listener;
    }

    public interface OnChangeSkipModeListener {

        void onSkipModeChanged(int skipMode);
    }

    /**
     * 未连接时提示无法切换模式，2 秒内只提示一次。
     */
    public final void showModeTip() {
        long now = System.currentTimeMillis();
        if (System.currentTimeMillis() - lastTipTime < 2000L) {
            return;
        }
        lastTipTime = now;
        LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.skip_bc_change_mode_tip));
    }
}
