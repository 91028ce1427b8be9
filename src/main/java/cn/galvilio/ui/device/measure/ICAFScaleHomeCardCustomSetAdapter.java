/*
 * Draws one row per scale home card for the card setting screen, in a shown or hidden style chosen
 * by the removable flag. Each row's add or remove button is forwarded to the adapter's long click
 * listener, and moveItem reorders the data during drag gestures.
 */
package cn.galvilio.ui.device.measure;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.ICMCommonTextView;

import java.util.List;

public class ICAFScaleHomeCardCustomSetAdapter extends RecyclerAdatper<ICAFRvCommonInfo> {
    /**
     * True for the shown list, which gets the option icon and the remove image; false hides the
     * option icon and uses the add image.
     */
    public boolean removable;

    public ICAFScaleHomeCardCustomSetAdapter(Context c, List<ICAFRvCommonInfo> data, boolean show) {
        super(c, data);
        this.removable = show;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.icm_adapter_scale_body_index_custom_set;
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        // Removes then reinserts, so moving 0 to 2 turns [A, B, C] into [B, C, A] before the move
        // is announced to the list.
        ICAFRvCommonInfo target = getDataList().get(fromPosition);
        getDataList().remove(fromPosition);
        getDataList().add(toPosition, target);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFRvCommonInfo data, int position) {
        holder.getView(R.id.iv_scale_weight_index_custom_option).setVisibility(removable ? View.VISIBLE : View.GONE);
        ICMCommonTextView tvTitle = holder.getView(R.id.tv_scale_weight_index_custom_title);
        AppCompatImageView ivOption = holder.getView(R.id.iv_scale_weight_index_custom_add_or_remove);
        ivOption.setImageResource(removable ? R.drawable.ic_icm_svg_weight_index_custom_set_remove : R.drawable.ic_icm_svg_weight_index_custom_set_add);
        tvTitle.setText(data.getName());
        // The button click is routed to the long-click listener with the button view itself, whose
        // id the activity checks. The position is looked up from the item's current place in the list.
        holder.setOnClickListener(R.id.iv_scale_weight_index_custom_add_or_remove, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getLongClickListener() != null) {
                    getLongClickListener().onItemLongClick(view, getDataList().indexOf(data));
                }
            }
        });
    }
}
