/*
 * A two-line header for trip detail rows of viewType 804, filled from an item's name and value.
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

public class ICMSkipItemDataTripDetailHeaderLayout extends RelativeLayout {

    public ICMCommonTextView titleText, contentText;

    public ICMSkipItemDataTripDetailHeaderLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ICMSkipItemDataTripDetailHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ICMSkipItemDataTripDetailHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {

        View rootView = LayoutInflater.from(context).inflate(R.layout.icm_view_skip_data_trip_detail_header_layout, this, true);
        titleText = rootView.findViewById(R.id.tv_title);
        contentText = rootView.findViewById(R.id.tv_content);
    }

    /**
     * Reached only through an argument whose static type is Object; the adapter calls the typed
     * overload below.
     */
    public void setData(Object data) {
    }

    public void setData(ICAFSkipDetailItem data) {
        // The title line takes the item's name, not getTitle, and the content line takes its
        // value.
        titleText.setText(data.getName());
        contentText.setText(data.getValue());
    }
}
