/*
 * Drag-only touch callback for a RecyclerAdatper. Items can be dragged up, down, left or right,
 * and the swipe flags are 0, so onSwiped has nothing to handle. Each move passes the source and
 * target adapter positions to the adapter's moveItem.
 */
package cn.galvilio.ui.home;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;

public class ICMRecyclerViewSwipeHelper extends ItemTouchHelper.Callback {


    public RecyclerAdatper adapter;

    public ICMRecyclerViewSwipeHelper(RecyclerAdatper adatper) {
        this.adapter = adatper;
    }

    @Override
    public int getMovementFlags(@NonNull final RecyclerView recyclerView, @NonNull final RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(@NonNull final RecyclerView recyclerView, @NonNull final RecyclerView.ViewHolder source,
                          @NonNull final RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Returning true tells ItemTouchHelper the dragged item now sits at the target's position,
        // so dragging continues from there.
        adapter.moveItem(from,to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull final RecyclerView.ViewHolder viewHolder, final int direction) {

    }
}
