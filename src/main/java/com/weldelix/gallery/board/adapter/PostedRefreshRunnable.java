/*
 * Carries the select mode and selected index captured when it was posted. When the host runs it,
 * it applies them to every adapter item.
 */
package com.weldelix.gallery.board.adapter;

class PostedRefreshRunnable implements Runnable {
    private final boolean selected;
    private final int position;
    private final MediaBoardAdapter adapter;

    public PostedRefreshRunnable(MediaBoardAdapter adapter, boolean selected, int position) {
        this.adapter = adapter;
        this.selected = selected;
        this.position = position;
    }

    @Override
    public void run() {
        adapter.refreshPayload(selected, position);
    }
}
