/*
 * Renders a food's detail page as one mixed list in which each ICAFRvCommonInfo entry carries its
 * own view type. getItemViewType reads that type from the entry, getLayoutId maps it to a row
 * layout, and bindItem fills the row. Type 1001 is a title row of two translated column labels,
 * 1002 a food header, 1003 a nutrient line and 1004 a food summary with name, weight and category.
 * The showDetail flag set at construction is passed only to the header row.
 */
package cn.galvilio.ui.scale_kitchen.fragment.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodCategory;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.scale_kitchen.ICMNutritionDataItemLayout;
import cn.galvilio.uikit.scale_kitchen.ICMScaleKitchenFoodDetailHeader;

import app.nutrition.NutritionUtils;

import java.util.List;

public class ICAFKFoodDetailListAdapter extends RecyclerAdatper<ICAFRvCommonInfo> {
    /**
     * Public and mutable; a change reaches the header only when the 1002 row is bound again.
     */
    public boolean showDetail;
    public ICAFKFoodDetailListAdapter(Context context, List<ICAFRvCommonInfo> dataList, boolean showDetail) {
        super(context, dataList);
        this.showDetail = showDetail;
    }

    @Override
    public int getLayoutId(int viewType) {
        // Remains 0 for any view type outside 1001 to 1004.
        int layoutId = 0;
        switch (viewType){
            case 1001:{
                layoutId = R.layout.icm_adapter_scale_kitchen_food_detail_title;
                break;
            }
            case 1002:{
                layoutId = R.layout.icm_adapter_scale_kitchen_food_detail_header;
                break;
            }
            case 1003:{
                layoutId = R.layout.icm_adapter_scale_kitchen_data_food_detail_item;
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
        // Branches on the holder's type, which came from getItemViewType, rather than re-reading
        // the entry.
        if(holder.getItemViewType() == 1001){
            TextView tvLeft = (ICMCommonTextView)holder.getView(R.id.tv_left);
            TextView tvRight = (ICMCommonTextView)holder.getView(R.id.tv_right);
            tvLeft.setText(TranslatedStrings.getStringById(R.string.scale_kitchen_nutrient_count));
            tvRight.setText(TranslatedStrings.getStringById(R.string.scale_kitchen_content));
        }
        else if(holder.getItemViewType() == 1004){
            // Data that is not an ICAFFood leaves the row unfilled.
            if(item.getData() instanceof ICAFFood){
                ICAFFood food = (ICAFFood)item.getData();
                holder.setText(R.id.tv_food_name,food.getName());
                // The weight is shown without a unit here, unlike in the share list.
                holder.setText(R.id.tv_food_value,food.getWeight());

                ICAFFoodCategory foodCategory = NutritionUtils.findFoodCategory(food);
                // The empty default clears the field when the food has no category.
                String categoryName = "";
                if(foodCategory != null){
                    categoryName = foodCategory.getName();
                }
                holder.setText(R.id.tv_food_category,categoryName);
            }
        }
        else if(holder.getItemViewType() == 1002){
            ICMScaleKitchenFoodDetailHeader header = holder.getView(R.id.header_food_detail);
            if(item.getData() instanceof ICAFFood){
                header.bindDataWithFlag((ICAFFood)item.getData(),showDetail);
            }
        }
        else if(holder.getItemViewType() == 1003){
            ICMNutritionDataItemLayout layout = holder.getView(R.id.v_scale_item_data_item_layout);
            layout.setData(item);
            // The divider is hidden only under the last row. With 5 entries, position 4 hides it
            // and positions 0 to 3 show it; a null list shows it.
            layout.setViewLineVisi(getDataList() == null || position != getDataList().size() - 1);
        }
    }
}
