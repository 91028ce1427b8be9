/*
 * Renders a food's nutrition as one mixed list whose entries each state their view type. Type 1001
 * is a title row with two translated column labels, 1002 a food header bound with the showDetail
 * flag, 1003 a nutrient row in the general data item layout, and 1004 a food summary of name,
 * weight and category. getItemViewType reads the type from the entry, getLayoutId turns it into a
 * layout, and bindItem fills the row.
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

public class ICAFKNutritionListAdapter extends RecyclerAdatper<ICAFRvCommonInfo> {

    /**
     * Read on each bind of the 1002 row, so changing it affects the header once that row is
     * rebound.
     */
    public boolean showDetail;

    public ICAFKNutritionListAdapter(Context context, List<ICAFRvCommonInfo> dataList,boolean showDetail) {
        super(context, dataList);
        this.showDetail = showDetail;
    }

    @Override
    public int getLayoutId(int viewType) {
        // Types other than 1001 to 1004 yield 0.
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
                layoutId = R.layout.icm_adapter_scale_kitchen_data_item;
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
        // Expects every list element to be an ICAFRvCommonInfo and the index to be in range.
        return ((ICAFRvCommonInfo)getDataList().get(position)).getViewType();
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFRvCommonInfo item, int position) {
        if(holder.getItemViewType() == 1001){
            TextView tvLeft = (ICMCommonTextView)holder.getView(R.id.tv_left);
            TextView tvRight = (ICMCommonTextView)holder.getView(R.id.tv_right);
            tvLeft.setText(TranslatedStrings.getStringById(R.string.scale_kitchen_nutrient_count));
            tvRight.setText(TranslatedStrings.getStringById(R.string.scale_kitchen_content));
        }
        else if(holder.getItemViewType() == 1004){
            // Skipped when the data is not a food, which leaves the recycled row's old text in
            // place.
            if(item.getData() instanceof ICAFFood){
                ICAFFood food = (ICAFFood)item.getData();
                holder.setText(R.id.tv_food_name,food.getName());
                holder.setText(R.id.tv_food_value,food.getWeight());

                // A null category result is turned into an empty name below.
                ICAFFoodCategory foodCategory = NutritionUtils.findFoodCategory(food);
                String categoryName = "";
                if(foodCategory != null){
                    categoryName = foodCategory.getName();
                }
                holder.setText(R.id.tv_food_category,categoryName);
            }
        }
        else if(holder.getItemViewType() == 1002){
            ICMScaleKitchenFoodDetailHeader header = holder.getView(R.id.header_food_detail);
            // The header is bound only for food data; otherwise it keeps its previous content.
            if(item.getData() instanceof ICAFFood){
                header.bindDataWithFlag((ICAFFood)item.getData(),showDetail);
            }
        }
        else if(holder.getItemViewType() == 1003){
            ICMNutritionDataItemLayout layout = holder.getView(R.id.v_scale_item_data_item_layout);
            layout.setData(item);
            // The divider shows on all rows but the last; for example, in a 4-entry list only
            // position 3 hides it.
            layout.setViewLineVisi(getDataList() == null || position != getDataList().size() - 1);
        }
    }
}
