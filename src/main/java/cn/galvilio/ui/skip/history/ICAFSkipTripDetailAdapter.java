/*
 * A RecyclerView adapter for the trip detail list. Each item's viewType, from 801 to 804, selects
 * a corner-style row layout, and every layout holds an rl_root container. Type 804 rows get a
 * header layout in that container and all others get a trip detail row, each created on the
 * holder's first bind and reused afterwards.
 */
package cn.galvilio.ui.skip.history;

import android.content.Context;
import android.widget.RelativeLayout;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.skip.history.entity.ICAFSkipDetailItem;

import java.util.List;

public class ICAFSkipTripDetailAdapter extends RecyclerAdatper<ICAFSkipDetailItem> {


    public ICAFSkipTripDetailAdapter(Context context, List<ICAFSkipDetailItem> dataList) {
        super(context, dataList);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Layout names go top for 801, middle for 802, bottom for 803 and single for 804; any
        // other type maps to 0.
        switch (viewType){
            case 801:
                return R.layout.icm_adapter_corner_top;
            case 802:
                return R.layout.icm_adapter_corner_middle;
            case 803:
                return R.layout.icm_adapter_corner_bottom;
            case 804:
                return R.layout.icm_adapter_corner_single;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return getDataList().get(position).getViewType();
    }

    /**
     * Adds a new header to an empty rlRoot, or else casts child 0 back. This holds because
     * RecyclerView reuses holders only within one view type, so an 804 holder's child is always a
     * header.
     */
    public final ICMSkipItemDataTripDetailHeaderLayout getOrCreateHeaderLayout(RelativeLayout rlRoot) {
        ICMSkipItemDataTripDetailHeaderLayout layout;
        if (rlRoot.getChildCount() <= 0) {
            layout = new ICMSkipItemDataTripDetailHeaderLayout(getAdapterContext());
            rlRoot.addView(layout);
        } else {
            layout = (ICMSkipItemDataTripDetailHeaderLayout) rlRoot.getChildAt(0);
        }
        return layout;
    }

    /**
     * Does the same for non-804 rows, so child 0 of those holders is always a trip detail layout.
     */
    public final ICMSkipItemDataTripDetailLayout getOrCreateTripDetailLayout(RelativeLayout rlRoot) {
        ICMSkipItemDataTripDetailLayout layout;
        if (rlRoot.getChildCount() <= 0) {
            layout = new ICMSkipItemDataTripDetailLayout(getAdapterContext());
            rlRoot.addView(layout);
        } else {
            layout = (ICMSkipItemDataTripDetailLayout) rlRoot.getChildAt(0);
        }
        return layout;
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFSkipDetailItem item, int position) {
        RelativeLayout rlRoot = holder.getView(R.id.rl_root);
        // The branch must agree with the view type each holder was created for, or the cast in the
        // helpers fails on reuse.
        if (holder.getItemViewType() == 804){
            getOrCreateHeaderLayout(rlRoot).setData(item);
        }else {
            getOrCreateTripDetailLayout(rlRoot).setData(item);
        }
    }
}
