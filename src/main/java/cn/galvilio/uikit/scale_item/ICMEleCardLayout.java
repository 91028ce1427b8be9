/*
 * Displays one impedance value card for a body part, with an icon and a background point on either
 * the left or the right side of the card. During init, the position attribute at index 0 chooses
 * the icon and the side, and the side also sets the card's start and end margins. setValues fills
 * the value, unit and evaluation texts and draws the point icon in the evaluation color. At the
 * end of init, refreshPointIcons resets the background point icons and tints them gray.
 */
package cn.galvilio.uikit.scale_item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ajidohealth.R.styleable;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.uikit.ICMCommonTextView;

import app.ui.style.ViewStyler;

/**
 * 描述 :电阻抗卡片
 */
public class ICMEleCardLayout extends RelativeLayout {
    public ConstraintLayout cardLayout;
    public AppCompatImageView leftIcon, rightIcon, leftBgIcon, rightBgIcon, pointIcon;
    public ICMCommonTextView valueText, unitText, evaluateText;
    public RelativeLayout leftContainer, rightContainer;
    public View leftDivider, rightDivider;
    /**
     * refreshPointIcons sets this from ViewStyler's primary color; the background tinting in this
     * class uses a fixed gray instead.
     */
    public int themeColor;


    public ICMEleCardLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ICMEleCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ICMEleCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * This empty hook is called last in init, after the side is chosen and the point icons are
     * tinted.
     */
    public void onInitialized() {

    }

    public void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.icm_view_ele_card_value, this, true);
        cardLayout = view.findViewById(R.id.cl_ele_card);
        leftContainer = view.findViewById(R.id.rl_ele_card_left);
        rightContainer = view.findViewById(R.id.rl_ele_card_right);

        leftIcon = view.findViewById(R.id.iv_ele_card_left);
        rightIcon = view.findViewById(R.id.iv_ele_card_right);
        leftBgIcon = view.findViewById(R.id.iv_ele_card_left_bg);
        rightBgIcon = view.findViewById(R.id.iv_ele_card_right_bg);
        valueText = view.findViewById(R.id.tv_ele_card_value);
        unitText = view.findViewById(R.id.tv_ele_card_unit);
        evaluateText = view.findViewById(R.id.tv_ele_card_evaluate);
        pointIcon = view.findViewById(R.id.iv_ele_card_point);
        leftDivider = view.findViewById(R.id.v_left);
        rightDivider = view.findViewById(R.id.v_right);
        // This read uses whatever attrs the constructor passed, including null from the
        // single-argument constructor. The side is changed only when index 0 has a value.
        TypedArray array = context.obtainStyledAttributes(attrs, styleable.ICMEleCardLayout);
        if (array.hasValue(0)) {
            int position = array.getInt(0, 0);
            // Positions 0 and 3 put their icon on the right side, and 1, 2 and 4 put it on the
            // left. Any other value leaves the icons and visibility as the layout file set them.
            switch (position){
                case 0:
                    // 左手
                    rightIcon.setImageResource(R.drawable.ic_icm_svg_ele_left_hand);
                    setLeftOrRightShow(false);
                    break;
                case 1:
                    // 右手
                    leftIcon.setImageResource(R.drawable.ic_icm_svg_ele_right_hand);
                    setLeftOrRightShow(true);
                    break;
                case 2:
                    // 躯干
                    leftIcon.setImageResource(R.drawable.ic_icm_svg_ele_trunk);
                    setLeftOrRightShow(true);
                    break;
                case 3:
                    // 左腿
                    rightIcon.setImageResource(R.drawable.ic_icm_svg_ele_left_leg);
                    setLeftOrRightShow(false);
                    break;
                case 4:
                    // 右腿
                    leftIcon.setImageResource(R.drawable.ic_icm_svg_ele_right_leg);
                    setLeftOrRightShow(true);
                    break;
            }
        }
        array.recycle();
        refreshPointIcons();
        onInitialized();
    }


    @SuppressLint("SetTextI18n")
    public void setValues( String value, String unit, String evaluate, int evaluateColor) {
        valueText.setText(value);
        unitText.setText(unit);
        evaluateText.setText(evaluate);
        pointIcon.setImageDrawable(ViewStyler.createRoundedRect(evaluateColor, CommonUtil.dpToPx(6.0F)));
    }



    public void setData(Object data) {

    }

    /**
     * Shows one container and its divider and hides the other pair. Example: isLeft true gives a
     * start margin of 21 dp and an end margin of 13 dp, and false swaps them to 13 dp and 21 dp.
     * The card's layout params are cast to RelativeLayout.LayoutParams, so its parent must be a
     * RelativeLayout, and they are set back so the new margins take effect.
     */
    private void setLeftOrRightShow(boolean isLeft){
        leftContainer.setVisibility(isLeft ?  VISIBLE : GONE);
        leftDivider.setVisibility(isLeft ?  VISIBLE : GONE);
        rightContainer.setVisibility(isLeft ? GONE : VISIBLE);
        rightDivider.setVisibility(isLeft ? GONE : VISIBLE);
        int marginStart = CommonUtil.dpToPx(isLeft ? 21.0F : 13.0F);
        int marginEnd = CommonUtil.dpToPx(isLeft ? 13.0F : 21.0F);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardLayout.getLayoutParams();
        layoutParams.setMarginStart(marginStart);
        layoutParams.setMarginEnd(marginEnd);
        cardLayout.setLayoutParams(layoutParams);
    }

    public void refreshPointIcons(){
        themeColor = ViewStyler.getPrimaryColor();
        // Both background points are reset to the same drawable before being tinted with the
        // icm_gray_343434 color.
        leftBgIcon.setImageResource(R.drawable.ic_icm_svg_ele_point);
        rightBgIcon.setImageResource(R.drawable.ic_icm_svg_ele_point);
        ViewStyler.tintImagesFilled(ResourceUtils.getColor(R.color.icm_gray_343434), leftBgIcon, rightBgIcon);
    }

}
