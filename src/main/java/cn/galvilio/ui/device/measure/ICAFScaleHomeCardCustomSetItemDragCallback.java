/*
 * Lets the user reorder the custom home-card list by dragging. ItemTouchHelper asks
 * getMovementFlags which directions are allowed, and each onMove passes the source and target
 * adapter positions to the adapter's moveItem.
 */
package cn.galvilio.ui.device.measure;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ICAFScaleHomeCardCustomSetItemDragCallback extends ItemTouchHelper.Callback {

    public ICAFScaleHomeCardCustomSetAdapter adapter;

    public ICAFScaleHomeCardCustomSetItemDragCallback(ICAFScaleHomeCardCustomSetAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        holder.getAdapterPosition();
        int flags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Dragging is allowed in all four directions and the swipe flags are 0, so ItemTouchHelper
        // never swipes items away and onSwiped is not reached.
        return makeMovementFlags(flags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int srcPos = viewHolder.getAdapterPosition();
        int dstPos = target.getAdapterPosition();
        adapter.moveItem(srcPos, dstPos);
        // Returning true tells ItemTouchHelper the move was applied, so it keeps tracking the drag
        // from the new position.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

}
