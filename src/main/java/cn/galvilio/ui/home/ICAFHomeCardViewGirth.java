/*
 * Builds a three-column girth card. initView inflates its layout into this FrameLayout, stores the
 * views in public fields and labels the columns chest, waist and hip through TranslatedStrings.
 * Each setter writes one view's text or image, and the three title setters can replace those
 * default labels. setDataSize decides how many columns show, counting from the left, and works
 * apart from the text setters, so a hidden column keeps whatever text it last received.
 */
package cn.galvilio.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMSvgImageView;

public class ICAFHomeCardViewGirth extends FrameLayout {

    public ICAFHomeCardViewGirth(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public ICAFHomeCardViewGirth(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICAFHomeCardViewGirth(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    public ICMSvgImageView topLeftIv;
    public ICMCommonTextView topLeftText;
    public ICMCommonTextView topLeft1Text;
    public ICMCommonTextView topRightText;
    public ICMCommonTextView leftBottomValue;
    public ICMCommonTextView leftBottomValueUnit;
    public ICMCommonTextView centerBottomValue;
    public ICMCommonTextView centerBottomValueUnit;
    public ICMCommonTextView rightBottomValue;
    public ICMCommonTextView rightBottomValueUnit;
    public ICMCommonTextView leftBottomTitle;
    public ICMCommonTextView centerBottomTitle;
    public ICMCommonTextView rightBottomTitle;
    /**
     * Containers for the left, middle and right bottom columns, whose visibility setDataSize
     * controls.
     */
    public ConstraintLayout leftRoot;
    public ConstraintLayout midRoot;
    public ConstraintLayout rightRoot;

    /**
     * Called from every constructor. With attachToRoot true, inflate returns this card, so the
     * lookups search only its own views. The column titles are written once here, so a card shows
     * chest, waist and hip until a title setter replaces them.
     */
    public final void initView(Context context, AttributeSet attrs) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.icm_common_home_card_view_girth, this, true);
        topLeftIv = inflate.findViewById(R.id.card_view_drawable_left);
        topLeftText = inflate.findViewById(R.id.card_view_title_left);
        topLeft1Text = inflate.findViewById(R.id.card_view_title_left_2);
        topRightText = inflate.findViewById(R.id.card_view_title_right);
        leftBottomValue = inflate.findViewById(R.id.card_view_bottom_leftValue);
        leftBottomValueUnit = inflate.findViewById(R.id.card_view_bottom_leftValue_unit);
        centerBottomValue = inflate.findViewById(R.id.card_view_bottom_centerValue);
        centerBottomValueUnit = inflate.findViewById(R.id.card_view_bottom_centerValue_unit);
        rightBottomValue = inflate.findViewById(R.id.card_view_bottom_rightValue);
        rightBottomValueUnit = inflate.findViewById(R.id.card_view_bottom_rightValue_unit);
        leftBottomTitle = inflate.findViewById(R.id.card_view_bottom_leftTitle);
        centerBottomTitle = inflate.findViewById(R.id.card_view_bottom_centerTitle);
        rightBottomTitle = inflate.findViewById(R.id.card_view_bottom_rightTitle);
        leftRoot = inflate.findViewById(R.id.card_view_bottom_left_root);
        midRoot = inflate.findViewById(R.id.card_view_bottom_mid_root);
        rightRoot = inflate.findViewById(R.id.card_view_bottom_right_root);
        leftBottomTitle.setText(TranslatedStrings.getStringById(R.string.ruler_girth_part_chest));
        centerBottomTitle.setText(TranslatedStrings.getStringById(R.string.ruler_girth_part_Waist));
        rightBottomTitle.setText(TranslatedStrings.getStringById(R.string.ruler_girth_part_hip));
    }

    public ICMSvgImageView getTopLeftIv() {
        return topLeftIv;
    }

    public void setCenterBottomText(String centerBottomText) {
        this.centerBottomValue.setText(centerBottomText);
    }

    public void setCenterBottomTextUnit(String centerBottomTextUnit) {
        this.centerBottomValueUnit.setText(centerBottomTextUnit);
    }

    /**
     * Replaces the waist label that initView put in the center title.
     */
    public void setCenterTextTitle(String centerBottomTextTitle) {
        this.centerBottomTitle.setText(centerBottomTextTitle);
    }

    /**
     * Shows columns from left to right up to size, with at most three. INVISIBLE keeps each hidden
     * column's space, so the visible columns stay in their slots. For example, size 2 shows left
     * and middle and blanks right. Size 0 or any negative value blanks all three, and anything
     * above 3 behaves like 3.
     */
    public void setDataSize(int size) {
        leftRoot.setVisibility(size > 0 ? VISIBLE : INVISIBLE);
        midRoot.setVisibility(size > 1 ? VISIBLE : INVISIBLE);
        rightRoot.setVisibility(size > 2 ? VISIBLE : INVISIBLE);
    }

    public void setLeftBottomText(String leftBottomText) {
        this.leftBottomValue.setText(leftBottomText);
    }

    public void setLeftBottomTextUnit(String leftBottomTextUnit) {
        this.leftBottomValueUnit.setText(leftBottomTextUnit);
    }

    /**
     * Replaces the chest label that initView put in the left title.
     */
    public void setLeftTextTitle(String leftBottomTextTitle) {
        this.leftBottomTitle.setText(leftBottomTextTitle);
    }

    public void setRightBottomText(String rightBottomText) {
        this.rightBottomValue.setText(rightBottomText);
    }

    public void setRightBottomTextUnit(String rightBottomTextUnit) {
        this.rightBottomValueUnit.setText(rightBottomTextUnit);
    }

    /**
     * Replaces the hip label that initView put in the right title.
     */
    public void setRightTextTitle(String rightBottomTextTitle) {
        this.rightBottomTitle.setText(rightBottomTextTitle);
    }

    /**
     * Writes the second top-left title, bound to card_view_title_left_2.
     */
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
