/*
 * Shows an empty-history placeholder: an image and a message inside a content block whose top
 * margin is worked out from the screen height. The margin depends on two XML flags: one adds room
 * for a subtitle, and the other replaces the computed margin with a fixed 60dp. After layout,
 * setNoData can swap in a different image and message.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.TranslatedStrings;

public class ICMHistoryNoDataLayout extends RelativeLayout {

    public ICMCommonTextView noDataText;

    public LinearLayoutCompat contentLayout;

    public AppCompatImageView noDataImage;


    public ICMHistoryNoDataLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ICMHistoryNoDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ICMHistoryNoDataLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public void initAttributes(Context context, AttributeSet attrs) {
        // obtainStyledAttributes accepts a null set, so the code-only constructor reads both flags
        // as their false defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, cn.galvilio.ajidohealth.R.styleable.ICMHistoryNoDataLayout);
        boolean hasSubTitle = typedArray.getBoolean(2, false);
        boolean isSyncing = typedArray.getBoolean(0, false);
        typedArray.recycle();
        // Inflating with attachToRoot true returns this layout, so the lookups search this view's
        // own children.
        View view = LayoutInflater.from(context).inflate(R.layout.icm_view_frame_history_no_data, this, true);
        contentLayout = view.findViewById(R.id.ll_content);
        noDataText = view.findViewById(R.id.tv_history_no_data);
        noDataImage = view.findViewById(R.id.iv_history_no_data);

        int contentHeight = CommonUtil.dpToPx(104);
        if (hasSubTitle) {
            contentHeight += CommonUtil.dpToPx(51);
        }
        // The block is placed so that its bottom sits about 40% of the way down the screen. For
        // example, with a 2000px screen and 2px per dp, the margin is 800 - 208 = 592, or 800 -
        // 310 = 490 with a subtitle.
        int marginTop = (int)(CommonUtil.getScreenHeight() * 0.4) - contentHeight;
        if (isSyncing) {
            marginTop = CommonUtil.dpToPx(60);
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        lp.topMargin = marginTop;
        contentLayout.setLayoutParams(lp);
        setDefaultText();
    }

    public void setNoData(int imgResId, String content) {
        // Does nothing if either view is missing from the inflated layout.
        if (noDataText != null && noDataImage != null) {
            noDataText.setText(content);
            noDataImage.setImageResource(imgResId);
        }
    }

    public void setDefaultText() {
        noDataText.setText(TranslatedStrings.getStringById(R.string.frame_history_no_data));
    }

    public void setData(Object data) {
    }
}
