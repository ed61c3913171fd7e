/*
 * Turns a View click into a callback call that also passes a position fixed when the listener is
 * built, so one callback can serve many rows, each row with its own listener instance.
 */
package com.taltalia.myeditor.biz.user.click;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {

    final ItemClickListener.ItemClickCallback callback;
    final int position;

    public ItemClickListener(ItemClickListener.ItemClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        callback._internalCallbackOnClick(position, v);
    }

    public interface ItemClickCallback {
        void _internalCallbackOnClick(int position, View v);
    }
}
