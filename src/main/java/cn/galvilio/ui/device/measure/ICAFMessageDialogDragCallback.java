/*
 * Lets the user swipe items of a message list left or right, fading each row as it slides and
 * passing the final move or swipe position to the adapter, which owns the list data.
 */
package cn.galvilio.ui.device.measure;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.galvilio.uikit.dialog.ICAFMessageAdapter;

public class ICAFMessageDialogDragCallback extends ItemTouchHelper.Callback {
    /**
     * Receives every position change this callback reports; it must be set before any touch event
     * reaches the callback.
     */
    public ICAFMessageAdapter adapter;

    public ICAFMessageDialogDragCallback(ICAFMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int draggable = viewHolder.getAdapterPosition();//获得viewHolder的index
        // Drag directions are 0, so long-press dragging is off and only left and right swipes are
        // offered.
        return makeMovementFlags(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // The default drawing runs first to translate the row by dX, and the alpha change is
        // applied on top of it.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            //滑动过程中渐变
            float alpha = 1 - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            // Opacity falls linearly with the swipe distance: on a 1000 px row, dX = -250 gives
            // alpha 0.75, and a full-width swipe gives 0.
            viewHolder.itemView.setAlpha(alpha);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        //得到当拖拽的viewHolder的Position
        int fromPosition = viewHolder.getAdapterPosition();
        //拿到当前拖拽到的item的Position
        int toPosition = target.getAdapterPosition();
        // Returning true tells ItemTouchHelper that the move was accepted, so the adapter must
        // reorder its own data to match.
        adapter.onItemMove(fromPosition,toPosition);
        return true;
    }



    //滑动
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        // The adapter gets the swiped row's position and decides what happens to that item.
        adapter.onItemSwiped(position);
    }

}
