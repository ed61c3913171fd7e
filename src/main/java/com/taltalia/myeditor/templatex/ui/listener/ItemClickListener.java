/*
 * Click listener that pairs a fixed list position with a shared callback. One callback can then
 * serve many views and still learn which position was clicked.
 */
package com.taltalia.myeditor.templatex.ui.listener;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    final int position;
    final ItemClickCallback callback;

    public ItemClickListener(ItemClickCallback callback, final int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View clickedView) {
        // The callback receives the position fixed at construction, not one looked up from the
        // view.
        callback._internalCallbackOnClick(position, clickedView);
    }

    public interface ItemClickCallback {
        void _internalCallbackOnClick(int position, View clickedView);
    }
}
