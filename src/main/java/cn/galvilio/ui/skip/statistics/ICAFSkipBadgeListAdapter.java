/*
 * Binds one badge per cell of a three-column grid. Each cell shows the badge's name and image and
 * is aligned by its column. A cell is drawn faded unless its string id maps to a non-null entry in
 * gotBadges. The adapter owns that map, and the map only grows through setGotBadges.
 */
package cn.galvilio.ui.skip.statistics;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;

import androidx.appcompat.widget.LinearLayoutCompat;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.center.common.entity.badge.ICAFBadge;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;

import java.util.HashMap;
import java.util.List;

import app.imageloader.ImageLoader;

public class ICAFSkipBadgeListAdapter extends RecyclerAdatper<ICAFRvCommonInfo> {

    public HashMap<String, ICAFBadge> gotBadges;

    public ICAFSkipBadgeListAdapter(Context context, List<ICAFRvCommonInfo> list) {
        super(context, list);
        // Starts with its own empty map. setGotBadges copies into it rather than replacing it.
        this.gotBadges = new HashMap<>();
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.icm_adapter_skip_badge_list;
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFRvCommonInfo item, int position) {
        LinearLayoutCompat root = holder.getView(R.id.ll_root_item_badge);
        // Aligns each cell by its column: position = 0, 3, 6 start; position = 1, 4, 7 centre; position = 2, 5, 8 end.
        int gravity;
        if (position % 3 == 0) {
            gravity = Gravity.START;
        } else if ((position - 1) % 3 == 0) {
            gravity = Gravity.CENTER_HORIZONTAL;
        } else if ((position - 2) % 3 == 0) {
            gravity = Gravity.END;
        } else {
            gravity = Gravity.START;
        }
        root.setGravity(gravity);

        holder.setText(R.id.tv_badge_name, item.getName());
        ImageLoader.loadObjectDirect(getAdapterContext(), item.getStrPicUrl(), (ImageView) holder.getView(R.id.iv_badge_logo));
        // Looks up the earned entry by the item's string id. A missing key and a key mapped to
        // null both count as not earned.
        boolean got = gotBadges.get(item.getStrID()) != null;
        // Earned badges are drawn fully opaque; the others are faded to 0.3 on both the image and
        // the name.
        holder.getView(R.id.iv_badge_logo).setAlpha(got ? 1f : 0.3f);
        holder.getView(R.id.tv_badge_name).setAlpha(got ? 1f : 0.3f);
    }

    public void setGotBadges(HashMap<String, ICAFBadge> gotBadges) {
        if (gotBadges != null) {
            // Entries are added or overwritten but never removed, so a badge once marked earned
            // stays marked in this adapter. A null argument leaves the map unchanged.
            this.gotBadges.putAll(gotBadges);
        }
    }

}
