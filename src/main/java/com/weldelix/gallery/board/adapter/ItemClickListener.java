package com.weldelix.gallery.board.adapter;

import android.view.View;

import com.taltalia.mobile.component.utils.click.ClickBinder;

/**
 * The position is captured at bind time and stays the same after moves until the item is bound
 * again.
 */
class ItemClickListener implements ClickBinder.ClickCallback {
    private final MediaBoardAdapter adapter;
    private final int position;

    public ItemClickListener(MediaBoardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(Object tag) {
        adapter.onItemClick(position, (View) tag);
    }
}
