/*
 * Shows a password-strength panel built from an inflated layout. Its header's text, text color and
 * icon follow a numeric score, and two requirement rows have icons that switch between selected
 * and unselected. Every constructor runs initView, which inflates the layout, caches its child
 * views in fields and adds it to this frame. The setters work on those cached views, so they
 * depend on the layout containing each looked-up id.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.TranslatedStrings;

import app.ui.style.ViewStyler;

public class ICPasswordVerifyView extends FrameLayout {

    public LinearLayoutCompat topLayout;
    public AppCompatTextView safeLevelText;
    public AppCompatImageView safeLevelIcon;
    public LinearLayoutCompat level1Layout;
    public LinearLayoutCompat level2Layout;
    public AppCompatTextView level1Text;
    public AppCompatTextView level2Text;
    public AppCompatImageView level1Icon;
    public AppCompatImageView level2Icon;

    public ICPasswordVerifyView(Context context) {
        super(context);
        initView(context);
    }

    public ICPasswordVerifyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICPasswordVerifyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the root's layout_ attributes are not applied; addView then
        // attaches it with the frame's default layout params.
        View view = inflater.inflate(R.layout.view_password_verify,null);

        topLayout = view.findViewById(R.id.ll_password_safe_lv);
        safeLevelText = view.findViewById(R.id.tv_password_safe_lv);
        safeLevelIcon = view.findViewById(R.id.iv_password_safe_lv);

        level1Layout = view.findViewById(R.id.ll_password_safe_lv1);
        level2Layout = view.findViewById(R.id.ll_password_safe_lv2);
        level1Text =  view.findViewById(R.id.password_safe_lv1);
        level2Text =  view.findViewById(R.id.password_safe_lv2);
        level1Icon = view.findViewById(R.id.iv_password_safe_lv1);
        level2Icon = view.findViewById(R.id.iv_password_safe_lv2);

        addView(view);
    }



    /**
     * Sets the selected state on the first row's icon, then passes the icon to
     * ViewStyler.tintSelectedImages with the primary color.
     */
    public void setPasswordLv1State(boolean state){
        level1Icon.setSelected(state);
        ViewStyler.tintSelectedImages(ViewStyler.getPrimaryColor(),level1Icon);
    }
    /**
     * Same as the first row, applied to the second row's icon.
     */
    public void setPasswordLv2State(boolean state){
        level2Icon.setSelected(state);
        ViewStyler.tintSelectedImages(ViewStyler.getPrimaryColor(),level2Icon);
    }

    public void setPasswordScore(int score){
        String safeLevelResult = "";
        String scoreLevelResult = TranslatedStrings.getStringById(R.string.account_password_safe_lv)+":";
        // Bands are checked from the top down. For example, 85 shows the secure text, 60 to 79
        // strong, 50 to 59 average, and anything below 50, negatives included, weak.
        if(score >= 80){//very strong
            safeLevelResult = TranslatedStrings.getStringById(R.string.account_password_safe_lv_secure);
            safeLevelText.setTextColor(Color.parseColor("#66CBCB"));
            safeLevelIcon.setImageResource(R.drawable.ic_password_verify_dark_green);
        }else if(score >= 60){//strong
            safeLevelResult = TranslatedStrings.getStringById(R.string.account_password_safe_lv_strong);
            safeLevelText.setTextColor(Color.parseColor("#50D43A"));
            safeLevelIcon.setImageResource(R.drawable.ic_password_verify_green);
        }else if(score >= 50){//normal
            safeLevelResult = TranslatedStrings.getStringById(R.string.account_password_safe_lv_average);
            safeLevelText.setTextColor(Color.parseColor("#FFD300"));
            safeLevelIcon.setImageResource(R.drawable.ic_password_verify_yellow);
        }else{//weak
            safeLevelResult = TranslatedStrings.getStringById(R.string.account_password_safe_lv_weak);
            safeLevelText.setTextColor(Color.parseColor("#D65035"));
            safeLevelIcon.setImageResource(R.drawable.ic_password_verify_red);
        }

        // The header reads as the translated label, a colon, a space and then the band text.
        safeLevelText.setText(scoreLevelResult+ " " +safeLevelResult );
    }


    public void setTopLLvis(boolean lvVis){
        // Hiding uses GONE, so the header also stops taking up space in the layout.
        topLayout.setVisibility(lvVis? VISIBLE:GONE);
    }


}
