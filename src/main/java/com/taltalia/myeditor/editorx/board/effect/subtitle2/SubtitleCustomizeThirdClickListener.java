/*
 * Forwards a tap on its view to SubtitleCustomizeView.onStrokeTabClick, passing the tapped view
 * through unchanged. It holds only the target, so it can serve several views.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle2;

import android.view.View;

class SubtitleCustomizeThirdClickListener implements View.OnClickListener {
    private final SubtitleCustomizeView subtitleCustomizeView;

    public SubtitleCustomizeThirdClickListener(SubtitleCustomizeView subtitleCustomizeView) {
        this.subtitleCustomizeView = subtitleCustomizeView;
    }

    @Override
    public void onClick(View view) {
        subtitleCustomizeView.onStrokeTabClick(view);
    }
}
