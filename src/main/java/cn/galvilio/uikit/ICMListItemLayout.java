/*
 * Builds a settings-style list row: a RelativeLayout that inflates a fixed child layout, keeps its
 * parts in public fields and shows or hides them. Construction runs init, which reads XML
 * attributes into fields and pushes them onto the views. It then calls applyStyle to choose right
 * and bottom text visibility by style number, applies flag visibility, colors and the toggle
 * listener, and finally sizes the bottom text with updateLayoutWidth. Public setters change single
 * parts afterwards; among them only setInfoTextRight and setInfoTextRightBottom re-run the width
 * calculation. The checked field is shared by the toggle, the style-4 checkbox and the setChecked
 * family, and changes made by the user or by setChecked go to a single CheckedListener.
 */
package cn.galvilio.uikit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.imageloader.ImageLoader;
import app.ui.style.ViewStyler;
import cn.ajido.ajidohealth.R;
import cn.galvilio.ajidohealth.R.styleable;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.DensityUtils;
import cn.galvilio.ui.utils.FontUtils;
import cn.galvilio.ui.utils.LogUtils;
import cn.galvilio.ui.utils.ResourceUtils;

/**
 * 列表item布局
 */
public class ICMListItemLayout extends RelativeLayout {
    // 标题、右侧文字、底部文字、右侧按钮文字
    public String titleText, rightText, bottomText, rightButtonText;
    // 标题颜色， 右侧文字颜色、底部文字颜色
    public int titleColor, rightTextColor, bottomTextColor;
    /**
     * Filled from XML in init, where showDivider defaults to true and the others to false. checked
     * is written by the toggle listener, the style-4 checkbox click and every setChecked/setToggle
     * variant, so it holds whichever of them wrote last.
     */
    public boolean hasArrow, hasToggle, hasExplain, showDivider, checked, pressEffect;

    /**
     * These view references are looked up once in init from the inflated row layout and stay null
     * until then; every setter dereferences them without checks.
     */
    public ICMSwitchButton toggleView;
    public ICMSvgImageView rightImageView, right2ImageView, leftIcon1View, leftIcon2View;

    public TextView titleView;
    public View titleGasView;
    public TextView rightInfoView;
    public TextView bottomInfoView;
    public ImageView arrowView, explainView;
    public ICMTextButton rightButton;

    /**
     * Icon sources read from XML, where a resource id of 0 means none. When both a drawable id and
     * an svg path target the same view, init applies the svg after the drawable, so the svg is
     * what shows.
     */
    public int leftIcon1Res, leftIcon2Res, rightImageRes, right2ImageRes;
    public String leftIcon1Svg, leftIcon2Svg, rightImageSvg, right2ImageSvg;
    public View disableView, leftIconMarginView;
    public LinearLayout rightIconContainer, parentLayout;
    public FrameLayout listRoot;
    public LinearLayoutCompat rightInfoContainer;

    /**
     * Visibility preset consumed by applyStyle; values other than 0 to 4 keep the visibility
     * derived from whether rightText and bottomText are empty.
     */
    public int style;
    /**
     * Single receiver for checked changes; null means nobody is told. Replaced, not added to, by
     * setOnCheckedChangeListener.
     */
    public CheckedListener checkedListener;
    public ICMTextButton redDotView;
    public boolean redDot;
    public TextView bottomRightInfoView;
    /**
     * Saved on ACTION_DOWN just before the pressed drawable goes on, and put back on ACTION_UP or
     * ACTION_CANCEL.
     */
    private Drawable normalBackground;
    /**
     * Set only when a pressed background was actually applied, so release events never restore a
     * background that was never swapped.
     */
    private boolean pressedBackgroundSet;

    /**
     * Each click helper passes the very image view that was clicked, not the row.
     */
    public interface ImageClickListener {
        void onImageClick(ImageView view);
    }

    public interface RightButtonClickListener {

    }

    /**
     * Every checked path calls onChecked; the deprecated onCheckedChanged is a no-op by default
     * and is called only from the toggle listener, just before onChecked.
     */
    public interface CheckedListener {
        void onChecked(boolean checked);

        @Deprecated
        default void onCheckedChanged(CompoundButton view, boolean checked) {

        }
    }

    /**
     * With no attributes, init skips all XML reading: style stays 0, every flag is false, so
     * arrow, toggle, explain icon, red dot and the right and bottom texts all end up hidden.
     */
    public ICMListItemLayout(Context context) {
        super(context);

        init(context, null);
    }

