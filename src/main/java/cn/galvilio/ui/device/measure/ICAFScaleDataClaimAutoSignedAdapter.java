/*
 * Shows auto-sign records as a rounded-corner card list, where each item's view type picks a top,
 * middle, bottom or single corner layout. The row content is an
 * ICMScaleItemDataClaimAutoSignedLayout that is created on the first bind inside the rl_root
 * container and reused on later binds. setAccountInfo supplies the current uid, the weight unit
 * and the uid-to-user map that bindSign gets for every row, so it should be called before binding.
 */
package cn.galvilio.ui.device.measure;

import android.content.Context;
import android.widget.RelativeLayout;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.center.autosign.entity.ICAFAutoSign;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.scale_item.ICMScaleItemDataClaimAutoSignedLayout;

import java.util.HashMap;
import java.util.List;

public class ICAFScaleDataClaimAutoSignedAdapter extends RecyclerAdatper<ICAFRvCommonInfo> {
    /**
     * Compared with each record's uid in bindItem to flag the row that belongs to the current
     * user.
     */
    public long currentUid;
    public int unitWeight = 0;
    public HashMap<Long, ICAFUser> usersByUid;

    public ICAFScaleDataClaimAutoSignedAdapter(Context context, List<ICAFRvCommonInfo> datas) {
        super(context, datas);
    }

    // View types: 801 top, 802 middle, 803 bottom, 804 single rounded-corner item
    @Override
    public int getLayoutId(int path) {
        switch (path) {
            case 801:
                return R.layout.icm_adapter_corner_top;
            case 802:
                return R.layout.icm_adapter_corner_middle;
            case 803:
                return R.layout.icm_adapter_corner_bottom;
            case 804:
                return R.layout.icm_adapter_corner_single;
            default:
                // Any view type outside 801–804 gets 0 instead of a layout id.
                return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the data item, not from the position, so the corner styles follow
        // whatever types the caller assigned.
        return getDataList().get(position).getViewType();
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFRvCommonInfo model, int position) {
        ICAFAutoSign data = (ICAFAutoSign) model.getData();
        // True only for the last index; for example, with 3 items only position 2 is the bottom.
        boolean isBottom = position == getDataList().size() - 1;
        boolean isCurrent = data.getUid() == currentUid;

        obtainItemLayout((RelativeLayout) holder.getView(R.id.rl_root)).bindSign(isBottom, isCurrent, unitWeight, usersByUid, data);
    }

    public final ICMScaleItemDataClaimAutoSignedLayout obtainItemLayout(RelativeLayout relativeLayout) {
        ICMScaleItemDataClaimAutoSignedLayout autoSignedLayout;
        // An empty container gets a new item layout. Otherwise child 0 is cast and reused, so a
        // recycled holder does not stack a second layout.
        if (relativeLayout.getChildCount() <= 0) {
            autoSignedLayout = new ICMScaleItemDataClaimAutoSignedLayout(getAdapterContext());
            relativeLayout.addView(autoSignedLayout);
        } else {
            autoSignedLayout = (ICMScaleItemDataClaimAutoSignedLayout) relativeLayout.getChildAt(0);
        }
        return autoSignedLayout;
    }

    public void setAccountInfo(long currentUid, int unitWeight, HashMap<Long, ICAFUser> usersByUid) {
        this.currentUid = currentUid;
        this.unitWeight = unitWeight;
        this.usersByUid = usersByUid;
    }
}
