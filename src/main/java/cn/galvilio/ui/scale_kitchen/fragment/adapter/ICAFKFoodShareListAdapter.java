/*
 * Builds a shareable list of a food's data from ICAFRvCommonInfo entries, using only two row
 * kinds: 1004 is a food summary header and 1003 is a nutrient line. Each entry's own view type
 * picks the layout, and bindItem fills the matching row.
 */
package cn.galvilio.ui.scale_kitchen.fragment.adapter;

import android.content.Context;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodCategory;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.scale_kitchen.ICMFoodDataShareItemLayout;

import app.units.UnitConverter;

import java.util.List;

import app.nutrition.NutritionUtils;

public class ICAFKFoodShareListAdapter extends RecyclerAdatper<ICAFRvCommonInfo> {

    public ICAFKFoodShareListAdapter(Context context, List<ICAFRvCommonInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Any type besides 1003 and 1004 leaves the id at 0.
        int layoutId = 0;
        switch (viewType){
            case 1003:{
                layoutId = R.layout.icm_adapter_scale_kitchen_data_item_food_share;
                break;
            }
            case 1004:{
                layoutId = R.layout.icm_adapter_scale_kitchen_data_item_food_share_header;
                break;
            }
            default:
                break;
        }
        return layoutId;
    }

    @Override
    public int getItemViewType(int position) {
        return ((ICAFRvCommonInfo)getDataList().get(position)).getViewType();
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFRvCommonInfo item, int position) {
        if(holder.getItemViewType() == 1004){
            if(item.getData() instanceof ICAFFood){
                ICAFFood food = (ICAFFood)item.getData();
                holder.setText(R.id.tv_food_name,food.getName());
                // Unlike the detail list, the weight is followed by the kitchen unit label derived
                // from the food's unit, so a weight of 120 shows as 120 followed by that label.
                String unit = UnitConverter.getKitchenUnit(food.getUnit());
                holder.setText(R.id.tv_food_value,food.getWeight() + unit);

                ICAFFoodCategory foodCategory = NutritionUtils.findFoodCategory(food);
                // Stays empty when no category is found, so the field is cleared rather than
                // keeping old text.
                String categoryName = "";
                if(foodCategory != null){
                    categoryName = foodCategory.getName();
                }
                holder.setText(R.id.tv_food_category,categoryName);
            }
        }
        else if(holder.getItemViewType() == 1003){
            ICMFoodDataShareItemLayout layout = holder.getView(R.id.v_scale_item_data_item_layout);
            layout.setData(item);
            // The divider shows on every row except the last, and on all rows if the list is null.
            layout.setViewLineVisi(getDataList() == null || position != getDataList().size() - 1);
        }
    }
}
