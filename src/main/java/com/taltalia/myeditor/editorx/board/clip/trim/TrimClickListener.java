/*
 * Forwards mini-progress clicks to the trim playback controller, so each click toggles preview
 * playback on or off.
 */
package com.taltalia.myeditor.editorx.board.clip.trim;

import com.taltalia.myeditor.editorx.controller.progress.MiniProgressController;

class TrimClickListener implements MiniProgressController.ClickListener {
    private final TrimPlaybackController presenter;

    public TrimClickListener(TrimPlaybackController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick() {
        presenter.togglePlayback();
    }
}
