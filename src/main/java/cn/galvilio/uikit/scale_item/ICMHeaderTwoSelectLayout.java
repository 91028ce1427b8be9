/*
 * Renders a two-tab header with a title and an indicator bar on each side, and reports which side
 * is selected. A tap either calls select, which redraws the indicators and title weights and
 * notifies the listener, or, when clickJustSend is on, only notifies the listener and leaves the
 * caller to set the visual state with updateSelection or select. init ends by selecting the left
 * side before any listener can be registered, so that first selection sends no callback.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.uikit.ICMCommonTextView;

import app.ui.style.ViewStyler;

public class ICMHeaderTwoSelectLayout extends FrameLayout {

    public LinearLayoutCompat leftContainer, rightContainer;
    public ICMCommonTextView leftTitle, rightTitle;
    public View leftIndicator, rightIndicator;
    public HeaderSelectListener listener;
    /**
     * 是否左边选中
     */
    public boolean selectedLeft = true;
    public int themeColor = ViewStyler.getPrimaryColor();// 默认主题色
    /**
     * When true, taps only report the side to the listener, and selectedLeft and the tab visuals
     * stay unchanged.
     */
    public boolean clickJustSend = false; // 点击事件只发送事件

    public ICMHeaderTwoSelectLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ICMHeaderTwoSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ICMHeaderTwoSelectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void onInitialized() {

    }

    public void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.icm_view_header_two_select, this, true);
        leftContainer = view.findViewById(R.id.ll_left);
        rightContainer = view.findViewById(R.id.ll_right);
        leftTitle = view.findViewById(R.id.tv_left_title);
        rightTitle = view.findViewById(R.id.tv_right_title);
        leftIndicator = view.findViewById(R.id.v_left);
        rightIndicator = view.findViewById(R.id.v_right);
        leftContainer.setOnClickListener(v -> onLeftClicked(v));
        rightContainer.setOnClickListener(v -> onRightClicked(v));
        themeColor = ViewStyler.getPrimaryColor();
        updateIndicators();
        onInitialized();
        // This runs after onInitialized, so an override of the hook runs before the left tab is
        // drawn as selected.
        select(true);
    }

    public void setTitles(String leftText, String rightText) {
        leftTitle.setText(leftText);
        rightTitle.setText(rightText);
    }

    private void onLeftClicked(View view) {
        if (clickJustSend) {
            if (listener != null) {
                listener.onHeaderSelected(true);
            }
        } else {
            select(true);
        }
    }

    private void onRightClicked(View view) {
        if (clickJustSend) {
            if (listener != null) {
                listener.onHeaderSelected(false);
            }
        } else {
            select(false);
        }
    }

    public void setClickJustSendListener(boolean clickJustSend) {
        this.clickJustSend = clickJustSend;
    }

    /**
     * Redraws the tabs and stores selectedLeft but never calls the listener, so it suits syncing
     * the view after a clickJustSend report. Example: isLeft false shows the right indicator,
     * makes the left one INVISIBLE so it keeps its space, and bolds only the right title.
     */
    public void updateSelection(boolean isLeft) {
        selectedLeft = isLeft;
        leftIndicator.setVisibility(isLeft ? View.VISIBLE : View.INVISIBLE);
        rightIndicator.setVisibility(isLeft ? View.INVISIBLE : View.VISIBLE);
        leftTitle.setTypeface(isLeft ? Typeface.BOLD : Typeface.NORMAL);
        rightTitle.setTypeface(isLeft ? Typeface.NORMAL : Typeface.BOLD);
    }

    public final void select(boolean isLeft) {
        // Stores and redraws the side, then notifies the listener if one is set. Selecting the
        // side that is already selected still notifies.
        selectedLeft = isLeft;
        updateSelection(isLeft);
        if (listener != null) {
            listener.onHeaderSelected(isLeft);
        }
    }

    public void setData(Object data) {

    }

    public void setOnChangeHeaderSelectListener(HeaderSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 设置主题色
     */
    public void setThemeColor(int themeColor) {
        // Only the indicator backgrounds use this color; the titles are not recolored.
        this.themeColor = themeColor;
        updateIndicators();
    }

    public void updateIndicators() {
        // Each indicator gets a new ViewStyler.createRoundedRect drawable in themeColor, built
        // with 1.5 dp converted to pixels.
        leftIndicator.setBackground(ViewStyler.createRoundedRect(themeColor, CommonUtil.dpToPx(1.5f)));
        rightIndicator.setBackground(ViewStyler.createRoundedRect(themeColor, CommonUtil.dpToPx(1.5f)));
    }

    public interface HeaderSelectListener {
        void onHeaderSelected(boolean isLeft);
    }
}
