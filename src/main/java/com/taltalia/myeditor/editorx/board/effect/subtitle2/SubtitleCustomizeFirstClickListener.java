/*
 * Forwards a tap on its view to SubtitleCustomizeView.onTypefaceTabClick, passing the tapped view
 * through unchanged. It holds only the target, so it can serve several views.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle2;

import android.view.View;

class SubtitleCustomizeFirstClickListener implements View.OnClickListener {
    private final SubtitleCustomizeView subtitleCustomizeView;

    public SubtitleCustomizeFirstClickListener(SubtitleCustomizeView subtitleCustomizeView) {
        this.subtitleCustomizeView = subtitleCustomizeView;
    }

    @Override
    public void onClick(View view) {
        subtitleCustomizeView.onTypefaceTabClick(view);
    }
}
