/*
 * Row content for one ICAFSkipDetailItem, placed into rl_root by ICAFSkipSharelAdapter. It shows a
 * title, an icon, a name, a value and an optional unit. Spacer and divider views are shown or
 * hidden from the item's flags and its viewType of 801 to 803.
 */
package cn.galvilio.ui.skip.history;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.skip.history.entity.ICAFSkipDetailItem;
import cn.galvilio.uikit.ICMCommonTextView;

public class ICMSkipItemDataDetailLayout extends RelativeLayout {

    public ICMCommonTextView titleText, leftText, rightText, rightUnit;
    public AppCompatImageView leftIcon, rightArrow;
    public View gapTop, bottomLine, paddingBottom, paddingTop;

    public ICMSkipItemDataDetailLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ICMSkipItemDataDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ICMSkipItemDataDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {

        View rootView = LayoutInflater.from(context).inflate(R.layout.icm_view_skip_data_detail_layout, this, true);

        titleText = rootView.findViewById(R.id.tv_title);
        leftIcon = rootView.findViewById(R.id.iv_left);
        leftText = rootView.findViewById(R.id.tv_left);
        rightText = rootView.findViewById(R.id.tv_right);
        gapTop = rootView.findViewById(R.id.view_gap_top);
        rightArrow = rootView.findViewById(R.id.iv_right_arrow);
        rightUnit = rootView.findViewById(R.id.tv_right_unit);
        bottomLine = rootView.findViewById(R.id.view_bottom_line);
        paddingBottom = rootView.findViewById(R.id.view_padding_bottom);
        paddingTop = rootView.findViewById(R.id.view_padding_top);
    }

    /**
     * Overloads are resolved at compile time, so this empty body runs only when the argument's
     * static type is Object; the adapter passes an ICAFSkipDetailItem and reaches the method
     * below.
     */
    public void setData(Object data) {
    }

    public void setData(ICAFSkipDetailItem data) {

        titleText.setText(data.getTitle());
        leftText.setText(data.getName());
        rightText.setText(data.getValue());
        rightUnit.setText(data.getUnit());
        // getIconResId must return a valid drawable resource id.
        leftIcon.setImageResource(data.getIconResId());
        gapTop.setVisibility(data.isShowTopGap() ? VISIBLE : GONE);
        titleText.setVisibility(data.isShowTitle() ? VISIBLE : GONE);
        rightArrow.setVisibility(data.isHasArrow() ? VISIBLE : GONE);
        bottomLine.setVisibility(data.isShowLine() ? VISIBLE : GONE);
        // TextUtils.isEmpty is true for both null and "", so the unit is hidden in both cases.
        rightUnit.setVisibility(TextUtils.isEmpty(data.getUnit()) ? GONE : VISIBLE);
        // Bottom padding shows only on 803 rows. Top padding shows only on an 801 row without a
        // title: 801 with showTitle false gives VISIBLE, 801 with a title gives GONE, and 802
        // gives GONE.
        paddingBottom.setVisibility(data.getViewType() == 803 ? VISIBLE : GONE);
        paddingTop.setVisibility(data.getViewType() != 801 || data.isShowTitle() ? GONE : VISIBLE);
    }
}
