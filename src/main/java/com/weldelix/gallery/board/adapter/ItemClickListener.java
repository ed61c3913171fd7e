package com.weldelix.gallery.board.adapter;

import android.view.View;

import com.taltalia.mobile.component.utils.click.ClickBinder;

/**
 * Keeps the holder, not a position, so the click uses the holder's adapter position at click
 * time, also after moves.
 */
class ItemClickListener implements ClickBinder.ClickCallback {
    private final MediaBoardAdapter adapter;
    private final MediaBoardAdapter.MediaViewHolder holder;

    public ItemClickListener(MediaBoardAdapter adapter, MediaBoardAdapter.MediaViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(Object tag) {
        adapter.onItemClick(holder.getAdapterPosition(), (View) tag);
    }
}
