/*
 * A header view that inflates its layout and, once in init, sets its title to the translated
 * measured-data string. setData accepts any object and changes nothing, so the title stays fixed
 * for the life of the view.
 */
package cn.galvilio.uikit.ruler_girth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;

public class ICMGirthItemDataDetailHeaderLayout extends RelativeLayout {

    public ICMCommonTextView titleText;

    public ICMGirthItemDataDetailHeaderLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ICMGirthItemDataDetailHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ICMGirthItemDataDetailHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The title text must exist in the inflated layout, since it is set right after lookup without
     * a null check.
     */
    public void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.icm_view_girth_data, this, true);
        titleText = view.findViewById(R.id.tv_girth_data_title);

        titleText.setText(TranslatedStrings.getStringById(R.string.scale_history_share_measured_data));
    }

    public void setData(Object data) {
    }
}
