/*
 * Lists nutrition data for the home screen as a title row (1001) followed by nutrient rows (1003),
 * with each entry naming its own view type. The title row gets two translated column labels;
 * nutrient rows are filled from the entry with their padding removed.
 */
package cn.galvilio.ui.scale_kitchen.fragment.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.scale_kitchen.ICMNutritionDataItemLayout;

import java.util.List;

public class ICAFKHomeNutritionListAdapter extends RecyclerAdatper<ICAFRvCommonInfo> {

    public ICAFKHomeNutritionListAdapter(Context context, List<ICAFRvCommonInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Other view types, including 1002 and 1004 that the detail lists handle, get 0 here.
        int layoutId = 0;
        switch (viewType){
            case 1001:{
                layoutId = R.layout.icm_adapter_scale_kitchen_food_detail_title;
                break;
            }
            case 1003:{
                layoutId = R.layout.icm_adapter_scale_kitchen_home_data_item;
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
        if(holder.getItemViewType() == 1001){
            TextView tvLeft = (ICMCommonTextView)holder.getView(R.id.tv_left);
            TextView tvRight = (ICMCommonTextView)holder.getView(R.id.tv_right);
            tvLeft.setText(TranslatedStrings.getStringById(R.string.scale_kitchen_nutrient_count));
            tvRight.setText(TranslatedStrings.getStringById(R.string.scale_kitchen_content));
        }
        else if(holder.getItemViewType() == 1003){
            ICMNutritionDataItemLayout layout = holder.getView(R.id.v_scale_item_data_item_layout);
            // Zeroes all four paddings on every bind, so the row has no inner spacing whatever its
            // layout sets.
            layout.setPadding(0,0,0,0);
            layout.setData(item);
            // The divider shows on all but the last row; for example, of 3 entries only position 2
            // hides it.
            layout.setViewLineVisi(getDataList() == null || position != getDataList().size() - 1);
        }
    }
}
