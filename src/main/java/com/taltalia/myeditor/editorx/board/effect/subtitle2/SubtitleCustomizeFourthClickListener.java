/*
 * Forwards a tap on its view to SubtitleCustomizeView.onShadowTabClick, passing the tapped view
 * through unchanged. It holds only the target, so it can serve several views.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle2;

import android.view.View;

class SubtitleCustomizeFourthClickListener implements View.OnClickListener {
    private final SubtitleCustomizeView subtitleCustomizeView;

    public SubtitleCustomizeFourthClickListener(SubtitleCustomizeView subtitleCustomizeView) {
        this.subtitleCustomizeView = subtitleCustomizeView;
    }

    @Override
    public void onClick(View view) {
        subtitleCustomizeView.onShadowTabClick(view);
    }
}
