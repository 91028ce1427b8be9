/*
 * Lets the user reorder the rows of an ICAFScaleBodyIndexCustomSetAdapter by dragging up, down,
 * left or right, with swiping turned off. Each step of a drag is handed to the adapter's moveItem.
 */
package cn.galvilio.ui.device.measure;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ICAFWeightIndexCustomSetItemDragCallback extends ItemTouchHelper.Callback {
    public ICAFScaleBodyIndexCustomSetAdapter adapter;

    public ICAFWeightIndexCustomSetItemDragCallback(ICAFScaleBodyIndexCustomSetAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {

        int position = holder.getAdapterPosition();
        // 所有条目均可上下左右拖动
        return  makeMovementFlags(ItemTouchHelper.UP|ItemTouchHelper.DOWN|ItemTouchHelper.LEFT|ItemTouchHelper.RIGHT,0);
    }

    // drag移动的时候会执行这个回调方法
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // 得到item原来的position
        int fromPosition = viewHolder.getAdapterPosition();
        // 得到目标position
        int toPosition = target.getAdapterPosition();
        adapter.moveItem(fromPosition,toPosition);
        // Returning true reports the move as done, so ItemTouchHelper keeps calling onMove as the
        // dragged row passes further rows. Reordering the data itself is left to moveItem.
        return true;
    }

    // drag侧滑的时候会调用回调方法
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }


}
