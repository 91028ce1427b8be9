/*
 * Fills this LinearLayout with equally weighted children. addColorBars builds a row of thin bars.
 * In lose/gain mode the bars touch and use the given colours, with rounded ends on the first and
 * last. Otherwise they are grey, with 5dp gaps. addTextLabels builds a row of text cells of the
 * same weight. Each method removes all children first, so the layout holds only what the latest
 * call added.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.FontUtils;
import cn.galvilio.ui.utils.ResourceUtils;
import app.ui.style.ViewStyler;

/**
 * @Description: 动态改变个数 line && text
 */
public class ICMDynamicLinearLayout extends LinearLayout {

    public ICMDynamicLinearLayout(Context context) {
        super(context);
    }

    public ICMDynamicLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ICMDynamicLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 给LinearLayout动态添加加载着等级颜色的View
     * */
    public void addColorBars(int[] colors, boolean isLoseOrGain) {
        removeAllViews();
        for(int i = 0; i < colors.length; i++){
            View view = new View(getContext());
            LayoutParams layoutParams;
            // Lose/gain mode gives 4dp bars that touch each other; the other mode gives 5dp bars
            // separated by margins.
            if (isLoseOrGain) {
                layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtil.dpToPx(4));
                // With a single colour this branch wins, so that bar gets only the start-side
                // rounding and the end-side branch never runs.
                if(i == 0){
                    GradientDrawable gradientDrawable = ViewStyler.createHalfRoundedDrawable(colors[i], true, 4);
                    view.setBackground(gradientDrawable);
                }else if(i == colors.length -1){
                    GradientDrawable gradientDrawable = ViewStyler.createHalfRoundedDrawable(colors[i],false, 4);
                    view.setBackground(gradientDrawable);
                }else {
                    view.setBackgroundColor(colors[i]);
                }
            }else{
                layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtil.dpToPx(5));
                // A start margin on every bar but the first gives n bars exactly n − 1 gaps of
                // 5dp.
                if (i > 0) {
                    layoutParams.setMarginStart(CommonUtil.dpToPx(5));
                }
                // In this mode the colour values are unused; only the array length decides how
                // many bars appear.
                view.setBackgroundColor(Color.parseColor("#d4d4d4"));
            }
            // Equal weights split the row width evenly among the bars in a horizontal layout.
            layoutParams.weight = 1;
            view.setLayoutParams(layoutParams);

            addView(view, layoutParams);
        }
    }

    /**
     *给LinearLayout动态添加加载着等级文本的TextView
     */
    public void addTextLabels(String[] texts) {
        removeAllViews();
        for(int i = 0; i < texts.length; i++){
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            // More than four labels switch from 11sp to 8sp so they fit narrower cells.
            if (texts.length > 4) {
                textView.setTextSize(8);
            }else {
                textView.setTextSize(11);
            }
            Typeface font = FontUtils.getTypeface("fonts/GravityNormal.otf");
            textView.setTypeface(font);
            textView.setTextColor(ResourceUtils.getColor(R.color.icm_text_black_3a41));
            // Zero width with weight 1 makes each cell exactly 1/n of the row, whatever the text
            // length.
            LayoutParams layoutParams = new LayoutParams(0,
                    LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            textView.setLayoutParams(layoutParams);
            // Long text wraps to two lines and then ends in an ellipsis instead of widening its
            // cell.
            textView.setMaxLines(2);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setText(texts[i]);

            addView(textView, layoutParams);
        }
    }


}
