/*
 * Binds a horizontal list in which badge cells (view type 0) alternate with spacer cells (view
 * type 4). Each item supplies its own view type, and getLayoutId maps that type to one of two
 * layouts. bindItem then either shows a badge picture, shows a placeholder when the item has no
 * data, or widens a spacer to the shared itemWidth.
 */
package cn.galvilio.uikit.skip;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.imageloader.ImageLoader;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.CommonUtil;

import java.util.List;

public class ICAFSkipActivityBadgeItemAdapter extends RecyclerAdatper<ICAFRvCommonInfo> {
    public int itemWidth;

    public ICAFSkipActivityBadgeItemAdapter(Context context, List<ICAFRvCommonInfo> dataList) {
        super(context, dataList);
        // Three spacers share whatever screen width is left after 344 dp, using integer division.
        // For example, if dpToPx(344) gives 1032 px on a 1080 px screen, each spacer is (1080 -
        // 1032) / 3 = 16 px.
        itemWidth = (CommonUtil.getScreenWidth() - CommonUtil.dpToPx(344.0F)) / 3;
    }

    @Override
    public int getLayoutId(int itemType) {
        // Any view type other than 0 or 4 falls through and returns 0, so no layout id is chosen.
        int layoutId = 0;
        switch (itemType) {
            case 0:
                layoutId = R.layout.icm_adapter_skip_acitvity_badge_item;
                break;
            case 4:
                layoutId = R.layout.icm_adapter_skip_acitvity_badge_item_gap;
                break;
        }
        return layoutId;
    }

    @Override
    public int getItemViewType(int position) {
        return getDataList().get(position).getViewType();
    }

    @Override
    public void bindItem(RecyclerHolder helper, ICAFRvCommonInfo data, int position) {
        switch (helper.getItemViewType()) {
            case 0:
                // Items without data get the fixed "nothing" drawable instead of a loaded image,
                // so empty padding cells still show an icon.
                if (data.getData() == null) {
                    helper.setImageResource(R.id.iv_badge, R.drawable.ic_icm_svg_skip_badge_nothing);
                } else {
                    ImageLoader.loadObjectDirect(getAdapterContext(), data.getStrPicUrl(), (ImageView) helper.getView(R.id.iv_badge));
                }
                break;
            case 4:
                View gap_view = helper.getView(R.id.v_gap);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gap_view.getLayoutParams();
                // The spacer's width is replaced on each bind, so a recycled spacer view always
                // ends up at itemWidth.
                layoutParams.width = itemWidth;
                gap_view.setLayoutParams(layoutParams);
                break;
        }
    }
}
