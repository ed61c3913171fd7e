/*
 * Forwards a delete-button click to the adapter together with the holder itself, so the adapter
 * reads the holder's position at the moment of the click; the click tag is cast to a View.
 */
package com.weldelix.gallery.board.adapter;

import android.view.View;

import com.taltalia.mobile.component.utils.click.ClickBinder;

class DeleteClickListener implements ClickBinder.ClickCallback {

    private final MediaBoardAdapter adapter;
    private final MediaBoardAdapter.MediaViewHolder holder;

    public DeleteClickListener(MediaBoardAdapter adapter, MediaBoardAdapter.MediaViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * 点击删除按钮
     */
    @Override
    public void onClick(Object tag) {
        adapter.onDeleteClicked(holder, (View) tag);
    }
}
