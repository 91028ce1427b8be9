/*
 * Shows a list of foods as search results, building each row from the shared food-search layout
 * and filling in only the food's name.
 */
package cn.galvilio.ui.scale_kitchen.fragment.adapter;

import android.content.Context;

import cn.ajido.ajidohealth.R;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;

import java.util.List;

public class ICAFFoodSearchAdapter  extends RecyclerAdatper<ICAFFood>{
    public ICAFFoodSearchAdapter(Context context, List<ICAFFood> dataList) {
        super(context, dataList);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every row uses this one layout, so viewType is never read.
        return R.layout.icm_adapter_food_search;
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFFood item, int position) {
        holder.setText(R.id.tv_search_food_name,item.getName());
    }
}
