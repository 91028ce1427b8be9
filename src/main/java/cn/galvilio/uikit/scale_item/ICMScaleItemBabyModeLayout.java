/*
 * A RelativeLayout that inflates a single-title card and fills the title with the translated
 * baby-mode string as soon as it is constructed; setData and initExtras do nothing, so the card
 * has no data to bind.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;

public class ICMScaleItemBabyModeLayout extends RelativeLayout {

    public ICMCommonTextView babyModeTitle;

    public ICMScaleItemBabyModeLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ICMScaleItemBabyModeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMScaleItemBabyModeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Hook invoked by initView before showBabyModeText, so an override that sets babyModeTitle's
     * text has it replaced right afterwards.
     */
    public void initExtras() {
    }

    public void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.icm_view_scale_baby_mode, this, true);
        babyModeTitle = this.findViewById(R.id.tv_scale_body_mode_title);
        initExtras();
        showBabyModeText();
    }

    public void showBabyModeText() {
        if (babyModeTitle == null) {
            return;
        }
        babyModeTitle.setText(TranslatedStrings.getStringById(R.string.scale_weight_card_baby_mode));
    }

    public void setData(Object data) {
    }
}
