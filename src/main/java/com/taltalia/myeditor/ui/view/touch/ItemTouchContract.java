package com.taltalia.myeditor.ui.view.touch;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag-to-reorder (and swipe-to-remove) of a RecyclerView's items for ItemTouchHelper: every
 * step of a drag moves the item in the adapter; a long press starts the drag, and when the item
 * is dropped the listener hears the first and the last position.
 */
public class ItemTouchContract extends ItemTouchHelper.Callback {

    /**
     * The adapter side. Adapters implement different names for the same two events, so all are
     * declared with empty defaults and the callback calls each of them.
     */
    public interface ItemTouchAdapter {
        default void onItemMoved(int from, int to) {
        }

        default void onItemMove(int from, int to) {
        }

        default void onItemRemoved(int index) {
        }

        default void onItemDismiss(int position) {
        }

        default void moveItem(int from, int to) {
        }

        default void removeItemAt(int position) {
        }
    }

    public interface ItemTouchListener {
        /** A drag started on this view, at this position. */
        void onItemLongPress(View view, int from);

        /** The dragged item was dropped: where it started and where it ended. */
        void onItemMoved(int from, int to);
    }

    private final ItemTouchAdapter adapter;
    private boolean dragEnabled;
    private ItemTouchListener itemTouchListener;
    private int dragFrom = RecyclerView.NO_POSITION;
    private int dragTo = RecyclerView.NO_POSITION;

    public ItemTouchContract(ItemTouchAdapter adapter) {
        this(adapter, true);
    }

    public ItemTouchContract(ItemTouchAdapter adapter, boolean dragEnabled) {
        this.adapter = adapter;
        this.dragEnabled = dragEnabled;
    }

    public void setItemTouchListener(ItemTouchListener listener) {
        this.itemTouchListener = listener;
    }

    /** Turns dragging on or off (e.g. off while several items are being selected). */
    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragEnabled ? dragFlags : 0, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) {
            return false;
        }
        if (dragFrom == RecyclerView.NO_POSITION) {
            dragFrom = from;
        }
        dragTo = to;
        if (adapter != null) {
            adapter.onItemMoved(from, to);
            adapter.onItemMove(from, to);
            adapter.moveItem(from, to);
        }
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        if (adapter != null && position != RecyclerView.NO_POSITION) {
            adapter.onItemRemoved(position);
            adapter.onItemDismiss(position);
            adapter.removeItemAt(position);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            dragFrom = viewHolder.getAdapterPosition();
            dragTo = dragFrom;
            if (itemTouchListener != null) {
                itemTouchListener.onItemLongPress(viewHolder.itemView, dragFrom);
            }
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (dragFrom != RecyclerView.NO_POSITION) {
            int from = dragFrom;
            int to = dragTo == RecyclerView.NO_POSITION ? from : dragTo;
            dragFrom = RecyclerView.NO_POSITION;
            dragTo = RecyclerView.NO_POSITION;
            if (itemTouchListener != null) {
                itemTouchListener.onItemMoved(from, to);
            }
        }
    }
}
