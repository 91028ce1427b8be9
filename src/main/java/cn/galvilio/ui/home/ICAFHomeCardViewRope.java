/*
 * Builds a three-column rope card. initView inflates its layout into this FrameLayout, stores the
 * views in public fields, and labels the left, center and right columns jumps, time and burned.
 * resetTitles writes the same three labels again, which undoes any text written through the public
 * title fields. The value setters each write one view. The center column has no unit view, and the
 * left unit is bound but no method here writes it.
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
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMSvgImageView;

public class ICAFHomeCardViewRope extends FrameLayout {

    public ICAFHomeCardViewRope(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public ICAFHomeCardViewRope(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICAFHomeCardViewRope(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
    public ICMCommonTextView rightBottomValue;
    public ICMCommonTextView rightBottomValueUnit;
    public ICMCommonTextView leftBottomTitle;
    public ICMCommonTextView centerBottomTitle;
    /**
     * Only initView and resetTitles set these titles. No method in this class accepts custom title
     * text.
     */
    public ICMCommonTextView rightBottomTitle;

    /**
     * Runs from each constructor. With attachToRoot true, inflate returns this card, so the
     * lookups stay within it. The titles are written center first, but each label goes to its own
     * view, so the order of these three calls does not matter.
     */
    public final void initView(Context context, AttributeSet attrs) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.icm_common_home_card_view_rope, this, true);
        topLeftIv = inflate.findViewById(R.id.card_view_drawable_left);
        topLeftText = inflate.findViewById(R.id.card_view_title_left);
        topLeft1Text = inflate.findViewById(R.id.card_view_title_left_2);
        topRightText = inflate.findViewById(R.id.card_view_title_right);
        leftBottomValue = inflate.findViewById(R.id.card_view_bottom_leftValue);
        leftBottomValueUnit = inflate.findViewById(R.id.card_view_bottom_leftValue_unit);
        centerBottomValue = inflate.findViewById(R.id.card_view_bottom_centerValue);
        rightBottomValue = inflate.findViewById(R.id.card_view_bottom_rightValue);
        rightBottomValueUnit = inflate.findViewById(R.id.card_view_bottom_rightValue_unit);
        leftBottomTitle = inflate.findViewById(R.id.card_view_bottom_leftTitle);
        centerBottomTitle = inflate.findViewById(R.id.card_view_bottom_centerTitle);
        rightBottomTitle = inflate.findViewById(R.id.card_view_bottom_rightTitle);
        centerBottomTitle.setText(TranslatedStrings.getStringById(R.string.common_time));
        leftBottomTitle.setText(TranslatedStrings.getStringById(R.string.skip_activity_statistics_jumps));
        rightBottomTitle.setText(TranslatedStrings.getStringById(R.string.skip_activity_statistics_burned));
    }

    /**
     * Repeats the three title writes from initView. Keep both lists in step, or a reset card would
     * show different labels than a newly built one.
     */
    public void resetTitles() {
        centerBottomTitle.setText(TranslatedStrings.getStringById(R.string.common_time));
        leftBottomTitle.setText(TranslatedStrings.getStringById(R.string.skip_activity_statistics_jumps));
        rightBottomTitle.setText(TranslatedStrings.getStringById(R.string.skip_activity_statistics_burned));
    }

    public ICMSvgImageView getTopLeftIv() {
        return topLeftIv;
    }

    /**
     * The center (time) column has no unit view, so any unit has to be part of this text.
     */
    public void setCenterBottomText(String centerBottomText) {
        this.centerBottomValue.setText(centerBottomText);
    }

    public void setLeftBottomText(String leftBottomText) {
        this.leftBottomValue.setText(leftBottomText);
    }

    public void setRightBottomText(String rightBottomText) {
        this.rightBottomValue.setText(rightBottomText);
    }

    /**
     * This writes the right column's unit view, not its value. Pair it with
     * setRightBottomText for the value.
     */
    public void setRightBottomTextUnit(String rightBottomTextUnit) {
        this.rightBottomValueUnit.setText(rightBottomTextUnit);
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
