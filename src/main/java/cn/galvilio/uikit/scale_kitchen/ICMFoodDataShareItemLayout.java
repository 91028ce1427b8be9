/*
 * Shows one name/value row for a food share list by inflating its own layout into itself and
 * copying the name and value of an ICAFRvCommonInfo into two text views. Callers call setData for
 * each bound item and setViewLineVisi to show or drop the divider line.
 */
package cn.galvilio.uikit.scale_kitchen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.uikit.ICMCommonTextView;

public class ICMFoodDataShareItemLayout extends RelativeLayout {
    /**
     * Holds the last item passed to setData. It is reset to null when the argument has another
     * type, but the text views keep their previous text.
     */
    public ICAFRvCommonInfo data;

    public ICMCommonTextView nameText;
    public ICMCommonTextView valueText;
    public View lineView;

    public ICMFoodDataShareItemLayout(Context context) {
        super(context);
        initView(context,null);
    }

    public ICMFoodDataShareItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public ICMFoodDataShareItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    public void setupViewState()
    {
    }
    public void initView(Context context, AttributeSet attrs)
    {
        LayoutInflater inflater = LayoutInflater.from(context);

        // Passing true attaches the inflated layout to this view, so the returned view is this
        // layout and the lookups below search its children.
        View view = inflater.inflate(R.layout.icm_view_food_share_data_item, this, true);

        nameText = view.findViewById(R.id.tv_nutrition_data_item_name);
        valueText = view.findViewById(R.id.tv_nutrition_data_item_value);
        lineView = view.findViewById(R.id.v_line);

        setupViewState();
        setupListeners();
    }
    public void setupListeners()
    {

    }
    public void setData(Object data)
    {
        // Anything that is not an ICAFRvCommonInfo, including null, clears the stored item and
        // leaves the displayed texts unchanged.
        if(!(data instanceof ICAFRvCommonInfo))
        {
            this.data = null;
            return;
        }
        this.data = (ICAFRvCommonInfo)data;
        nameText.setText(this.data.getName());
        valueText.setText(this.data.getValue());
    }
    public void setViewLineVisi(boolean visi) {
        if(lineView == null) return;
        // GONE also removes the line's space from the layout, unlike INVISIBLE.
        lineView.setVisibility(visi?VISIBLE:GONE);
    }
}
