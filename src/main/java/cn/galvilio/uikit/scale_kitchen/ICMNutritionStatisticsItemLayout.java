/*
 * A reusable row view that inflates a fixed layout and shows a title, a value and a unit above a
 * small top strip painted with a rounded fill. Each constructor routes into initViews. initViews
 * looks up the four child views, paints the strip and then calls the empty onViewsReady hook, so a
 * subclass override runs only after every child field is set. setData fills all three texts from
 * an ICAFRvCommonInfo. setTitle and setValueTextSize each change a single view afterwards.
 */
package cn.galvilio.uikit.scale_kitchen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.uikit.ICMCommonTextView;

import app.ui.style.ViewStyler;

public class ICMNutritionStatisticsItemLayout extends RelativeLayout {
    public ICMCommonTextView valueView;
    public ICMCommonTextView unitView;
    public ICMCommonTextView titleView;
    public View topView;

    public ICMNutritionStatisticsItemLayout(Context context) {
        super(context);
        initViews(context, null);
    }

    public ICMNutritionStatisticsItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public ICMNutritionStatisticsItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    public void initViews(Context context, AttributeSet attrs) {
        View root = LayoutInflater.from(context).inflate(R.layout.icm_view_nutrition_statistics_item, this, true);
        topView = root.findViewById(R.id.v_top);
        titleView = root.findViewById(R.id.tv_title);
        valueView = root.findViewById(R.id.tv_value);
        unitView = root.findViewById(R.id.tv_value_unit);
        // applyBackground has to follow the lookups because it dereferences topView. Both hooks
        // run inside the super constructor, so a subclass override runs before that subclass's own
        // field initializers.
        applyBackground();
        onViewsReady();
    }

    public void onViewsReady() {
    }

    public void applyBackground() {
        // The strip gets a drawable filled with the colorPrimaryBrineFen color, and the 2 dp
        // argument is converted to pixels before it is passed.
        topView.setBackground(ViewStyler.createRoundedRect(ResourceUtils.getColor(R.color.colorPrimaryBrineFen), CommonUtil.dpToPx(2.0F)));
    }

    public void setData(Object model) {
        // Null and any type other than ICAFRvCommonInfo are ignored, and the previous texts stay
        // on screen.
        if (!(model instanceof ICAFRvCommonInfo)) {
            return;
        }
        ICAFRvCommonInfo data = (ICAFRvCommonInfo) model;
        titleView.setText(data.getName());
        valueView.setText(data.getValue());
        unitView.setText(data.getUnit());
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setValueTextSize(float size) {
        valueView.setTextSize(size);
    }



}