    /**
     * Delegates with defStyleAttr 0, so both XML paths end in the same init call.
     */
    public ICMListItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ICMListItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    /**
     * Reads the view rather than the bottomText field, so it reflects setInfoTextLeftBottom as
     * well as the XML value.
     */
    public String getBottomText() {
        return bottomInfoView.getText().toString();
    }

    public ICMSvgImageView getIvLeftIcon1() {
        return leftIcon1View;
    }

    public ICMSvgImageView getIvRight2Img() {
        return right2ImageView;
    }

    public ICMSvgImageView getIvRightImg() {
        return rightImageView;
    }

    public ImageView getRightArrow() {
        return arrowView;
    }

    public String getRightText() {
        return rightInfoView.getText().toString();
    }

    public String getTitleText() {
        return titleView.getText().toString();
    }

    /**
     * 获得 {@link #toggleView}
     *
     * @return {@link #toggleView}
     */
    public ICMSwitchButton getViewToggle() {
        return toggleView;
    }



    /**
     * Uses the glyph bounds rather than the advance width, so side bearings are left out: bounds
     * from left 1 to right 41 give 40. A null paint or an empty or null string gives 0.
     */
    public final int measureTextWidth(Paint paint, String string) {
        if (paint == null || TextUtils.isEmpty(string)) {
            return 0;
        }
        Rect bounds = new Rect();
        paint.getTextBounds(string, 0, string.length(), bounds);
        return bounds.right - bounds.left;
    }

