/*
 * Binds each nutrient row for both lists. The removable flag chooses between the remove and add
 * icons and decides whether the option icon shows. Clicks on the icon are forwarded to the child
 * click listener, and moveItem reorders the data for drag moves.
 */
package cn.galvilio.ui.scale_kitchen.custom;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.ICMCommonTextView;

import java.util.List;

public class ICAFScaleKitchenNutritionCustomSetAdapter extends RecyclerAdatper<ICAFRvCommonInfo> {

    /**
     * True for the shown list, false for the hidden list.
     */
    public boolean removable;

    public ICAFScaleKitchenNutritionCustomSetAdapter(Context context, List<ICAFRvCommonInfo> datas, boolean removable) {
        super(context, datas);

        this.removable = removable;
    }


    private void notifyItemClick(ICAFRvCommonInfo item, View view) {
        if (getChildClickListener() != null) {//拖拽的回调不写在这里
            getChildClickListener().onItemClick(view, item);
        }
    }
    @Override
    public int getLayoutId(int viewType) {
        return R.layout.icm_adapter_scale_body_index_custom_set;
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        // 更新数据源，将fromPosition的项移到toPosition
        ICAFRvCommonInfo moveData = getDataList().get(fromPosition);
        // Removes the item and then inserts it at the target index; for example, [A,B,C,D] moved
        // from 0 to 2 becomes [B,C,A,D], matching what notifyItemMoved animates.
        getDataList().remove(fromPosition);
        getDataList().add(toPosition, moveData);

        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFRvCommonInfo item, int index) {
        holder.getView(R.id.iv_scale_weight_index_custom_option).setVisibility(removable ? View.VISIBLE : View.GONE);

        ICMCommonTextView titleView = holder.getView(R.id.tv_scale_weight_index_custom_title);
        final AppCompatImageView removeView = holder.getView(R.id.iv_scale_weight_index_custom_add_or_remove);

        removeView.setImageResource(removable ? (R.drawable.ic_icm_svg_weight_index_custom_set_remove) : (R.drawable.ic_icm_svg_nutrition_index_custom_set_add));

        titleView.setText(item.getName());
        if (removable) {//id为1、2、3的项不可移除
            // Ids 1, 2 and 3 get no remove icon, so those nutrients cannot leave the shown list by
            // tapping.
            if ((item.getId() == 1||item.getId() == 2||item.getId() == 3)) {
                removeView.setVisibility(View.GONE);
            }
            else {
                removeView.setVisibility(View.VISIBLE);
            }
        }

        // The listener captures this row's item, so the activity receives the item itself rather
        // than a position.
        holder.setOnClickListener(R.id.iv_scale_weight_index_custom_add_or_remove, (view) -> {
            ICAFScaleKitchenNutritionCustomSetAdapter.this.notifyItemClick(item, view);
        });
    }

}
