/*
 * Builds a kitchen card. initView inflates its layout into this FrameLayout and stores the icon,
 * the top titles, a left value with its unit and title, and a right value in public fields. Unlike
 * the girth, height and rope cards, initView writes no default text, so the left bottom title
 * keeps the layout's own text until setLeftBottomTitle is called. Each setter writes one view.
 */
package cn.galvilio.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMSvgImageView;

public class ICAFHomeCardViewKitchen extends FrameLayout {

    public ICAFHomeCardViewKitchen(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public ICAFHomeCardViewKitchen(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICAFHomeCardViewKitchen(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    public ICMSvgImageView topLeftIv;
    public ICMCommonTextView topLeftText;
    public ICMCommonTextView topLeft1Text;
    public ICMCommonTextView topRightText;
    public ICMCommonTextView leftBottomValue;
    public ICMCommonTextView leftBottomValueUnit;
    public ICMCommonTextView rightBottomValue;
    /**
     * No unit view is bound for the right value, so only its text can be set.
     */
    public ICMCommonTextView leftBottomTitle;

    /**
     * Called from each constructor after super. With attachToRoot true, inflate returns this card,
     * so every lookup searches only its subtree.
     */
    public final void initView(Context context, AttributeSet attrs) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.icm_common_home_card_view_kitchen, this, true);
        topLeftIv = inflate.findViewById(R.id.card_view_drawable_left);
        topLeftText = inflate.findViewById(R.id.card_view_title_left);
        topLeft1Text = inflate.findViewById(R.id.card_view_title_left_2);
        topRightText = inflate.findViewById(R.id.card_view_title_right);
        leftBottomValue = inflate.findViewById(R.id.card_view_bottom_leftValue);
        leftBottomValueUnit = inflate.findViewById(R.id.card_view_bottom_leftValue_unit);
        rightBottomValue = inflate.findViewById(R.id.card_view_bottom_rightValue);
        leftBottomTitle = inflate.findViewById(R.id.card_view_bottom_leftTitle);
    }

    public ICMSvgImageView getTopLeftIv() {
        return topLeftIv;
    }

    public void setLeftBottomText(String leftBottomText) {
        this.leftBottomValue.setText(leftBottomText);
    }

    public void setLeftBottomTextUnit(String leftBottomTextUnit) {
        this.leftBottomValueUnit.setText(leftBottomTextUnit);
    }

    /**
     * The only method in this class that labels the left value, since initView sets no default
     * title.
     */
    public void setLeftBottomTitle(String leftBottomTitle) {
        this.leftBottomTitle.setText(leftBottomTitle);
    }

    public void setRightBottomText(String rightBottomText) {
        this.rightBottomValue.setText(rightBottomText);
    }

    public void setTopLeft1Text(String leftText1) {
        this.topLeft1Text.setText(leftText1);
    }

    /**
     * Expects a drawable resource id for the top-left icon.
     */
    public void setTopLeftIv(int id) {
        topLeftIv.setImageResource(id);
    }

    public void setTopLeftText(String topLeftText) {
        this.topLeftText.setText(topLeftText);
    }

    public void setTopRightText(String topRightText) {
        this.topRightText.setText(topRightText);
    }
}
