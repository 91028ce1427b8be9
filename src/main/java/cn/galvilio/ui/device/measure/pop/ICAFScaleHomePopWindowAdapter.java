/*
 * Binds each popup menu row to one ICAFRvCommonInfo entry, showing its name and its icon resource
 * in a single shared row layout.
 */
package cn.galvilio.ui.device.measure.pop;

import android.content.Context;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;

import java.util.List;

/**
 * Des ：菜单 适配器
 */
public class ICAFScaleHomePopWindowAdapter extends RecyclerAdatper<ICAFRvCommonInfo> {


    public ICAFScaleHomePopWindowAdapter(Context context, List<ICAFRvCommonInfo> dataList) {
        super(context, dataList);
    }


    @Override
    public int getLayoutId(int position) {
        return R.layout.icm_item_scale_home_pop;
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFRvCommonInfo item, int position) {
        // Both views are set on every bind, so a recycled row never keeps the previous entry's
        // text or icon.
        holder.setText(R.id.tv_name, item.getName());
        holder.setImageResource(R.id.iv_icon, item.getIconResId());
    }
}
