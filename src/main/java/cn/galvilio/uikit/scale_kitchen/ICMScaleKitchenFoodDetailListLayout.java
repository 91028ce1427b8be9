/*
 * A titled list of nutrient rows for one food, drawn in a RecyclerView by an
 * ICAFKFoodDetailListAdapter. setData accepts only an ICAFFood. It rebuilds the owned items list
 * through loadItems and then passes that same list to updateAdapter. The adapter is created on the
 * first call and reused afterwards through replaceData.
 */
package cn.galvilio.uikit.scale_kitchen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.ui.scale_kitchen.fragment.adapter.ICAFKFoodDetailListAdapter;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;

import java.util.ArrayList;
import java.util.List;

import app.nutrition.NutritionUtils;

public class ICMScaleKitchenFoodDetailListLayout extends RelativeLayout {
    public RecyclerView recyclerView;
    public ICMCommonTextView titleView;

    public final List<ICAFRvCommonInfo> items = new ArrayList<>();
    public ICAFKFoodDetailListAdapter adapter;

    public ICMScaleKitchenFoodDetailListLayout(Context context) {
        super(context);
        initViews(context, null);
    }

    public ICMScaleKitchenFoodDetailListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public ICMScaleKitchenFoodDetailListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    /**
     * Fills the rows with the food's nutrients for 100 units of weight.
     */
    public final void loadItems(ICAFFood food) {
        items.clear();
        // The 100.0 argument asks buildScaledFoodRows for rows at a reference amount of 100, not
        // at the food's own weight. Clearing first keeps repeated calls from stacking rows.
        items.addAll(NutritionUtils.buildScaledFoodRows(food, 100.0));
    }

    public void initViews(Context context, AttributeSet attrs) {
        View root = LayoutInflater.from(context).inflate(R.layout.icm_view_kitchen_food_detail_list, this, true);
        recyclerView = root.findViewById(R.id.rv_nutrition_list);
        titleView = root.findViewById(R.id.tv_title);
        onViewsReady();
        // The translated title is set after the onViewsReady hook, so it replaces any title the
        // hook set.
        bindTitle();
    }

    public void onViewsReady() {
    }

    public final void updateAdapter(List<ICAFRvCommonInfo> rows) {
        // The first call creates the adapter with the given rows and false as its third argument,
        // then attaches it. Later calls only replace the data, so the RecyclerView keeps one
        // adapter instance.
        if (adapter == null) {
            adapter = new ICAFKFoodDetailListAdapter(getContext(), rows, false);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.replaceData(rows);
        }
    }

    public void bindTitle() {
        titleView.setText(TranslatedStrings.getStringById(R.string.scale_kitchen_nutrient_count));
    }

    public void setData(Object model) {
        // Null or any other type leaves the current rows on screen.
        if (!(model instanceof ICAFFood)) {
            return;
        }
        loadItems((ICAFFood) model);
        updateAdapter(items);
    }

}
