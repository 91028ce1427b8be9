/*
 * Binds each badge group to an ICMSkipBadgeItemLayout. It hands the layout the earned-badge map
 * before the group data, because setData builds the nested badge grid from whatever map the layout
 * holds at that moment. setGotBadges replaces the map reference rather than copying it.
 */
package cn.galvilio.ui.skip.statistics;

import android.content.Context;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.center.common.entity.badge.ICAFBadge;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;

import java.util.HashMap;
import java.util.List;

public class ICAFSkipBadgeStatisticsAdapter extends RecyclerAdatper<ICAFRvCommonInfo> {

    public HashMap<String, ICAFBadge> gotBadges;

    public ICAFSkipBadgeStatisticsAdapter(Context context, List<ICAFRvCommonInfo> list) {
        super(context, list);
        this.gotBadges = new HashMap<>();
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.icm_adapter_skip_badge_statistics;
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFRvCommonInfo item, int p) {
        ICMSkipBadgeItemLayout layout = holder.getView(R.id.view_badge_item);
        // This order is required. setData calls setBadgeList, which passes the layout's current
        // map to the nested adapter, so setting the map afterwards would not affect this bind.
        layout.setHashMapGot(gotBadges);
        layout.setData(item);
    }

    public void setGotBadges(HashMap<String, ICAFBadge> gotBadges) {
        this.gotBadges = gotBadges;
    }
}
