package com.taltalia.myeditor.ui.view.drag;

import android.view.View;

/**
 * Drag-to-reorder with start/end callbacks (the clip editor's list): the same callback as
 * ui.view.touch.ItemTouchContract, reporting through a DragListener.
 */
public class ItemTouchContract extends com.taltalia.myeditor.ui.view.touch.ItemTouchContract {

    public interface DragListener {
        /** A drag started on this view, at this position. */
        void onDragStart(View view, int position);

        /** The item was dropped: where it started and where it ended. */
        void onDragEnd(int fromPosition, int toPosition);
    }

    public ItemTouchContract(ItemTouchAdapter adapter, boolean dragEnabled) {
        super(adapter, dragEnabled);
    }

    public void setDragListener(final DragListener listener) {
        setItemTouchListener(listener == null ? null : new ItemTouchListener() {
            @Override
            public void onItemLongPress(View view, int from) {
                listener.onDragStart(view, from);
            }

            @Override
            public void onItemMoved(int from, int to) {
                listener.onDragEnd(from, to);
            }
        });
    }
}
