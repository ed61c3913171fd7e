/*
 * Configures ItemTouchHelper to reorder list rows by drag only, with no swipe and no long-press
 * start, allowing four directions in grids and only up and down otherwise. A move between holders
 * of equal view type is passed as adapter positions to an adapter that implements
 * ItemMoveListener. Drag offsets go instead to the adapter set through setWrappedCallback. Holders
 * implementing DragStateListener are told when a drag begins and when the helper clears the view.
 */
package com.taltalia.myeditor.editorx.board.clip.order;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import android.util.Log;

public class ItemDragCallback extends ItemTouchHelper.Callback {


    //包裹的回调，需要调用其部分方法
    private RecyclerView.Adapter wrappedCallback;






    /**
     * With long-press start off, a drag begins only when startDrag is called on the
     * ItemTouchHelper.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }


    /**
     * 设置包裹的回调
     */
    public void setWrappedCallback(RecyclerView.Adapter wrappedCallback){
        this.wrappedCallback = wrappedCallback;
    }

    /**
     * The second argument 0 means no swipe directions. Grid and staggered grid managers get all
     * four drag directions, and any other manager, such as a vertical LinearLayoutManager, gets up
     * and down.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        //使用LayoutManager类型判断是否支持网格布局，来判断是支持上下左右还是上下拖动
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // 如果支持网格布局
        if (layoutManager instanceof GridLayoutManager || layoutManager instanceof StaggeredGridLayoutManager) {

            // 可以上下左右拖动
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        } else {
            // 只能上下拖动
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }
    }

    /**
     * Returning false keeps the items in place, while true tells the helper the swap was done, so
     * true is returned even when the adapter is not an ItemMoveListener.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

        // These variables hold view types, not positions, so only rows of the same view type may
        // swap.
        int fromPosition = viewHolder.getItemViewType();
        int toPosition = target.getItemViewType();
        if (fromPosition != toPosition) {
            // 不属于同一种类型，不允许交换位置
            return false;
        }

        // The adapter is read from the RecyclerView here, unlike getMoveThreshold, which uses the
        // wrapped callback.
        if (recyclerView.getAdapter() instanceof ItemMoveListener) {
            ((ItemMoveListener) recyclerView.getAdapter()).onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            Log.d("测试item","item:translateX-"+viewHolder.itemView.getTranslationX()+",translateY-"+viewHolder.itemView.getTranslationY()+"\nX-"+viewHolder.itemView.getX()+",Y-"+viewHolder.itemView.getY()+"\nscrollX-"+viewHolder.itemView.getScrollX()+",scrollY-"+viewHolder.itemView.getScrollY());
        }
        return true;

    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        return super.canDropOver(recyclerView, current, target);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }


    /**
     * The helper queries this threshold while an item is dragged, so the override also reports the
     * dragged view's current translation, truncated to int, before returning the default
     * threshold.
     */
    @Override
    public float getMoveThreshold(RecyclerView.ViewHolder viewHolder) {
       if(wrappedCallback instanceof ItemMoveListener){
           ((ItemMoveListener) wrappedCallback).onItemDragging(viewHolder.itemView,(int)viewHolder.itemView.getTranslationX(),(int)viewHolder.itemView.getTranslationY());
           Log.d("测试item","item:translateX-"+viewHolder.itemView.getTranslationX()+",translateY-"+viewHolder.itemView.getTranslationY());
       }
       return super.getMoveThreshold(viewHolder);
    }




    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

        // Idle states are ignored here; the end of a drag is handled in clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof DragStateListener) {
                ((DragStateListener) viewHolder).onItemSelected(viewHolder.itemView);
            }

        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * Runs when the helper finishes with the view after a drag, undoing the selected state before
     * super performs the helper's default reset.
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        if (viewHolder instanceof DragStateListener) {
            ((DragStateListener) viewHolder).onItemCleared(viewHolder.itemView);
        }


        super.clearView(recyclerView, viewHolder);
    }
}
