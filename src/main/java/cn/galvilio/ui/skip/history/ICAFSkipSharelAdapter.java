/*
 * A RecyclerView adapter for a shareable jump-rope summary, in which each item's own viewType
 * picks the kind of row. Type 2 is a header with the main user's nickname, avatar and the measure
 * time. Types 801 to 803 are data rows that host a detail layout created on first bind. Type 602
 * is a footer slogan. getItemViewType reads the type from the item, getLayoutId maps it to a
 * layout, and bindItem fills that layout.
 */
package cn.galvilio.ui.skip.history;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.skip.history.entity.ICAFSkipDetailItem;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.image.imageloader.ImageShapes;

import app.units.DateUtils2;

import java.util.List;

import app.imageloader.ImageLoader;

import app.ui.style.ViewStyler;

public class ICAFSkipSharelAdapter extends RecyclerAdatper<ICAFSkipDetailItem> {


    public ICAFSkipSharelAdapter(Context context, List<ICAFSkipDetailItem> dataList) {
        super(context, dataList);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Any view type not listed maps to 0, so items must carry one of these five types.
        switch (viewType) {
            case 2:
                return R.layout.icm_adapter_skip_share_header;
            // The three data types share one layout; bindItem gives each a different background.
            case 801:
            case 802:
            case 803:
                return R.layout.icm_adapter_skip_share_list;
            case 602:
                return R.layout.icm_adapter_skip_share_footer;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return getDataList().get(position).getViewType();
    }

    /**
     * The first bind of a holder adds a new detail layout to rlRoot, and later binds of the
     * recycled holder reuse child 0. The cast assumes that child is this layout.
     */
    public final ICMSkipItemDataDetailLayout getOrCreateDetailLayout(RelativeLayout rlRoot) {
        ICMSkipItemDataDetailLayout layout;
        if (rlRoot.getChildCount() <= 0) {
            layout = new ICMSkipItemDataDetailLayout(getAdapterContext());
            rlRoot.addView(layout);
        } else {
            layout = (ICMSkipItemDataDetailLayout) rlRoot.getChildAt(0);
        }
        return layout;
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFSkipDetailItem item, int position) {

        if (holder.getItemViewType() == 2) {
            ImageView user = holder.getView(R.id.iv_user);
            // When there is no main user, the name and avatar views keep whatever they already
            // held; only the title and time are set.
            ICAFUser user_main = ICAFCommonlyCenter.getInstance().getUserMain();
            holder.setText(R.id.tv_measured_data, TranslatedStrings.getStringById(R.string.skip_detail_share_jump_rope_data));
            holder.setText(R.id.tv_time, DateUtils2.formatDateTime(item.getMeasure_time()));
            if (user_main != null) {
                holder.setText(R.id.tv_username, user_main.getNickname());
                ImageLoader.loadUrlWithShapes(getAdapterContext(), user_main.getAvatar(), user, ImageShapes.CIRCLE);
            }
        } else if (holder.getItemViewType() == 602) {
            holder.setText(R.id.tv_share_slogan, TranslatedStrings.getStringById(R.string.scale_history_share_slogan));
        } else {
            RelativeLayout rlRoot = holder.getView(R.id.rl_root);
            // Type 801 gets a split-corner drawable with true, 803 the same with false, and 802 a
            // half-rounded drawable with radius 0, all white.
            if (holder.getItemViewType() == 801) {
                rlRoot.setBackground(ViewStyler.createSplitCornerDrawable(Color.WHITE, true, 8));
            } else if (holder.getItemViewType() == 803) {
                rlRoot.setBackground(ViewStyler.createSplitCornerDrawable(Color.WHITE, false, 8));
            } else {
                rlRoot.setBackground(ViewStyler.createHalfRoundedDrawable(Color.WHITE, false, 0));
            }
            getOrCreateDetailLayout(rlRoot).setData(item);
        }
    }
}
