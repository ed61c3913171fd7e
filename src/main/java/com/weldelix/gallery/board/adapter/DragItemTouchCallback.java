/*
 * Drives drag-to-reorder for a RecyclerView through ItemTouchHelper. Each gesture starts in
 * onSelectedChanged, which saves the item's background and reports the drag start. onMove then
 * runs once per step, forwards each swap to the ItemMoveListener and records the first and latest
 * positions. clearView ends the gesture: it restores alpha and background, reports the start and
 * end positions and resets the shared fields. These fields hold the state of one gesture at a
 * time, so the reset in clearView lets the next gesture start clean.
 */
package com.weldelix.gallery.board.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

public class DragItemTouchCallback extends ItemTouchHelper.Callback {

    private ItemMoveListener moveListener;

    /**
     * true: drag enabled; false: drag disabled
     */
    private boolean longPressDrag;

    /**
     * During a gesture at most one of these two is filled: the item's drawable, or transparent
     * when the item had no background. -1 marks the color as unset.
     */
    private Drawable savedBackground;
    private int savedBackgroundColor = -1;

    /**
     * First and latest adapter positions of the current drag; both are -1 outside a drag.
     */
    private int fromPosition = -1;
    private int toPosition = -1;
    private DragStateListener stateListener;

    public DragItemTouchCallback(ItemMoveListener moveListener, boolean longPressDrag) {
        this.moveListener = moveListener;
        this.longPressDrag = longPressDrag;
    }

    public void setDragStateListener(DragStateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // Undoes the fade that onChildDraw applies while swiping.
        viewHolder.itemView.setAlpha(1f);
        // Both saved fields are reset after restoring, so the next drag captures its own item's
        // background.
        if (savedBackground != null) {
            viewHolder.itemView.setBackgroundDrawable(savedBackground);
        }
        if (savedBackgroundColor != -1) {
            viewHolder.itemView.setBackgroundColor(savedBackgroundColor);
        }
        savedBackground = null;
        savedBackgroundColor = -1;

        // 触发回调，通知 listener，此次 dragging 结束
        if (stateListener != null) {
            stateListener.onDragEnd(viewHolder.itemView, fromPosition, toPosition);
        }

        // 重置 fromPosition 和 toPosition
        fromPosition = -1;
        toPosition = -1;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView
            , RecyclerView.ViewHolder viewHolder) {
        final int dragFlags;
        final int swipeFlags = 0;
        final int moveFlags = 0;

        // 允许 grid 布局 上下左右 都可以拖动
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
        } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int orientation = layoutManager.getOrientation();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            // 都不满足，给一个默认值
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }

        // Only drag directions are set here; the swipe and move flags are both 0.
        return makeMovementFlags(dragFlags, swipeFlags | moveFlags);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDrag;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView
            , RecyclerView.ViewHolder viewHolder, float dX, float dY
            , int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Alpha falls as the item slides sideways: on a 400 px wide item, a dX of -100 gives a
            // ratio of 0.25 and an alpha of 0.75.
            final float alphaRatio = Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(1.0f - alphaRatio);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    /**
     * Notifies the move listener to swap the dragged item with the target.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView
            , RecyclerView.ViewHolder viewHolder
            , RecyclerView.ViewHolder target) {
        final int fromPosition = viewHolder.getAdapterPosition();
        final int toPosition = target.getAdapterPosition();
        // fromPosition 只记录拖动 item 的初始位置
        if (this.fromPosition == -1) {
            this.fromPosition = fromPosition;
        }
        this.toPosition = toPosition;

        // 通知 listener 交换 data item
        moveListener.onItemMove(fromPosition, toPosition);

        // Returning true tells ItemTouchHelper the move was applied, so the dragged item continues
        // from its new position.
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // action_idle 落定状态一般是拖到落定位置后回调，dragging 和 swiping 都会回调
        // ItemTouchHelper.ACTION_STATE_SWIPE 侧滑删除
        // ItemTouchHelper.ACTION_STATE_DRAG 拖拽 item
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // The background is saved only once per gesture, so a later state change before
            // clearView does not replace the captured one.
            if (savedBackground == null && savedBackgroundColor == -1) {
                Drawable background = viewHolder.itemView.getBackground();
                if (background == null) {
                    savedBackgroundColor = Color.TRANSPARENT;
                } else {
                    savedBackground = background;
                }
            }
            // Only drags notify the state listener; a swipe still saves the background but reports
            // no start.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                if (stateListener != null) {
                    stateListener.onDragStart(viewHolder.itemView, viewHolder.getAdapterPosition());
                }
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Dismisses the item at its current adapter position.
        final int fromPosition = viewHolder.getAdapterPosition();
        moveListener.onItemDismiss(fromPosition);
    }

    /**
     * Drag state change listener
     */
    public interface DragStateListener {

        void onDragStart(View itemView, int startPos);

        /**
         * initPos is where the drag began and curPos is where it last moved; both are -1 when the
         * item was never moved.
         */
        void onDragEnd(View itemView, int initPos, int curPos);
    }

    /*
     * Implemented by the adapter to change its data source.
     */
    public interface ItemMoveListener {
        void onItemMove(int fromPosition, int toPosition);

        /**
         * Receives the position passed from onSwiped.
         */
        void onItemDismiss(int position);
    }
}
