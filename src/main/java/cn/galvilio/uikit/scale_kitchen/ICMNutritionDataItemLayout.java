/*
 * Displays one nutrition name/value row with a divider, inflated into itself. setData copies the
 * name and value from an ICAFRvCommonInfo, and setViewLineVisi shows or removes the divider. The
 * root container is also looked up, so callers can reach it through rootLayout.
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

public class ICMNutritionDataItemLayout extends RelativeLayout {
    /**
     * Holds the last item bound. It is set to null for an argument of another type, though the
     * text views keep showing the earlier values.
     */
    public ICAFRvCommonInfo data;

    public RelativeLayout rootLayout;
    public ICMCommonTextView nameText;
    public ICMCommonTextView valueText;
    public View lineView;

    public ICMNutritionDataItemLayout(Context context) {
        super(context);
        initView(context,null);
    }

    public ICMNutritionDataItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public ICMNutritionDataItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    public void setupViewState()
    {
    }
    public void initView(Context context, AttributeSet attrs)
    {
        LayoutInflater inflater = LayoutInflater.from(context);

        // Passing true attaches the inflated views to this layout, so the returned view is this
        // layout itself and the lookups below search its children.
        View view = inflater.inflate(R.layout.icm_view_nutrition_data_item, this, true);

        nameText = view.findViewById(R.id.tv_nutrition_data_item_name);
        valueText = view.findViewById(R.id.tv_nutrition_data_item_value);
        lineView = view.findViewById(R.id.v_line);
        rootLayout = view.findViewById(R.id.rl_root);
        setupViewState();
        setupListeners();
    }
    public void setupListeners()
    {

    }
    public void setData(Object data)
    {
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
        // Returns without effect when the inflated layout has no view with the line id.
        if(lineView == null) return;
        lineView.setVisibility(visi?VISIBLE:GONE);
    }
}
