/*
 * Popup menu listing the given entries in a RecyclerView under the anchor. A tap dismisses the
 * popup and reports that entry's id, rather than its position, to the item listener; the activity
 * treats id 1 as delete and 2 as export. The popup scales in from top to bottom when shown and
 * back up when dismissed.
 */
package cn.galvilio.ui.skip.history;

import android.content.Context;
import android.view.animation.Animation;

import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.device.measure.pop.ICAFScaleHomePopWindowAdapter;
import cn.galvilio.ui.utils.ICMRcyDecoration;
import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.ScaleConfig;

import java.util.List;

import listener.ItemClickListener;

public class ICAFSkipHistoryPopWindow extends BasePopupWindow {
    public final ICAFScaleHomePopWindowAdapter adapter;
    public final RecyclerView recyclerView;
    public final String tag = "ICAFRopHistoryPopWindow";
    public ItemClickListener itemClickListener;

    public ICAFSkipHistoryPopWindow(Context context, List<ICAFRvCommonInfo> list) {
        super(context);
        setContentView(R.layout.icm_common_list_popwindo_layout);
        adapter = new ICAFScaleHomePopWindowAdapter(context, list);
        recyclerView = findViewById(R.id.icm_rv_pop);
        recyclerView.setAdapter(adapter);
        // The decoration is built from the same entry list as the adapter.
        recyclerView.addItemDecoration(new ICMRcyDecoration(context, list));
        adapter.setClickListener((holder, position) -> onItemClicked(holder, position));
    }

    private void onItemClicked(RecyclerHolder holder, int position) {
        // Dismisses before notifying, so the popup is already closing when the listener changes
        // the page mode.
        dismiss();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(holder.getRootView(), adapter.getItem(position).getId());
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public Animation onCreateShowAnimation(int displayWidth, int displayHeight) {
        return AnimationHelper.asAnimation().withScale(ScaleConfig.TOP_TO_BOTTOM).toShow();
    }

    @Override
    public Animation onCreateDismissAnimation(int displayWidth, int displayHeight) {
        return AnimationHelper.asAnimation().withScale(ScaleConfig.BOTTOM_TO_TOP).toDismiss();
    }
}
