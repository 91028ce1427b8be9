/*
 * Lets the user reorder the custom-part list by dragging a row up, down, left or right, forwarding
 * each move to the adapter's moveItem; swiping is switched off.
 */
package cn.galvilio.ui.ruler_girth.custom;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ICAFGirthCustomObjectSetItemDragCallback extends ItemTouchHelper.Callback {

    public ICAFGirthCustomObjectSetAdapter adapter;

    public ICAFGirthCustomObjectSetItemDragCallback(ICAFGirthCustomObjectSetAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        //任意项可拖动
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // With zero swipe flags ItemTouchHelper never starts a swipe, so onSwiped has nothing to
        // do.
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        adapter.moveItem(fromPosition, toPosition);
        // Returning true tells ItemTouchHelper the move was applied, so the drag continues from
        // the new position.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {}
}
