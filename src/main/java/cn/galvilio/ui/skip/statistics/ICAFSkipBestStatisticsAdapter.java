/*
 * Shows each statistics item in an ICMSkipItemDataDetailLayout placed inside the row's root
 * container. getDetailLayout creates that layout the first time a row is bound. When the row is
 * recycled it reuses the layout as child 0, so each row holds one detail layout.
 */
package cn.galvilio.ui.skip.statistics;

import android.content.Context;
import android.widget.RelativeLayout;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.skip.history.ICMSkipItemDataDetailLayout;
import cn.galvilio.ui.skip.history.entity.ICAFSkipDetailItem;

import java.util.List;

public class ICAFSkipBestStatisticsAdapter extends RecyclerAdatper<ICAFSkipDetailItem> {
    public ICAFSkipBestStatisticsAdapter(Context context, List<ICAFSkipDetailItem> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.icm_adapter_skip_best_statistics;
    }

    public final ICMSkipItemDataDetailLayout getDetailLayout(RelativeLayout root) {
        ICMSkipItemDataDetailLayout detailLayout;
        // An empty root means the row is new, so the layout is created and attached once.
        // Otherwise child 0 is cast, which requires the rl_root in the row layout to start with no
        // children of its own.
        if (root.getChildCount() <= 0) {
            detailLayout = new ICMSkipItemDataDetailLayout(getAdapterContext());
            root.addView(detailLayout);
        } else {
            detailLayout = (ICMSkipItemDataDetailLayout) root.getChildAt(0);
        }

        return detailLayout;
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFSkipDetailItem item, int p) {
        RelativeLayout root = holder.getView(R.id.rl_root);
        ICMSkipItemDataDetailLayout detailLayout = getDetailLayout(root);
        // Rebinding replaces the data on the reused layout instead of adding another view.
        detailLayout.setData(item);
    }

}
