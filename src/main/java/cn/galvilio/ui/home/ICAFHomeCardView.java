/*
 * Builds a home-screen card by inflating one layout into this FrameLayout and keeping its titles,
 * values, units, chart and picture block in public fields. Every constructor runs initView, which
 * binds each field, so the setters and setViewStyle work only once a constructor has returned. The
 * text setters each write one view. setConstraintRightText and setViewStyle switch visibility and
 * text sizes, and both set the chart's visibility, so whichever runs last decides it. setViewStyle
 * changes only the views each style names, so state left by an earlier style can carry into the
 * next.
 */
package cn.galvilio.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMSvgImageView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

import app.ui.style.ViewStyler;

public class ICAFHomeCardView extends FrameLayout {
    public LinearLayoutCompat topLayout;
    public ICMSvgImageView leftDrawable;
    public ICMCommonTextView rightBottomTitle;
    public LinearLayoutCompat bottomLayout;
    public LinearLayoutCompat bottomLeftTextLayout;
    public LinearLayoutCompat bottomCenterTextLayout;
    public LinearLayoutCompat bottomRightTextLayout;
    public LinearLayoutCompat bottomRightPicLayout;
    public ICMCommonTextView topLeftTitle;
    public ICMCommonTextView topRightTitle;
    public ICMSvgImageView endDrawable;
    public ICMCommonTextView leftBottomValue;
    public LineChart chart;
    public LinearLayoutCompat constraintRightText;
    public ICMCommonTextView rightBottomValue;
    public ICMCommonTextView centerBottomValue;
    public ICMCommonTextView leftBottomValueUnit;
    public ICMCommonTextView rightBottomValueUnit;
    public ICMCommonTextView centerBottomValueUnit;
    public ICMCommonTextView leftBottomTitle;
    public ICMCommonTextView centerBottomTitle;

    public int cardType;
    public final ArrayList<Entry> chartEntries = new ArrayList<>();

    public ICAFHomeCardView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public ICAFHomeCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICAFHomeCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    /**
     * Shared by all three constructors and run after super. Inflating with attachToRoot true adds
     * the layout's views under this card and returns the card itself, so every findViewById below
     * searches only this card's subtree. An id missing from the layout leaves its field null, and
     * the matching setter would then throw NullPointerException. Being final, it cannot be
     * overridden by a subclass while a constructor is running it.
     */
    public final void initView(Context context, AttributeSet attrs) {
        cardType = ViewStyler.getPrimaryColor();
        View inflate = LayoutInflater.from(context).inflate(R.layout.icm_common_home_card_view, this, true);
        topLayout = inflate.findViewById(R.id.card_top_ll);
        leftDrawable = inflate.findViewById(R.id.card_view_drawable_left);
        topLeftTitle = inflate.findViewById(R.id.card_view_title_left);
        topRightTitle = inflate.findViewById(R.id.card_view_title_right);
        endDrawable = inflate.findViewById(R.id.card_view_drawable_end);
        bottomLayout = inflate.findViewById(R.id.card_bottom_ll);
        bottomLeftTextLayout = inflate.findViewById(R.id.card_bottom_left_text_rl);
        bottomCenterTextLayout = inflate.findViewById(R.id.card_bottom_center_text_ll);
        bottomRightTextLayout = inflate.findViewById(R.id.card_bottom_right_text_ll);
        leftBottomValue = inflate.findViewById(R.id.card_view_bottom_leftValue);
        leftBottomValueUnit = inflate.findViewById(R.id.card_view_bottom_leftValue_unit);
        centerBottomValue = inflate.findViewById(R.id.card_view_bottom_centerValue);
        centerBottomValueUnit = inflate.findViewById(R.id.card_view_bottom_centerValue_unit);
        rightBottomValue = inflate.findViewById(R.id.card_view_bottom_rightValue);
        rightBottomValueUnit = inflate.findViewById(R.id.card_view_bottom_rightValue_unit);
        chart = inflate.findViewById(R.id.card_bottom_right_chart);
        bottomRightPicLayout = inflate.findViewById(R.id.card_bottom_right_pic_ll);
        constraintRightText = inflate.findViewById(R.id.constraint_right_text);
        leftBottomTitle = inflate.findViewById(R.id.card_view_bottom_leftTitle);
        centerBottomTitle = inflate.findViewById(R.id.card_view_bottom_centerTitle);
        rightBottomTitle = inflate.findViewById(R.id.card_view_bottom_rightTitle);

    }

    /**
     * Last value passed to setViewStyle, or -1 if none has been applied yet.
     */
    public int viewStyle = -1;

    public void setCenterBottomText(String centerBottomText) {
        this.centerBottomValue.setText(centerBottomText);
    }

    public void setCenterBottomTextUnit(String centerBottomTextUnit) {
        this.centerBottomValueUnit.setText(centerBottomTextUnit);
    }

