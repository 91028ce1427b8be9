/*
 * Renders the connect-help list with two layouts chosen by each item's own view type: type 2 uses
 * the header layout and every other type uses the tip content layout.
 */
package cn.galvilio.ui.setting;

import android.content.Context;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;

import java.util.List;

public class ICAFConnectHelpAdapter extends RecyclerAdatper<ICAFRvCommonInfo> {
    public ICAFConnectHelpAdapter(Context context, List<ICAFRvCommonInfo> list) {
        super(context, list);
    }

    // View type 2 is the header row
    @Override
    public int getLayoutId(int viewType) {
        return viewType == 2 ?
                R.layout.icm_adapter_connect_help_header : R.layout.icm_adapter_connect_help_content;
    }

    @Override
    public int getItemViewType(int position) {
        // Passes the item's stored type through, so the type set in buildItems decides which
        // layout getLayoutId returns.
        return getItem(position).getViewType();
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFRvCommonInfo item, int position) {
        // Header rows have nothing to bind; only tip rows get their text.
        if (holder.getItemViewType() == 2) {
            return;
        }
        holder.setText(R.id.tv_connect_tips, item.getName());
    }
}
