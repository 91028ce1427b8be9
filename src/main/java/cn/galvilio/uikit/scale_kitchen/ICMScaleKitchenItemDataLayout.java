/*
 * A nutrient panel for the food on the scale. It lists rows from
 * NutritionUtils.buildScaledSettingRows, scaled to the record's weight, in a RecyclerView under a
 * title and an edit icon tinted with the primary color. setData and bindData each store a
 * WeighRecord and an ICAFFood, then either hide the panel or fill it. setData takes the food from
 * the record, while bindData receives it as a separate argument. refresh rebuilds the rows from
 * those stored fields. showItems copies rows into the owned items list and creates the adapter
 * once.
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
import cn.galvilio.ui.scale_kitchen.fragment.adapter.ICAFKHomeNutritionListAdapter;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMSvgImageView;

import java.util.ArrayList;
import java.util.List;

import app.nutrition.NutritionUtils;

import weighing.WeighRecord;

public class ICMScaleKitchenItemDataLayout extends RelativeLayout {
    public RecyclerView recyclerView;
    public ICMSvgImageView editIcon;
    public ICMCommonTextView titleView;
    public RelativeLayout editLayout;

    public final List<ICAFRvCommonInfo> items = new ArrayList<>();
    public ICAFKHomeNutritionListAdapter adapter;
    public ICAFFood food;
    public WeighRecord dataHolder;

    public ICMScaleKitchenItemDataLayout(Context context) {
        super(context);
        initViews(context, null);
    }

    public ICMScaleKitchenItemDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public ICMScaleKitchenItemDataLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    public void initViews(Context context, AttributeSet attrs) {
        View root = LayoutInflater.from(context).inflate(R.layout.icm_view_scale_kitchen_data, this, true);
        editLayout = root.findViewById(R.id.rl_edit);
        recyclerView = root.findViewById(R.id.rcy_scale_data);
        editIcon = root.findViewById(R.id.iv_scale_data_edit);
        titleView = root.findViewById(R.id.tv_scale_data_title);
        applyTheme();
        bindTitle();
    }

    public void applyTheme() {
        editIcon.setColorFilter(ResourceUtils.getColor(R.color.colorPrimaryBrineFen));
    }

    public void setIvDataEditOnClickListener(View.OnClickListener viewListener) {
        // If editIcon was never found, the listener is dropped without error. Otherwise it
        // replaces any earlier listener.
        if (editIcon == null) return;
        editIcon.setOnClickListener(viewListener);
    }

    public void showItems(List<ICAFRvCommonInfo> items) {
        // A null list or a missing RecyclerView leaves the current rows untouched instead of
        // clearing them.
        if (items == null || recyclerView == null) {
            return;
        }
        // Rows are copied into the owned list, and the adapter is always given this.items rather
        // than the caller's list.
        this.items.clear();
        this.items.addAll(items);
        if (adapter == null) {
            adapter = new ICAFKHomeNutritionListAdapter(getContext(), this.items);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.replaceData(this.items);
        }
    }

    public void refresh() {
        // refresh depends on an earlier bindData or setData. While food is null it does nothing;
        // otherwise it reads the weight from dataHolder.
        if (food != null) {
            showItems(NutritionUtils.buildScaledSettingRows(food, dataHolder.getWeight()));
        }
    }

    public void bindData(WeighRecord data, ICAFFood food) {
        // A null record returns before any field changes, so food and visibility stay as they
        // were.
        if (data == null) {
            return;
        }
        this.food = food;
        this.dataHolder = data;
        if (food == null) {
            // INVISIBLE hides the panel but keeps its space in the layout. Rows from an earlier
            // food stay in the list.
            setVisibility(INVISIBLE);
        } else {
            setVisibility(VISIBLE);
            showItems(NutritionUtils.buildScaledSettingRows(food, dataHolder.getWeight()));
        }
    }

    public void bindTitle() {
        titleView.setText(TranslatedStrings.getStringById(R.string.scale_kitchen_nutrient_count));
    }

    public void setData(Object model) {
        // Unlike bindData, this method always takes the food from the record itself.
        if (!(model instanceof WeighRecord)) {
            return;
        }
        dataHolder = (WeighRecord) model;
        food = dataHolder.getFood();
        if (food == null) {
            setVisibility(INVISIBLE);
        } else {
            setVisibility(VISIBLE);
            showItems(NutritionUtils.buildScaledSettingRows(food, dataHolder.getWeight()));
        }
    }

}
