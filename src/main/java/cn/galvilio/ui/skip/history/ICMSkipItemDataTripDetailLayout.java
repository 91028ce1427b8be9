/*
 * A three-column row for the trip detail list, filled from an item's left, middle and right
 * display strings. Padding views follow viewType 801 and 803, and trip-title rows get a visible
 * line plus a different text size and style from ordinary rows.
 */
package cn.galvilio.ui.skip.history;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.skip.history.entity.ICAFSkipDetailItem;
import cn.galvilio.uikit.ICMCommonTextView;

public class ICMSkipItemDataTripDetailLayout extends RelativeLayout {

    public ICMCommonTextView leftText, rightText, middleText;
    public View paddingBottom, paddingTop, line;

    public ICMSkipItemDataTripDetailLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ICMSkipItemDataTripDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ICMSkipItemDataTripDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {

        View rootView = LayoutInflater.from(context).inflate(R.layout.icm_view_skip_data_trip_detail_layout, this, true);

        leftText = rootView.findViewById(R.id.tv_left);
        rightText = rootView.findViewById(R.id.tv_right);
        middleText = rootView.findViewById(R.id.tv_middle);
        paddingTop = rootView.findViewById(R.id.view_padding_top);
        paddingBottom = rootView.findViewById(R.id.view_padding_bottom);
        line = rootView.findViewById(R.id.view_line);
    }

    public void setData(Object data) {
    }

    public void setData(ICAFSkipDetailItem data) {

        leftText.setText(data.getLeftDisplayStr());
        middleText.setText(data.getMiddleDisplayStr());
        rightText.setText(data.getRightDisplayStr());

        // Bottom padding shows only on 803 rows and top padding only on 801 rows; 802 rows get
        // neither.
        paddingBottom.setVisibility(data.getViewType() == 803 ? VISIBLE : GONE);
        paddingTop.setVisibility(data.getViewType() == 801 ? VISIBLE : GONE);
        // INVISIBLE rather than GONE keeps the line's space reserved in the layout on non-title
        // rows.
        line.setVisibility(data.isTripTitle() ? VISIBLE : INVISIBLE);
        // Title rows use 12 sp with style 0 and other rows use 15 sp with style 2, passed to the
        // view's own setTypeface.
        float textSize = data.isTripTitle() ? 12 : 15;
        int textStyle = data.isTripTitle() ? 0 : 2;
        // All three texts are restyled on every bind, so a recycled row does not keep the size or
        // style of its previous item.
        leftText.setTextSize(textSize);
        leftText.setTypeface(textStyle);
        middleText.setTextSize(textSize);
        middleText.setTypeface(textStyle);
        rightText.setTextSize(textSize);
        rightText.setTypeface(textStyle);
    }
}
