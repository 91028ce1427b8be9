/*
 * Builds a single-value height card. initView inflates its layout into this FrameLayout, stores
 * the icon, title, value and unit views in public fields, and labels the value with the translated
 * height string. Each setter then writes one view, and none of them changes visibility or layout.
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

public class ICAFHomeCardViewHeight extends FrameLayout {

    public ICAFHomeCardViewHeight(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public ICAFHomeCardViewHeight(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICAFHomeCardViewHeight(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    public ICMSvgImageView topLeftIv;
    public ICMCommonTextView topLeftText;
    public ICMCommonTextView topLeft1Text;
    public ICMCommonTextView topRightText;
    public ICMCommonTextView leftBottomValue;
    public ICMCommonTextView leftBottomValueUnit;
    public ICMCommonTextView leftBottomTitle;

    /**
     * Runs from every constructor. With attachToRoot true, inflate returns this card, so
     * findViewById searches only the card's own children. The bottom title is fixed here, and no
     * setter in this class changes it.
     */
    public final void initView(Context context, AttributeSet attrs) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.icm_common_home_card_view_height, this, true);
        topLeftIv = inflate.findViewById(R.id.card_view_drawable_left);
        topLeftText = inflate.findViewById(R.id.card_view_title_left);
        topLeft1Text = inflate.findViewById(R.id.card_view_title_left_2);
        topRightText = inflate.findViewById(R.id.card_view_title_right);
        leftBottomValue = inflate.findViewById(R.id.card_view_bottom_leftValue);
        leftBottomValueUnit = inflate.findViewById(R.id.card_view_bottom_leftValue_unit);
        leftBottomTitle = inflate.findViewById(R.id.card_view_bottom_leftTitle);
        leftBottomTitle.setText(TranslatedStrings.getStringById(R.string.common_height));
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
     * Writes the second top-left title view, bound to card_view_title_left_2.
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