    /**
     * Makes the constraint text block and the chart mutually exclusive: true shows the text and
     * removes the chart, and false does the reverse. GONE also frees their layout space. A later
     * setViewStyle call sets the chart's visibility again, which overrides the chart half of this
     * call.
     */
    public void setConstraintRightText(boolean constraintRightText) {
        this.constraintRightText.setVisibility(constraintRightText ? VISIBLE : GONE);
        this.chart.setVisibility(constraintRightText ? GONE : VISIBLE);
    }

    public void setLeftBottomText(String leftBottomText) {
        this.leftBottomValue.setText(leftBottomText);
    }

    public void setLeftBottomTextUnit(String leftBottomTextUnit) {
        this.leftBottomValueUnit.setText(leftBottomTextUnit);
    }

    /**
     * Expects a drawable resource id for the top-left icon.
     */
    public void setLeftIv(int id) {
        leftDrawable.setImageResource(id);
    }

    public void setRightBottomText(String rightBottomText) {
        this.rightBottomValue.setText(rightBottomText);
    }

    public void setRightBottomTextUnit(String rightBottomTextUnit) {
        this.rightBottomValueUnit.setText(rightBottomTextUnit);
    }

    public void setTopLeftText(String topLeftText) {
        this.topLeftTitle.setText(topLeftText);
    }

    public void setTopRightText(String topRightText) {
        this.topRightTitle.setText(topRightText);
    }

    /**
     * The five lines before the switch run for every value. The chart shows only for style 1, the
     * left unit hides only for style 3, and the three bottom titles show only for style 2. For
     * example, style 3 hides leftBottomValueUnit and the titles, while style 2 shows all three
     * titles. A value with no case below, such as -1 or 5, stops after these five lines.
     */
    public void setViewStyle(int viewStyle) {
        this.viewStyle = viewStyle;
        chart.setVisibility(viewStyle == 1 ? VISIBLE : GONE);
        leftBottomValueUnit.setVisibility(viewStyle == 3 ? GONE : VISIBLE);
        leftBottomTitle.setVisibility(viewStyle == 2 ? VISIBLE : GONE);
        centerBottomTitle.setVisibility(viewStyle == 2 ? VISIBLE : GONE);
        rightBottomTitle.setVisibility(viewStyle == 2 ? VISIBLE : GONE);
        // Each case sets only some views, so earlier calls leave their mark. Case 7 makes
        // bottomRightPicLayout visible and no case hides it again. Case 3 keeps the 15sp unit
        // sizes and the 22sp center and right value sizes that case 2 set.
        switch (viewStyle) {
            // The right value, its unit and the center column are removed, and the left value is
            // enlarged to 30sp.
            case 1: {
                rightBottomValue.setVisibility(GONE);
                rightBottomValueUnit.setVisibility(GONE);
                bottomCenterTextLayout.setVisibility(GONE);
                leftBottomValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                centerBottomValue.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
            }
            break;
            case 2:{//围度
                // All three value and unit pairs are shown at 22sp and 15sp, and the titles made
                // visible above get the translated chest, waist and hip labels.
                rightBottomValue.setVisibility(VISIBLE);
                rightBottomValueUnit.setVisibility(VISIBLE);
                centerBottomValue.setVisibility(VISIBLE);
                centerBottomValueUnit.setVisibility(VISIBLE);
                bottomCenterTextLayout.setVisibility(VISIBLE);
                leftBottomValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                centerBottomValue.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
                rightBottomValue.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
                leftBottomValueUnit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                centerBottomValueUnit.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
                rightBottomValueUnit.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
                leftBottomTitle.setText(TranslatedStrings.getStringById(R.string.ruler_girth_part_chest));
                centerBottomTitle.setText(TranslatedStrings.getStringById(R.string.ruler_girth_part_Waist));
                rightBottomTitle.setText(TranslatedStrings.getStringById(R.string.ruler_girth_part_hip));
            }
            break;
            case 3:{
                // Shows the center value without its unit and the right value with its unit. The
                // left unit is already hidden above, and the only size change is the left value,
                // set to 26sp.
                bottomCenterTextLayout.setVisibility(VISIBLE);
                centerBottomValue.setVisibility(VISIBLE);
                centerBottomValueUnit.setVisibility(GONE);
                rightBottomValue.setVisibility(VISIBLE);
                rightBottomValueUnit.setVisibility(VISIBLE);
                leftBottomValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
            }break;
            case 4:{
                // Keeps only the left column: the center and right columns are removed, and the
                // left value and its unit both use 26sp.
                bottomCenterTextLayout.setVisibility(GONE);
                centerBottomValue.setVisibility(GONE);
                centerBottomValueUnit.setVisibility(GONE);
                rightBottomValue.setVisibility(GONE);
                rightBottomValueUnit.setVisibility(GONE);
                leftBottomValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                leftBottomValueUnit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);

            }break;
            case 7:{
                // Hides the center column and the right value and unit, and shows the right
                // picture block. No text sizes change, and as the last case it needs no break.
                bottomCenterTextLayout.setVisibility(GONE);
                rightBottomValue.setVisibility(GONE);
                rightBottomValueUnit.setVisibility(GONE);
                bottomRightPicLayout.setVisibility(VISIBLE);
            }
        }
    }
}
