/*
 * Binds skip detail rows by view type. The header (2) shows the count and the formatted measure
 * time, and the footer (602) binds nothing. The four corner-shaped row styles (801 to 804) each
 * hold one ICMSkipItemDataDetailLayout filled from the item. That layout is created inside the
 * row's root on first bind and reused when the holder is bound again.
 */
package cn.galvilio.ui.skip.history;

import android.content.Context;
import android.widget.RelativeLayout;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.skip.history.entity.ICAFSkipDetailItem;

import app.units.DateUtils2;

import java.util.List;

public class ICAFSkipDetailAdapter extends RecyclerAdatper<ICAFSkipDetailItem> {
    public ICAFSkipDetailAdapter(Context context, List<ICAFSkipDetailItem> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId(int viewType) {
        switch (viewType) {
            case 801:
                return R.layout.icm_adapter_corner_top;
            case 802:
                return R.layout.icm_adapter_corner_middle;
            case 803:
                return R.layout.icm_adapter_corner_bottom;
            case 804:
                return R.layout.icm_adapter_corner_single;
            case 2:
                return R.layout.icm_adapter_skip_detail_header;
            case 602:
                return R.layout.icm_adapter_skip_detail_footer;
            default:
                return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getDataList().get(position).getViewType();
    }

    /**
     * Adds a new detail layout only when the root is empty. Otherwise it takes child 0, which this
     * method added on an earlier bind of the same holder.
     */
    public final ICMSkipItemDataDetailLayout getDetailLayout(RelativeLayout rlRoot) {
        ICMSkipItemDataDetailLayout detailLayout;
        if (rlRoot.getChildCount() <= 0) {
            detailLayout = new ICMSkipItemDataDetailLayout(getAdapterContext());
            rlRoot.addView(detailLayout);
        } else {
            detailLayout = (ICMSkipItemDataDetailLayout) rlRoot.getChildAt(0);
        }
        return detailLayout;
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFSkipDetailItem item, int position) {
        // The header shows the count and time directly. Every other type except the footer goes to
        // the detail layout held in rl_root.
        if (holder.getItemViewType() == 2) {
            // The count is appended to an empty string to turn it into text for setText.
            holder.setText(R.id.tv_top, item.getCount() + "");
            holder.setText(R.id.tv_bottom, DateUtils2.formatDateTime(item.getMeasure_time()));
        } else if (holder.getItemViewType() != 602) {
            RelativeLayout rlRoot = holder.getView(R.id.rl_root);
            getDetailLayout(rlRoot).setData(item);
        }
    }
}
