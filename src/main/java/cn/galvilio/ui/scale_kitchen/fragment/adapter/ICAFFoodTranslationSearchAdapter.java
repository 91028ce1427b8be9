/*
 * Lists food translation entries as search results, reusing the row layout and name field of the
 * plain food search list so both kinds of result look the same.
 */
package cn.galvilio.ui.scale_kitchen.fragment.adapter;

import android.content.Context;

import cn.ajido.ajidohealth.R;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodTranslation;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;

import java.util.List;

public class ICAFFoodTranslationSearchAdapter  extends RecyclerAdatper<ICAFFoodTranslation>{

    public ICAFFoodTranslationSearchAdapter(Context context, List<ICAFFoodTranslation> dataList) {
        super(context, dataList);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every row gets this single layout, whatever viewType is.
        return R.layout.icm_adapter_food_search;
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFFoodTranslation item, int position) {
        holder.setText(R.id.tv_search_food_name,item.getName());
    }
}
