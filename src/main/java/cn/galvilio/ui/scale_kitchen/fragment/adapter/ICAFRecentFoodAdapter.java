/*
 * Shows recently used foods as a simple list, filling each row of the food-search layout with the
 * food's name.
 */
package cn.galvilio.ui.scale_kitchen.fragment.adapter;

import android.content.Context;

import cn.ajido.ajidohealth.R;
import cn.galvilio.center.scale_kitchen.entity.ICAFRecentFood;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;

import java.util.List;

public class ICAFRecentFoodAdapter  extends RecyclerAdatper<ICAFRecentFood>{
    public ICAFRecentFoodAdapter(Context context, List<ICAFRecentFood> dataList) {
        super(context, dataList);
    }

    @Override
    public int getLayoutId(int viewType) {
        // All rows share one layout regardless of viewType, the same layout the search lists use.
        return R.layout.icm_adapter_food_search;
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFRecentFood item, int position) {
        holder.setText(R.id.tv_search_food_name,item.getName());
    }
}
