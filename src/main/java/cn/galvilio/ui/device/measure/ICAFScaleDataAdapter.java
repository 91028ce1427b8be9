/*
 * Binds each ICAFRecyclerMultipleThree item into one shared item layout and passes the adapter's
 * body-index click listener down to it. Every position uses the same layout resource. bindItem
 * looks up the ICMScaleItemDataItemLayout2 view, gives it the model and attaches the listener
 * stored at that moment, so the listener should be set before items are bound.
 */
package cn.galvilio.ui.device.measure;

import android.content.Context;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRecyclerMultipleThree;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.scale_item.ICMScaleItemDataItemLayout2;

import java.util.List;

public class ICAFScaleDataAdapter extends RecyclerAdatper<ICAFRecyclerMultipleThree> {

    public boolean enabled = true;
    public ICMScaleItemDataItemLayout2.OnBodyIndexClickListener onBodyIndexClickListener;

    public ICAFScaleDataAdapter(Context context, List<ICAFRecyclerMultipleThree> datas) {
        super(context, datas);
    }

    @Override
    public int getLayoutId(int path) {
        return R.layout.icm_adapter_body_fat_scale_data_item;
    }


    @Override
    public void bindItem(RecyclerHolder holder, ICAFRecyclerMultipleThree model, int position) {
        ICMScaleItemDataItemLayout2 scaleItemDataItem = holder.getView(R.id.v_scale_item_data_item_layout);
        scaleItemDataItem.setData(model);
        // Runs on every bind, so a listener set later reaches only rows bound after that call.
        scaleItemDataItem.setOnBodyIndexClickListener(onBodyIndexClickListener);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setOnBodyIndexClickListener(ICMScaleItemDataItemLayout2.OnBodyIndexClickListener onBodyIndexClickListener) {
        this.onBodyIndexClickListener = onBodyIndexClickListener;
    }
}
