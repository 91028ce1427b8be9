/*
 * Supplies the icm_item_home_popwindow row layout for every view type and writes each model's name
 * into pop_item_name. ICAFHomePopWindow gives this adapter the same list it keeps in its models
 * field.
 */
package cn.galvilio.ui.home;

import android.content.Context;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;

import java.util.List;

public class ICAFHomePopWindowAdapter extends RecyclerAdatper<ICMPopWindowModel> {


    public ICAFHomePopWindowAdapter(Context context, List<ICMPopWindowModel> datas) {
        super(context, datas);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.icm_item_home_popwindow;
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICMPopWindowModel model, int position) {
        holder.setText(R.id.pop_item_name, model.getName());
    }
}
