/*
 * Displays one detailed impedance card with a main value and unit, a second mid value and unit, an
 * evaluation text and a colored point icon. init inflates the card, reads the position attribute
 * and maps it to a side flag, then stores the theme color and calls the onInitialized hook.
 * setValues is the only method that writes displayed content, and it replaces every text and the
 * point drawable on each call.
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
import cn.galvilio.uikit.ICMCommonTextView;

import app.ui.style.ViewStyler;

/**
 * 描述 :电阻抗详细卡片
 */
public class ICMEleDetailCardLayout extends RelativeLayout {

    public ConstraintLayout cardLayout;
    public AppCompatImageView pointIcon;
    public ICMCommonTextView valueText, unitText, evaluateText, midValueText, midUnitText;
    public int themeColor;

    public ICMEleDetailCardLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ICMEleDetailCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ICMEleDetailCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * This empty hook runs last in init, after themeColor is set.
     */
    public void onInitialized() {

    }

    public void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.icm_view_ele_detail_card_value, this, true);
        cardLayout = view.findViewById(R.id.cl_ele_card);
        valueText = view.findViewById(R.id.tv_ele_card_value);
        unitText = view.findViewById(R.id.tv_ele_card_unit);
        midValueText = view.findViewById(R.id.tv_ele_card_mid_value);
        midUnitText = view.findViewById(R.id.tv_ele_card_mid_unit);
        evaluateText = view.findViewById(R.id.tv_ele_card_evaluate);
        pointIcon = view.findViewById(R.id.iv_ele_card_point);
        // attrs is null when the card is built from code, and the switch runs only if index 0 has
        // a value.
        TypedArray array = context.obtainStyledAttributes(attrs, styleable.ICMEleDetailCardLayout);
        if (array.hasValue(0)) {
            int position = array.getInt(0, 0);
            // Positions 0 and 3 pass false and positions 1, 2 and 4 pass true. Any other value
            // skips the call.
            switch (position){
                case 0:
                    // 左手
                    setLeftOrRightShow(false);
                    break;
                case 1:
                    // 右手
                    setLeftOrRightShow(true);
                    break;
                case 2:
                    // 躯干
                    setLeftOrRightShow(true);
                    break;
                case 3:
                    // 左腿
                    setLeftOrRightShow(false);
                    break;
                case 4:
                    // 右腿
                    setLeftOrRightShow(true);
                    break;
            }
        }
        array.recycle();
        refreshThemeColor();
        onInitialized();
    }


    @SuppressLint("SetTextI18n")
    public void setValues( String value, String unit, String midValue, String midUnit, String evaluate, int evaluateColor) {
        valueText.setText(value);
        unitText.setText(unit);
        midValueText.setText(midValue);
        midUnitText.setText(midUnit);
        evaluateText.setText(evaluate);
        pointIcon.setImageDrawable(ViewStyler.createRoundedRect(evaluateColor, CommonUtil.dpToPx(6.0F)));
    }



    public void setData(Object data) {

    }

    private void setLeftOrRightShow(boolean isLeft){
    }

    public void refreshThemeColor(){
        // Stores ViewStyler's current primary color in the public field; no view is tinted here.
        themeColor = ViewStyler.getPrimaryColor();
    }

}
