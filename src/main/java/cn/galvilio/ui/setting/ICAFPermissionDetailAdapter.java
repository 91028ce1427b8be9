/*
 * Binds permission rows with one layout: the name, a description taken from the item value, and an
 * enabled or disabled label chosen by isSBCheck.
 */
package cn.galvilio.ui.setting;

import android.content.Context;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.TranslatedStrings;

import java.util.List;

public class ICAFPermissionDetailAdapter extends RecyclerAdatper<ICAFRvCommonInfo> {
    public ICAFPermissionDetailAdapter(Context context, List<ICAFRvCommonInfo> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.icm_adapter_item_permission_detail;
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFRvCommonInfo item, int position) {
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_content, item.getValue());
        // True picks the enable string and false the disable string, both looked up through
        // TranslatedStrings.
        holder.setText(R.id.tv_state, TranslatedStrings.getStringById(item.isSBCheck()? R.string.frame_system_permission_enable: R.string.frame_system_permission_disable));
    }
}
