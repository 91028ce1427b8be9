/*
 * Lets the user reorder the shown nutrient list by dragging. The activity attaches an
 * ItemTouchHelper built on this callback, which allows dragging in all four directions. Each move
 * is handed to the adapter's moveItem so the data and the view stay in step.
 */
package cn.galvilio.ui.scale_kitchen.custom;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ICAFNutritionCustomSetItemDragCallback extends ItemTouchHelper.Callback{

    public ICAFScaleKitchenNutritionCustomSetAdapter mAdapter;

    public ICAFNutritionCustomSetItemDragCallback(ICAFScaleKitchenNutritionCustomSetAdapter adapter){
        super();
        this.mAdapter = adapter;
    }
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        //设置拖拽的方向为水平和垂直
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;

        // Swipe flags are zero, so swiping is never enabled and onSwiped has nothing to handle.
        return makeMovementFlags(dragFlags, 0);
    }
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        //获取item的位置，初始位置到最终位置
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        //在adapter中排序
        mAdapter.moveItem(fromPosition, toPosition);

        // Returning true tells ItemTouchHelper that the move was applied, so the drag continues
        // from the new slot.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }
}
