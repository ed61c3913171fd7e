/*
 * Forwards a tap on its view to SubtitleCustomizeView.onTextTabClick, passing the tapped view
 * through unchanged. It holds only the target, so it can serve several views.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle2;

import android.view.View;

class SubtitleCustomizeSecondClickListener implements View.OnClickListener {
    private final SubtitleCustomizeView subtitleCustomizeView;

    public SubtitleCustomizeSecondClickListener(SubtitleCustomizeView subtitleCustomizeView) {
        this.subtitleCustomizeView = subtitleCustomizeView;
    }

    @Override
    public void onClick(View view) {
        subtitleCustomizeView.onTextTabClick(view);
    }
}
