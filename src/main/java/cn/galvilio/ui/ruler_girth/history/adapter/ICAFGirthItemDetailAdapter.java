/*
 * Lists the indices of one girth record as stacked rows. A type 801 position gets a header view,
 * types 802–804 get a data view bound to the item, and type 602 gets a footer that is left as
 * inflated. The header and data views are created once per container and reused on later binds.
 */
package cn.galvilio.ui.ruler_girth.history.adapter;

import android.content.Context;
import android.widget.RelativeLayout;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.ruler_girth.ICMGirthItemDataDetailHeaderLayout;
import cn.galvilio.uikit.ruler_girth.ICMGirthItemDataDetailLayout;

import java.util.List;

public class ICAFGirthItemDetailAdapter extends RecyclerAdatper<ICAFBodyIndexInfo> {

    public ICAFGirthItemDetailAdapter(Context context, List<ICAFBodyIndexInfo> items) {
        super(context, items);
    }


    @Override
    public int getLayoutId(int viewType) {
        // Types 801–804 select the top, middle, bottom and single corner backgrounds that wrap the
        // custom views; any other type returns 0.
        switch (viewType) {
            case 804:
                return R.layout.icm_adapter_corner_single;
            case 602:
                return R.layout.icm_adapter_girth_detail_footer;
            case 801:
                return R.layout.icm_adapter_corner_top;
            case 802:
                return R.layout.icm_adapter_corner_middle;
            case 803:
                return R.layout.icm_adapter_corner_bottom;
            default:
                return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getDataList().get(position).getViewType();
    }


    /**
     * Adds a new data view only when the container is empty; otherwise it reuses the first child,
     * so rebinding never stacks views.
     */
    public final ICMGirthItemDataDetailLayout obtainDataDetailLayout(RelativeLayout root) {
        ICMGirthItemDataDetailLayout view;
        if (root.getChildCount() <= 0) {
            view = new ICMGirthItemDataDetailLayout(getAdapterContext());
            root.addView(view);
        } else {
            view = (ICMGirthItemDataDetailLayout) root.getChildAt(0);
        }
        return view;
    }
    public final ICMGirthItemDataDetailHeaderLayout obtainDataDetailHeaderLayout(RelativeLayout root) {
        ICMGirthItemDataDetailHeaderLayout view;
        if (root.getChildCount() <= 0) {
            view = new ICMGirthItemDataDetailHeaderLayout(getAdapterContext());
            root.addView(view);
        } else {
            view = (ICMGirthItemDataDetailHeaderLayout) root.getChildAt(0);
        }
        return view;
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFBodyIndexInfo item, int position) {
        // The footer (602) has no rl_root container and nothing to bind.
        if (holder.getItemViewType() != 602) {
            RelativeLayout rlRoot = holder.getView(R.id.rl_root);
            if (holder.getItemViewType() == 801) {
                // The header view is only created or reused; no item data is passed to it.
                obtainDataDetailHeaderLayout(rlRoot);
            } else {
                ICMGirthItemDataDetailLayout dataDetailLayout = obtainDataDetailLayout(rlRoot);
                dataDetailLayout.setData(item);
                // The divider is hidden at the second-to-last position. With 6 entries, for
                // example, position 4 has no line, which is the row just above the last entry,
                // such as the footer.
                dataDetailLayout.setViewLineVisi(position != getDataList().size() - 2);
            }
        }


    }


}
