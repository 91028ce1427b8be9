/*
 * Shows each custom girth part as a row with a drag handle and a delete icon, and reorders its
 * data when a drag reports a move. moveItem is driven by ICAFGirthCustomObjectSetItemDragCallback.
 * A tap on the delete icon is passed, with the item's current index, to the listener stored as the
 * long-click listener, which the activity sets.
 */
package cn.galvilio.ui.ruler_girth.custom;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.ICMCommonTextView;

import java.util.List;

public class ICAFGirthCustomObjectSetAdapter extends RecyclerAdatper<ICAFRvCommonInfo> {
    public ICAFGirthCustomObjectSetAdapter(Context context, List<ICAFRvCommonInfo> dataList) {
        super(context, dataList);
    }

    /**
     * 自定义布局
     *
     * @param type
     * @return 布局ID
     */
    @Override
    public int getLayoutId(int type) {
        // Every view type uses the same row layout, so type is not consulted.
        return R.layout.icm_adapter_scale_body_index_custom_set;
    }

    /**
     * 交换数据
     *
     * @param fromPosition 拖拽前position
     * @param toPosition   拖拽后position
     */
    @Override
    public void moveItem(int fromPosition, int toPosition) {
        // Removes the item and reinserts it at the target index; for [A, B, C] moving 0 to 2 gives
        // [B, C] after the remove, then [B, C, A]. notifyItemMoved then lets the RecyclerView
        // animate the row instead of redrawing the list.
        ICAFRvCommonInfo info = getDataList().get(fromPosition);   //fromPosition为拖拽项的position
        getDataList().remove(fromPosition);                        //移除数据源数据
        getDataList().add(toPosition, info);               //向数据源中添加数据，toPosition为拖拽项放置的position
        notifyItemMoved(fromPosition, toPosition);                 //刷新视图
    }

    /**
     * 数据绑定
     *
     * @param holder        RecyclerHolder
     * @param item          数据对象
     * @param position      位置
     */
    @Override
    public void bindItem(RecyclerHolder holder, ICAFRvCommonInfo item, int position) {
        // The option icon is shown for every row, whatever the item.
        holder.getView(R.id.iv_scale_weight_index_custom_option).setVisibility(View.VISIBLE);

        ICMCommonTextView title = holder.getView(R.id.tv_scale_weight_index_custom_title);
        AppCompatImageView void_button = holder.getView(R.id.iv_scale_weight_index_custom_add_or_remove);
        // Every row gets the delete image on its add-or-remove button.
        void_button.setImageResource(R.drawable.ic_icm_svg_girth_custom_delete);

        title.setText(item.getName());

        holder.setOnClickListener(R.id.iv_scale_weight_index_custom_add_or_remove, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is looked up at tap time rather than taken from position, because
                // notifyItemMoved shifts rows without rebinding them, so the bound position can be
                // stale after a drag. indexOf gives -1 if the item is no longer in the list.
                onChildClick(getDataList().indexOf(item),view);
            }
        });
    }
    private void onChildClick( int pos, View view) {

        // With no listener set, the tap does nothing.
        if (getLongClickListener() != null) {
            getLongClickListener().onItemClick(view, pos);
        }
    }

}