    /**
     * Inflating with attachToRoot true returns this layout itself, so rootView.findViewById
     * searches the freshly added children.
     */
    public final void init(Context context, AttributeSet attrs) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.icm_common_list_item_layout, this, true);
        parentLayout = rootView.findViewById(R.id.ll_parent);
        listRoot = rootView.findViewById(R.id.list_root);
        disableView = rootView.findViewById(R.id.view_disable);
        leftIcon1View = rootView.findViewById(R.id.iv_icon1);
        leftIconMarginView = rootView.findViewById(R.id.left_icon_margin_start);
        leftIcon2View = rootView.findViewById(R.id.iv_icon2);

        titleView = rootView.findViewById(R.id.tv_title_left);
        titleGasView = rootView.findViewById(R.id.tv_title_left_gas);
        rightInfoView = rootView.findViewById(R.id.tv_info_right);
        bottomInfoView = rootView.findViewById(R.id.tv_info_bottom);
        rightInfoContainer = rootView.findViewById(R.id.ll_right_info);
        arrowView = rootView.findViewById(R.id.iv_arrow);
        explainView = rootView.findViewById(R.id.iv_explain);
        toggleView = rootView.findViewById(R.id.toggle);
        rightImageView = rootView.findViewById(R.id.iv_right);
        right2ImageView = rootView.findViewById(R.id.iv_right_icon2);
        rightIconContainer = rootView.findViewById(R.id.ll_right_icon);
        rightButton = rootView.findViewById(R.id.wtb_button);
        redDotView = rootView.findViewById(R.id.view_red_dot);

        bottomRightInfoView = rootView.findViewById(R.id.tv_bottom_info_right);
        // Fallback colors for rows built without attributes; when attrs exist the getColor calls
        // below use different fallbacks, so a code-built row and an XML row without color
        // attributes differ in title and right text color.
        titleColor = ResourceUtils.getColor(R.color.icm_main_text_color);
        rightTextColor = ResourceUtils.getColor(R.color.color_7E8D92);
        bottomTextColor = ResourceUtils.getColor(R.color.color_7E8D92);
        if (attrs != null) {
            // The numeric indices point into styleable.ICMListItemLayout and must stay in step
            // with that array.
            TypedArray a = getContext().obtainStyledAttributes(attrs, styleable.ICMListItemLayout);
            style = a.getInteger(10, 0);

            leftIcon1Res = a.getResourceId(11, 0);
            leftIcon2Res = a.getResourceId(13, 0);
            leftIcon1Svg = a.getString(12);
            leftIcon2Svg = a.getString(14);

            rightImageRes = a.getResourceId(16, 0);
            right2ImageRes = a.getResourceId(18, 0);
            rightImageSvg = a.getString(17);
            right2ImageSvg = a.getString(19);
            hasToggle = a.getBoolean(4, false);
            hasArrow = a.getBoolean(0, false);
            hasExplain = a.getBoolean(2, false);
            redDot = a.getBoolean(3, false);
            // The divider is the one flag that defaults to shown.
            showDivider = a.getBoolean(1, true);
            pressEffect = a.getBoolean(20, false);


            titleColor = a.getColor(22, context.getResources().getColor(R.color.icm_text_black_3a41));
            rightTextColor = a.getColor(8, context.getResources().getColor(R.color.icm_gray_9797));
            bottomTextColor = a.getColor(6, context.getResources().getColor(R.color.color_7E8D92));
            checked = a.getBoolean(9, false);

            titleText = a.getString(21);
            rightText = a.getString(7);
            bottomText = a.getString(5);
            rightButtonText = a.getString(15);
            // Recycled right after the last read; all values live on in the fields.
            a.recycle();

            // Texts reach the views only here when attrs exist; applyStyle later decides their
            // visibility from the same fields.
            titleView.setText(titleText);
            rightInfoView.setText(rightText);
            bottomInfoView.setText(bottomText);

            // Each source makes its icon visible; an icon with no source keeps the visibility it
            // has in the inflated layout.
            if (leftIcon1Res > 0) {
                leftIcon1View.setVisibility(VISIBLE);
                leftIcon1View.setImageDrawable(ResourceUtils.getDrawable(leftIcon1Res));
            }

            if (leftIcon1Svg != null) {
                leftIcon1View.setVisibility(VISIBLE);
                loadSvg(leftIcon1View, leftIcon1Svg);
            }

            if (leftIcon2Res > 0) {
                leftIcon2View.setVisibility(VISIBLE);
                leftIcon2View.setImageDrawable(ResourceUtils.getDrawable(leftIcon2Res));
            }

            if (leftIcon2Svg != null) {
                leftIcon2View.setVisibility(VISIBLE);
                loadSvg(leftIcon2View, leftIcon2Svg);
            }

            // Any right image source also shows rightIconContainer, which holds both right images.
            if (rightImageRes != 0) {
                rightIconContainer.setVisibility(VISIBLE);
                rightImageView.setVisibility(VISIBLE);
                rightImageView.setImageDrawable(ResourceUtils.getDrawable(rightImageRes));
            }

            if (right2ImageRes != 0) {
                rightIconContainer.setVisibility(VISIBLE);
                right2ImageView.setVisibility(VISIBLE);
                right2ImageView.setImageDrawable(ResourceUtils.getDrawable(right2ImageRes));
            }

            if (rightImageSvg != null) {
                rightIconContainer.setVisibility(VISIBLE);
                rightImageView.setVisibility(VISIBLE);
                loadSvg(rightImageView, rightImageSvg);
            }

            if (right2ImageSvg != null) {
                rightIconContainer.setVisibility(VISIBLE);
                right2ImageView.setVisibility(VISIBLE);
                loadSvg(right2ImageView, right2ImageSvg);
            }

            // Null or empty button text leaves the button at its inflated visibility.
            if (!TextUtils.isEmpty(rightButtonText)) {
                rightButton.setVisibility(VISIBLE);
                rightButton.setText(rightButtonText);
            }

            // The divider is only hidden here, never forced visible; setLisRootBgRez is what shows
            // it again.
            if (!showDivider) {
                findViewById(R.id.view_divider).setVisibility(GONE);
            }
        }

        FontUtils.applyFont(rightButton, R.style.ic_list_button_font);

        // applyStyle needs style, rightText and bottomText, all set above; it runs before the flag
        // visibility and text colors below.
        applyStyle();

        if (hasArrow) {
            arrowView.setVisibility(VISIBLE);
        } else {
            arrowView.setVisibility(GONE);
        }
        if (hasToggle) {
            toggleView.setVisibility(VISIBLE);
        } else {
            toggleView.setVisibility(GONE);
        }
        if (hasExplain) {
            explainView.setVisibility(VISIBLE);
        } else {
            explainView.setVisibility(GONE);
        }

        if (redDot) {
            redDotView.setVisibility(VISIBLE);
        } else {
            redDotView.setVisibility(GONE);
        }




        // Colors are applied after applyStyle, so these field values are what the three text views
        // end up with.
        titleView.setTextColor(titleColor);
        rightInfoView.setTextColor(rightTextColor);
        bottomInfoView.setTextColor(bottomTextColor);
        // Initial switch state comes from the checked attribute; the change listener is attached
        // only below, so this state reaches no CheckedListener.
        toggleView.setCheckedNoEvent(checked);

        // Colors the button uses while disabled, which setEnabled(false) on the row passes on to
        // it.
        rightButton.setBgColorDisabled(getResources().getColor(R.color.transparent));
        rightButton.setBorderColorDisabled(getResources().getColor(R.color.grey_400));
        rightButton.setTextColorDisabled(getResources().getColor(R.color.ic_green2));

        // On a user flip, the row's checked field is updated through setCheckedNoEvent, which also
        // swaps rightImageView to the switch drawables, then the deprecated callback and onChecked
        // run in that order.
        toggleView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setCheckedNoEvent(isChecked);
                if (checkedListener != null) {
                    checkedListener.onCheckedChanged(buttonView, isChecked);
                    checkedListener.onChecked(isChecked);
                }
            }
        });

        // Measured last so the bottom text width accounts for every view init has shown or hidden.
        updateLayoutWidth();
    }

    /**
     * 应用 ListItem 风格
     */
    public final void applyStyle() {
        // In the layout editor the inflated visibility is left as it is.
        if (isInEditMode()) {
            return;
        }
        // Empty right text becomes INVISIBLE and keeps its space, while empty bottom text becomes
        // GONE; the switch below may override both.
        if (TextUtils.isEmpty(rightText)) {
            rightInfoView.setVisibility(View.INVISIBLE);
        } else {
            rightInfoView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(bottomText)) {
            bottomInfoView.setVisibility(GONE);
        } else {
            bottomInfoView.setVisibility(View.VISIBLE);
        }

        switch (style) {
            case 0:
                // 隐藏右侧文字和底部文字
                rightInfoView.setVisibility(View.INVISIBLE);
                rightInfoContainer.setVisibility(View.GONE);
                bottomInfoView.setVisibility(View.GONE);
                break;
            case 2:
                // 只显示底部文字
                rightInfoView.setVisibility(View.INVISIBLE);
                bottomInfoView.setVisibility(View.VISIBLE);
                break;
            case 1:
                // 只显示右侧文字
                rightInfoView.setVisibility(View.VISIBLE);
                rightInfoContainer.setVisibility(View.VISIBLE);
                bottomInfoView.setVisibility(View.GONE);
                break;
            case 3:
                // 右侧文字和底部文字都显示， 右侧文字蓝绿色
                rightInfoView.setVisibility(View.VISIBLE);
                rightInfoContainer.setVisibility(View.VISIBLE);
                rightInfoView.setTextColor(getContext().getResources().getColor(R.color.icm_text_color_1C9E90));
                bottomInfoView.setVisibility(View.VISIBLE);
                break;
            case 4:
                // checkbox 风格
                rightImageView.setVisibility(VISIBLE);

                // The checkbox always starts on the default svg whatever checked holds, and the
                // row-wide click listener set next replaces any listener set on the row before.
                loadSvg(rightImageView, "svg/icm_checkbox_default.svg");
                setOnClickListener(this::onCheckboxClick);

                break;
            default:
                // ignore
                break;
        }
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Gives the bottom text a fixed width equal to the screen width minus a 20 dp start margin,
     * the measured widths of the shown side views with their gaps, and a 14 dp end margin.
     */
    public final void updateLayoutWidth() {

        // Measures the whole row with unspecified width and height so every child reports its
        // natural size; a view counts below only when that width is above zero.
        measure(0, 0);
        // Cast assumes the bottom text's parent in the inflated layout is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomInfoView.getLayoutParams();

        int leftMeasuredWidth = DensityUtils.dpToPx(20f);

        if (leftIcon1View.getMeasuredWidth() > 0) {
            leftMeasuredWidth += (leftIcon1View.getMeasuredWidth() + DensityUtils.dpToPx(10f));
        }

        if (leftIcon2View.getMeasuredWidth() > 0) {
            leftMeasuredWidth += (leftIcon2View.getMeasuredWidth() + DensityUtils.dpToPx(5f));
        }

        // The right text and its 18 dp gap are added unconditionally, even when the text is empty.
        leftMeasuredWidth += (rightInfoView.getMeasuredWidth() + DensityUtils.dpToPx(18f));

        if (arrowView.getMeasuredWidth() > 0) {
            leftMeasuredWidth += (arrowView.getMeasuredWidth() + DensityUtils.dpToPx(8f));
        }
        if (toggleView.getMeasuredWidth() > 0) {
            leftMeasuredWidth += (toggleView.getMeasuredWidth() + DensityUtils.dpToPx(8f));

        }
        if (rightButton.getMeasuredWidth() > 0) {
            leftMeasuredWidth += (rightButton.getMeasuredWidth() + DensityUtils.dpToPx(8f));
        }

        if (rightImageView.getMeasuredWidth() > 0) {
            leftMeasuredWidth += (rightImageView.getMeasuredWidth() + DensityUtils.dpToPx(8f));
        }

        LogUtils.logMessage("width", arrowView.getMeasuredWidth() + "");

        // Example at density 2 on a 1080 px screen with a 48 px left icon, 100 px right text and a
        // 32 px arrow: 40 + (48+20) + (100+36) + (32+16) = 292, so the width is 1080 - 292 - 28 =
        // 760 px.
        layoutParams.width = CommonUtil.getScreenWidth() - leftMeasuredWidth - DensityUtils.dpToPx(14f);
        bottomInfoView.setLayoutParams(layoutParams);

    }

    /**
     * 隐藏右侧文字
     */
    public void hideRightInfo() {
        // Hides the whole right text container; applyStyle with style 1 or 3 and setInfoTextRight
        // make it visible again.
        rightInfoContainer.setVisibility(View.GONE);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Highlight applies only while neither the right button nor the toggle is shown, the row
        // is enabled and clickable, style is not 4 and pressEffect is set; the superclass result
        // is returned in every case, so click handling still runs.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 按鈕显示的时候，不作按压背景效果
            if (rightButton.getVisibility() != VISIBLE && toggleView.getVisibility() != View.VISIBLE) {
                if (isEnabled() && isClickable() && style != 4) {
                    if (pressEffect) {
                        normalBackground = parentLayout.getBackground();
                        pressedBackgroundSet = true;
                        parentLayout.setBackgroundResource(R.drawable.icm_comm_bottom_line_bg_press);
                    }
                }
            }
        } else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                && pressedBackgroundSet) {
            pressedBackgroundSet = false;
            parentLayout.setBackground(normalBackground);
        }

        return super.onTouchEvent(event);
    }

    /**
     * 设置 {@link #leftIcon1View}
     *
     * @param leftImage {@link #leftIcon1View}
     */
    public void setLeftIcon1Animated(int leftImage, int color) {
        if (leftImage > 0) {
            leftIcon1View.setVisibility(VISIBLE);
            leftIcon1View.setImageDrawable(ResourceUtils.getDrawable(leftImage));
            ViewStyler.tintImagesFilled(color, leftIcon1View);
        } else {
            leftIcon1View.setVisibility(GONE);
        }
    }

    /**
     * Padding goes on the inner parent layout, the same view whose background onTouchEvent swaps.
     */
    public void setContentPadding(int start, int top, int end, int bottom) {
        parentLayout.setPadding(start, top, end, bottom);
    }

    /**
     * Every svg path in this class goes through this helper to the view's setSVG.
     */
    public final void loadSvg(ICMSvgImageView view, String svg) {
        view.setSVG(svg);
    }

    /**
     * Row click handler installed by style 4: flips checked, shows the matching checkbox svg and
     * calls only onChecked, never the deprecated callback.
     */
    private void onCheckboxClick(View view) {
        checked = !checked;
        if (!checked) {
            loadSvg(rightImageView, "svg/icm_checkbox_default.svg");
        } else {
            loadSvg(rightImageView, "svg/icm_checkbox_select.svg");
        }

        if (checkedListener != null) {
            checkedListener.onChecked(checked);
        }
    }

    /**
     * 设置箭头的图片
     */
    public void setArrowImg(int rezArr) {
        // Changes only the arrow image; its visibility stays as it was.
        arrowView.setImageResource(rezArr);
    }

    /**
     * Also notifies onChecked when the value has not changed, and always rewrites rightImageView
     * with a checkbox svg.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;

        if (!checked) {
            loadSvg(rightImageView, "svg/icm_checkbox_default.svg");
        } else {
            loadSvg(rightImageView, "svg/icm_checkbox_select.svg");
        }

        if (checkedListener != null) {
            checkedListener.onChecked(checked);
        }
    }

    /**
     * 设置toggle的选中状态，不触发回调
     */
    public void setCheckedNoEvent(boolean paramBoolean) {
        // Writes the field and puts switch drawables on rightImageView; toggleView itself is not
        // touched and no listener is called.
        checked = paramBoolean;
        if (paramBoolean) {
            rightImageView.setImageResource(R.drawable.icm_switch_button_checked);
        } else {
            rightImageView.setImageResource(R.drawable.icm_switch_button_unchecked);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Passes the state to the toggle, the right button and the right image only; the row's own
        // disabled state also turns off the press highlight in onTouchEvent.
        super.setEnabled(enabled);
        toggleView.setEnabled(enabled);
        rightButton.setEnabled(enabled);
        rightImageView.setEnabled(enabled);
    }

    public void setExplain(boolean hasExplain) {
        // Unlike setHasArrow and setHasToggle, this also stores the flag.
        this.hasExplain = hasExplain;
        if (hasExplain)
            explainView.setVisibility(View.VISIBLE);
        else
            explainView.setVisibility(View.GONE);
    }

    /**
     * 设置是否有箭头
     */
    public void setHasArrow(boolean hasArrow) {
        // Changes only visibility; the bottom text width from updateLayoutWidth is not
        // recalculated.
        if (hasArrow)
            arrowView.setVisibility(View.VISIBLE);
        else
            arrowView.setVisibility(View.GONE);
    }

    /**
     * 设置是否有toggle开关
     */
    public void setHasToggle(boolean hasToggle) {
        // Changes only visibility; the bottom text width from updateLayoutWidth is not
        // recalculated.
        if (hasToggle)
            toggleView.setVisibility(View.VISIBLE);
        else
            toggleView.setVisibility(View.GONE);
    }

    /**
     * 设置底部文字
     */
    public void setInfoTextLeftBottom(String info) {
        // Shows the text even if the style hides bottom text, but bottomText is not updated, so a
        // later setStyle decides visibility from the old field.
        bottomInfoView.setText(info);
        bottomInfoView.setVisibility(View.VISIBLE);
    }

    public void setInfoTextLeftBottomColor(int color) {
        // Stored so the field keeps matching the view.
        bottomTextColor = color;
        bottomInfoView.setTextColor(color);
    }

    /**
     * 左底部文字大小
     */
    public void setInfoTextLeftBottomSize(float size) {
        bottomInfoView.setTextSize(size);
    }

    /**
     * 底部文字的显示与隐藏
     *
     * @param show true显示
     */
    public void setInfoTextLeftBottomVis(boolean show) {
        bottomInfoView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置底部文字gravity
     */
    public void setInfoTextLeftGravity(int gravity) {
        bottomInfoView.setGravity(gravity);
    }

    /**
     * 设置右侧文字
     */
    public void setInfoTextRight(String info) {
        // Stored in rightText so a later applyStyle sees non-empty text and keeps the view
        // visible.
        rightText = info;
        rightInfoView.setText(info);
        rightInfoView.setVisibility(View.VISIBLE);
        rightInfoContainer.setVisibility(View.VISIBLE);

        int width = measureTextWidth(rightInfoView.getPaint(), info);

        LinearLayout.LayoutParams params = (LinearLayoutCompat.LayoutParams) rightInfoView.getLayoutParams();
        // Fixes the view width to the text bounds plus 4 dp: a 120 px text at density 2 gets 128
        // px. A later setInfoTextRightSize does not resize it.
        params.width = width + DensityUtils.dpToPx(4f);

        rightInfoView.setLayoutParams(params);

        // Re-runs the width calculation because the right text width is part of the bottom text's
        // budget.
        updateLayoutWidth();
    }

    public void setInfoTextRightBottom(String text) {
        bottomRightInfoView.setText(text);
        bottomRightInfoView.setVisibility(VISIBLE);
        // Re-runs the width calculation, though the bottom-right text's own width is not part of
        // that sum.
        updateLayoutWidth();
    }

    /**
     * 设置右下角info的大小
     * @param size 字体大小
     */
    public void setInfoTextRightBottomSize(float size) {
        bottomRightInfoView.setTextSize(size);
    }

    public void setInfoTextRightColor(int color) {
        // Stored so the field keeps matching the view.
        rightTextColor = color;
        rightInfoView.setTextColor(color);
    }

    /**
     * 设置右侧文字大小
     */
    public void setInfoTextRightSize(float size) {
        rightInfoView.setTextSize(size);
    }

    /**
     * 设置 {@link #leftIcon1View}
     *
     * @param leftImage {@link #leftIcon1View}
     */
    public void setLeftIcon1(int leftImage) {
        // A non-positive id hides the icon instead of clearing it.
        if (leftImage > 0) {
            leftIcon1View.setVisibility(VISIBLE);
            leftIcon1View.setImageDrawable(ResourceUtils.getDrawable(leftImage));
        } else {
            leftIcon1View.setVisibility(GONE);
        }
    }

    /**
     * 设置 {@link #leftIcon1View}
     *
     * @param svg svg路径
     */
    public void setLeftIcon1Svg(String svg) {
        // Only null hides the icon; any other string, empty included, is handed to setSVG.
        if (svg != null) {
            leftIcon1View.setVisibility(VISIBLE);
            loadSvg(leftIcon1View, svg);
        } else {
            leftIcon1View.setVisibility(GONE);
        }
    }

    /**
     * 设置 {@link #leftIcon2View}
     *
     * @param leftImage {@link #leftIcon2View}
     */
    public void setLeftIcon2(int leftImage) {
        if (leftImage > 0) {
            leftIcon2View.setVisibility(VISIBLE);
            leftIcon2View.setImageDrawable(ResourceUtils.getDrawable(leftImage));
        } else {
            leftIcon2View.setVisibility(GONE);
        }
    }

    /**
     * Null or empty url hides the icon; otherwise ImageLoader's placeholder variant loads it
     * asynchronously into the view.
     */
    public void setLeftIcon1(String url) {
        if (!TextUtils.isEmpty(url)) {
            leftIcon1View.setVisibility(VISIBLE);
            ImageLoader.loadObjectWithPlaceholder(getContext(), url, leftIcon1View);
        } else {
            leftIcon1View.setVisibility(GONE);
        }
    }

    /**
     * 设置 {@link #leftIcon2View}
     *
     * @param svg svg路径
     */
    public void setLeftIcon2Svg(String svg) {
        if (svg != null) {
            leftIcon2View.setVisibility(VISIBLE);
            loadSvg(leftIcon2View, svg);
        } else {
            leftIcon2View.setVisibility(GONE);
        }
    }

    /**
     * Null or empty url hides the icon; otherwise ImageLoader's placeholder variant loads it into
     * the view.
     */
    public void setLeftIcon2(String url) {
        if (!TextUtils.isEmpty(url)) {
            leftIcon2View.setVisibility(VISIBLE);
            ImageLoader.loadObjectWithPlaceholder(getContext(), url, leftIcon2View);
        } else {
            leftIcon2View.setVisibility(GONE);
        }
    }

    /**
     * 设置左侧icon和title之间的间距gas是否显示
     *
     * @param gone true显示
     */
    public void setLeftIconGasViewVis(boolean gone) {
        leftIconMarginView.setVisibility(gone ? VISIBLE : GONE);
    }

    /**
     * A max width also caps the title at two lines.
     */
    public void setLeftTextInfoMaxWidth(int maxWidth) {
        titleView.setMaxWidth(maxWidth);
        titleView.setMaxLines(2);
    }

    /**
     * 显示分割线并设置其背景
     */
    public void setLisRootBgRez(int rez) {
        findViewById(R.id.view_divider).setVisibility(VISIBLE);
        findViewById(R.id.view_divider).setBackgroundResource(rez);
    }

    /**
     * 设置 {@link #checkedListener}
     *
     * @param checkedListener {@link #checkedListener}
     */
    public void setOnCheckedChangeListener(CheckedListener checkedListener) {
        // Holds one listener; null stops all notifications.
        this.checkedListener = checkedListener;
    }

    /**
     * The listener is captured as given and called on each click with explainView; the click
     * listener replaces any earlier one on that view.
     */
    public void setOnClickExplainListener(final ImageClickListener listener) {
        explainView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onImageClick(explainView);
            }
        });
    }

    /**
     * Replaces any earlier click listener on the first left icon.
     */
    public void setOnClickLeftIcon1Listener(final ImageClickListener listener) {
        leftIcon1View.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onImageClick(leftIcon1View);
            }
        });
    }

    /**
     * Replaces any earlier click listener on the second left icon.
     */
    public void setOnClickLeftIcon2Listener(final ImageClickListener listener) {
        leftIcon2View.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onImageClick(leftIcon2View);
            }
        });
    }

    /**
     * Replaces any earlier click listener on the second right image.
     */
    public void setOnClickRight2ImageListener(final ImageClickListener listener) {
        right2ImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onImageClick(right2ImageView);
            }
        });
    }

    public void setOnClickRightButtonListener(final RightButtonClickListener listener) {
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // RightButtonClickListener 没有回调方法，点击时抛出空指针异常
                throw new NullPointerException();
            }
        });
    }

    /**
     * Replaces any earlier click listener on the right image; style 4 clicks go to the row, not
     * here.
     */
    public void setOnClickRightImageListener(final ImageClickListener listener) {
        rightImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onImageClick(rightImageView);
            }
        });
    }

    public void setRedDot(boolean redDot) {
        // Stored so the field keeps matching the red dot's visibility.
        this.redDot = redDot;
        if (this.redDot) {
            redDotView.setVisibility(VISIBLE);
        } else {
            redDotView.setVisibility(GONE);
        }
    }

    public void setRight2Image(int rightImage) {
        // A non-positive id hides only this image; rightIconContainer stays visible.
        if (rightImage > 0) {
            rightIconContainer.setVisibility(VISIBLE);
            right2ImageView.setVisibility(VISIBLE);
            right2ImageView.setImageDrawable(ResourceUtils.getDrawable(rightImage));
        } else {
            right2ImageView.setVisibility(GONE);
        }
    }

    /**
     * Unlike the left icon url setters, this uses ImageLoader's plain loadObject without the
     * placeholder variant.
     */
    public void setRight2Image(String url) {
        if (!TextUtils.isEmpty(url)) {
            rightIconContainer.setVisibility(VISIBLE);
            right2ImageView.setVisibility(VISIBLE);
            ImageLoader.loadObject(getContext(), url, right2ImageView);
        } else {
            right2ImageView.setVisibility(GONE);
        }
    }

    /**
     * 设置右侧按钮的文本
     *
     * @param text 右侧按钮的文本
     */
    public void setRightButtonText(String text) {
        // Always shows the button, even for empty text, and a shown button turns off the press
        // highlight in onTouchEvent.
        rightButton.setVisibility(VISIBLE);
        rightButton.setText(text);
    }

    /**
     * 设置 {@link #rightImageView}
     *
     * @param rightImage {@link #rightImageView}
     */
    public void setRightImage(int rightImage) {
        // A non-positive id hides only this image; rightIconContainer stays visible.
        if (rightImage > 0) {
            rightIconContainer.setVisibility(VISIBLE);
            rightImageView.setVisibility(VISIBLE);
            rightImageView.setImageDrawable(ResourceUtils.getDrawable(rightImage));
        } else {
            rightImageView.setVisibility(GONE);
        }
    }

    public void setRightImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            rightIconContainer.setVisibility(VISIBLE);
            rightImageView.setVisibility(VISIBLE);
            ImageLoader.loadObject(getContext(), url, rightImageView);
        } else {
            rightImageView.setVisibility(GONE);
        }
    }

    public void setRightImage2Svg(String svg) {
        // Only null hides the image; any other string is handed to setSVG.
        if (svg != null) {
            rightIconContainer.setVisibility(VISIBLE);
            right2ImageView.setVisibility(VISIBLE);
            loadSvg(right2ImageView, svg);
        } else {
            right2ImageView.setVisibility(GONE);
        }
    }

    public void setRightImageSvg(String svg) {
        // Only null hides the image; any other string is handed to setSVG, which style 4 and the
        // checked setters may later overwrite.
        if (svg != null) {
            rightIconContainer.setVisibility(VISIBLE);
            rightImageView.setVisibility(VISIBLE);
            loadSvg(rightImageView, svg);
        } else {
            rightImageView.setVisibility(GONE);
        }
    }

    public void setRightInfoVis(boolean visiable) {
        // Hides with GONE, while applyStyle hides empty right text with INVISIBLE.
        rightInfoView.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置 ListItem 风格
     *
     * @param style ListItem 风格
     */
    public void setStyle(int style) {
        // Re-applies the preset from the stored rightText and bottomText; passing 4 installs the
        // row-wide checkbox click listener.
        this.style = style;
        applyStyle();
    }

    /**
     * 设置标题间距gas的隐藏与显示
     *
     * @param gone true 显示，false不显示
     */
    public void setTitleGasVis(boolean gone) {
        titleGasView.setVisibility(gone ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置左侧文字的位置
     */
    public void setTitleGravity(int gravity) {
        titleView.setGravity(gravity);
    }

    /**
     * 设置左侧标题
     */
    public void setTitleText(String title) {
        // Also forces the title visible.
        titleView.setText(title);
        titleView.setVisibility(VISIBLE);
    }

    public void setTitleTextColor(int color) {
        titleColor = color;
        titleView.setTextColor(color);
    }

    /**
     * 设置左侧大小
     */
    public void setTitleTextSize(float size) {
        titleView.setTextSize(size);
    }

    /**
     * 设置带span的标题
     */
    public void setTitleTextSpan(Spannable span) {
        titleView.setText(span);
        titleView.setVisibility(VISIBLE);
    }

    /**
     * 设置toggle的选中状态，触发回调
     */
    public void setToggle(boolean checked) {
        // Writes the field and then the switch; if the switch reports the change, the listener
        // installed in init sets the field again and notifies checkedListener.
        this.checked = checked;
        toggleView.setChecked(checked);
    }

    /**
     * 设置toggle的选中状态，不触发回调
     */
    public void setToggleNoEvent(boolean checked) {
        // Unlike setCheckedNoEvent, this targets toggleView and leaves rightImageView alone.
        this.checked = checked;
        toggleView.setCheckedNoEvent(checked);
    }
}
